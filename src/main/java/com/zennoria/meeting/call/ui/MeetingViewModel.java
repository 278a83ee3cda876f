/*
 * Drives the meeting screen. It is fetched per activity through ViewModelProvider and bound once
 * to a meeting by obtain with a model. From then on it turns requests, device toggles and
 * MeetingHelper events into LiveData for the screen. Entry runs start, then establish or join,
 * then JoinListener, then joinRoom; the SDK's room callback in EventControl then starts the
 * duration timer and the member load. Most later events call loadUsers, whose counter discards
 * replies that have been overtaken. exit sends quit or destroy and tears down the shared meeting
 * only while it is still this room. onCleared detaches the listeners and releases the helpers.
 */
package com.zennoria.meeting.call.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.livedata.ThreadMutableLiveData;
import com.galvonex.meeting.common.request.StringRequest;
import com.galvonex.meeting.common.request.ToastResponseListener;
import com.galvonex.networksdk.exception.NetworkException;
import com.melvenix.android.util.ResourceUtils;
import com.zennoria.meeting.call.MeetingCallConfig;
import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.control.MeetingEventControl;
import com.zennoria.meeting.call.helper.LocalDeviceHelper;
import com.zennoria.meeting.call.helper.MeetingHelper;
import com.zennoria.meeting.call.helper.MeetingListener;
import com.zennoria.meeting.call.request.CommentCtoModel;
import com.zennoria.meeting.call.request.JoinCtoModel;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.MeetingDestroyCtoModel;
import com.zennoria.meeting.call.request.MeetingRequestApi;
import com.zennoria.meeting.call.request.MeetingUserStatusListModel;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;
import com.zennoria.meeting.call.request.ReJoinCtoModel;
import com.zennoria.meeting.call.request.ShareScreenModel;
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel;
import com.zennoria.meeting.call.ui.share.manager.ShareManager;
import com.user.UserUtils;
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionViewModel;
import com.zennoria.meeting.call.ui.main.MeetingCounter;
import com.zennoria.meeting.call.ui.main.MeetingMemberManager;
import com.zennoria.meeting.call.ui.main.VolumeMap;
import com.zennoria.meeting.call.ui.main.live.comment.CommentDataHelper;
import com.zennoria.meeting.call.ui.main.video.recognize.RecognizeDataHelper;
import com.zennoria.meeting.call.recognize.RecognizeMessage;
import com.zennoria.meeting.sdk.basis.MessageConfig;
import com.zennoria.meeting.sdk.basis.MessageListener;
import com.google.gson.Gson;
import kotlin.Unit;
import com.zennoria.meeting.call.ui.main.video.recognize.RecognizeModel;
import com.zennoria.meeting.call.ui.screendata.DialogState;
import com.zennoria.meeting.call.ui.screendata.EventSource;
import com.zennoria.meeting.call.ui.screendata.LivePortraitState;
import com.zennoria.meeting.call.ui.screendata.MainScreenData;
import com.zennoria.meeting.call.ui.screendata.ShowTypeBean;
import com.zennoria.meeting.call.ui.social.SocialViewModelAdapter;
import com.zennoria.meeting.sdk.basis.DebugStats;
import com.zennoria.meeting.sdk.basis.InitOptions;
import com.zennoria.meeting.sdk.basis.JoinParams;
import com.zennoria.meeting.sdk.basis.PushStreamListener;
import com.zennoria.meeting.sdk.basis.RenderController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会议页的 ViewModel：进入音视频房间、本机设备开关、离开会议，会议事件转成页面的 LiveData。
 * 按 Activity 共享，会议页和其中的 Fragment、控件拿到的是同一个。
 */
public class MeetingViewModel extends AndroidViewModel {

    /**
     * Main screen observables; getFilteredName carries the running duration text, and
     * getFilteredFlag set to true is the same close signal that close() sends.
     */
    private final MeetingLiveData meetingLiveData = new MeetingLiveData();
    private final LiveGroup liveGroup = new LiveGroup();
    private final LiveDataModel liveDataModel = new LiveDataModel();
    private final MeetingData meetingData = new MeetingData();
    // 参会人资料记在共享的计数器里，共享人、文件列表等界面按 userId 从中取名字
    private final MeetingMemberManager memberManager = MeetingCounter.getInstance().getPersonSyncHelper();

    // 电话会议
    private final ThreadMutableLiveData<Boolean> callStartedData = new ThreadMutableLiveData<>();
    /**
     * The other party in a phone call: the first listed user who is not me, set by loadUsers.
     */
    private final ThreadMutableLiveData<MeetingUserStatusModel> userStatusData = new ThreadMutableLiveData<>();
    private final ThreadMutableLiveData<Integer> mikeStateData = new ThreadMutableLiveData<>();
    private final ThreadMutableLiveData<Integer> audioRouteData = new ThreadMutableLiveData<>();
    /**
     * Updated once a second by durationTask with MeetingHelper's duration text.
     */
    private final ThreadMutableLiveData<String> durationData = new ThreadMutableLiveData<>();
    // 视频会议的参会人画面、连麦中的参会人
    private final ThreadMutableLiveData<List<MeetingUserStatusModel>> videoGuestsLiveData = new ThreadMutableLiveData<>();
    /**
     * Receives the same list as videoGuestsLiveData on each applied load.
     */
    private final ThreadMutableLiveData<List<MeetingUserStatusModel>> conMikeLiveData = new ThreadMutableLiveData<>();
    // 评论：0 可评论，1 全员禁言，2 被禁言
    private final ThreadMutableLiveData<Integer> commentMuteState = new ThreadMutableLiveData<>();

