/*
 * One lookup by name; ParameterProvider answers it from settings.
 */
package PrivoBex;

/**
 * Values of named parameters.
 */
public interface ParameterSource
{
    String getParameter(String name);
}
