package com.qiniu.android.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 转 Base64 
 */
public final class Base64Utils {
    
    /**
     * Returns null only if UTF-8 were unsupported.
     */
    public static String encodeString ( String orig ) {
        String encoded = null;
        byte[] buf;
        try {
            buf = orig.getBytes("utf-8") ;
            encoded = encodeBytes( buf );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace() ;
        }
        return encoded;
    }
    
    /**
     * URL-safe alphabet ('-' and '_') with no line breaks; decodeString must use the same flags to
     * read it back.
     */
    public static String encodeBytes ( byte[] buf ) {
        return Base64.encodeToString( buf, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static byte[] decodeString ( String base64Orig ) {
        return Base64.decode( base64Orig, Base64.URL_SAFE|Base64.NO_WRAP);
    }
}
