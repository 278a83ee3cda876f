/*
 * Sorts the given list in place, ignoring case, joins its entries with no separator and returns
 * CryptoUtil's MD5 string of the result, so the caller's list order changes.
 */
package com.galvonex.router.support;

import com.galvonex.common.util.CryptoUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListDigest {
    // 对stringList进行排序
    // 合并stringList每个元素的字符串
    // 对合并后的结果进行MD5加密
    public static String sortedDigest(List<String> stringList) {
        Collections.sort(stringList, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                // Null entries sort before the rest, and StringBuilder appends them as the text
                // "null".
                if (s1 == null) return -1;
                if (s2 == null) return 1;
                return s1.compareToIgnoreCase(s2);
            }
        });

        // Reserves about 28 characters per entry; this only sizes the buffer and does not limit
        // the length.
        StringBuilder builder = new StringBuilder(stringList.size() * 28);
        for (String s : stringList) {
            builder.append(s);
        }

        return CryptoUtil.encryptMD5ToString(builder.toString());
    }
}
