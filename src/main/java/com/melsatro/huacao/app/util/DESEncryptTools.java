package com.melsatro.huacao.app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The password encoding the account server expects at login: DES in ECB mode with PKCS5 padding
 * over the UTF-8 text, keyed with the first 8 bytes of the given key (at least 8 bytes), sent as
 * Base64.
 */
public class DESEncryptTools {

    public static String encrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (java.security.InvalidKeyException e) {
            throw new IllegalArgumentException("a DES key needs at least 8 bytes", e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("DES is not available", e);
        }
    }
}
