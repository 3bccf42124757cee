// Stand-in for the vendor SDK's common.utils.RSAUtil: builds an RSA public key from its text form
// "<modulus>\n<exponent>" (decimal numbers, any surrounding blanks) and encrypts with it; the
// cipher text is Base64.
package com.tuya.smart.android.common.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RSAUtil {
    private static final String DEFAULT_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static PublicKey publicKey;

    public static PublicKey generateRSAPublicKey(String name, String keyText) throws GeneralSecurityException {
        String[] parts = keyText.trim().split("\\s+");
        if (parts.length != 2) {
            throw new GeneralSecurityException("bad public key");
        }
        try {
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(parts[0]), new BigInteger(parts[1]));
            publicKey = KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (NumberFormatException e) {
            throw new GeneralSecurityException("bad public key", e);
        }
        return publicKey;
    }

    public static String encrypt(String data) throws GeneralSecurityException {
        return encrypt(DEFAULT_TRANSFORMATION, data);
    }

    public static String encrypt(String transformation, String data) throws GeneralSecurityException {
        if (publicKey == null) {
            throw new GeneralSecurityException("no public key");
        }
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}
