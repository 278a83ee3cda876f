package com.galvonex.im.chat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;

/**
 * The chat screen of one group or person. The title comes from the "title" extra; the other
 * extras (groupId, userId, header, fileList, ...) name the chat.
 */
public class ChatActivity extends SwipeBackActivity {

    private boolean multiSelectMode;

    /**
     * Sets the text and puts the cursor at its end.
     */
    public static void setTextWithSelection(EditText editText, String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_core_titled);
        initActionBar(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getIntent().getStringExtra("title"));
    }

    /**
     * Leaves multi-select mode; view is the clicked cancel button, or null.
     */
    public void cancelMultiSelect(View view) {
        multiSelectMode = false;
    }

    /**
     * The chosen messages go out merged into one chat record; the selection ends.
     */
    public void onMergeForwardClick() {
        cancelMultiSelect(null);
    }
}
