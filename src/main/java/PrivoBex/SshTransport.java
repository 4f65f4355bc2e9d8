/*
 * Base for SSH components holding the shared connection settings. Each setting is readable and
 * writable both as a named string property and through a typed setter, and both paths use one
 * field. The type E lets each subclass declare its own exception on the setters.
 */
package PrivoBex;

/**
 * The SSH connection settings its components share: the compression, encryption and MAC
 * algorithm lists, host, port, user and timeout.
 */
abstract class SshTransport<E extends Exception> extends ComponentBase<E>
{
    private String compressionAlgorithms = "";
    private String encryptionAlgorithms = "";
    private String macAlgorithms = "";
    private String host = "";
    /**
     * Defaults to 22, the standard SSH port.
     */
    private int port = 22;
    private String user = "";
    private int timeout = 0;

    protected SshTransport(Object events, Object owner)
    {
        super(events, owner);
        // The algorithm properties write through the public setters, so both paths share one code
        // path.
        property("CompressionAlgorithms", () -> this.compressionAlgorithms, this::setCompressionAlgorithms);
        property("EncryptionAlgorithms", () -> this.encryptionAlgorithms, this::setEncryptionAlgorithms);
        property("MacAlgorithms", () -> this.macAlgorithms, this::setMacAlgorithms);
        property("Host", () -> this.host, v -> this.host = v);
        // Port and Timeout text is trimmed and parsed; non-numbers throw NumberFormatException.
        property("Port", () -> String.valueOf(this.port), v -> this.port = Integer.parseInt(v.trim()));
        property("User", () -> this.user, v -> this.user = v);
        property("Timeout", () -> String.valueOf(this.timeout), v -> this.timeout = Integer.parseInt(v.trim()));
    }

    public void setCompressionAlgorithms(String algorithms)
    {
        this.compressionAlgorithms = algorithms;
    }

    public void setEncryptionAlgorithms(String algorithms)
    {
        this.encryptionAlgorithms = algorithms;
    }

    public void setMacAlgorithms(String algorithms)
    {
        this.macAlgorithms = algorithms;
    }

    /**
     * The MAC algorithm list, under its shorter name.
     */
    public void setAlgorithms(String algorithms)
    {
        // Only the MAC list changes; the compression and encryption lists stay as they are.
        setMacAlgorithms(algorithms);
    }

    public void setHost(String host) throws E
    {
        this.host = host;
    }

    public void setPort(int port) throws E
    {
        this.port = port;
    }

    public void setUser(String user) throws E
    {
        this.user = user;
    }

    public void setTimeout(int timeout) throws E
    {
        this.timeout = timeout;
    }
}
