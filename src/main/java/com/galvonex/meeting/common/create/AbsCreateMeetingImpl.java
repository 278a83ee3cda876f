/*
 * Turns the different meeting entry points (a chat group, a URI or a JSON object) into a list of
 * participant ids and hands that list to the subclass's launchMeeting. Each public create method
 * stores the activity and the isGroupCall flag, may short-cut to an empty launch, and then routes
 * through a handle method. That method either builds the id list directly or opens a selector,
 * whose shared personSelectCallback feeds the chosen people back. All routes end in startMeeting,
 * most of them through createMeetingWith's checks, and startMeeting finishes the current meeting
 * through MeetingCallManager before launching. The activity, currentGroupId and resultCallback
 * fields live on the instance, so the callbacks read whatever the latest create call stored.
 */
package com.galvonex.meeting.common.create;

import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.android.service.base.YzjServices;
import com.galvonex.common.util.JsonUtils;
import com.galvonex.config.PersonIdConfig;
import com.galvonex.meeting.common.MeetingResources;
import com.galvonex.meeting.common.core.MeetingCallManager;
import com.galvonex.meeting.common.dialog.LimitConfirmDialog;
import com.galvonex.meeting.common.room.MeetingRoom;
import com.galvonex.service.IPersonService;
import com.galvonex.service.ISelectorService;
import com.galvonex.ui.dialog.MeetingDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * 创建会议的抽象基类，统一各入口的创建流程。
 */
public abstract class AbsCreateMeetingImpl implements MeetingCreator {
    /**
     * Set only when createFromGroup receives a group whose groupType is 2; otherwise it keeps the
     * value from an earlier call or stays null.
     */
    private String groupId;
    private FragmentActivity activity;
    /**
     * True only for createFromGroup; createMeetingWith reads it to decide whether the 50-member
     * confirmation applies.
     */
    private boolean isGroupCall;
    /**
     * Filled by handleGroup and passed as targetGroupId to every startMeeting call, including the
     * empty-launch shortcuts, where it is null unless an earlier handleGroup on this instance set
     * it.
     */
    private String currentGroupId = null;
    private AfterCallback afterCallback;

    /**
     * Assigned only by createFromJson; startMeeting calls it with null once the previous meeting
     * has finished and before launchMeeting runs.
     */
    private ResultCallback resultCallback;

    @SuppressWarnings("unused")
    public void setAfterCallback(AfterCallback afterCallback) {
        this.afterCallback = afterCallback;
    }

    @Override
    public void createFromGroup(FragmentActivity activity, Group group, String personId) {
        this.activity = activity;
        isGroupCall = true;
        if (group != null && group.groupType == 2) {
            groupId = group.groupId;
        }
        // A subclass returning true skips group handling entirely, so personId is ignored and the
        // launch uses CreateType.ADD with no members.
        if (isEmptyLaunchBlocked()) {
            startMeeting(new ArrayList<String>(), currentGroupId, false, CreateType.ADD);
            return;
        }
        handleGroup(group, personId);
    }


    public void createFromUri(FragmentActivity activity, Uri uri) {
        this.activity = activity;
        isGroupCall = false;
        if (isEmptyLaunchBlocked()) {
            startMeeting(new ArrayList<String>(), currentGroupId, false, CreateType.ADD);
            return;
        }
        handleUri(uri);
    }

    @Override
    public void createFromJson(FragmentActivity activity, JSONObject json, final ResultCallback resultCallback) {
        this.activity = activity;
        this.resultCallback = resultCallback;
        isGroupCall = false;
        if (isEmptyLaunchBlocked()) {
            startMeeting(new ArrayList<String>(), currentGroupId, false, CreateType.ADD);
            return;
        }
        handleJson(json);
    }

    /**
     * Follows the same routing as createFromJson but reads only the userIds key; openIds and
     * groupId are never consulted.
     */
    public void createFromJsonWithoutCallback(FragmentActivity activity, JSONObject json) {
        this.activity = activity;
        isGroupCall = false;
        if (isEmptyLaunchBlocked() ) {
            startMeeting(new ArrayList<String>(), currentGroupId, false, CreateType.ADD);
            return;
        }
        handleJsonSimple(json);
    }

