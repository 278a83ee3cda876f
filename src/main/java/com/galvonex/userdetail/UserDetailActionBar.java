/*
 * Drives the bottom action bar of a person-detail screen. It finds its views in the host activity
 * and, for each PersonDetail it is given, chooses one of three rows: the contact bar, the
 * add-friend row, or the accept/reject row. It then routes clicks to chat, call, add, accept or
 * refuse actions. setParams should run before setPersonDetail, because setPersonDetail reads
 * showOperation and hideAddExtFriend, and click handling reads userId, header, title and openMode.
 * Network replies come back through listeners that report to the ActionCallback given to
 * setListener, and the refused flag carries over between later setPersonDetail calls.
 */
package com.galvonex.userdetail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melvenix.android.dao.PersonStore;
import com.melvenix.android.event.CallPhoneEvent;
import com.melvenix.android.network.NetworkCallHelper;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.AnalyticsUtils;
import com.melvenix.android.util.EventBus;
import com.melvenix.android.util.FileOpenUtils;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.controller.HeaderController;
import com.dornemex.eas.eclite.message.openserver.AddExtPersonResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.dialog.ExtFriendApplyDialog;
import com.dornemex.eas.eclite.support.net.ServerResponse;
import com.dornemex.eas.eclite.ui.callback.ResultCallback;
import com.dornemex.eas.eclite.ui.utils.AlertUtils;
import com.dornemex.eas.eclite.ui.utils.DateUtils;
import com.mlfjnp.yzj.R;
import com.galvonex.account.helper.ExtFriendHelper;
import com.galvonex.account.login.LoginContact;
import com.galvonex.common.util.CollectionUtils;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.delegate.PersonActionDelegate;
import com.galvonex.delegate.UserInfoActionParams;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.AcceptExtUserRequest;
import com.galvonex.request.CanAddRequestNew;
import com.galvonex.request.RefuseExtUserRequest;
import com.galvonex.telephone_rec.CallRecordHelper;
import com.galvonex.userdetail.ui.UserCallDialog;
import com.galvonex.utils.PhoneNumberHelper;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Owns no layout of its own: every view field is looked up in the host activity, so that
 * activity's layout must contain each id used in initViews.
 */
public class UserDetailActionBar implements View.OnClickListener {

    /**
     * Exposed to callers and disabled in initViews; nothing in this class enables moveButton or
     * voipButton again, so the holder must.
     */
    public View moveButton;
    public View voipButton;
    private Activity activity;
    private View bottomLayout;
    private View addExtFriendLayout;
    private View addRootLayout;
    private View applyOperationLayout;
    private TextView addExtFriendText;
    private ImageView addExtFriendIcon;
    private TextView joinTipText;
    private LinearLayout rejectLayout;
    private LinearLayout acceptLayout;
    private TextView acceptText;
    private TextView rejectText;
    private View applyDivider;
    private TextView callText;
    private TextView sendMsgText;
    private ImageView callIcon;
    private ImageView sendMsgIcon;
    private String userId;
    private PersonDetail personDetail;
    private HeaderController.Header header;
    private String title;
    private boolean flag;
    /**
     * Read only by openChat, where the value 1 finishes the current activity instead of starting
     * ChatActivity.
     */
    private int openMode;
    // 是否显示通讯录联系人，对于通讯录的外部联系人不能去直接添加为外部联系人
    private boolean hideAddExtFriend;
    private ActionCallback callback = null;
    private boolean showOperation = false;
    /**
     * Becomes true only after a refusal succeeds, and stays true for the life of this object, so
     * setPersonDetail keeps the accept/reject row hidden even when showOperation is true.
     */
    private boolean refused = false;
    private LinearLayout freeCallLayout;
    private TextView freeCallText;
    private View contactDivider;
    /**
     * Copied from the detail in setPersonDetail; a non-empty value adds a phone-dial entry to the
     * call dialog and is the number that entry dials.
     */
    private String defaultPhone;

    /**
     * Views are looked up at once, so the activity's content view must already be set; otherwise
     * findViewById returns null and initViews fails on the first view call.
     */
    public UserDetailActionBar(Activity activity) {
        this.activity = activity;
        initViews();
    }

