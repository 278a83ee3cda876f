/*
 * decode reads nothing, so callers see only the envelope's success flag and error.
 */
package com.dornemex.eas.eclite.support.net;

import org.json.JSONObject;

/**
 * 只关心成功与否和错误信息的应答; 需要 data 的应答继承它并读取
 */
public class ServerResponse extends Response {

    @Override
    protected void decode(JSONObject json) throws Exception {
    }
}
