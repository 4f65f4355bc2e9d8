/*
 * Wraps an SshComponent created with this adapter as its event sink, applies defaults (inactive,
 * empty data, format 1, empty subject and path) under the initializing flag, and ignores a
 * ComponentException from them. send runs a text command and turns its checked exception into
 * ComponentRuntimeException. The listener is stored but not used here.
 */
package PrivoBex;

public class SshAdapter implements SshComponentEvents
{
    private SshComponent client;
    private SshEventListener listener;
    
    public SshAdapter() {
        this(null);
    }
    
    public SshAdapter(final SshEventListener listener) {
        this(listener, null);
    }
    
    public SshAdapter(final SshEventListener listener, final Object o) {
        this.listener = listener;
        try {
            this.client = new SshComponent(this, (o == null) ? this : o);
            this.client.initializing = true;
            this.client.setActive(false);
            this.client.setData(new byte[0]);
            this.client.setFormat(1);
            this.client.setSubject("");
            this.client.setPath("");
        }
        catch (ComponentException ignored) {}
        this.client.initializing = false;
    }
    
    public String send(final String s) {
        try {
            return this.client.runCommand(s);
        }
        catch (ComponentException lastException) {
            throw new ComponentRuntimeException(lastException);
        }
    }
}
