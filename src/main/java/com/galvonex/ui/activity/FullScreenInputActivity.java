/*
 * Full-screen message editor opened from a chat, built on ChatSlideUpDownActivity's slide-in
 * content and edit text. It starts from a draft and mark blocks passed in the intent. When no
 * draft is passed, it loads the stored draft for groupId on a background executor, and for group
 * type 2 it also loads a name-to-id map of the participants. MarkBlockHelper keeps markBlocks in
 * step with the text through the MarkBlockHost methods. Sending returns the text, the mark blocks
 * and the reply message as the activity result. Closing or pausing saves the text and blocks as
 * the group's draft off the UI thread.
 */
package com.galvonex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.melvenix.android.dao.PersonStore;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.mlfjnp.yzj.R;
import com.galvonex.group.at.AtMemberActivity;
import com.galvonex.im.MarkBlock;
import com.galvonex.im.MarkBlockHelper;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.imsdk.concurrent.ImExecutors;
import com.galvonex.utils.TextInputUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.melvenix.android.util.DensityUtil.dpToPx;

/***
 * 全屏聊天界面
 */
public class FullScreenInputActivity extends ChatSlideUpDownActivity implements MarkBlockHelper.MarkBlockHost {

    /**
     * Mark blocks for the current text, read and replaced by MarkBlockHelper through the host
     * methods; copied each time before it goes to another thread, the bundle or the result intent.
     */
    private List<MarkBlock> markBlocks;
    private List<PersonDetail> atPersons;
    private boolean canAtAll;

    private String groupId;
    /**
     * Only type 2 enables the @ features: the @ button, the typed-@ trigger and the participant
     * load.
     */
    private int groupType;
    private View sendView;
    private SendMessageItem replyMessage;

    /**
     * Set once a slide-down is requested; dismissInput then returns at once without saving or
     * closing.
     */
    private boolean dismissing;
    private TextWatcher textWatcher;
    /**
     * Filled on an executor thread by loadParticipants and null until then, so getNameToIdMap can
     * return null.
     */
    private Map<String, String> participants;

    public static Intent newIntent(Context cxt, String groupId, int groupType, boolean canAtAll, String
            draft, ArrayList<MarkBlock> markBlocks, SendMessageItem replyMessage) {
        Intent intent = new Intent(cxt, FullScreenInputActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupType", groupType);
        intent.putExtra("canAtAll", canAtAll);
        intent.putExtra("content", draft);
        intent.putParcelableArrayListExtra("markBlocks", markBlocks);
        intent.putExtra("replySendMessage", replyMessage);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        // Action bar height in pixels from the theme; 48 dp is the fallback when the attribute is
        // missing or resolves to 0.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        if (actionBarHeight == 0) {
            actionBarHeight = dpToPx(this, 48);
        }
        final int topInset = actionBarHeight;
        // Pushes the content below the status bar plus one action bar height: a 24 px inset and a
        // 168 px action bar give a 192 px top margin.
        ViewCompat.setOnApplyWindowInsetsListener(contentLayout, (view, insets) -> {
            int inset = insets.getSystemWindowInsetTop() + topInset;
            contentLayout.setTopMargin(inset);
            return insets;
        });

        String draft = null;
        groupId = getIntent().getStringExtra("groupId");
        groupType = getIntent().getIntExtra("groupType", -1);
        canAtAll = getIntent().getBooleanExtra("canAtAll", false);
        // On a fresh start, everything comes from the intent. After recreation, the reply message
        // and mark blocks come from the bundle written in onSaveInstanceState, draft stays null,
        // and the text is left to the edit text's own restored state.
        if (savedInstanceState == null) {
            replyMessage = (SendMessageItem) getIntent().getSerializableExtra("replySendMessage");
            draft = getIntent().getStringExtra("content");
            markBlocks = getIntent().getParcelableArrayListExtra("markBlocks");
        } else {
            replyMessage = (SendMessageItem) savedInstanceState.getSerializable("replySendMessage");
            markBlocks = savedInstanceState.getParcelableArrayList("markBlocks");
        }
        sendView = findViewById(R.id.v_send); // 发送按钮
        sendView.setEnabled(false);
        findViewById(R.id.fl_at).setVisibility(groupType != 2 ? View.GONE : View.VISIBLE);

        // Added before setDraftContent, while the MarkBlockHelper watcher is added only after it,
        // so only this watcher can see the draft being filled in.
        editText.addTextChangedListener(new InputTextWatcher());
        if (savedInstanceState == null) {
            if (!TextUtils.isEmpty(draft)) {
                setDraftContent(draft, markBlocks);
            }
        }
        textWatcher = MarkBlockHelper.addWatcher(editText, this);

        if (savedInstanceState == null) {
            // The stored draft is only loaded when the intent carried none, so a passed draft wins
            // over the saved one.
            if (!TextUtils.isEmpty(groupId) && TextUtils.isEmpty(draft)) {
                ImExecutors.getExecutor().submit(() -> loadDraftAsync());
            }
            if (!TextUtils.isEmpty(groupId) && groupType == 2) {
                ImExecutors.getExecutor().execute(() -> loadParticipants());
            }
        }
    }

    private void loadDraftAsync() {
        // Index 0 holds the text and index 1 the mark blocks as JSON; nothing is applied when the
        // text is empty.
        String[] draft = XTMessageDataHelper.loadDraft(groupId);
        if (!TextUtils.isEmpty(draft[0])) {
            runOnUiThread(() -> applyDraft(draft));
        }
    }

    private void applyDraft(String[] draft) {
        List<MarkBlock> markBlocks = MarkBlockHelper.fromJsonString(draft[1]);
        setDraftContent(draft[0], markBlocks);
    }

