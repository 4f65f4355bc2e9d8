/*
 * Relays syslog component events to an optional listener. The constructor builds a SyslogSender
 * with this object as its event sink and, while its events are suppressed, sets it inactive with
 * fixed local and remote ports, a fixed remote host and no auto-connect, then turns events back
 * on. Each callback passes its arguments unchanged to the listener and does nothing when there is
 * none.
 */
package PrivoBex;

public class SyslogForwarder implements SyslogEvents {

    private SyslogSender syslog = null;
    private SyslogListener listener = null;

    public SyslogForwarder() {
        // Chains to the two-argument form with no listener and no extra object.
        this(null);
    }
    
    public SyslogForwarder(SyslogListener listener) {
        this(listener, null);
    }

    public SyslogForwarder(SyslogListener listener, Object obj) {
        this.listener = listener;
        try {
            // A null obj is replaced by this forwarder as the second constructor argument.
            syslog = new SyslogSender(this, obj == null ? this : obj);
            syslog.suppressEvents = true;
            syslog.setActive(false);
            syslog.setLocalPort(514);
            syslog.setRemoteHost("255.255.255.255");
            syslog.setRemotePort(514);
            syslog.setAutoConnect(false);
        } catch (SyslogException e) {}

        syslog.suppressEvents = false;
    }

    public String getValue(String name) {
        try {
            // The checked SyslogException is rethrown unchecked, so callers need no throws clause.
            return syslog.getSetting(name);
        } catch (SyslogException e) {
            throw new SyslogRuntimeException(e);
        }
    }

    @Override
    public void onConnect(String severity, int type, int code, String message) {
        if (listener != null) {
            listener.onConnect(severity, type, code, message);
        }
    }

    @Override
    public void onStatus(String severity, int type, String message) {
        if (listener != null) {
            listener.onStatus(severity, type, message);
        }
    }

    @Override
    public void onDisconnect(String severity, int type, int code, String message) {
        if (listener != null) {
            listener.onDisconnect(severity, type, code, message);
        }
    }

    @Override
    public void onError(int type, String message) {
        if (listener != null) {
            listener.onError(type, message);
        }
    }

    @Override
    public void onPacketIn(int type, String progId, int iid, String clsid, String subKey, String callId, String rpcStatus, boolean authSvc, byte[] data, String userName, int opnum) {
        if (listener != null) {
            listener.onPacketIn(type, progId, iid, clsid, subKey, callId, rpcStatus, authSvc, data, userName, opnum);
        }
    }

    @Override
    public void onCertificateCheck(String progId, int level, byte[] fileName, String data, String fieldName, String onEvent, boolean isVisible[]) {
        if (listener != null) {
            listener.onCertificateCheck(progId, level, fileName, data, fieldName, onEvent, isVisible);
        }
    }

    @Override
    public void onPeerCertificate(String progId, int level, byte[] fileName, String data, String fieldName, String onEvent, boolean isVisible[]) {
        if (listener != null) {
            listener.onPeerCertificate(progId, level, fileName, data, fieldName, onEvent, isVisible);
        }
    }

    @Override
    public void onMessage(String progId, int iid, String method) {
        if (listener != null) {
            listener.onMessage(progId, iid, method);
        }
    }
}
