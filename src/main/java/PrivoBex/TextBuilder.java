/*
 * Wraps a StringBuilder to build slash-separated paths, and compares and hashes by the resulting
 * text so a builder can be checked against a String.
 */
package PrivoBex;

/**
 * Text built from path segments joined by '/'. It equals a String or TextBuilder with the same
 * text.
 */
class TextBuilder {
	private StringBuilder sb = new StringBuilder();

	public void clear() {
		sb.setLength(0);
	}

	public void append(String s) {
		sb.append(s);
	}

	/**
	 * Appends a segment, after a '/' unless the text is empty.
	 */
	public void appendSegment(String segment) {
		// Appending "a" then "b" to an empty builder gives "a/b"; an empty segment appended after
		// existing text leaves a trailing '/'.
		if (sb.length() > 0)
			sb.append('/');
		sb.append(segment);
	}

	public int length() {
		return sb.length();
	}

	public String getText() {
		return sb.toString();
	}

	public boolean endsWith(String s) {
		return getText().endsWith(s);
	}

	@Override
	public boolean equals(Object o) {
		// A null or any other type fails the instanceof test and gives false.
		return (o instanceof String || o instanceof TextBuilder) && getText().equals(o.toString());
	}

	@Override
	public int hashCode() {
		// Hashes the same as the text's String, so builders with equal text hash alike.
		return getText().hashCode();
	}

	@Override
	public String toString() {
		return getText();
	}
}
