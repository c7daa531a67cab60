/*
 * Wraps the Encryption library in static helpers that build an Encryption from the shared key,
 * secret and sizeData fields on each call. Each helper also stores its latest result in the shared
 * static encrypted or decrypted field, so concurrent callers overwrite each other's value.
 */
package com.brarilix.lib.enctyption;

import se.simbio.encryption.Encryption;

public class AESHelper {

    public static final String CryptKey = "YOUR_CRYPT_KEY";
    public static final String CryptSecret = "YOUR_CRYPT_SECRET";
    public static String encrypted, decrypted;

    public static String key = CryptKey;
    public static String secret = CryptSecret;
    /**
     * This 16-byte array is passed as the third argument to every Encryption.getDefault call,
     * after key and secret.
     */
    public static byte[] sizeData = new byte[16];

    public static String decrypt(String txt){
        // decryptOrNull yields null when the text cannot be decrypted, and that null is also
        // stored in decrypted.
        decrypted = Encryption.getDefault(key, secret, sizeData).decryptOrNull(txt);
        return decrypted;
    }

    public static String encrypt(String txt){
        encrypted = Encryption.getDefault(key, secret, sizeData).encryptOrNull(txt);
        return encrypted;
    }

    public static String multiDecrypted(String line1, String line2, String line3) {
        Encryption encryption = Encryption.getDefault(key, secret, sizeData);
        // The three lines are decrypted separately and joined in order. A line that fails to
        // decrypt gives null, which string concatenation turns into the text "null" in the joined
        // result.
        decrypted = encryption.decryptOrNull(line1) +
                encryption.decryptOrNull(line2) +
                encryption.decryptOrNull(line3);
        return decrypted;
    }

}
