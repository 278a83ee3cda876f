/*
 * Base for the group-file tab fragments. onCreateView inflates the subclass layout, finds the
 * empty-message view and then calls initViews. The group id and admin flag are read on demand from
 * the GroupTransfer parcelable stored under "BUNDLE_GROUP_INFO" in the arguments.
 */
package com.galvonex.chatfile.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvenix.android.ui.KDBaseFragment;
import com.mlfjnp.yzj.R;
import com.galvonex.chatfile.data.GroupTransfer;

/**
 * 群文件标签页的基类: 取出传入的群信息, 加载子类的布局, 管理空列表提示(R.id.tvEmptyMsg)
 */
public abstract class BaseGroupFileFragment extends KDBaseFragment {

    protected Activity mActivity;
    private View emptyView;

    protected abstract int getLayoutId();

    protected abstract void initViews(View createView);

    public abstract boolean isListEmpty();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = inflater.inflate(getLayoutId(), container, false);
        // Looked up before initViews so subclasses can call showEmptyView from it. It stays null
        // if the layout has no such id, and showEmptyView then does nothing.
        emptyView = view.findViewById(R.id.tvEmptyMsg);
        initViews(view);
        return view;
    }

    private GroupTransfer getTransfer() {
        // Read fresh on each call. With no arguments, the two getters fall back to null and false.
        return getArguments() == null ? null : getArguments().getParcelable("BUNDLE_GROUP_INFO");
    }

    public String getGroupId() {
        GroupTransfer transfer = getTransfer();
        return transfer == null ? null : transfer.groupId;
    }

    public boolean isGroupAdmin() {
        GroupTransfer transfer = getTransfer();
        return transfer != null && transfer.isGroupAdmin;
    }

    protected void showEmptyView(boolean show) {
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
