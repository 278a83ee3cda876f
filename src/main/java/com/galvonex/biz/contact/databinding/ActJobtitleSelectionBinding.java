/*
 * Binds the act_jobtitle_selection layout, exposing the list, search header, selected-bottom view,
 * title bar and an empty-state section. bind looks up each child in order and stops at the first
 * missing one with a NullPointerException naming it. The empty-state child is not kept as a raw
 * view: it goes through LayoutContactEmptyBinding.bind, so callers reach it through that nested
 * binding.
 */
package com.galvonex.biz.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galvonex.biz.contact.ContactRes;
import com.galvonex.contact.view.ContactSelectedBottomView;
import com.galvonex.ui.titlebar.CommonSearchLayout;

public final class ActJobtitleSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CommonSearchLayout searchHeader;

  @NonNull
  public final ContactSelectedBottomView selectedBottom;

  /**
   * Kept as a plain View, so any view type with that id in the layout is accepted.
   */
  @NonNull
  public final View titleBar;

  /**
   * Nested binding for the view_empty child, built once in bind.
   */
  @NonNull
  public final LayoutContactEmptyBinding viewEmpty;

  private ActJobtitleSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull CommonSearchLayout searchHeader,
      @NonNull ContactSelectedBottomView selectedBottom, @NonNull View titleBar,
      @NonNull LayoutContactEmptyBinding viewEmpty) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchHeader = searchHeader;
    this.selectedBottom = selectedBottom;
    this.titleBar = titleBar;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActJobtitleSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActJobtitleSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. The manual addView below runs only when attachToParent is true,
    // and then parent must not be null.
    View root = inflater.inflate(ContactRes.layout.act_jobtitle_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActJobtitleSelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = ContactRes.id.recyclerview;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ContactRes.id.search_header;
      CommonSearchLayout searchHeader = rootView.findViewById(id);
      if (searchHeader == null) {
        break missingId;
      }

      id = ContactRes.id.selected_bottom;
      ContactSelectedBottomView selectedBottom = rootView.findViewById(id);
      if (selectedBottom == null) {
        break missingId;
      }

      id = ContactRes.id.titlebar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = ContactRes.id.view_empty;
      // Fetched as a plain View first, so a missing view_empty is reported the same way as the
      // others before the nested bind runs.
      View viewEmpty = rootView.findViewById(id);
      if (viewEmpty == null) {
        break missingId;
      }
      LayoutContactEmptyBinding binding_viewEmpty = LayoutContactEmptyBinding.bind(viewEmpty);

      return new ActJobtitleSelectionBinding((LinearLayout) rootView, recyclerView, searchHeader,
          selectedBottom, titleBar, binding_viewEmpty);
    }
    // id still holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
