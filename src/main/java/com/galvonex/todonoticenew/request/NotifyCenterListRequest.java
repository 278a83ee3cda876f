package com.galvonex.todonoticenew.request;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.todonoticenew.category.CategoryItem;
import com.galvonex.todonoticenew.center.NotifyCenterDataWrapper;
import com.galvonex.todonoticenew.data.TodoNoticeDataWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知中心的一页待办，连同当前筛选下可选的分类和应用。分类和应用转成页面上展示的 CategoryItem
 * （应用的 tagId 为 appId）。
 */
public class NotifyCenterListRequest extends PureJSONRequest<NotifyCenterDataWrapper> {
    public String tagId;
    public String appId;
    public int todoType;
    public String todoSourceId;
    public int direction;
    public int queryTodoType;
    public int order;

    public NotifyCenterListRequest(Response.Listener<NotifyCenterDataWrapper> listener) {
        super(UrlUtils.buildUrl("/gateway/newtodo/notifycenter/list"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("tagId", tagId);
        json.put("appId", appId);
        // The int fields are always sent and default to 0 when unset.
        json.put("todoType", todoType);
        json.put("todoSourceId", todoSourceId);
        json.put("direction", direction);
        json.put("queryTodoType", queryTodoType);
        json.put("order", order);
        return json.toString();
    }

    @Override
    protected NotifyCenterDataWrapper parse(String data) throws ParseException {
        try {
            Gson gson = new Gson();
            // Each part is read on its own; a missing key gives null from get and then null from
            // fromJson, so missing tag or app lists become empty display lists and a missing page
            // stays null.
            JsonObject json = gson.fromJson(data, JsonObject.class);
            List<NotifyCenterDataWrapper.Tag> tags = gson.fromJson(json.get("tagList"),
                    new TypeToken<List<NotifyCenterDataWrapper.Tag>>() { }.getType());
            List<NotifyCenterDataWrapper.AppInfo> apps = gson.fromJson(json.get("appInfoList"),
                    new TypeToken<List<NotifyCenterDataWrapper.AppInfo>>() { }.getType());
            TodoNoticeDataWrapper page = gson.fromJson(json.get("todoNoticeDataWrapper"), TodoNoticeDataWrapper.class);

            List<CategoryItem> viewTags = new ArrayList<>();
            if (tags != null) {
                for (NotifyCenterDataWrapper.Tag tag : tags) {
                    // Tags become CategoryItems with id and name only; select stays false.
                    viewTags.add(item(tag.getTagId(), tag.getTagName()));
                }
            }
            List<CategoryItem> viewApps = new ArrayList<>();
            if (apps != null) {
                for (NotifyCenterDataWrapper.AppInfo app : apps) {
                    // Apps reuse CategoryItem with the app id placed in tagId, which is why the
                    // fragment passes an app item's tagId to setAppId.
                    viewApps.add(item(app.getAppId(), app.getAppName()));
                }
            }
            return new NotifyCenterDataWrapper(viewTags, viewApps, tags, apps, page);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    private static CategoryItem item(String id, String name) {
        CategoryItem item = new CategoryItem();
        item.setTagId(id);
        item.setTagName(name);
        return item;
    }
}
