/*
 * Shows a grid of four share targets for a push message and passes the message to the social-share
 * SDK on the chosen platform. newInstance puts the message and a share type into the arguments.
 * onCreateView binds the layout, wires the listeners and reads the arguments, then builds the grid
 * and the image, video and web payloads. A grid tap picks the platform by position and the payload
 * by share type. One listener shows a toast for each outcome, and back or outside touches cannot
 * cancel the dialog.
 */
package com.jallavo.bobo.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class ShareDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Built in initGridView from four ShareBean entries. Their order fixes the positions that
     * onItemClick switches on.
     */
    ShareAdapter mShareAdapter;

    @Bind(R.id.btn_share_cancle)
    Button btnShareCancle;
    @Bind(R.id.gv_share)
    GridView gvShare;

    private View mContentView;

    PushMessage mPushMessage;
    /**
     * Built once in initMedia from the message. onItemClick picks one of the three by shareType.
     */
    private UMImage imageurl;
    private UMVideo video;
    private UMWeb web;
    /**
     * 1 selects the image payload, 2 the video payload, and any other value the web-page payload.
     */
    private int shareType;
    /**
     * Held per instance because an Activity cannot go into a Bundle. Set by newInstance and again
     * by onAttach whenever the fragment is attached to an activity.
     */
    Activity mActivity;


    /**
     * The two keys here must match the ones bindData reads back.
     */
    public static ShareDialog newInstance(Activity activity,PushMessage pushMessage,int shareType) {

        Bundle args = new Bundle();
        ShareDialog fragment = new ShareDialog();
        fragment.mActivity = activity;

        args.putSerializable("INTENT_EXTRA_KEY_PUSHMESSAGE", pushMessage);
        args.putInt("INTENT_EXTRA_KEY_SHARE_TYPE",shareType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One listener serves every share call. On success it shows a toast naming the platform and
     * closes the dialog. On failure or cancel it only shows a toast and leaves the dialog open.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(mActivity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                // The throwable may be null, so its message is logged only when one is present.
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the list order in initGridView: 0 is WEIXIN, 1 WEIXIN_CIRCLE, 2 SINA
        // and 3 QQ. For example, position 3 with shareType 2 shares the video payload to QQ.
        if (position==0){
            // If WeChat is missing, a toast is shown and the method returns before dismiss, so the
            // dialog stays open.
            if(!DeviceUtils.isWeixinAvilible(mActivity)){
                ToastUtils.l(mActivity,"您未安装微信,请安装后再试!");
                return;
            }

            if (shareType==1){
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(imageurl)
                        .setCallback(umShareListener).share();
            }else if (shareType==2){
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(video)
                        .setCallback(umShareListener).share();
            }else {
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                        .setCallback(umShareListener).share();
            }
        }else if (position==1){
            if(!DeviceUtils.isWeixinAvilible(mActivity)){
                ToastUtils.l(mActivity,"您未安装微信,请安装后再试!");
                return;
            }

            if (shareType==1){
                // For WEIXIN_CIRCLE, the image and web shares also carry the message title as
                // text.
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(imageurl).withText(mPushMessage.data.title)
                        .setCallback(umShareListener).share();
            }else if (shareType==2){
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(video)
                        .setCallback(umShareListener).share();
            }else {
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).withText(mPushMessage.data.title)
                        .setCallback(umShareListener).share();
            }
        }else if (position==2){

            // Unlike the other three targets, this one has no app-installed check.
            if (shareType==1){
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SINA).withMedia(imageurl)
                        .setCallback(umShareListener).share();
            }else if (shareType==2){
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SINA).withMedia(video)
                        .setCallback(umShareListener).share();
            }else {
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SINA).withMedia(web)
                        .setCallback(umShareListener).share();
            }
        }else if (position==3){
            if(!DeviceUtils.isQQClientAvailable(mActivity)){
                ToastUtils.l(mActivity,"您未安装QQ,请安装后再试!");
                return;
            }
            if (shareType==1){
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ).withMedia(imageurl)
                        .setCallback(umShareListener).share();
            }else if(shareType==2){
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ).withMedia(video)
                        .setCallback(umShareListener).share();
            }else {
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                        .setCallback(umShareListener).share();
            }
        }
        // Reached after a share has started, or for any position outside 0 to 3. The dialog closes
        // without waiting for the share result.
        dismiss();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.abn_bobo_dialog_share, container, false);

        ButterKnife.bind(this, mContentView);

        setupView();

        return mContentView;
    }

    private void setupView() {
        gvShare = (GridView) mContentView.findViewById(R.id.gv_share);
        gvShare.setOnItemClickListener(this);

        btnShareCancle = (Button) mContentView.findViewById(R.id.btn_share_cancle);
        btnShareCancle.setOnClickListener(this);


        // Runs after both listeners are set, because bindData goes on to fill the grid.
        bindData();
    }

    private void initGridView() {
        List<ShareBean> list = new ArrayList<ShareBean>();

        ShareBean shareBean1 = new ShareBean("微信好友", R.mipmap.abn_icon_wechat);
        list.add(shareBean1);

        ShareBean shareBean2 = new ShareBean("朋友圈", R.mipmap.abn_icon_friendcircle);
        list.add(shareBean2);

        ShareBean shareBean3 = new ShareBean("微博", R.mipmap.abn_icon_weibo);
        list.add(shareBean3);

        ShareBean shareBean4 = new ShareBean("QQ好友", R.mipmap.abn_icon_qq);
        list.add(shareBean4);

        // mActivity must already be set, by newInstance or onAttach, to serve as the adapter's
        // context.
        mShareAdapter = new ShareAdapter(mActivity, list);
        gvShare.setAdapter(mShareAdapter);


        // initMedia reads mPushMessage, which bindData loads from the arguments before calling
        // initGridView.
        initMedia();
    }

    private void bindData() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyCode == KeyEvent.KEYCODE_HOME) {
                    return true;
                } else {
                    return false;
                }
            }
        });


        // The arguments are expected to be non-null, which holds when the dialog was created
        // through newInstance.
        Bundle args = getArguments();
        this.mPushMessage = (PushMessage) args.getSerializable("INTENT_EXTRA_KEY_PUSHMESSAGE");
        this.shareType= args.getInt("INTENT_EXTRA_KEY_SHARE_TYPE");

        initGridView();

        // Turns off back-key and outside-touch cancellation, so the dialog closes through the
        // cancel button, a grid tap or a successful share.
        setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A colour with alpha 0 replaces the default window background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width is 70% of the screen width, and the height is 350 times the value of
        // getScreenDensity. For a 1080-pixel screen and a value of 3.0, that gives 756 by 1050
        // pixels. This is set in onStart, once the dialog's window exists.
        getDialog().getWindow().setLayout((int) (DeviceUtils.getScreenWidth(getActivity()) * 0.70), (int) (DeviceUtils.getScreenDensity(getActivity()) * 350));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound grid and button when the view is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnShareCancle) {
            dismiss();
        }

    }

    private void initMedia(){
        // All three payloads use the message url, and each gets the launcher icon as its
        // thumbnail. The video and web payloads also take the title and message. mPushMessage and
        // its data must be non-null here.
        imageurl = new UMImage(mActivity, mPushMessage.data.url);
        imageurl.setThumb(new UMImage(mActivity, R.mipmap.ic_launcher));
        imageurl.compressStyle= UMImage.CompressStyle.SCALE ;//大小压缩

        video = new UMVideo(mPushMessage.data.url);
        video.setThumb(new UMImage(mActivity, R.mipmap.ic_launcher));
        video.setTitle(mPushMessage.data.title);
        video.setDescription(mPushMessage.data.message);

        web = new UMWeb(mPushMessage.data.url);
        web.setTitle(mPushMessage.data.title);//标题
        web.setThumb(new UMImage(mActivity, R.mipmap.ic_launcher));  //缩略图
        web.setDescription(mPushMessage.data.message);//描述

    }

}
