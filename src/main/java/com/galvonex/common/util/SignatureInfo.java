/*
 * Hashes the app's first signing certificate with the named algorithm and formats it as uppercase
 * hex bytes joined by colons. Each getter runs a fresh package lookup and digest.
 */
package com.galvonex.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galvonex.context.AppContextProvider;

import java.security.MessageDigest;

/**
 * 应用签名证书的摘要(十六进制, 冒号分隔); 取不到签名时为空串
 */
public class SignatureInfo {

    public static String getMd5() {
        return digest("MD5");
    }

    public static String getSha1() {
        return digest("SHA1");
    }

    public static String getSha256() {
        return digest("SHA256");
    }

    private static String digest(String algorithm) {
        try {
            Context context = AppContextProvider.getAppContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            // Only signatures[0] is used, so with several signers the others are ignored.
            byte[] hash = MessageDigest.getInstance(algorithm).digest(info.signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                // A colon goes before every byte but the first, so bytes 0x0A and 0xFF give 0A:FF.
                if (builder.length() > 0) {
                    builder.append(':');
                }
                builder.append(String.format("%02X", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
