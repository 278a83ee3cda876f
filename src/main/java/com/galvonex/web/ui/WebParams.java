/*
 * Serializable set of options for opening a web page, carried between screens as the "WebParams"
 * intent extra. The builder either starts from defaults or rebuilds from an intent. From an intent
 * it takes the serialized object, or reads loose extras when that object is absent. Some getters
 * apply derived rules, mainly for menu visibility and engine forcing.
 */
package com.galvonex.web.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.io.Serializable;

/**
 * Must stay Serializable because WebActivity.start stores it with putExtra and the builder reads
 * it back with getSerializableExtra.
 */
public class WebParams implements Serializable {
    public static final int    NO_RESULT_CODE = -1;

    private RecMessageItem recMsg               = null;
    private int            recMsgAttachIndex    = 0;//消息的第几个附件
    private String        title;
    private boolean       showMenu              = true;
    private String        appId;
    private String        urlParams;
    private String        groupId;
    private boolean       postCloseEvent;           //网页关闭post事件

    /**
     * Boxed so that null means no engine was requested; setForceX5 always stores a definite true
     * or false.
     */
    private Boolean forceX5;

    /**
     * Defaults to NO_RESULT_CODE, which makes WebActivity.start call startActivity instead of
     * startActivityForResult.
     */
    private int startReqCode = NO_RESULT_CODE;

    private boolean disableYzjUserAgent;

    public RecMessageItem getRecMsg() {
        return recMsg;
    }

    public int getRecMsgAttachIndex() {
        return recMsgAttachIndex;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowMenu() {
        // A non-empty appId hides the menu: showMenu true with appId "abc" gives false. Only a
        // null or empty appId lets showMenu decide.
        return showMenu && TextUtils.isEmpty(appId);
    }

    public String getAppId() {
        return appId;
    }

    public String getUrlParams() {
        return urlParams;
    }

    public int getStartReqCode() {
        return startReqCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isPostCloseEvent() {
        return postCloseEvent;
    }

    public Boolean getForceX5() {
        // The urlParams check runs first, so it wins even when appId also matches the next check;
        // if neither matches, the stored value is returned, which may be null.
        if (TextUtils.equals(urlParams, "http://debugtbs.qq.com")) {
            return true;
        }
        if (TextUtils.equals(appId, "10137")) {
            return false;
        }
        return forceX5;
    }

    public boolean isDisableYzjUserAgent() {
        return disableYzjUserAgent;
    }

    @Override
    public String toString() {
        // disableYzjUserAgent is left out of this text.
        return "WebParams{" +
                "recMsg=" + recMsg +
                ", recMsgAttachIndex=" + recMsgAttachIndex +
                ", title='" + title + '\'' +
                ", showMenu=" + showMenu +
                ", appId='" + appId + '\'' +
                ", urlParams='" + urlParams + '\'' +
                ", groupId='" + groupId + '\'' +
                ", postCloseEvent=" + postCloseEvent +
                ", forceX5=" + forceX5 +
                ", startReqCode=" + startReqCode +
                '}';
    }

    public static class WebParamsBuilder {
        /**
         * build returns this same instance rather than a copy, so setter calls made after build
         * still change the returned object.
         */
        private WebParams params;

        public WebParamsBuilder() {
            params = new WebParams();
        }

        public WebParamsBuilder(Intent intent) {
            if (intent.hasExtra("WebParams")) {
                // If the key is present but its value comes back null, a fresh default object is
                // used, so build never returns null.
                params = (WebParams) intent.getSerializableExtra("WebParams");
                if (params == null) {
                    params = new WebParams();
                }
            } else {
                // Only these five fields are read from loose extras; the rest keep their defaults,
                // such as startReqCode at NO_RESULT_CODE and forceX5 at null.
                params = new WebParams();
                params.appId = intent.getStringExtra("appid");
                params.urlParams = intent.getStringExtra("webviewUrl");
                params.title = intent.getStringExtra("titleName");
                params.postCloseEvent = intent.getBooleanExtra("postCloseEvent", false);
                params.showMenu = intent.getBooleanExtra("showMenu", true);
            }
        }

        public WebParamsBuilder setRecMsg(RecMessageItem recMsg) {
            params.recMsg = recMsg;
            return this;
        }

        public WebParamsBuilder setRecMsgAttachIndex(int recMsgAttachIndex) {
            params.recMsgAttachIndex = recMsgAttachIndex;
            return this;
        }

        public WebParamsBuilder setGroup(Group group) {
            // A null group or an empty groupId leaves any groupId set earlier unchanged.
            if (group != null && !TextUtils.isEmpty(group.groupId)) {
                params.groupId = group.groupId;
            }
            return this;
        }

        public WebParamsBuilder setTitle(String title) {
            params.title = title;
            return this;
        }

        public WebParamsBuilder setShowMenu(boolean showMenu) {
            params.showMenu = showMenu;
            return this;
        }

        public WebParamsBuilder setAppId(String appId) {
            params.appId = appId;
            return this;
        }

        public WebParamsBuilder setUrlParams(String urlParams) {
            params.urlParams = urlParams;
            return this;
        }

        public WebParamsBuilder setStartReqCode(int startReqCode) {
            params.startReqCode = startReqCode;
            return this;
        }

        public WebParamsBuilder setForceX5(boolean forceX5) {
            params.forceX5 = forceX5;
            return this;
        }

        public WebParamsBuilder setDisableYzjUserAgent(boolean disableYzjUserAgent) {
            params.disableYzjUserAgent = disableYzjUserAgent;
            return this;
        }

        public String getUrlParams() {
            return params.urlParams;
        }

        public WebParams build() {
            return params;
        }
    }

}