    public void setListener(ActionCallback callback) {
        this.callback = callback;
    }

    private void initViews() {
        bottomLayout = activity.findViewById(R.id.bottom_ll);
        addExtFriendLayout = activity.findViewById(R.id.ll_add_extraf);
        addRootLayout = activity.findViewById(R.id.ll_add_root);
        applyOperationLayout = activity.findViewById(R.id.layout_bottom_apply_operation);
        addExtFriendText = (TextView) activity.findViewById(R.id.tv_add_extfriend);
        addExtFriendIcon = (ImageView) activity.findViewById(R.id.iv_add_extfriend);
        joinTipText = (TextView) activity.findViewById(R.id.tv_show_join_text);
        rejectLayout = (LinearLayout) activity.findViewById(R.id.ll_extfriend_apply_reject);
        acceptLayout = (LinearLayout) activity.findViewById(R.id.ll_extfriend_apply_accept);
        acceptText = (TextView) activity.findViewById(R.id.tv_extfriend_apply_accep);
        rejectText = (TextView) activity.findViewById(R.id.tv_extfriend_apply_reject);
        applyDivider = activity.findViewById(R.id.divider_extfriend_apply);
        callText = (TextView) activity.findViewById(R.id.tv_call);
        sendMsgText = (TextView) activity.findViewById(R.id.tv_sendmsg);
        callIcon = (ImageView) activity.findViewById(R.id.im_call);
        sendMsgIcon = (ImageView) activity.findViewById(R.id.im_sendmsg);
        moveButton = activity.findViewById(R.id.move_btn);
        voipButton = activity.findViewById(R.id.voip_btn);
        freeCallLayout = (LinearLayout) activity.findViewById(R.id.ll_extperson_free_call);
        freeCallText = (TextView) activity.findViewById(R.id.tv_extperson_free_call);
        contactDivider = activity.findViewById(R.id.add_contact_divider);
        // The divider stays hidden until setPersonDetail sees an external, non-friend contact
        // friend.
        contactDivider.setVisibility(View.GONE);
        moveButton.setEnabled(false);
        voipButton.setEnabled(false);

        // All clickable views share this one listener, and onClick tells them apart by view id.
        addExtFriendLayout.setOnClickListener(this);
        moveButton.setOnClickListener(this);
        voipButton.setOnClickListener(this);
        acceptLayout.setOnClickListener(this);
        rejectLayout.setOnClickListener(this);
        freeCallLayout.setOnClickListener(this);
    }

    public void setBottomVisibility(int visibility) {
        bottomLayout.setVisibility(visibility);
    }

