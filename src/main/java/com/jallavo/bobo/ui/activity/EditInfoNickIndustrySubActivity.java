/*
 * Edits a user's nickname, birth date, hometown, current city and industry, then hands the changed
 * UserEntity back to the caller. onCreate binds the views, reads the entity from the intent and
 * fills the rows from it. A Handler on the main thread starts one background thread that parses
 * the province/city asset into the picker lists, and city rows react only after that thread
 * reports success. The industry lists come from the shared config, and the date picker is built
 * once up front. Each picker callback writes straight into mUserEntity. onBackPressed returns the
 * entity with RESULT_OK only when the nickname is non-empty. The same screen also drives a
 * floating video panel through VideoHandleService, using flags kept in MySelfInfo.
 */
package com.jallavo.bobo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.bean.IndustryBean;
import com.jallavo.bobo.bean.PCBean;
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.presenter.SysPresenter;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.util.ConstellationUtil;
import com.jallavo.bobo.util.GetJsonDataUtil;
import com.jallavo.boboapi.pojo.ConfigEntity;
import com.jallavo.boboapi.pojo.IndustryEntity;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;

import fatalsignal.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Acts as its own TextWatcher for the nickname field, as the click listener for every row and
 * video control, and as the callback target of SysPresenter.
 */
public class EditInfoNickIndustrySubActivity extends ActivityBase implements TextWatcher, SysPresenter.ISysPresenter {

    public final String TAG = getClass().getSimpleName();

    /**
     * Holds the entity being edited, taken from the launching intent. Every picker and the text
     * watcher write to it, and onBackPressed returns it to the caller.
     */
    private UserEntity mUserEntity;
    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    private SysPresenter mSysPresenter;
    @Bind(R.id.ib_hometown)
    ImageButton ibHometown;
    @Bind(R.id.tv_infoedit_sub_birth)
    TextView tvInfoeditSubBirth;
    @Bind(R.id.ll_infoedit_sub_hometown)
    RelativeLayout llInfoeditSubHometown;
    @Bind(R.id.ib_currentcity)
    ImageButton ibCurrentcity;
    @Bind(R.id.tv_infoedit_sub_currentcity)
    TextView tvInfoeditSubCurrentcity;
    @Bind(R.id.ll_infoedit_sub_currentcity)
    RelativeLayout llInfoeditSubCurrentcity;
    @Bind(R.id.ib_insdutry)
    ImageButton ibInsdutry;
    @Bind(R.id.tv_infoedit_sub_industry)
    TextView tvInfoeditSubIndustry;
    @Bind(R.id.ll_infoedit_sub_industry)
    RelativeLayout llInfoeditSubIndustry;
    @Bind(R.id.edit_infoedit_sub_nick)
    EditText editInfoeditSubNick;
    @Bind(R.id.ll_infoedit_sub_nick)
    RelativeLayout llInfoeditSubNick;
    @Bind(R.id.ll_infoedit_sub)
    LinearLayout llInfoeditSub;
    @Bind(R.id.ib_birth)
    ImageButton ibBirth;
    @Bind(R.id.ll_infoedit_sub_birth)
    RelativeLayout llInfoeditSubBirth;
    @Bind(R.id.tv_infoedit_sub_hometown)
    TextView tvInfoeditSubHometown;
    //背景view
    private RelativeLayout relatVideo;
    private FrameLayout frameVideo;
    private ImageView imgVideoClose;
    private Button btnStop;
    private Button btnMuted;
    private RelativeLayout relatVideoClose;
    private VideoHandleService videoHandleService;
    /**
     * The two values only tell ShowPickerView which row opened it, and so which field receives the
     * chosen city.
     */
    private static final int CITYTYPE_HOMETOWN = 4097;
    private static final int CITYTYPE_CURREN = 4098;
    /**
     * Built once by initTimePicker and reused by every birth-date tap. onCreate creates it before
     * any click can arrive.
     */
    private TimePickerView pvTime;


