/*
 * Turns a tap on a search result row into the matching action. The tap looks up the row's
 * SearchInfo from the adapter, closes the soft keyboard, may save the keyword to search history,
 * and then dispatches on the item's numeric searchType to one private open method. The shared
 * SearchParams state sets the mode for each tap: picker modes hand the choice back to the hosting
 * activity through SearchResultHandler or an activity result, custom-click mode defers to
 * SearchManager, and the normal mode opens the item through the router or a new activity. Most
 * open paths also log analytics keyed by isFromMessage or isFromCol. Group chat hits check on a
 * background thread that the group still loads before jumping to a message, and show a dialog when
 * it does not.
 */
package com.galvonex.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.network.NetworkCallHelper;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.AnalyticsUtils;
import com.melvenix.android.util.StringUtils;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.biz.search.R;
import com.galvonex.common.util.KeyboardUtils;
import com.galvonex.context.AppContextProvider;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.router.RouteLauncher;
import com.galvonex.search.base.SearchBaseAdapter;
import com.galvonex.search.base.SearchManager;
import com.galvonex.search.base.SearchResultHandler;
import com.galvonex.search.entity.ApprovalSearchBean;
import com.galvonex.search.entity.KnowledgeDocBean;
import com.galvonex.search.entity.RobotSearchBean;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchMsgInfo;
import com.galvonex.search.groupchat.SearchGroupChatRecordMoreActivity;
import com.galvonex.search.groupchat.model.remote.GroupSelectReportRequest;
import com.galvonex.search.history.SearchHistoryRepository;
import com.galvonex.search.router.SearchInGroupRouter;
import com.galvonex.service.app.AppServiceFacade;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the three collaborators from construction onward and never reassigns them, so a listener
 * built with any null argument turns every tap into a no-op.
 */
public class SearchResultClickListener implements AdapterView.OnItemClickListener {
    private Activity mActivity;
    private SearchBaseAdapter adapter;
    /**
     * Holds the query keyword and the mode flags read on every tap; parts of it are copied into
     * fresh SearchParams when the user opens the full list of chat records.
     */
    private SearchParams searchState;

    public SearchResultClickListener(Activity activity, SearchBaseAdapter adapter, SearchParams searchState) {
        this.mActivity = activity;
        this.adapter = adapter;
        this.searchState = searchState;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A missing collaborator ends the tap quietly instead of throwing later inside one of the
        // open methods.
        if (mActivity == null || adapter == null || searchState == null) {
            return;
        }

        // The adapter maps the tapped row position to its result; a null result for that position
        // ends the tap with nothing done, not even the history save.
        SearchInfo searchInfo = adapter.getSearchInfo(position);
        if (searchInfo == null) {
            return;
        }

        // The keyboard is closed before any navigation or dialog, so it does not stay over the
        // next screen.
        if (KeyboardUtils.isSoftInputShown(mActivity)) {
            KeyboardUtils.hideSoftInput(mActivity);
        }

        // History is saved before the dispatch, so the item is recorded even when its open method
        // later returns early, for example on a null RobotSearchBean. The save is subscribed on
        // the io scheduler with no callbacks, so the tap does not wait for it.
        boolean needSave2SearchHistory = searchState.needSaveSearchHistory();
        if (needSave2SearchHistory) {
            SearchHistoryRepository.INSTANCE.saveSearchHistory(searchState.getKeyWord(), searchInfo)
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }

        // Each type code maps to one open method; 110 and 120 share the colleague path. A code not
        // listed, such as 500, falls to default, and the tap then does only the keyboard hide and
        // the history save.
        switch (searchInfo.searchType) {
            case 210:
                openGroupConversation(searchInfo, position);
                break;
            case 220:
                openGroupChat(searchInfo, position);
                break;
            case 140:
                openExFriend(searchInfo, position);
                break;
            case 130:
                openPersonChat(searchInfo);
                break;
            case 230:
                openPersonChatRecordMore(searchInfo, position);
                break;
            case 310:
                openFile(searchInfo, position);
                break;
            case 320:
                openKDrive(searchInfo, position);
                break;
            case 410:
                openSubscription(searchInfo, position);
                break;
            case 420:
                openApp(searchInfo, position);
                break;
            case 110:
            case 120:
                openColleague(searchInfo, position);
                break;
            case 431:
                openDocument(searchInfo, position);
                break;
            case 430:
                openKnowledgeDoc(searchInfo, position);
                break;
            case 440:
                openRobotChat(searchInfo, position);
                break;
            case 450:
                openApproval(searchInfo, position);
                break;

            case 35:
                openChatRecord(searchInfo);
                break;
            default:
                break;
        }


    }


