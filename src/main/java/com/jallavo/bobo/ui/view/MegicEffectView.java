/*
 * Beauty-effect control panel with a horizontal filter list and four rows of six level cells:
 * blur, color, cheek-thin and eye-enlarge. init inflates the layout and wires the filter adapter.
 * For each row it then restores the saved level from ConfigUtil, applies that level to MRender,
 * highlights its cell and attaches a click handler to each cell. A cell click applies the level to
 * MRender, stores it in ConfigUtil and notifies the optional MegicEffectChange listener. onClick
 * handles the five tab containers, switching which option block is visible and which tab button is
 * selected. The listener can only be set after construction, so the restore steps in init never
 * notify it.
 */
package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.FilterRecycleViewAapter;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.faceunity.MRender;

import fatalsignal.util.Log;

public class MegicEffectView extends LinearLayout implements View.OnClickListener {
    private LinearLayout mBlurLevelSelect, mColorLevelSelect, mCheekThinSelect, mEnlargeEyeSelect;
    private RelativeLayout mChooseBlurLevelBtn, mChooseColorLevelBtn, mChooseCheekThinBtn, mChooseFilterBtn, mChooseEnlargeEyeBtn;
    /**
     * Horizontal filter list, also one of the five blocks toggled by
     * setEffectFilterBeautyChooseBlock.
     */
    RecyclerView mFilterRecycleView;
    /**
     * Current filter name; it starts at the first entry of MRender.FILTERS, is replaced on each
     * filter selection and is public so callers can read it.
     */
    public String mFilterName = MRender.FILTERS[0];
    private Button btn_lvjing, btn_blur, btn_color, btn_thin, btn_eyelarge, btn_title;
    TextView tv_megic_title;
    /**
     * Cell views of each row, filled in id order in init, so index i is the level value i that its
     * click applies.
     */
    private TextView[] mBlurLevels, mColorLevels, mThinLevels, mEyelargeLevels;
    private ViewAnimator viewAnimator;

    /**
     * Six ids per row give levels 0 to 5. The saved level from ConfigUtil indexes these arrays
     * directly, so a stored value outside 0 to 5 would throw in init.
     */
    private int[] BLUR_LEVEL_TV_ID = new int[]{R.id.blur_level0, R.id.blur_level1,
            R.id.blur_level2, R.id.blur_level3, R.id.blur_level4, R.id.blur_level5};
    private int[] COLOR_LEVEL_TV_ID = new int[]{R.id.color_level0, R.id.color_level1,
            R.id.color_level2, R.id.color_level3, R.id.color_level4, R.id.color_level5};
    private int[] THIN_LEVEL_TV_ID = new int[]{R.id.thin_level0, R.id.thin_level1,
            R.id.thin_level2, R.id.thin_level3, R.id.thin_level4, R.id.thin_level5};
    private int[] EYELARGE_LEVEL_TV_ID = new int[]{R.id.eyelarge_level0, R.id.eyelarge_level1,
            R.id.eyelarge_level2, R.id.eyelarge_level3, R.id.eyelarge_level4, R.id.eyelarge_level5};

    public MegicEffectView(Context context) {
        super(context);
        init(context);
    }

