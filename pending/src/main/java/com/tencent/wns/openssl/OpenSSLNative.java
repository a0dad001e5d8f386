/*
 * Performs an elliptic-curve Diffie-Hellman key exchange, either through native methods or through
 * the Java EC provider, chosen by nativeEnabled. The caller first calls generatePublicKey, which
 * on the Java path creates an EC key pair, keeps its private half in this instance and returns the
 * encoded public key. The caller then calls computeSharedKey, which combines the peer's encoded
 * public key with that stored private key into the shared secret. Both methods log failures and
 * return null instead of throwing. On the native path each call first goes through ensureLoaded.
 */
package com.tencent.wns.openssl;

import android.os.Build;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;

import lib.common.util.text.StringUtils;
import lib.module.extra.log.DebugLog;

public class OpenSSLNative
{
    public static final String TAG = "OpenSSLNative";
    /**
     * Volatile so that a load result written by one thread is seen by other threads calling
     * ensureLoaded.
     */
    public static volatile boolean nativeLoaded = false;
    /**
     * Selects the native or the Java path in both key methods and in finalize.
     */
    public static boolean nativeEnabled;
    /**
     * Written by the Java path of generatePublicKey; the Java path of computeSharedKey needs it,
     * so the two calls must happen in that order on the same instance.
     */
    public PrivateKey privateKey;

    public long nativeContext;

    static
    {
        initOpenSSL();
    }

    /**
     * Catching Throwable keeps a failure here from breaking the static initializer; this method
     * itself never sets nativeLoaded to true.
     */
    public static void initOpenSSL()
    {
        try
        {
            DebugLog.info(TAG, "use java EC Algorithm. Build.VERSION.SDK_INT:" +Build.VERSION.SDK_INT);
        }
        catch (Throwable e)
        {
            DebugLog.error(TAG, "load wns_en failed", e);
            nativeLoaded = false;
        }
    }

    /**
     * Retries initOpenSSL at most once per call, then reports whatever the flag holds.
     */
    public static boolean ensureLoaded()
    {
        if (!nativeLoaded)
        {
            initOpenSSL();
        }
        return nativeLoaded;
    }

    public static native void native_init();

    @Override
    public void finalize()
    {
        DebugLog.info(TAG, "finalize");
        // The native release is called only when the native path is enabled.
        if (nativeEnabled)
            release();
    }

    private native byte[] generatePubKey(String spec);

    public byte[] generatePublicKey(String spec)
    {
        byte[] pubKey = null;
        if (nativeEnabled)
        {
            if (ensureLoaded())
            {
                 pubKey = generatePubKey(spec);
            }
        }
        else
        {
            try
            {
                KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
                
                SecureRandom secureRandom = new SecureRandom();
                // CURVE_SIZE asks the provider for a 256-bit curve.
                kpg.initialize(CURVE_SIZE, secureRandom);
                KeyPair kp = kpg.generateKeyPair();
                
                privateKey = kp.getPrivate();
                // The X.509-encoded form is what computeSharedKey parses with X509EncodedKeySpec
                // on the receiving side.
                pubKey = kp.getPublic().getEncoded();
                
            }
            catch (NoSuchAlgorithmException e)
            {
            	DebugLog.error(TAG, "generatePubKeyPro, NoSuchAlgorithmException", e);
            }
            catch (Exception e)
            {
            	DebugLog.error(TAG, "generatePriKeyPro, Exception", e);
            }
           
        }
        // A null key is logged as size 0.
        DebugLog.info(TAG, StringUtils.builder("get pubKey, size = ").append(pubKey == null ? 0 : pubKey.length).toString());
        return pubKey;
    }

    private native byte[] generatePriKey(byte[] pub, String spec);

    private native void release();

    public byte[] computeSharedKey(byte[] pub, String spec)
    {
        byte[] pubKey = null;
        if (nativeEnabled)
        {
            if (ensureLoaded())
            {
                // On this path the native call returns the shared secret itself.
                pubKey = generatePriKey(pub, spec);
            }
        }
        else
        {
            try
            {
                KeyFactory kf = KeyFactory.getInstance("EC");
                X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(pub);

                PublicKey publicKey = kf.generatePublic(x509KeySpec);

                KeyAgreement ka = KeyAgreement.getInstance("ECDH");
                ka.init(privateKey);
                // Passing true marks the only phase, since there are just two parties.
                ka.doPhase(publicKey, true);

                // For a 256-bit curve the raw secret is 256 / 8 = 32 bytes.
                pubKey = ka.generateSecret();
            }
            catch (InvalidKeySpecException e)
            {
           	    DebugLog.error(TAG, "generatePriKeyPro, InvalidKeySpecException", e);          	
            }
            catch (InvalidKeyException e)
            {
           	    DebugLog.error(TAG, "generatePriKeyPro, InvalidKeyException", e);  
            }
            catch (NoSuchAlgorithmException e)
            {
           	    DebugLog.error(TAG, "generatePriKeyPro, NoSuchAlgorithmException", e);  
            }
            catch (Exception e)
            {
           	    // Any other failure, including a missing private key, ends here and the method
           	    // returns null.
           	    DebugLog.error(TAG, "generatePriKeyPro, Exception", e);
            }
        }
        
        DebugLog.info(TAG, StringUtils.builder("get sharedKey, size = ").append(pubKey == null ? 0 : pubKey.length).toString());
        
        return pubKey;
    }

    private static final int CURVE_SIZE = 256;
}
