/*
 * A base with no methods; subclasses set and read the protected field.
 */
package PrivoBex;

/**
 * Holds the encoding code that key builders apply: -1 leaves keys as they are, other codes are
 * passed to TextTools.encode.
 */
abstract class KeyEncoderBase {

	protected int encoding = -1;
}
