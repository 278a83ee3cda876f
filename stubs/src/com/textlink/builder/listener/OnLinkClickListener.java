// Stand-in for TextLink's OnLinkClickListener: told which link text was clicked.
package com.textlink.builder.listener;

import android.view.View;

public interface OnLinkClickListener {
    void onClick(View v, String text);
}
