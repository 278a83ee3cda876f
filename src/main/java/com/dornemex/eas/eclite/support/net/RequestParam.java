/*
 * One name and value pair for NetSender's query string or form body; a null value is sent as the
 * name with an empty value.
 */
package com.dornemex.eas.eclite.support.net;

// One form parameter of an eclite Request.
public class RequestParam {
    private final String name;
    private final String value;

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
