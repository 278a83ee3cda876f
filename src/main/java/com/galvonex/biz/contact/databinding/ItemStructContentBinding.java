/*
 * Binds the item_struct_content layout, whose RelativeLayout root holds dividerLine, ivCheck,
 * llLayoutRight, rightArrow, rlContainRoot, tvCount and tvTitle. inflate always creates the view
 * detached and then calls bind. bind looks up all seven children in a fixed order and builds the
 * binding only when each is present. The first missing child ends the lookups with a
 * NullPointerException naming its resource.
 */
package com.galvonex.biz.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galvonex.biz.contact.ContactRes;

public final class ItemStructContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final LinearLayout llLayoutRight;

  @NonNull
  public final ImageView rightArrow;

  /**
   * A child RelativeLayout found by id, distinct from rootView unless the root itself carries that
   * id.
   */
  @NonNull
  public final RelativeLayout rlContainRoot;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  private ItemStructContentBinding(@NonNull RelativeLayout rootView, @NonNull View dividerLine,
      @NonNull ImageView ivCheck, @NonNull LinearLayout llLayoutRight,
      @NonNull ImageView rightArrow, @NonNull RelativeLayout rlContainRoot,
      @NonNull TextView tvCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.ivCheck = ivCheck;
    this.llLayoutRight = llLayoutRight;
    this.rightArrow = rightArrow;
    this.rlContainRoot = rlContainRoot;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStructContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout parameters. Attaching is done by hand
    // below and requires a non-null parent.
    View root = inflater.inflate(ContactRes.layout.item_struct_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStructContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On any null lookup, control leaves this block with id set to that view's id. For example, if
    // ll_layout_right is absent, divider_line and iv_check are found first and the message names
    // ll_layout_right.
    missingId: {
      id = ContactRes.id.divider_line;
      View dividerLine = rootView.findViewById(id);
      if (dividerLine == null) {
        break missingId;
      }

      id = ContactRes.id.iv_check;
      ImageView ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = ContactRes.id.ll_layout_right;
      LinearLayout llLayoutRight = rootView.findViewById(id);
      if (llLayoutRight == null) {
        break missingId;
      }

      id = ContactRes.id.right_arrow;
      ImageView rightArrow = rootView.findViewById(id);
      if (rightArrow == null) {
        break missingId;
      }

      id = ContactRes.id.rl_contain_root;
      RelativeLayout rlContainRoot = rootView.findViewById(id);
      if (rlContainRoot == null) {
        break missingId;
      }

      id = ContactRes.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = ContactRes.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root must be a RelativeLayout for this
      // cast.
      return new ItemStructContentBinding((RelativeLayout) rootView, dividerLine, ivCheck,
          llLayoutRight, rightArrow, rlContainRoot, tvCount, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
