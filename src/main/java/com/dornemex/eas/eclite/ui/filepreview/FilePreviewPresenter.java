/*
 * Drives the file preview screen of FilePreviewActivity. It reads the file to show from the
 * launching intent, either from fileid, filename, fileext and filesize query parameters on the
 * data URI or from serialized extras, and binds the views once onShow runs. It then decides
 * whether the main button downloads, opens a local copy or starts an online preview. Loading,
 * downloading and preview work go to a FileOperationPresenter, which reports back through the
 * Callback methods here. State such as mFileInfo, yzjPreviewUrl, downloading and personDetails is
 * shared across those callbacks, and updateActionButton recomputes the button and hint text from
 * it after each change. onShow registers with EventBus and onDestroyView unregisters, so the two
 * calls pair up.
 */
package com.dornemex.eas.eclite.ui.filepreview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.config.ShareFileConfig;
import com.melvenix.android.dailog.FileShareDialog;
import com.melvenix.android.dao.PersonStore;
import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.domain.FileDetail;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.domain.YunFileBean;
import com.melvenix.android.image.ImageLoader;
import com.melvenix.android.ui.activity.FileSharePersonActivity;
import com.melvenix.android.ui.adapter.PersonHeaderAdapter;
import com.melvenix.android.ui.viewholder.EmotionLifecycleCallbacks;
import com.melvenix.android.ui.viewmodel.WebFilePresenter;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.AnalyticsUtils;
import com.melvenix.android.util.FileCheckUtils;
import com.melvenix.android.util.FileOpenUtils;
import com.melvenix.android.util.FileUtils;
import com.melvenix.android.util.LoadingDialogHelper;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.UriUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.controller.HeaderController;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.event.FileChangedEvent;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.presenter.FileOperationPresenter;
import com.mlfjnp.yzj.R;
import com.galvonex.chatfile.history.myallfile.MyAllFilesActivity;
import com.galvonex.common.util.FileCopier;
import com.galvonex.contact.sync.PersonSyncManager;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.docrest.safeconfig.FileSafeUtils;
import com.galvonex.filemanager.bean.YzjStorageData;
import com.galvonex.filemanager.helper.FileActionHelper;
import com.galvonex.filemanager.helper.FileRecordHelper;
import com.galvonex.filemanager.helper.FileInfoHelper;
import com.galvonex.imsdk.concurrent.ImExecutors;
import com.galvonex.log.Logger;
import com.galvonex.networksdk.NetworkConfig;
import com.galvonex.router.RouteLauncher;
import com.galvonex.ui.common.CommonListItem;
import com.galvonex.utils.PathUtils;
import com.galvonex.utils.dialog.DialogFactory;
import com.galvonex.utils.dialog.MyDialogBase;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;
import com.galvonex.viewreplace.ViewReplacer;
import com.galvonex.web.ui.WebLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilePreviewPresenter extends EmotionLifecycleCallbacks implements View.OnClickListener, FileOperationPresenter.Callback {

    /**
     * Person the file came from, read from the "filefromdetail" extra; stays null when the screen
     * is opened through a URI, which turns off the share info block and the person sync in
     * onFileDetailLoaded.
     */
    private PersonDetail sharePerson;
    /**
     * When true, a downloaded file is handed back to the caller through setResult with
     * "extra_share_file" instead of being opened, and cancelling a download finishes the activity.
     */
    private boolean isPptShare = false;
    private KdFileInfo mFileInfo;
    /**
     * Taken from the intent extra, defaulting to the file info's own flag, then written back into
     * mFileInfo; isEncryptedFile also requires FileActionHelper.isEncryptSupported before treating
     * the file as encrypted.
     */
    private boolean encrypted;
    /**
     * Filled from mFileInfo after the file detail loads and set to an empty string when the detail
     * is null; until then hasPreviewUrl can only be satisfied by mThirdPreviewUrl.
     */
    private String yzjPreviewUrl;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the presenter; onSyncPersonEvent uses it to get back from the background executor.
     */
    protected Handler uiHandler = new Handler();

    /**
     * Copied from the loaded detail; openOwnerInfo opens the owner's file list only while this is
     * above zero.
     */
    private int uploadCount;
    /**
     * People shown in the avatar grid; set from the detail and later refilled in place by
     * onSyncPersonEvent, and the same list object is handed to the header adapter.
     */
    private ArrayList<PersonDetail> personDetails;

    private View allLayout;
    private HorizontalScrollView fileScrollView;
    private TextView fileNameView;
    private TextView fileSizeView;

    private View supportPreviewLayout;
    private TextView supportPreviewText1;
    private TextView supportPreviewText2;

    private RelativeLayout shareInfoLayout;
    private ImageView portraitView;
    private TextView userNameView;
    private TextView devoteView;
    private RelativeLayout readCountLayout;
    private TextView readCountView;
    private GridView headerGridView;
    private PersonHeaderAdapter headerAdapter;

    private View yunFileSourceLayout;
    private CommonListItem yunSourceTitleItem;
    private CommonListItem yunSourceDetailItem;

    private LinearLayout downloadProgressLayout;
    private ImageView cancelDownView;
    private ProgressBar downloadProgressBar;
    private TextView progressText;
    private TextView actionButton;
    private ImageView fileIconView;
    private View castView;

    /**
     * Set by prepareDownload and cleared on success or by resetDownloadState; showCancelDialog and
     * cancelDownload do nothing while it is false.
     */
    private boolean downloading;

    /**
     * Captured once in parseIntent from the file info's third-party preview URL.
     */
    private String mThirdPreviewUrl;

    /**
     * Kept so that onSyncPersonEvent can compare the detail's user ids against the people already
     * shown.
     */
    private FileDetail mFileDetail;

    private FileOperationPresenter filePresenter;
    /**
     * Runs the delayed auto-download in checkAutoDownload and the delayed scroll in
     * refreshPersonGrid.
     */
    private Handler mHandler;

    /**
     * Built on the first tap of the title bar's right button and reused afterwards, with its
     * config rebound on every tap.
     */
    private FileShareDialog shareDialog;

    private FilePreviewActivity activity;

    /**
     * parseIntent runs here so mFileInfo is known before onShow, which finishes the activity if it
     * is still null; views are not bound until onShow calls initViews.
     */
    public FilePreviewPresenter(FilePreviewActivity activity) {
        this.activity = activity;
        filePresenter = new FileOperationPresenter(this);
        mHandler = new Handler();
        parseIntent();
    }

    private String getString(int resId) {
        return activity.getResources().getString(resId);
    }

    private void parseIntent() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            // A data URI carrying fileid takes precedence; in that branch no extras are read, so
            // sharePerson stays null and isPptShare and encrypted keep their false defaults.
            if (UriUtils.getQueryParam(data, "fileid") != null) {
                String fileId = UriUtils.getQueryParam(data, "fileid");
                String filename = UriUtils.getQueryParam(data, "filename");
                String fileExt = UriUtils.getQueryParam(data, "fileext");
                long filesize = parseFileSize(UriUtils.getQueryParam(data, "filesize"));

                mFileInfo = new KdFileInfo(fileId, filename, fileExt, filesize, "");
            } else {
                sharePerson = (PersonDetail) activity.getIntent().getSerializableExtra("filefromdetail");
                isPptShare = activity.getIntent().getBooleanExtra("pptShare", false);
                mFileInfo = (KdFileInfo) activity.getIntent().getSerializableExtra("previewfile");
                // The file info's own encrypted flag is only the default; an explicit extra
                // overrides it.
                encrypted = activity.getIntent().getBooleanExtra("Extra_File_Is_Encrypted",
                        mFileInfo != null && mFileInfo.isEncrypted());
            }
            // The source name is read in both branches and later becomes the storage record's
            // source name when the file has no group id.
            String sourceName = intent.getStringExtra("extra_source_name");
            if (mFileInfo != null) {
                mFileInfo.setEncrypted(encrypted);
                mFileInfo.setSourceName(sourceName);
                mThirdPreviewUrl = mFileInfo.getThirdPreviewUrl();
            }
        }
    }

    /**
     * Turns query text into a byte count, falling back to 0 on any parse failure; Long.parseLong
     * throws NumberFormatException for null too, so a missing parameter also gives 0. For example
     * "2048" gives 2048 and "abc" gives 0. A negative value passes through, and initViews hides
     * the size for anything at or below 0.
     */
    private long parseFileSize(String filesizeStr) {
        long filesize = 0;

        try {
            filesize = Long.parseLong(filesizeStr);
        } catch (Exception e) {
            filesize = 0;
        }

        return filesize;
    }

    /**
     * Requires a non-null mFileInfo, which onShow checks before calling this.
     */
    private void initViews() {
        fileNameView = (TextView) activity.findViewById(R.id.fileName);
        fileSizeView = (TextView) activity.findViewById(R.id.fileSize);
        actionButton = (TextView) activity.findViewById(R.id.actionBtn);
        supportPreviewLayout = activity.findViewById(R.id.supportPreviewLL);
        supportPreviewText1 = (TextView) activity.findViewById(R.id.support_preview_text1);
        supportPreviewText2 = (TextView) activity.findViewById(R.id.support_preview_text2);
        portraitView = (ImageView) activity.findViewById(R.id.file_portrait_iv);
        userNameView = (TextView) activity.findViewById(R.id.file_username_tv);
        progressText = (TextView) activity.findViewById(R.id.tv_filepreview_prograss);
        devoteView = (TextView) activity.findViewById(R.id.file_dpi_tv);
        shareInfoLayout = (RelativeLayout) activity.findViewById(R.id.layout_share_info);
        allLayout = activity.findViewById(R.id.layout_all);
        fileScrollView = (HorizontalScrollView) activity.findViewById(R.id.file_scrollView);
        headerGridView = (GridView) activity.findViewById(R.id.file_gridView_header);
        downloadProgressLayout = (LinearLayout) activity.findViewById(R.id.ll_download_progress);
        cancelDownView = (ImageView) activity.findViewById(R.id.iv_cancel_down);
        downloadProgressBar = (ProgressBar) activity.findViewById(R.id.downloadProgress);
        fileIconView = (ImageView) activity.findViewById(R.id.fileIcon);
        readCountView = (TextView) activity.findViewById(R.id.tv_readcount);
        readCountLayout = (RelativeLayout) activity.findViewById(R.id.layout_readcount);

        // The cast icon is created through the router. castView is set only when onViewReady
        // fires, and until then updateCastView returns without doing anything.
        RouteLauncher.startRouteWithListenerNoBundle(
                activity,
                "/cast/view/icon",
                new ViewReplacer(activity.findViewById(R.id.fag_xtfile_v_cast)) {
                    @Override
                    public void onViewReady(View view) {
                        super.onViewReady(view);
                        castView = view;
                    }
                });

        updateFileName();

        long fileSize = mFileInfo.getFileLength();
        // INVISIBLE rather than GONE keeps the size label's space in the layout when the length is
        // unknown or zero.
        if (fileSize <= 0) {
            fileSizeView.setVisibility(View.INVISIBLE);
        } else {
            fileSizeView.setVisibility(View.VISIBLE);
            fileSizeView.setText(StringUtils.formatFileSize(String.valueOf(fileSize)));
        }

        int fileIcon = ImageUitls.getFileIconRes(mFileInfo.getFileExt(), true, mFileInfo.isEncrypted(), mFileInfo.isSmartDoc());
        // Image files show a remote thumbnail built from the file id and biz key at the W260 size,
        // while all other types show the static type icon.
        if (fileIcon == R.drawable.v10_file_icon_image) {
            final String url = YzjRemoteUrlAssembler.getDownloadUrl(mFileInfo.getFileId(), YzjRemoteUrlAssembler.DownloadType.W260
                    , mFileInfo.getBizKey());
            ImageLoader.loadImage(activity, url, fileIconView, fileIcon, false);

        } else {
            fileIconView.setImageResource(fileIcon);
        }

        headerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on the grid before any person data has arrived are ignored, since
                // personDetails is still null.
                if (personDetails == null || personDetails.isEmpty())
                    return;
                openUserInfo(personDetails.get(position).id, personDetails.get(position));
            }
        });

        downloadProgressBar.setMax(100);
        actionButton.setOnClickListener(this);
        readCountLayout.setOnClickListener(this);
        portraitView.setOnClickListener(this);
        shareInfoLayout.setOnClickListener(this);
        cancelDownView.setOnClickListener(this);
        // The title bar's right button shares the same onClick dispatcher as the in-page views.
        activity.getTitleBar().setTopRightClickListener(this);

        boolean isEncryptFile = isEncryptedFile();
        // updateRightButton below makes the final decision, and it can hide the button again after
        // this shows it.
        if (!isEncryptFile && !StringUtils.isEmpty(mFileInfo.getFileId())) {
            activity.getTitleBar().setRightBtnText(R.string.more);
            activity.getTitleBar().setRightBtnStatus(View.VISIBLE);
        }
        actionButton.setBackgroundResource(R.drawable.selector_file_download);
        readCountView.setTextColor(activity.getResources().getColor(R.color.file_common));
        // Sets the initial button state from the intent data alone; onFileDetailLoaded runs it
        // again once the preview URL is known.
        updateActionButton();

        updateRightButton(isEncryptFile);
        updateCastView(isEncryptFile);
        initYunFileSource();
    }

    private void updateRightButton(boolean encryptFile) {
        if (shouldHideRightButton(encryptFile)) {
            activity.getTitleBar().setRightBtnStatus(View.GONE);
        } else {
            activity.getTitleBar().setRightBtnText(R.string.more);
            activity.getTitleBar().setRightBtnStatus(View.VISIBLE);
        }
    }

    /**
     * Hidden when the file is encrypted or read-only, or when it can neither be downloaded nor has
     * a file id. For example, with no encryption, not read-only, file safety disabled and an empty
     * file id, the button is hidden; the same case with a file id keeps it visible.
     */
    private boolean shouldHideRightButton(boolean encryptFile) {
        boolean hide = mFileInfo != null && (!canDownloadFile() && StringUtils.isEmpty(mFileInfo.getFileId()));
        return encryptFile || (mFileInfo != null && (mFileInfo.isReadOnly() || hide));
    }

    /**
     * The cast icon is visible only when the routed view exists, casting is enabled, the file is
     * not encrypted, a preview is available and the file is not read-only.
     */
    private void updateCastView(boolean encryptFile) {
        if (castView == null) {
            return;
        }

        if (!DelegateHelper.INSTANCE.isEnableCast()) {
            castView.setVisibility(View.GONE);
            return;
        }

        boolean hide = (!isPreviewAvailable() || isReadOnlyFile());
        castView.setVisibility(!encryptFile && !hide ? View.VISIBLE : View.GONE);
    }

    /**
     * A yun file source swaps the normal file layout for the source layout, showing the folder
     * name and, when present, the owner name appended to the owner label.
     */
    private void initYunFileSource() {
        yunFileSourceLayout = activity.findViewById(R.id.xtfile_ll_yun_file_source);
        yunSourceTitleItem = (CommonListItem) activity.findViewById(R.id.xtfile_item_yun_source_title);
        yunSourceDetailItem = (CommonListItem) activity.findViewById(R.id.xtfile_item_yun_source_detail);

        YunFileBean yunFileBean = mFileInfo.getYunFile();
        if (yunFileBean == null) {
            yunFileSourceLayout.setVisibility(View.GONE);
            allLayout.setVisibility(View.VISIBLE);

        } else {
            yunFileSourceLayout.setVisibility(View.VISIBLE);
            allLayout.setVisibility(View.GONE);

            yunSourceTitleItem.getSmallTitleHolder().setTitle(R.string.fag_xtfile_viewer_yunfile_from_text);

            yunSourceDetailItem.getContactInfoHolder().setIcon(R.drawable.folder_icon_public_file);
            yunSourceDetailItem.getContactInfoHolder().setName(yunFileBean.getFolder_name());

            if (!TextUtils.isEmpty(yunFileBean.getOwner_name())) {
                yunSourceDetailItem.getContactInfoHolder()
                        .setDesc((ResourceUtils.getString(R.string.fag_xtfile_viewer_yunfile_folder_owner) +
                                yunFileBean.getOwner_name()));
            }
        }

        yunSourceDetailItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The yun file is checked again at tap time because mFileInfo can be replaced
                // later by onFileChecked; without a URL the tap only shows a toast.
                if (mFileInfo.getYunFile() == null || TextUtils.isEmpty(mFileInfo.getYunFile().getUrl())) {
                    ToastUtils.showToast(activity,
                            R.string.search_tips_ext3);
                    return;
                }
                WebLauncher.openUrlWithTitle(activity, mFileInfo.getYunFile().getUrl(), ResourceUtils.getString(R.string.file_preview_text));
            }
        });
    }

    @Override
    public void onShow() {
        // Without file info the activity closes before EventBus registration and view binding, so
        // none of the later steps run.
        if (mFileInfo == null) {
            ToastUtils.showToast(activity, R.string.file_error);
            activity.finish();
            return;
        }
        EventBus.getDefault().register(this);
        // initViews must come before checkAutoDownload, because onActionClick reads actionButton's
        // text to choose its branch.
        initViews();

        checkAutoDownload();
        // Share data is requested with 0 here; onActionClick requests it again with 1 once a
        // download starts.
        loadShareData(0);
        loadFileDetail();
    }

    /**
     * The loading dialog opened here is dismissed in onFileDetailLoaded, and no follow-up runnable
     * is passed.
     */
    private void loadFileDetail() {
        LoadingDialogHelper.getInstance().showLoading(activity, R.string.please_waiting, false, false);
        if (mFileInfo != null) {
            filePresenter.loadFileDetail(sharePerson, mFileInfo, null);
        }
    }

    private void checkAutoDownload() {
        // With the "startDownload" extra, the button is labelled first and onActionClick runs 500
        // ms later, behaving exactly like a user tap on whatever the label then says.
        if (activity.getIntent().getBooleanExtra("startDownload", false)) {
            updateActionButton();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onActionClick();
                }
            }, 500);
        }
    }

    private void loadShareData(int needCheck) {
        if (mFileInfo != null) {
            filePresenter.loadShareData(needCheck, mFileInfo);
        }
    }

    /**
     * onFileDetailLoaded runs the runnable it receives as its last step, after the views have been
     * refreshed; nothing happens when mFileInfo is null.
     */
    private void refreshFileDetail(final Runnable onDetailLoad) {
        if (mFileInfo != null) {
            filePresenter.refreshFileDetail(sharePerson, mFileInfo, onDetailLoad);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops any running download before unregistering, so no progress callbacks keep arriving
        // for this screen.
        resetDownloadState();
        EventBus.getDefault().unregister(this);
        LoadingDialogHelper.getInstance().dismissLoading();
    }

    /**
     * Delivered on the main thread, so it is safe to touch views; recomputing the button lets a
     * file that was downloaded elsewhere switch to the open label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionBtnUpdate(FileChangedEvent event) {
        updateActionButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBtn:
                onActionClick();
                break;
            case R.id.btn_right:
                // The dialog is created once, but the download restriction and file info are
                // rebound on each tap, because canDownloadFile and mFileInfo can change after a
                // preview upload.
                if (shareDialog == null) {
                    shareDialog = new FileShareDialog(activity, new WebFilePresenter(activity, mFileInfo));
                }
                shareDialog.bindConfig(ShareFileConfig.withParams(!canDownloadFile(), mFileInfo, 0));
                break;

            case R.id.support_preview_text2:
                onPreviewClick();
                break;
            case R.id.file_portrait_iv:
            case R.id.layout_share_info:
                openOwnerInfo();
                break;
            case R.id.iv_cancel_down:
                // Logs whether a download was actually running when cancel was tapped.
                boolean handled = cancelDownload();
                Logger.d("CancelDown", "state:" + handled);
                break;

            case R.id.layout_readcount:
                // Opens the list of people who shared the file, passing the whole file info as a
                // serialized extra.
                Bundle bundle = new Bundle();
                bundle.putSerializable(FileSharePersonActivity.EXTRA_FILE_INFO, mFileInfo);
                FileOpenUtils.gotoActivity(activity, FileSharePersonActivity.class, bundle);
                AnalyticsUtils.trackEvent("file_shareperson_recent");
                break;

            default:
                break;
        }
    }

    private void onPreviewClick() {
        doOnlinePreview();
    }

    /**
     * Opens the profile screen only for a non-empty id that does not start with "XT-" or "EXT_",
     * with a header present, and never for a PersonDetail whose hasOpened is negative.
     */
    private void openUserInfo(String userId, HeaderController.Header header) {
        if (!StringUtils.isEmpty(userId) && header != null
                && !userId.startsWith("XT-")
                && !userId.startsWith("EXT_")
                && !(header instanceof PersonDetail && ((PersonDetail) header).hasOpened < 0)) {
            Intent intent = new Intent();
            intent.setClass(activity, XTUserInfoFragmentNewActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("header", header);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
        }
    }

    private void openOwnerInfo() {
        // The owner's file list opens only when the detail reported uploads. The user name falls
        // back to sharePerson.name when the file has no owner name, and the user id prefers
        // sharePerson.wbUserId. The tap is tracked in analytics either way.
        if (uploadCount > 0) {
            Intent intent = new Intent(activity, MyAllFilesActivity.class);
            intent.putExtra("extra_groupid", mFileInfo.getGroupId());
            intent.putExtra("extra_user_name", (null == mFileInfo.getOwnerName() ? sharePerson.name
                    : mFileInfo.getOwnerName()));
            intent.putExtra("extra_user_id", (sharePerson == null ? mFileInfo.getOwnerId()
                    : sharePerson.wbUserId));
            activity.startActivity(intent);
        }
        AnalyticsUtils.trackEvent("file_shareowner_info");
    }

    private void onActionClick() {
        // The branch is chosen from the button's current label, so updateActionButton and this
        // method must agree on the label strings. The preview label starts an online preview only
        // when a preview URL exists.
        if (TextUtils.equals(ResourceUtils.getString(R.string.tip_online_preview), actionButton.getText().toString())) {
            if (hasPreviewUrl()) {
                doOnlinePreview();
            }
            return;
        }

        // A recorded download whose local file has vanished is shown as deleted; its record is
        // removed and the button is relabelled as download, and the next tap takes the download
        // branch.
        if (FileActionHelper.isDownloaded(mFileInfo)) {
            String localPath = FileInfoHelper.getLocalPath(mFileInfo);
            if (TextUtils.isEmpty(localPath) || !FileUtils.isFileExists(localPath)) {
                ToastUtils.showToast(activity, R.string.fm_file_delete);
                FileActionHelper.removeLocalRecord(localPath);
                actionButton.setText(R.string.tip_spec_file_download);
            } else {
                openDownloadedFile();
            }
        } else {
            // Free space is checked before downloading: 0 or less means no storage permission,
            // and, for example, 10 MB free for a 20 MB file shows the not-enough-memory toast
            // without starting.
            long sdCardavailableSize = FileActionHelper.getAvailableSize();
            if (sdCardavailableSize <= 0) {
                ToastUtils.showToast(activity, R.string.tip_no_storage_perm);
                return;
            }

            if (sdCardavailableSize < mFileInfo.getFileLength()) {
                ToastUtils.showToast(activity, R.string.file_tip_no_enough_memory);
                return;
            }

            prepareDownload();
            loadShareData(1);
        }
    }

    private void openDownloadedFile() {
        // In share mode the local path goes back to the caller and the screen closes instead of
        // opening the file.
        if (isPptShare) {
            Intent i = new Intent();
            i.putExtra("extra_share_file", FileInfoHelper.getLocalPath(mFileInfo));
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        } else {
            FileActionHelper.openFile(activity, mFileInfo);
        }
    }

    @Override
    public void onFileDetailLoaded(FileDetail filedetail, Runnable onDetailLoad) {
        // A finished activity ignores late detail results, so views are not touched after the
        // screen has closed.
        if (ActivityUtils.isActivityFinished(activity)) {
            return;
        }
        LoadingDialogHelper.getInstance().dismissLoading();

        if (filedetail != null) {
            mFileDetail = filedetail;
            // Merges the detail into mFileInfo before reading the preview URL from it, which is
            // how yzjPreviewUrl picks up a server-provided URL.
            mFileInfo.updateFileDetail(filedetail);
            yzjPreviewUrl = mFileInfo.getYzjPreviewUrl();

            uploadCount = filedetail.uploadCount;
            personDetails = filedetail.personDetailList;
            if (personDetails != null) {
                updateShareInfo(uploadCount, filedetail.readCount);
            }
            // Finds user ids in the detail that have no loaded person and syncs them. For example,
            // users [a, b, c] with persons whose wbUserId is a leaves [b, c]. External people get
            // "_ext" appended to each id and are synced on the IM executor; others go to
            // PersonSyncManager with 1.
            if (sharePerson != null && filedetail.users != null && filedetail.users.size() > 0) {
                int personSize = personDetails == null ? 0 : personDetails.size();
                if (personSize < filedetail.users.size()) {
                    List<String> lackSyncUids = new ArrayList<>(filedetail.users);
                    for (int i = 0; i < personSize; i++) {
                        lackSyncUids.remove(personDetails.get(i).wbUserId);
                    }
                    if (sharePerson.isExtPerson()) {
                        for (int i = 0; i < lackSyncUids.size(); i++) {
                            lackSyncUids.set(i, lackSyncUids.get(i) + "_ext");
                        }
                        ImExecutors.getExecutor().submit(new Runnable() {
                            @Override
                            public void run() {
                                FileOpenUtils.syncExtPersons(lackSyncUids);
                            }
                        });
                    } else {
                        PersonSyncManager.getInstance().syncPersons(lackSyncUids, 1);
                    }
                }
            }
            refreshPersonGrid();
        } else {
            // A failed detail load clears the preview URL and resets the share info to zero
            // counts.
            yzjPreviewUrl = "";
            updateShareInfo(0, 0);
        }

        // All derived views are recomputed after the preview URL and file info may have changed;
        // the caller's runnable runs only after this, so it sees the updated state.
        updateCastView(isEncryptedFile());

        updateActionButton();
        updateFileName();
        updateRightButton(isEncryptedFile());

        if (onDetailLoad != null) {
            onDetailLoad.run();
        }
    }

    /**
     * Falls back to the unknown-file label when the compatible download name is empty.
     */
    private void updateFileName() {
        if (mFileInfo != null) {
            fileNameView.setText(
                    TextUtils.isEmpty(mFileInfo.getDownloadFileNameCompat())
                    ? ResourceUtils.getString(R.string.unknown_file)
                    : mFileInfo.getDownloadFileNameCompat());
        }
    }

    /**
     * A file counts as encrypted only when the flag is set and FileActionHelper reports encryption
     * support for it.
     */
    private boolean isEncryptedFile() {
        return FileActionHelper.isEncryptSupported(mFileInfo) && encrypted;
    }

    /**
     * Maps read-only, preview and download availability onto the button and hint, and disables the
     * button for encrypted files in every case. For example, a writable file with a preview URL
     * and download rights that is not yet downloaded shows the download label plus the underlined
     * preview link. A read-only file with a preview shows the online preview label, and with
     * neither preview nor download the button goes invisible.
     */
    private void updateActionButton() {
        boolean readOnly = isReadOnlyFile();
        boolean cloudDownloadAvaliable = canDownloadFile();
        boolean previewAvaliable = isPreviewAvailable();

        actionButton.setEnabled(!isEncryptedFile());

        if (readOnly) {
            if (previewAvaliable) {
                hideSupportPreview();

                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.tip_online_preview);
            } else {
                showSupportPreview(false);
                actionButton.setVisibility(View.INVISIBLE);
            }

        } else {

            if (previewAvaliable) {
                if (cloudDownloadAvaliable) {
                    showDownloadHint();

                    actionButton.setVisibility(View.VISIBLE);
                    String buttonTxt = FileActionHelper.isDownloaded(mFileInfo)
                            ? ResourceUtils.getString(R.string.file_open_file)
                            : ResourceUtils.getString(R.string.tip_spec_file_download);

                    actionButton.setText(buttonTxt);

                } else {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.tip_online_preview);
                    hideSupportPreview();
                }
            } else {
                if (cloudDownloadAvaliable) {
                    actionButton.setVisibility(View.VISIBLE);
                    String buttonTxt = FileActionHelper.isDownloaded(mFileInfo)
                            ? ResourceUtils.getString(R.string.file_open_file)
                            : ResourceUtils.getString(R.string.tip_spec_file_download);

                    actionButton.setText(buttonTxt);

                    showSupportPreview(true);
                } else {
                    actionButton.setVisibility(View.INVISIBLE);
                    showSupportPreview(false);
                }
            }
        }
    }

    /**
     * INVISIBLE keeps the hint area's space, so the button does not shift.
     */
    private void hideSupportPreview() {
        supportPreviewLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The message depends on whether download is possible, and the clickable second line is
     * removed in both cases.
     */
    private void showSupportPreview(boolean supportDownload) {
        supportPreviewLayout.setVisibility(View.VISIBLE);
        supportPreviewText1.setText(supportDownload
                ? R.string.tip_spec_file_only_open_download
                : R.string.tip_spec_file_only_open_web);
        supportPreviewText2.setVisibility(View.GONE);
    }

    /**
     * The underlined second line is made clickable and is routed through onClick to
     * onPreviewClick.
     */
    private void showDownloadHint() {
        supportPreviewLayout.setVisibility(View.VISIBLE);
        supportPreviewText1.setText(R.string.tip_file_download_front);
        supportPreviewText2.setVisibility(View.VISIBLE);
        supportPreviewText2.setOnClickListener(this);
        supportPreviewText2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        supportPreviewText2.getPaint().setAntiAlias(true);
    }

    /**
     * Same test as hasPreviewUrl: the team setting must allow preview and at least one of the two
     * URLs must be non-blank. startDownload uses it after an upload has refreshed the detail.
     */
    private boolean isOnlinePreviewAvailable() {
        boolean teamPreviewAvailable = TeamSettings.isFilePreview();
        boolean yzjPreviewUrlAvailable = !StringUtils.isBlank(yzjPreviewUrl);
        boolean thridPreviewUrlAvailable = !StringUtils.isBlank(mThirdPreviewUrl);
        return teamPreviewAvailable && (yzjPreviewUrlAvailable || thridPreviewUrlAvailable);
    }

    /**
     * Requires FileSafeUtils.isFileSafeEnabled() to be true and either a file id or a download URL
     * that needs no file id.
     */
    private boolean canDownloadFile() {
        boolean fileSafeEnabled = FileSafeUtils.isFileSafeEnabled();
        return fileSafeEnabled
                && (!StringUtils.isEmpty(mFileInfo.getFileId()) || !StringUtils
                .isEmpty(mFileInfo.getNoFileIdDownloadUrl()));
    }

    private boolean isReadOnlyFile() {
        return mFileInfo != null && mFileInfo.isReadOnly();
    }

    /**
     * Preview counts as available with a preview URL, or for a small third-party file that can be
     * uploaded first.
     */
    private boolean isPreviewAvailable() {
        return hasPreviewUrl() || isSmallThirdPartyPreview(mFileInfo);
    }

    /**
     * Both URLs are gated by the team preview setting. With preview disabled, a non-blank
     * yzjPreviewUrl still gives false.
     */
    private boolean hasPreviewUrl() {
        boolean yzjPreviewUrlAvaliable = TeamSettings.isFilePreview() && !StringUtils.isBlank(yzjPreviewUrl);
        boolean thirdPreviewUrlAvaliable = TeamSettings.isFilePreview() && !StringUtils.isBlank(mThirdPreviewUrl);
        return yzjPreviewUrlAvaliable || thirdPreviewUrlAvaliable;
    }

    // Third-party files up to 50 MB without a file id can be previewed after upload
    private static boolean isSmallThirdPartyPreview(KdFileInfo mFileInfo) {
        // The limit is 50 * 1024 * 1024 = 52,428,800 bytes and is inclusive, so a file of exactly
        // that size qualifies. Read-only files, unsupported extensions and a blank no-id URL all
        // rule it out.
        return mFileInfo != null
                && mFileInfo.isThirdDemonPreview()
                && !mFileInfo.isReadOnly()
                && FileCheckUtils.isSupportedFileType(mFileInfo.getFileExt())
                && !StringUtils.isBlank(mFileInfo.getNoFileIdDownloadUrl())
                && mFileInfo.getFileLength() <= 50 * 1024 * 1024;
    }

    @Override
    public void onDownloadStarted() {
        // The button stays disabled during the download; updateActionButton re-enables it
        // afterwards unless the file is encrypted.
        actionButton.setEnabled(false);
        downloadProgressLayout.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        supportPreviewLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Records the download and scans the file before updateActionButton runs, so the button reads
     * as open; then the file goes back to the caller in share mode or opens locally.
     */
    @Override
    public void onDownloadSuccess() {
        downloading = false;
        downloadProgressLayout.setVisibility(View.GONE);
        downloadProgressBar.setProgress(0);
        ToastUtils.showToast(activity, R.string.download_success);
        progressText.setVisibility(View.INVISIBLE);
        FileInfoHelper.saveDownloadRecord(mFileInfo);
        // buildStorageData also persists the record as a side effect; only its fileExt is used
        // here.
        YzjStorageData yzjStorageData = buildStorageData();
        String filePath = FileInfoHelper.getLocalPath(mFileInfo);
        PathUtils.scanFile(filePath);
        FileRecordHelper.recordFile(filePath, yzjStorageData.fileExt, null);
        updateActionButton();

        if (isPptShare) {
            Intent intent = new Intent();
            intent.putExtra("extra_share_file", FileInfoHelper.getLocalPath(mFileInfo));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            openDownloadedFile();
        }
    }

    /**
     * Builds and saves the local storage record. The source comes from the no-id URL for
     * third-party files that have one, and from the file info otherwise. The source name is the
     * cached group's name when a group id is set, otherwise the intent's source name, and else the
     * generic "other" label; for example, a group id whose cached group has no name keeps "other".
     */
    private YzjStorageData buildStorageData() {
        YzjStorageData yzjStorageData = new YzjStorageData();
        yzjStorageData.downloadTime = NetworkConfig.getInstance().getServerTime();
        yzjStorageData.fileExt = mFileInfo.getFileExt();
        if (mFileInfo.isThirdDemonPreview() && !TextUtils.isEmpty(mFileInfo.getNoFileIdDownloadUrl())) {
            yzjStorageData
                    .source = (YzjStorageData
                    .generateThirdNoFileIdSource(mFileInfo.getNoFileIdDownloadUrl()));
        } else {
            yzjStorageData.source = (YzjStorageData.generateCommFileSource(mFileInfo));
        }

        // Each download gets a fresh random key, so repeated downloads of one file give distinct
        // records.
        yzjStorageData.fileKey = (ResourceUtils.getUUID());
        yzjStorageData.fileName = mFileInfo.getDownloadFileNameCompat();
        yzjStorageData.fileSize = mFileInfo.getFileLength();

        String otherName = ResourceUtils.getString(R.string.fm_source_name_other);
        if (!TextUtils.isEmpty(mFileInfo.getGroupId())) {

            Group group = Cache.loadGroup(mFileInfo.getGroupId());
            if (group != null && !TextUtils.isEmpty(group.groupName)) {
                otherName = group.groupName;
            }
        } else {
            if (!TextUtils.isEmpty(mFileInfo.getSourceName())) {
                otherName = mFileInfo.getSourceName();
            }
        }
        yzjStorageData.sourceName = otherName;
        yzjStorageData.displayName = FileInfoHelper.getDisplayName(mFileInfo);
        FileInfoHelper.saveStorageData(yzjStorageData);

        return yzjStorageData;
    }

    @Override
    public void onDownloadError() {
        // Resets the progress UI and relabels the button from current state.
        ToastUtils.showToast(activity, R.string.file_download_error);
        downloadProgressBar.setProgress(0);
        downloadProgressLayout.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);

        updateActionButton();
    }

    @Override
    public void onDownloadProgress(int progress) {
        // Progress is read as a percentage, matching the bar's max of 100 set in initViews.
        downloadProgressBar.setProgress(progress);
        progressText.setText(activity.getResources().getString(
                R.string.file_download_percent, progress));
    }

    private void updateShareInfo(int devoteCount, int readCount) {
        // Without a share person, neither the read count nor the share block changes.
        if (sharePerson == null) {
            return;
        }

        // A read count of 0 or less hides the read count row instead of showing zero.
        if (readCount <= 0) {
            readCountLayout.setVisibility(View.GONE);
        } else {
            readCountLayout.setVisibility(View.VISIBLE);
            readCountView.setText(activity.getResources().getString(
                    R.string.file_read_count, readCount));
        }

        if (sharePerson == null) {
            shareInfoLayout.setVisibility(View.GONE);
            return;
        }
        shareInfoLayout.setVisibility(View.VISIBLE);

        userNameView.setText(sharePerson.name);

        devoteView.setText(activity.getResources().getString(
                R.string.file_devote_file, devoteCount));

        final String photoUrl = sharePerson.photoUrl;
        // The avatar is requested at size 180 through ImageLoader.getSizedUrl.
        ImageLoader.loadAvatar(activity, ImageLoader.getSizedUrl(photoUrl, 180),
                portraitView);
    }

    /**
     * Resizes the grid to one column per person, with a width of n * 58 dp + 10 dp; for example, 3
     * people give 184 dp. The grid is filled only while the share block is visible, which needs a
     * share person.
     */
    private void refreshPersonGrid() {
        if (personDetails == null || personDetails.isEmpty()) {
            return;
        }

        if (shareInfoLayout.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams layoutParams = headerGridView.getLayoutParams();
            layoutParams.width = (personDetails.size()) * ResourceUtils.Screen.dip2px(58)
                    + ResourceUtils.Screen.dip2px(10);
            headerGridView.setLayoutParams(layoutParams);

            headerGridView.setNumColumns(personDetails.size());
            headerGridView.setColumnWidth(ResourceUtils.Screen.dip2px(47));
            headerGridView
                    .setHorizontalSpacing(ResourceUtils.Screen.dip2px(10));
            headerGridView.setStretchMode(GridView.NO_STRETCH);

            // The scroll to the right end is delayed 50 ms so it runs after the resized grid has
            // been laid out.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fileScrollView.arrowScroll(View.FOCUS_RIGHT);
                }
            }, 50);

            // The adapter is created once and later given the updated list.
            if (headerAdapter == null) {
                headerAdapter = new PersonHeaderAdapter(activity,
                        personDetails);
                headerGridView.setAdapter(headerAdapter);
            } else {
                headerAdapter.setPersons(personDetails);
                headerAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Uses an existing preview URL directly. Otherwise a small third-party file is first checked
     * through FileCheckUtils under a cancelable loading dialog, and the result arrives in
     * onFileChecked.
     */
    private void doOnlinePreview() {
        if (hasPreviewUrl()) {
            filePresenter.openOnlinePreview(mFileInfo, !canDownloadFile(),
                    activity);
        } else if (isSmallThirdPartyPreview(mFileInfo)) {
            LoadingDialogHelper.getInstance().showLoading(activity, R.string.loading_wait, true, false);
            FileCheckUtils.checkFile(mFileInfo, (success, fileInfo, sourcePath, isTemp) -> onFileChecked(success, fileInfo, sourcePath, isTemp));
        }
    }

    private void onFileChecked(boolean success, KdFileInfo fileInfo, String sourcePath, boolean isTemp) {
        // Failure, a missing result or a result without a file id ends the flow with a toast and
        // closes the loading dialog.
        if (!success || fileInfo == null || TextUtils.isEmpty(fileInfo.getFileId())) {
            LoadingDialogHelper.getInstance().dismissLoading();
            ToastUtils.showToast(activity, R.string.toast_27);
            return;
        }
        // A non-temporary source file that still exists is passed to FileCopier.
        if (!isTemp && !TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
            FileCopier.copyFile(sourcePath);
        }
        // The checked file info replaces the current one, so later downloads and previews use its
        // file id.
        mFileInfo = fileInfo;

        // Reloading the detail fills in the preview URL; startDownload runs only after
        // onFileDetailLoaded has refreshed the views and dismissed the loading dialog.
        refreshFileDetail(() -> startDownload());
    }

    /**
     * Opens the online preview if the refreshed detail produced a usable URL, otherwise shows the
     * failure toast.
     */
    private void startDownload() {
        if (isOnlinePreviewAvailable()) {
            filePresenter.openOnlinePreview(mFileInfo,
                    !canDownloadFile(), activity);
        } else {
            ToastUtils.showToast(activity, R.string.toast_27);
        }
    }

    private void prepareDownload() {
        downloading = true;
        // The repeat value is computed from existing local files with the same download name
        // before the download starts, so the saved copy can be told apart.
        int nameRepeatedValue = FileInfoHelper.getNameRepeatValue(mFileInfo.getDownloadFileNameCompat());
        mFileInfo.setFileNameRepeatValue(nameRepeatedValue);
        filePresenter.startDownload(mFileInfo);
    }

    private void pauseDownload() {
        filePresenter.pauseDownload();
    }

    private void resumeDownload() {
        filePresenter.resumeDownload();
    }

    /**
     * Returns false when nothing is downloading, letting the caller carry on. Otherwise the
     * download is paused while the dialog is open: the negative button resumes it, and the
     * positive button stops it and closes the screen in share mode.
     */
    public boolean showCancelDialog() {
        if (!downloading) {
            return false;
        }

        pauseDownload();
        DialogFactory.showTwoButtonDialog(activity, getString(R.string.tip), getString(R.string.file_cancel_download_file), ResourceUtils.getString(R.string.custom_dialog_reg_device_negative), new MyDialogBase.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                resumeDownload();
            }
        }, ResourceUtils.getString(R.string.custom_dialog_reg_device_positive), new MyDialogBase.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                resetDownloadState();
                if (isPptShare) {
                    activity.finish();
                }
            }
        }, true, true);

        return true;
    }

    /**
     * Same as confirming the cancel dialog but without asking: the download is paused, then
     * stopped and reset.
     */
    private boolean cancelDownload() {
        if (!downloading) {
            return false;
        }

        pauseDownload();
        resetDownloadState();

        if (isPptShare) {
            activity.finish();
        }

        return true;
    }

    /**
     * The view null check covers onDestroyView after onShow returned early for missing file info,
     * when initViews never bound the views.
     */
    private void resetDownloadState() {
        downloading = false;
        filePresenter.stopDownload();
        if (actionButton != null && downloadProgressBar != null && progressText != null) {
            updateActionButton();
            downloadProgressBar.setProgress(0);
            progressText.setText(activity.getResources().getString(
                    R.string.file_download_percent, 0));
            downloadProgressLayout.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }
    }

    /**
     * Called from outside after a person sync. When fewer people are shown than the detail lists,
     * persons are queried from the store on the IM executor and the result is posted back through
     * uiHandler. The list is refilled in place, so the adapter holding the same list sees the
     * change when refreshPersonGrid notifies it.
     */
    public void onSyncPersonEvent() {
        if (sharePerson == null || mFileDetail == null || mFileDetail.users == null
                || mFileDetail.users.size() <= 0) {
            return;
        }
        int personSize = personDetails == null ? 0 : personDetails.size();
        if (personSize < mFileDetail.users.size()) {
            ImExecutors.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    final List<PersonDetail> person = PersonStore.getInstance().queryPersons(mFileDetail.users, sharePerson.isExtPerson(), false);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (personDetails == null) {
                                personDetails = new ArrayList<>();
                            }
                            personDetails.clear();
                            personDetails.addAll(person);
                            refreshPersonGrid();
                        }
                    });
                }
            });
        }
    }
}
