/*
 * Implementations get one callback per row, numbered upward from 1.
 */
package PrivoBex;

/**
 * Told of each row a cursor moves to, by its number from 1.
 */
interface CursorListener {

   void rowFetched(int rowNumber);
}
