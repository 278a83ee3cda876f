/*
 * Implements ViewBinding with only a RelativeLayout root, which getRoot returns as stored; it
 * holds no child views.
 */
package com.galvonex.biz.contact.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemContactStructBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
