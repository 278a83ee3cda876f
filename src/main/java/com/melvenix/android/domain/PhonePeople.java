/*
 * Holds one contact's name and phone number, and derives from them a digits-only number for
 * matching entries and a one-letter key for grouping a list.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * 手机通讯录中的一个联系人（一个号码一条）
 */
public class PhonePeople implements Serializable {
    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * 只留数字并去掉 86 国家码，"+86 138-0000-0001" 与 "13800000001" 视为同一号码
     */
    public String getNumberFixed() {
        // Every non-digit is dropped, so "+86 138-0000-0001" becomes "8613800000001"; a null
        // number gives an empty string.
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        // Only a 13-digit string starting with 86 loses its prefix: "8613800000001" becomes
        // "13800000001", while an 11-digit number is kept as it is.
        if (digits.length() == 13 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }

    /**
     * 列表分组用的首字母，不是字母的归到 "#"
     */
    public String getSortLetter() {
        char c = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        // A character that is not A to Z after upper-casing, such as a Chinese character, goes to
        // "#", as do null and empty names.
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
