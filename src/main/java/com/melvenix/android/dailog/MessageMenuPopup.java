/*
 * Builds the message screen's overflow popup with scan, new session, invite, send-to-computer and
 * focus-push rows. The constructor inflates the layout and registers the popup itself as the click
 * handler for each row. It also sets row labels and visibility from current app state. onClick
 * maps the tapped row's id to one MessageMenuListener callback and then dismisses the popup. That
 * dismissal happens even when no listener is set.
 */
package com.melvenix.android.dailog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.util.FileOpenUtils;
import com.melvenix.android.util.ResourceUtils;
import com.mlfjnp.yzj.R;
import com.galvonex.ui.activity.focuspush.FocusPushManager;

/**
 * Popup that acts as its own click handler; each row's id selects one listener callback.
 */
public class MessageMenuPopup extends PopupWindow implements View.OnClickListener {
    private Context mContext;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_saoyisao:
                if (listener !=null){
                    listener.onScanClicked();
                }
                break;
            case R.id.create_session:
                if (listener !=null){
                    listener.onCreateSessionClicked();
                }
                break;
            case R.id.ll_invite:
                if (listener !=null){
                    listener.onInviteClicked();
                }
                break;
            case R.id.ll_send2computer:
                if (listener !=null){
                    listener.onSendToComputerClicked();
                }
                break;
            case R.id.ll_non_disturb:
                if (listener != null){
                    listener.onNonDisturbClicked();
                }
            default:
                break;
        }

        // Runs after every click, so a tap always closes the popup even with no listener
        // registered.
        dismiss();
    }

    /**
     * Set after construction through setListener; until then taps only dismiss.
     */
    private MessageMenuListener listener;

    public interface MessageMenuListener{
        void onScanClicked();
        void onCreateSessionClicked();
        void onInviteClicked();
        void onSendToComputerClicked();
        void onNonDisturbClicked();
    }

    public void setListener(MessageMenuListener listener) {
        this.listener = listener;
    }

    public MessageMenuPopup(Context context, int width, int height) {
        super(context);

        mContext = context;

        //设置可以获得焦点
        setFocusable(true);
        //setTouchable(true)：设置PopupWindow可触摸
        setTouchable(true);
        //设置点击弹框外部弹框消失
        setOutsideTouchable(true);

        setWidth(width);
        setHeight(height);

        // A background drawable is set so that outside touches can dismiss the popup on platform
        // versions that require one.
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        //设置弹框布局界面
        View view = LayoutInflater.from(mContext).inflate(R.layout.newmessage_layout_menu, null);
        setContentView(view);

        // The label reads the focus-push state once at construction; a popup that is kept around
        // will not reflect later changes.
        boolean focusPush = FocusPushManager.getInstance().isFocusPushEnabled();
        ((TextView)view.findViewById(R.id.tv_non_disturb)).setText(ResourceUtils.getString(focusPush ? R.string.exit_focus_push : R.string.focus_push_mode));

        view.findViewById(R.id.ll_saoyisao).setOnClickListener(this);
        view.findViewById(R.id.create_session).setOnClickListener(this);
        view.findViewById(R.id.ll_invite).setOnClickListener(this);
        view.findViewById(R.id.ll_send2computer).setOnClickListener(this);
        view.findViewById(R.id.ll_non_disturb).setOnClickListener(this);


        // The invite row is hidden when either restriction applies; only if both are false does it
        // stay visible.
        boolean hideInvite = FileOpenUtils.isInviteRestricted() || UserPrefs.isInviteDisabled();

        view.findViewById(R.id.ll_invite).setVisibility(hideInvite ? View.GONE : View.VISIBLE);
        ((TextView)view.findViewById(R.id.tv_invite)).setText(R.string.titlebar_popupwinodw_item_invente);
        // The send-to-computer row is forced visible regardless of the layout's default.
        view.findViewById(R.id.ll_send2computer).setVisibility(View.VISIBLE);
    }


}
