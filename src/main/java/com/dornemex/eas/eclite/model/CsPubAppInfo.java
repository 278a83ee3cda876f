/*
 * Serializable holder for a service public account's settings and the chosen service person.
 */
package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * 应用关联的客服公众号信息
 */
public class CsPubAppInfo implements Serializable {

    //1 启用客服
    public int fUseService;
    public String fSerPubID;
    public String fSerPubKey;
    public String eventData;
    public boolean fConfig;
    //选中的客服人员
    public PersonDetail fSerPubPersonDetail;
}
