/*
 * Shows a tab page with one label reporting the unread colleague-post count, read from
 * TeamSettings and formatted through a string resource.
 */
package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvenix.android.data.prefs.TeamSettings;
import com.mlfjnp.yzj.R;

/**
 * 同事圈页签: 显示未读动态数
 */
public class FellowFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fag_fellow, container, false);
        // The count is read only when the view is built, so the label does not change while this
        // view stays alive.
        int unread = TeamSettings.getInt("colleague_unread_count");
        ((TextView) view.findViewById(R.id.fellow_unread)).setText(getString(R.string.fellow_unread, unread));
        return view;
    }
}
