/*
 * Checks that a downloaded file can be sent or saved, and reports the outcome to a
 * FileCopyListener on the calling thread. The short checkFile takes its local path from
 * FileInfoHelper and never copies. The long one rejects an unreadable path first, then an
 * encrypted file, and with copy set puts a copy, named after the file's original name, into a send
 * folder beside the download folder. isSupportedFileType only tests an extension against a fixed
 * list.
 */
package com.melvenix.android.util;

import android.text.TextUtils;

import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.filemanager.helper.FileInfoHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 发送、转存前校验本地文件, 需要时复制一份以原文件名发送
 */
public class FileCheckUtils {

    /**
     * isSuccess 为 false 时文件不可用; targetFile 为可发送的本地路径; isDecryptError 为加密文件无法解开
     */
    public interface FileCopyListener {
        void onResult(boolean isSuccess, KdFileInfo fileInfo, String targetFile, boolean isDecryptError);
    }

    private static final String PREVIEW_TYPES = ",doc,docx,xls,xlsx,ppt,pptx,pdf,txt,jpg,jpeg,png,gif,bmp,";

    /**
     * 可以在线预览的文件类型
     */
    public static boolean isSupportedFileType(String fileExt) {
        // The commas on both sides let only whole entries match: "pdf" is found as ",pdf,", while
        // "df" is not. The extension is lowercased first, so "PDF" also matches.
        return !TextUtils.isEmpty(fileExt) && PREVIEW_TYPES.contains("," + fileExt.toLowerCase() + ",");
    }

    /**
     * 校验已下载的文件, 结果直接回调
     */
    public static void checkFile(KdFileInfo fileInfo, FileCopyListener listener) {
        // Passes copy as false, so the reported path is the local path itself.
        checkFile(FileInfoHelper.getLocalPath(fileInfo), fileInfo, listener, false);
    }

    /**
     * 文件须存在且可读; 加密文件不能解开. copy 为 true 时复制到缓存目录并以原文件名命名
     */
    public static void checkFile(String localPath, KdFileInfo fileInfo, FileCopyListener listener, boolean copy) {
        File source = TextUtils.isEmpty(localPath) ? null : new File(localPath);
        // A null or empty path, a missing file and an unreadable one all end here with
        // isDecryptError false.
        if (source == null || !source.canRead()) {
            listener.onResult(false, fileInfo, null, false);
            return;
        }
        if (fileInfo.isEncrypted()) {
            listener.onResult(false, fileInfo, null, true);
            return;
        }
        if (!copy) {
            listener.onResult(true, fileInfo, localPath, false);
            return;
        }
        // For a source at a/download/x.tmp, the send folder is a/send.
        File sendDir = new File(source.getParentFile().getParentFile(), "send");
        // Only the last segment of the original name is kept, so "docs/report.pdf" becomes
        // "report.pdf".
        File target = new File(sendDir, new File(fileInfo.getFileName()).getName());
        try {
            target.getParentFile().mkdirs();
            // A name such as ".." survives getName but resolves outside the send folder; comparing
            // canonical paths turns it into a failed result.
            if (!sendDir.getCanonicalFile().equals(target.getCanonicalFile().getParentFile())) {
                throw new IOException("invalid file name");
            }
            // An existing file with the same name in the send folder is overwritten.
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            listener.onResult(true, fileInfo, target.getAbsolutePath(), false);
        } catch (IOException e) {
            listener.onResult(false, fileInfo, null, false);
        }
    }
}
