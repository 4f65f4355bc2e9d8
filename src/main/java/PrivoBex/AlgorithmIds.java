/*
 * Normalizes an algorithm name by trimming, lowercasing and dropping dashes, then cutting at
 * "with": "SHA256withRSA" becomes "sha256", while a "with" at position 0 is kept.
 */
package PrivoBex;

/**
 * Names of signature algorithms in one form: "sha256", "SHA-256", "sha256WithRSAEncryption" and
 * "SHA256withRSA" all name the digest, lowercased without dashes; RSA alone is "rsa".
 */
class AlgorithmIds
{
    public static String normalize(String algorithm)
    {
        String a = algorithm.trim().toLowerCase().replace("-", "");
        int with = a.indexOf("with");
        return with > 0 ? a.substring(0, with) : a;
    }
}
