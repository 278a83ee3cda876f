/*
 * Base fragment that tracks its hidden state, passes hide/show changes on to registered listeners,
 * forwards permission results to a one-shot callback, and can listen for a local timezone-change
 * broadcast. Subclasses opt into the broadcast by calling registerTimezoneReceiver while attached
 * and react to it by overriding handleTimezoneChange. onDestroy unregisters the receiver.
 */
package com.melvenix.android.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvenix.android.base.BaseFragment;
import com.galvonex.log.Logger;
import com.galvonex.permission.PermissionHelper;
import com.galvonex.permission.PermissionResultListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Fragment基类
 */
public class KDBaseFragment extends BaseFragment implements FragmentAttachListener {
    protected boolean enabled = false;
    protected boolean hidden = false;
    /**
     * Created on the first addHiddenListener call; because it is a set, adding the same listener
     * twice keeps one entry, and the order in which listeners are notified is unspecified.
     */
    private Set<HiddenChangeListener> hiddenListeners;

    private PermissionResultListener permissionCallback = null;

    public void addHiddenListener(HiddenChangeListener listener) {
        if (hiddenListeners == null) {
            hiddenListeners = new HashSet<>();
        }
        hiddenListeners.add(listener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The new state is stored before listeners are notified, so a listener that reads hidden
        // sees the current value.
        this.hidden = hidden;
        if (hiddenListeners != null && hiddenListeners.size() > 0) {
            for (HiddenChangeListener listener : hiddenListeners) {
                listener.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityAttached(Activity activity) {

    }

    @Override
    public void onActivityDetached(Activity activity) {

    }

    public void goBack() {
        getActivity().onBackPressed();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The callback serves at most one result: it is cleared after every result, whether or not
        // it was set.
        if (permissionCallback != null) {
            PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallback);
        }

        permissionCallback = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any failure while unregistering is swallowed so that destruction always completes.
        try {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(timezoneReceiver);
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver timezoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleTimezoneChange();
        }
    };

    public void registerTimezoneReceiver() {
        // Registration is skipped when the fragment has no context, so a call made before attach
        // does nothing.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .registerReceiver(timezoneReceiver, new IntentFilter("com.galvonex.actions.TIMEZONE_CHANGE"));
        }
    }

    /**
     * The default reaction only logs the concrete class name; subclasses override it.
     */
    public void handleTimezoneChange() {
        Logger.i("edmund",  getClass().getSimpleName() + "::onTimezoneChange");
    }

    /**
     * 事件通知回调
     */
    public interface HiddenChangeListener {
        void onHiddenChanged(boolean hidden);
    }
}
