/*
 * Buffers a signed message through write, and on finish parses it either as multipart/signed (when
 * the headers say so and name a boundary) or as CMS signed-data. It then verifies each signer and
 * passes the signed content on to the sink. The setters choose the checks and must run before
 * finish; the getters report what finish found. certificateOf and checkCertificate both draw on
 * messageCertificates and the candidates, so one certificate pool serves both signer lookup and
 * chain building.
 */
package PrivoBex;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.DefaultCMSSignatureAlgorithmNameGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;

/**
 * Verifies a signed message and hands the signed content to the sink's writeVerified: the first
 * part of a multipart/signed message, whose second part is the detached signature, or the
 * content inside signed-data (CMS SignedData, as is or in Base64). A detached input, when set,
 * gives the signed content instead. It reports each signer's certificate, found among the
 * message's certificates or the candidates, and the algorithms.
 * <ul>
 * <li>checkSignature: a signature that does not verify is an error (10193);</li>
 * <li>checkSignerCert: with candidates, a signer must be one of them (10191);</li>
 * <li>checkCertChain: the signer's certificate must be valid now and signed by its issuer,
 * found among the message's certificates and the candidates, or among the candidates alone
 * when they are the trusted ones (10192);</li>
 * <li>strict: a message with no signer is an error (10193).</li>
 * </ul>
 */
class SignatureVerifier
{
    /**
     * Supplies the JCA provider used when verifying signer signatures.
     */
    private SessionContext context;
    private DecodeStageSink sink;
    /**
     * Holds DigitalId elements; null is treated as an empty list wherever it is read.
     */
    private Vector signerCandidates;
    /**
     * Must be non-null before finish, which searches it for the content type and boundary.
     */
    private String headers;
    private boolean verifyTrusted;
    private boolean checkSignerCert = false;
    private boolean checkCertChain = false;
    private boolean checkSignature = false;
    private boolean strict = false;
    private InputStream detachedInput;
    private DebugLogger logger;
    /**
     * Every write appends here; nothing is parsed until finish.
     */
    private ByteArrayOutputStream input = new ByteArrayOutputStream();
    /**
     * One DigitalId per signer whose certificate was found, in signer order; the vector is never
     * cleared, so it grows across calls to finish.
     */
    private Vector signerCerts = new Vector();
    /**
     * This field and the algorithm, info and digest fields below hold the values of the last
     * signer processed, so with several signers the earlier values are overwritten; with no signer
     * they keep their prior values.
     */
    private String signatureAlgorithm = "";
    private String digestAlgorithm = "";
    private String verifyAlgorithm = "";
    private String signerInfo = "";
    private byte[] digest = new byte[0];

    SignatureVerifier(SessionContext context, DecodeStageSink sink, Vector signerCandidates, String headers, boolean verifyTrusted)
    {
        this.context = context;
        this.sink = sink;
        this.signerCandidates = signerCandidates;
        this.headers = headers;
        this.verifyTrusted = verifyTrusted;
    }

    public void setCheckSignerCert(boolean check)
    {
        this.checkSignerCert = check;
    }

    public void setCheckCertChain(boolean check)
    {
        this.checkCertChain = check;
    }

    public void setCheckSignature(boolean check)
    {
        this.checkSignature = check;
    }

    public void setStrict(boolean strict)
    {
        this.strict = strict;
    }

    public void setDetachedInput(InputStream detachedInput)
    {
        this.detachedInput = detachedInput;
    }

    public void setLogger(DebugLogger logger)
    {
        this.logger = logger;
    }

    public void setSignerCandidates(Vector candidates)
    {
        this.signerCandidates = candidates;
    }

    public void write(byte[] buffer, int offset, int length)
    {
        this.input.write(buffer, offset, length);
    }

