package PrivoBex;

class RoundKeyCipher extends BlockCipherBase
{
    private int[] roundKeys;
    private int blockSize;
    private int roundCount;
    
    /**
     * blockSize and the round count come from the argument and from the key schedule. Key and IV
     * count as set once construction finishes.
     */
    RoundKeyCipher(final byte[] key, final byte[] iv, final int mode, final int padding, final int blockSize, final int flags) {
        super(iv, blockSize, blockSize, mode, padding, flags);
        this.roundKeys = new int[120];
        this.blockSize = blockSize;
        this.roundCount = CipherCore.expandKey(key, blockSize, this.roundKeys, new int[120]);
        this.keySet = true;
        this.ivSet = true;
    }
    
    /**
     * Transforms the buffered block using the expanded round keys.
     */
    @Override
    protected void transform() throws Exception {
        CipherCore.processBlock(this.buffer, this.roundKeys, this.roundCount, this.blockSize);
    }
}
