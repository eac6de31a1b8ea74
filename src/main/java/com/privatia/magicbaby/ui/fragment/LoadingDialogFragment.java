/*
 * Wraps a LoadingDialog in a DialogFragment and carries its message in the arguments. When the
 * user cancels, the fragment's tag goes to the host activity, if that activity implements
 * onCancelListener.
 */
package com.privatia.magicbaby.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.privatia.magicbaby.R;
import com.privatia.magicbaby.widget.dialog.LoadingDialog;

/**
 * 等待对话框，取消时回调所在Activity的onCancel(tag)
 */
public class LoadingDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "message";

    /**
     * @param message 提示文字，为空时不显示
     */
    public static LoadingDialogFragment newInstance(String message) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The message is read from the arguments each time the dialog is created; it is null when
        // newInstance got null.
        return new LoadingDialog(getActivity(), R.style.LoadingDialogTheme, getArguments().getString(ARG_MESSAGE));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Hosts without the interface get no callback; the tag tells the host which request's
        // dialog was cancelled.
        if (getActivity() instanceof onCancelListener) {
            ((onCancelListener) getActivity()).onCancel(getTag());
        }
    }

    /**
     * 等待对话框被取消（返回键）
     */
    public interface onCancelListener {
        void onCancel(String tag);
    }
}
