/*
 * Base activity that sets up a transparent window, hides the decor view unless keepStatusBar is
 * set, and adds a title bar whose left button finishes the activity. It reports Countly sessions
 * keyed by the current user's ids. Activity starts are throttled through a shared guard and slide
 * in from the right, and finish hides the soft keyboard first. It also tracks whether it is
 * resumed, wraps storage permission requests with a denial toast, offers delayed execution, and
 * can listen for a local timezone-change broadcast that onDestroy unregisters.
 */
package com.melvenix.android.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvenix.android.base.BaseFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.ViewUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.framework.common.R;
import com.galvonex.permission.PermissionResultListener;
import com.galvonex.permission.PermissionType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ly.count.android.sdk.Countly;

public class MelveNixFragmentActivity extends BaseFragmentActivity {
	private static final String TAG = "MelveNixFragmentActivity";
	protected TitleBar titleBar;
	protected String backTitle = null;
	/**
	 * This flag is read once in onCreate, so a subclass must set it before calling super.onCreate
	 * for it to take effect.
	 */
	protected boolean keepStatusBar = false;
	private long[] startGuard = { 0 };
	private String lastClassName;
	private boolean resumed = false;

	private Map<String, String> eventParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		if (!keepStatusBar) {
			ViewUtils.hide(getWindow().getDecorView());
		}

		eventParams = new HashMap<>();
		if (!TextUtils.isEmpty(Me.get().userId)) {
			eventParams.put("userId", Me.get().userId);
		}
		if (!TextUtils.isEmpty(Me.get().open_eid)) {
			eventParams.put("eid", Me.get().open_eid);
		}

		Countly.onCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Countly.sharedInstance().onStart(this, eventParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// resumed is true only between onResume and onPause, and isActivityResumed reports it.
		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			Countly.sharedInstance().onStop(eventParams);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			LocalBroadcastManager.getInstance(this)
					.unregisterReceiver(timezoneReceiver);
		} catch (Exception e) {
		}
	}

	public void requestStoragePermission(PermissionResultListener listener) {
		// Uses request code 1001. On denial a storage-permission toast is shown before the
		// caller's listener is told. The listener must be non-null, because both paths call it.
		requestPermission(1001, new PermissionResultListener() {
			@Override
			public void onGranted(int requestCode, List<String> permissions) {
				listener.onGranted(requestCode, permissions);
			}

			@Override
			public void onDenied(int requestCode, List<String> permissions) {
				ToastUtils.showToast(MelveNixFragmentActivity.this,
						R.string.tip_no_storage_perm);
				listener.onDenied(requestCode, permissions);
			}
		}, PermissionType.STORAGE);
	}

	protected void bindTitleBar(final Activity activity) {
		// Looks the title bar up in the given activity's views; if there is none, nothing is
		// configured and setupTitleBar is not called.
		titleBar = (TitleBar) activity.findViewById(R.id.titlebar);
		if (titleBar != null) {
			try {
				// A failure to install the title bar as the action bar is ignored, so
				// setupTitleBar still runs.
				setSupportActionBar(titleBar);
			} catch (Throwable t) {

			}
			setupTitleBar();
		}
	}

	public TitleBar getTitleBar() {
		return titleBar;
	}

	@Override
	public void finish() {
		// The keyboard is hidden before finishing, while the focused view still has a window
		// token.
		hideKeyboard();
		super.finish();
	}

	private void hideKeyboard() {
		// Returns quietly when there is no input method service, no active input method or no
		// focused view; any exception is swallowed.
		try {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (manager == null) {
				return;
			}
			if (!manager.isActive()) {
				return;
			}

			View focusView = this.getCurrentFocus();
			if (focusView == null) {
				return;
			}

			manager.hideSoftInputFromWindow(focusView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}


	protected void setupTitleBar() {
		titleBar.setBtnStyleDark(true);

		// backTitle defaults to the localized back text and is replaced by a non-empty
		// BUNDLE_TITLEBAR_TITLE intent extra. The title bar itself shows an empty title and a back
		// button with an icon but no text.
		backTitle = getString(R.string.nav_back);
		if (getIntent() != null) {
			String t = this.getIntent().getStringExtra("BUNDLE_TITLEBAR_TITLE");
			if (!TextUtils.isEmpty(t)) {
				backTitle = t;
			}
		}
		titleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");
		titleBar.setTopTitle("");

		// The left button calls finish, which in this class hides the keyboard first.
		titleBar.setTopLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MelveNixFragmentActivity.this.finish();
			}
		});
		titleBar.setTopRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode,
			Bundle options) {
		ComponentName cn = intent.getComponent();
		if (cn != null) {
			String className = cn.getClassName();
			// Intents without an explicit component are not throttled. A throttled start returns
			// early with no launch and no transition, and lastClassName is updated only for starts
			// that go ahead.
			if (StartThrottle.isTooFrequent(startGuard,
					TextUtils.equals(className, lastClassName))) {
				return;
			}
			lastClassName = className;
		}
		super.startActivityForResult(intent, requestCode, options);

		// 动画效果
		overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
	}

	/**
	 * This calls the parent finish directly, so this path skips hideKeyboard; the given animations
	 * replace the default exit transition.
	 */
	public void finishWithTransition(int in, int out) {
		super.finish();
		overridePendingTransition(in, out);
	}

	public void startActivityWithAnim(Intent intent, int requestCode,
			int in, int out) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(in, out);
	}

	/**
	 * Sets the value that StartThrottle reads from startGuard back to zero.
	 */
	public void resetStartGuard() {
		startGuard[0] = 0;
	}

	public void registerTimezoneReceiver() {
		// Registers every time it is called, with this activity as the context; each delivered
		// broadcast calls handleTimezoneChange.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				timezoneReceiver, new IntentFilter("com.galvonex.actions.TIMEZONE_CHANGE"));
	}

	public void handleTimezoneChange() {
		Log.i("edmund", getClass().getSimpleName() + "::onTimezoneChange");
	}

	private BroadcastReceiver timezoneReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleTimezoneChange();
		}
	};

	protected void postOrRun(Runnable r, int delayMillis) {
		// A zero delay runs r synchronously on the caller's thread. Any other value posts r
		// through a new Handler bound to the calling thread's Looper, which that thread must have.
		if (delayMillis == 0) {
			r.run();
		} else {
			new Handler().postDelayed(r, delayMillis);
		}
	}

	protected boolean isActivityResumed() {
		return resumed;
	}
}
