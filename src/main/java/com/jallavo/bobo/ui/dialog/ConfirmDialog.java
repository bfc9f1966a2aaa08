/*
 * Builds a two-button confirm dialog from the confirm layout: the title comes from the arguments
 * or a default string, and the message and button labels come from getMessage, getSureText and
 * getCancelText, which subclasses override. A click closes the dialog first and then reports
 * onSelectSure or onSelectCancle to the callback given to show, if there is one.
 */
package com.jallavo.bobo.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jallavo.bobo.R;

/**
 * Title, message, sure and cancel buttons. Either button closes the dialog, then tells the
 * callback. Subclasses give the message and button texts.
 */
public class ConfirmDialog extends CallbackDialog<ConfirmDialog.SelectItemCallback> implements View.OnClickListener {
    private Button mBtnSure;
    private Button mBtnCancel;

    /**
     * Packs the title and message under the keys that onCreateView and getMessage read back.
     */
    static Bundle texts(String title, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_EXTRA_KEY_DIALOG_TITLE", title);
        bundle.putString("INTENT_EXTRA_KEY_DIALOG_MESSAGE", message);
        return bundle;
    }

    protected String getMessage() {
        // Reads the arguments without a null check, so a subclass created without arguments must
        // override this.
        return getArguments().getString("INTENT_EXTRA_KEY_DIALOG_MESSAGE");
    }

    /**
     * 0 hides the sure button.
     */
    protected int getSureText() {
        return R.string.uib_dialog_sure;
    }

    protected int getCancelText() {
        return R.string.uib_dialog_cancel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateContent(inflater, container, R.layout.abn_bobo_dialog_confirm);
        // A missing argument bundle or title falls back to the generic dialog title string.
        String title = getArguments() == null ? null : getArguments().getString("INTENT_EXTRA_KEY_DIALOG_TITLE");
        ((TextView) contentView.findViewById(R.id.tv_dialog_title)).setText(title != null ? title : getString(R.string.uib_dialog_title));
        ((TextView) contentView.findViewById(R.id.tv_dialog_message)).setText(getMessage());
        mBtnSure = (Button) contentView.findViewById(R.id.btn_dialog_sure);
        mBtnCancel = (Button) contentView.findViewById(R.id.btn_dialog_cancel);
        // A sure text of 0 removes the button from the layout, leaving cancel as the only button.
        if (getSureText() == 0)
            mBtnSure.setVisibility(View.GONE);
        else
            mBtnSure.setText(getSureText());
        mBtnCancel.setText(getCancelText());
        mBtnSure.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on either button, even when no callback was given.
        dismiss();
        if (mSelectItemCallback == null)
            return;
        if (v == mBtnSure)
            mSelectItemCallback.onSelectSure();
        else if (v == mBtnCancel)
            mSelectItemCallback.onSelectCancle();
    }

    public interface SelectItemCallback {
        void onSelectSure();

        void onSelectCancle();
    }
}
