/*
 * Connects an SftpComponent to an SftpEventListener. The constructor creates the component with
 * this adapter as its event sink and sets defaults, among them port 22, a timeout of 60, protocol
 * level 2 and the allowed compression and encryption algorithm lists. Every event callback is
 * forwarded to the listener with its arguments in the same order, and is dropped when no listener
 * was given. execute runs a text command on the component and turns a ComponentException into a
 * ComponentRuntimeException.
 */
package PrivoBex;

public class SftpListenerAdapter implements SftpEvents
{
    private SftpComponent session;
    private SftpEventListener delegate;
    
    public SftpListenerAdapter() {
        this(null);
    }
    
    public SftpListenerAdapter(final SftpEventListener listener) {
        this(listener, null);
    }
    
    /**
     * The two shorter constructors call this one with null for the listener and the owner object.
     */
    public SftpListenerAdapter(final SftpEventListener delegate, final Object o) {
        this.delegate = delegate;
        try {
            // With a null owner object the adapter itself is passed as the second argument.
            this.session = new SftpComponent(this, (o == null) ? this : o);
            // initializing stays true while the defaults below are set and is cleared only after
            // the whole block.
            this.session.initializing = true;
            this.session.setActive(false);
            this.session.setFlags(0);
            this.session.setProtocolLevel(2);
            // Compression allows no compression or zlib, given as one comma-separated string.
            this.session.setCompressionAlgorithms("none,zlib");
            // Encryption algorithms are also one comma-separated string, including OpenSSH-named
            // entries such as the GCM and ChaCha20-Poly1305 ciphers.
            this.session.setEncryptionAlgorithms("aes256-ctr,aes192-ctr,aes128-ctr,aes256-cbc,aes192-cbc,aes128-cbc,3des-ctr,3des-cbc,blowfish-cbc,arcfour256,arcfour128,arcfour,cast128-cbc,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
            this.session.setAlgorithms("");
            this.session.setHost("");
            // 22 is the standard SSH port.
            this.session.setPort(22);
            this.session.setUser("");
            this.session.setTimeout(60);
        }
        catch (ComponentException ignored) {}
        this.session.initializing = false;
    }
    
    /**
     * Unlike the event methods, this does not involve the listener; it drives the component
     * directly.
     */
    public String execute(final String s) {
        try {
            return this.session.runCommand(s);
        }
        catch (ComponentException lastException) {
            // The checked exception is wrapped, so callers need no throws clause.
            throw new ComponentRuntimeException(lastException);
        }
    }
    
    @Override
    public void onMessage(final int n, final String s) {
        // Each event method below follows the same pattern: it checks the delegate first, so a
        // missing listener is never an error.
        if (this.delegate != null) {
            this.delegate.onMessage(n, s);
        }
    }
    
    @Override
    public void onReply(final String s, final int n, final String s2) {
        if (this.delegate != null) {
            this.delegate.onReply(s, n, s2);
        }
    }
    
    @Override
    public void onDebug(final int n, final String s) {
        if (this.delegate != null) {
            this.delegate.onDebug(n, s);
        }
    }
    
    @Override
    public void onWarning(final int n, final String s) {
        if (this.delegate != null) {
            this.delegate.onWarning(n, s);
        }
    }
    
    @Override
    public void onNotice(final int n, final String s, final String s2) {
        if (this.delegate != null) {
            this.delegate.onNotice(n, s, s2);
        }
    }
    
    @Override
    public void onFileAttributes(final String s, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final boolean[] array) {
        if (this.delegate != null) {
            // All nine arguments are passed through unchanged.
            this.delegate.onFileAttributes(s, n, n2, n3, n4, n5, n6, n7, array);
        }
    }
    
    @Override
    public void onRequestName(final String s) {
        if (this.delegate != null) {
            this.delegate.onRequestName(s);
        }
    }
    
    @Override
    public void onData(final String s, final byte[] array) {
        if (this.delegate != null) {
            this.delegate.onData(s, array);
        }
    }
    
    @Override
    public void onFileName(final String s) {
        if (this.delegate != null) {
            this.delegate.onFileName(s);
        }
    }
    
    @Override
    public void onPath(final String s) {
        if (this.delegate != null) {
            this.delegate.onPath(s);
        }
    }
    
    @Override
    public void onEntry(final String s, final String s2, final String s3, final int n, final String s4, final int n2, final boolean[] array) {
        if (this.delegate != null) {
            this.delegate.onEntry(s, s2, s3, n, s4, n2, array);
        }
    }
    
    @Override
    public void onLink(final String s) {
        if (this.delegate != null) {
            this.delegate.onLink(s);
        }
    }
    
    @Override
    public void onBinaryData(final String s, final String s2, final byte[] array, final boolean[] array2) {
        if (this.delegate != null) {
            this.delegate.onBinaryData(s, s2, array, array2);
        }
    }
    
    @Override
    public void onWrite(final String s, final String s2, final byte[] array) {
        if (this.delegate != null) {
            this.delegate.onWrite(s, s2, array);
        }
    }
    
    @Override
    public void onNames(final String[] array) {
        if (this.delegate != null) {
            this.delegate.onNames(array);
        }
    }
    
    @Override
    public void onListing(final String s, final String s2, final String s3, final String[] array, final boolean b) {
        if (this.delegate != null) {
            this.delegate.onListing(s, s2, s3, array, b);
        }
    }
    
    @Override
    public void onAttributes(final byte[] array, final String s, final String s2, final String s3, final String s4, final String s5, final boolean[] array2) {
        if (this.delegate != null) {
            // Byte arrays and flag arrays are handed over as they arrived, not copied.
            this.delegate.onAttributes(array, s, s2, s3, s4, s5, array2);
        }
    }
    
    @Override
    public void onText(final String s) {
        if (this.delegate != null) {
            this.delegate.onText(s);
        }
    }
}
