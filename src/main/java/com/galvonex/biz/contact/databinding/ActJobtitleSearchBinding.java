/*
 * Binds the act_jobtitle_search layout: a search header, a result list and two status texts held
 * as final fields under a LinearLayout root. Inflation always goes through bind, which requires
 * all four children and otherwise throws a NullPointerException carrying the missing id's resource
 * name.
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
import com.galvonex.ui.titlebar.CommonSearchLayout;

public final class ActJobtitleSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonSearchLayout searchHeader;

  @NonNull
  public final RecyclerView searchRecycler;

  @NonNull
  public final TextView tvNoResult;

  @NonNull
  public final TextView tvSearching;

  private ActJobtitleSearchBinding(@NonNull LinearLayout rootView,
      @NonNull CommonSearchLayout searchHeader, @NonNull RecyclerView searchRecycler,
      @NonNull TextView tvNoResult, @NonNull TextView tvSearching) {
    this.rootView = rootView;
    this.searchHeader = searchHeader;
    this.searchRecycler = searchRecycler;
    this.tvNoResult = tvNoResult;
    this.tvSearching = tvSearching;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActJobtitleSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActJobtitleSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to parent afterwards only on request. attachToParent may be true
    // only with a non-null parent.
    View root = inflater.inflate(ContactRes.layout.act_jobtitle_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActJobtitleSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run header, list, no-result text, then searching text. At the first null, control
    // jumps past the return with id set to that view's id.
    missingId: {
      id = ContactRes.id.search_header;
      CommonSearchLayout searchHeader = rootView.findViewById(id);
      if (searchHeader == null) {
        break missingId;
      }

      id = ContactRes.id.search_recycler;
      RecyclerView searchRecycler = rootView.findViewById(id);
      if (searchRecycler == null) {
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

      // Reached only when all four lookups succeeded; the root is cast to LinearLayout here.
      return new ActJobtitleSearchBinding((LinearLayout) rootView, searchHeader, searchRecycler,
          tvNoResult, tvSearching);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
