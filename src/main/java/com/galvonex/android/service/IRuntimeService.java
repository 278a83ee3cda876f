/*
 * One IYzjService giving read access to runtime values: the session token, consumer credentials,
 * user details, host and team settings. Every member is a query without parameters except the two
 * teamParams lookups, which take a key plus either a target class or a starting value.
 */
package com.galvonex.android.service;

import com.galvonex.android.service.base.IYzjService;

import org.json.JSONObject;

/**
 * 运行时信息服务：会话、用户、设备和企业参数
 */
public interface IRuntimeService extends IYzjService {

    boolean isMixedCloud();

    boolean debugAble();

    String networkId();

    String openToken();

    String consumerKey();

    String consumerSecret();

    String userAgent();

    String headerSignature();

    <T> T teamParams(String key, Class<T> clazz);

    <T> T teamParams(String key, T initValue);

    String userId();

    String userName();

    String userHeadUrl();

    String host();

    String oid();

    String eid();

    String jobNo();

    String contactJson();

    JSONObject userInfos();
}
