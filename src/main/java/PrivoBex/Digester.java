/*
 * Wraps MessageDigest and maps the driver's names to JCA names: sha1 becomes SHA-1 and the rest
 * are upper-cased, so md5 becomes MD5 and sha-256 becomes SHA-256. An unknown name throws from the
 * constructor.
 */
package PrivoBex;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A message digest by name: md5, sha1, sha-224, sha-256, sha-384, sha-512.
 */
class Digester
{
    private MessageDigest digest;

    Digester(String name) throws NoSuchAlgorithmException
    {
        this.digest = MessageDigest.getInstance(name.equalsIgnoreCase("sha1") ? "SHA-1" : name.toUpperCase());
    }

    public void reset()
    {
        this.digest.reset();
    }

    public void updateAll(byte[] data)
    {
        this.digest.update(data);
    }

    public void update(byte[] data, int offset, int length)
    {
        this.digest.update(data, offset, length);
    }

    /**
     * MessageDigest.digest also resets, so the object can be reused.
     */
    public byte[] digest()
    {
        return this.digest.digest();
    }
}
