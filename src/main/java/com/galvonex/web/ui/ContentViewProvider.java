/*
 * Supplies one View to be used as a content view.
 */
package com.galvonex.web.ui;

import android.view.View;

public interface ContentViewProvider {
    View getContentView();
}
