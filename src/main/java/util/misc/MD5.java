/*
 * Hashes a string's bytes, in the platform default charset, with the JDK's MD5 MessageDigest, and
 * returns either 32 lowercase hex digits or the 16 raw bytes. Any exception, including the one
 * from a null input, is printed and turned into a null result.
 */
package util.misc;

import java.security.MessageDigest;

public class MD5 {

    private static String bytesToHex(MessageDigest md) {
        StringBuilder sb = new StringBuilder();
        for (byte byte0 : md.digest()) {
            // Each byte yields exactly two digits: the sign-extended shift is masked to its high
            // nibble. So 0x0A becomes "0a" and leading zeros are kept.
            sb.append(Integer.toHexString((int) (byte0 >> 4) & 0xf));
            sb.append(Integer.toHexString((int) (byte0 & 0xf)));
        }
        return sb.toString();
    }

    public static String getMD5(String info) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(info.getBytes());
            return bytesToHex(md5);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] getMD5Bytes(String info) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(info.getBytes());
            return md5.digest();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
