package com.talvenia.drawing.utilities;

import com.brarilix.lib.enctyption.AESHelper;

/**
 *  Main class used to store keys and other information
 */
public final class Config extends AESHelper {

    public static final String CryptPackage = "oViPytIv7bRGls28achvSd3aN1JNB4AJueQIoSJJdHq5+7Mhy4U3DXpd+27zOiyT\n";
    public static final String CryptServerUrl = "P7fw36WSwUCXTyOEa/sKB4JsgOGZxz1BBuJAB/rbRCY=\n";
    public static final String CryptMoreAppsUrl = "P7fw36WSwUCXTyOEa/sKB4JsgOGZxz1BBuJAB/rbRCY=\n";

    /**
     * Decrypted once, when the class is first loaded. The server and more-apps values come from
     * identical ciphertext, so both fields end up equal. The system property drawing.server.url,
     * when set, takes the place of both.
     */
    public static String ServerUrl = System.getProperty("drawing.server.url", decrypt(CryptServerUrl));
    public static String ServerMoreAppsUrl = System.getProperty("drawing.server.url", decrypt(CryptMoreAppsUrl));
    public static String PackageNameOriginal = decrypt(CryptPackage);
}
