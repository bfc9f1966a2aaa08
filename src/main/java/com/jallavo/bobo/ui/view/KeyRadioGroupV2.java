/*
 * Makes RadioButtons nested at any depth inside this layout act as one exclusive group. After
 * inflation the view tree is walked once to collect the buttons and make this layout their
 * checked-change listener. Each check then unchecks every other collected button and records the
 * checked button's id, which getCheckedRadioButtonId reports.
 */
package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio group whose RadioButtons may sit at any depth inside it (RadioGroup only handles direct
 * children): checking one unchecks the others.
 */
public class KeyRadioGroupV2 extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Filled only in onFinishInflate, so buttons added to the tree later are not part of the
     * group.
     */
    private final List<RadioButton> mRadioButtons = new ArrayList<>();
    private int mCheckedId = View.NO_ID;

    public KeyRadioGroupV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collectRadioButtons(this);
    }

    private void collectRadioButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                mRadioButtons.add((RadioButton) child);
                ((RadioButton) child).setOnCheckedChangeListener(this);
                // A button already checked in the layout goes through the same handler, so
                // mCheckedId starts out right and buttons found earlier are unchecked; with two
                // pre-checked buttons the later one in the walk wins.
                if (((RadioButton) child).isChecked()) {
                    onCheckedChanged((RadioButton) child, true);
                }
            } else if (child instanceof ViewGroup) {
                collectRadioButtons((ViewGroup) child);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks made by the loop below also arrive here; they clear mCheckedId only when the
        // unchecked button's id equals it, so the id just recorded for the new button stays.
        if (!isChecked) {
            if (buttonView.getId() == mCheckedId) {
                mCheckedId = View.NO_ID;
            }
            return;
        }
        mCheckedId = buttonView.getId();
        for (RadioButton radioButton : mRadioButtons) {
            if (radioButton != buttonView) {
                radioButton.setChecked(false);
            }
        }
    }

    /**
     * The id of the checked button, or View.NO_ID when none is checked.
     */
    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }
}