    /**
     * Main-looper handler, so durationTask runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself every 1000 ms until stopDuration removes it; startDuration removes any
     * pending copy first, so only one chain runs.
     */
    private final Runnable durationTask = new Runnable() {
        @Override
        public void run() {
            String text = MeetingHelper.getInstance().getDurationText();
            durationData.setValue(text);
            meetingLiveData.getFilteredName().setValue(text);
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Null until init runs; obtain relies on this to bind a meeting only once per ViewModel.
     */
    private MeetingCtoModel meetingCtoModel;
    private boolean isCreate;
    private boolean isResume;
    /**
     * Guards start so the establish or join request is sent at most once.
     */
    private boolean started;
    /**
     * Set once another person appears in the member list, or straight away on resume; read through
     * isCallStarted.
     */
    private boolean callStarted;
    /**
     * 成员列表的请求次数：只取最后一次请求的返回，先发的请求晚到时不覆盖新的列表
     */
    private int usersLoads;
    /**
     * 连麦状态有变化、等成员列表返回后再通知的参会人
     */
    private final List<String> changedUsers = new ArrayList<>();
    /**
     * Starts true; joinRoom applies it to the engine and toggleSpeaker flips it.
     */
    private boolean speakerOn = true;
    /**
     * Set by onAudioRouteChanged; while true, toggleSpeaker does nothing and the route reads 0.
     */
    private boolean headsetOn;
    private MeetingInfo meetingInfo;
    private AttendeeActionViewModel attendeeActionViewModel;
    private SocialViewModelAdapter socialViewModelAdapter;
    private MeetingEventControl eventControl;
    private final MeetingConfig meetingConfig = new MeetingConfig();
    private final CommentHelper commentHelper = new CommentHelper();
    private final CommentDataHelper commentDataHelper = new CommentDataHelper();
    /**
     * Its callback pushes each new subtitle list to recognizeListData.
     */
    private final RecognizeDataHelper recognizeDataHelper = new RecognizeDataHelper(list -> {
        liveDataModel.recognizeListData.setValue(list);
        return Unit.INSTANCE;
    });

    /**
     * 消息通道：实时字幕的识别结果
     */
    private final MessageListener messageListener = new MessageListener() {
        @Override
        public void onMessageReceived(String message) {
            RecognizeMessage recognizeMessage = new Gson().fromJson(message, RecognizeMessage.class);
            Integer type = recognizeMessage.getType();
            // Only messages whose type is TYPE_RECOGNIZE and that carry data reach the subtitle
            // helper; anything else is dropped.
            if (type != null && type == RecognizeMessage.TYPE_RECOGNIZE && recognizeMessage.getData() != null) {
                recognizeDataHelper.addRecognizeData(recognizeMessage.getData());
            }
        }

        @Override
        public void onRtmResult(boolean fail, String msg) {
        }
    };

    /**
     * Listens on MeetingHelper for meeting-wide changes; onDestroy stops the timer and raises
     * filteredFlag, as close() does.
     */
    private final MeetingListener meetingListener = new MeetingListener.MeetingListenerAdapter() {
        @Override
        public void onDestroy(boolean finish) {
            stopDuration();
            meetingLiveData.getFilteredFlag().setValue(true);
        }

        @Override
        public void onHostChangedByMySelf(String lastHostId, String hostId) {
            // After a host change made by this user, the title shows the new host's name.
            meetingLiveData.getTitle().setValue(MeetingHelper.getInstance().getHostName());
        }

        @Override
        public void onTitleChanged(String title) {
            meetingLiveData.getRoomName().setValue(title);
        }
    };

    public MeetingViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * A ViewModelProvider scoped to the activity returns the same instance to the activity and its
     * fragments; the one-argument obtain and of are aliases of this.
     */
    public static MeetingViewModel get(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(MeetingViewModel.class);
    }

    public static MeetingViewModel obtain(FragmentActivity activity) {
        return get(activity);
    }

    public static MeetingViewModel of(FragmentActivity activity) {
        return get(activity);
    }

    /**
     * 会议页创建时取得并绑定会议；同一个 Activity 再次调用时沿用已绑定的会议
     *
     * @param isCreate 自己发起的会议
     * @param isResume 回到 MeetingHelper 中正在进行的会议
     */
    public static MeetingViewModel obtain(FragmentActivity activity, boolean isCreate, boolean isResume, MeetingCtoModel model) {
        MeetingViewModel viewModel = get(activity);
        // Only the first caller's arguments count; later calls with another model are ignored
        // while this one is bound.
        if (viewModel.meetingCtoModel == null) {
            viewModel.init(isCreate, isResume, model);
        }
        return viewModel;
    }

    /**
     * Wires the model into the helpers and sets the initial LiveData values; a resumed meeting
     * skips the join flow and restores its state at once.
     */
    private void init(boolean isCreate, boolean isResume, MeetingCtoModel model) {
        this.isCreate = isCreate;
        this.isResume = isResume;
        this.meetingCtoModel = model;
        // 先成为当前会议，参会人操作要用到它的本机设备
        if (!isResume) {
            // A resumed meeting is already current in MeetingHelper, so it is not started again.
            MeetingHelper.getInstance().start(model, false);
        }
        meetingInfo = new MeetingInfo(model);
        attendeeActionViewModel = new AttendeeActionViewModel(model, meetingLiveData.getSubject(), null);
        socialViewModelAdapter = new SocialViewModelAdapter(model, meetingLiveData.getSubject());
        // The event handler is registered for this roomId and removed again in onCleared.
        eventControl = new EventControl(model.getRoomId());
        MeetingHelper.getInstance().addEventHandler(eventControl);
        MeetingHelper.getInstance().addMeetingListener(meetingListener);

        meetingLiveData.getRoomName().setValue(model.getMeetingName());
        commentDataHelper.setOnListChangedListener(list -> meetingLiveData.getComments().setValue(new ArrayList<>(list)));
        commentMuteState.setValue(0);
        liveDataModel.recognizeData.setValue(false);
        // True only for a new live meeting this user creates; it makes start wait for submit to
        // supply the title.
        liveDataModel.liveEstablishLiveData.setValue(isCreate && !isResume && model.isLiveMeeting());
        // Both show states start on the normal layout, in portrait, with no shared file or screen.
        liveDataModel.livePortraitLiveData.setValue(new LivePortraitState(ShowTypeBean.TYPE_NORMAL, true, null, 0, null));
        meetingLiveData.getDialogState().setValue(new DialogState(ShowTypeBean.TYPE_NORMAL, true, null, 0, null));
        // Route 1 means speaker, matching the initial true of speakerOn.
        audioRouteData.setValue(1);
        liveGroup.speakerLiveData.setValue(1);
        // On resume the room is already joined, so call state, message listener, device flags,
        // timer and members are restored without a join request.
        if (isResume) {
            callStarted = true;
            callStartedData.setValue(true);
            getRenderController().setMessageListener(messageListener);
            updateDeviceData();
            startDuration();
            loadUsers();
        }
    }

    public MeetingLiveData getMeetingLiveData() {
        return meetingLiveData;
    }

    public MeetingLiveData meetingLiveData() {
        return meetingLiveData;
    }

    public MeetingLiveData getLiveData() {
        return meetingLiveData;
    }

    public MeetingCtoModel getMeetingCtoModel() {
        return meetingCtoModel;
    }

    public MeetingInfo getMeetingInfo() {
        return meetingInfo;
    }

    public MeetingInfo meetingInfo() {
        return meetingInfo;
    }

    public MeetingConfig getMeetingConfig() {
        return meetingConfig;
    }

    public LiveGroup getLiveGroup() {
        return liveGroup;
    }

    public LiveDataModel getLiveDataModel() {
        return liveDataModel;
    }

    public LiveDataModel getLiveDataHolder() {
        return liveDataModel;
    }

    public MeetingData getMeetingData() {
        return meetingData;
    }

    public AttendeeActionViewModel getAttendeeActionViewModelAdapter() {
        return attendeeActionViewModel;
    }

    public SocialViewModelAdapter getSocialViewModelAdapter() {
        return socialViewModelAdapter;
    }

    /**
     * 本机设备与连麦状态
     */
    public LocalDeviceHelper getConnection() {
        return MeetingHelper.getInstance().getLocalDeviceHelper();
    }

    public ThreadMutableLiveData<Boolean> getCallStartedData() {
        return callStartedData;
    }

    /**
     * 电话会议中对方的信息
     */
    public ThreadMutableLiveData<MeetingUserStatusModel> getUserStatusData() {
        return userStatusData;
    }

    /**
     * 1：麦克风开启，0：关闭
     */
    public ThreadMutableLiveData<Integer> getMikeStateData() {
        return mikeStateData;
    }

    /**
     * 0：耳机，1：扬声器，2：扬声器关闭
     */
    public ThreadMutableLiveData<Integer> getAudioRouteData() {
        return audioRouteData;
    }

    public ThreadMutableLiveData<String> getDurationData() {
        return durationData;
    }

    public ThreadMutableLiveData<List<MeetingUserStatusModel>> getVideoGuestsLiveData() {
        return videoGuestsLiveData;
    }

    public ThreadMutableLiveData<List<MeetingUserStatusModel>> getConMikeLiveData() {
        return conMikeLiveData;
    }

    public ThreadMutableLiveData<Integer> commentMuteState() {
        return commentMuteState;
    }

    public CommentHelper commentHelper() {
        return commentHelper;
    }

    public String getTitle() {
        return meetingCtoModel.getMeetingName();
    }

    public boolean isAudioMeeting() {
        return !meetingCtoModel.isContainVideo();
    }

    public boolean isHost() {
        return MeetingHelper.getInstance().isHost();
    }

    public boolean isCallStarted() {
        return callStarted;
    }

    /**
     * 拿到权限后进入会议：发起的会议先 establish，加入的会议先 join，拿到凭证后进入音视频房间。
     * 自己发起的直播先填写标题，由 submit 发起。
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        // Resumed meetings are already in the room, and a pending live creation waits for submit;
        // started is set either way, so later calls return at once.
        if (isResume || Boolean.TRUE.equals(liveDataModel.liveEstablishLiveData.getValue())) {
            return;
        }
        // Raised while the request and room entry are pending; a JoinListener failure and
        // onJoinRoom clear it.
        meetingLiveData.getMicMuted().setValue(true);
        if (isCreate) {
            MeetingRequestApi.establish(meetingCtoModel.getRoomId(), meetingCtoModel.isContainVideo(), new JoinListener());
        } else {
            MeetingRequestApi.join(meetingCtoModel.getRoomId(), meetingCtoModel.isContainVideo(), new JoinListener());
        }
    }

    /**
     * 直播发起：标题为空时用会议原来的标题
     */
    public void submit(String title, boolean forward) {
        // For example, an empty title on an untitled live meeting becomes the live type name from
        // the string resources.
        String liveTitle = TextUtils.isEmpty(title) ? meetingCtoModel.getMeetingName() : title;
        // The chosen title is written back to the model, so getTitle and getMeetingName return it
        // afterwards.
        meetingCtoModel.setTitle(liveTitle);
        meetingLiveData.getMicMuted().setValue(true);
        MeetingRequestApi.establishWithTitle(meetingCtoModel.getRoomId(), liveTitle, forward,
                meetingCtoModel.getRelateGroupId(), new JoinListener() {
                    @Override
                    protected void onSuccess(JoinCtoModel joinCtoModel) {
                        super.onSuccess(joinCtoModel);
                        // Cleared only on success; on failure JoinListener closes the meeting
                        // instead.
                        liveDataModel.liveEstablishLiveData.setValue(false);
                    }
                });
    }

    /**
     * 没有权限或放弃发起：离开会议并关闭会议页
     */
    public void close() {
        exit(false);
        meetingLiveData.getFilteredFlag().setValue(true);
    }

    /**
     * 离开会议
     *
     * @param finish 主持人结束整个会议
     */
    public void exit(boolean finish) {
        String roomId = meetingCtoModel.getRoomId();
        // Only the host can destroy the meeting; finish from anyone else falls back to quit.
        if (finish && isHost()) {
            MeetingRequestApi.destroy(roomId, null, new ToastResponseListener<MeetingDestroyCtoModel>(true));
        } else {
            MeetingRequestApi.quit(roomId, new StringRequest(true));
        }
        stopDuration();
        // The shared meeting is torn down only if MeetingHelper still holds this room, so leaving
        // an older page does not end a newer meeting.
        if (TextUtils.equals(roomId, MeetingHelper.getInstance().getRoomId())) {
            MeetingHelper.getInstance().getMeetingOperator(finish).destroy();
        }
    }

    /**
     * 会议人数已满时退出
     */
    public void exitCalling() {
        exit(false);
    }

    /**
     * 会议人数已满后重新加入
     */
    public void rejoin() {
        LocalDeviceHelper device = getConnection();
        // Reports the current camera and mic state; a missing device counts as both off.
        MeetingRequestApi.reJoin(meetingCtoModel.getRoomId(), device != null && device.isCameraOpen(),
                device != null && device.isMicOpen(), new ToastResponseListener<ReJoinCtoModel>() {
                    @Override
                    protected void onSuccess(ReJoinCtoModel reJoinCtoModel) {
                        super.onSuccess(reJoinCtoModel);
                        meetingLiveData.getMaxCount().setValue(0);
                        JoinCtoModel join = new JoinCtoModel();
                        join.setToken(reJoinCtoModel.getToken());
                        join.setMessageToken(reJoinCtoModel.getMessageToken());
                        // The reJoin response carries no uid, so the one from the model's SdkInfo
                        // is used.
                        join.setUid(meetingCtoModel.getSdk().getUid());
                        joinRoom(join);
                    }
                });
    }

    /**
     * 顶部退出按钮：主持人选择离开或结束，其他人确认离开
     */
    public void exitMeeting() {
        // Out-action codes used here are 1 for the host's leave-or-end choice and 6 for confirming
        // a leave; EventControl also sends 2, 3 and 4.
        meetingLiveData.getOutAction().setValue(isHost() ? 1 : 6);
    }

    public void onBackPressed(Activity activity) {
        // In a phone call, back only minimizes and the call keeps running; other meetings ask
        // before leaving.
        if (meetingCtoModel.isPhoneMeeting()) {
            minimize(activity);
        } else {
            exitMeeting();
        }
    }

    /**
     * 最小化：会议继续，关闭会议页，之后由 MeetingActivity.start 回到会议
     */
    public void minimize(Activity activity) {
        // Only finishes the activity and does not call exit, so the server meeting and
        // MeetingHelper's state keep running.
        activity.finish();
    }

    public void showSuspendWindow(FragmentActivity activity) {
        minimize(activity);
    }

    /**
     * 电话会议挂断；发起人在对方接听前为取消
     */
    public void handOff() {
        // The creator's hang-up passes finish true, but exit destroys the meeting only when the
        // creator is also host.
        exit(meetingInfo.isCreator());
        meetingLiveData.getFilteredFlag().setValue(true);
    }

    public void openMike() {
        LocalDeviceHelper device = getConnection();
        if (device != null) {
            device.openMic();
            // Each device change reports both flags to the server and refreshes the LiveData
            // through reportDevice.
            reportDevice(device);
        }
    }

    public void toggleMike() {
        LocalDeviceHelper device = getConnection();
        // Without a current local device there is nothing to toggle.
        if (device == null) {
            return;
        }
        if (device.isMicOpen()) {
            device.closeMic();
        } else {
            device.openMic();
        }
        reportDevice(device);
    }

    public void toggleCamera() {
        LocalDeviceHelper device = getConnection();
        if (device == null) {
            return;
        }
        if (device.isCameraOpen()) {
            device.closeCamera();
        } else {
            device.openCamera();
        }
        reportDevice(device);
    }

    public void switchCamera() {
        getRenderController().switchCamera();
    }

    /**
     * 耳机接入时不能切换扬声器
     */
    public void toggleSpeaker() {
        // While a headset is on, speakerOn is left as it is; the route computed when the headset
        // goes away still uses it.
        if (headsetOn) {
            return;
        }
        // For example, going from true to false turns the engine's speakerphone off and the route
        // becomes 2.
        speakerOn = !speakerOn;
        getRenderController().enableSpeakerphone(speakerOn);
        updateAudioRoute();
    }

    public void switchMode() {
        // Only toggles the speaker.
        toggleSpeaker();
    }

    /**
     * 长按标题：显示或隐藏画面的调试信息
     */
    public void onTitleLongClick() {
        // A null value counts as hidden, so the first long press shows the debug info.
        liveGroup.debugVisibleLiveData.setValue(!Boolean.TRUE.equals(liveGroup.debugVisibleLiveData.getValue()));
    }

    /**
     * 直播画面点击：显示或隐藏操作栏
     */
    public void onSurfaceTap() {
        // A null value counts as not hidden, so the first tap hides the bar.
        meetingLiveData.getHidden().setValue(!Boolean.TRUE.equals(meetingLiveData.getHidden().getValue()));
    }

    /**
     * 打开关闭字幕：本地显示，并把会议的字幕开关告诉服务器
     */
    public void switchRecognize() {
        // A null value counts as off; the local flag changes before the server answers, and
        // nothing here reverts it.
        boolean on = !Boolean.TRUE.equals(liveDataModel.recognizeData.getValue());
        liveDataModel.recognizeData.setValue(on);
        MeetingRequestApi.setSubtitleSwitch(meetingCtoModel.getRoomId(), on, new StringRequest());
    }

    /**
     * 开始评论：弹出输入框
     */
    public void startComment() {
        meetingLiveData.getInputText().setValue("");
    }

    public void setKeyboardHeight(int height) {
        // The keyboard height travels as the first value of the pair; the second value is always 0
        // here.
        liveGroup.titleLiveData.setValue(new kotlin.Pair<>(height, 0));
    }

    public void agree(MeetingUserStatusModel model) {
        MeetingRequestApi.INSTANCE.agreeApplyMike(meetingCtoModel.getRoomId(), model.getUserId(), new StringRequest());
    }

    public void disagree(MeetingUserStatusModel model) {
        MeetingRequestApi.INSTANCE.disagreeApplyMike(meetingCtoModel.getRoomId(), model.getUserId(), new StringRequest());
    }

    /**
     * 主画面看大流，其他画面看小流
     */
    public int getVideoStreamType(String uid) {
        // For example, the uid on the main screen gets stream 0 and every other uid gets 1; a null
        // main uid matches only a null uid.
        return TextUtils.equals(uid, MeetingHelper.getInstance().getMainScreenUid()) ? 0 : 1;
    }

    public String getAvatarUrl(String userId) {
        // Reads from the shared member manager that loadUsers fills; an unknown id gives null.
        PersonDetail person = memberManager.getPersonDetail(userId);
        return person == null ? null : person.photoUrl;
    }

    /**
     * 按 userId 找本地已知的参会人，没有时为 null
     */
    private MeetingUserStatusModel findUser(String userId) {
        // Searches only the last applied online list, so before the first load it finds nothing.
        for (MeetingUserStatusModel user : allUsers()) {
            if (TextUtils.equals(user.getUserId(), userId)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Looks users up by media uid, not userId; returns null when the uid is not listed.
     */
    public String getUserName(String uid) {
        for (MeetingUserStatusModel user : allUsers()) {
            if (TextUtils.equals(user.getUid(), uid)) {
                return user.getPersonName();
            }
        }
        return null;
    }

    /**
     * 选人、选群的结果由选择器的回调交回，这里不需处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Posts the raw orientation constant as the layout type.
        meetingLiveData.getLayoutType().setValue(newConfig.orientation);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        stopDuration();
        // eventControl is null if init never ran, for example when a ViewModel was created but
        // never bound.
        if (eventControl != null) {
            MeetingHelper.getInstance().removeEventHandler(eventControl);
        }
        MeetingHelper.getInstance().removeMeetingListener(meetingListener);
        // The render controller is skipped when unbound, because getRenderController needs the
        // model's provider type.
        if (meetingCtoModel != null) {
            getRenderController().setMessageListener(null);
        }
        commentDataHelper.release();
        recognizeDataHelper.release();
    }

    private RenderController getRenderController() {
        // The model's provider type selects which SDK controller is used; calling this before init
        // fails on the null model.
        return MeetingCallConfig.INSTANCE.getMeetingSdkManager().getRenderController(meetingCtoModel.getSdk().getProviderType());
    }

    /**
     * 进入音视频房间
     */
    private void joinRoom(JoinCtoModel join) {
        // Initialises the engine, configures messaging and listeners, then joins, and finally
        // mutes local audio and video to match the device flags.
        RenderController controller = getRenderController();
        InitOptions options = new InitOptions();
        options.context = getApplication();
        options.appId = meetingCtoModel.getSdk().getAppId();
        options.logDir = getApplication().getFilesDir().getAbsolutePath() + "/";
        options.meetingType = meetingCtoModel.getMeetingType();
        options.enableMessage = true;
        options.messageAppId = meetingCtoModel.getSdk().getAppId();
        controller.initEngine(options);
        MessageConfig messageConfig = new MessageConfig();
        messageConfig.userId = MeetingHelper.getInstance().getCurrentUserId();
        messageConfig.token = join.getMessageToken();
        controller.configureMessage(messageConfig);
        controller.setMessageListener(messageListener);
        controller.setEventListener(MeetingHelper.getInstance().getEventListener());
        controller.setChannelMode(meetingCtoModel.isLiveMeeting() ? 1 : 0, meetingCtoModel.isContainVideo());
        controller.enableSpeakerphone(speakerOn);
        JoinParams params = new JoinParams();
        // Credentials from the join response win; each falls back to the SdkInfo value when the
        // response leaves it null.
        params.token = join.getToken() != null ? join.getToken() : meetingCtoModel.getSdk().getToken();
        params.channelName = meetingCtoModel.getSdk().getProviderRoomId();
        params.uid = join.getUid() != null ? join.getUid() : meetingCtoModel.getSdk().getUid();
        params.messageChannelId = meetingCtoModel.getRoomId();
        controller.joinRoom(params);
        LocalDeviceHelper device = getConnection();
        // A missing device mutes both streams.
        controller.muteLocalAudio(device == null || !device.isMicOpen());
        controller.muteLocalVideo(device == null || !device.isCameraOpen());
    }

    private void reportDevice(LocalDeviceHelper device) {
        // Sends the SDK uid with both flags each time, even when only one changed.
        MeetingRequestApi.updateDevice(meetingCtoModel.getRoomId(), meetingCtoModel.getSdk().getUid(),
                device.isCameraOpen(), device.isMicOpen(), new StringRequest(true));
        updateDeviceData();
    }

    private void updateDeviceData() {
        LocalDeviceHelper device = getConnection();
        boolean micOpen = device != null && device.isMicOpen();
        boolean cameraOpen = device != null && device.isCameraOpen();
        mikeStateData.setValue(micOpen ? 1 : 0);
        // cameraMuted receives cameraOpen, so true here means the camera is on.
        meetingLiveData.getCameraMuted().setValue(cameraOpen);
        meetingLiveData.getBottomAction().setValue(new MainScreenData(micOpen, cameraOpen));
    }

    private void updateAudioRoute() {
        // For example, a headset gives 0, no headset with the speaker on gives 1, and no headset
        // with the speaker off gives 2.
        int route = headsetOn ? 0 : speakerOn ? 1 : 2;
        audioRouteData.setValue(route);
        liveGroup.speakerLiveData.setValue(route);
    }

    private void startDuration() {
        handler.removeCallbacks(durationTask);
        handler.post(durationTask);
    }

    private void stopDuration() {
        handler.removeCallbacks(durationTask);
    }

    private List<MeetingUserStatusModel> allUsers() {
        List<MeetingUserStatusModel> users = meetingLiveData.getOnlineUsers().getValue();
        // Returns a fresh empty list when nothing has loaded yet, so callers can loop without a
        // null check.
        return users == null ? new ArrayList<MeetingUserStatusModel>() : users;
    }

    /**
     * 主画面显示共享的文件、屏幕或普通画面，横竖屏不变；直播竖屏时换的是画面的下半部分
     */
    private void showShare(int type, ShareFileCtoModel file, ShareScreenModel screen) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        boolean portrait = getApplication().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        liveDataModel.livePortraitLiveData.setValue(new LivePortraitState(type, portrait, file, 0, screen));
        // The same state goes to the live portrait layout and to the dialog state.
        meetingLiveData.getDialogState().setValue(new DialogState(type, portrait, file, 0, screen));
    }

    /**
     * 取连麦中的参会人：视频画面、在线成员，电话会议中对方的信息
     */
    private void loadUsers() {
        // Each call takes a new sequence number, and a reply is applied only if no later load has
        // started. For example, with loads 3 and 4 in flight, reply 3 arriving after 4 is dropped.
        final int load = ++usersLoads;
        MeetingRequestApi.mikeUsersStatus(meetingCtoModel.getRoomId(), new ToastResponseListener<MeetingUserStatusListModel>(true) {
            @Override
            protected void onSuccess(MeetingUserStatusListModel model) {
                super.onSuccess(model);
                if (load != usersLoads) {
                    return;
                }
                List<MeetingUserStatusModel> list = model.getList();
                memberManager.setMembers(list, true);
                MeetingHelper.getInstance().updateConMikeList(model);
                LocalDeviceHelper device = getConnection();
                if (device != null) {
                    boolean onMike = false;
                    for (MeetingUserStatusModel user : list) {
                        onMike |= user.isMe();
                    }
                    device.setConnected(onMike);
                }
                meetingLiveData.getOnlineUsers().setValue(list);
                // Each queued id gets one notice with its fresh entry; ids missing from the list
                // get none. Overtaken replies return before this point, so their ids carry over to
                // the next applied load.
                for (String changedUserId : changedUsers) {
                    for (MeetingUserStatusModel user : list) {
                        if (TextUtils.equals(user.getUserId(), changedUserId)) {
                            meetingData.userStatusChangedData.setValue(user);
                        }
                    }
                }
                changedUsers.clear();
                videoGuestsLiveData.setValue(list);
                conMikeLiveData.setValue(list);
                // 对方进入房间，通话才开始
                for (MeetingUserStatusModel user : list) {
                    if (!user.isMe()) {
                        userStatusData.setValue(user);
                        callStarted = true;
                        callStartedData.setValue(true);
                        break;
                    }
                }
                // If several entries match, the last host entry wins; with no host listed, the
                // status and title keep their old values.
                for (MeetingUserStatusModel user : list) {
                    if (MeetingHelper.getInstance().isHost(user.getUserId())) {
                        meetingLiveData.getHostStatus().setValue(user);
                        meetingLiveData.getTitle().setValue(user.getPersonName());
                    }
                }
                // Only live meetings track the on-camera user.
                if (meetingCtoModel.isLiveMeeting()) {
                    updateLiveCamera(list);
                }
            }
        });
    }

    /**
     * 直播上镜人：主持人指定的主画面，未指定时为主持人
     */
    private void updateLiveCamera(List<MeetingUserStatusModel> list) {
        // With a main-screen uid set, the user with that uid is chosen, otherwise the host; if no
        // one matches, cameraLiveData keeps its old value.
        String mainUid = MeetingHelper.getInstance().getMainScreenUid();
        for (MeetingUserStatusModel user : list) {
            if (mainUid != null ? TextUtils.equals(user.getUid(), mainUid) : MeetingHelper.getInstance().isHost(user.getUserId())) {
                liveGroup.cameraLiveData.setValue(user);
                return;
            }
        }
    }

    /**
     * establish、join 的返回：拿到凭证进入房间，失败则关闭会议页
     */
    private class JoinListener extends ToastResponseListener<JoinCtoModel> {
        @Override
        protected void onSuccess(JoinCtoModel joinCtoModel) {
            super.onSuccess(joinCtoModel);
            joinRoom(joinCtoModel);
        }

        @Override
        protected void onFail(NetworkException e) {
            // A failed establish or join clears the pending flag and leaves the meeting through
            // close.
            super.onFail(e);
            meetingLiveData.getMicMuted().setValue(false);
            close();
        }
    }

    /**
     * 本会议的音视频与信令事件
     */
    private class EventControl extends MeetingEventControl {

        EventControl(String meetingId) {
            super(meetingId);
        }

        /**
         * 推流进入房间时 SDK 回调的是 onCreateRoom，只收流时是 onJoinRoom
         */
        @Override
        public void onCreateRoom(boolean success, String msg) {
            onJoinRoom(success, msg);
        }

        @Override
        public void onJoinRoom(boolean success, String msg) {
            // Clears the pending flag whatever the outcome.
            meetingLiveData.getMicMuted().setValue(false);
            if (!success) {
                // A failed room entry only posts the failure text; it does not call close.
                meetingLiveData.getFilteredText().setValue(ResourceUtils.getString(R.string.meeting_toast_join_failed));
                return;
            }
            meetingLiveData.getConnected().setValue(true);
            // Once in the room, the device LiveData, the duration timer and the member list start.
            updateDeviceData();
            startDuration();
            loadUsers();
        }

        @Override
        public void onAudioVolumeChanged(PushStreamListener[] volumes) {
            // Each callback builds a fresh map, so users missing from this batch drop out of the
            // volume map.
            VolumeMap map = new VolumeMap();
            for (PushStreamListener volume : volumes) {
                map.put(volume.uid, volume.volume);
                meetingData.userVolumeData.setValue(new Pair<>(volume.uid, volume.volume));
                liveGroup.audioLiveData.setValue(new kotlin.Pair<>(volume.uid, volume.volume));
            }
            meetingLiveData.getVolumeMap().setValue(map);
            meetingData.volumeMapData.setValue(map);
        }

        /**
         * routing 0、2 为耳机
         */
        @Override
        public void onAudioRouteChanged(int routing) {
            // Any other routing means no headset.
            headsetOn = routing == 0 || routing == 2;
            updateAudioRoute();
        }

        @Override
        public void onVideoStats(DebugStats stats) {
            Map<String, DebugStats> map = new HashMap<>();
            // Copies the old map so the new value is a different object; earlier users' stats stay
            // and this uid's entry is replaced.
            Map<String, DebugStats> old = liveGroup.debugInfoLiveData.getValue();
            if (old != null) {
                map.putAll(old);
            }
            map.put(MeetingHelper.getInstance().getDebugKey(stats.uid), stats);
            liveGroup.debugInfoLiveData.setValue(map);
            meetingLiveData.getUserMap().setValue(map);
        }

        @Override
        public void onUserJoined(String meetingId, String userId, String userName) {
            loadUsers();
        }

        @Override
        public void onUserLeaved(String meetingId, String userId, String userName) {
            loadUsers();
        }

        @Override
        public void onUserConMikeChanged(String meetingId, String userId, String userName, int isConnect, int isMike, int areaIndex, int flag) {
            // The id is queued so loadUsers can post this user's fresh state once the list
            // arrives.
            changedUsers.add(userId);
            loadUsers();
        }

        @Override
        public void onKickedByHost(String meetingId, String operatorId) {
            meetingLiveData.getEventSource().setValue(new EventSource(
                    ResourceUtils.getString(R.string.meeting_dialog_kicked_title), null,
                    R.string.meeting_dialog_i_known, true, true));
        }

        @Override
        public void onHostChanged(String meetingId, String oldHost, String newHost, int reason) {
            MeetingHelper.getInstance().changeHost(newHost);
            loadUsers();
        }

        @Override
        public void onMuteByHost(String meetingId, String operatorId, boolean self, boolean audio, boolean video) {
            LocalDeviceHelper device = getConnection();
            // Ignored when the mute targets someone else or there is no local device.
            if (!self || device == null) {
                return;
            }
            // Only closes the devices; unlike the toggles, nothing is reported to the server here.
            if (audio) {
                device.closeMic();
            }
            if (video) {
                device.closeCamera();
            }
            updateDeviceData();
        }

        @Override
        public void onMainScreenChanged(String meetingId, String userId, String userName, int mainState) {
            // 主画面按 uid 记
            MeetingUserStatusModel user = findUser(userId);
            // A user missing from the last loaded list leaves the main screen unchanged, but the
            // reload still runs.
            if (user != null) {
                MeetingHelper.getInstance().updateMainScreen(user.getUid());
            }
            loadUsers();
        }

        @Override
        public void onMessageReceived(String meetingId, CommentCtoModel message) {
            addComment(message);
        }

        /**
         * type 1 全员禁言，2 自己被禁言
         */
        @Override
        public void onMuted(String meetingId, int type, boolean muted) {
            // For example, unmuting with any type sets 0, and muting with type 2 sets 2.
            commentMuteState.setValue(muted ? type : 0);
        }

        /**
         * 电话会议的页面不响应操作事件，会议结束以单按钮对话框告知
         */
        @Override
        public void onDestroy(String meetingId) {
            if (meetingCtoModel.isPhoneMeeting()) {
                meetingLiveData.getFilteredText().setValue(ResourceUtils.getString(R.string.meeting_dialog_destroy_msg));
                return;
            }
            // Out action 4 means the meeting ended; below, 3 is a con-mike invite and 2 an
            // approved mike request.
            meetingLiveData.getOutAction().setValue(4);
        }

        @Override
        public void onInviteConMike(String meetingId) {
            meetingLiveData.getOutAction().setValue(3);
        }

        @Override
        public void onAgreeApplyMike(String meetingId) {
            meetingLiveData.getOutAction().setValue(2);
        }

        /**
         * 有人共享文件 (fileId 为文件的 bizId)：取文件的页图，记下共享人，主画面换成文件
         */
        @Override
        public void onShareFile(String meetingId, final String userId, String fileId, int pageCnt) {
            MeetingRequestApi.getShareFile(meetingId, fileId, new ToastResponseListener<ShareFileCtoModel>(true) {
                @Override
                protected void onSuccess(ShareFileCtoModel model) {
                    super.onSuccess(model);
                    // Stamps the sharer from the event onto the fetched file before saving it.
                    model.setShareUserId(userId);
                    // The second argument tells whether the current user is the sharer.
                    ShareManager.INSTANCE.saveShareFile(model, UserUtils.isCurrentUser(userId));
                    showShare(ShowTypeBean.TYPE_FILE, model, null);
                }
            });
        }

        @Override
        public void onShareFileQuit(String meetingId, String userId, String userName, String fileId) {
            // Clears the stored file share, then returns the main screen to normal.
            MeetingCounter.getInstance().getFileBean().reset();
            ShareManager.INSTANCE.onShareStopped(true, UserUtils.isCurrentUser(userId));
            showShare(ShowTypeBean.TYPE_NORMAL, null, null);
        }

        /**
         * 有人共享屏幕：主画面换成共享人的视频流
         */
        @Override
        public void onShareScreen(String meetingId, String userId, String userName) {
            MeetingUserStatusModel user = findUser(userId);
            // uid is null when the sharer is not in the loaded list; ShareScreenModel still
            // carries the userId.
            String uid = user == null ? null : user.getUid();
            ShareManager.INSTANCE.onShareScreen(userId, UserUtils.isCurrentUser(userId));
            showShare(ShowTypeBean.TYPE_SCREEN, null, new ShareScreenModel(userId, uid));
        }

        @Override
        public void onShareScreenQuit(String meetingId, String userId, String userName, String fileId) {
            MeetingCounter.getInstance().getScreenBean().reset();
            ShareManager.INSTANCE.onShareStopped(false, UserUtils.isCurrentUser(userId));
            showShare(ShowTypeBean.TYPE_NORMAL, null, null);
        }
    }

    /**
     * 会议信息：身份、类型、速记
     */
    public static class MeetingInfo {
        /**
         * Holds the model by reference, so later changes such as the title set by submit are
         * visible.
         */
        private final MeetingCtoModel model;

        MeetingInfo(MeetingCtoModel model) {
            this.model = model;
        }

        public boolean isHost() {
            // Host status comes from MeetingHelper, not the model, so it follows host changes made
            // during the meeting.
            return MeetingHelper.getInstance().isHost();
        }

        public boolean isCreator() {
            return model.isCreator();
        }

        public boolean isContainVideo() {
            return model.isContainVideo();
        }

        public boolean haveSummary() {
            return model.getSummary();
        }

        public String getShortHandInfoUrl() {
            return model.getShortHandInfoUrl();
        }
    }

    public static class MeetingConfig {
        /**
         * 实时字幕是否开启
         */
        public boolean isSubtitleSwitch() {
            // Reads the subtitle switch from MeetingCallConfig on each call.
            return MeetingCallConfig.INSTANCE.isMeetingSubtitlesEnabled();
        }
    }

    /**
     * As an inner class it reads the bound meeting's roomId at send time.
     */
    public class CommentHelper {
        /**
         * 发送评论，成功后加入评论列表
         */
        public void sendComment(String text) {
            MeetingRequestApi.sendMessage(meetingCtoModel.getRoomId(), text, new CommentListener());
        }

        /**
         * 点赞，成功后加入评论列表
         */
        public void sendLike() {
            MeetingRequestApi.sendLike(meetingCtoModel.getRoomId(), new CommentListener());
        }
    }

    private class CommentListener extends ToastResponseListener<CommentCtoModel> {
        @Override
        protected void onSuccess(CommentCtoModel commentCtoModel) {
            super.onSuccess(commentCtoModel);
            // A null body is ignored.
            if (commentCtoModel != null) {
                addComment(commentCtoModel);
            }
        }
    }

    /**
     * 评论经 CommentDataHelper 去重并带上发言人，再交给评论列表
     */
    private void addComment(CommentCtoModel commentCtoModel) {
        // The sender's details come from the shared member manager and are null if that person is
        // not loaded.
        commentDataHelper.addComment(commentCtoModel, memberManager.getPersonDetail(commentCtoModel.getUserId()));
    }

    /**
     * 直播画面：键盘高度、扬声器、上镜人、音量、调试信息
     */
    public static class LiveGroup {
        /**
         * The first value is the keyboard height from setKeyboardHeight.
         */
        public final ThreadMutableLiveData<kotlin.Pair<Integer, Integer>> titleLiveData = new ThreadMutableLiveData<>();
        /**
         * Uses the same route codes as audioRouteData: 0 headset, 1 speaker, 2 speaker off.
         */
        public final ThreadMutableLiveData<Integer> speakerLiveData = new ThreadMutableLiveData<>();
        public final ThreadMutableLiveData<MeetingUserStatusModel> cameraLiveData = new ThreadMutableLiveData<>();
        public final ThreadMutableLiveData<kotlin.Pair<String, Integer>> audioLiveData = new ThreadMutableLiveData<>();
        public final ThreadMutableLiveData<Boolean> debugVisibleLiveData = new ThreadMutableLiveData<>();
        public final ThreadMutableLiveData<Map<String, DebugStats>> debugInfoLiveData = new ThreadMutableLiveData<>();
    }

    /**
     * 实时字幕与直播竖屏的显示状态
     */
    public static class LiveDataModel {
        /**
         * Two getters return this same flag.
         */
        private final ThreadMutableLiveData<Boolean> recognizeData = new ThreadMutableLiveData<>();
        private final ThreadMutableLiveData<List<RecognizeModel>> recognizeListData = new ThreadMutableLiveData<>();
        private final ThreadMutableLiveData<LivePortraitState> livePortraitLiveData = new ThreadMutableLiveData<>();
        private final ThreadMutableLiveData<Boolean> liveEstablishLiveData = new ThreadMutableLiveData<>();

        public ThreadMutableLiveData<Boolean> getRecognizeVisibleData() {
            return recognizeData;
        }

        public ThreadMutableLiveData<Boolean> getRecognizeLiveData() {
            return recognizeData;
        }

        public ThreadMutableLiveData<List<RecognizeModel>> getRecognizeListData() {
            return recognizeListData;
        }

        public ThreadMutableLiveData<LivePortraitState> getLivePortraitLiveData() {
            return livePortraitLiveData;
        }

        public ThreadMutableLiveData<Boolean> getLiveEstablishLiveData() {
            return liveEstablishLiveData;
        }
    }

    /**
     * 参会人画面：状态变化、音量
     */
    public static class MeetingData {
        public final ThreadMutableLiveData<MeetingUserStatusModel> userStatusChangedData = new ThreadMutableLiveData<>();
        public final ThreadMutableLiveData<VolumeMap> volumeMapData = new ThreadMutableLiveData<>();
        /**
         * Per-user volume as an androidx Pair; LiveGroup.audioLiveData receives the same values as
         * a kotlin Pair.
         */
        public final ThreadMutableLiveData<Pair<String, Integer>> userVolumeData = new ThreadMutableLiveData<>();
    }
}
