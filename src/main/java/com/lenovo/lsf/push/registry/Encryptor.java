package com.lenovo.lsf.push.registry;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the push server's public key (URL-safe Base64 of its X.509 form): encrypts what the
 * engine sends and opens what the server signed with its private key. Texts travel as URL-safe
 * Base64, block by block.
 */
public final class Encryptor {
    /**
     * The same flags both ways: no padding and no line breaks, so the text fits in a URL.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private Encryptor() {
    }

    private static PublicKey publicKey(String key) throws Exception {
        byte[] der = Base64.decode(key, FLAGS);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /**
     * Each block goes through doFinal on its own; the outputs are joined in order.
     */
    private static byte[] run(int mode, PublicKey key, byte[] input, int blockSize) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < input.length; off += blockSize) {
            out.write(cipher.doFinal(input, off, Math.min(blockSize, input.length - off)));
        }
        return out.toByteArray();
    }

    private static int keyBytes(PublicKey key) {
        // Modulus bits rounded up to bytes: 2048 bits give 256, 1024 give 128.
        return (((java.security.interfaces.RSAPublicKey) key).getModulus().bitLength() + 7) / 8;
    }

    public static String encrypt(String key, String text) throws Exception {
        PublicKey pk = publicKey(key);
        // PKCS#1 padding takes 11 bytes of each block: a 2048-bit key holds 245 bytes, so 600
        // bytes of text make 3 blocks and 768 bytes out.
        byte[] data = run(Cipher.ENCRYPT_MODE, pk, text.getBytes("UTF-8"), keyBytes(pk) - 11);
        return Base64.encodeToString(data, FLAGS);
    }

    public static String decrypt(String key, String text) throws Exception {
        PublicKey pk = publicKey(key);
        // Each encrypted block is exactly the key length, 256 bytes for a 2048-bit key.
        byte[] data = run(Cipher.DECRYPT_MODE, pk, Base64.decode(text, FLAGS), keyBytes(pk));
        return new String(data, "UTF-8");
    }
}
