/*
 * Subclasses set size and blockSize and then call init, which picks the JDK digest named SHA3-
 * plus the size, such as SHA3-256; an unsupported size fails with IllegalStateException. update
 * and digest pass straight through to that digest. copyStateTo lets a copy continue independently
 * from the same absorbed data.
 */
package PrivoBex;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The SHA-3 sponge: size is the digest length in bits and blockSize the rate in bytes
 * (200 - 2 * size / 8). The JDK's SHA3 digest of that size does the absorbing and squeezing.
 */
public abstract class PacketBufferBase
{
	protected int size;
	protected int blockSize;
	private MessageDigest sponge;

	protected void init()
	{
		try
		{
			sponge = MessageDigest.getInstance("SHA3-" + size);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public void update(byte[] data, int offset, int len)
	{
		sponge.update(data, offset, len);
	}

	/**
	 * Returns the digest and starts over.
	 */
	public byte[] digest()
	{
		return sponge.digest();
	}

	protected void copyStateTo(PacketBufferBase target) throws CloneNotSupportedException
	{
		target.size = size;
		target.blockSize = blockSize;
		// Cloning copies the absorbed state; MessageDigest.clone throws CloneNotSupportedException
		// when the provider's digest cannot be cloned.
		target.sponge = (MessageDigest) sponge.clone();
	}
}
