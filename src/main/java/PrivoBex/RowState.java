package PrivoBex;

/**
 * State a request keeps across its pages.
 */
public interface RowState
{
}