    /**
     * Resets the add row and join tip first so state from a previously shown person does not
     * linger; a null detail changes nothing else and then falls through to hide the accept/reject
     * row.
     */
    public void setPersonDetail(PersonDetail personDetail) {
        this.personDetail = personDetail;
        addExtFriendLayout.setVisibility(View.GONE);
        joinTipText.setVisibility(View.GONE);

        if (this.personDetail != null) {
            applyGenderBackground(personDetail.gender);
            defaultPhone = this.personDetail.defaultPhone;
            voipButton.setVisibility(View.VISIBLE);
            // 将外部亲人的通话按钮显示出来
            if (this.personDetail.isExtPerson()) {
                // An external person who is not yet a friend gets the add row in place of the
                // contact bar; the free-call entry and its divider appear only when
                // isContactFriend is set.
                if (!this.personDetail.isExtFriend()) {
                    addRootLayout.setVisibility(View.VISIBLE);
                    addExtFriendLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    // The join tip is shown only for people whose account has not been opened,
                    // giving them an extra hint under the add row.
                    if (!this.personDetail.hasOpened()) {
                        joinTipText.setVisibility(View.VISIBLE);
                        joinTipText.setText(ResourceUtils.getString(R.string.act_xtuserinfo_layout_main_show_unopen_tips));
                    } else {
                        joinTipText.setVisibility(View.GONE);
                    }
                    if (this.personDetail.isContactFriend) {
                        contactDivider.setVisibility(View.VISIBLE);
                        freeCallLayout.setVisibility(View.VISIBLE);
                    } else {
                        contactDivider.setVisibility(View.GONE);
                        freeCallLayout.setVisibility(View.GONE);
                    }
                } else {
                    addRootLayout.setVisibility(View.GONE);
                    addExtFriendLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    joinTipText.setVisibility(View.GONE);
                }
                // Both analytics events fire for every external person, whether or not they are
                // already a friend.
                AnalyticsUtils.traceEvent("ptner_detail_open");
                AnalyticsUtils.traceEvent("exfriend_detail_open");
            } else {
                // For internal people the contact bar needs an active account that is not the
                // signed-in user, so viewing one's own profile shows no bar.
                if (this.personDetail.isAcitived()
                        && !Me.get().isCurrentMe(this.personDetail.id)) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }

                addRootLayout.setVisibility(View.GONE);
            }

            // 当前若是外部亲人则采用以下处理：非外部亲人和可加入用户均显示通信录普通用户样式；其他则默认是添加外部亲人的按钮
            if (this.personDetail.isExtPerson() && !this.personDetail.isExtFriend()
                    && !this.personDetail.isContactFriend) {
                if (hideAddExtFriend) {
                    addRootLayout.setVisibility(View.GONE);
                } else {
                    addExtFriendText.setText(ResourceUtils.getString(R.string.contact_add_extfriend));
                    addExtFriendIcon.setImageResource(R.drawable.profile_btn_phone_normal);
                }
            } else {
                addExtFriendText
                        .setText(ResourceUtils.getString(R.string.act_xtuserinfo_view_bottom_tv_sendmsg_text));
                addExtFriendIcon.setImageResource(R.drawable.profile_tip_message_male_bg);
            }
            callText.setText(R.string.contact_xtuserinfo_bottom_contact_ta);
            freeCallText.setText(R.string.contact_xtuserinfo_bottom_contact_ta);
        }

