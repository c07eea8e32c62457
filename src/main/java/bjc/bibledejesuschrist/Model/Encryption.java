package bjc.bibledejesuschrist.Model;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a text, for example a sign-in account id stored in place of a password.
 */
public class Encryption {

    private String text;

    public Encryption(String text){
        this.text = text;
    }

    /**
     * SHA-256 of the UTF-8 bytes of the text, as 64 lower-case hexadecimal digits.
     */
    public String get_sha256_method_1() {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
