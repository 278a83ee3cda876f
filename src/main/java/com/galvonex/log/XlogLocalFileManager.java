/*
 * Gathers xlog files from the main process directory and its ":imservice" directory, zips them
 * into one archive in the internal log directory, and uploads it through XlogUploadFileRequest.
 * Three entry points run the same collect, zip, upload and delete sequence: a once-a-day Wi-Fi
 * upload, a dialog-driven upload and a background Wi-Fi upload. The markers kept in UploadLogPrefs
 * (last upload day, last uploaded file names and last upload time) are the lower bound that
 * automatic filtering compares against. The two names built in the constructor are the exclusive
 * upper bound.
 */
package com.galvonex.log;

import android.Manifest;
import android.content.Context;

import androidx.core.content.PermissionChecker;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.network.NetworkCallHelper;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.data.prefs.UploadLogPrefs;
import com.melvenix.android.util.LoadingDialogHelper;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.ui.utils.DateUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.ZipUtils;
import com.mlfjnp.yzj.R;
import com.galvonex.config.EnvConfig;
import com.galvonex.log.LogStoragePaths;
import com.galvonex.log.XlogLogger;
import com.galvonex.net.NetworkUtils;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.utils.AsyncUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * xlog本地文件管理<br>
 * 1.合并压缩日志文件<br>
 * 2.记录上传时间<br>
 */
public class XlogLocalFileManager {
    final private String TAG = "UploadXLogLocalFileManager";
    final private long oneDayMillis = 24 * 60 * 60 * 1000;
    /**
     * Built once in the constructor, so it keeps the date of the first getInstance call for the
     * whole process; in automatic mode only imservice files whose names sort below it are taken.
     */
    private String currentLogFileName;//当前时间戳的日志文件
    /**
     * Same role as currentLogFileName, but for main-process files, which carry the "yzj_" prefix.
     */
    private String yzjLogFileName;//当前时间戳的yzj日志文件

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed object.
     */
    private static volatile XlogLocalFileManager instance = null;

    private XlogLocalFileManager() {
        currentLogFileName = EnvConfig.getEnvName() + "_" + DateUtils.format(new Date(), DateUtils.FORMAT_LOG_DATE) + ".xlog";
        yzjLogFileName = "yzj_" + EnvConfig.getEnvName() + "_" + DateUtils.format(new Date(), DateUtils.FORMAT_LOG_DATE) + ".xlog";
    }