    // ----------- 打开应用：应用
    private void openApp(SearchInfo item, int position) {
        // The analytics map uses the localized app label as key and the source label as value.
        // When neither isFromMessage nor isFromCol holds, no search_result_open event is sent, but
        // the app still opens.
        HashMap<String, String> params;
        if (searchState.isFromMessage()) {//查询结果打开记录：查询应用
            params = new HashMap<>();
            params.put(mActivity.getString(R.string.search_light_app_text), mActivity.getString(R.string.search_file_from_msg_text));
            AnalyticsUtils.trackEventWithParams("search_result_open", params);
        } else if (searchState.isFromCol()) {//查询结果打开记录：查询应用
            params = new HashMap<>();
            params.put(mActivity.getString(R.string.search_light_app_text), mActivity.getString(R.string.search_file_from_col_text));
            AnalyticsUtils.trackEventWithParams("search_result_open", params);
        }
        AppEntity appEntity = item.getAppEntity();
        // App managers of the team open the app through SearchInGroupRouter, everyone else through
        // AppServiceFacade; both get the same AppEntity.
        if (TeamSettings.isAppManager()) {
            SearchInGroupRouter.openApp(mActivity, appEntity);
        } else {
            AppServiceFacade.openApp(mActivity, appEntity);
        }


        // The success click is logged after the open call with the tapped row position, whichever
        // branch opened the app.
        AnalyticsUtils.trackSearchClick("search_application_success_click", searchState.isFromMessage(), searchState.isFromCol(), position);
    }


    // ----------- 打开应用：查询外部人员
    private void openExFriend(SearchInfo item, int position) {
        // Mode checks run in a fixed order: person select, custom click, group select, then the
        // normal open. The first mode that matches returns, so a state with several flags set acts
        // only on the first of them.
        if (searchState.isPersonSelectMode()) {
            // When the host activity is not a SearchResultHandler, the person selection is
            // dropped, but the method still returns without opening anything.
            if (item != null && mActivity instanceof SearchResultHandler) {
                ((SearchResultHandler) mActivity).onPersonSelected(item.person, false);
            }
            return;
        }
        if (searchState.isCustomClickMode()) {
            openDefault(item);
            return;
        }

        if (searchState.isGroupSelectMode()) {
            Group group = item.group;
            Intent intent = new Intent();
            // A person hit carries no group, so a Group is built from the person's id, name and
            // photo and marked isFake; the picker then always receives a Group under the same
            // extra key.
            if (item.group == null && item.person != null) {
                group = new Group();
                group.groupId = item.person.id;
                group.groupName = item.person.name;
                group.headerUrl = item.person.photoUrl;
                group.isFake = true;
            }
            intent.putExtra("group_selected_choosed", group);
            // The result is set on the activity first. A SearchResultHandler host then handles the
            // intent in place, and any other host is finished so that its caller receives the
            // chosen group through the activity result.
            mActivity.setResult(Activity.RESULT_OK,
                    intent);
            if (mActivity instanceof SearchResultHandler) {
                ((SearchResultHandler) mActivity).onActivityResult(Activity.RESULT_OK, intent);
                ((SearchResultHandler) mActivity).handleResultIntent(intent);
            } else {
                mActivity.finish();
            }

            return;
        }
        HashMap<String, String> params;
        if (searchState.isFromMessage()) {//查询结果打开记录
            params = new HashMap<>();
            params.put(mActivity.getString(R.string.search_ext_friend_text), mActivity.getString(R.string.search_file_from_msg_text));
            AnalyticsUtils.trackEventWithParams("search_result_open", params);
        } else if (searchState.isFromCol()) {//查询结果打开记录
            params = new HashMap<>();
            params.put(mActivity.getString(R.string.search_ext_friend_text), mActivity.getString(R.string.search_file_from_col_text));
            AnalyticsUtils.trackEventWithParams("search_result_open", params);
        }
        // Only the normal mode reaches this point, and it opens the person's detail page.
        SearchInGroupRouter.openPersonDetail(mActivity, item.person);

        AnalyticsUtils.trackSearchClick("search_exfriends_success_click", searchState.isFromMessage(), searchState.isFromCol(), position);

    }


