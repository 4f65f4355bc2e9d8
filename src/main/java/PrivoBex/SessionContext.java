/*
 * Creates one BouncyCastle provider per context at construction and hands out that same instance
 * on every call.
 */
package PrivoBex;

import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * What the decoding stages of one session share: the cryptographic provider, BouncyCastle.
 */
public class SessionContext
{
    private Provider provider = new BouncyCastleProvider();

    public Provider getProvider()
    {
        return this.provider;
    }
}
