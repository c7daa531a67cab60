package se.simbio.encryption;

/**
 * Plain stand-in for Encryption of the simbiose Encryption library (se.simbio.encryption), which
 * no registry serves; written from its caller AESHelper, with only the members it calls. It holds
 * no cipher, no encoder and no decoder: every answer is null, so the app's hidden strings stay
 * hidden.
 */
public class Encryption {

    public static Encryption getDefault(String key, String salt, byte[] iv) {
        return new Encryption();
    }

    public String encryptOrNull(String data) {
        return null;
    }

    public String decryptOrNull(String data) {
        return null;
    }
}
