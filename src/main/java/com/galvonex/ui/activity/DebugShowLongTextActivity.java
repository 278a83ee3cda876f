/*
 * Shows the string passed in the intent's "text" extra in a single text view, for reading long
 * debug text.
 */
package com.galvonex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melvenix.android.base.BaseFragmentActivity;
import com.mlfjnp.yzj.R;

public class DebugShowLongTextActivity extends BaseFragmentActivity {

    /**
     * Builds the launch intent; onCreate reads the same "text" key back, and a missing extra
     * leaves the view empty.
     */
    public static Intent newIntent(Context cxt, String text) {
        Intent intent = new Intent(cxt, DebugShowLongTextActivity.class);
        intent.putExtra("text", text);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_show_msg_detail);
        String text = getIntent().getStringExtra("text");
        TextView tv = this.findViewById(R.id.tv);
        tv.setText(text);
    }
}
