/*
 * Carries the portal list payload parsed from JSON: the entries, the selected id, a default id, a
 * list version flag and a cache key. When the selected id is not usable, getSelectedPortalIfError
 * picks the first entry and walks down its first children past entries the user lacks permission
 * for. getSelectedTitleIfError turns that pick into a display title.
 */
package com.galvonex.portal.js.operation;

import com.melvenix.android.util.ResourceUtils;
import com.galvonex.android.service.base.IProguard;
import com.galvonex.portal.js.PortalBean;

import io.agora.rtc.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class SetPortalListData implements IProguard {
    /**
     * 身份列表。
     */
    private List<PortalBean> items;
    /**
     * 当前选中的身份id。
     */
    private String selected;
    /**
     * 默认选中的身份id
     */
    private String defaultPortalId;

    /**
     * Values for portalType. TYPE_NEW is the field's initial value, which a Gson parse keeps when
     * the JSON omits the key.
     */
    public static final int TYPE_OLD = 0;
    public static final int TYPE_NEW = 1;
    /**
     * 0：老版应用的身份切换；1：新版应用的身份切换
     */
    private int portalType = TYPE_NEW;
    /**
     * 门户缓存 key
     */
    private String portalCacheKey;

    public void setItems(List<PortalBean> items) {
        this.items = items;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    /**
     * Never returns null: a missing list is replaced by an empty one that is kept. Callers such as
     * PortalListPopup.bindData edit this same list.
     */
    public List<PortalBean> getItems() {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        return this.items;
    }

    public String getSelected() {
        return this.selected;
    }

    public String getDefaultPortalId() {
        return defaultPortalId;
    }

    public int getPortalType() {
        return portalType;
    }

    /**
     * 若选中的身份错误，返回第一个可选身份。
     * <p>
     * 若没有身份数据，返回null。
     *
     * @return 第一个可选身份或null
     */
    public PortalBean getSelectedPortalIfError() {
        // CollectionUtils.isEmpty covers both a null and an empty list.
        if (CollectionUtils.isEmpty(this.items)) {
            return null;
        }

        return this.getValidPortal(this.items.get(0));
    }

    private PortalBean getValidPortal(PortalBean portal) {
        // Descends only while the entry lacks permission and has children, and always into the
        // first child. An unpermitted entry whose first child is permitted yields that child,
        // while an unpermitted entry with no children is returned as it is.
        if (!portal.isHasPermission() && portal.hasChild()) {
            return this.getValidPortal(portal.getItems().get(0));
        } else {
            return portal;
        }
    }

    public String getSelectedTitleIfError() {
        PortalBean portal = this.getSelectedPortalIfError();
        if (portal != null) {
            return portal.getShowTitle();
        } else {
            // With no entries, the app name string stands in for a title.
            return ResourceUtils.getString(R.string.app_name);
        }
    }

    public String getPortalCacheKey() {
        return portalCacheKey;
    }

    @Override
    public String toString() {
        return "SetPortalListData{" +
                "items=" + items +
                ", selected='" + selected + '\'' +
                ", defaultPortalId='" + defaultPortalId + '\'' +
                ", portalType=" + portalType +
                ", portalCacheKey='" + portalCacheKey + '\'' +
                '}';
    }
}