    public static XlogLocalFileManager getInstance() {
        if (instance == null) {
            synchronized (XlogLocalFileManager.class) {
                if (instance == null) {
                    instance = new XlogLocalFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * Wi-fi环境下，自动上传日志
     */
    public void uploadIfOnWifi(final Context context) {
        // Once an upload day has been recorded for today, later calls on the same day do nothing.
        if (!isNewDaySinceLastUpload()) {
            return;
        }
        if (!NetworkUtils.isWifi(context)) {
            return;
        }

        // The empty onSuccess and onFail callbacks mean this automatic path gives the user no
        // feedback either way.
        NetworkCallHelper.execute(null, new NetworkCallHelper.NetworkCallback<Object>() {
            @Override
            public void doInBackground(Object o) throws AbsException {
                // False selects automatic mode: the newest file is left out, and a directory needs
                // at least two files before anything is taken.
                File file = collectLogFiles(false);
                if (file != null && file.length() > 0) {
                    XlogUploadFileRequest uploadFileRequest = new XlogUploadFileRequest(null);
                    List<String> paths = new ArrayList<>();
                    paths.add(file.getPath());
                    uploadFileRequest.setmFilePaths(paths);
                    uploadFileRequest.setSaveAs("0");
                    Response response = NetworkClient.getInstance().execute(uploadFileRequest);
                    if (response.isSuccess()) {
                        // The day is recorded on failure as well, so a non-empty archive is tried
                        // at most once a day; if nothing was collected, no day is written and the
                        // next call tries again.
                        UploadLogPrefs.setLastAutoUploadDay(DateUtils.getToday());
                        // The stored names become the lower bound for the next automatic
                        // collection.
                        UploadLogPrefs.setLastImserviceLogName(currentLogFileName);
                        UploadLogPrefs.setLastMainLogName(yzjLogFileName);
                        deleteZipFile();
                    } else {
                        UploadLogPrefs.setLastAutoUploadDay(DateUtils.getToday());
                        deleteZipFileQuietly();
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(Object o, AbsException exception) {

            }
        });
    }

    /**
     * 显示dialog上传日志
     */
    public void uploadLogsWithDialog(final Context context, final long uploadTime) {
        // The dialog opens before the background work starts, and onSuccess and onFail both close
        // it.
        LoadingDialogHelper.getInstance().showLoading(context, "");
        NetworkCallHelper.execute(null, new NetworkCallHelper.NetworkCallback<Object>() {
            // Filled in by doInBackground and read by onSuccess; it stays null when no archive was
            // built.
            Response response = null;

            @Override
            public void onSuccess(Object o) {
                LoadingDialogHelper.getInstance().dismissLoading();
                // Nothing was uploaded, so the dialog closes without a toast.
                if (response == null) return;
                if (response.isSuccess()) {
                    ToastUtils.showToast(context, context.getString(R.string.xlog_upload_success));
                } else {
                    if (response.getError() != null)
                        ToastUtils.showToast(context, response.getError().getErrorMessage());
                }
            }

            @Override
            public void doInBackground(Object o) throws AbsException {
                // Flushes the appender first, because manual mode also includes the file being
                // written now.
                XlogLogger.getInstance().appenderFlush(true);
                File file = collectLogFiles(true);
                if (file != null && file.length() > 0) {
                    XlogUploadFileRequest uploadFileRequest = new XlogUploadFileRequest(null);
                    List<String> paths = new ArrayList<>();
                    paths.add(file.getPath());
                    uploadFileRequest.setmFilePaths(paths);
                    uploadFileRequest.setSaveAs("1");
                    response = NetworkClient.getInstance().execute(uploadFileRequest);
                    if (response.isSuccess()) {
                        UploadLogPrefs.setLastAutoUploadDay(DateUtils.getToday());
                        UploadLogPrefs.setLastImserviceLogName(currentLogFileName);
                        UploadLogPrefs.setLastMainLogName(yzjLogFileName);
                        // uploadAllLogs passes -1, so that route leaves the stored upload time
                        // unchanged.
                        if (uploadTime > 0) {
                            UploadLogPrefs.setLastUploadTime(uploadTime);
                        }
                        deleteZipFile();
                    } else {
                        deleteZipFileQuietly();
                    }
                }
            }

            @Override
            public void onFail(Object o, AbsException exception) {
                LoadingDialogHelper.getInstance().dismissLoading();
                ToastUtils.showToast(context, exception.getMsg());
            }
        });
    }

    /**
     * Wi-fi环境下，自动刷新日志
     */
    public void uploadLogsOnWifiAsync(final long uploadTime) {
        // Unlike uploadIfOnWifi, there is no once-a-day check, so each call on Wi-Fi uploads
        // again.
        if (!NetworkUtils.isWifi(MelvenixApplication.getContext())) {
            return;
        }
        AsyncUtils.runAsync(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                XlogLogger.getInstance().appenderFlush(true);
                File file = collectLogFiles(true);
                if (file != null && file.length() > 0) {
                    XlogUploadFileRequest uploadFileRequest = new XlogUploadFileRequest(null);
                    List<String> paths = new ArrayList<>();
                    paths.add(file.getPath());
                    uploadFileRequest.setmFilePaths(paths);
                    uploadFileRequest.setSaveAs("1");
                    // The upload time is stored before the request is sent, so it is kept even
                    // when the upload fails.
                    UploadLogPrefs.setLastUploadTime(uploadTime);
                    Response response = NetworkClient.getInstance().execute(uploadFileRequest);
                    if (response.isSuccess()) {
                        UploadLogPrefs.setLastAutoUploadDay(DateUtils.getToday());
                        UploadLogPrefs.setLastImserviceLogName(currentLogFileName);
                        UploadLogPrefs.setLastMainLogName(yzjLogFileName);
                        deleteZipFile();
                    } else {
                        deleteZipFileQuietly();
                    }
                }
            }
        });
    }

    /**
     * Manual upload of every collected file, with no upload time recorded.
     */
    public void uploadAllLogs(final Context context) {
        uploadLogsWithDialog(context, -1);
    }

    /**
     * Collects the internal imservice and main-process files, then the same two sets from external
     * storage, and zips them all into one archive. ArrayUtils.addAll returns a copy of the other
     * array when one side is null. Any exception along the way makes this return null, and every
     * caller then skips the upload.
     */
    private File collectLogFiles(boolean isManual) {
        try {
            //业务进程
            File[] filesMain = collectMainProcessFiles(isManual);
            //通讯进程
            File[] filesImservice = collectImserviceFiles(isManual);
            //组合
            File[] files = ArrayUtils.addAll(filesImservice, filesMain);
            Context context = MelvenixApplication.getContext();
            //读取外置存储数据
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PermissionChecker.PERMISSION_GRANTED) {
                //通讯进程
                File[] filesMImserviceOut = filterImserviceFiles(LogStoragePaths.getExternalLogDir(context), isManual);
                files = ArrayUtils.addAll(files, filesMImserviceOut);
                //业务进程
                File[] filesMainOut = filterMainProcessFiles(LogStoragePaths.getExternalLogDir(context), isManual);
                files = ArrayUtils.addAll(files, filesMainOut);
            }
            return zipLogFiles(files);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 收集主进程日志
     */
    private File[] collectMainProcessFiles(boolean isManual) {
        return filterMainProcessFiles(
                LogStoragePaths.getInternalLogDir(MelvenixApplication
                        .getContext()), isManual);
    }

    /**
     * The result has the same length as the directory listing, and entries that are filtered out
     * stay null. Manual mode takes every name that contains "yzj_". In automatic mode, with a
     * stored name B and a current name D, files B and C are taken (B <= name < D), while D and
     * later files are skipped. The stored name itself is included again. When the stored name
     * equals D, every "yzj_" file sorting below D is taken.
     */
    private File[] filterMainProcessFiles(String logPath, boolean isManual) {
        File fileImservice = new File(
                logPath
                        + MelvenixApplication.getProcessName());
        if (!fileImservice.exists()) {
            return null;
        }
        String lastCardUploadTime = UploadLogPrefs.getLastMainLogName();
        File[] filesMainTemp = fileImservice.listFiles();
        File[] filesMain = new File[filesMainTemp.length];
        if (isManual) {
            if (filesMainTemp.length <= 0) {
                return null;
            }
        } else {
            // Automatic mode needs at least two entries; a directory holding one file returns
            // null.
            if (filesMainTemp.length <= 1) {
                return null;
            }
        }
        for (int i = 0; i < filesMainTemp.length; i++) {
            File file = filesMainTemp[i];
            if (!file.getName().contains("yzj_")) {
                continue;
            }
            if (isManual) {
                filesMain[i] = file;
            } else {
                if (lastCardUploadTime.equals(yzjLogFileName)) {
                    if (yzjLogFileName.compareTo(file.getName()) > 0) {
                        filesMain[i] = file;
                    }
                } else if (lastCardUploadTime.compareTo(file.getName()) <= 0 &&
                        yzjLogFileName.compareTo(file.getName()) > 0) {
                    filesMain[i] = file;
                }
            }
        }
        return filesMain;
    }

    /**
     * 收集通讯进程日志
     */
    private File[] collectImserviceFiles(boolean isManual) {
        return filterImserviceFiles(
                LogStoragePaths.getInternalLogDir(MelvenixApplication
                        .getContext()), isManual);
    }

    /**
     * Works like filterMainProcessFiles on the ":imservice" directory, but takes every file name
     * regardless of prefix. In automatic mode it uses the range between the stored imservice name
     * (inclusive) and currentLogFileName (exclusive), with no special case for equal names.
     */
    private File[] filterImserviceFiles(String logPath, boolean isManual) {
        File fileImservice = new File(
                logPath
                        + MelvenixApplication.getProcessName() + ":imservice");
        if (!fileImservice.exists()) {
            return null;
        }
        String lastCardUploadTime = UploadLogPrefs.getLastImserviceLogName();
        File[] filesImserviceTemp = fileImservice.listFiles();
        File[] filesImservice = new File[filesImserviceTemp.length];
        if (isManual) {
            if (filesImserviceTemp.length <= 0) {
                return null;
            }
        } else {
            if (filesImserviceTemp.length <= 1) {
                return null;
            }
        }
        for (int i = 0; i < filesImserviceTemp.length; i++) {
            File file = filesImserviceTemp[i];
            if (isManual) {
                filesImservice[i] = file;
            } else {
                if (lastCardUploadTime.compareTo(file.getName()) <= 0 &&
                        currentLogFileName.compareTo(file.getName()) > 0) {
                    filesImservice[i] = file;
                }
            }
        }
        return filesImservice;
    }


    /**
     * Writes the files into a single archive at a fixed path in the internal log directory. All
     * three upload paths share this path, and each deletes the archive after its request.
     */
    private File zipLogFiles(File[] fileList) {
        try {
            File zipFile = new File(
                    LogStoragePaths.getInternalLogDir(MelvenixApplication.getContext()) + "logZip.zip");
            // An existing archive is deleted and recreated, so each run starts from an empty file.
            if (!zipFile.exists()) {
                zipFile.createNewFile();
            } else {
                zipFile.delete();
                zipFile.createNewFile();
            }
            ZipUtils.zip(fileList,
                    zipFile);
            // Returns a new File for the same path; any exception while creating or zipping gives
            // null instead.
            return new File(LogStoragePaths.getInternalLogDir(MelvenixApplication
                    .getContext()) + "logZip.zip");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Used after a successful upload; a missing archive still counts as success and returns true.
     */
    private boolean deleteZipFile() {
        try {
            File zipFile = new File(
                    LogStoragePaths.getInternalLogDir(MelvenixApplication.getContext()) + "logZip.zip");
            if (zipFile.exists()) {
                zipFile.delete();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Used after a failed upload; it removes the same archive as deleteZipFile but returns
     * nothing.
     */
    private void deleteZipFileQuietly() {
        File zipFile = new File(
                LogStoragePaths.getInternalLogDir(MelvenixApplication.getContext()) + "logZip.zip");
        if (zipFile.exists()) {
            zipFile.delete();
        }
    }

    /**
     * Compares today's date string with the stored one; a missing stored value never equals today,
     * so it returns true.
     */
    private boolean isNewDaySinceLastUpload() {
        String lastAutoUploadTime = UploadLogPrefs.getLastAutoUploadDay();
        String currentDay = DateUtils.getToday();
        if (currentDay.equals(lastAutoUploadTime)) {
            return false;
        }
        return true;
    }
}
