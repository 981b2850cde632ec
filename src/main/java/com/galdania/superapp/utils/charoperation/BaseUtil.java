/*
 * Decodes Base64 text into a UTF-8 string; Android's decoder throws IllegalArgumentException when
 * the text is not valid Base64.
 */
package com.galdania.superapp.utils.charoperation;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class BaseUtil {

    /**
     * Base64 text to the UTF-8 string it encodes.
     */
    public static String decodeBase64(String str) {
        return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
