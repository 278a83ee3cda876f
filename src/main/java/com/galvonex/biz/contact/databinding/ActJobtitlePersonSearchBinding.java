/*
 * Holds typed references to the views of the act_jobtitle_person_search layout, so callers need no
 * lookups. Both inflate methods inflate the layout and hand it to bind, which looks up each
 * required child by id and builds the binding only when all are found. A missing child stops the
 * lookups and raises a NullPointerException naming that id's resource.
 */
package com.galvonex.biz.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galvonex.biz.contact.ContactRes;
import com.galvonex.contact.view.ContactSelectedBottomView;
import com.galvonex.ui.titlebar.CommonSearchLayout;

public final class ActJobtitlePersonSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same view as rootView: bind casts the root itself instead of looking up a child.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CommonSearchLayout searchBox;

  @NonNull
  public final RecyclerView searchRecycler;

  @NonNull
  public final ContactSelectedBottomView selectedBottom;

  @NonNull
  public final TextView tvNoResult;

  @NonNull
  public final TextView tvSearching;

  private ActJobtitlePersonSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull CommonSearchLayout searchBox,
      @NonNull RecyclerView searchRecycler, @NonNull ContactSelectedBottomView selectedBottom,
      @NonNull TextView tvNoResult, @NonNull TextView tvSearching) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.searchBox = searchBox;
    this.searchRecycler = searchRecycler;
    this.selectedBottom = selectedBottom;
    this.tvNoResult = tvNoResult;
    this.tvSearching = tvSearching;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActJobtitlePersonSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActJobtitlePersonSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so parent only supplies layout parameters. It is added by hand
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(ContactRes.layout.act_jobtitle_person_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActJobtitlePersonSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id. The
    // first missing view in lookup order is the one reported.
    missingId: {
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = ContactRes.id.search_common_searchbox;
      CommonSearchLayout searchBox = rootView.findViewById(id);
      if (searchBox == null) {
        break missingId;
      }

      id = ContactRes.id.search_recycler;
      RecyclerView searchRecycler = rootView.findViewById(id);
      if (searchRecycler == null) {
        break missingId;
      }

      id = ContactRes.id.selected_bottom;
      ContactSelectedBottomView selectedBottom = rootView.findViewById(id);
      if (selectedBottom == null) {
        break missingId;
      }

      id = ContactRes.id.tv_no_result;
      TextView tvNoResult = rootView.findViewById(id);
      if (tvNoResult == null) {
        break missingId;
      }

      id = ContactRes.id.tv_searching;
      TextView tvSearching = rootView.findViewById(id);
      if (tvSearching == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActJobtitlePersonSearchBinding((LinearLayout) rootView, contentLayout, searchBox,
          searchRecycler, selectedBottom, tvNoResult, tvSearching);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
