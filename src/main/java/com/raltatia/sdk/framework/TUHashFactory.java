/*
 * Derives hexadecimal identifiers for files from a CRC32 of their contents. The checksum string
 * can be wrapped with two keys. shuffleBits then rotates each byte right by its index and inverts
 * it, and the result is SHA-256 hashed into hex. getSalt lowercases the digest, while
 * createFileHash keeps it uppercase.
 */
package com.raltatia.sdk.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.zip.CRC32;

class TUHashFactory
{
    private static final String TAG = "HashFactory";

    /**
     * returns CRC32 checksum of a file as a HEX
     */
    private static String computeCRC32(File file)
    {
        FileInputStream inputStream = null;
        // "0" is returned when the file is missing or unreadable, so such files still hash to a
        // fixed value.
        String result = "0";
        try
        {
            inputStream = new FileInputStream(file);
            try
            {
                CRC32 checksum = new CRC32();

                int cnt;
                byte[] buffer = new byte[65536];
                while ((cnt = inputStream.read(buffer)) != -1)
                    checksum.update(buffer, 0, cnt);

                // The checksum is written as eight zero-padded lowercase hex digits; for example,
                // 0x1A2B gives 00001a2b.
                result = String.format("%08x", checksum.getValue());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (FileNotFoundException e)
        {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low,
                    TAG,
                    "Error find file: " + file.getPath(),
                    e);
        }
        catch (Exception e)
        {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low,
                    TAG,
                    "Exception while accessing file: " + file.getPath(),
                    e);
        }
        finally
        {
            TUUtilityFunctions.ioStreamSafeClose(inputStream);
        }

        return result;
    }

    /**
     * returns a salted identifier for a file
     */
    public static String getSalt(File file, String appKey, String apiKey)
    {
        String salt = appKey + computeCRC32(file) + apiKey;

        salt = sha256HashAString(shuffleBits(salt.getBytes(Charset.forName("UTF-8"))));
        // sha256HashAString returns null when hashing fails, and that null passes straight
        // through.
        return (salt != null) ? salt.toLowerCase() : salt;
    }

    /**
     * returns a string identifier for a file
     */
    public static String createFileHash(File file)
    {
        String crc = computeCRC32(file);

        crc = sha256HashAString(shuffleBits(crc.getBytes(Charset.forName("UTF-8"))));

        return crc;
    }

    private static byte[] shuffleBits(byte[] bytes)
    {
        byte[] returned = new byte[bytes.length];

        // Empty input yields a one-element array rather than an empty one.
        if (bytes.length == 0)
        {
            returned = new byte[1];
        }
        else
        {

            for (int i = 0; i < bytes.length; i++)
            {
                // Worked byte: at index 1 the value 0x01 rotates to 0x80, and inversion then gives
                // 0x7F. At index 0 the rotation leaves the byte unchanged, so only the inversion
                // applies.
                returned[i] = (byte) ~rightRotateBits(bytes[i], i);
            }
        }
        return returned;
    }

    public static byte rightRotateBits(byte value, int shift)
    {
        // Shifts of 8 or more in magnitude are reduced modulo 8, so a shift of 9 acts as 1.
        // Smaller shifts are used as given.
        if ((shift >= 8) || (shift <= -8))
        {
            shift = shift % 8;
        }
        return (byte) ((value << 8 - shift) | (value >> shift));
    }

    public static String sha256HashAString(byte[] bytes)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(bytes);
            // Each of the 32 digest bytes becomes two uppercase hex digits, giving 64 characters.
            StringBuilder hexString = new StringBuilder(hash.length * 2);
            for (byte b : hash)
                hexString.append(String.format("%02X", b));
            return hexString.toString();
        }
        catch (Exception e)
        {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.high,
                    TAG,
                    "Error in hashAString()",
                    e);
            return null;
        }
    }

}
