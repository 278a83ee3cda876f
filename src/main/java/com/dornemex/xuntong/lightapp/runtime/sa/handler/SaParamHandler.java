/*
 * Four navigation-bar setters plus a default handle that routes JSON params to one of them by the
 * type field and answers the response. For title, color and style the reply is sent here; for menu
 * it is left to setMenuConfig.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.handler;

import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse;

import org.json.JSONObject;

/**
 * 小程序导航栏的设置，由 DelegatingOperation 按参数中的 type 分派
 */
public interface SaParamHandler {

    void setTitle(String title);

    void setNavigationBarColor(String style, String color);

    void setNavigationStyle(String style);

    void setMenuConfig(JSONObject extra, OperationResponse callback);

    /**
     * type 为 title、color、style 时设置后即回成功；menu 的应答交给 setMenuConfig
     */
    default void handle(JSONObject params, OperationResponse resp) {
        // optString gives an empty string for a missing type, which falls to default and fails
        // with unknown type: followed by nothing.
        switch (params.optString("type")) {
            case "title":
                setTitle(params.optString("title"));
                break;
            case "color":
                setNavigationBarColor(params.optString("style"), params.optString("color"));
                break;
            case "style":
                setNavigationStyle(params.optString("style"));
                break;
            case "menu":
                // The whole params object, not a sub-field, is passed as extra, and the handler
                // must answer resp itself.
                setMenuConfig(params, resp);
                return;
            default:
                resp.fail("unknown type: " + params.optString("type"));
                return;
        }
        // Reached only for title, color and style; any missing field arrives at the setter as an
        // empty string.
        resp.success(null);
    }
}
