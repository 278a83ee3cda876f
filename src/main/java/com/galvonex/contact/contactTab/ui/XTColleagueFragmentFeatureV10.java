package com.galvonex.contact.contactTab.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mlfjnp.yzj.R;

/**
 * 首页的通讯录标签：团队的同事
 */
public class XTColleagueFragmentFeatureV10 extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_tab_fragment, container, false);
        ((TextView) view.findViewById(R.id.contact_tab_title)).setText(getTitleRes());
        return view;
    }

    protected int getTitleRes() {
        return R.string.contact_tab_colleague;
    }
}
