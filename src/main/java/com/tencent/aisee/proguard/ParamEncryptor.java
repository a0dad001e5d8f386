package com.tencent.aisee.proguard;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the "data" request parameter with the app's RSA public key (base64 X.509), so that
 * only the feedback server reads it. Text longer than one RSA block is encrypted block by block;
 * the result is the base64 of the joined blocks.
 */
public class ParamEncryptor {

    /**
     * @return the encrypted text, or null without a key or when encryption fails
     */
    public static String encrypt(String data, String publicKey) {
        if (data == null || TextUtils.isEmpty(publicKey)) {
            return null;
        }
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding takes 11 bytes of each block.
            int blockSize = (key.getModulus().bitLength() + 7) / 8 - 11;
            byte[] plain = data.getBytes(Charset.forName("UTF-8"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < plain.length; offset += blockSize) {
                out.write(cipher.doFinal(plain, offset, Math.min(blockSize, plain.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
