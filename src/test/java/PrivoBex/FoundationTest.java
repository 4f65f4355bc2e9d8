/*
 * Tests lower-level building blocks against fixed expectations: script lookup, line-ending
 * conversion, small string helpers, scoped key encoding, seven-bit packing, a cloneable digest,
 * the Rijndael counter-mode cipher, connection-state equality and two small specs. Cipher output
 * is compared with a FIPS-197 value and with Bouncy Castle's RijndaelEngine run on the same key
 * and block.
 */
package PrivoBex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;

import org.bouncycastle.crypto.engines.RijndaelEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.jupiter.api.Test;

class FoundationTest
{
    private static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    /**
     * A script is found by file name including its .rsd extension. A provider with no scripts
     * gives an empty list, and a null name or a name without the extension gives null.
     */
    @Test
    void scriptCatalogFindsScriptsByProvider() throws Exception {
        assertTrue(ScriptCatalog.forProvider("rest").getScript("sys_tables.rsd").contains("title=\"sys_tables\""));
        assertTrue(Arrays.asList(ScriptCatalog.forProvider("SOAP").listScriptNames()).contains("USERS.RSD"));
        assertEquals(0, ScriptCatalog.forProvider("nowhere").listScriptNames().length);
        assertNull(ScriptCatalog.forDefault().getScript(null));
        assertNull(ScriptCatalog.forDefault().getScript("sys_tables"));
    }

    @Test
    void lineEndingsBecomeCrLf() throws Exception {
        // The input mixes LF, CR and CRLF endings; each must come out as exactly one CRLF, so an
        // existing CRLF is not doubled.
        byte[] in = "a\nb\rc\r\nd\n".getBytes(StandardCharsets.US_ASCII);
        LineEndingInputStream one = new LineEndingInputStream(new ByteArrayInputStream(in));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int c; (c = one.read()) != -1; ) {
            out.write(c);
        }
        assertEquals("a\r\nb\r\nc\r\nd\r\n", out.toString(StandardCharsets.US_ASCII));

