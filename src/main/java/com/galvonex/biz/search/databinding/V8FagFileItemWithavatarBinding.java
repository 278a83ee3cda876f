/*
 * View binding exposing a single LinearLayout root; getRoot satisfies the ViewBinding interface by
 * returning the same object that getRootLayout returns.
 */
package com.galvonex.biz.search.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class V8FagFileItemWithavatarBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootLayout;

    @NonNull
    @Override
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }
}
