/*
 * Joins key, type and scope with NUL separators. Unless encoding is -1, it encodes the result, and
 * for encoding 1 it drops line breaks.
 */
package PrivoBex;

class ScopedKeyEncoder extends KeyEncoderBase {

	public String buildKey(String type, String scope, String key) {
		String newKey = key + '\0' + type + '\0' + scope;

		if (encoding != -1) {
			newKey = TextTools.encode(encoding, newKey);

			if (encoding == 1) {
				newKey = newKey.replace("\r", "").replace("\n", "");
			}
		}

		return newKey;
	}
}