    /**
     * Puts userEntity under the same key that onCreate reads and onBackPressed writes back. With
     * startDirect false, the returned intent lets the caller start the screen itself, for example
     * for a result. A result only arrives if the screen was started that way.
     */
    public static Intent launchIntent(Context context, boolean startDirect, UserEntity userEntity) {
        Intent intent = new Intent(context, EditInfoNickIndustrySubActivity.class);
        intent.putExtra("INTENT_EXTRA_KEY_USERINFO", userEntity);


        if (startDirect) {
            context.startActivity(intent);
        }

        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_infoedit_subinfo_instudry);
        // Must run before setupView, which calls methods on the @Bind fields right away.
        ButterKnife.bind(this);
        videoHandleService = new VideoHandleService();
        setupView(savedInstanceState);
        setupToolbar(mToolbar, mTvToolbarTitle, true);
        requireTransStatusBar();
        // The extra must be present. On a null entity the log call on the next line throws, and so
        // would bindData.
        mUserEntity = (UserEntity) getIntent().getSerializableExtra("INTENT_EXTRA_KEY_USERINFO");
        Log.e(TAG, mUserEntity.toString());
        mSysPresenter = new SysPresenter(this);
        // The order matters here: bindData needs mUserEntity, and it also queues the city-data
        // load.
        bindData();
        initIndustryData();
        initTimePicker();
    }

    /**
     * Restores the video panel and syncs both icons with MySelfInfo before super. The panel shows
     * only when the video flag and VideoHandleService.running are both true.
     */
    @Override
    protected void onResume() {
        //在onResume重新发现视频界面
        if (MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
            relatVideo.setVisibility(View.VISIBLE);
            videoHandleService.onTwoVideoFrame(frameVideo);
        } else {
            relatVideo.setVisibility(View.GONE);
        }
        //控制静音     mMuted
        if (MySelfInfo.getInstance().isMuted()) {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
        } else {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
        }
        videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        //控制暂停    mVideoed

        if (MySelfInfo.getInstance().isVideoed()) {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
        } else {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
        }
        videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());

        super.onResume();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.abn_yueai_menuItem_commonRight);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The toolbar home button and the right-hand menu item both go through onBackPressed. So both
     * keep the empty-nickname check, and both return the edited entity the same way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            hideKeyboard();
        } else if (item.getItemId() == R.id.abn_yueai_menuItem_commonRight) {
            onBackPressed();
            hideKeyboard();

        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        mTvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        llInfoeditSubHometown.setOnClickListener(this);
        llInfoeditSubCurrentcity.setOnClickListener(this);
        llInfoeditSubIndustry.setOnClickListener(this);
        editInfoeditSubNick.addTextChangedListener(this);
        llInfoeditSubBirth.setOnClickListener(this);
        relatVideoClose = (RelativeLayout) findViewById(R.id.main_video_relative_close);
        relatVideo = (RelativeLayout) findViewById(R.id.main_video_relative);
        imgVideoClose = (ImageView) findViewById(R.id.main_video_img_close);
        frameVideo = (FrameLayout) findViewById(R.id.main_video);
        btnStop = (Button) findViewById(R.id.local_btn_stop);
        btnMuted = (Button) findViewById(R.id.local_btn_muted);
        btnMuted.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        imgVideoClose.setOnClickListener(this);
        frameVideo.setOnClickListener(this);
        relatVideoClose.setOnClickListener(this);
    }


    //选择城市相关
    private ArrayList<PCBean> options1Items = new ArrayList<>();
    /**
     * These lists are index-aligned with options1Items. Entry i holds the city names of province
     * i, and options3Items holds the areas of each city. The pickers index them with the same
     * position.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Top-level industry entries, index-aligned with options2IndustryItems, which holds each
     * industry's sub-items as plain strings.
     */
    private ArrayList<IndustryBean> optionsIndustryItems = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2IndustryItems = new ArrayList<>();

    /**
     * Queues the background load of city data first, so it can finish while the user reads the
     * form. The hometown and city rows stay inert until MSG_LOAD_SUCCESS sets isLoaded.
     */
    private void bindData() {
        setTitle(R.string.abn_bobo_title_editinfo_industry);
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

        // The watcher is detached while the field is prepared and re-attached at the end. The
        // current nickname is shown only as a hint, so the entity keeps its old nickname unless
        // the user types.
        editInfoeditSubNick.removeTextChangedListener(this);
        editInfoeditSubNick.setHint(mUserEntity.nickname);
        editInfoeditSubNick.setSelection(editInfoeditSubNick.getText().length());

        // Each label is overwritten only when the entity has a non-empty value. Otherwise the
        // layout's default text stays.
        if (!StringUtils.isEmpty(mUserEntity.birthdate)) {
            tvInfoeditSubBirth.setText(mUserEntity.birthdate);
        }
        if (!StringUtils.isEmpty(mUserEntity.hometown)) {
            tvInfoeditSubHometown.setText(mUserEntity.hometown);
        }
        if (!StringUtils.isEmpty(mUserEntity.currentCity)) {
            tvInfoeditSubCurrentcity.setText(mUserEntity.currentCity);
        }
        if (!StringUtils.isEmpty(mUserEntity.industry)) {
            tvInfoeditSubIndustry.setText(mUserEntity.industry);
        }
        editInfoeditSubNick.addTextChangedListener(this);
    }


    /**
     * Copies the configured industry list into IndustryBean objects for the picker. It then
     * builds, for each industry at index i, a string list of its sub-items at index i. The config,
     * its industryList and each entry's list must be non-null, or this throws during onCreate.
     */
    private void initIndustryData() {
        ArrayList<IndustryEntity> optionsIndustryItem = ConfigUtil.getInstance().getConfig().industryList;
        optionsIndustryItems = new ArrayList<IndustryBean>();
        for (int i = 0; i < optionsIndustryItem.size(); i++) {
            IndustryBean industryBean = new IndustryBean();
            industryBean.id = optionsIndustryItem.get(i).id;
            industryBean.list = optionsIndustryItem.get(i).list;
            industryBean.name = optionsIndustryItem.get(i).name;
            optionsIndustryItems.add(industryBean);
        }
        for (int i = 0; i < optionsIndustryItems.size(); i++) {
            ArrayList<String> Province_AreaList = new ArrayList<>();
            for (int c = 0; c < optionsIndustryItems.get(i).list.size(); c++) {
                String AreaName = optionsIndustryItems.get(i).list.get(c);
                Province_AreaList.add(AreaName);
            }
            options2IndustryItems.add(Province_AreaList);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Reads the whole field rather than the Editable. It trims surrounding spaces and keeps at
     * most the first 8 characters, so typing " abcdefghij " stores "abcdefgh". The field itself
     * still shows everything typed. Clearing the field stores an empty nickname, which later
     * blocks leaving the screen.
     */
    @Override
    public void afterTextChanged(Editable s) {

        String myResult = editInfoeditSubNick.getText().toString().trim();//去掉前后的空格
        int length = myResult.length();
        if (length > 8) myResult = myResult.substring(0, 8);//最多8个字
        mUserEntity.nickname = myResult;
    }

    /**
     * Handles the form rows first, then the video controls. Every click, matched or not, is
     * finally passed on to the base class.
     */
    @Override
    public void onClick(View v) {
        if (v == llInfoeditSubHometown) {
            // Taps before the background parse has finished are dropped silently, because the city
            // lists may still be empty or only partly filled.
            if (isLoaded)
                ShowPickerView(CITYTYPE_HOMETOWN);    //设置选项

        } else if (v == llInfoeditSubCurrentcity) {
            if (isLoaded)
                ShowPickerView(CITYTYPE_CURREN);    //设置选项

        } else if (v == llInfoeditSubIndustry) {
            // A new industry picker is built on every tap. The industry lists are already filled
            // in onCreate, so no loaded check is needed.
            initOptionPicker();
        } else if (v == llInfoeditSubBirth) {
            pvTime.show(tvInfoeditSubBirth); //弹出时间选择器，传递参数过去，回调的时候则可以绑定此视图。
        } else if (v == imgVideoClose || v == relatVideoClose) {
            // Closing tears the video down fully: the service connection is left and the service
            // stopped, then the frame is emptied and the panel hidden.
            videoHandleService.onLeave();
            stopService(new Intent(this, VideoHandleService.class));
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);
        } else if (v == frameVideo) {
            relatVideo.setVisibility(View.GONE);
            Intent intent;
            // The full flag decides whether a tap reopens the full-screen or the small chat
            // screen. The panel is hidden here, and onResume shows it again if the video is still
            // running.
            if (MySelfInfo.getInstance().getFull()) {
                intent = new Intent(this, FullVideoChatActivity.class);
            } else {
                intent = new Intent(this, SmallVideoChatActivity.class);
            }
            startActivity(intent);
        } else if (v == btnStop) {
            // Flips the shared video flag, sets the icon to match (play when the flag is true,
            // pause when false), then pushes the new flag to the service. onResume uses the same
            // icon mapping.
            if (MySelfInfo.getInstance().isVideoed()) {
                MySelfInfo.getInstance().setVideoed(false);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
            } else {
                MySelfInfo.getInstance().setVideoed(true);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
            }
            videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());

        } else if (v == btnMuted) {

            // A true flag means muted and shows the closed-voice icon. The flag is flipped first
            // and then sent to the service.
            if (MySelfInfo.getInstance().isMuted()) {// true是静音
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
                MySelfInfo.getInstance().setMuted(false);
            } else {
                MySelfInfo.getInstance().setMuted(true);
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
            }
            videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        }
        super.onClick(v);
    }

    @Override
    public void onUploadFileSuccess(String url) {

    }

    @Override
    public void onUploadFileFailed(Throwable e) {

    }

    @Override
    public void onUploadFileProgress(File file, long readedSize, long totalSize) {

    }

    @Override
    public void onGetConfigSuccess(ConfigEntity configEntity) {

    }

    @Override
    public void onGetConfigFailed(Throwable throwable) {

    }


    /**
     * Message codes for mHandler. MSG_LOAD_FAILED has no case of its own and lands in the default
     * branch.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    private Thread thread;
    /**
     * Written only on the main thread by the handler. It stays false until initJsonData has
     * finished filling all three city lists.
     */
    private boolean isLoaded = false;
    /**
     * Created as a field while the activity is built, so it uses the main thread's looper.
     * Messages sent from the background parse thread are therefore handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // The null check keeps a repeated MSG_LOAD_DATA from starting a second parse
                    // that would append duplicates to the city lists.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();   //初始化数据
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Runs on the background thread. It reads province.json from assets, turns it into PCBean
     * entries, and fills options2Items and options3Items one province at a time. Only after the
     * last province does it post MSG_LOAD_SUCCESS.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<PCBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Parses the text as a JSON array and converts each element to a PCBean with Gson. On any
     * exception it returns whatever was parsed before the error and posts MSG_LOAD_FAILED.
     */
    public ArrayList<PCBean> parseData(String result) {//Gson 解析
        ArrayList<PCBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                PCBean entity = gson.fromJson(data.optJSONObject(i).toString(), PCBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Builds a two-level province/city picker on every call. Its callback joins the province name
     * and the chosen city with "-", for example province "A" and city "B" give "A-B". The result
     * goes into hometown or currentCity, depending on CITYTYPE.
     */
    private void ShowPickerView(final int CITYTYPE) {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText() + "-" + options2Items.get(options1).get(options2);
                if (CITYTYPE_HOMETOWN == CITYTYPE) {
                    tvInfoeditSubHometown.setText(options1Items.get(options1).getPickerViewText() + "-" + options2Items.get(options1).get(options2));
                    mUserEntity.hometown = tx;
                } else if (CITYTYPE_CURREN == CITYTYPE) {
                    mUserEntity.currentCity = tx;
                    tvInfoeditSubCurrentcity.setText(options1Items.get(options1).getPickerViewText() + "-" + options2Items.get(options1).get(options2));
                }
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // Only two levels are passed, so options3 in the callback is unused, and areas never reach
        // the stored text.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }


    /**
     * Two-level industry picker, starting at the first industry and its first sub-item. The choice
     * is stored as "industry-subitem".
     */
    private void initOptionPicker() {// 条件选择器初始化

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String s = optionsIndustryItems.get(options1).getPickerViewText() + options2IndustryItems.get(options1).get(options2);
                mUserEntity.industry = optionsIndustryItems.get(options1).getPickerViewText() + "-" + options2IndustryItems.get(options1).get(options2);
                tvInfoeditSubIndustry.setText(optionsIndustryItems.get(options1).getPickerViewText() + "-" + options2IndustryItems.get(options1).get(options2));
            }
        })

                .setTitleText("职业选择")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 0)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.BLUE)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        // Both lists must share indexes. options2IndustryItems.get(options1) must be the sub-list
        // of the industry at options1.
        pvOptions.setPicker(optionsIndustryItems, options2IndustryItems);//二级选择器
        pvOptions.show();
    }


    /**
     * Delivered on the main thread. When the other video user goes offline, the panel is torn down
     * as in the close button, but only when neither the half nor the full flag is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SWEntity event) {
        String eventBusTag = event.state;
        if ("VIDEO_CONNENT_USER_OFFLINE".equals(eventBusTag) && !MySelfInfo.getInstance().getHalf() && !MySelfInfo.getInstance().getFull()) {
            finishVideoChat();
            videoHandleService.onLeave();
            stopService(new Intent(this, VideoHandleService.class));
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Leaving is blocked with a toast while the nickname is empty. Otherwise the edited entity
     * replaces the extra under the same key, and the launching intent goes back as the RESULT_OK
     * data.
     */
    @Override
    public void onBackPressed() {
        if (StringUtils.isEmpty(mUserEntity.nickname)) {
            showToast("昵称不能为空");
        } else {
            Intent intent = getIntent();
            intent.putExtra("INTENT_EXTRA_KEY_USERINFO", mUserEntity);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Creates the reusable birth-date picker. It opens on today and is limited to a range that
     * ends 18 years before the current year.
     */
    private void initTimePicker() {
        //时间选择器 ，自定义偏移量，包含自定义样式
        Calendar selectedDate = Calendar.getInstance();//系统当前时间

        Calendar startDate = Calendar.getInstance();

         /*@设置最小时间为1970年1月23日 @设置最大时间为当前年份往前推18年的12月28日*/


        startDate.set(1970, 0, 23);
        //这里可以自由计算范围
        Date date = new Date();
        // The latest year comes from the system clock when the picker is built. If "%tY" gives
        // year N, the last selectable day is December 28 of N-18. Calendar months start at 0, so
        // 11 means December.
        String year = String.format("%tY", date);
        int y = Integer.parseInt(year);
        y = y - 18;

        Calendar endDate = Calendar.getInstance();
        endDate.set(y, 11, 28);

        //时间选择器 ，自定义偏移量，包含自定义样式
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            // v is the view passed to pvTime.show, here always tvInfoeditSubBirth, so the cast is
            // to that label. One pick updates the birth date, constellation and age together.
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView TV = (TextView) v;
                // 传递过来的v 判断是谁
                TV.setText(getTime(date));
                mUserEntity.birthdate = getTime(date);

                String datetime = getTime(date);
                String[] split = datetime.split("-");

                // Gets the constellation from the "yyyy-MM-dd" string produced by getTime.
                String newconstellation = ConstellationUtil.calculateConstellation(datetime);
                mUserEntity.constellation = newconstellation;
                Calendar calendar = Calendar.getInstance();    //单独获取年月日
                int YY = calendar.get(Calendar.YEAR);            //年
                // split[0] is the year, because getTime's pattern puts the year first. The age is
                // current year minus birth year with month and day ignored, so anyone whose
                // birthday is still to come this year counts one year older.
                int newage = YY - Integer.parseInt(split[0]);
                mUserEntity.age = newage;
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("", "", "", "", "", "")//设置空字符串以隐藏单位提示   hide label
                .isCenterLabel(false) //是否显示为对齐样式
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    /**
     * Gives the "yyyy-MM-dd" form stored in birthdate and parsed by the constellation and age
     * code. A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
