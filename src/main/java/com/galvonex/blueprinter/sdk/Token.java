package com.galvonex.blueprinter.sdk;

/**
 * One piece of a print message: text (type 0) or a tag (its tag code).
 */
public class Token {

    private final int type;
    private final String value;

    public Token(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
