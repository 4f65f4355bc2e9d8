/*
 * Builds the Rijndael S-box once at class load, expands a key into round-key words with expandKey,
 * and encrypts blocks with processBlock. processBlock must get the same blockSize as expandKey and
 * the round count it returned. State bytes are stored column by column, at position 4c+row.
 */
package PrivoBex;

/**
 * Rijndael's forward transform for blocks of 16, 24 and 32 bytes and keys of 16, 24 and 32 bytes.
 */
class CipherCore
{
    private static final int[] SBOX = new int[256];

    static {
        // S-box: multiplicative inverse in GF(2^8) followed by the affine transform.
        for (int i = 0; i < 256; i++) {
            int inv = 0;
            for (int j = 1; j < 256 && i != 0; j++) {
                // Finds each inverse by trying every value, a one-time cost at class load; 0 keeps
                // inverse 0 and so maps to 0x63.
                if (mul(i, j) == 1) {
                    inv = j;
                    break;
                }
            }
            int s = inv;
            for (int k = 1; k <= 4; k++) {
                s ^= ((inv << k) | (inv >> (8 - k))) & 0xff;
            }
            SBOX[i] = s ^ 0x63;
        }
    }

    private static int mul(int a, int b) {
        int p = 0;
        while (b != 0) {
            if ((b & 1) != 0) {
                p ^= a;
            }
            // Multiplies a by x and reduces by 0x11b, the field polynomial, which keeps a below
            // 256; for example, a = 0x80 becomes 0x1b.
            a = (a << 1) ^ ((a & 0x80) != 0 ? 0x11b : 0);
            b >>= 1;
        }
        return p;
    }

    private static int subWord(int w) {
        return (SBOX[w >>> 24] << 24) | (SBOX[(w >>> 16) & 0xff] << 16) | (SBOX[(w >>> 8) & 0xff] << 8) | SBOX[w & 0xff];
    }

    /**
     * Fills encKeys with the encryption round keys, one big-endian word per column, and returns
     * the round count. Only the forward transform exists, so decKeys is left as it is.
     */
    static int expandKey(final byte[] key, final int blockSize, final int[] encKeys, final int[] decKeys) {
        int nk = key.length / 4;
        int nb = blockSize / 4;
        // Example: a 16-byte key and block give 10 rounds and 44 key words, and a 32-byte key with
        // a 16-byte block gives 14 rounds and 60 words; encKeys must hold nb times (rounds plus
        // one) words.
        int rounds = Math.max(nk, nb) + 6;
        int rcon = 1;
        for (int i = 0; i < nb * (rounds + 1); i++) {
            if (i < nk) {
                encKeys[i] = ((key[4 * i] & 0xff) << 24) | ((key[4 * i + 1] & 0xff) << 16) | ((key[4 * i + 2] & 0xff) << 8) | (key[4 * i + 3] & 0xff);
                continue;
            }
            int t = encKeys[i - 1];
            if (i % nk == 0) {
                // Every nk-th word is rotated by one byte, substituted, and XORed with the round
                // constant, which doubles in the field after each use.
                t = subWord((t << 8) | (t >>> 24)) ^ (rcon << 24);
                rcon = mul(rcon, 2);
            } else if (nk > 6 && i % nk == 4) {
                t = subWord(t);
            }
            encKeys[i] = encKeys[i - nk] ^ t;
        }
        return rounds;
    }

    /**
     * Encrypts one block in place.
     */
    static void processBlock(final byte[] block, final int[] roundKeys, final int rounds, final int blockSize) {
        int nb = blockSize / 4;
        // Row shifts: 1, 2, 3 for 16 and 24-byte blocks, 1, 3, 4 for 32-byte blocks.
        int[] shift = nb == 8 ? new int[] {0, 1, 3, 4} : new int[] {0, 1, 2, 3};
        byte[] t = new byte[blockSize];
        addRoundKey(block, roundKeys, 0, nb);
        for (int r = 1; r <= rounds; r++) {
            for (int c = 0; c < nb; c++) {
                for (int row = 0; row < 4; row++) {
                    // Does SubBytes and ShiftRows in one step: row r of column c takes the
                    // substituted byte from column c plus shift[r], wrapping around nb.
                    t[4 * c + row] = (byte) SBOX[block[4 * ((c + shift[row]) % nb) + row] & 0xff];
                }
            }
            for (int c = 0; c < nb; c++) {
                int a0 = t[4 * c] & 0xff, a1 = t[4 * c + 1] & 0xff, a2 = t[4 * c + 2] & 0xff, a3 = t[4 * c + 3] & 0xff;
                // The last round skips MixColumns and only copies the shifted bytes back.
                if (r == rounds) {
                    block[4 * c] = (byte) a0;
                    block[4 * c + 1] = (byte) a1;
                    block[4 * c + 2] = (byte) a2;
                    block[4 * c + 3] = (byte) a3;
                } else {
                    block[4 * c] = (byte) (mul(a0, 2) ^ mul(a1, 3) ^ a2 ^ a3);
                    block[4 * c + 1] = (byte) (a0 ^ mul(a1, 2) ^ mul(a2, 3) ^ a3);
                    block[4 * c + 2] = (byte) (a0 ^ a1 ^ mul(a2, 2) ^ mul(a3, 3));
                    block[4 * c + 3] = (byte) (mul(a0, 3) ^ a1 ^ a2 ^ mul(a3, 2));
                }
            }
            addRoundKey(block, roundKeys, r, nb);
        }
    }

    private static void addRoundKey(final byte[] block, final int[] roundKeys, final int round, final int nb) {
        for (int c = 0; c < nb; c++) {
            int w = roundKeys[round * nb + c];
            for (int row = 0; row < 4; row++) {
                // Row 0 takes the word's top byte, matching the big-endian words built in
                // expandKey.
                block[4 * c + row] ^= (byte) (w >>> (24 - 8 * row));
            }
        }
    }
}
