/*
 * Lets the user pick a cost in steps of 10, starting at a floor 10 above the cost passed to
 * newInstance, and hands the confirmed value to a callback. It must be created with newInstance,
 * because bindData reads the cost from the arguments, and shown with show(callback, ...), the only
 * place the callback is set. onCreateView inflates and binds the layout, setupView wires the three
 * buttons to onClick, and bindData sets minCost and mCost and writes the floor into the cost
 * button, whose text then follows mCost.
 */
package com.jallavo.bobo.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.Log;

public class GrabPeopleDialog extends DialogFragment implements View.OnClickListener {


    @Bind(R.id.ib_dialog_grab_add)
    ImageButton ibDialogGrabAdd;
    @Bind(R.id.btn_bobo_dialog_cost)
    Button btnBoboDialogCost;
    @Bind(R.id.ib_dialog_grab_minus)
    ImageButton ibDialogGrabMinus;
    @Bind(R.id.btn_dialog_sure)
    Button btnDialogSure;


    private int mCost;
    /**
     * Lowest cost the dialog allows, set in bindData; minus clicks never go below it and confirm
     * requires it.
     */
    private int minCost;
    private SelectItemCallback mSelectItemCallback;
    private View mContentView;

    public static GrabPeopleDialog newInstance(int cost) {
        Bundle bundle = new Bundle();
        bundle.putInt("INTENT_EXTRA_KEY_GRAB_PEOPLE_COST", cost);
        GrabPeopleDialog dialog = new GrabPeopleDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void show(SelectItemCallback callback, FragmentManager manager, String tag) {
        mSelectItemCallback = callback;
        super.show(manager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.abn_bobo_dialog_grabpeople, container, false);
        ButterKnife.bind(this, mContentView);
        setupView();
        return mContentView;
    }

    private void setupView() {
        ibDialogGrabAdd = (ImageButton) mContentView.findViewById(R.id.ib_dialog_grab_add);
        ibDialogGrabMinus = (ImageButton) mContentView.findViewById(R.id.ib_dialog_grab_minus);
        btnBoboDialogCost = (Button) mContentView.findViewById(R.id.btn_bobo_dialog_cost);
        btnDialogSure = (Button) mContentView.findViewById(R.id.btn_dialog_sure);
        btnDialogSure.setOnClickListener(this);
        ibDialogGrabAdd.setOnClickListener(this);
        ibDialogGrabMinus.setOnClickListener(this);

        bindData();
    }

    private void bindData() {

        int cost=getArguments().getInt("INTENT_EXTRA_KEY_GRAB_PEOPLE_COST");
        // the minimum bid is always 10 above the current cost
        if (cost==0){
            minCost=10;
        }else{
            minCost=cost+10;
        }

        // Reset on each view creation, so a recreated view starts again from the floor rather than
        // a previously chosen value.
        mCost=minCost;

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && keyCode == KeyEvent.KEYCODE_HOME;
            }
        });
        // The fragment applies its own cancelable flag (true) to the dialog after this, so back
        // presses and outside touches still close it.
        getDialog().setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnBoboDialogCost.setText("" + minCost);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart has shown the dialog: width is 80% of the screen width and
        // height is 250 dp in pixels, so a density of 2.0 gives 500 px.
        int width = (int) (DeviceUtils.getScreenWidth(this.getActivity()) * 0.8);
        int height = (int) (250.0F*DeviceUtils.getScreenDensity(this.getActivity()));
        getDialog().getWindow().setLayout(width, height);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        if (btnDialogSure == v) {
            // The value is read back from the button text, which always holds the last value
            // written by bindData or onClick.
            mCost=Integer.parseInt(btnBoboDialogCost.getText().toString());

            // Without a callback the press is ignored and the dialog stays open.
            if ((mSelectItemCallback != null)&&(mCost>=minCost)) {
                mSelectItemCallback.onSelectSure(mCost);
                dismiss();
            }

        }  else if (ibDialogGrabAdd == v) {
            // No upper bound is applied; from 40, two presses show 60.
            mCost += 10;
            btnBoboDialogCost.setText("" + mCost);

        } else if (ibDialogGrabMinus == v) {
            // Compares the displayed value with the floor: from 60 a press shows 50, while at the
            // floor (40) the text is just rewritten to 40 and mCost stays unchanged.
            if (Integer.parseInt(btnBoboDialogCost.getText().toString())>minCost){

                Log.e("================mCost"+mCost);
                mCost -= 10;
                Log.e("=======ccccc=========mCost"+mCost);
                btnBoboDialogCost.setText("" + mCost);
            }else{
                btnBoboDialogCost.setText("" + minCost);
            }
        }

    }



    /**
     * Implemented by the host to receive the confirmed cost; onSelectSure is called just before
     * the dialog dismisses itself.
     */
    public interface SelectItemCallback {
        void onSelectSure(int cost);
    }

}
