/*
 * Callbacks an SSH session uses to report status, errors, warnings and messages, and to raise
 * prompts, banners and key notifications.
 */
package PrivoBex;

/**
 * The events of an SSH session.
 */
public interface SshEvents
{
    void reportStatus(int code, String message);

    void reportError(int code, String message);

    void reportWarning(int code, String message);

    void reportMessage(int code, String message, String detail);

    void onNameList(String[] names);

    void onPrompt(String name, String instructions, String language, String[] prompts, boolean echo);

    /**
     * accept is an array, so the listener can set an entry the caller reads after the call.
     */
    void onAuthPrompt(byte[] data, String fingerprint, String algorithm, String subject, String issuer, String status, boolean[] accept);

    void onBanner(String banner);

    void onHostKey(byte[] key);

    void onPublicKey(byte[] key);
}
