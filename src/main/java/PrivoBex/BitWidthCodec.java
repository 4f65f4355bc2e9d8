/*
 * Packs fixed-width values into one continuous bit stream and unpacks them with the same bitWidth,
 * which must be set alike on both sides.
 */
package PrivoBex;

/**
 * Packs values of bitWidth bits each into octets, least significant bits first, and unpacks them.
 */
class BitWidthCodec
{
  private int bitWidth = 8;

  public void setBitWidth(int bitWidth)
  {
    this.bitWidth = bitWidth;
  }

  public byte[] pack(byte[] values)
  {
    // Example: two 3-bit values, 5 and 2, need 6 bits and so one octet; 5 fills bits 0 and 2, and
    // 2 sets bit 4, giving 0x15.
    byte[] out = new byte[(values.length * bitWidth + 7) / 8];
    int bit = 0;
    for (int i = 0; i < values.length; i++)
    {
      int v = values[i] & ((1 << bitWidth) - 1);
      for (int b = 0; b < bitWidth; b++, bit++)
      {
        if (((v >> b) & 1) != 0)
        {
          out[bit / 8] |= (byte) (1 << (bit % 8));
        }
      }
    }
    return out;
  }

  /**
   * Reads count values back; the padding bits of the last octet are ignored.
   */
  public byte[] unpack(byte[] packed, int count)
  {
    byte[] out = new byte[count];
    int bit = 0;
    for (int i = 0; i < count; i++)
    {
      int v = 0;
      for (int b = 0; b < bitWidth; b++, bit++)
      {
        v |= ((packed[bit / 8] >> (bit % 8)) & 1) << b;
      }
      out[i] = (byte) v;
    }
    return out;
  }
}
