/*
 * Pairs an X.509 certificate with an optional private key; only ids with a key can decrypt, and
 * the string getters read names and serial straight from the certificate.
 */
package PrivoBex;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * A certificate, with its private key when the id is one's own.
 */
public class DigitalId
{
    private X509Certificate certificate;
    private PrivateKey privateKey;

    public DigitalId(X509Certificate certificate, PrivateKey privateKey)
    {
        this.certificate = certificate;
        this.privateKey = privateKey;
    }

    public X509Certificate getCertificate()
    {
        return this.certificate;
    }

    public PrivateKey getPrivateKey()
    {
        return this.privateKey;
    }

    public boolean hasPrivateKey()
    {
        return this.privateKey != null;
    }

    /**
     * RFC 2253 form, as given by getName().
     */
    public String getIssuer()
    {
        return this.certificate.getIssuerX500Principal().getName();
    }

    /**
     * Lower-case hex with no leading zeros or separators, so serial 255 gives ff.
     */
    public String getSerialNumber()
    {
        return this.certificate.getSerialNumber().toString(16);
    }

    public String getSubject()
    {
        return this.certificate.getSubjectX500Principal().getName();
    }
}
