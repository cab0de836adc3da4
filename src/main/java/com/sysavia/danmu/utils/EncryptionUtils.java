package com.sysavia.danmu.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes request parameter values the way the server expects them: Base64 of the UTF-8 bytes.
 */
public class EncryptionUtils {

    public static String doEncryption(String value) {
        return Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
