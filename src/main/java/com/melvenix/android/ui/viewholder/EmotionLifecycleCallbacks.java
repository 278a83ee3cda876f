/*
 * A base class whose hooks all do nothing, so subclasses override only the show, hide, refresh,
 * activity result or view teardown events they need.
 */
package com.melvenix.android.ui.viewholder;

import android.content.Intent;

public abstract class EmotionLifecycleCallbacks {
    public void onShow() {
    }

    public void onHide() {
    }

    public void onRefresh() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroyView() {
    }
}
