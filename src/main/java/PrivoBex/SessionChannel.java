/*
 * Turns incoming channel traffic into session events and state. Data payloads go to the session's
 * data or extended-data handlers, EOF closes the handle and disconnects, and exit requests store
 * the status. The channel also collects text through appendLine, using the configured line
 * separator.
 */
package PrivoBex;

import java.io.InputStream;

class SessionChannel extends ChannelBase {

	private boolean eofSent = false;
	private int exitStatus = 0;

	private String exitSignal = "";
	protected InputStream inputStream = null;
	protected long byteCount = 0;
	private String text = "";
	private String lineSeparator = "\n";
	protected String encoding = "";

	public SessionChannel(String name) {
		super(name);
	}

	@Override
	public void reset() {
		eofSent = false;
		exitStatus = 0;
		byteCount = 0;
		state = 0;
		text = "";
		lineSeparator = "\n";
		encoding = "";
		inputStream = null;
	}

	@Override
	public void copyFrom(ChannelBase oldChannel) {
		// The previous channel must be a SessionChannel or the cast throws. Only the text,
		// separator, encoding and stream carry over.
		SessionChannel old = (SessionChannel) oldChannel;

		text = old.text;
		lineSeparator = old.lineSeparator;
		encoding = old.encoding;
		inputStream = old.inputStream;
	}

	public void setEofSent(boolean newEofSent) {
		eofSent = newEofSent;
	}

	public void setLineSeparator(String newLineSeparator) {
		lineSeparator = newLineSeparator;
	}

	public void setEncoding(String newEncoding) {
		encoding = newEncoding;
	}

	public boolean isEofSent() {
		return eofSent;
	}

	public int getExitStatus() {
		return exitStatus;
	}

	public String getText() {
		return text;
	}

	public String getLineSeparator() {
		return lineSeparator;
	}

	public String getEncoding() {
		return encoding;
	}

	public void appendLine(String line) {

		// A non-empty line gets the separator unless it already ends with it, and is added to the
		// text collected so far.
		if (!TextTools.isEmpty(line) && !line.endsWith(lineSeparator))
			line += lineSeparator;
		text += line;

	}

	public void deliverData(byte[] buffer) {
		// Without a session, the data is dropped.
		if (session != null)
			session.fireData(channelId, this, buffer);
	}

	public void deliverExtendedData(byte[] buffer) {
		if (session != null)
			session.fireExtendedData(channelId, this, buffer);
	}

	@Override
	public void onEof() {
		eofSent = true;
		IoHelper.closeQuietly(handle);
		disconnect();
	}

	@Override
	public void onData(SshMessage message) {
		deliverData(message.readBytes());
	}

	@Override
	public void onExtendedData(SshMessage message) {
		int dataTypeCode = message.readInt();

		// Only type code 1 is delivered; any other code reports error 304, and its payload is left
		// unread.
		if (dataTypeCode == 1)
			deliverExtendedData(message.readBytes());
		else
			session.fireError(channelId, 304,
					"Unexpected channel extended data type: " + dataTypeCode
							+ ".");
	}

	@Override
	public void onRequest(String request, SshMessage message, boolean[] wantReplyPtr) {
		if (request.equals("exit-status")) {
			exitStatus = message.readInt();
		} else if (request.equals("exit-signal")) {
			// Of the four exit-signal fields, only the third, read as UTF8, is kept.
			message.readString();
			message.readBoolean();
			exitSignal = message.readString("UTF8");
			message.readString();
		} else if (session.suppressesKeepAliveReply() && request.equals("keepalive@openssh.com")) {
			wantReplyPtr[0] = false;
			return;
		}

		wantReplyPtr[0] = true;
	}

}
