/*
 * Applies a server response carrying cloud parameters. After checking the success flag, it parses
 * the data into CloudParams, saves and applies the data to team settings, and then refreshes
 * dependent state. getParams returns null until a decodeBody call has succeeded.
 */
package com.galvonex.mixcloud.params;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.ServerEnvConfig;
import com.melvenix.android.data.prefs.EnvironmentType;
import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.event.WorkflowChangedEvent;
import com.melvenix.android.util.EventBusUtils;
import com.galvonex.log.Logger;
import com.galvonex.mixcloud.MixcloudManager;

import org.json.JSONObject;

public class MixcloudParamsParser {
    private CloudParams params;

    public void decodeBody(JSONObject bodyJson) {
        try {
            // success如果为false，表明服务端返回的数据出错了
            if (bodyJson == null || bodyJson.isNull("data") || !bodyJson.optBoolean("success")) {
                return;
            }
            JSONObject dataJson = bodyJson.getJSONObject("data");
            if (dataJson != null) {
                params = CloudParams.parse(dataJson);

                //判断获取的是否是 新的模式
                int newParams = TeamSettings.getIsNewWorkflow();
                Logger.w("asos", "lastNewWorkFlowValue = " + newParams);
                TeamSettings.putString("colleague_data_json", dataJson.toString());
                TeamSettings.applyServerConfig(dataJson);
                int newParams2 = TeamSettings.getIsNewWorkflow();
                Logger.w("asos", "currentNewWorkFlowValue = " + newParams2);
                // The workflow flag is read before and after applyServerConfig.
                // WorkflowChangedEvent is posted only when the new data changed it, e.g. from 0 to
                // 1.
                if (newParams != newParams2) {
                    EventBusUtils.post(new WorkflowChangedEvent());
                }
                // Domains and the environment are refreshed only after the data has been stored
                // and applied to team settings.
                MixcloudManager.getInstance().refreshDomains();
                ServerEnvConfig.switchEnvironment(MelvenixApplication.getContext(), EnvironmentType.getCurrent());

            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, and params may already have been replaced by
            // then.
            Logger.d("MCloudParamsRespParser", "decode bodyJson exception:" + e.getMessage());
        }
    }
        
    public CloudParams getParams(){
        return this.params;
    }
}
