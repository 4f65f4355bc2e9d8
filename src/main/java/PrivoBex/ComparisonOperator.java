/*
 * text is the SQL symbol that ConditionConverter writes between the two sides.
 */
package PrivoBex;

enum ComparisonOperator
{
    EQUAL("="), NOT_EQUAL("<>"), BIGGER(">"), BIGGER_EQUAL(">="), SMALLER("<"), SMALLER_EQUAL("<=");

    final String text;

    ComparisonOperator(String text)
    {
        this.text = text;
    }
}
