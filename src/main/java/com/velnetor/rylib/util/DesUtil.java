/*
 * Encrypts a string with DES in ECB mode with PKCS5 padding and returns the ciphertext as Base64
 * through this package's Base64 helper. Any GeneralSecurityException becomes a null result.
 */
package com.velnetor.rylib.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Description:DES加密（DES/ECB/PKCS5Padding，密钥取前8个字节，结果Base64）
 */
public class DesUtil {

    /**
     * @return Base64密文，加密失败时为null
     */
    public static String encrypt(String plain, String key) {
        try {
            // DESKeySpec uses the first 8 bytes of the UTF-8 key; a shorter key throws
            // InvalidKeyException, which the method returns as null.
            DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            // PKCS5 padding always adds 1 to 8 bytes, so a 5-byte plaintext gives 8 bytes of
            // ciphertext.
            return Base64.encode(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
