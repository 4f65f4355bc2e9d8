/*
 * Declares the callbacks a syslog sender reports through. Connection, status and disconnection
 * each carry a severity, a type and a message, and connect and disconnect also carry a code.
 * Errors carry only a type and a message. The remaining callbacks pass packet, certificate and
 * message details. SyslogListener extends this interface and adds nothing, so an implementation of
 * either receives exactly these calls.
 */
package PrivoBex;

/**
 * The events of a syslog sender.
 */
public interface SyslogEvents
{
    void onConnect(String severity, int type, int code, String message);

    void onStatus(String severity, int type, String message);

    void onDisconnect(String severity, int type, int code, String message);

    void onError(int type, String message);

    void onPacketIn(int type, String progId, int iid, String clsid, String subKey, String callId, String rpcStatus, boolean authSvc, byte[] data, String userName, int opnum);

    void onCertificateCheck(String progId, int level, byte[] fileName, String data, String fieldName, String onEvent, boolean[] isVisible);

    void onPeerCertificate(String progId, int level, byte[] fileName, String data, String fieldName, String onEvent, boolean[] isVisible);

    void onMessage(String progId, int iid, String method);
}
