package PrivoBex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSCompressedDataGenerator;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.cms.jcajce.ZlibCompressor;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SmimeDecoderTest
{
    static DigitalId me;
    static DigitalId other;

    static DigitalId makeId(String name) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name subject = new X500Name("CN=" + name);
        Date now = new Date();
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(subject, BigInteger.valueOf(now.getTime()),
            new Date(now.getTime() - 60000), new Date(now.getTime() + 86400000L), subject, keys.getPublic())
            .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        return new DigitalId(cert, keys.getPrivate());
    }

    @BeforeAll
    static void makeIds() throws Exception {
        me = makeId("Me");
        other = makeId("Other");
    }

    static String b64(byte[] der) {
        return Base64.getMimeEncoder().encodeToString(der) + "\r\n";
    }

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    static String envelope(String inner, DigitalId to) throws Exception {
        CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
        generator.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(to.getCertificate()));
        return b64(generator.generate(new CMSProcessableByteArray(bytes(inner)), new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).build()).getEncoded());
    }

    static CMSSignedDataGenerator signer(DigitalId by) throws Exception {
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
            .build(new JcaContentSignerBuilder("SHA256withRSA").build(by.getPrivateKey()), by.getCertificate()));
        generator.addCertificates(new JcaCertStore(List.of(by.getCertificate())));
        return generator;
    }

    static final String ENVELOPED = "Content-Type: application/pkcs7-mime; smime-type=enveloped-data; name=smime.p7m\r\nContent-Transfer-Encoding: base64\r\n";
    static final String SIGNED_DATA = "Content-Type: application/pkcs7-mime; smime-type=signed-data; name=smime.p7m\r\nContent-Transfer-Encoding: base64\r\n";
    static final String TEXT = "Content-Type: text/plain\r\n\r\nHello, world.\r\n";

    static String signedData(String inner, DigitalId by) throws Exception {
        return b64(signer(by).generate(new CMSProcessableByteArray(bytes(inner)), true).getEncoded());
    }

    static String[] multipartSigned(String part, DigitalId by) throws Exception {
        String signature = b64(signer(by).generate(new CMSProcessableByteArray(bytes(part)), false).getEncoded());
        String headers = "Content-Type: multipart/signed; protocol=\"application/pkcs7-signature\"; micalg=sha-256; boundary=\"----=_b1\"\r\n";
        String body = "------=_b1\r\n" + part + "\r\n------=_b1\r\nContent-Type: application/pkcs7-signature; name=smime.p7s\r\n"
            + "Content-Transfer-Encoding: base64\r\n\r\n" + signature + "\r\n------=_b1--\r\n";
        return new String[] {headers, body};
    }

    static String decode(SmimeDecoder decoder, String headers, String body) {
        ByteArrayOutputStream out = (ByteArrayOutputStream) OUT.get();
        decoder.decodeMessage(headers, new ByteArrayInputStream(bytes(body)));
        return out.toString(StandardCharsets.ISO_8859_1);
    }

    static final ThreadLocal<ByteArrayOutputStream> OUT = new ThreadLocal<>();

    static SmimeDecoder decoder(boolean envelopeExpected, boolean encryptionRequired, boolean signatureRequired) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        OUT.set(out);
        return new SmimeDecoder(new SessionContext(), null, out, envelopeExpected, encryptionRequired, signatureRequired);
    }

    @Test
    void envelopedMessageDecryptsWithTheDigitalId() throws Exception {
        SmimeDecoder decoder = decoder(true, true, false);
        decoder.setDigitalId(me);
        assertEquals("Hello, world.\r\n", decode(decoder, ENVELOPED, envelope(TEXT, me)));
        assertEquals("AESCBC128", decoder.getEncryptionAlgorithm());
        assertEquals("RSA", decoder.getKeyAlgorithm());
        assertTrue(decoder.isDecryptionOk());
        assertEquals("Content-Type: text/plain", decoder.getHeaders());

        SmimeDecoder rollover = decoder(true, false, false);
        rollover.setDigitalId(other);
        rollover.setRolloverCert(me);
        assertEquals("Hello, world.\r\n", decode(rollover, ENVELOPED, envelope(TEXT, me)));

        SmimeDecoder wrongKey = decoder(true, false, false);
        wrongKey.setDigitalId(other);
        ComponentException e = assertThrows(ComponentException.class, () -> decode(wrongKey, ENVELOPED, envelope(TEXT, me)));
        assertEquals(10221, e.getCode());
        ComponentException noKey = assertThrows(ComponentException.class, () -> decode(decoder(true, false, false), ENVELOPED, envelope(TEXT, me)));
        assertEquals(10222, noKey.getCode());
    }

    @Test
    void signedMessagesPassTheirContentAndSigner() throws Exception {
        String[] multipart = multipartSigned(TEXT, me);
        SmimeDecoder detached = decoder(true, false, true);
        detached.setCheckSignature(true);
        assertEquals("Hello, world.\r\n", decode(detached, multipart[0], multipart[1]));
        assertEquals(me.getCertificate(), ((DigitalId) detached.getSignerCerts().get(0)).getCertificate());
        assertEquals(me.getSubject(), detached.getVerifierCert().getSubject());
        assertEquals("SHA256withRSA", detached.getVerifyAlgorithm());

        SmimeDecoder encapsulated = decoder(true, false, true);
        encapsulated.setCheckSignature(true);
        assertEquals("Hello, world.\r\n", decode(encapsulated, SIGNED_DATA, signedData(TEXT, me)));
        assertEquals(1, encapsulated.getSignerCerts().size());

        String tampered = multipart[1].replace("Hello, world.", "Hello, World!");
        SmimeDecoder checking = decoder(true, false, false);
        checking.setCheckSignature(true);
        ComponentException bad = assertThrows(ComponentException.class, () -> decode(checking, multipart[0], tampered));
        assertEquals(10193, bad.getCode());
        assertEquals("Hello, World!\r\n", decode(decoder(true, false, false), multipart[0], tampered));

        SmimeDecoder expected = decoder(true, false, false);
        expected.setCheckSignerCert(true);
        expected.addSigner(other);
        assertEquals(10191, assertThrows(ComponentException.class, () -> decode(expected, multipart[0], multipart[1])).getCode());
    }

    @Test
    void compressedAndNestedMessagesUnwrapInOrder() throws Exception {
        String compressed = b64(new CMSCompressedDataGenerator().generate(new CMSProcessableByteArray(bytes(TEXT)), new ZlibCompressor()).getEncoded());
        String compressedHeaders = "Content-Type: application/pkcs7-mime; smime-type=compressed-data; name=smime.p7z\r\nContent-Transfer-Encoding: base64\r\n";
        assertEquals("Hello, world.\r\n", decode(decoder(false, false, false), compressedHeaders, compressed));

        String signedInside = SIGNED_DATA + "\r\n" + signedData(TEXT, me);
        SmimeDecoder nested = decoder(true, true, true);
        nested.setDigitalId(me);
        nested.setCheckSignature(true);
        assertEquals("Hello, world.\r\n", decode(nested, ENVELOPED, envelope(signedInside, me)));
        assertEquals("AESCBC128", nested.getEncryptionAlgorithm());
        assertEquals(1, nested.getSignerCerts().size());

        String base64Text = "Content-Type: text/plain\r\nContent-Transfer-Encoding: base64\r\n\r\n" + b64(bytes("Encoded text."));
        SmimeDecoder encoded = decoder(true, false, false);
        encoded.setDigitalId(me);
        assertEquals("Encoded text.", decode(encoded, ENVELOPED, envelope(base64Text, me)));
    }

    @Test
    void plainInputPassesUnlessProtectionIsRequired() {
        assertEquals("Just text.\r\n", decode(decoder(true, false, false), "Content-Type: text/plain\r\n", "Just text.\r\n"));
        ComponentException noEnvelope = assertThrows(ComponentException.class, () -> decode(decoder(true, true, false), "Content-Type: text/plain\r\n", "Just text."));
        assertEquals(773, noEnvelope.getCode());
        ComponentException noSignature = assertThrows(ComponentException.class, () -> decode(decoder(true, false, true), "Content-Type: text/plain\r\n", "Just text."));
        assertEquals(773, noSignature.getCode());
        assertEquals("A signature was expected and not provided.", noSignature.getMessage());
    }

    @Test
    void chunksGiveTheSameOutputAsTheWholeMessage() throws Exception {
        byte[] body = bytes(envelope(TEXT, me));
        SmimeDecoder chunked = decoder(true, false, false);
        ByteArrayOutputStream out = OUT.get();
        chunked.setDigitalId(me);
        chunked.setDecrypting(true);
        for (int at = 0; at < body.length; at += 100) {
            chunked.writeChunk(body, at, Math.min(100, body.length - at), false);
        }
        chunked.writeChunk(new byte[0], 0, 0, true);
        assertEquals("Hello, world.\r\n", out.toString(StandardCharsets.ISO_8859_1));
        assertEquals("AESCBC128", chunked.getEncryptionAlgorithm());

        SmimeDecoder plain = decoder(false, false, false);
        ByteArrayOutputStream plainOut = OUT.get();
        plain.writeChunk(bytes("abc"), 0, 3, false);
        plain.writeChunk(bytes("def"), 0, 3, false);
        plain.writeChunk(new byte[0], 0, 0, true);
        assertEquals("abcdef", plainOut.toString(StandardCharsets.ISO_8859_1));
        assertEquals(773, assertThrows(ComponentException.class, () -> decoder(false, true, false).writeChunk(bytes("x"), 0, 1, false)).getCode());
    }

    @Test
    void cipherNamesHeaderChecksAndAsciiScan() {
        assertEquals("RC2CBC40", SmimeDecoder.cipherNameFor("1.2.840.113549.3.2", 40));
        assertEquals("1.2.840.113549.3.2", SmimeDecoder.cipherNameFor("1.2.840.113549.3.2", 56));
        assertEquals("AESCBC256", SmimeDecoder.cipherNameFor("2.16.840.1.101.3.4.1.42", 0));
        assertEquals("3DES", SmimeDecoder.cipherNameFor("1.2.840.113549.3.7", 0));
        assertEquals("1.2.3", SmimeDecoder.cipherNameFor("1.2.3", 0));

        assertTrue(SmimeDecoder.looksLikeHeaders(bytes("Content-Type: text/plain\r\nX-Folded: a\r\n b"), true));
        assertFalse(SmimeDecoder.looksLikeHeaders(bytes("not a header line"), true));
        assertFalse(SmimeDecoder.looksLikeHeaders(bytes("Subject: caf\u00e9"), true));
        assertFalse(SmimeDecoder.looksLikeHeaders("Subject: caf\u00e9".getBytes(StandardCharsets.UTF_8), true));
        assertTrue(SmimeDecoder.looksLikeHeaders("Subject: \u0101".getBytes(StandardCharsets.UTF_8), true));
        assertFalse(SmimeDecoder.looksLikeHeaders(bytes("Subject: incomplete"), false));
        assertTrue(SmimeDecoder.looksLikeHeaders(bytes("Subject: done\r\n\r\nbody"), false));

        byte[] data = bytes("0123456789Content-Type: text/plain\u0001");
        assertTrue(SmimeDecoder.isAsciiHeader(data, 10, 20));
        assertFalse(SmimeDecoder.isAsciiHeader(data, 10, data.length - 10));
        assertFalse(SmimeDecoder.isAsciiHeader(bytes("Subject: \u00e9"), 0, 10));
    }
}
