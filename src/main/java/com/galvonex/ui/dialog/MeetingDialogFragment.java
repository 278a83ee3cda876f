/*
 * Builds an AlertDialog from a Builder's settings when the fragment creates its dialog.
 * Builder.create hands itself to a new fragment through a plain field that is not saved, so the
 * Builder must be complete before showing, and a recreated fragment finds the field null. Each
 * text is taken from a string first and a resource id second. Button texts fall back to the
 * platform's OK and Cancel, and the right button, or the only one, calls the Builder's listener
 * with the fragment.
 */
package com.galvonex.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Confirm dialog of the meeting screens: title, optional tip and either two buttons (left closes,
 * right confirms) or, for ProcessType.SINGLE, one button. Built with Builder; one that the fragment
 * manager rebuilds (rotation, process restore) has no Builder and dismisses itself.
 */
public class MeetingDialogFragment extends DialogFragment {

    public static final String TAG = "MeetingDialogFragment";

    public enum ProcessType {SINGLE, DOUBLE}

    /**
     * Set only by Builder.create, so it is null in a fragment that the system recreates.
     */
    private Builder builder;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        if (builder == null) {
            // Rebuilt by the fragment manager: no Builder or listener to show, so it closes.
            dismissAllowingStateLoss();
            // A plain Dialog is still returned because onCreateDialog must not return null.
            return new Dialog(context);
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // With neither a title string nor a title resource, the text is null and the dialog has no
        // title.
        dialog.setTitle(builder.text(context, builder.title, builder.titleRes));
        CharSequence tip = builder.text(context, builder.tip, builder.tipRes);
        if (tip != null) {
            dialog.setMessage(tip);
        }
        // Only SINGLE gets one button. DOUBLE, the default, and a null type both take the
        // two-button branch.
        if (builder.processType == ProcessType.SINGLE) {
            CharSequence sure = builder.text(context, builder.sure, builder.sureRes);
            dialog.setPositiveButton(sure != null ? sure : context.getString(android.R.string.ok), rightClick());
        } else {
            // The side buttons take resource ids only, so null is passed as the string. Example:
            // if setLeft is never called, leftRes stays 0, the text is null, and the button reads
            // Cancel.
            CharSequence left = builder.text(context, null, builder.leftRes);
            CharSequence right = builder.text(context, null, builder.rightRes);
            // A null listener still lets this button close the dialog, because AlertDialog
            // dismisses after a button click.
            dialog.setNegativeButton(left != null ? left : context.getString(android.R.string.cancel), null);
            dialog.setPositiveButton(right != null ? right : context.getString(android.R.string.ok), rightClick());
        }
        // Through the fragment, this decides whether back and outside taps close the dialog.
        setCancelable(!builder.disableBack);
        return dialog.create();
    }

    private DialogInterface.OnClickListener rightClick() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a listener, the button only closes the dialog.
                if (builder.rightClickListener != null) {
                    builder.rightClickListener.onCLick(MeetingDialogFragment.this);
                }
            }
        };
    }

    public static class Builder {

        public interface OnButtonClickListener {
            void onCLick(MeetingDialogFragment fragment);
        }

        private String title;
        private int titleRes;
        private String tip;
        private int tipRes;
        private String sure;
        private int sureRes;
        private int leftRes;
        private int rightRes;
        private boolean disableBack;
        private ProcessType processType = ProcessType.DOUBLE;
        private OnButtonClickListener rightClickListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public Builder setTip(int tipRes) {
            this.tipRes = tipRes;
            return this;
        }

        /** Text of the only button of a SINGLE dialog. */
        public Builder setSure(String sure) {
            this.sure = sure;
            return this;
        }

        public Builder setSure(int sureRes) {
            this.sureRes = sureRes;
            return this;
        }

        public Builder setLeft(int leftRes) {
            this.leftRes = leftRes;
            return this;
        }

        public Builder setRight(int rightRes) {
            this.rightRes = rightRes;
            return this;
        }

        /** True keeps the dialog open on back. */
        public Builder setDisableBack(boolean disableBack) {
            this.disableBack = disableBack;
            return this;
        }

        public Builder setProcessType(ProcessType processType) {
            this.processType = processType;
            return this;
        }

        public Builder setOnRightClickListener(OnButtonClickListener listener) {
            this.rightClickListener = listener;
            return this;
        }

        /** Click on the only button of a SINGLE dialog. */
        public Builder setOnSureClickListener(OnButtonClickListener listener) {
            return setOnRightClickListener(listener);
        }

        public MeetingDialogFragment create() {
            MeetingDialogFragment fragment = new MeetingDialogFragment();
            fragment.builder = this;
            return fragment;
        }

        /**
         * A string wins over a resource id, and 0 means no resource. Example: setTitle("Join")
         * plus a title resource shows "Join"; with neither set, the result is null.
         */
        private CharSequence text(Context context, String text, int res) {
            if (text != null) {
                return text;
            }
            return res != 0 ? context.getString(res) : null;
        }
    }
}