    // ----------- 打开应用：查询同事
    private void openColleague(SearchInfo item, int position) {
        // Same mode order and the same way of building a fake group as openExFriend; only the
        // analytics label and the success event name differ.
        if (searchState.isPersonSelectMode()) {
            if (item != null && mActivity instanceof SearchResultHandler) {
                ((SearchResultHandler) mActivity).onPersonSelected(item.person, false);
            }
            return;
        }

        if (searchState.isCustomClickMode()) {
            openDefault(item);
            return;
        }

        if (searchState.isGroupSelectMode()) {
            Group group = item.group;
            Intent intent = new Intent();
            if (item.group == null && item.person != null) {
                group = new Group();
                group.groupId = item.person.id;
                group.groupName = item.person.name;
                group.headerUrl = item.person.photoUrl;
                group.isFake = true;
            }
            intent.putExtra("group_selected_choosed", group);
            mActivity.setResult(Activity.RESULT_OK,
                    intent);
            if (mActivity instanceof SearchResultHandler) {
                ((SearchResultHandler) mActivity).onActivityResult(Activity.RESULT_OK, intent);
                ((SearchResultHandler) mActivity).handleResultIntent(intent);
            } else {
                mActivity.finish();
            }

            return;
        }

        HashMap<String, String> params;
        if (searchState.isFromMessage()) {//查询结果打开记录
            params = new HashMap<>();
            params.put(mActivity.getString(R.string.search_colleague_text), mActivity.getString(R.string.search_file_from_msg_text));
            AnalyticsUtils.trackEventWithParams("search_result_open", params);
        } else if (searchState.isFromCol()) {//查询结果打开记录
            params = new HashMap<>();
            params.put(mActivity.getString(R.string.search_colleague_text), mActivity.getString(R.string.search_file_from_col_text));
            AnalyticsUtils.trackEventWithParams("search_result_open", params);
        }
        // Colleague hits open the same person detail page as external contacts.
        SearchInGroupRouter.openPersonDetail(mActivity, item.person);

        AnalyticsUtils.trackSearchClick("search_colleague_success_click", searchState.isFromMessage(), searchState.isFromCol(), position);

    }


