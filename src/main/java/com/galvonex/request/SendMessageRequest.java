/*
 * Posts a group id, the message ids joined by commas, and optional text to the conversation send
 * path. No listener is passed, and the answer text is returned unparsed.
 */
package com.galvonex.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 发消息到群组: 逐条转发 msgIds 的消息, 有 content 时再发一条文字
 */
public class SendMessageRequest extends PureJSONRequest<String> {

    private final String groupId;
    private final List<String> msgIds;
    private final String content;

    public SendMessageRequest(String groupId, List<String> msgIds, String content) {
        // The listener argument is null, and this constructor does not accept one.
        super(UrlUtils.nm("xuntong/ecLite/convers/v2/send"), null);
        this.groupId = groupId;
        this.msgIds = msgIds;
        this.content = content;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("groupId", groupId);
        // For ["m1","m2"] this gives "m1,m2"; an empty list gives an empty string.
        json.put("msgIds", String.join(",", msgIds));
        // A null content removes the key from the body, so no text entry is sent.
        json.put("content", content);
        return json.toString();
    }

    @Override
    protected String parse(String data) throws ParseException {
        return data;
    }
}
