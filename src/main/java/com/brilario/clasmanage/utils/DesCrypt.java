package com.brilario.clasmanage.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The password encoding the account server expects at login and password change: DES in ECB mode
 * with PKCS5 padding over the UTF-8 text, keyed with the first 8 bytes of {@link #KEY}, sent as
 * Base64. It is the same encoding and key as the shell's util.DESEncryptTools, since both send to
 * the same login path.
 */
public class DesCrypt {

    private static final String KEY = "YOUR_DES_KEY";

    public String encode(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("DES is not available", e);
        }
    }
}
