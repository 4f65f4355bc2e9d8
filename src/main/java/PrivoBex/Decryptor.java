/*
 * Buffers the envelope through write; finish parses it, records the cipher name and searches for a
 * digital id whose private key opens a recipient. The search runs passes over every id and every
 * recipient, and the first success stores the key-transport algorithm, the decrypted length and
 * the ok flag, sends the content on and returns. Failed single attempts are swallowed, so an error
 * is raised only when every pass finds nothing. The getters read state set by finish.
 */
package PrivoBex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;

/**
 * Decrypts an enveloped message (CMS EnvelopedData, as is or in Base64) with the private keys
 * of its digital ids, and hands the content to the sink's writeDecrypted. With checkRecipient a
 * key is tried only on the recipient that names its certificate, or the recipient certificate
 * when one is given (as Base64 text or a file); without strict, a key that matches no recipient
 * is then tried on every recipient.
 */
class Decryptor
{
    private SessionContext context;
    private DecodeStageSink sink;
    /**
     * Tried in the order added; the constructor's id, when not null, comes first.
     */
    private Vector<DigitalId> ids = new Vector<DigitalId>();
    private String recipientCert;
    private String recipientCertFile;
    private boolean checkRecipient = true;
    private boolean strict = false;
    private DebugLogger logger;
    private ByteArrayOutputStream input = new ByteArrayOutputStream();
    private String encryptionAlgorithm = "";
    private String keyAlgorithm = "";
    private boolean decryptionOk = false;
    private int decryptedLength = 0;

    Decryptor(SessionContext context, DecodeStageSink sink, DigitalId digitalId, String recipientCert, String recipientCertFile)
    {
        this.context = context;
        this.sink = sink;
        this.recipientCert = recipientCert;
        this.recipientCertFile = recipientCertFile;
        if (digitalId != null)
        {
            this.ids.add(digitalId);
        }
    }

    public void setCheckRecipient(boolean checkRecipient)
    {
        this.checkRecipient = checkRecipient;
    }

    public void setStrict(boolean strict)
    {
        this.strict = strict;
    }

    public void setLogger(DebugLogger logger)
    {
        this.logger = logger;
    }

    public void addDigitalId(DigitalId id)
    {
        this.ids.add(id);
    }

    public void write(byte[] buffer, int offset, int length)
    {
        this.input.write(buffer, offset, length);
    }

    public void finish()
    {
        CMSEnvelopedData envelope;
        try
        {
            envelope = new CMSEnvelopedData(TextUtil.derOf(this.input.toByteArray()));
        }
        catch (Exception e)
        {
            throw new ComponentException(10220, "Unknown crypto error: " + ComponentException.summarize(e));
        }
        this.encryptionAlgorithm = SmimeDecoder.cipherNameFor(envelope.getEncryptionAlgOID(), rc2KeyLength(envelope));
        // Loaded once before the search; when present it replaces each id's own certificate in the
        // match test, and a bad file or text fails with 10220 before any key is tried.
        X509Certificate selector = this.recipientCertificate();
        // checkRecipient off gives one unmatched pass, strict gives one matched pass, and
        // otherwise a matched pass is followed by an unmatched fallback. With both defaults and an
        // id matching no recipient, pass one skips every pair and pass two tries the key on each
        // recipient.
        boolean[] passes = !this.checkRecipient ? new boolean[] {false} : this.strict ? new boolean[] {true} : new boolean[] {true, false};
        for (boolean matchOnly : passes)
        {
            for (DigitalId id : this.ids)
            {
                for (RecipientInformation recipient : envelope.getRecipientInfos().getRecipients())
                {
                    // Ids without a private key are skipped in every pass.
                    if (id.hasPrivateKey() && (!matchOnly || matches(recipient, selector != null ? selector : id.getCertificate())))
                    {
                        try
                        {
                            // A wrong key or a recipient of another kind throws here and falls to
                            // the generic catch below.
                            byte[] content = recipient.getContent(new JceKeyTransEnvelopedRecipient(id.getPrivateKey()).setProvider(this.context.getProvider()));
                            this.keyAlgorithm = new DefaultAlgorithmNameFinder().getAlgorithmName(new ASN1ObjectIdentifier(recipient.getKeyEncryptionAlgOID()));
                            this.decryptionOk = true;
                            this.decryptedLength = content.length;
                            // The fields are set before the sink call, so they already hold the
                            // result while the sink runs.
                            this.sink.writeDecrypted(content, 0, content.length, true);
                            return;
                        }
                        catch (ComponentException e)
                        {
                            // A ComponentException, such as one from the sink, ends the search
                            // rather than counting as a failed key.
                            throw e;
                        }
                        catch (Exception e)
                        {
                            // This key does not open this recipient; the next pair is tried.
                        }
                    }
                }
            }
        }
        // An empty id list is reported apart from ids that all failed.
        if (this.ids.isEmpty())
        {
            throw new ComponentException(10222, "No digital id was specified.");
        }
        throw new ComponentException(10221, "The message could not be decrypted with the digital ids given.");
    }

    /**
     * Any failure in building the holder or matching counts as no match, so that recipient is
     * skipped.
     */
    private static boolean matches(RecipientInformation recipient, X509Certificate certificate)
    {
        try
        {
            return recipient.getRID().match(new JcaX509CertificateHolder(certificate));
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * The file wins when both are set; with neither it returns null and each id's own certificate
     * is used. The MIME decoder accepts line breaks in the Base64 text.
     */
    private X509Certificate recipientCertificate()
    {
        try
        {
            InputStream in = !TextUtil.isEmpty(this.recipientCertFile) ? new FileInputStream(this.recipientCertFile)
                : !TextUtil.isEmpty(this.recipientCert) ? new ByteArrayInputStream(Base64.getMimeDecoder().decode(this.recipientCert)) : null;
            return in == null ? null : (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        catch (Exception e)
        {
            throw new ComponentException(10220, "Unknown crypto error: " + ComponentException.summarize(e));
        }
    }

    /**
     * RC2's key length from its parameter version (RFC 8018 B.2.3): 160 is 40 bits, 120 is 64,
     * 58 is 128; 0 for other ciphers.
     */
    private static int rc2KeyLength(CMSEnvelopedData envelope)
    {
        if (!"1.2.840.113549.3.2".equals(envelope.getEncryptionAlgOID()) || !(envelope.getContentEncryptionAlgorithm().getParameters() instanceof ASN1Sequence))
        {
            return 0;
        }
        // The version is the first element of the parameter sequence; intValueExact throws when it
        // does not fit an int, and versions not listed are returned as they are.
        int version = ASN1Integer.getInstance(((ASN1Sequence) envelope.getContentEncryptionAlgorithm().getParameters()).getObjectAt(0)).intValueExact();
        return version == 160 ? 40 : version == 120 ? 64 : version == 58 ? 128 : version;
    }

    public String getEncryptionAlgorithm()
    {
        return this.encryptionAlgorithm;
    }

    public String getKeyAlgorithm()
    {
        return this.keyAlgorithm;
    }

    public boolean isDecryptionOk()
    {
        return this.decryptionOk;
    }

    public int getDecryptedLength()
    {
        return this.decryptedLength;
    }
}
