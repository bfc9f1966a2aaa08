package com.jallavo.bobo.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.jallavo.bobo.R;

import fatalsignal.util.DeviceUtils;

/**
 * Asks for a remark (nickname note) for the chat partner; confirm passes the text on.
 */
public class RemarkDialog extends DialogFragment implements View.OnClickListener {

    private SelectItemCallback mSelectItemCallback;
    private EditText mEtRemark;
    private View mBtnSure;

    public static RemarkDialog newInstance() {
        return new RemarkDialog();
    }

    public void show(SelectItemCallback callback, FragmentManager manager, String tag) {
        mSelectItemCallback = callback;
        super.show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.abn_bobo_dialog_remark, container, false);
        mEtRemark = (EditText) contentView.findViewById(R.id.et_dialog_remark);
        mBtnSure = contentView.findViewById(R.id.btn_dialog_remark_sure);
        mBtnSure.setOnClickListener(this);
        contentView.findViewById(R.id.btn_dialog_remark_cancel).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout((int) (DeviceUtils.getScreenWidth(getActivity()) * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnSure) {
            String remark = mEtRemark.getText().toString().trim();
            if (remark.length() == 0) {
                mEtRemark.setError(getString(R.string.uic_remark_empty));
                return;
            }
            if (mSelectItemCallback != null) {
                mSelectItemCallback.onConfirm(remark);
            }
        }
        dismiss();
    }

    public interface SelectItemCallback {
        void onConfirm(String remark);
    }
}
