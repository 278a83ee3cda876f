/*
 * Streams a file through commons-codec MD5 and returns 32 uppercase hex characters, or an empty
 * string when reading fails.
 */
package com.galvonex.common.util;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件摘要
 */
public class FileDigestUtils {

    /**
     * 文件的 MD5，十六进制大写；读取失败返回空串
     */
    public static String encryptMD5File2String(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // Passing false to encodeHex gives uppercase, unlike the lowercase output of
            // CryptoUtil, so compare the two ignoring case.
            return new String(Hex.encodeHex(DigestUtils.md5(in), false));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
