/*
 * Declares the six callbacks a session component's listener implements; all are abstract, so
 * SessionEventListener, which adds none, needs every one.
 */
package PrivoBex;

/**
 * The events of a session component.
 */
public interface SessionEvents
{
    void onBooleans(int n, boolean[] array);

    void onInt(int n);

    void onRecordEntry(String s, int n, int n2, String s2, boolean[] array);

    void onStringArray(String[] array, boolean[] array2);

    void onIndexedStrings(int n, String[] array);

    void onBytes(byte[] array, String s, long n, int n2);
}
