package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dornemex.eas.eclite.model.Me;
import com.mlfjnp.yzj.R;

/**
 * 我页签: 当前用户的姓名和部门, 以及设置入口
 */
public class MeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fag_me, container, false);
        ((TextView) view.findViewById(R.id.me_name)).setText(Me.get().name);
        ((TextView) view.findViewById(R.id.me_department)).setText(Me.get().department);
        view.findViewById(R.id.me_setting).setOnClickListener(v ->
                startActivity(new Intent().setClassName(requireContext(), "com.melvenix.android.ui.fragment.FeatureSettingFragment")));
        return view;
    }
}
