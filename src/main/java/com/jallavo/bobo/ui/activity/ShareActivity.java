/*
 * Shows a grid of four share targets and sends a push message's content to the chosen one through
 * the Umeng share API. onCreate reads the message and a share type from the launching Intent and
 * binds the views. setupView then fills the grid and builds all three media objects up front, so a
 * tap only picks which object to send and where. The share type selects image (1), video (2) or
 * web link (any other value), and the grid position selects the platform. A successful share
 * closes the page, while an error or cancel only shows a toast and leaves the grid open so another
 * platform can be tried.
 */
package com.jallavo.bobo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.ShareAdapter;
import com.jallavo.bobo.bean.ShareBean;
import com.jallavo.bobo.ui.view.ToastUtils;
import com.jallavo.boboapi.pojo.PushMessage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方分享
 */
public class ShareActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {


    public final String TAG = getClass().getName();

    @Bind(R.id.gv_share)
    GridView gvShare;
    @Bind(R.id.btn_share_cancle)
    Button btnShareCancle;
    ShareAdapter mShareAdapter;
    PushMessage mPushMessage;
    /**
     * Picks the media sent on a tap: 1 sends imageurl, 2 sends video, and any other value sends
     * web, including the default 0 when the extra is absent.
     */
    private int shareType;
    /**
     * All three media objects are built by initMedia from the same push message during onCreate,
     * before any tap can reach onItemClick.
     */
    private UMWeb web;
    private UMImage imageurl;
    private UMVideo video;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_share);
        Intent intent = getIntent();
        // The push message must be present, because initMedia reads its data field to build every
        // media object.
        mPushMessage = (PushMessage) intent.getExtras().getSerializable("INTENT_EXTRA_KEY_PUSHMESSAGE");
        shareType = intent.getIntExtra("INTENT_EXTRA_KEY_SHARE_TYPE", 0);
        // Binding already fills gvShare and btnShareCancle through the generated binder, and
        // setupView looks them up again by the same ids.
        ButterKnife.bind(this);
        setupView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbind nulls both view fields, so nothing may use them after this point.
        ButterKnife.unbind(this);
    }


    private void setupView() {
        gvShare = ((GridView) this.findViewById(R.id.gv_share));
        gvShare.setOnItemClickListener(this);
        btnShareCancle = ((Button) this.findViewById(R.id.btn_share_cancle));
        // initGridView also runs initMedia, so the media objects exist before any grid tap can be
        // handled.
        initGridView();
        bindData();
    }


    private void initGridView() {
        // The list order fixes what each position means in onItemClick: 0 is WEIXIN, 1
        // WEIXIN_CIRCLE, 2 SINA and 3 QQ. Reordering these entries must be matched there.
        List<ShareBean> list = new ArrayList<>();
        list.add((new ShareBean("微信好友", R.mipmap.abn_icon_wechat)));
        list.add((new ShareBean("朋友圈", R.mipmap.abn_icon_friendcircle)));
        list.add((new ShareBean("微博", R.mipmap.abn_icon_weibo)));
        list.add((new ShareBean("QQ好友", R.mipmap.abn_icon_qq)));
        mShareAdapter = new ShareAdapter(this, list);
        gvShare.setAdapter(mShareAdapter);
        initMedia();
    }


    private void bindData() {
        btnShareCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button registers this listener, so this is the one click that closes the
        // page here.
        if (v == btnShareCancle) {
            finish();
        }
    }

    /**
     * For positions 0, 1 and 3 it first checks that the matching client app is installed and shows
     * a toast if not. It then builds a fresh ShareAction for that platform with the media chosen
     * by shareType; for example, position 3 with shareType 2 sends video to QQ. Any position
     * outside 0 to 3 does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //微信
        if (position == 0) {
            if (DeviceUtils.isWeixinAvilible(ShareActivity.this)) {
                if (shareType == 1) {
                    new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(imageurl)
                            .setCallback(umShareListener).share();
                } else if (shareType == 2) {
                    new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(video)
                            .setCallback(umShareListener).share();
                } else {
                    new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(umShareListener).share();
                }
            } else {
                ToastUtils.l(this, "您未安装微信,请安装后再试!");
            }
        } else if (position == 1) {
            // Unlike position 0, the image and web shares here also attach the push message title
            // as text, while the video share does not.
            if (DeviceUtils.isWeixinAvilible(ShareActivity.this)) {
                if (shareType == 1) {
                    new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(imageurl).withText(mPushMessage.data.title)
                            .setCallback(umShareListener).share();
                } else if (shareType == 2) {
                    new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(video)
                            .setCallback(umShareListener).share();
                } else {
                    new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web).withText(mPushMessage.data.title)
                            .setCallback(umShareListener).share();
                }

            } else {
                ToastUtils.l(this, "您未安装微信,请安装后再试!");
            }
        } else if (position == 2) {
            // This platform is sent without any client install check.
            if (shareType == 1) {
                new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(imageurl)
                        .setCallback(umShareListener).share();
            }else if (shareType == 2){
                new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(video)
                        .setCallback(umShareListener).share();
            } else {
                new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
            }
        } else if (position == 3) {
            if (DeviceUtils.isQQClientAvailable(ShareActivity.this)) {
                if (shareType == 1) {
                    new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(imageurl)
                            .setCallback(umShareListener).share();
                }else if (shareType == 2){
                    new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(video)
                            .setCallback(umShareListener).share();
                } else {
                    new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(web)
                            .setCallback(umShareListener).share();
                }
            } else {
                ToastUtils.l(this, "您未安装QQ,请安装后再试!");
            }
        }
    }

    /**
     * One listener serves every ShareAction started on this page and receives the outcome for the
     * platform that was used.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Success is the only outcome that finishes the page.
            Log.d("plat", "platform" + platform);
            Toast.makeText(ShareActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable is logged only when one is supplied.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    private void initMedia(){
        // All three objects share the same url: the image treats it as a network image, and the
        // video and web objects use it as their link. Each uses the launcher icon as its
        // thumbnail.
        imageurl = new UMImage(this, mPushMessage.data.url);//网络图片
        imageurl.setThumb(new UMImage(this, R.mipmap.ic_launcher));
        imageurl.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩

        video = new UMVideo(mPushMessage.data.url);
        video.setThumb(new UMImage(this, R.mipmap.ic_launcher));
        video.setTitle(mPushMessage.data.title);
        video.setDescription(mPushMessage.data.message);

        web = new UMWeb(mPushMessage.data.url);
        web.setTitle(mPushMessage.data.title);
        web.setThumb(new UMImage(this, R.mipmap.ic_launcher));
        web.setDescription(mPushMessage.data.message);
    }

}
