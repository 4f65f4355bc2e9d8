/*
 * Wraps an SshSession: the constructor applies default session settings, execute runs a command
 * through the session, and every event callback is passed on to an optional listener. The session
 * receives this client as its event sink and, when no client id is given, as its id too. A missing
 * listener makes each callback a no-op.
 */
package PrivoBex;

public class SshClient implements SshEvents {
	private SshSession session = null;
	private SshEventListener listener = null;

	public SshClient() {
		this(null);
	}

	public SshClient(SshEventListener listener) {
		this(listener, null);
	}

	public SshClient(SshEventListener listener, Object client_id) {
		this.listener = listener;
		try {
			// A null client_id makes this client serve as the session's id.
			this.session = new SshSession(this, client_id == null ? this
					: client_id);
			// default session settings, applied while the configuring flag is set
			this.session.configuring = true;
			this.session.setKeepAlive(false);
			this.session.setAuthMode(0);
			this.session.setProtocolVersion(2);
			this.session.setCompressionAlgorithms("none,zlib");
			this.session.setEncryptionAlgorithms(
					"aes256-ctr,aes192-ctr,aes128-ctr,aes256-cbc,aes192-cbc,aes128-cbc,3des-ctr,3des-cbc,blowfish-cbc,arcfour256,arcfour128,arcfour,cast128-cbc,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
			this.session.setMacAlgorithms("");
			this.session.setHost("");
			this.session.setPort(22);
			this.session.setUser("");
			this.session.setTimeout(0);
		} catch (SshException e) {
		}
		// The configuring flag is cleared once the defaults are applied.
		this.session.configuring = false;
	}

	/**
	 * Returns the session's result; a checked SshException is rethrown unchecked, so callers need
	 * no throws clause.
	 */
	public String execute(String command) {
		try {
			return this.session.execute(command);
		} catch (SshException e) {
			throw new SshRuntimeException(e);
		}
	}

	@Override
	public void reportStatus(int code, String message) {
		if (this.listener != null) {
			this.listener.reportStatus(code, message);
		}
	}

	@Override
	public void reportError(int code, String message) {
		if (this.listener != null) {
			this.listener.reportError(code, message);
		}
	}

	@Override
	public void reportWarning(int code, String message) {
		if (this.listener != null) {
			this.listener.reportWarning(code, message);
		}
	}

	@Override
	public void reportMessage(int code, String message, String detail) {
		if (this.listener != null) {
			this.listener.reportMessage(code, message, detail);
		}
	}

	@Override
	public void onNameList(String[] names) {
		if (this.listener != null) {
			this.listener.onNameList(names);
		}
	}

	@Override
	public void onPrompt(String name, String instructions, String language, String[] prompts,
			boolean echo) {
		if (this.listener != null) {
			this.listener.onPrompt(name, instructions, language, prompts, echo);
		}
	}

	@Override
	public void onAuthPrompt(byte[] data, String fingerprint, String algorithm,
			String subject, String issuer, String status, boolean[] accept) {
		if (this.listener != null) {
			// The same accept array is handed on, so any value the listener writes into it is
			// visible to the caller.
			this.listener.onAuthPrompt(data, fingerprint, algorithm, subject, issuer, status, accept);
		}
	}

	@Override
	public void onBanner(String banner) {
		if (this.listener != null) {
			this.listener.onBanner(banner);
		}
	}

	@Override
	public void onHostKey(byte[] key) {
		if (this.listener != null) {
			this.listener.onHostKey(key);
		}
	}

	@Override
	public void onPublicKey(byte[] key) {
		if (this.listener != null) {
			this.listener.onPublicKey(key);
		}
	}
}