    public MegicEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MegicEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MegicEffectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Restoring each row looks up the saved cell by id before the row's array is filled, so the
     * restore step does not depend on the arrays.
     */
    private void init(final Context context) {
        inflate(context, R.layout.abn_bobo_fu_select_megic, this);

        mFilterRecycleView = (RecyclerView) findViewById(R.id.filter_recycle_view_my);
        // Horizontal and not reversed, so the first filter sits at the start of the row.
        mFilterRecycleView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        FilterRecycleViewAapter mFilterRecycleViewAdapter = new FilterRecycleViewAapter(mFilterRecycleView);
        mFilterRecycleViewAdapter.setOnItemSelectedListener(new FilterRecycleViewAapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // One position both selects the filter in MRender and indexes FILTERS, so the
                // adapter's positions must follow the FILTERS order.
                MRender.setCurrentFilterByPosition(position);
                mFilterName = MRender.FILTERS[position];
                if (mMegicEffectChange != null) {
                    mMegicEffectChange.filterChange(mFilterName);
                }
            }
        });
        mFilterRecycleView.setAdapter(mFilterRecycleViewAdapter);

        mBlurLevelSelect = (LinearLayout) findViewById(R.id.blur_level_select_my);
        mColorLevelSelect = (LinearLayout) findViewById(R.id.color_level_select_my);
        mCheekThinSelect = (LinearLayout) findViewById(R.id.thining_level_select_my);
        mEnlargeEyeSelect = (LinearLayout) findViewById(R.id.eyeEnlarging_level_select_my);


        mChooseFilterBtn = (RelativeLayout) findViewById(R.id.btn_choose_filter);
        mChooseBlurLevelBtn = (RelativeLayout) findViewById(R.id.btn_choose_blur_level);
        mChooseColorLevelBtn = (RelativeLayout) findViewById(R.id.btn_choose_color_level);
        mChooseCheekThinBtn = (RelativeLayout) findViewById(R.id.btn_choose_cheekthin_level);
        mChooseEnlargeEyeBtn = (RelativeLayout) findViewById(R.id.btn_choose_enlarge_eye_level);
        mChooseFilterBtn.setOnClickListener(this);
        mChooseBlurLevelBtn.setOnClickListener(this);
        mChooseColorLevelBtn.setOnClickListener(this);
        mChooseCheekThinBtn.setOnClickListener(this);
        mChooseEnlargeEyeBtn.setOnClickListener(this);

        btn_lvjing = (Button) findViewById(R.id.btn_lvjing);
        btn_lvjing.setSelected(true);
        btn_blur = (Button) findViewById(R.id.btn_blur);
        btn_color = (Button) findViewById(R.id.btn_color);
        btn_thin = (Button) findViewById(R.id.btn_thin);
        btn_eyelarge = (Button) findViewById(R.id.btn_eyelarge);
        btn_title = (Button) findViewById(R.id.btn_title);

        // Fixed face-shape settings are applied on every construction, before any saved level is
        // restored.
        MRender.setFaceShapeLevel(2, 4);
        MRender.setFaceShape(3);

        /**磨皮**/
        mBlurLevels = new TextView[BLUR_LEVEL_TV_ID.length];
        // Gives only the saved cell its selected background: the zero variant for level 0, the
        // regular one otherwise. The other cells keep their layout backgrounds until the first
        // click resets the row.
        TextView viewById1 = (TextView) findViewById(BLUR_LEVEL_TV_ID[ConfigUtil.getInstance().getMegicBlur()]);
        viewById1.setBackground(getResources().getDrawable(ConfigUtil.getInstance().getMegicBlur() == 0 ? R.drawable.zero_blur_level_item_selected : R.drawable.blur_level_item_selected));
        // Stored levels above 0 map to blur level + 2, as in the click handler below
        int savedBlurLevel = ConfigUtil.getInstance().getMegicBlur();
        MRender.setBlurLevel(savedBlurLevel == 0 ? savedBlurLevel : savedBlurLevel + 2);
        for (int i = 0; i < BLUR_LEVEL_TV_ID.length; i++) {
            final int level = i;
            mBlurLevels[i] = (TextView) findViewById(BLUR_LEVEL_TV_ID[i]);
            mBlurLevels[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    setBlurLevelTextBackground(mBlurLevels[level]);
                    // Example: clicking cell 3 sends 5 to MRender but stores 3 in ConfigUtil and
                    // passes 3 to the listener, so the listener always sees the cell index, not
                    // the renderer value.
                    if (level == 0) {
                        MRender.setBlurLevel(level);
                    } else {
                        MRender.setBlurLevel(level + 2);
                    }
                    ConfigUtil.getInstance().setMegicBlur(level);
                    if (mMegicEffectChange != null) {
                        mMegicEffectChange.blurChange(level);
                    }
                }
            });
        }
        /**美白**/
        mColorLevels = new TextView[COLOR_LEVEL_TV_ID.length];
        TextView viewById2 = (TextView) findViewById(COLOR_LEVEL_TV_ID[ConfigUtil.getInstance().getMegicColor()]);
        viewById2.setBackground(getResources().getDrawable(ConfigUtil.getInstance().getMegicColor() == 0 ? R.drawable.zero_blur_level_item_selected : R.drawable.blur_level_item_selected));
        // Uses the same second argument, 5, as the click handler below, so a restored level
        // reaches MRender exactly as a clicked one would.
        MRender.setColorLevel(ConfigUtil.getInstance().getMegicColor(), 5);
        for (int i = 0; i < COLOR_LEVEL_TV_ID.length; i++) {
            final int level = i;
            mColorLevels[i] = (TextView) findViewById(COLOR_LEVEL_TV_ID[i]);
            mColorLevels[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    setColorLevelTextBackground(mColorLevels[level]);
                    // Color has no level offset: the cell index goes unchanged to MRender,
                    // ConfigUtil and the listener.
                    MRender.setColorLevel(level, 5);
                    ConfigUtil.getInstance().setMegicColor(level);
                    if (mMegicEffectChange != null) {
                        mMegicEffectChange.colorChange(level);
                    }
                }
            });
        }
        /**瘦脸**/
        mThinLevels = new TextView[THIN_LEVEL_TV_ID.length];
        TextView viewById3 = (TextView) findViewById(THIN_LEVEL_TV_ID[ConfigUtil.getInstance().getMegicThinCheek()]);
        viewById3.setBackground(getResources().getDrawable(ConfigUtil.getInstance().getMegicThinCheek() == 0 ? R.drawable.zero_blur_level_item_selected : R.drawable.blur_level_item_selected));
        // The restored thinning level uses the same second argument, 5, as the click handler.
        MRender.setCheekThinning(ConfigUtil.getInstance().getMegicThinCheek(), 5);
        for (int i = 0; i < THIN_LEVEL_TV_ID.length; i++) {
            final int level = i;
            mThinLevels[i] = (TextView) findViewById(THIN_LEVEL_TV_ID[i]);
            mThinLevels[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    setThinrLevelTextBackground(mThinLevels[level]);
                    MRender.setCheekThinning(level, 5);
                    ConfigUtil.getInstance().setMegicThinCheek(level);
                    if (mMegicEffectChange != null) {
                        mMegicEffectChange.cheekthinChange(level);
                    }
                }
            });
        }

        /**大眼**/
        mEyelargeLevels = new TextView[EYELARGE_LEVEL_TV_ID.length];
        TextView viewById4 = (TextView) findViewById(EYELARGE_LEVEL_TV_ID[ConfigUtil.getInstance().getMegicEyeEnlarge()]);
        Log.e("==============ConfigUtil.getInstance().getMegicEyeEnlarge()]=====" + ConfigUtil.getInstance().getMegicEyeEnlarge());
        viewById4.setBackground(getResources().getDrawable(ConfigUtil.getInstance().getMegicEyeEnlarge() == 0 ? R.drawable.zero_blur_level_item_selected : R.drawable.blur_level_item_selected));
        // Eye enlarging passes 7 as its second argument, both here and in the click handler, so
        // restore and clicks stay consistent.
        MRender.setEyeEnlarging(ConfigUtil.getInstance().getMegicEyeEnlarge(), 7);
        for (int i = 0; i < EYELARGE_LEVEL_TV_ID.length; i++) {
            final int level = i;
            mEyelargeLevels[i] = (TextView) findViewById(EYELARGE_LEVEL_TV_ID[i]);
            mEyelargeLevels[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    setEyelargerLevelTextBackground(mEyelargeLevels[level]);
                    MRender.setEyeEnlarging(level, 7);
                    ConfigUtil.getInstance().setMegicEyeEnlarge(level);
                    if (mMegicEffectChange != null) {
                        mMegicEffectChange.enlargeEyeChange(level);
                    }
                }
            });
        }

    }

    /**
     * Keeps one highlighted cell in the blur row. Cell 0 is reset to the zero-level unselected
     * drawable and cells 1 to 5 to the regular one, then the clicked cell gets the matching
     * selected drawable, chosen by identity with cell 0.
     */
    private void setBlurLevelTextBackground(TextView view) {
        mBlurLevels[0].setBackground(getResources().getDrawable(R.drawable.zero_blur_level_item_unselected));
        for (int i = 1; i < BLUR_LEVEL_TV_ID.length; i++) {
            mBlurLevels[i].setBackground(getResources().getDrawable(R.drawable.blur_level_item_unselected));
        }
        if (view == mBlurLevels[0]) {
            view.setBackground(getResources().getDrawable(R.drawable.zero_blur_level_item_selected));
        } else {
            view.setBackground(getResources().getDrawable(R.drawable.blur_level_item_selected));
        }
    }

    /**
     * Same single-selection reset as the blur row, applied to the color row.
     */
    private void setColorLevelTextBackground(TextView view) {
        mColorLevels[0].setBackground(getResources().getDrawable(R.drawable.zero_blur_level_item_unselected));
        for (int i = 1; i < COLOR_LEVEL_TV_ID.length; i++) {
            mColorLevels[i].setBackground(getResources().getDrawable(R.drawable.blur_level_item_unselected));
        }
        if (view == mColorLevels[0]) {
            view.setBackground(getResources().getDrawable(R.drawable.zero_blur_level_item_selected));
        } else {
            view.setBackground(getResources().getDrawable(R.drawable.blur_level_item_selected));
        }
    }

    /**
     * Same single-selection reset, applied to the cheek-thin row.
     */
    private void setThinrLevelTextBackground(TextView view) {
        mThinLevels[0].setBackground(getResources().getDrawable(R.drawable.zero_blur_level_item_unselected));
        for (int i = 1; i < THIN_LEVEL_TV_ID.length; i++) {
            mThinLevels[i].setBackground(getResources().getDrawable(R.drawable.blur_level_item_unselected));
        }
        if (view == mThinLevels[0]) {
            view.setBackground(getResources().getDrawable(R.drawable.zero_blur_level_item_selected));
        } else {
            view.setBackground(getResources().getDrawable(R.drawable.blur_level_item_selected));
        }
    }

    /**
     * Same single-selection reset, applied to the eye-enlarge row.
     */
    private void setEyelargerLevelTextBackground(TextView view) {
        mEyelargeLevels[0].setBackground(getResources().getDrawable(R.drawable.zero_blur_level_item_unselected));
        for (int i = 1; i < EYELARGE_LEVEL_TV_ID.length; i++) {
            mEyelargeLevels[i].setBackground(getResources().getDrawable(R.drawable.blur_level_item_unselected));
        }
        if (view == mEyelargeLevels[0]) {
            view.setBackground(getResources().getDrawable(R.drawable.zero_blur_level_item_selected));
        } else {
            view.setBackground(getResources().getDrawable(R.drawable.blur_level_item_selected));
        }
    }

    /**
     * Hides all five option blocks, then shows the given one, so exactly one block is visible
     * after a tab switch.
     */
    private void setEffectFilterBeautyChooseBlock(View block) {
        mFilterRecycleView.setVisibility(GONE);
        mCheekThinSelect.setVisibility(GONE);
        mEnlargeEyeSelect.setVisibility(GONE);
        mBlurLevelSelect.setVisibility(GONE);
        mColorLevelSelect.setVisibility(GONE);
        block.setVisibility(VISIBLE);
    }

    /**
     * The selected state drives each tab button's look. Only btn stays selected; btn_lvjing is
     * marked in init, so the filter tab starts selected.
     */
    private void setEffectFilterBeautyChooseBtnTextColor(Button btn) {
        btn_lvjing.setSelected(false);
        btn_blur.setSelected(false);
        btn_color.setSelected(false);
        btn_thin.setSelected(false);
        btn_eyelarge.setSelected(false);
        btn.setSelected(true);
    }

    /**
     * Responds to the five tab containers registered in init: each case sets the title, selects
     * the matching button and shows the matching block. Any other id falls through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choose_filter:
                Log.e("========filter");
                btn_title.setText("滤镜");
                setEffectFilterBeautyChooseBtnTextColor(btn_lvjing);
                setEffectFilterBeautyChooseBlock(mFilterRecycleView);
                break;
            case R.id.btn_choose_blur_level:
                Log.e("========blur");
                btn_title.setText("磨皮");
                setEffectFilterBeautyChooseBtnTextColor(btn_blur);
                setEffectFilterBeautyChooseBlock(mBlurLevelSelect);
                break;
            case R.id.btn_choose_color_level:
                Log.e("========color");
                btn_title.setText("美白");
                setEffectFilterBeautyChooseBtnTextColor(btn_color);
                setEffectFilterBeautyChooseBlock(mColorLevelSelect);
                break;
            case R.id.btn_choose_cheekthin_level:
                Log.e("========cheekthin");
                btn_title.setText("瘦脸");
                setEffectFilterBeautyChooseBtnTextColor(btn_thin);
                setEffectFilterBeautyChooseBlock(mCheekThinSelect);
                break;
            case R.id.btn_choose_enlarge_eye_level:
                Log.e("========eye");
                btn_title.setText("大眼");
                setEffectFilterBeautyChooseBtnTextColor(btn_eyelarge);
                setEffectFilterBeautyChooseBlock(mEnlargeEyeSelect);
                break;
        }
    }

    /**
     * Optional receiver of changes; it stays null until the setter is called, and every handler
     * checks for null before notifying it.
     */
    MegicEffectChange mMegicEffectChange;

    /**
     * Level callbacks are declared with float but receive the int cell index 0 to 5; filterChange
     * receives the entry from MRender.FILTERS.
     */
    public interface MegicEffectChange {
        void filterChange(String filterName);

        void blurChange(float level);

        void colorChange(float level);

        void cheekthinChange(float level);

        void enlargeEyeChange(float level);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setmMegicEffectChange(MegicEffectChange mMegicEffectChange) {
        this.mMegicEffectChange = mMegicEffectChange;
    }
}