    // ----------- 打开应用：点击文件
    private void openFile(SearchInfo item, int position) {
        HashMap<String, String> params;
        if (searchState.isFromMessage()) {//查询结果打开记录
            params = new HashMap<>();
            params.put(mActivity.getString(R.string.search_file_text), mActivity.getString(R.string.search_file_from_msg_text));
            AnalyticsUtils.trackEventWithParams("search_result_open", params);
        } else if (searchState.isFromCol()) {//查询结果打开记录
            params = new HashMap<>();
            params.put(mActivity.getString(R.string.search_file_text), mActivity.getString(R.string.search_file_from_col_text));
            AnalyticsUtils.trackEventWithParams("search_result_open", params);
        }

        // Smart documents keep their launch data as JSON in paramJson and open as a light app;
        // every other file goes to the file viewer through the router.
        if (item.message.isSmartDoc()) {
            // Empty paramJson skips the open, but the success click at the end of the method is
            // still logged.
            if (!StringUtils.isEmpty(item.message.paramJson)) {
                // The object starts empty, so a parse failure leaves json non-null and the three
                // optString reads below fall back to their defaults.
                JSONObject json = new JSONObject();
                try {
                    json = new JSONObject(item.message.paramJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //文档
                String webpageUrl = json.optString("webpageUrl");
                String appName = json.optString("appName");//标题
                String lightAppId = json.optString("lightAppId");//应用Id

                SearchInGroupRouter.openLightApp(mActivity, webpageUrl, appName, lightAppId);
            }
        } else {
            SearchInGroupRouter.openFile(mActivity, item);
        }

        AnalyticsUtils.trackSearchClick("search_file_success_click", searchState.isFromMessage(), searchState.isFromCol(), position);
    }


    // ----------- 打开应用：K-Drive
    private void openKDrive(SearchInfo item, int position) {
        // Logs the same file label as openFile but sends a separate K-Drive success event; every
        // item opens through the plain file route, with no smart-document branch.
        HashMap<String, String> params;
        if (searchState.isFromMessage()) {//查询结果打开记录
            params = new HashMap<>();
            params.put(mActivity.getString(R.string.search_file_text), mActivity.getString(R.string.search_file_from_msg_text));
            AnalyticsUtils.trackEventWithParams("search_result_open", params);
        } else if (searchState.isFromCol()) {//查询结果打开记录
            params = new HashMap<>();
            params.put(mActivity.getString(R.string.search_file_text), mActivity.getString(R.string.search_file_from_col_text));
            AnalyticsUtils.trackEventWithParams("search_result_open", params);
        }
        SearchInGroupRouter.openFile(mActivity, item);

        AnalyticsUtils.trackSearchClick("search_kdrive_success_click", searchState.isFromMessage(), searchState.isFromCol(), position);
    }

    // ----------- 打开应用：文档
    private void openDocument(SearchInfo item, int position) {
        // Opens through the file route with no mode checks and no analytics events.
        SearchInGroupRouter.openFile(mActivity, item);
    }

    private void openKnowledgeDoc(SearchInfo item, int position) {
        KnowledgeDocBean knowledgeDocBean = item.getKnowledgeDocBean();
        // The detail URL is the app host plus a fixed path and the document id; for example, id 42
        // gives a URL ending in ?id=42. It then opens as a light app under the fixed app id
        // literal passed below.
        String url = AppContextProvider.getHost() + "/yzj-info/doc/detail?id=" + knowledgeDocBean.id;
        SearchInGroupRouter.openLightApp(mActivity, url, knowledgeDocBean.title,"10879");
    }

    // ----------- 打开应用：机器人对话
    private void openRobotChat(SearchInfo item, int position) {
        // A missing robot bean ends the tap with nothing opened; the history entry was already
        // saved in onItemClick.
        RobotSearchBean robotSearchBean = item.getRobotSearchBean();
        if (robotSearchBean == null) {
            return;
        }
        // The chat route reads groupId, userId and title from the bundle; the robot id is passed
        // under the userId key.
        Bundle bundle = new Bundle();
        bundle.putString("groupId", robotSearchBean.groupId);
        bundle.putString("userId", robotSearchBean.robotId);
        bundle.putString("title", robotSearchBean.robotName);
        RouteLauncher.openRoute(mActivity, "cloudhub://chat/activity", bundle);
    }


    private void openApproval(SearchInfo item, int position) {
        // A missing approval bean ends the tap; otherwise the approval opens as a light app with
        // its own url, title and app id.
        ApprovalSearchBean approvalSearchBean = item.getApprovalSearchBean();
        if (approvalSearchBean == null) {
            return;
        }
        SearchInGroupRouter.openLightApp(mActivity, approvalSearchBean.url,approvalSearchBean.title,approvalSearchBean.appId);
    }

    /**
     * 聊天记录
     */
    private void openChatRecord(SearchInfo searchInfo) {
        // Logs search_result_open under the chat record label before the background check, so the
        // event is sent even when the check later shows the exit-group dialog.
        HashMap<String, String> params;
        if (searchState.isFromMessage()) {//查询结果打开记录
            params = new HashMap<>();
            params.put(mActivity.getString(R.string.search_chat_record_text), mActivity.getString(R.string.search_file_from_msg_text));
            AnalyticsUtils.trackEventWithParams("search_result_open", params);
        } else if (searchState.isFromCol()) {//查询结果打开记录
            params = new HashMap<>();
            params.put(mActivity.getString(R.string.search_chat_record_text), mActivity.getString(R.string.search_file_from_col_text));
            AnalyticsUtils.trackEventWithParams("search_result_open", params);
        }


        // 在后台检查是否仍在该群中，再回到主线程跳转
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // A missing group or blank groupId emits false, which leads to the exit-group
                // dialog and not to the error consumer.
                if (searchInfo == null || searchInfo.group == null || TextUtils.isEmpty(searchInfo.group.groupId)) {
                    emitter.onNext(false);
                    return;
                }

                // A null from loadGroup becomes false, so any group that can no longer be loaded
                // gives the same dialog as one with no id.
                Group group = SearchManager.getInstance().loadGroup(searchInfo.group.groupId);
                emitter.onNext(group != null);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object value) throws Exception {
                        handleGroupCheck((Boolean) value);
                    }

                    // On true it jumps to the hit message by its id and send time; a null message
                    // on the item means nothing happens and no dialog is shown.
                    public void handleGroupCheck(Boolean checked) {
                        if (checked) {
                            if (searchInfo.message != null) {
                                String msgId = searchInfo.message.msgId;
                                String savedTime = searchInfo.message.sendTime;
                                SearchInGroupRouter.openChatAtMessage(mActivity, searchInfo.group.groupId, msgId, savedTime);
                            }
                        } else {
                            showExitGroupTips(mActivity.getString(R.string.m_search_exit_group_tips));
                        }
                    }
                }, new Consumer() {
                    // Exceptions thrown during the group lookup arrive here and not at the success
                    // consumer, so they never show the exit-group dialog.
                    @Override
                    public void accept(Object value) throws Exception {
                        handleGroupCheckError((Throwable) value);
                    }

                    public void handleGroupCheckError(Throwable error) {
                        // TODO 处理异常提示
                    }
                });
    }

    // ----------- 打开应用：群聊信息
    private void openGroupChat(SearchInfo item, int position) {
        // Zero or one matching message jumps straight into the chat; for example, messageNumFound
        // 3 opens the full list of records instead.
        if (item.messageNumFound <= 1) { // 群聊，居然只有一条消息！！！跳转到最近聊天记录
            openGroupMessage(item, position);
        } else if (item.messageNumFound > 1) {
            openGroupChatRecordMore(item, position);
        }
    }

    private void openGroupChatRecordMore(SearchInfo item, int i) {
        Intent intent = new Intent();

        // A fresh SearchParams scopes the next screen: the same keyword, page 0, more mode, header
        // hidden, and the total count taken from this hit.
        SearchParams searchParams = new SearchParams();
        searchParams.setShowHeader(false);
        searchParams.setKeyWord(searchState.getKeyWord());
        searchParams.setPageIndex(0);
        searchParams.setMoreMode(true);
        searchParams.setTotalCount(item.messageNumFound);
        // The group id and name are set only when the hit has a group; without a group id the
        // group records screen below is not chosen.
        if (item.group != null) {
            searchParams.setGroupId(item.group.groupId);
            searchParams.setGroupName(item.group.groupName);
        }
        // The current person filter is carried over only when a person id is set; the person name
        // goes with it.
        if (!TextUtils.isEmpty(searchState.getPersonId())) {
            searchParams.setPersonId(searchState.getPersonId());
            searchParams.setPersonName(searchState.getPersonName());
        }
        searchParams.extraConfig = searchState.extraConfig;
        // The cast selects the Parcelable overload of putExtra, so SearchParams must implement
        // Parcelable or this line throws ClassCastException.
        intent.putExtra("search_param", (android.os.Parcelable) searchParams);
        HashMap<String, String> params;
        if (searchState.isFromMessage()) {//查询结果打开记录
            params = new HashMap<>();
            params.put(mActivity.getString(R.string.search_chat_record_text), mActivity.getString(R.string.search_file_from_msg_text));
            AnalyticsUtils.trackEventWithParams("search_result_open", params);
        } else if (searchState.isFromCol()) {//查询结果打开记录
            params = new HashMap<>();
            params.put(mActivity.getString(R.string.search_chat_record_text), mActivity.getString(R.string.search_file_from_col_text));
            AnalyticsUtils.trackEventWithParams("search_result_open", params);
        }
        // The group records screen is used only when the new params count as a group record search
        // and carry a group id. Otherwise the activity is named by a string, so a wrong class name
        // fails only when the activity starts.
        if (searchParams.isGroupRecordSearch() && !TextUtils.isEmpty(searchParams.getGroupId())) {
            intent.setClass(mActivity, SearchGroupChatRecordMoreActivity.class);
        } else {
            intent.setClassName(mActivity, "com.galvonex.search.forwardingselect.SearchCommonActivity");
        }
        // Started for a result with request code 1001, so the host's onActivityResult gets the
        // outcome under that code.
        mActivity.startActivityForResult(intent, 1001);

        AnalyticsUtils.trackSearchClick("search_group_success_click", searchState.isFromMessage(), searchState.isFromCol(), i);
    }

    private void openGroupMessage(final SearchInfo item, final int i) {
        // The item is handed to runAsync and cast back to SearchInfo in each callback; the
        // anonymous callback object carries groupLoaded from loadGroupState to checkGroupLoaded.
        NetworkCallHelper.runAsync(item, new NetworkCallHelper.NetworkCallback() {
            @Override
            public void runInBackground(Object data) throws AbsException {
                loadGroupState((SearchInfo) data);
            }

            @Override
            public void onFail(Object data, AbsException exception) {
                handleError((SearchInfo) data, exception);
            }

            @Override
            public void onSuccess(Object data) {
                checkGroupLoaded((SearchInfo) data);
            }

            // Stays false when the item has no group or loadGroup returns null, and either case
            // ends at the exit-group dialog.
            boolean groupLoaded = false;

            public void loadGroupState(SearchInfo resultInfo) throws AbsException {
                if (resultInfo.group != null) {
                    groupLoaded = SearchManager.getInstance().loadGroup(resultInfo.group.groupId) != null;
                }
            }

            public void handleError(SearchInfo resultInfo, AbsException exception) {
                // TODO 处理异常
            }

            public void checkGroupLoaded(SearchInfo resultInfo) {
                String groupId = null;
                if (resultInfo.group != null) {
                    groupId = resultInfo.group.groupId;
                }
                // Needs both a loaded group and a non-blank id. A single message hit jumps to that
                // message; otherwise the first entry of messageList is used, and only that path
                // logs the success event.
                if (groupLoaded && !TextUtils.isEmpty(groupId)) {
                    if (resultInfo.message != null) {
                        String msgId = resultInfo.message.msgId;
                        String savedTime = resultInfo.message.sendTime;
                        SearchInGroupRouter.openChatAtMessage(mActivity, groupId, msgId, savedTime);
                    } else if (resultInfo.messageList != null
                            && !resultInfo.messageList.isEmpty()) {
                        SearchMsgInfo info = resultInfo.messageList.get(0);
                        if (info != null && info.message != null) {
                            String msgId = info.message.msgId;
                            String savedTime = info.message.sendTime;
                            SearchInGroupRouter.openChatAtMessage(mActivity, groupId, msgId, savedTime);
                            AnalyticsUtils.trackSearchClick("search_group_success_click", searchState.isFromMessage(), searchState.isFromCol(), i);
                        }
                    }
                } else {
                    // The dialog shows when the group did not load or has no id; a loaded group
                    // with no message and an empty messageList shows nothing.
                    showExitGroupTips(mActivity.getString(R.string.m_search_exit_group_tips));
                }
            }
        });
    }


    // ----------- 打开应用：查看单人的聊天记录
    private void openPersonChat(SearchInfo item) {
        // Same mode order and fake-group building as the colleague path, but here the normal mode
        // opens an app instead of the person detail page.
        if (searchState.isPersonSelectMode()) {
            if (item != null && mActivity instanceof SearchResultHandler) {
                ((SearchResultHandler) mActivity).onPersonSelected(item.person, false);
            }
            return;
        }
        if (searchState.isCustomClickMode()) {
            openDefault(item);
            return;
        }

        if (searchState.isGroupSelectMode()) {
            Group group = item.group;
            Intent intent = new Intent();
            if (item.group == null && item.person != null) {
                group = new Group();
                group.groupId = item.person.id;
                group.groupName = item.person.name;
                group.headerUrl = item.person.photoUrl;
                group.isFake = true;
            }
            intent.putExtra("group_selected_choosed", group);
            mActivity.setResult(Activity.RESULT_OK,
                    intent);
            if (mActivity instanceof SearchResultHandler) {
                ((SearchResultHandler) mActivity).onActivityResult(Activity.RESULT_OK, intent);
                ((SearchResultHandler) mActivity).handleResultIntent(intent);
            } else {
                mActivity.finish();
            }

            return;
        }

        // Opens a fixed app id with a personId query built from the person's userId, not from id;
        // for example, userId u1 gives personId=u1.
        String persionid = "personId=" + item.person.userId;
        SearchManager.getInstance().openAppWithParams(mActivity, "10784", "", persionid);
    }


    private void openPersonChatRecordMore(SearchInfo item, int i) {
        // Builds the same more-mode params as the group variant, but filtered by the person's id
        // and name; it sends no analytics and starts the records screen without asking for a
        // result.
        SearchParams searchParams = new SearchParams();
        searchParams.setShowHeader(false);
        searchParams.setKeyWord(searchState.getKeyWord());
        searchParams.setPageIndex(0);
        searchParams.setMoreMode(true);
        searchParams.setTotalCount(item.messageNumFound);
        if (item.person != null) {
            searchParams.setPersonId(item.person.id);
            searchParams.setPersonName(item.person.name);
        }
        Intent intent = new Intent();
        intent.putExtra("search_param", (android.os.Parcelable) searchParams);
        intent.setClass(mActivity, SearchGroupChatRecordMoreActivity.class);
        mActivity.startActivity(intent);
    }

    // ----------- 打开应用：打开单群的聊天窗口
    private void openGroupConversation(SearchInfo item, int i) {
        // Here custom-click mode is checked before person select, which is the reverse of the
        // order used by the person paths.
        if (searchState.isCustomClickMode()) {
            openDefault(item);
            return;
        }

        // In person-select mode the group is wrapped as a fake PersonDetail, so a person picker
        // receives the group in the type it expects.
        if (searchState.isPersonSelectMode()) {
            Group group = item.group;
            PersonDetail personDetail = new PersonDetail();
            personDetail.id = group.groupId;
            personDetail.name = group.groupName;
            personDetail.photoUrl = group.getAdjustedAvatarUrl();
            personDetail.isFake = true;
            if (mActivity instanceof SearchResultHandler) {
                ((SearchResultHandler) mActivity).onPersonSelected(personDetail, false);
            }
            return;
        }
        // Unlike the other group-select branches, no result is set on the activity and a host that
        // is not a SearchResultHandler is not finished; only a handler host sees the choice.
        if (searchState.isGroupSelectMode()) {
            Group group = item.group;
            Intent intent = new Intent();
            if (item.group == null && item.person != null) {
                group = new Group();
                group.groupId = item.person.id;
                group.groupName = item.person.name;
                group.headerUrl = item.person.photoUrl;
                group.isFake = true;
            }
            intent.putExtra("group_selected_choosed", group);
            if (mActivity instanceof SearchResultHandler) {
                ((SearchResultHandler) mActivity).onActivityResult(Activity.RESULT_OK, intent);
                ((SearchResultHandler) mActivity).handleResultIntent(intent);
            }
            return;
        }
        // Share mode passes the group together with the forward flags and the merge-message group
        // id to the handler, and does not open the chat.
        if (searchState.isShareMode()) {
            Group group = item.group;
            Intent intent = new Intent();
            intent.putExtra("group_selected_choosed", group);
            intent.putExtra("forward_msg", searchState.isForward());
            intent.putExtra("is_from_forward", searchState.isFromForward());
            intent.putExtra("shareMergeMsgGroupId", searchState.getShareMergeMsgGroupId());
            if (mActivity instanceof SearchResultHandler) {
                ((SearchResultHandler) mActivity).onActivityResult(Activity.RESULT_OK, intent);
                ((SearchResultHandler) mActivity).handleResultIntent(intent);
            }
        } else {
            HashMap<String, String> params;
            if (searchState.isFromMessage()) {//查询结果打开记录
                params = new HashMap<>();
                params.put(mActivity.getString(R.string.search_group_text), mActivity.getString(R.string.search_file_from_msg_text));
                AnalyticsUtils.trackEventWithParams("search_result_open", params);
            } else if (searchState.isFromCol()) {//查询结果打开记录
                params = new HashMap<>();
                params.put(mActivity.getString(R.string.search_group_text), mActivity.getString(R.string.search_file_from_col_text));
                AnalyticsUtils.trackEventWithParams("search_result_open", params);
            }
            // Logs a conversation click event in addition to the source-labelled open event.
            AnalyticsUtils.trackEvent("serarch_initiate_conversation_click");

            // Normal mode opens the group chat itself, then logs the success click and reports the
            // selection to the server.
            SearchInGroupRouter.openGroupChat(mActivity, item.group);

            AnalyticsUtils.trackSearchClick("search_message_success_click", searchState.isFromMessage(), searchState.isFromCol(), i);
            //上报群聊点击事件
            reportGroupSelect(item, i);
        }

    }

    // 群选择上报
    private void reportGroupSelect(SearchInfo item, int index) {
        // Any exception, including one from a null group or from building the request, is
        // swallowed, so reporting does not affect the chat that has already opened.
        try {
            String groupId = item.group.groupId;
            String userId;
            // Group ids ending in _ext are reported under the user's external id, and all others
            // under the internal id.
            if (!TextUtils.isEmpty(groupId) && groupId.endsWith("_ext")) {
                userId = Me.get().getExtId();
            } else {
                userId = Me.get().id;
            }
            GroupSelectReportRequest request = new GroupSelectReportRequest(null);
            request.criteria = searchState.getKeyWord();
            request.userId = userId;
            request.groupId = item.group.groupId;
            // The index is the tapped row position that was passed through from onItemClick.
            request.index = index;
            NetworkClient.getInstance().send(request);
        } catch (Exception e) {
            // ignore
        }
    }


    // ----------- 打开应用：订阅消息
    private void openSubscription(SearchInfo item, int i) {
        HashMap<String, String> params;
        if (searchState.isFromMessage()) {//查询结果打开记录
            params = new HashMap<>();
            params.put(mActivity.getString(R.string.search_subscription_text), mActivity.getString(R.string.search_file_from_msg_text));
            AnalyticsUtils.trackEventWithParams("search_result_open", params);
        } else if (searchState.isFromCol()) {//查询结果打开记录
            params = new HashMap<>();
            params.put(mActivity.getString(R.string.search_subscription_text), mActivity.getString(R.string.search_file_from_col_text));
            AnalyticsUtils.trackEventWithParams("search_result_open", params);
        }

        // Unlike the other open paths, the success click is logged before the subscription is
        // opened.
        AnalyticsUtils.trackSearchClick("search_subscription_success_click", searchState.isFromMessage(), searchState.isFromCol(), i);

        SearchInGroupRouter.openSubscription(mActivity, item.group);
    }


    /**
     * A dialog with one negative button and no listener, so tapping the button only closes the
     * dialog.
     */
    private void showExitGroupTips(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message)
                .setNegativeButton(mActivity.getString(R.string.m_search_text_confirm), null);
        AlertDialog dlg = builder.create();
        dlg.show();
    }


    /**
     * Custom-click mode hands the whole tap to SearchManager and skips this class's analytics and
     * routing.
     */
    private void openDefault(SearchInfo item) {
        SearchManager.getInstance().onSearchItemClick(mActivity, item);
    }
}
