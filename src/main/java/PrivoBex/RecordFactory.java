/*
 * Creates empty Records.
 */
package PrivoBex;

class RecordFactory
{
    public static Record newRecord()
    {
        return new Record();
    }
}
