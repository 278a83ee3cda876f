/*
 * Reads meeting-related cloud settings from a server data object into string fields, supplying
 * defaults for missing keys.
 */
package com.galvonex.mixcloud.params;

import org.json.JSONObject;

public class CloudParams {
    /**
     * 是否集成模式
     */
    public String integrationMode;
    
    /**
     * 是否邀请确认
     */
    public String inviteApprove;
    
    /**
     * 显示姓名的样式
     */
    public String contactStyle;
    
    /**
     * 是否启用水印
     */
    public String waterMarkEnable;
    
    /**
     * 邀请设置，非 "0" 的值统一为 "1"
     */
    public String invitation;

    /**
     * Defaults are "0" for integration mode and watermark, "1" for invite approval and "A" for
     * contact style. Invitation collapses to "0" or "1", so "2" becomes "1" and a missing key
     * stays "0".
     */
    public static CloudParams parse(JSONObject data) {
        CloudParams params = new CloudParams();
        String tempInvitation = data.optString("invitation", "0");
        params.integrationMode = data.optString("isIntergrationMode", "0");
        params.inviteApprove = data.optString("isInviteApprove", "1");
        params.contactStyle = data.optString("contactStyle", "A");
        params.waterMarkEnable = data.optString("waterMarkEnable", "0");
        if ("0".equals(tempInvitation)) {
            params.invitation = "0";
        } else {
            params.invitation = "1";
        }
        return params;
    }
}
