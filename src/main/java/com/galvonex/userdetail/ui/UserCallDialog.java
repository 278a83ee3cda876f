/*
 * Shows a list dialog of contact entries by title and reports the tapped index to a listener.
 * Items and listener are set through chained setters before showing. They are not saved, so a
 * fragment the system recreates has an empty list and no listener.
 */
package com.galvonex.userdetail.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.galvonex.account.login.LoginContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系方式的选择列表, 点击一项回调其位置
 */
public class UserCallDialog extends DialogFragment {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private List<LoginContact> items = new ArrayList<>();
    private OnItemClickListener listener;

    public static UserCallDialog newInstance() {
        return new UserCallDialog();
    }

    public UserCallDialog setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public UserCallDialog setItems(List<LoginContact> items) {
        // The list is stored as given and read in onCreateDialog, where null throws
        // NullPointerException.
        this.items = items;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).title;
        }
        return new AlertDialog.Builder(requireActivity())
                .setItems(titles, (dialog, which) -> {
                    if (listener != null) {
                        listener.onItemClick(which);
                    }
                })
                .create();
    }
}
