/*
 * Runs a subclass's block transform in counter mode. process copies the counter into buffer, has
 * transform encrypt it into a key-stream block, and XORs the data with that block byte by byte.
 * The subclass must set keySet and ivSet before process is called.
 */
package PrivoBex;

/**
 * A block cipher run in a mode that needs only the forward transform of the block. The subclass
 * encrypts the block held in buffer in place.
 */
abstract class BlockCipherBase
{
    /**
     * Counter mode: the IV is the initial counter block, and the same call encrypts and decrypts.
     */
    public static final int MODE_CTR = 4;

    protected byte[] buffer;
    protected boolean keySet;
    protected boolean ivSet;
    private byte[] counter;
    private int blockSize;
    private int used;

    BlockCipherBase(final byte[] iv, final int blockSize, final int ivSize, final int mode, final int padding, final int flags) {
        if (mode != MODE_CTR) {
            throw new IllegalArgumentException("Unsupported cipher mode: " + mode);
        }
        this.blockSize = blockSize;
        this.buffer = new byte[blockSize];
        // used starts at blockSize, so the first byte processed produces a fresh key-stream block.
        this.used = blockSize;
        this.counter = new byte[ivSize];
        // The IV is cut or zero-padded to ivSize; process later copies blockSize bytes out of
        // counter, so ivSize must be at least blockSize.
        System.arraycopy(iv, 0, this.counter, 0, Math.min(iv.length, ivSize));
    }

    protected abstract void transform() throws Exception;

    /**
     * XORs the data with the key stream that goes on from the previous call.
     */
    public byte[] process(final byte[] data) throws Exception {
        if (!this.keySet || !this.ivSet) {
            throw new IllegalStateException("Key and IV must be set");
        }
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            if (this.used == this.blockSize) {
                System.arraycopy(this.counter, 0, this.buffer, 0, this.blockSize);
                transform();
                this.used = 0;
                // Increments the counter as a big-endian number, so 00 FF becomes 01 00, and a
                // carry past the first byte wraps the counter to zero.
                for (int k = this.counter.length - 1; k >= 0; k--) {
                    if (++this.counter[k] != 0) {
                        break;
                    }
                }
            }
            out[i] = (byte) (data[i] ^ this.buffer[this.used++]);
        }
        return out;
    }
}
