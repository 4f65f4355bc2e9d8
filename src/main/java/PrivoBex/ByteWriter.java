/*
 * Accepts len bytes of buffer, starting at offset; implementations may throw any exception.
 */
package PrivoBex;

public interface ByteWriter {

	public void write( byte[] buffer, int offset, int len ) throws Exception;

}
