/*
 * Turns a text parameter into a single-line Base64 string.
 */
package com.sysavia.danmu.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes request parameter values the way the server expects them: Base64 of the UTF-8 bytes.
 */
public class EncryptionUtils {

    /** A null value (e.g. a uid not read yet) is sent as the empty string. */
    public static String doEncryption(String value) {
        if (value == null) {
            return "";
        }
        // NO_WRAP leaves out the line breaks Base64 would otherwise insert, so the value stays on
        // one line; for example "ab" becomes "YWI=".
        return Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
