/*
 * Wraps streams in AES under one key per installation. getInstance builds the single instance from
 * the application context on its first call, reusing the key in preferences or creating and
 * storing a new one. createEncryptOutputStream writes a fresh IV in the clear and encrypts what
 * follows. createDecryptInputStream reads that IV back and decrypts the rest, so it reads only
 * streams the encrypt side wrote with the same key.
 */
package com.meltavex.meltavex2.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.meltavex.meltavex2.MeltaVex2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts streams with AES under the app's own key, which is made on first use and kept in the app's
 * private preferences. Each encrypted stream starts with its random IV.
 */
public class CryptoManager {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String PREFERENCES = "crypto";
    private static final String PREF_KEY = "key";
    private static final int IV_LENGTH = 16;

    private static CryptoManager instance;

    private final SecretKey key;

    private CryptoManager(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String encodedKey = preferences.getString(PREF_KEY, null);
        if (encodedKey == null) {
            // 32 random bytes give an AES-256 key.
            byte[] keyBytes = new byte[32];
            new SecureRandom().nextBytes(keyBytes);
            encodedKey = Base64.encodeToString(keyBytes, Base64.NO_WRAP);
            // commit writes synchronously, so the key is stored before anything is encrypted with
            // it. Data encrypted under a key that is later lost cannot be decrypted.
            preferences.edit().putString(PREF_KEY, encodedKey).commit();
        }
        key = new SecretKeySpec(Base64.decode(encodedKey, Base64.NO_WRAP), "AES");
    }

    /**
     * Synchronized, so concurrent first calls make one instance and one key.
     */
    public static synchronized CryptoManager getInstance() {
        if (instance == null) {
            instance = new CryptoManager(MeltaVex2.applicationContext);
        }
        return instance;
    }

    /** The returned stream must be closed to write the last block. */
    public OutputStream createEncryptOutputStream(OutputStream outputStream) throws IOException {
        byte[] iv = new byte[IV_LENGTH];
        // A new random IV per stream makes equal plaintexts encrypt differently under the same
        // key.
        new SecureRandom().nextBytes(iv);
        // The IV goes to the underlying stream before the cipher wraps it, so it is stored
        // unencrypted as the first 16 bytes.
        outputStream.write(iv);
        return new CipherOutputStream(outputStream, cipher(Cipher.ENCRYPT_MODE, iv));
    }

    public InputStream createDecryptInputStream(InputStream inputStream) throws IOException {
        byte[] iv = new byte[IV_LENGTH];
        // Consumes exactly the 16 IV bytes and leaves inputStream at the ciphertext. A stream
        // shorter than 16 bytes throws EOFException.
        new DataInputStream(inputStream).readFully(iv);
        return new CipherInputStream(inputStream, cipher(Cipher.DECRYPT_MODE, iv));
    }

    private Cipher cipher(int mode, byte[] iv) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key, new IvParameterSpec(iv));
            return cipher;
        } catch (GeneralSecurityException e) {
            // Cipher setup errors become IOException, so callers handle one exception type.
            throw new IOException(e);
        }
    }
}
