/*
 * A BitWidthCodec whose bit width is set to 7 on construction.
 */
package PrivoBex;

class SevenBitBase extends BitWidthCodec
{
  public SevenBitBase()
  {
    setBitWidth(7);
  }
}
