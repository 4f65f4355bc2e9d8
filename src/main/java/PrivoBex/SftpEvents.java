/*
 * Declares the callbacks an SFTP component's listener implements; SftpEventListener extends it
 * without adding any.
 */
package PrivoBex;

/**
 * The events of an SFTP component.
 */
public interface SftpEvents
{
    /**
     * Every method is abstract, so a listener must supply all eighteen, even as empty bodies for
     * the events it ignores.
     */
    void onMessage(int n, String s);

    void onReply(String s, int n, String s2);

    void onDebug(int n, String s);

    void onWarning(int n, String s);

    void onNotice(int n, String s, String s2);

    void onFileAttributes(String s, int n, int n2, int n3, int n4, int n5, int n6, int n7, boolean[] array);

    void onRequestName(String s);

    void onData(String s, byte[] array);

    void onFileName(String s);

    void onPath(String s);

    void onEntry(String s, String s2, String s3, int n, String s4, int n2, boolean[] array);

    void onLink(String s);

    void onBinaryData(String s, String s2, byte[] array, boolean[] array2);

    void onWrite(String s, String s2, byte[] array);

    void onNames(String[] array);

    void onListing(String s, String s2, String s3, String[] array, boolean b);

    void onAttributes(byte[] array, String s, String s2, String s3, String s4, String s5, boolean[] array2);

    void onText(String s);
}
