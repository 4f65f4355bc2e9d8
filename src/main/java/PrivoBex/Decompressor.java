/*
 * Buffers every written chunk in memory and does all the work in finish, where the buffer is
 * passed through TextUtil.derOf, parsed as CMS CompressedData and expanded with zlib in one step.
 * write may be called any number of times, but finish must come last, and the content reaches the
 * sink in one call marked last.
 */
package PrivoBex;

import java.io.ByteArrayOutputStream;

import org.bouncycastle.cms.CMSCompressedData;
import org.bouncycastle.cms.jcajce.ZlibExpanderProvider;

/**
 * Inflates a compressed message (CMS CompressedData, as is or in Base64) and hands the content
 * on: to writeContent when it was verified first, else to writeDecompressed.
 */
class Decompressor
{
    private DecodeStageSink sink;
    private boolean verifyFirst;
    private ByteArrayOutputStream input = new ByteArrayOutputStream();

    Decompressor(DecodeStageSink sink, String headers, boolean verifyFirst)
    {
        this.sink = sink;
        this.verifyFirst = verifyFirst;
    }

    public void write(byte[] buffer, int offset, int length)
    {
        this.input.write(buffer, offset, length);
    }

    public void finish()
    {
        byte[] content;
        try
        {
            content = new CMSCompressedData(TextUtil.derOf(this.input.toByteArray())).getContent(new ZlibExpanderProvider());
        }
        catch (Exception e)
        {
            // Any parse or inflate failure becomes error 10220 with the cause summarized.
            throw new ComponentException(10220, "Unknown crypto error: " + ComponentException.summarize(e));
        }
        if (this.verifyFirst)
        {
            this.sink.writeContent(content, 0, content.length, true);
        }
        else
        {
            this.sink.writeDecompressed(content, 0, content.length, true);
        }
    }
}
