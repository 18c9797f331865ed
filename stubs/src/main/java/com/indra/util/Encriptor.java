// Stand-in of an outside library (no registry serves it): the token encryption of the stored statement
// password. Real AES encryption with the JDK; written from its callers (004_meltenix ExtractoEmail).
package com.indra.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a short text into a printable token and back: AES-GCM with a random nonce, the key derived
 * (SHA-256) from the system property {@code encriptor.clave}. A token is Base64 of nonce + ciphertext.
 * {@code decryptToken(encryptToken(x))} gives x; a null token gives null.
 */
public class Encriptor {
    private static final int NONCE = 12;
    private static final SecureRandom AZAR = new SecureRandom();

    private final SecretKeySpec clave;

    public Encriptor() {
        try {
            byte[] k = MessageDigest.getInstance("SHA-256").digest(
                    System.getProperty("encriptor.clave", "extractos-banca-internet").getBytes(StandardCharsets.UTF_8));
            clave = new SecretKeySpec(Arrays.copyOf(k, 16), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String encryptToken(String texto) {
        if (texto == null)
            return null;
        try {
            byte[] nonce = new byte[NONCE];
            AZAR.nextBytes(nonce);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, clave, new GCMParameterSpec(128, nonce));
            byte[] cifrado = c.doFinal(texto.getBytes(StandardCharsets.UTF_8));
            byte[] todo = new byte[NONCE + cifrado.length];
            System.arraycopy(nonce, 0, todo, 0, NONCE);
            System.arraycopy(cifrado, 0, todo, NONCE, cifrado.length);
            return Base64.getEncoder().encodeToString(todo);
        } catch (Exception e) {
            throw new IllegalStateException("No se pudo cifrar", e);
        }
    }

    public String decryptToken(String token) {
        if (token == null)
            return null;
        try {
            byte[] todo = Base64.getDecoder().decode(token.trim());
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, clave, new GCMParameterSpec(128, todo, 0, NONCE));
            return new String(c.doFinal(todo, NONCE, todo.length - NONCE), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("Token no valido", e);
        }
    }
}
