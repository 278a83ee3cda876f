/*
 * Manages the phone side of the desktop login sessions returned by HasDesktopLoginRequest,
 * together with the mobile push setting. On create it reads the push setting into the mute button,
 * loads the session list into loginDesktops, and keeps the close button below the transparent
 * status bar. The mute button toggles the setting through a second request and stays disabled
 * while either request is in flight. The exit button kicks out every listed session by id and
 * closes the screen on success. A local broadcast makes the screen reload the list and close
 * itself once it comes back empty.
 */
package com.galvonex.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.LoadingDialogHelper;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.ui.utils.FileShareUtils;
import com.mlfjnp.yzj.R;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.EcliteUserGetStatusRequest;
import com.galvonex.request.EcliteUserSetStatusRequest;
import com.galvonex.request.HasDesktopLoginRequest;
import com.galvonex.request.KickOutDesktopRequest;
import com.galvonex.utils.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DesktopLoginStatusActivity extends SwipeBackActivity {
    private static Bitmap cachedBitmap;
    /**
     * Null until the first HasDesktopLoginRequest succeeds; onClickExitDesktop does nothing while
     * it is null.
     */
    private List<HasDesktopLoginRequest.ResultModel> loginDesktops;

    private TextView exitDesktopsView;
    private ImageView noticeImage;
    /**
     * Selected means mobile push is off: the selected state is always set to the inverse of the
     * push flag.
     */
    private ImageView muteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desktop_login_status);
        StatusBarHelper sysbar = new StatusBarHelper();
        sysbar.setStyle(1);
        sysbar.setStatusBarColor(Color.TRANSPARENT);
        sysbar.setFullScreen(true);
        sysbar.apply(this);
        // Registered here and unregistered in onDestroy; the receiver field is set at declaration,
        // so it already exists when onCreate runs.
        IntentFilter filter = new IntentFilter("ACTION_DESKTOP_LOGIN_CHANGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginStatusReceiver, filter);
        noticeImage = findViewById(R.id.iv_art);
        muteButton = findViewById(R.id.iv_phone_mute);
        exitDesktopsView = findViewById(R.id.tv_exit_desktops);
        final View closeButton = findViewById(R.id.tv_close);
        cachedBitmap = null;
        // Builds the request body {"name":"mobilePush"}; Locale.US keeps the formatting
        // independent of the device locale.
        String name = String.format(Locale.US, "{\"name\":\"%s\"}", "mobilePush");
        // Kept disabled until the status request answers, so a tap cannot send a toggle based on
        // an unknown state; on error it is re-enabled unchanged.
        muteButton.setEnabled(false);
        NetworkClient.getInstance().enqueue(new EcliteUserGetStatusRequest(name, new Response.Listener() {
            @Override
            protected void onSuccess(Object result) {
                applyMobilePushStatus((JSONObject) result);
            }

            protected void applyMobilePushStatus(JSONObject json) {
                muteButton.setEnabled(true);
                // optBoolean returns false when the key is absent, which shows the button as
                // selected, meaning push is off.
                boolean mobilePush = json.optBoolean("mobilePush");
                boolean selected = !mobilePush;
                muteButton.setSelected(selected);
                muteButton.setBackgroundResource(selected
                        ? R.drawable.selector_solid_circle_fc18 : R.drawable.selector_solid_circle_bg1);
                muteButton.setImageResource(selected ? R.drawable.selector_mute_phone_selected
                        : R.drawable.selector_mute_phone);
                noticeImage.setImageResource(mobilePush ? R.drawable.message_notice_on : R.drawable.message_notice_off);
            }

            @Override
            protected void onError(NetworkException e) {
                muteButton.setEnabled(true);
            }
        }));
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value sent is the current selected state, the inverse of the current push
                // flag: a selected button (push off) sends value true, turning push on.
                final boolean selected = muteButton.isSelected();
                JSONObject json = new JSONObject();
                try {
                    json.put("name", "mobilePush");
                    json.put("value", selected);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Disabled until the set request finishes, so repeated taps cannot queue
                // conflicting toggles.
                muteButton.setEnabled(false);
                NetworkClient.getInstance().enqueue(new EcliteUserSetStatusRequest(json.toString(), new Response.Listener() {
                    @Override
                    protected void onSuccess(Object result) {
                        applyMobilePushSetResult((JSONObject) result);
                    }

                    protected void applyMobilePushSetResult(JSONObject result) {
                        muteButton.setEnabled(true);
                        // Applies the requested state. With selected true, the notice image turns
                        // on and the button becomes unselected with the bg1 circle; with false,
                        // the reverse. This only happens on success, so a failed request leaves
                        // the old look.
                        noticeImage.setImageResource(selected ? R.drawable.message_notice_on : R.drawable.message_notice_off);
                        muteButton.setSelected(!selected);
                        muteButton.setBackgroundResource(selected
                                ? R.drawable.selector_solid_circle_bg1 : R.drawable.selector_solid_circle_fc18);
                        muteButton.setImageResource(selected
                                ? R.drawable.selector_mute_phone : R.drawable.selector_mute_phone_selected);
                    }

                    @Override
                    protected void onError(NetworkException e) {
                        muteButton.setEnabled(true);
                        ToastUtils.show(DesktopLoginStatusActivity.this, e.getErrorMessage());
                    }
                }));
            }
        });
        // The screen is full screen with a transparent status bar, so the close button's top
        // margin is set to the status bar inset to keep it below the bar; the cast requires the
        // button's parent to be a LinearLayout.
        ViewCompat.setOnApplyWindowInsetsListener(closeButton, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
                lp.topMargin = insets.getSystemWindowInsetTop();
                return insets;
            }
        });
        loadDesktopLogins();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginStatusReceiver);
    }

    public void onClickClose(View v) {
        finish();
    }

    /**
     * Initial load. Unlike refreshDesktopLogins, it reports errors with a toast and never closes
     * the screen on an empty list.
     */
    private void loadDesktopLogins() {
        NetworkClient.getInstance().enqueue(new HasDesktopLoginRequest(new Response.Listener() {
            @Override
            protected void onSuccess(Object result) {
                saveDesktopLogins((List) result);
            }

            protected void saveDesktopLogins(List<HasDesktopLoginRequest.ResultModel> result) {
                loginDesktops = result;
            }

            @Override
            protected void onError(NetworkException e) {
                ToastUtils.show(DesktopLoginStatusActivity.this, e.getErrorMessage());
            }
        }));
    }

    /**
     * Triggered by the broadcast. CollectionUtils.isEmpty treats null as empty, so a null or empty
     * result closes the screen; errors are ignored and the old list stays.
     */
    private void refreshDesktopLogins() {
        NetworkClient.getInstance().enqueue(new HasDesktopLoginRequest(new Response.Listener() {
            @Override
            protected void onSuccess(Object result) {
                saveDesktopLogins((List) result);
            }

            protected void saveDesktopLogins(List<HasDesktopLoginRequest.ResultModel> result) {
                loginDesktops = result;
                if (CollectionUtils.isEmpty(result)) {
                    DesktopLoginStatusActivity.this.finish();
                }
            }

            @Override
            protected void onError(NetworkException e) {
            }
        }));
    }

    public void onClickExitDesktop(View v) {
        if (loginDesktops == null) {
            return;
        }
        List<String> openIDs = new ArrayList<>();
        // Null entries and entries with an empty id are skipped; if none remain, nothing is sent
        // and the screen just closes.
        for (HasDesktopLoginRequest.ResultModel r : loginDesktops) {
            if (r != null && !TextUtils.isEmpty(r.id)) {
                openIDs.add(r.id);
            }
        }
        if (openIDs.size() > 0) {
            // The button is disabled and a loading dialog is shown while the request runs; both
            // are undone on success and on error.
            exitDesktopsView.setEnabled(false);
            LoadingDialogHelper.getInstance().show(this, getString(R.string.loading_wait), true, true);
            NetworkClient.getInstance().enqueue(new KickOutDesktopRequest(openIDs, new Response.Listener() {
                @Override
                protected void onSuccess(Object result) {
                    onKickOutFinished((String) result);
                }

                protected void onKickOutFinished(String result) {
                    LoadingDialogHelper.getInstance().dismiss();
                    exitDesktopsView.setEnabled(true);
                    DesktopLoginStatusActivity.this.finish();
                }

                @Override
                protected void onError(NetworkException e) {
                    LoadingDialogHelper.getInstance().dismiss();
                    exitDesktopsView.setEnabled(true);
                    Toast.makeText(DesktopLoginStatusActivity.this, e.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            }));
        } else {
            finish();
        }
    }

    public void onClickSendFile(View v) {
        FileShareUtils.sendFile(this);
    }

    private BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the reload once the activity is finishing, for example after a kick-out
            // succeeded or a refresh found no sessions.
            if (isFinishing()) {
                return;
            }
            refreshDesktopLogins();
        }
    };
}