    public void finish()
    {
        // Takes everything written so far, so finish must follow the last write.
        byte[] body = this.input.toByteArray();
        byte[] content;
        CMSSignedData signed;
        try
        {
            // The group captures the boundary up to a quote, semicolon or line end, so
            // 'boundary="b1"; protocol=x' gives b1.
            Matcher boundary = Pattern.compile("boundary=\"?([^\";\r\n]+)\"?", Pattern.CASE_INSENSITIVE).matcher(this.headers);
            if (this.headers.toLowerCase().contains("multipart/signed") && boundary.find())
            {
                byte[][] parts = parts(body, boundary.group(1));
                // With a detached input, its bytes replace the first part as the signed content.
                content = this.detachedInput != null ? this.detachedInput.readAllBytes() : parts[0];
                // The second part carries its own MIME headers; the signature body starts right
                // after their terminator.
                int bodyStart = ByteAccumulator.find(parts[1], Constants.HEADER_END) + 4;
                // The signature body goes through TextUtil.derOf and is paired with the content,
                // so the signature is checked as a detached one.
                signed = new CMSSignedData(new CMSProcessableByteArray(content), TextUtil.derOf(TextUtil.copyOfRange(parts[1], bodyStart, parts[1].length - bodyStart)));
            }
            else
            {
                signed = new CMSSignedData(TextUtil.derOf(body));
                // A message with neither encapsulated content nor a detached input fails in this
                // block and is reported as 10220.
                content = this.detachedInput != null ? this.detachedInput.readAllBytes() : (byte[]) signed.getSignedContent().getContent();
                // Rebuilt around the detached bytes so signers verify against them rather than
                // against any encapsulated content.
                if (this.detachedInput != null)
                {
                    signed = new CMSSignedData(new CMSProcessableByteArray(content), TextUtil.derOf(body));
                }
            }
        }
        catch (Exception e)
        {
            // Any parse or read failure above, including a missing second part from parts, becomes
            // error 10220.
            throw new ComponentException(10220, "Unknown crypto error: " + ComponentException.summarize(e));
        }
        // Without strict, an empty signer set passes the content on unverified.
        Collection<SignerInformation> signers = signed.getSignerInfos().getSigners();
        if (signers.isEmpty() && this.strict)
        {
            throw new ComponentException(10193, "The message holds no signature.");
        }
        // Turns each signer's digest and signature OIDs into readable names.
        DefaultAlgorithmNameFinder names = new DefaultAlgorithmNameFinder();
        for (SignerInformation signer : signers)
        {
            X509Certificate certificate = this.certificateOf(signed, signer);
            this.digestAlgorithm = names.getAlgorithmName(new ASN1ObjectIdentifier(signer.getDigestAlgOID()));
            this.signatureAlgorithm = names.getAlgorithmName(new ASN1ObjectIdentifier(signer.getEncryptionAlgOID()));
            // Combines the digest and signature algorithms into the single name the CMS name
            // generator gives.
            this.verifyAlgorithm = new DefaultCMSSignatureAlgorithmNameGenerator().getSignatureName(signer.getDigestAlgorithmID(), signer.toASN1Structure().getDigestEncryptionAlgorithm());
            boolean valid;
            try
            {
                // A signer whose certificate was not found counts as invalid without calling
                // verify; an exception while verifying also counts as invalid.
                valid = certificate != null && signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(this.context.getProvider()).build(certificate));
                this.digest = signer.getContentDigest();
            }
            catch (Exception e)
            {
                valid = false;
            }
            // With checkSignature off, an invalid signer is still recorded and the content is
            // still passed on.
            if (this.checkSignature && !valid)
            {
                throw new ComponentException(10193, "The signature of the message is not valid.");
            }
            // A signer whose certificate was not found is neither listed nor checked against the
            // candidates or the chain.
            if (certificate != null)
            {
                DigitalId id = new DigitalId(certificate, null);
                this.signerCerts.add(id);
                this.signerInfo = id.getSubject();
                this.checkCertificate(signed, certificate);
            }
        }
        // Reached only when no enabled check threw, so the sink gets content only from messages
        // that passed them.
        this.sink.writeVerified(content, 0, content.length, true);
    }

    /**
     * Membership among the candidates is checked first, then the chain, and the first failure
     * throws; with no candidates the membership check is skipped even when checkSignerCert is on.
     */
    private void checkCertificate(CMSSignedData signed, X509Certificate certificate)
    {
        if (this.checkSignerCert && this.signerCandidates != null && !this.signerCandidates.isEmpty()
                && this.signerCandidates.stream().noneMatch(c -> ((DigitalId) c).getCertificate().equals(certificate)))
        {
            throw new ComponentException(10191, "The signer's certificate is not among the expected signers.");
        }
        if (this.checkCertChain)
        {
            // Issuer pool: the candidates first, plus the message's certificates unless
            // verifyTrusted is set.
            Vector<X509Certificate> issuers = new Vector<X509Certificate>();
            for (Object c : this.signerCandidates == null ? new Vector() : this.signerCandidates)
            {
                issuers.add(((DigitalId) c).getCertificate());
            }
            if (!this.verifyTrusted)
            {
                issuers.addAll(this.messageCertificates(signed));
            }
            boolean chained = false;
            // One issuer is enough: with issuers A and B where only B signed the certificate, A
            // fails silently and B sets chained.
            for (X509Certificate issuer : issuers)
            {
                try
                {
                    // Validity is checked inside the loop, so an expired or not-yet-valid
                    // certificate fails every attempt and ends in 10192, as does an empty pool.
                    certificate.checkValidity();
                    if (issuer.getSubjectX500Principal().equals(certificate.getIssuerX500Principal()))
                    {
                        certificate.verify(issuer.getPublicKey());
                        chained = true;
                    }
                }
                catch (Exception e)
                {
                    // Not signed by this issuer, or not valid now.
                }
            }
            if (!chained)
            {
                throw new ComponentException(10192, "The signer's certificate chain could not be verified.");
            }
        }
    }

    /**
     * Converts every certificate the message carries, since a null selector matches all of them; a
     * conversion failure is error 10220, not a skipped entry.
     */
    private Vector<X509Certificate> messageCertificates(CMSSignedData signed)
    {
        Vector<X509Certificate> certificates = new Vector<X509Certificate>();
        for (X509CertificateHolder holder : signed.getCertificates().getMatches(null))
        {
            try
            {
                certificates.add(new JcaX509CertificateConverter().getCertificate(holder));
            }
            catch (Exception e)
            {
                throw new ComponentException(10220, "Unknown crypto error: " + ComponentException.summarize(e));
            }
        }
        return certificates;
    }

    /**
     * Searches the message's certificates first and then the candidates; the first whose holder
     * matches the signer identifier wins, and null means none matched.
     */
    private X509Certificate certificateOf(CMSSignedData signed, SignerInformation signer)
    {
        Vector<X509Certificate> known = this.messageCertificates(signed);
        for (Object c : this.signerCandidates == null ? new Vector() : this.signerCandidates)
        {
            known.add(((DigitalId) c).getCertificate());
        }
        for (X509Certificate certificate : known)
        {
            try
            {
                // The certificate is re-encoded into a holder because the signer id matches
                // holders; an encoding failure aborts with 10220 instead of trying the next
                // certificate.
                if (signer.getSID().match(new X509CertificateHolder(certificate.getEncoded())))
                {
                    return certificate;
                }
            }
            catch (Exception e)
            {
                throw new ComponentException(10220, "Unknown crypto error: " + ComponentException.summarize(e));
            }
        }
        return null;
    }

    /**
     * The parts of a multipart body, each without its delimiter lines and the CRLF before them.
     */
    private static byte[][] parts(byte[] body, String boundary)
    {
        byte[] delimiter = ("--" + boundary).getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        Vector<byte[]> parts = new Vector<byte[]>();
        // Text before the first delimiter is skipped. For "--b\r\nX\r\n--b\r\nY\r\n--b--", the
        // first delimiter is at 0 and the part starts at 5. The next delimiter is 3 bytes on, so
        // the part is byte 5 ("X"); then "Y" at 13. At 16 no delimiter follows, so the result is X
        // and Y.
        int at = ByteAccumulator.find(body, delimiter);
        while (at >= 0)
        {
            // A part starts after the CRLF that ends its delimiter line.
            int start = ByteAccumulator.find(Arrays.copyOfRange(body, at, body.length), Separators.CRLF) + at + 2;
            int next = ByteAccumulator.find(Arrays.copyOfRange(body, start, body.length), delimiter);
            // After the closing delimiter no further delimiter is found, so anything following it
            // is dropped.
            if (next < 0)
            {
                break;
            }
            // The -2 removes the CRLF in front of the next delimiter, which belongs to that
            // delimiter.
            parts.add(Arrays.copyOfRange(body, start, start + next - 2));
            at = start + next;
        }
        // Fewer than two parts means there is no signature part to verify.
        if (parts.size() < 2)
        {
            throw new ComponentException(10220, "Unknown crypto error: the signed message does not have two parts.");
        }
        return parts.toArray(new byte[0][]);
    }

    public String getSignatureAlgorithm()
    {
        return this.signatureAlgorithm;
    }

    public Vector getSignerCerts()
    {
        // Returns the vector itself, so callers see later additions.
        return this.signerCerts;
    }

    public byte[] getDigest()
    {
        return this.digest;
    }

    public String getVerifyAlgorithm()
    {
        return this.verifyAlgorithm;
    }

    public String getDigestAlgorithm()
    {
        return this.digestAlgorithm;
    }

    public String getSignerInfo()
    {
        return this.signerInfo;
    }

    public DigitalId getSignerCert()
    {
        // The first signer whose certificate was found, or null when none was.
        return this.signerCerts.isEmpty() ? null : (DigitalId) this.signerCerts.get(0);
    }
}
