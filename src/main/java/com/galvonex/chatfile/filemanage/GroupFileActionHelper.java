/*
 * Group file page actions built on FileMover: a name dialog that creates a folder through a view
 * model, and opening a file preview. showNameDialog is static and calls back only with a trimmed,
 * non-empty name. openFile stamps the group id on the file and starts FilePreviewActivity for a
 * result from inside the owner loader's callback, so the preview opens only after that load
 * answers.
 */
package com.galvonex.chatfile.filemanage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.galvonex.utils.PersonDetailLoader;
import com.melvenix.android.domain.KdFileInfo;
import com.mlfjnp.yzj.R;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.galvonex.chatfile.model.ChatFileViewModel;
import com.galvonex.chatfile.model.FileCacheStore;
import com.galvonex.chatfile.model.GroupFileViewModel;

import java.util.List;

import kotlin.Unit;

/**
 * 群文件页上的操作: 在文件操作之外, 新建文件夹的输入框与打开文件
 */
public class GroupFileActionHelper extends FileMover {

    public GroupFileActionHelper(ChatFileViewModel viewModel, FileCacheStore cachedGroupFiles) {
        super(viewModel, cachedGroupFiles);
    }

    /**
     * 输入文件夹名后在群根目录新建, 结果经 viewModel 的 createDirData 通知页面
     */
    public void showCreateDirDialog(Activity activity, final String groupId, final GroupFileViewModel viewModel) {
        // Passing null as the starting text leaves the input field empty.
        showNameDialog(activity, R.string.gf_group_folder, null, new NameCallback() {
            @Override
            public void onName(String name) {
                // viewModel here is the method's GroupFileViewModel parameter, not the
                // ChatFileViewModel given to the constructor.
                viewModel.getFileActionHelper().createDir(groupId, name);
            }
        });
    }

    public interface NameCallback {
        void onName(String name);
    }

    /**
     * 输入一个名字的对话框, 确定且名字不为空时回调
     */
    public static void showNameDialog(Activity activity, int titleRes, String text, final NameCallback callback) {
        final EditText input = new EditText(activity);
        input.setText(text);
        new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setView(input)
                .setNegativeButton(R.string.custom_dialog_reg_device_negative, null)
                .setPositiveButton(R.string.custom_dialog_reg_device_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming first means a name made only of spaces counts as empty. In that
                        // case the positive button just dismisses the dialog and no callback runs.
                        String name = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(name)) {
                            callback.onName(name);
                        }
                    }
                })
                .show();
    }

    /**
     * 打开文件预览, 带上文件的上传人 (本机没有时先向服务端取), 结果以 requestCode 回到 activity
     */
    public void openFile(final Activity activity, String groupId, KdFileInfo fileInfo, List<KdFileInfo> files, final int requestCode) {
        // This mutates the caller's fileInfo, so the group id stays set on that object after the
        // call.
        fileInfo.setGroupId(groupId);
        final Intent intent = new Intent(activity, FilePreviewActivity.class);
        intent.putExtra("previewfile", fileInfo);
        // A null owner still opens the preview, just without the filefromdetail extra.
        PersonDetailLoader.INSTANCE.load(fileInfo.getOwnerId(), (id, owner) -> {
            if (owner != null) {
                intent.putExtra("filefromdetail", owner);
            }
            // The preview's result comes back to the activity's onActivityResult under
            // requestCode.
            activity.startActivityForResult(intent, requestCode);
            return Unit.INSTANCE;
        });
    }
}
