/*
 * Asks for a remark in a text field and hands the trimmed, non-empty text to the callback given to
 * show. An empty entry keeps the dialog open with an error on the field; any other click,
 * including cancel, just closes it.
 */
package com.jallavo.bobo.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jallavo.bobo.R;

/**
 * Asks for a remark (nickname note) for the chat partner; confirm passes the text on.
 */
public class RemarkDialog extends CallbackDialog<RemarkDialog.SelectItemCallback> implements View.OnClickListener {

    private EditText mEtRemark;
    private View mBtnSure;

    public static RemarkDialog newInstance() {
        return new RemarkDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateContent(inflater, container, R.layout.abn_bobo_dialog_remark);
        mEtRemark = (EditText) contentView.findViewById(R.id.et_dialog_remark);
        mBtnSure = contentView.findViewById(R.id.btn_dialog_remark_sure);
        mBtnSure.setOnClickListener(this);
        contentView.findViewById(R.id.btn_dialog_remark_cancel).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnSure) {
            // Trimming first makes input of spaces only count as empty.
            String remark = mEtRemark.getText().toString().trim();
            if (remark.length() == 0) {
                // Returns before dismiss, so the dialog stays open for another try.
                mEtRemark.setError(getString(R.string.uic_remark_empty));
                return;
            }
            if (mSelectItemCallback != null) {
                mSelectItemCallback.onConfirm(remark);
            }
        }
        // Reached after a valid confirm and for the cancel button, which never calls the callback.
        dismiss();
    }

    public interface SelectItemCallback {
        void onConfirm(String remark);
    }
}
