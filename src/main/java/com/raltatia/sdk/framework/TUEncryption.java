package com.raltatia.sdk.framework;

import java.security.SecureRandom;

class TUEncryption {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Returns a random hexadecimal string of the given length.
     */
    public static String generateHexString(int length, SecureRandom random) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(HEX[random.nextInt(HEX.length)]);
        }
        return builder.toString();
    }
}