    public void createFromUriWithoutCallback(FragmentActivity activity, Uri uri) {
        this.activity = activity;
        isGroupCall = false;
        if (isEmptyLaunchBlocked()) {
            startMeeting(new ArrayList<String>(), currentGroupId, false, CreateType.ADD);
            return;
        }
        handleUriWithFlag(uri);
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    private void handleGroup(Group g, String personId) {
        // 没有群信息时按单聊处理
        boolean isSingle = true;
        if (g != null) {
            currentGroupId = g.groupId;
            // Any groupType other than 1 is treated as multi-member and goes to the group member
            // selector.
            isSingle = g.groupType == 1;
        }
        if (isSingle) {
            if (TextUtils.isEmpty(personId)) {
                showNoIdDialog();
                return;
            }
            // Removes every occurrence of PersonIdConfig.ID_SUFFIX; a one-to-one call goes
            // straight to startMeeting as SINGLE, bypassing createMeetingWith's empty-list and
            // size checks.
            personId = personId.replace(PersonIdConfig.ID_SUFFIX, "");
            List<String> list = Collections.singletonList(personId);
            startMeeting(list, currentGroupId, false, CreateType.SINGLE);
            return;
        }
        selectGroupMembers(currentGroupId);
    }

    private void handleUri(Uri uri) {
        if (uri == null) {
            fallbackEmpty();
            return;
        }

        String idsStr = uri.getQueryParameter("userIds");
        if (TextUtils.isEmpty(idsStr)) {
            fallbackEmpty();
            return;
        }
        // Unlike the other paths, this value is parsed by JsonUtils.parseList as a list rather
        // than split on commas; when parsing gives null, nothing further happens.
        List<String> ids = JsonUtils.parseList(idsStr, String.class);
        if (ids != null) {
            createMeetingWith(ids);
        }
    }

    private void handleUriWithFlag(Uri uri) {
        if (uri == null) {
            fallbackEmpty();
            return;
        }

        String ids = uri.getQueryParameter("userIds");
        if (ids == null || TextUtils.isEmpty(ids)) {
            fallbackEmpty();
            return;
        }

        List<String> userIdList = splitUserIds(ids);

        if (hasAddFlag(uri)) {
            createMeetingWith(userIdList);
        } else {
            selectPersonsFromList(userIdList);
        }
    }

    private void handleJson(JSONObject json) {
        if (json == null) {
            fallbackEmpty();
            return;
        }
        // Keys are checked in the order userIds, openIds, groupId, and optString yields an empty
        // string for a missing key, so the first non-empty key wins. For example, an object with
        // openIds x and groupId g resolves x and never opens the group selector.
        String str = json.optString("userIds");
        if (!TextUtils.isEmpty(str)) {
            createMeetingWith(splitUserIds(str));
            return;
        }
        str = json.optString("openIds");
        if (!TextUtils.isEmpty(str)) {
            resolveOpenIds(str);
            return;
        }
        str = json.optString("groupId");
        if (!TextUtils.isEmpty(str)) {
            selectGroupMembers(str);
            return;
        }
        fallbackEmpty();
    }

    private void handleJsonSimple(JSONObject json) {
        if (json == null) {
            fallbackEmpty();
            return;
        }
        String str = json.optString("userIds");
        if (TextUtils.isEmpty(str)) {
            fallbackEmpty();
            return;
        }
        createMeetingWith(splitUserIds(str));
    }

    private void resolveOpenIds(String openIds) {
        // The person service converts the open id string into user ids and returns them through
        // the callback, which sends them through the usual createMeetingWith checks.
        IPersonService personService = (IPersonService) YzjServices.getInstance().getService("person");
        personService.enqueueUserIds(openIds, new Function1<List<String>, Unit>() {
            @Override
            public Unit invoke(List<String> ids) {
                createMeetingWith(ids);
                return null;
            }
        });
    }

    private void selectGroupMembers(String groupId) {
        ISelectorService selectorService = (ISelectorService) YzjServices.getInstance().getService("selector");
        selectorService.selectGroupPerson(activity, groupId, Integer.MAX_VALUE, true, personSelectCallback);
    }

    /**
     * With shouldSelectOnEmpty true (the default) an empty selector is opened; otherwise
     * createMeetingWith gets an empty list, which shows the no-id dialog unless allowEmptyMembers
     * returns true.
     */
    private void fallbackEmpty() {
        if (shouldSelectOnEmpty()) {
            selectPersonsFromList(new ArrayList<String>());
        } else {
            createMeetingWith(new ArrayList<String>());
        }
    }

    private void selectPersonsFromList(List<String> userIds) {
        showPersonSelector(userIds);
    }

    private void showPersonSelector(List<String> userIds) {
        ISelectorService selectorService = (ISelectorService) YzjServices.getInstance().getService("selector");
        selectorService.selectPerson(activity, userIds, personSelectCallback);
    }

    /**
     * Declared as a raw Function1 so the one instance can be handed to both selectGroupPerson and
     * selectPerson; it turns the chosen PersonDetail list into wbUserId strings.
     */
    private Function1 personSelectCallback = new Function1<List<PersonDetail>, Unit>() {
        @Override
        public Unit invoke(List<PersonDetail> persons) {
            collectWbUserIds(persons);
            return null;
        }
    };

    private void collectWbUserIds(List<PersonDetail> persons) {
        List<String> wbUserIds = new ArrayList<>();
        // People without a wbUserId are dropped: for three chosen people where one has an empty
        // wbUserId, two ids go on, and if every wbUserId is empty the no-id check applies.
        for (PersonDetail p : persons) {
            if (!TextUtils.isEmpty(p.wbUserId)) {
                wbUserIds.add(p.wbUserId);
            }
        }
        createMeetingWith(wbUserIds);
    }

    private void createMeetingWith(final List<String> userIds) {
        // Selector and service callbacks can arrive after the activity is gone, so a null or
        // finishing activity ends the flow silently.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (userIds.isEmpty() && !allowEmptyMembers()) {
            showNoIdDialog();
            return;
        }
        // The threshold applies only to group calls: 51 ids from createFromGroup open
        // LimitConfirmDialog, while 51 ids from a URI or JSON launch directly. The dialog's
        // notCreate answer is inverted into isMinimized, so notCreate false starts minimized.
        if (isGroupCall && userIds.size() > 50) {
            new LimitConfirmDialog(activity, new LimitConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm(boolean notCreate) {
                    startMeeting(userIds, currentGroupId, !notCreate, CreateType.ADD);
                }
            }).show();
        } else {
            startMeeting(userIds, currentGroupId, false, CreateType.ADD);
        }
    }

    private void showNoIdDialog() {
        MeetingDialogFragment.Builder builder = new MeetingDialogFragment.Builder();
        MeetingDialogFragment fragment = builder.setTitle(MeetingResources.string.meeting_create_no_id)
                .setProcessType(MeetingDialogFragment.ProcessType.SINGLE)
                .create();
        fragment.show(getActivity().getSupportFragmentManager(), MeetingDialogFragment.TAG);
    }

    private void startMeeting(final List<String> userIds, final String targetGroupId,
                              final boolean isMinimized, final CreateType createType) {
        // The new meeting launches only inside onFinish, after the current one has been finished;
        // until that callback fires, neither resultCallback nor launchMeeting runs.
        MeetingCallManager.getInstance().finishCurrentMeeting(getActivity(), new MeetingRoom.FinishCallback() {
            @Override
            public void onFinish() {
                if (resultCallback != null) {
                    resultCallback.onResult(null);
                }
                // The groupId is forwarded only when the subclass requires it. The wrapper is
                // built here, so it uses the afterCallback present at finish time and tolerates
                // null.
                launchMeeting(userIds, isGroupIdRequired() ? targetGroupId : null, isMinimized,
                        toMeetingType(createType), new AfterCallbackWrapper(afterCallback));
            }
        });
    }


    /**
     * 获取群组类型为 2 时记录的 groupId
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * 把创建方式转换为会议类型值
     *
     * @param type {@link CreateType}
     * @return 会议类型
     */
    private int toMeetingType(CreateType type) {
        // ADD maps to 2 and SINGLE to 1; GROUP, which no shown path passes, falls to the default
        // 0.
        switch (type) {
            case ADD:
                return 2;
            case SINGLE:
                return 1;
            default:
                return 0;
        }
    }

    private List<String> splitUserIds(String ids) {
        // String.split drops trailing empty strings but keeps leading and inner ones, so a,b,
        // gives [a, b] while ,a gives an empty string followed by a. Items are not trimmed, so a
        // space after a comma stays part of the id.
        String[] arr = ids.split(",");
        List<String> list = new ArrayList<>(arr.length);
        Collections.addAll(list, arr);
        return list;
    }

    /**
     * 创建会议，需要子类实现
     *
     * @param userIds     与会人员
     * @param groupId     群ID
     * @param minimize    是否最小化
     * @param roomType    会议类型
     * @param afterLister 会议启动之后的回调 {@link AfterCallback}
     */
    protected abstract void launchMeeting(List<String> userIds, String groupId, boolean minimize, int roomType,
                                          AfterCallback afterLister);

    /**
     * 创建会议时 GroupId 是否必传，需要子类实现
     *
     * @return groupId 是否必传
     */
    protected abstract boolean isGroupIdRequired();

    /**
     * 返回 true 时跳过选人流程，直接以空的与会人列表发起会议
     */
    protected boolean isEmptyLaunchBlocked() {
        return false;
    }

    protected boolean shouldSelectOnEmpty() {
        return true;
    }

    /**
     * Read by createMeetingWith; with the default false, an empty id list shows the no-id dialog
     * instead of launching.
     */
    protected boolean allowEmptyMembers() {
        return false;
    }

    /**
     * Used only by createFromUriWithoutCallback: true creates the meeting directly, and false
     * opens the person selector preloaded with the ids.
     */
    protected abstract boolean hasAddFlag(Uri uri);

    public enum CreateType {
        SINGLE, GROUP, ADD
    }

    public interface AfterCallback {
        void onAfter();
    }

    /**
     * Lets launchMeeting implementations call onAfter without a null check when no AfterCallback
     * was set.
     */
    private static class AfterCallbackWrapper implements AfterCallback {
        private AfterCallback callback;

        private AfterCallbackWrapper(AfterCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAfter() {
            if (callback != null) {
                callback.onAfter();
            }
        }
    }
}
