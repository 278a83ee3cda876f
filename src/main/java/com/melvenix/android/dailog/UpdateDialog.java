/*
 * Shows an app update prompt with version text, release notes, an "ignore update" checkbox and
 * confirm and cancel buttons. Version and info strings are stored by setters and copied into views
 * in onCreate. showDialog sets forceUpdate before show(), so the first onCreate can hide the
 * cancel button and checkbox. updateState is called with progress text from the update flow. It
 * posts button text changes and closing to the UI thread. Button taps are forwarded to an
 * UpdateActionListener together with the checkbox state.
 */
package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvenix.android.update.UpdateStateListener;
import com.melvenix.android.util.ResourceUtils;
import com.dornemex.emp.data.prefs.AppSharedPrefs;
import com.mlfjnp.yzj.R;

public class UpdateDialog extends Dialog implements View.OnClickListener, UpdateStateListener
{
    /**
     * The second argument carries the checkbox state; callers tell confirm from cancel by the
     * view's id.
     */
    public interface UpdateActionListener
    {
        void onActionClicked(View v, boolean isUpdate);
    }

    private UpdateActionListener actionListener;

    private Button cancelButton;
    
    private Button confirmButton;
    /**
     * Defaults to true, so the one-argument constructor keeps the checkbox row visible.
     */
    private boolean showCheckLayout = true;
    private CheckBox checkBox;
    
    private TextView latestVersionText;
    
    private TextView latestVersionSizeText;
    
    private TextView updateInfoText;
    
    
    /**
     * Set only by showDialog; onCreate reads it once when the dialog is first created.
     */
    private boolean forceUpdate;
    
    private String latestVersion = "";
    private String updateInfo = "";
    private Context context;

    /**
     * Leaves actionListener null, so taps only close the dialog or write the preference.
     */
    public UpdateDialog(final Context context) {
        super(context);
        this.context = context;
    }

    public UpdateDialog(final Context context, final int theme, final UpdateActionListener listener, boolean showCheck) {
        super(context, theme);
        this.actionListener = listener;
        this.showCheckLayout = showCheck;
        this.context = context;
    }

    /**
     * Posts to confirmButton, so the dialog must already have been created or confirmButton is
     * null. Updates are ignored unless the dialog is showing.
     */
    @Override
	public void updateState(final String text, final int state) {
		confirmButton.post(new Runnable() {
            public void run() {
                if (isShowing()) {
                    if (!TextUtils.isEmpty(text)) {
                        String oldText = confirmButton.getText().toString();
                        String positiveStr = ResourceUtils.getString(R.string.updateapp_dialog_Positive);
                        // 正在显示下载进度时不回退为默认按钮文字
                        if (!TextUtils.isEmpty(oldText) && oldText.contains("%") && TextUtils.equals(positiveStr, text)) {
                            return;
                        }
                        confirmButton.setText(text);
                    }
                    // State 2 or 6 closes the dialog, whatever text was passed.
                    if (state == 2 || state == 6) {
                        cancel();
                    }
                }
            }
        });
	}

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_app);
        confirmButton = (Button)findViewById(R.id.confirm_btn);
        cancelButton = (Button)findViewById(R.id.cancle_btn);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        
        latestVersionText = (TextView)findViewById(R.id.latest_version);
        // Values set by setLatestVersion and setUpdateInfo before this point are applied here;
        // later calls do not update the views.
        latestVersionText.setText(latestVersion);
        latestVersionSizeText = (TextView)findViewById(R.id.latest_version_size);
        
        updateInfoText = (TextView)findViewById(R.id.update_info);
        updateInfoText.setText(updateInfo);
        updateInfoText.setMovementMethod(new ScrollingMovementMethod());
        checkBox=(CheckBox)findViewById(R.id.check_btn);
        checkBox.setOnClickListener(this);
        if(!this.showCheckLayout){
            findViewById(R.id.checkLayout).setVisibility(View.GONE);
        }
        // Forced updates hide both the checkbox row and the cancel button and leave the checkbox
        // unchecked, so no ignore choice can be made.
        if (forceUpdate){
        	checkBox.setChecked(false);
            findViewById(R.id.checkLayout).setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Valid only after onCreate has run, since confirmButton is null before that.
     */
    public void setConfirmText(String str){
        confirmButton.setText(str);
    }

    public void setLatestVersion(String version) {
        // Fills the version into the ext_7 format string.
        this.latestVersion = String.format(context.getString(R.string.ext_7), version);
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(final View v) {
        // Toggling the checkbox stores its state under "ignoreUpdate" and then falls through to
        // notify the listener as well.
        if(v.getId()==R.id.check_btn){
            if(checkBox.isChecked()){
            	AppSharedPrefs.getInstance().putBoolean("ignoreUpdate", true);
            }
            else{
            	AppSharedPrefs.getInstance().putBoolean("ignoreUpdate", false);
            }
        } else {
        	// When forced, button taps notify the listener but never close the dialog.
        	if (forceUpdate){
        		if (actionListener != null) {
        			actionListener.onActionClicked(v, checkBox.isChecked());
        		}
        		return;
        	}
            cancel();
        }
        if (actionListener != null) {
            actionListener.onActionClicked(v, checkBox.isChecked());
        }
    }
    
    /**
     * Caps the info text at 40% of the display height, so a 2000 px display gives 800 px. Call
     * only after onCreate.
     */
    public void limitUpdateInfoHeight(){
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	int height = wm.getDefaultDisplay().getHeight();
    	int maxHeight = (int) (height * 0.4);
    	updateInfoText.setMaxHeight(maxHeight);
    }

	public void showDialog(boolean isForceUpdate) {
		forceUpdate = isForceUpdate;
		setCanceledOnTouchOutside(false);
		// Back-key cancel is allowed only for optional updates; outside touches never cancel
		// either way.
		setCancelable(!forceUpdate);
		show();
	}

}
