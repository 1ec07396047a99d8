/*
 * Hint text for choosing a private key file path.
 */
package com.tordenix.intellij.util.constants;

public class CustomComponentConstant {
    public static final String IDENTITY_FILE_TIPS = "请选择密钥文件, eg. c:\\Users\\Administrator\\.ssh\\identity ";
}