    private void loadParticipants() {
        List<String> list = XTMessageDataHelper.loadPaticipant(groupId);
        participants = MarkBlockHelper.buildNameToIdMap(null, PersonStore.getInstance().queryPersons(list, false, false), null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 保存草稿
        final String text = editText.getText().toString();
        // The text and a copy of the block list are captured on the UI thread, so the background
        // save works on a snapshot that later edits cannot change.
        final List<MarkBlock> blocks = markBlocks == null ? null : new ArrayList<MarkBlock>(markBlocks);
        ImExecutors.getExecutor().submit(() -> XTMessageDataHelper.saveDraft(groupId, text, blocks));
    }

    @Override
    protected void onReady() {
        focusInput();
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
    }

    @Override
    public void onCloseRequested() {
        dismissInput();
    }

    @Override
    protected void onSlideDownRequested() {
        dismissing = true;
        slideDown();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (markBlocks != null) {
            outState.putParcelableArrayList("markBlocks", new ArrayList<MarkBlock>(markBlocks));
        }
        if (replyMessage != null) {
            outState.putSerializable("replySendMessage", replyMessage);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Views restore their saved state inside super; detaching the mark-block watcher around
        // that call keeps the restored text from passing through it.
        editText.removeTextChangedListener(textWatcher);
        super.onRestoreInstanceState(savedInstanceState);
        editText.addTextChangedListener(textWatcher);
    }

    /***
     * 初始化草稿信息
     */
    private void setDraftContent(String content, List<MarkBlock> markBlocks) {
        ChatActivity.setTextWithSelection(editText, content);
        this.markBlocks = markBlocks;
        MarkBlockHelper.applyMarkSpans(getResources(), editText.getText(), markBlocks);
    }

    /***
     * 退出全屏输入
     */
    private void dismissInput() {
        // Order matters: the draft is written on the executor first, and closeNow only runs
        // afterwards on the UI thread. With no group id there is nothing to save under, so it
        // closes at once.
        if (dismissing) {
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            closeNow();
        } else {
            final String text = editText.getText().toString();
            final List<MarkBlock> blocks = markBlocks == null ? null : new ArrayList<MarkBlock>(markBlocks);
            ImExecutors.getExecutor().submit(() -> saveDraftThenDismiss(text, blocks));
        }
    }

    private void saveDraftThenDismiss(String text, List<MarkBlock> blocks) {
        XTMessageDataHelper.saveDraft(groupId, text, blocks);
        runOnUiThread(() -> closeNow());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the AtMemberActivity picker started by onClickAt and by typing @.
        // Focus is restored after 50 ms whatever the result, including a cancel.
        switch (requestCode) {
            case 1: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        MarkBlockHelper.insertAtFromIntent(editText, this, data);
                    }
                }
                editText.postDelayed(() -> focusInput(), 50);
                break;
            }
        }
    }

    /***
     * 点击关闭
     */
    public void onClickClose(View v) {
        // While the content is shown, it starts the slide-down and runs dismissInput 100 ms later;
        // otherwise it dismisses at once.
        if (contentShown) {
            slideDown();
            new Handler().postDelayed(() -> dismissInput(), 100);
        } else {
            dismissInput();
        }
    }

    /***
     * 点击发送
     */
    public void onClickSend(View v) {
        if (TextUtils.isEmpty(editText.getText())) {
            return;
        }
        CharSequence content = editText.getText();
        // Length counts chars, so 2000 is accepted and 2001 is rejected with a toast.
        if (content.length() > 2000) {
            Toast.makeText(this, R.string.single_text_cannot_exceed_2000_chars, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("text", content.toString());
        if (markBlocks != null) {
            data.putParcelableArrayListExtra("markBlocks", new ArrayList<MarkBlock>(markBlocks));
        }
        if (replyMessage != null) {
            data.putExtra("replySendMessage", replyMessage);
        }
        setResult(RESULT_OK, data);
        // Clearing the text before dismissInput makes it save an empty draft, so the sent text
        // does not come back as a draft; the watcher also disables the send button.
        editText.setText("");
        dismissInput();
    }

    /***
     * 点击At
     */
    public void onClickAt(View v) {
        if (groupType != 2) {
            return;
        }
        Intent intent = AtMemberActivity.newIntent(this, groupId);
        startActivityForResult(intent, 1);
    }

    /**
     * 输入框监听
     */
    class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            sendView.setEnabled(s.length() > 0);
            // start is where the change begins in the new text, so a single inserted character is
            // the first char of this substring. Typing @ after "hi" gives start 2, count 1 and
            // "@", which opens the picker flagged as typed by hand. Pasting "@bob" has count 4 and
            // opens nothing.
            String lastChar = s.toString().substring(start);
            if (count == 1 && lastChar.startsWith("@") && groupType == 2) {
                Intent intent = AtMemberActivity.newIntent(FullScreenInputActivity.this, groupId);
                intent.putExtra("isEnterAtByHand", true);
                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            TextInputUtils.handleTextChanged(FullScreenInputActivity.this, s, null);
        }
    }

    @Override
    public List<MarkBlock> getMarkBlocks() {
        return markBlocks;
    }

    @Override
    public void setMarkBlocks(List<MarkBlock> markBlocks) {
        this.markBlocks = markBlocks;
    }

    @Override
    public List<PersonDetail> getPersonDetails() {
        return atPersons;
    }

    @Override
    public void setPersonDetails(List<PersonDetail> personDetails) {
        atPersons = personDetails;
    }

    @Override
    public Resources getResources2() {
        return getResources();
    }

    @Override
    public boolean isAtAllEnabled() {
        return canAtAll;
    }

    @Override
    public Map<String, String> getNameToIdMap() {
        return participants;
    }

    @Override
    protected int getEditTextId() {
        return R.id.et;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_fullscreen_input_real_content;
    }
}
