/*
 * ODataTableReader lowercases the constant's name into the $filter keyword, And giving and.
 */
package PrivoBex;

enum LogicalOperator
{
    And, Or
}
