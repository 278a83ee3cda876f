/*
 * Android view model for the to-do and notice screens: it holds the current query filters, sends
 * requests through NetworkClient and publishes the results in LiveData for the UI to observe.
 * Callers set the filters first and then call a load method, which copies them into the request
 * when it is built. loadNotifyCenter is the main list path: it cancels the earlier queued fetch,
 * pushes app and tag chip lists, and when a first page comes back empty it drops the app or tag
 * filter and reloads. The action methods post the affected id or a success flag, or null or false
 * on failure.
 */
package com.galvonex.todonoticenew.model;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.melvenix.android.util.ResourceUtils;
import com.galvonex.biz.res.BizResources;
import com.galvonex.common.util.CollectionUtils;
import com.galvonex.networksdk.exception.CanceledException;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.todonoticenew.category.CategoryItem;
import com.galvonex.todonoticenew.category.CategoryListEvent;
import com.galvonex.todonoticenew.center.NotifyCenterDataWrapper;
import com.galvonex.todonoticenew.data.QuickApprovalResult;
import com.galvonex.todonoticenew.data.TodoNoticeDataWrapper;
import com.galvonex.todonoticenew.request.NotifyCenterListRequest;
import com.galvonex.todonoticenew.request.QuickApprovalRequest;
import com.galvonex.todonoticenew.request.TodoNoticeActionRequest;
import com.galvonex.todonoticenew.request.TodoNoticeListRequest;
import com.galvonex.todonoticenew.request.TodoNoticeOneKeyDealRequest;
import com.galvonex.todonoticenew.request.TodoNoticeTagRequest;
import com.galvonex.todonoticenew.request.TodoNoticeTagResult;
import com.galvonex.todonoticenew.request.TodoTransformLaterRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TodoNoticeViewModel extends AndroidViewModel {
    private int todoType;
    private int queryTodoType;
    private String appId = "";
    /**
     * Starts as the default null tag, which counts as "all"; loadNotifyCenter may reset it to this
     * default when a filtered first page is empty.
     */
    private String tagId = TodoNoticeConfig.defaultTagId;
    /**
     * Sent unchanged in list requests; -1 until setOrder is called.
     */
    private int order = -1;

    /**
     * Filled only by loadTodoTags, and only when the server returns at least one tag.
     */
    private MutableLiveData<CategoryListEvent> categoryLiveData = new MutableLiveData<>();
    private MutableLiveData<TodoNoticeDataWrapper> noticeDataLiveData = new MutableLiveData<>();
    private MutableLiveData<QuickApprovalResult> quickApprovalLiveData = new MutableLiveData<>();
    private MutableLiveData<String> actionDoneLiveData = new MutableLiveData<>();
    private MutableLiveData<String> transformLaterLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> oneKeyDealLiveData = new MutableLiveData<>();


    private final MutableLiveData<List<CategoryItem>> appListLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<CategoryItem>> tagListLiveData = new MutableLiveData<>();
    /**
     * Set to true only when a notify-center fetch fails with error code 5100.
     */
    private final MutableLiveData<Boolean> errorLiveData = new MutableLiveData<>();

    public TodoNoticeViewModel(Application application) {
        super(application);
    }

    private int requestCount = 0;

    /**
     * A HashSet, so adding the same id twice keeps one entry; getSelectedIds returns this same
     * set, not a copy, so callers change the view model's state through it.
     */
    private Set<String> selectedIds = new HashSet<>();


    public void addSelectedId(String todoSourceId) {
        selectedIds.add(todoSourceId);
    }

    public Set<String> getSelectedIds() {
        return selectedIds;
    }


    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTodoType(int todoType) {
        this.todoType = todoType;
    }

    public void setQueryTodoType(int queryTodoType) {
        this.queryTodoType = queryTodoType;
    }


    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public MutableLiveData<CategoryListEvent> getCategoryLiveData() {
        return categoryLiveData;
    }


    public MutableLiveData<TodoNoticeDataWrapper> getNoticeDataLiveData() {
        return noticeDataLiveData;
    }

    public MutableLiveData<QuickApprovalResult> getQuickApprovalLiveData() {
        return quickApprovalLiveData;
    }

    public MutableLiveData<String> getActionDoneLiveData() {
        return actionDoneLiveData;
    }


    public MutableLiveData<String> getTransformLaterLiveData() {
        return transformLaterLiveData;
    }

    public MutableLiveData<Boolean> getOneKeyDealLiveData() {
        return oneKeyDealLiveData;
    }

    public MutableLiveData<List<CategoryItem>> getAppListLiveData() {
        return appListLiveData;
    }

    public MutableLiveData<List<CategoryItem>> getTagListLiveData() {
        return tagListLiveData;
    }


    public MutableLiveData<Boolean> getErrorLiveData() {
        return errorLiveData;
    }

    public static CategoryItem createDefaultAllTag() {
        return createTagItem(true);
    }

    public static CategoryItem createTagItem(boolean isSelected) {
        CategoryItem defaultItem = new CategoryItem();
        defaultItem.setTagId("");
        defaultItem.setTagName(ResourceUtils.getString(BizResources.string
                .todo_notice_tag_all));
        defaultItem.setSelected(isSelected);
        return defaultItem;
    }

    /**
     * Returns a new mutable list that holds only a selected "all" item, so callers can append
     * server tags after it.
     */
    public static List<CategoryItem> createTagListWithAll() {
        List<CategoryItem> tagList = new ArrayList<>();
        tagList.add(createDefaultAllTag());
        return tagList;
    }

    public void loadTodoTags() {
        TodoNoticeTagRequest tagRequest = new TodoNoticeTagRequest(new Response.Listener<TodoNoticeTagResult>() {

            @Override
            protected void onSuccess(TodoNoticeTagResult result) {
                handleTagList(result);
            }

            protected void handleTagList(TodoNoticeTagResult result) {
                CategoryListEvent event = new CategoryListEvent();
                event.todoType = todoType;
                event.queryTodoType = queryTodoType;
                List<CategoryItem> tagList = createTagListWithAll();
                // When the server sends no tags, nothing is posted and observers keep their
                // previous value.
                if (!CollectionUtils.isEmpty(result.getTagList())) {
                    tagList.addAll(result.getTagList());
                    event.list = tagList;
                    categoryLiveData.setValue(event);
                }
            }

            @Override
            protected void onFail(NetworkException arg0) {
            }
        });
        tagRequest.setTodoType(todoType);
        tagRequest.setQueryTodoType(queryTodoType);
        NetworkClient.getInstance().execute(tagRequest);
    }

    public void loadTodoList(final String todoSourceId, final int direction) {
        TodoNoticeListRequest todoRequest = new TodoNoticeListRequest(new Response.Listener<TodoNoticeDataWrapper>() {

            @Override
            protected void onSuccess(TodoNoticeDataWrapper result) {
                handleListResult(result);
            }

            protected void handleListResult(TodoNoticeDataWrapper result2) {
                noticeDataLiveData.setValue(result2);
            }

            @Override
            protected void onFail(NetworkException ex) {
                // A toast is shown only when the error carries a message, but null is always
                // posted so observers can end their loading state.
                if (ex != null && !TextUtils.isEmpty(ex.getErrorMessage())) {
                    Toast.makeText(getApplication(), ex.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
                noticeDataLiveData.setValue(null);
            }
        });
        // Filter values are copied now, so setter calls made after this do not change a request
        // already sent.
        todoRequest.appId = appId;
        todoRequest.todoType = todoType;
        todoRequest.todoSourceId = todoSourceId;
        todoRequest.direction = direction;
        todoRequest.queryTodoType = queryTodoType;
        todoRequest.order = order;
        NetworkClient.getInstance().execute(todoRequest);
    }

    /**
     * Id returned by enqueue for the latest notify-center fetch, used to cancel it when a newer
     * fetch starts.
     */
    private String pendingFetchId;

    public void loadNotifyCenter(final String todoSourceId, final int direction) {
        // Cancelling the earlier fetch means only the newest result reaches the LiveData; the
        // cancelled one ends in onFail with a CanceledException, which is ignored there.
        if (!TextUtils.isEmpty(pendingFetchId)) {
            NetworkClient.getInstance().cancel(pendingFetchId);
        }
        NotifyCenterListRequest request = new NotifyCenterListRequest(new Response.Listener<NotifyCenterDataWrapper>() {

            @Override
            protected void onSuccess(NotifyCenterDataWrapper result) {
                handleNotifyResult(result);
            }

            protected void handleNotifyResult(NotifyCenterDataWrapper result2) {
                TodoNoticeDataWrapper data2 = result2.getTodoNoticeDataWrapper();
                //结构【非首次加载且无数据】或【有列表数据】直接加载
                if ((direction != 0) || !(data2 == null || data2.dataList == null || data2.dataList.isEmpty())) {
                    noticeDataLiveData.setValue(data2);
                    updateViewLists(result2);
                    return;
                }

                // A first page that is empty with an app filter set clears the app filter; the
                // retry below then runs with appId null, so this branch is not taken again.
                if (!TextUtils.isEmpty(appId)) {
                    appId = null;
                    if (result2.getViewAppList().isEmpty()) {
                        // With no app chips, and the tag already "all" or no tag chips, a retry
                        // could not widen the result, so the empty data is posted without
                        // reloading.
                        if (TodoNoticeConfig.isAllTag(tagId) || result2.getViewTagList().isEmpty()) {
                            tagId = TodoNoticeConfig.defaultTagId;
                            updateViewLists(result2);
                            noticeDataLiveData.setValue(data2);
                            return;
                        }
                        tagId = TodoNoticeConfig.defaultTagId;
                    }
                    updateViewLists(result2);
                    // Reloads the first page with the relaxed filters; at most two such retries
                    // happen in a row (app filter, then tag filter) before the third pass reaches
                    // the final branch and posts.
                    loadNotifyCenter(null, 0);
                    return;
                }
                // No app filter but a specific tag: the tag is reset to "all", and the list is
                // reloaded unless the server offers no tag chips.
                if (!TodoNoticeConfig.isAllTag(tagId)) {
                    tagId = TodoNoticeConfig.defaultTagId;
                    if (result2.getViewTagList().isEmpty()) {
                        updateViewLists(result2);
                        noticeDataLiveData.setValue(data2);
                        return;
                    }
                    updateViewLists(result2);
                    loadNotifyCenter(null, 0);
                    return;
                }
                updateViewLists(result2);
                noticeDataLiveData.setValue(data2);
            }

            @Override
            protected void onFail(NetworkException ex) {
                // A null or cancelled exception is ignored, leaving the LiveData unchanged,
                // because a newer fetch owns the result.
                if (ex != null && !(ex instanceof CanceledException)) {
                    // Error code 5100 posts null data and raises the error flag without a toast.
                    if (ex.getErrorCode() == 5100) {
                        noticeDataLiveData.setValue(null);
                        errorLiveData.setValue(true);
                        return;
                    }

                    if (!TextUtils.isEmpty(ex.getErrorMessage())) {
                        Toast.makeText(getApplication(), ex.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                    noticeDataLiveData.setValue(null);
                }
            }
        });
        request.tagId = tagId;
        request.appId = appId;
        request.todoType = todoType;
        request.todoSourceId = todoSourceId;
        request.direction = direction;
        request.queryTodoType = queryTodoType;
        request.order = order;
        pendingFetchId = NetworkClient.getInstance().enqueue(request);
    }

    /**
     * Pushes the app and tag chip lists from a notify-center response, marking the entries that
     * match the current appId and tagId; it changes the response's own lists in place.
     */
    private void updateViewLists(NotifyCenterDataWrapper notifyCenterData) {
        List<CategoryItem> appList = notifyCenterData.getViewAppList();

        // App chips are shown only when there are at least two apps; otherwise an empty list is
        // posted. Example: three apps with appId matching the second one selects that item and
        // prepends an unselected "all", giving four chips.
        if (appList.size() > 1) {
            if (!TextUtils.isEmpty(appId)) {
                for (CategoryItem categoryItem : appList) {
                    if (TextUtils.equals(appId, categoryItem.getTagId())) {
                        categoryItem.setSelected(true);
                        break;
                    }
                }
                appList.add(0, createTagItem(false));
            } else {
                // No app filter, so the prepended "all" chip is the selected one.
                appList.add(0, createTagItem(true));
            }
            appListLiveData.setValue(appList);
        } else {
            appListLiveData.setValue(new ArrayList<CategoryItem>());
        }

        List<CategoryItem> tagList = notifyCenterData.getViewTagList();
        // No "all" item is prepended to the tags; only the first item matching tagId is selected,
        // and with tagId null an item whose id is empty or "all" matches.
        for (CategoryItem categoryItem : tagList) {

            if (TodoNoticeConfig.isSameTag(tagId, categoryItem.getTagId())) {
                categoryItem.setSelected(true);
                break;
            }
        }
        tagListLiveData.setValue(tagList);
    }


    /**
     * Marks the item read without dealing it (read 1, deal 0).
     */
    public void markRead(final String todoSourceId) {
        sendTodoAction(todoSourceId, 0);
    }

    /**
     * Always sends read = 1 with the given deal flag; both success and failure are ignored, so
     * nothing is posted.
     */
    public void sendTodoAction(final String todoSourceId, int deal) {
        TodoNoticeActionRequest request = new TodoNoticeActionRequest(new Response.Listener<Void>() {
            @Override
            protected void onSuccess(Void result) {
            }

            @Override
            protected void onFail(NetworkException networkException) {

            }
        });
        request.todosourceid = todoSourceId;
        request.read = 1;
        request.deal = deal;
        NetworkClient.getInstance().execute(request);
    }

    /**
     * Sends deal, read and delete together. On success it posts the id and shows a resource toast;
     * on failure it posts null and shows the error message.
     */
    public void completeAndDelete(String todoSourceId) {
        TodoNoticeActionRequest request = new TodoNoticeActionRequest(new Response.Listener<Void>() {
            @Override
            protected void onSuccess(Void result) {
                actionDoneLiveData.setValue(todoSourceId);
                Toast.makeText(getApplication(), BizResources.string.todo_notice_toast_tips5, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onFail(NetworkException networkException) {
                actionDoneLiveData.setValue(null);
                Toast.makeText(getApplication(), networkException.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        request.todosourceid = todoSourceId;
        request.deal = 1;
        request.read = 1;
        request.delete = 1;
        NetworkClient.getInstance().execute(request);
    }


    public void dealTodoSilently(final String todoSourceId) {
        dealTodo(todoSourceId, false);
    }

    /**
     * Sends the same flags as completeAndDelete but posts nothing; on success it reloads the first
     * notify-center page only when needUpdateList is true.
     */
    public void dealTodo(final String todoSourceId, final boolean needUpdateList) {
        TodoNoticeActionRequest request = new TodoNoticeActionRequest(new Response.Listener<Void>() {
            @Override
            protected void onSuccess(Void result) {
                if (needUpdateList) {
                    loadNotifyCenter(null, 0);
                }
            }

            @Override
            protected void onFail(NetworkException networkException) {

            }
        });
        request.todosourceid = todoSourceId;
        request.deal = 1;
        request.read = 1;
        request.delete = 1;
        NetworkClient.getInstance().execute(request);
    }

    /**
     * Posts the moved item's id on success; on failure it posts null and shows a fixed resource
     * toast.
     */
    public void transformToLater(final String todoSourceId) {
        TodoTransformLaterRequest transRequest = new TodoTransformLaterRequest(new Response.Listener<Void>() {

            @Override
            protected void onSuccess(Void arg0) {
                transformLaterLiveData.setValue(todoSourceId);
            }

            @Override
            protected void onFail(NetworkException arg0) {
                transformLaterLiveData.setValue(null);
                Toast.makeText(getApplication(), BizResources.string.todo_notice_toast_tips6, Toast.LENGTH_SHORT).show();
            }
        });
        transRequest.todosourceid = todoSourceId;
        NetworkClient.getInstance().execute(transRequest);
    }

    /**
     * Posts the server's result on success and null on failure, so observers must handle null.
     */
    public void quickApprove(final List<String> todoSourceIds) {
        QuickApprovalRequest request = new QuickApprovalRequest(todoSourceIds, new Response.Listener<QuickApprovalResult>() {
            @Override
            protected void onSuccess(QuickApprovalResult result) {
                handleQuickApproval(result);
            }

            protected void handleQuickApproval(QuickApprovalResult approvalResult) {
                quickApprovalLiveData.setValue(approvalResult);
            }

            @Override
            protected void onFail(NetworkException arg0) {
                quickApprovalLiveData.setValue(null);
            }
        });
        NetworkClient.getInstance().execute(request);
    }


    public void oneKeyDeal() {
        TodoNoticeOneKeyDealRequest request = new TodoNoticeOneKeyDealRequest(todoType, new Response.Listener<Void>() {
            @Override
            protected void onSuccess(Void result) {
                oneKeyDealLiveData.setValue(true);
            }

            @Override
            protected void onFail(NetworkException ex) {
                oneKeyDealLiveData.setValue(false);
            }
        });
        NetworkClient.getInstance().execute(request);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }


}
