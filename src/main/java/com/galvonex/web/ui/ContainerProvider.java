/*
 * Supplies a FrameLayout container and reports whether it is ready yet.
 */
package com.galvonex.web.ui;

import android.widget.FrameLayout;

public interface ContainerProvider {

    FrameLayout getContainer();

    boolean isContainerReady();

}
