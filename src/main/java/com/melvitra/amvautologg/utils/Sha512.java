package com.melvitra.amvautologg.utils;

import com.google.common.base.Charsets;
import com.google.common.io.BaseEncoding;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This class converts clear text to hash.
 */
public final class Sha512 {

    private Sha512() {
        throw new UnsupportedOperationException();
    }

    /**
     * Converts the given string to a lowercase hex SHA-512 hash.
     *
     * @param messages String which should be converted
     * @return SHA-512 hash of the given message.
     */
    public static String hash(String messages) {
        try {
            final MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.update(messages.getBytes(Charsets.UTF_8));
            return convertToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    private static String convertToHex(byte[] digest) {
        return BaseEncoding.base16().encode(digest).toLowerCase();
    }

}
