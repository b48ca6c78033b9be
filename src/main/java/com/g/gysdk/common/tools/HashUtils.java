/*
 * Computes MD5 digests rendered as hex text.
 */
package com.g.gysdk.common.tools;

import java.security.MessageDigest;

public final class HashUtils {

    /**
     * MD5 of the bytes as 32 lower-case hex digits.
     */
    public static String hash(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // "%02x" treats each byte as unsigned and pads it to two digits, so -1 prints as ff
            // and 10 as 0a.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
