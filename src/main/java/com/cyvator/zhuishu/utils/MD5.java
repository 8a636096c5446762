/*
 * Computes MD5 hex digests of UTF-8 strings, which are used for request signatures and cache file
 * names. It also turns Base64 chapter text back into a string.
 */
package com.cyvator.zhuishu.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要与章节正文解码
 */
public class MD5 {

    /**
     * 字符串（UTF-8）的 32 位十六进制 MD5。type 为 1 时小写（请求签名 NetParams.getKey 等都用 1），其他值大写。
     */
    public static String get32bitsMD5(String text, int type) {
        String hex = md5(text);
        return type == 1 ? hex : hex.toUpperCase();
    }

    /**
     * 字符串（UTF-8）的 32 位小写十六进制 MD5
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte becomes two hex digits, high nibble first. Masking with 0xF drops the
                // sign, so byte -1 gives "ff" and 0x0A gives "0a" with its leading zero kept.
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 章节下载（/zd/<书籍ID>.json）里每章的 txt 是正文 UTF-8 字节的 Base64，此处还原为正文。
     */
    public static String DecipheringArtical(String text) {
        // Base64.DEFAULT accepts line breaks in the input; malformed Base64 makes decode throw
        // IllegalArgumentException.
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