        // 显示接受拒绝按钮
        if (showOperation) {
            // Example: with showOperation true and refused false, an external non-friend other
            // than the current user has both the contact bar and the add row hidden, and only the
            // accept/reject row shown.
            if (!refused
                    && (this.personDetail != null && !Me.get().isCurrentMe(this.personDetail.id) && this.personDetail.isExtPerson() && !this.personDetail
                    .isExtFriend())) {
                bottomLayout.setVisibility(View.GONE);
                addRootLayout.setVisibility(View.GONE);
                applyOperationLayout.setVisibility(View.VISIBLE);
            } else {
                applyOperationLayout.setVisibility(View.GONE);
            }
        } else {
            applyOperationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores values; nothing is redrawn here, so it must be called before setPersonDetail for
     * showOperation and hideAddExtFriend to take effect.
     */
    public void setParams(String userId, HeaderController.Header header, String title, int openMode, boolean flag, boolean showOperation, boolean hideAddExtFriend) {
        this.userId = userId;
        this.flag = flag;
        this.title = title;
        this.openMode = openMode;
        this.header = header;
        this.showOperation = showOperation;
        this.hideAddExtFriend = hideAddExtFriend;
    }

    /**
     * The header extra prefers the passed header and falls back to the PersonDetail when header is
     * null. openMode 1 finishes this activity without starting anything, and any other mode opens
     * ChatActivity with these extras.
     */
    private void openChat() {
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        if (header != null) {
            intent.putExtra("header", header);
        } else {
            intent.putExtra("header", personDetail);
        }
        intent.putExtra("title", title);
        intent.putExtra("defaultPhone", defaultPhone);
        if (1 == openMode) {
            activity.finish();
        } else {
            intent.setClass(activity, ChatActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Add, accept and refuse clicks do nothing until a detail has been set; the message button
        // opens the chat even without one.
        if (R.id.ll_add_extraf == v.getId()) {
            if (personDetail != null) {
                checkAddExtFriend(personDetail);
            }
        } else if (R.id.move_btn == v.getId()) {// 跳转到聊天窗口
            AnalyticsUtils.traceEvent("contact_info_sendmsg");
            if (personDetail != null && personDetail.isExtFriend()) {
                AnalyticsUtils.traceEvent("ptner_detail_msg");
                AnalyticsUtils.traceEvent("exfriend_detail_msg");
            }
            openChat();

        } else if (R.id.ll_extfriend_apply_accept == v.getId()) {
            if (personDetail != null) {
                // Accept and refuse send wbUserId, not the detail's id, and the request methods
                // stop early when it is empty.
                acceptExtFriend(personDetail.wbUserId);
            }
        } else if (R.id.ll_extfriend_apply_reject == v.getId()) {
            if (personDetail != null) {
                refuseExtFriend(personDetail.wbUserId);
            }
        } else if (R.id.ll_extperson_free_call == v.getId()
                || R.id.voip_btn == v.getId()) {
            showCallDialog();
        }
    }

    /**
     * Gender 2 picks the female bar background, 1 and 0 pick the male one, and any other value
     * leaves both backgrounds as they were.
     */
    private void applyGenderBackground(int gender) {
        switch (gender) {
            case 2:
                bottomLayout.setBackgroundResource(R.drawable.profile_tabbar_female_normal);
                addRootLayout.setBackgroundResource(R.drawable.profile_tabbar_female_normal);
                break;
            case 1:
                bottomLayout.setBackgroundResource(R.drawable.profile_tabbar_male_normal);
                addRootLayout.setBackgroundResource(R.drawable.profile_tabbar_male_normal);
                break;
            case 0:
                bottomLayout.setBackgroundResource(R.drawable.profile_tabbar_male_normal);
                addRootLayout.setBackgroundResource(R.drawable.profile_tabbar_male_normal);
            default:
                break;
        }
    }

    /**
     * Builds the dialog list with delegate entries first, each with an empty value, then an
     * optional phone entry with value "callPhone". Example: two delegates and a phone give
     * positions 0 and 1 for the delegates and 2 for dialing. An empty list shows no dialog, and
     * the host activity must be a FragmentActivity for the casts below.
     */
    private void showCallDialog() {
        UserInfoActionParams userInfoActionParams = new UserInfoActionParams(personDetail);
        List<PersonActionDelegate> delegates = DelegateHelper.INSTANCE.getSupportUserInfoActionDelegate(userInfoActionParams);
        List<LoginContact> loginContacts = new ArrayList<>();
        for (PersonActionDelegate delegate : delegates) {
            loginContacts.add(new LoginContact(delegate.getActionTitle(userInfoActionParams), ""));
        }

        if (!StringUtils.isEmpty(defaultPhone)) {
            loginContacts.add(new LoginContact(ResourceUtils.getString(R.string.contact_xtuserinfo_bottom_freecall_no_free), "callPhone"));
        }

        if (CollectionUtils.isEmpty(loginContacts)) return;

        UserCallDialog.newInstance()
                .setOnItemClickListener(new UserCallDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The value is checked before the index because the phone entry sits at
                        // position delegates.size(), past the end of the delegate list.
                        if (TextUtils.equals("callPhone", loginContacts.get(position).value)) {
                            callPhone(activity, defaultPhone);
                            return;
                        }

                        if (position < delegates.size()) {
                            PersonActionDelegate personActionDelegate = delegates.get(position);
                            personActionDelegate.performAction((FragmentActivity) activity, userInfoActionParams);
                        }
                    }
                })
                .setItems(loginContacts)
                .show(((FragmentActivity) activity).getSupportFragmentManager(), UserCallDialog.class.getCanonicalName());
    }

    /**
     * Sends a one-element id list. On success it notifies the callback with this bar's current
     * detail and opens the response content; on failure it shows the server's error text, or a
     * generic server-error string when that is empty.
     */
    private void sendAddRequest(final PersonDetail detail) {
        ArrayList<String> userIds = new ArrayList<String>(1);
        userIds.add(detail.id);
        ExtFriendHelper.addExtFriends(activity, null, userIds, null,
                new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        handleResult((ServerResponse) result);
                    }

                    public void handleResult(ServerResponse result) {
                        if (result.isSuccess()) {
                            callback.onPersonUpdated(personDetail);
                            // The success result is cast to AddExtPersonResponse, so the add
                            // helper must return that type whenever the call succeeds.
                            AddExtPersonResponse cancel = (AddExtPersonResponse) result;
                            FileOpenUtils.open(activity, cancel.content);
                        } else {

                            String err = ResourceUtils.getString(R.string.contact_error_server);
                            if (!StringUtils.isEmpty(result.getError())) {
                                err = result.getError();
                            }
                            AlertUtils.showMessage(activity,
                                    err);
                        }
                    }
                });
    }

    /**
     * Asks the server whether this person may be added before sending the add request. Success
     * goes straight to sendAddRequest, and failures branch on the error code below.
     */
    private void checkAddExtFriend(final PersonDetail emV) {
        CanAddRequestNew canAddRequest = new CanAddRequestNew(
                new Response.Listener<Void>() {
                    @Override
                    protected void onSuccess(Void result) {
                        sendAddRequest(emV);
                    }

                    @Override
                    protected void onFail(NetworkException error) {
                        String message = error.getErrorMessage();
                        // Error code 1000 shows a tip dialog with the permission-error title,
                        // using the server message when present or the built-in permission text
                        // otherwise.
                        if (error.getErrorCode() == 1000) {
                            if (StringUtils.isEmpty(message)) {
                                message = ResourceUtils.getString(R.string.contact_add_extfriend_permission_error);
                            }
                            DialogUtils.showTipDialog(activity,
                                    ResourceUtils.getString(R.string.contact_add_extfriend_permission_error_title),
                                    message,
                                    ResourceUtils.getString(R.string.contact_iknow), null);
                            return;
                        }
                        // 是否已申请加入外部亲人
                        if (error.getErrorCode() == 1001) {
                            // Error code 1001 opens the apply dialog with this bar's userId and
                            // the person's phone, and its send button reports the checked detail
                            // through onPersonUpdated.
                            ExtFriendApplyDialog.show(
                                    activity,
                                    userId,
                                    emV.defaultPhone,
                                    ResourceUtils.getString(R.string.dialog_extfriend_apply_cancel),
                                    null,
                                    ResourceUtils.getString(R.string.dialog_extfriend_apply_send),
                                    new MyDialogBase.OnButtonClickListener() {
                                        @Override
                                        public void onBtnClick(View view) {
                                            callback.onPersonUpdated(emV);
                                        }
                                    }, false, false);
                            return;
                        }

                        // Any other failure shows the server message, or the generic request-error
                        // string when the message is empty.
                        if (StringUtils.isEmpty(message)) {
                            message = ResourceUtils.getString(R.string.request_server_error);
                        }
                        AlertUtils.showMessage(activity,
                                message);
                    }
                });
        // The account sent is the default phone when set, otherwise the person's id; for example,
        // an empty defaultPhone sends the id.
        canAddRequest.setAccount(TextUtils.isEmpty(emV.defaultPhone) ? emV.id : emV.defaultPhone);
        NetworkClient.getInstance().enqueue(canAddRequest);
    }

    /**
     * Empty numbers are ignored. A number containing four asterisks is first replaced by the full
     * number fetched from the server; other numbers are dialed as given.
     */
    private void callPhone(final Activity activity, final String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // 号码被隐藏时先查询完整号码
        if(!TextUtils.isEmpty(phone) && phone.contains("****")){
            // The lookup is keyed by the current detail's id and runs asynchronously. An
            // unsuccessful reply or an empty number ends silently with no dial and no message.
            PhoneNumberHelper.fetchPhoneNumber(new Consumer<Response<String>>() {
                @Override
                public void accept(Response<String> feedback) throws Exception {
                    if (feedback.isSuccess()) {
                        if (TextUtils.isEmpty(feedback.getResult())) {
                            return;
                        } else {
                            String mobile = feedback.getResult();
                            dialPhone(activity, mobile);
                        }
                    }
                }
            }, UserDetailActionBar.this.personDetail.id);
            return;
        }
        dialPhone(activity,phone);
    }

    /**
     * Marks the call start for call records and logs the event, then posts a CallPhoneEvent
     * carrying the number and activity instead of dialing here. The person is then recorded as a
     * recent contact.
     */
    private void dialPhone(Activity activity,String phone){
        CallRecordHelper.onCallStart();
        AnalyticsUtils.traceEvent("contact_info_phone");
        EventBus.post(new CallPhoneEvent(phone,activity));
        recordRecentContact(activity);
    }

    /**
     * 记录最近联系人
     */
    public void recordRecentContact(final Activity activity) {

        // Does nothing without a detail. The store update runs in runInBackground and the refresh
        // broadcast is sent from onSuccess, so the broadcast follows a completed write; failures
        // are ignored.
        if (personDetail != null) {
            NetworkCallHelper.execute(null, new NetworkCallHelper.Callback<String>() {

                @Override
                public void onSuccess(String result) {
                    sendRecentContactsBroadcast(result);
                }

                @Override
                public void onFail(String result, AbsException e) {
                }

                @Override
                public void runInBackground(String result) throws AbsException {
                    saveRecentContact(result);
                }

                // Sends a plain broadcast with no extras, so receivers can only reload the
                // recent-contacts list as a whole.
                public void sendRecentContactsBroadcast(String result) {
                    // 通知刷新最近联系人
                    activity.sendBroadcast(new Intent("com.dornemex.xt.recent_contacts"));
                }

                // Stamps the detail's id with the current time formatted by DateUtils, which the
                // store keeps as that contact's latest-use time.
                public void saveRecentContact(String result)
                        throws AbsException {
                    // 记录最近联系人
                    PersonStore.getInstance().updateRecentContact(
                            personDetail.id,
                            DateUtils.formatDate(new Date()));
                }
            });
        }
    }

    /**
     * On success both callbacks fire, the status change with toRoot true. A failure only shows the
     * server's error message as a toast.
     */
    private void acceptExtFriend(String wbUserId) {
        if (StringUtils.isEmpty(wbUserId)) {
            return;
        }
        AcceptExtUserRequest request = new AcceptExtUserRequest(new Response.Listener<Void>() {

            @Override
            protected void onSuccess(Void result) {
                callback.onPersonUpdated(personDetail);
                callback.onFriendStatusChanged(true);
            }

            @Override
            protected void onFail(NetworkException error) {
                ToastUtils.showToast(activity, error.getErrorMessage());
            }
        });
        request.setUserId(wbUserId);
        NetworkClient.getInstance().enqueue(request);
    }

    /**
     * On success this method switches the rows itself, hiding the apply row and showing the add
     * row, and sets refused so later setPersonDetail calls keep the apply row hidden. Unlike
     * accept, it does not call onPersonUpdated.
     */
    private void refuseExtFriend(String wbUserId) {
        if (StringUtils.isEmpty(wbUserId)) {
            return;
        }
        RefuseExtUserRequest request = new RefuseExtUserRequest(new Response.Listener<Void>() {

            @Override
            protected void onSuccess(Void result) {
                ToastUtils.showToast(activity, activity
                        .getString(R.string.userinfo_extfriend_refuse_tips));
                applyOperationLayout.setVisibility(View.GONE);
                addRootLayout.setVisibility(View.VISIBLE);
                refused = true;
                callback.onFriendStatusChanged(true);
            }

            @Override
            protected void onFail(NetworkException error) {
                ToastUtils.showToast(activity, error.getErrorMessage());
            }
        });
        request.setUserId(wbUserId);
        NetworkClient.getInstance().enqueue(request);
    }

    /**
     * Called when an add succeeds (with this bar's detail), when the apply dialog's send button is
     * pressed (with the checked detail) and when an accept succeeds; every call here passes true
     * for toRoot.
     */
    public interface ActionCallback {
        public void onPersonUpdated(PersonDetail person);

        public void onFriendStatusChanged(boolean toRoot);
    }
}
