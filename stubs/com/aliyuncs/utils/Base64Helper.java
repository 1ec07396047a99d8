// Stand-in for the cloud SDK's Base64 helper.
package com.aliyuncs.utils;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

public class Base64Helper {
    public static String decode(String value, String charset) throws UnsupportedEncodingException {
        return new String(Base64.getDecoder().decode(value), charset);
    }
}
