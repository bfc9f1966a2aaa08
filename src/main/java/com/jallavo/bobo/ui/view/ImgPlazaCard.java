package com.jallavo.bobo.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.activity.SmallVideoChatActivity;
import com.jallavo.bobo.ui.activity.UserDetailActivity;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.pojo.VideoHandleEventEntity;
import com.jallavo.boboapi.pojo.VideoServiceEventEntity;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;
import com.bumptech.glide.Glide;
import com.kogitune.activity_transition.ActivityTransitionLauncher;

import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImgPlazaCard extends FrameLayout implements View.OnClickListener {


    @Bind(R.id.iv_view_imgplaza_state)
    ImageView ivViewImgplazaState;
    @Bind(R.id.iv_view_imgplaza_sex)
    ImageView ivViewImgplazaSex;
    @Bind(R.id.tv_view_imgplaza_nickname)
    TextView tvViewImgplazaNickname;
    @Bind(R.id.btn_view_imgplaza_chat)
    Button btnViewImgplazaChat;
    @Bind(R.id.ll_view_imgplaza_info)
    LinearLayout llViewImgplazaInfo;
    @Bind(R.id.tv_detail_info_distance)
    TextView tvDetailInfoDistance;


    ImageView mIvViewImgplazaImg;


    private View mCardView;
    private UserEntity mUserEntity;

    String clickUid;
    public ImgPlazaCard(Context context) {
        super(context);
        init(null);

    }

    public ImgPlazaCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);

    }

    public ImgPlazaCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(21)
    public ImgPlazaCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            getContext().obtainStyledAttributes(attrs, R.styleable.ImgPlazaCard).recycle();
        }

        //初始化
        mCardView = inflate(getContext(), R.layout.abn_bobo_view_imgplaza_img, this);
        mIvViewImgplazaImg = (ImageView) mCardView.findViewById(R.id.iv_view_imgplaza_img);
        ivViewImgplazaState = (ImageView) mCardView.findViewById(R.id.iv_view_imgplaza_state);
        ivViewImgplazaSex = (ImageView) mCardView.findViewById(R.id.iv_view_imgplaza_sex);
        tvViewImgplazaNickname = (TextView) mCardView.findViewById(R.id.tv_view_imgplaza_nickname);
        btnViewImgplazaChat = (Button) mCardView.findViewById(R.id.btn_view_imgplaza_chat);
        ButterKnife.bind(this);
        mCardView.setOnClickListener(this);
        btnViewImgplazaChat.setOnClickListener(this);

    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        //注销eventbus
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }


    /**
     * 绑定数据
     */
    private void bindData() {
        if (mUserEntity != null) {
            Glide.with(getContext())
                    .load(mUserEntity.portrait)
                    .error(R.mipmap.abn_tiki_ic_default_avatar)
                    .placeholder(R.mipmap.abn_tiki_ic_default_avatar)
                    .into(mIvViewImgplazaImg);
            if(UserEntity.SEX_MALE == mUserEntity.sex){
                Glide.with(getContext())
                        .load(R.mipmap.abn_icon_chat_male)
                        .into(ivViewImgplazaSex);
            }else{
                Glide.with(getContext())
                        .load(R.mipmap.abn_icon_chat_female)
                        .into(ivViewImgplazaSex);
            }

            if("0".equals(mUserEntity.connection)){
                Glide.with(getContext())
                        .load(R.mipmap.abn_icon_home_online)
                        .into(ivViewImgplazaState);
            }else{
                Glide.with(getContext())
                        .load(R.mipmap.abn_icon_home_busy)
                        .into(ivViewImgplazaState);
            }

            if(!StringUtils.isEmpty(mUserEntity.distance)){
              tvDetailInfoDistance.setText(mUserEntity.distance);
            }
            tvViewImgplazaNickname.setText(mUserEntity.nickname);
        }


    }

    public void setUserInfo(UserEntity userInfo) {
        this.mUserEntity = userInfo;
        Log.e("========mUserEntity===setUserInfo" + mUserEntity.toString());

        bindData();
    }


    @Override
    public void onClick(View v) {
        if(v == mCardView){

            // 进入详细信息页
            Intent intent = new Intent(getContext(), UserDetailActivity.class);
            intent.putExtra("INTENT_EXTRA_KEY_UUUID", mUserEntity.id);
            ActivityTransitionLauncher.with((Activity)getContext()).from(mCardView).launch(intent);
        }else if(v == btnViewImgplazaChat){
            if(UserUtil.getSavedDarkRoominfo() != null
                    && "1".equals(UserUtil.getSavedDarkRoominfo().status)){
                // 被禁言了
                ToastUtils.l(getContext(), "您已被禁言");
                return;

            }
            //启动视频聊天
            //当前在视频界面
            if (MySelfInfo.getInstance().getVideo()) {
                if(!VideoHandleService.running || mUserEntity.id.equals(MySelfInfo.getInstance().getUid())){
                    MySelfInfo.getInstance().setUid(mUserEntity.id);
                    Intent intent = new Intent(getContext(), VideoHandleService.class);
                    getContext().startService(intent);

                    es.execute(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(100);
                            handler.sendEmptyMessage(1);
                        }
                    });
                    return;
                }
                clickUid = mUserEntity.id;
                EventBus.getDefault().post(new VideoServiceEventEntity(3, clickUid));
            }else{
                MySelfInfo.getInstance().setUid(mUserEntity.id);
                Intent intent = new Intent(getContext(), VideoHandleService.class);
                getContext().startService(intent);

                es.execute(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(100);
                        handler.sendEmptyMessage(1);
                    }
                });
            }

        }
    }


    ExecutorService es = Executors.newCachedThreadPool();
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Intent intent = new Intent(getContext(), SmallVideoChatActivity.class);
                    ActivityTransitionLauncher.with((Activity)ImgPlazaCard.this.getContext()).from(ImgPlazaCard.this.mCardView).launch(intent);

                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(VideoHandleEventEntity event) {
        if ("VIDEO_HANDLE_HANG_UP".equals(event.type)) {
        }
    }
}