        LineEndingInputStream block = new LineEndingInputStream(new ByteArrayInputStream(in));
        byte[] buf = new byte[20];
        // Two block reads at offsets 2 and 7 must give the same bytes back to back, so conversion
        // state has to carry across reads even when a read ends inside an expanded line break.
        int n = block.read(buf, 2, 5);
        int m = block.read(buf, 7, 20);
        assertEquals("a\r\nb\r\nc\r\nd\r\n", new String(buf, 2, n + m, StandardCharsets.US_ASCII));
        // Once every byte has been delivered, a further read must report -1.
        assertEquals(-1, block.read(buf, 0, 4));
    }

    @Test
    void lineSeparatorBytesAndConcat() {
        // LINE_SEPARATOR_BYTES must follow the running platform's line separator, and a null first
        // argument to concat is dropped.
        assertArrayEquals(System.lineSeparator().getBytes(StandardCharsets.UTF_8), Separators.LINE_SEPARATOR_BYTES);
        assertEquals("JDK" + System.getProperty("java.version"), Separators.JDK_VERSION);
        assertEquals("ab", StringHelper.concat("a", "b"));
        assertEquals("b", StringHelper.concat(null, "b"));
    }

    @Test
    void scopedKeysAreJoinedAndEncoded() {
        ScopedKeyEncoder enc = new ScopedKeyEncoder();
        // The key comes first in the result even though it is the last argument, and the parts are
        // joined with NUL characters.
        assertEquals("key\0type\0scope", enc.buildKey("type", "scope", "key"));
        enc.encoding = 1;
        // 80 key bytes plus "\0t\0s" make 84 bytes, or 112 Base64 characters, which is more than
        // one 76-character MIME line; the test still demands a result without line breaks.
        String longKey = "k".repeat(80);
        String built = enc.buildKey("t", "s", longKey);
        assertFalse(built.contains("\n") || built.contains("\r"));
        assertEquals(longKey + "\0t\0s", new String(Base64.getDecoder().decode(built), StandardCharsets.UTF_8));
        enc.encoding = 2;
        // Only encoding 1 is accepted; 2 must be refused.
        assertThrows(IllegalArgumentException.class, () -> enc.buildKey("t", "s", "k"));
    }

    @Test
    void sevenBitPackingRoundTrips() {
        SevenBitBase codec = new SevenBitBase();
        // Ten 7-bit characters need 70 bits, which pack into 9 bytes.
        byte[] packed = codec.pack("hellohello".getBytes(StandardCharsets.US_ASCII));
        assertArrayEquals(hex("E8329BFD4697D9EC37"), packed);
        // The character count is passed because a byte count alone can be ambiguous: 7 bytes hold
        // either 7 or 8 characters.
        assertEquals("hellohello", new String(codec.unpack(packed, 10), StandardCharsets.US_ASCII));
    }

    @Test
    void sha3DigestAndIndependentClone() throws Exception {
        DefaultPacketBuffer sponge = new DefaultPacketBuffer();
        byte[] abc = "abc".getBytes(StandardCharsets.US_ASCII);
        // Two bytes go in before the clone, and the third goes in afterwards on each object
        // separately. Equal digests show the clone took the partial state and that updating one
        // object leaves the other alone.
        sponge.update(abc, 0, 2);
        DefaultPacketBuffer copy = (DefaultPacketBuffer) sponge.clone();
        sponge.update(abc, 2, 1);
        assertArrayEquals(hex("e642824c3f8cf24ad09234ee7d3c766fc9a3a5168d0c94ad73b46fdf"), sponge.digest());
        copy.update("c".getBytes(StandardCharsets.US_ASCII), 0, 1);
        assertArrayEquals(hex("e642824c3f8cf24ad09234ee7d3c766fc9a3a5168d0c94ad73b46fdf"), copy.digest());
    }

    @Test
    void rijndaelMatchesFips197AndBouncyCastle() throws Exception {
        byte[] key = hex("000102030405060708090a0b0c0d0e0f");
        byte[] block = hex("00112233445566778899aabbccddeeff");
        // CTR's first key-stream block is the transform of the IV, so the IV is the FIPS-197 input.
        RoundKeyCipher fips = new RoundKeyCipher(key, block, BlockCipherBase.MODE_CTR, 0, 16, 0);
        // Encrypting 16 zero bytes in counter mode yields the key stream itself, so the output
        // equals the transform of block.
        assertArrayEquals(hex("69c4e0d86a7b0430d8cdb78070b4c55a"), fips.process(new byte[16]));

        // Rijndael's larger 24- and 32-byte blocks are tried with 16-, 24- and 32-byte keys, each
        // key taken as the leading bytes of one hex string.
        for (int size : new int[] {24, 32}) {
            for (int keyLen : new int[] {16, 24, 32}) {
                byte[] k = Arrays.copyOf(hex("2b7e151628aed2a6abf7158809cf4f3c762e7160f38b4da56a784d9045190cfe"), keyLen);
                byte[] iv = new byte[size];
                Arrays.fill(iv, (byte) 0x5a);
                // Bouncy Castle's engine takes its block size in bits, hence size * 8; its
                // encryption of the IV is the expected first key-stream block.
                RijndaelEngine engine = new RijndaelEngine(size * 8);
                engine.init(true, new KeyParameter(k));
                byte[] expected = new byte[size];
                engine.processBlock(iv, 0, expected, 0);
                assertArrayEquals(expected, new RoundKeyCipher(k, iv, BlockCipherBase.MODE_CTR, 0, size, 0).process(new byte[size]));
            }
        }
    }

    @Test
    void counterModeDecryptsWhatItEncrypted() throws Exception {
        // A 24-byte key with a 24-byte block; the 40-byte text spans two blocks.
        byte[] key = hex("000102030405060708090a0b0c0d0e0f1011121314151617");
        byte[] iv = hex("00000000000000000000000000000000000000000000ffff");
        byte[] plain = "forty bytes of text that span two blocks".getBytes(StandardCharsets.US_ASCII);
        byte[] sealed = new RoundKeyCipher(key, iv, BlockCipherBase.MODE_CTR, 0, 24, 0).process(plain);
        assertFalse(Arrays.equals(plain, sealed));
        RoundKeyCipher opener = new RoundKeyCipher(key, iv, BlockCipherBase.MODE_CTR, 0, 24, 0);
        // Decrypting as 5 bytes and then 35 checks that the cipher keeps its place in the key
        // stream between process calls. A fresh instance is used because the sealing one has
        // already moved past the start.
        byte[] first = opener.process(Arrays.copyOf(sealed, 5));
        byte[] second = opener.process(Arrays.copyOfRange(sealed, 5, sealed.length));
        assertArrayEquals(plain, concat(first, second));
        // A mode value of 1 must be refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new RoundKeyCipher(key, iv, 1, 0, 24, 0));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /**
     * Equality follows the handle: states sharing one handle are equal whatever their owner, a
     * state also equals its bare handle, and states without a handle equal neither. The clone must
     * be a new object that equals its source and shares the same owner reference.
     */
    @Test
    void poolEntriesCompareByHandle() throws Exception {
        ConnectionHandle handle = new ConnectionHandle();
        ConnectionState a = new ConnectionState(new ConnectionPool());
        ConnectionState b = new ConnectionState();
        a.handle = handle;
        b.handle = handle;
        assertEquals(a, b);
        assertTrue(a.equals(handle));
        assertFalse(new ConnectionState().equals(a));
        assertFalse(new ConnectionState().equals(handle));
        b.handle = new ConnectionHandle();
        assertNotEquals(a, b);
        ConnectionState copy = (ConnectionState) a.clone();
        assertNotSame(a, copy);
        assertEquals(a, copy);
        assertSame(a.owner, copy.owner);
    }

    /**
     * createDriver must return a new OracleDriverSpec on each call.
     */
    @Test
    void oracleSpecNamesDriverAndMakesFreshSpecs() {
        OracleDriverSpec spec = new OracleDriverSpec();
        assertEquals("oracle.jdbc.driver.OracleDriver", spec.getDriverClassName());
        ConnectionSpec made = spec.createDriver();
        assertInstanceOf(OracleDriverSpec.class, made);
        assertNotSame(made, spec.createDriver());
    }

    /**
     * A ModeBase built with null arguments must start in mode 3.
     */
    @Test
    void modeBaseStartsInModeThree() {
        assertEquals(3, new ModeBase(null, null).getMode());
    }
}
