package com.qiniu.android.utils;

import java.io.UnsupportedEncodingException;

/**
 * 处理String的工具类
 */
public final class StringUtils {

    /**
     * Quotes each value and separates them with commas, e.g. {x, y} gives "x","y". Needs at least
     * one element, because the first one is read to size the buffer.
     */
    public static String joinQuoted(final String[] pValues) {
        final int count = pValues.length;
        // Capacity guess only: every value is assumed as long as the first, plus two quotes and a
        // comma; e.g. first "ab" with 3 values gives 15.
        final int length = (pValues[0].length() + 3) * count;
        final StringBuilder sb = new StringBuilder(length);

        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('"').append(pValues[i]).append('"');
        }
        return sb.toString();
    }
    /**
     * A null array gives null. A null element is skipped but keeps its delimiter, e.g. {"a", null,
     * "b"} with ";" gives "a;;b".
     */
    public static String join(final String[] pValues, final String delimiter) {
        if(pValues == null) {
            return null;
        }
        int count = pValues.length;
        int length = (delimiter==null || delimiter.equals(""))?0:delimiter.length();
        length *= count;
        // Capacity estimate only; a null first element is counted as 16 characters.
        length += count==0?0:(pValues[0]==null?16:pValues[0].length())*count;
        StringBuilder sb = new StringBuilder(length);

        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(delimiter);
            }
            // null 元素不输出
            if(pValues[i]==null) {
                continue;
            } else {
                sb.append(pValues[i]);
            }
        }
        return sb.toString();
    }
    
    /**
     * UTF-8 is always supported on the Java platform, so the catch is not reached in practice.
     */
    public static byte[] toUtf8Bytes ( String s ) {
    	try {
			return s.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
    }

}
