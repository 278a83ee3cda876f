/*
 * Shows the current user's name and department with a settings entry, or a login entry when nobody
 * is logged in. Click handlers are wired once in onCreateView. onResume reloads the text and swaps
 * the two entries' visibility, so it relies on the view field set during creation.
 */
package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.account.login.LoginHelper;
import com.galvonex.account.login.activity.LoginActivity;
import com.mlfjnp.yzj.R;

/**
 * 我页签: 当前用户的姓名和部门, 以及设置入口; 未登录时显示登录入口
 */
public class MeFragment extends Fragment {

    /**
     * Kept from onCreateView so onResume can reach the child views.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fag_me, container, false);
        // The settings target is named by a class-name string, so renaming that class is not
        // caught at compile time.
        view.findViewById(R.id.me_setting).setOnClickListener(v ->
                startActivity(new Intent().setClassName(requireContext(), "com.melvenix.android.ui.fragment.FeatureSettingFragment")));
        view.findViewById(R.id.me_login).setOnClickListener(v -> startActivity(new Intent(requireContext(), LoginActivity.class)));
        return view;
    }

    /**
     * 每次回到页签时按当前登录状态刷新, 登录或退出后即可看到
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean loggedIn = LoginHelper.isLoggedIn();
        ((TextView) view.findViewById(R.id.me_name)).setText(Me.get().name);
        ((TextView) view.findViewById(R.id.me_department)).setText(Me.get().department);
        // Exactly one of the two entries is visible: settings when logged in, login otherwise.
        view.findViewById(R.id.me_setting).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.me_login).setVisibility(loggedIn ? View.GONE : View.VISIBLE);
    }
}
