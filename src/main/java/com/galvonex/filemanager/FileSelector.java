/*
 * Lets a caller pick local files through MediaPickerActivity and receive FileBean objects through
 * a callback. select attaches a headless SelectFragment synchronously. The fragment opens the
 * picker in onCreate. Its onActivityResult converts the picked entries, detaches the fragment and
 * then calls back. The callback is held only in a fragment field, not in the arguments.
 */
package com.galvonex.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galvonex.filemanager.bean.FileBean;
import com.galvonex.mediapicker.MediaPickerActivity;
import com.galvonex.mediapicker.bean.BMediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地文件：经 MediaPickerActivity 打开系统的文件选择（任意类型），选中的文件交给回调；
 * 取消时回调得到空列表
 */
public class FileSelector {

    public interface Callback {
        void onSelected(List<FileBean> files);
    }

    private static final String TAG = "FileSelector";
    private static final int REQUEST_SELECT = 0x2201;

    /**
     * activity 须为 FragmentActivity：结果由挂在其上的无界面 Fragment 收到
     */
    public static void select(Activity activity, int maxCount, Callback callback) {
        SelectFragment fragment = new SelectFragment();
        fragment.callback = callback;
        Bundle args = new Bundle();
        args.putInt(MediaPickerActivity.EXTRA_MAX_COUNT, maxCount);
        fragment.setArguments(args);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
    }

    public static class SelectFragment extends Fragment {
        private Callback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 重建（旋转、进程恢复）时原来的选择页仍在，不再打开第二个
            if (savedInstanceState != null) {
                return;
            }
            Intent intent = new Intent(requireContext(), MediaPickerActivity.class);
            intent.putExtra(MediaPickerActivity.EXTRA_INCLUDE_FILES, true);
            intent.putExtra(MediaPickerActivity.EXTRA_MIN_COUNT, 0);
            intent.putExtra(MediaPickerActivity.EXTRA_MAX_COUNT, requireArguments().getInt(MediaPickerActivity.EXTRA_MAX_COUNT));
            // A minimum of 0 lets the user confirm with nothing picked; the maximum is the count
            // passed to select.
            startActivityForResult(intent, REQUEST_SELECT);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The list starts empty, so a cancel, a missing intent or a missing list all reach the
            // callback as an empty list.
            List<FileBean> files = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Entries are read from the picker's result extra; each path becomes a FileBean,
                // which reads name, size and absolute path at that moment.
                List<BMediaFile> picked = (List<BMediaFile>) data.getSerializableExtra("EXTRA_MEDIA_PICK_DATA");
                if (picked != null) {
                    for (BMediaFile file : picked) {
                        files.add(new FileBean(new File(file.getPath())));
                    }
                }
            }
            // Removal allows state loss because a result can arrive after the host has saved its
            // state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                callback.onSelected(files);
            }
        }
    }
}
