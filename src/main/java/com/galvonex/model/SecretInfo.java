/*
 * Reads one department's secrecy settings from a JSONObject into public fields, all in the
 * constructor.
 */
package com.galvonex.model;

import org.json.JSONObject;

/**
 * 部门的保密设置：隐藏方式与被隐藏的人、可见范围与可查看的人，及保密开关
 */
public class SecretInfo {
    public String hidetype;
    public String hidePerson;
    public String visitype;
    public String visiPerson;
    public boolean isSecret;
    public boolean msgNew;
    public boolean isFeeStart;

    public SecretInfo(JSONObject json) {
        // Missing keys do not throw: optString and optBoolean fall back to their defaults, so an
        // absent flag reads as false.
        hidetype = json.optString("hidetype");
        hidePerson = json.optString("hidePerson");
        visitype = json.optString("visitype");
        visiPerson = json.optString("visiPerson");
        isSecret = json.optBoolean("isSecret");
        msgNew = json.optBoolean("msgNew");
        isFeeStart = json.optBoolean("isFeeStart");
    }
}
