/*
 * Copies a text view's current text to the clipboard and confirms with a toast.
 */
package com.galvonex.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 把 TextView 上的文字复制到剪贴板
 */
public class TextCopier {

    private final Context context;
    private final TextView textView;

    public TextCopier(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    public void copyText() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text at call time, so later edits are not copied; "text" is only the clip's
        // label.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", textView.getText()));
        Toast.makeText(context, android.R.string.copy, Toast.LENGTH_SHORT).show();
    }
}
