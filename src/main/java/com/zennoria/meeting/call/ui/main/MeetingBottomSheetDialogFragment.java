/*
 * Base for bottom-sheet panels: it applies the meeting bottom-sheet theme and gives access to the
 * host activity's MeetingViewModel.
 */
package com.zennoria.meeting.call.ui.main;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.ui.MeetingViewModel;

/**
 * 会议页的“更多”面板，从底部弹出，内容由子类的 onCreateView 给出
 */
public abstract class MeetingBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * 子类可换成别的导航栏颜色的主题
     */
    @Override
    public int getTheme() {
        return R.style.MeetingBottomSheetDialogStyle;
    }

    /**
     * 所在会议页的 MeetingViewModel，与页面共用一个
     */
    public MeetingViewModel getMeetingViewModel() {
        // Scoped to the activity, so each call returns the page's instance; calling before the
        // fragment is attached throws from requireActivity.
        return new ViewModelProvider(requireActivity()).get(MeetingViewModel.class);
    }
}
