/*
 * Connects a SessionComponent to a SessionEventListener. The constructor creates the component
 * with this adapter as its event sink, applies default properties, and each event callback is then
 * forwarded to the listener. execute runs a text command on the component, turning its checked
 * ComponentException into an unchecked ComponentRuntimeException. With no listener every event is
 * dropped.
 */
package PrivoBex;

public class SessionListenerAdapter implements SessionEvents
{
    private SessionComponent session;
    private SessionEventListener delegate;
    
    public SessionListenerAdapter() {
        this(null);
    }
    
    public SessionListenerAdapter(final SessionEventListener listener) {
        this(listener, null);
    }
    
    public SessionListenerAdapter(final SessionEventListener delegate, final Object o) {
        this.delegate = delegate;
        try {
            // When no owner object is given, the adapter itself is passed in its place.
            this.session = new SessionComponent(this, (o == null) ? this : o);
            // Defaults are applied while initializing is true; the flag is cleared afterwards,
            // including after a caught exception.
            this.session.initializing = true;
            this.session.setActive(false);
            this.session.setHost("");
            this.session.setProtocolVersion(4);
            this.session.setFlags(0);
            this.session.setLocalPort(0);
            this.session.setUser("");
            this.session.setPassword("");
            this.session.setPassive(true);
            this.session.setLocalPath("");
            this.session.setOverwrite(true);
            this.session.setRemotePath("");
        }
        catch (ComponentException ignored) {}
        this.session.initializing = false;
    }
    
    public String execute(final String s) {
        try {
            // The command's result string is returned as the component gives it.
            return this.session.runCommand(s);
        }
        catch (ComponentException lastException) {
            throw new ComponentRuntimeException(lastException);
        }
    }
    
    @Override
    public void onBooleans(final int n, final boolean[] array) {
        // Each callback checks the delegate and does nothing when none was supplied, passing its
        // arguments through unchanged otherwise.
        if (this.delegate != null) {
            this.delegate.onBooleans(n, array);
        }
    }
    
    @Override
    public void onInt(final int n) {
        if (this.delegate != null) {
            this.delegate.onInt(n);
        }
    }
    
    @Override
    public void onRecordEntry(final String s, final int n, final int n2, final String s2, final boolean[] array) {
        if (this.delegate != null) {
            this.delegate.onRecordEntry(s, n, n2, s2, array);
        }
    }
    
    @Override
    public void onStringArray(final String[] array, final boolean[] array2) {
        if (this.delegate != null) {
            this.delegate.onStringArray(array, array2);
        }
    }
    
    @Override
    public void onIndexedStrings(final int n, final String[] array) {
        if (this.delegate != null) {
            this.delegate.onIndexedStrings(n, array);
        }
    }
    
    @Override
    public void onBytes(final byte[] array, final String s, final long n, final int n2) {
        if (this.delegate != null) {
            this.delegate.onBytes(array, s, n, n2);
        }
    }
}
