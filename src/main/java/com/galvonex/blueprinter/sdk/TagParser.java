/*
 * Splits a tagged message into a flat list of tokens: each run of plain text gets type 0 and each
 * recognized tag gets the numeric code from tagCode. TreeBuilder decides nesting from these codes,
 * so the two must agree.
 */
package com.galvonex.blueprinter.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagParser {

    public List<Token> tokenize(String msg) {
        List<Token> list = new ArrayList<Token>();
        Pattern pattern = Pattern.compile("<BR>|<C>|</C>|<R>|</R>|<B>|</B>|<F>|</F>|<QR>|</QR>|<PLUGIN>|</PLUGIN>");

        // 现在创建 matcher 对象
        Matcher m = pattern.matcher(msg);
        int start = 0;
        // For "a<B>b</B>" this yields text "a", tag 6, text "b", tag 7. Unrecognized tags such as
        // "<X>" stay inside text runs, and an empty message gives an empty list.
        while (m.find()) {
            if (start != m.start()) {
                list.add(new Token(0, msg.substring(start, m.start())));
            }

            String one = m.group();
            list.add(new Token(tagCode(one), one));
            start = m.end();
        }
        // Emits any text after the last tag, or the whole message when it contains no tags.
        if (start < msg.length()) {
            list.add(new Token(0, msg.substring(start, msg.length())));
        }
        return list;
    }

    private int tagCode(String tag) {
        switch (tag) {
            case "<BR>":
                return 1;
            case "<C>":
                return 2;
            case "</C>":
                return 3;
            case "<R>":
                return 4;
            case "</R>":
                return 5;
            case "<B>":
                return 6;
            case "</B>":
                return 7;
            case "<F>":
                return 8;
            case "</F>":
                return 9;
            case "<QR>":
                return 12;
            case "</QR>":
                return 13;
            case "<PLUGIN>":
                return 14;
            case "</PLUGIN>":
                return 15;
            default:
                return -1;
        }
    }
}
