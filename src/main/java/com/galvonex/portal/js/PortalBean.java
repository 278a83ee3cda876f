/*
 * Holds one portal entry as filled from JSON, with an optional tree of child entries under items.
 * The type string decides behavior. "self-portal" marks the personal portal, whose empty title
 * falls back to a string resource. "third-portal" marks a third-party portal, whose header flag
 * always reads false. Both kinds report true from isIgnoreRememberPortal. The static factories
 * build beans in code: one sets only an id, and the others are third-portal beans with fixed
 * values.
 */
package com.galvonex.portal.js;

import android.text.TextUtils;

import com.melvenix.android.util.ResourceUtils;
import com.mlfjnp.yzj.R;
import com.galvonex.android.service.base.IProguard;
import com.galvonex.request.IProguardKeeper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class PortalBean implements IProguard, IProguardKeeper {
    /**
     * Type strings compared against type; any other value, or null, is neither personal nor
     * third-party.
     */
    private static final String TYPE_THIRD = "third-portal";
    private static final String TYPE_SELF = "self-portal";
    /**
     * 身份标识。
     */
    private String id;
    /**
     * 菜单标题。
     */
    private String title;
    /**
     * 是否显示头部。
     */
    private boolean showHeader;
    /**
     * 菜单所属的标签的显示名。
     */
    private String buName;
    /**
     * 身份类型。
     * SELF: 系统默认身份
     * THIRD: 三方门户
     */
    private String type;
    /**
     * 三方门户的应用id
     */
    public String appId;

    /**
     * 三方门户的地址
     */
    public String thirdUrl;
    /**
     * 是否有权限查看此门户
     */
    private boolean hasPermission = true;
    /**
     * 子菜单列表
     */
    private List<PortalBean> items;

    /**
     * Sets only the id; type stays null, so the bean is neither personal nor third-party, and
     * hasPermission stays true.
     */
    public static PortalBean createNormalBean(String id) {
        PortalBean portal = new PortalBean();
        portal.id = id;
        return portal;
    }

    /**
     * Third-portal bean with a fixed id, title, label and URL, but no appId.
     */
    public static PortalBean createThirdBean() {
        PortalBean portal = new PortalBean();
        portal.id = "123";
        portal.type = TYPE_THIRD;
        portal.title = "知乎Hot";
        portal.buName = "测试";
        portal.thirdUrl = "https://www.zhihu.com/hot";
        return portal;
    }

    /**
     * Third-portal bean whose appId equals its id and which has no URL.
     */
    public static PortalBean createMeetingBean() {
        PortalBean portal = new PortalBean();
        portal.id = "101091433";
        portal.type = TYPE_THIRD;
        portal.title = "智能会议";
        portal.buName = "测试";
        portal.appId = "101091433";
        return portal;
    }

    public static PortalBean createBBXXBean() {
        PortalBean portal = new PortalBean();
        portal.id = "12345";
        portal.type = TYPE_THIRD;
        portal.title = "报表秀秀";
        portal.buName = "测试";
        portal.appId = "10650";
        return portal;
    }

    public static PortalBean createTime1Bean() {
        PortalBean portal = new PortalBean();
        portal.id = "106190001";
        portal.type = TYPE_THIRD;
        portal.title = "时间助手-新建任务";
        portal.buName = "测试";
        portal.appId = "10619";
        // The URL embeds the current time in milliseconds, so each call yields a different URL.
        portal.thirdUrl = "https://www.workbench.example/mywork/mission-creator/" + System.currentTimeMillis() + "?opentype=100";
        return portal;
    }

    public static PortalBean createTime2Bean() {
        PortalBean portal = new PortalBean();
        portal.id = "106190002";
        portal.type = TYPE_THIRD;
        portal.title = "时间助手-新建日程";
        portal.buName = "测试";
        portal.appId = "10619";
        // Same timestamped URL scheme and appId as createTime1Bean, with its own id, title and
        // path.
        portal.thirdUrl = "https://www.workbench.example/mywork/editor/" + System.currentTimeMillis() + "?opentype=100";
        return portal;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBuName(String buName) {
        this.buName = buName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    /**
     * 判断是否忽略记忆当前身份。
     *
     * @return true 忽略；false 不忽略
     */
    public boolean isIgnoreRememberPortal() {
        // True for personal and third-party portals alike; a bean of any other type returns false.
        return isPersonalPortal() || isThirdPortal();
    }

    /**
     * 判断是否是默认的个人身份。
     *
     * @return true 是；false 其他类型身份
     */
    public boolean isPersonalPortal() {
        // TextUtils.equals treats two nulls as equal, but TYPE_SELF is never null, so a null type
        // gives false.
        return TextUtils.equals(this.type, TYPE_SELF);
    }

    /**
     * 判断是否是三方应用门户
     *
     * @return true 是；false 其他类型身份
     */
    public boolean isThirdPortal() {
        return TextUtils.equals(this.type, TYPE_THIRD);
    }

    public String getId() {
        return this.id;
    }

    public String getShowTitle() {
        // Falls back to the resource string only for a personal portal whose title is null or
        // empty; other types return title as it is, even when null.
        if (this.isPersonalPortal() && TextUtils.isEmpty(this.title)) {
            return ResourceUtils.getString(R.string.portal_personal);
        } else {
            return this.title;
        }

    }

    /**
     * 获取是否显示头部。此字段在三方应用门户时一直显示为false.
     *
     * @return true 显示，false 不显示
     */
    public boolean isShowHeader() {
        // The third-party type overrides the stored flag.
        if (this.isThirdPortal()) {
            return false;
        }
        return this.showHeader;
    }

    /**
     * 获取门户身份类型
     *
     * <p>
     * "self-portal"		系统默认身份
     * "third-portal"		三方应用
     *
     * @return 返回门户身份类型
     */
    public String getType() {
        return this.type;
    }

    public String getBuName() {
        return this.buName;
    }

    /**
     * Reads true unless set false, since the field starts true; the class has a no-arg
     * constructor, so a Gson parse that lacks the key keeps that default.
     */
    public boolean isHasPermission() {
        return this.hasPermission;
    }

    public List<PortalBean> getItems() {
        // The list is created on the first call and kept, so additions to the returned list stay
        // in the bean.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        return this.items;
    }

    /**
     * 是否含有子节点
     */
    public boolean hasChild() {
        // Reads the field directly, so it is false when items is null and when it is empty;
        // calling getItems first does not change the answer.
        return !CollectionUtils.isEmpty(this.items);
    }

    @Override
    public String toString() {
        return "PortalBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", showHeader=" + showHeader +
                ", buName='" + buName + '\'' +
                ", type='" + type + '\'' +
                ", appId='" + appId + '\'' +
                ", thirdUrl='" + thirdUrl + '\'' +
                ", hasPermission=" + hasPermission +
                ", items=" + items +
                '}';
    }
}
