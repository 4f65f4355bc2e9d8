/*
 * Packet buffer that fixes size and block size before init(); clone makes a fresh instance and
 * copies state across.
 */
package PrivoBex;

public class DefaultPacketBuffer extends PacketBufferBase
{
	public DefaultPacketBuffer()
	{
		size = 224;
		blockSize = 144;

		init();
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		DefaultPacketBuffer newPacketBuffer = new DefaultPacketBuffer();
		copyStateTo(newPacketBuffer);

		return newPacketBuffer;
	}
}
