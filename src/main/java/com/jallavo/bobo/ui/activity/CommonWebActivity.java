/*
 * Shows a web page in a WebView, inside a screen that also hosts a floating video-chat window and
 * listens for push and payment broadcasts. onCreate reads the start URL from the intent, lets
 * setupView wire the video controls, toolbar and WebView clients, then loads the page and
 * registers a local receiver that onDestroy unregisters. The WebView callbacks keep
 * mCanStopLoading and mCurrentUrl current for onBackPressed and the menu. Video flags live in the
 * MySelfInfo singleton; onResume and onClick read or toggle them and pass them to the
 * VideoHandleService instance.
 */
package com.jallavo.bobo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.presenter.CommonPayPresenter;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.ui.view.EmptyView;
import com.jallavo.bobo.ui.view.ToastUtils;
import com.jallavo.bobo.util.AliulianAndroidJSInterface;
import com.jallavo.bobo.util.DialogUtil;
import com.jallavo.boboapi.pojo.CouponEntity;
import com.jallavo.boboapi.pojo.OrderResultEntitiy;
import com.jallavo.boboapi.pojo.PayOrderInfo;
import com.jallavo.boboapi.pojo.PayResultEntity;
import com.jallavo.boboapi.pojo.PushMessage;
import com.jallavo.boboapi.utils.MySelfInfo;

import fatalsignal.util.Log;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonWebActivity extends ActivityBase implements CommonPayPresenter.CommonPayInteraction {

    /**
     * getClass() is used, so a subclass logs under its own simple name.
     */
    public final String TAG=getClass().getSimpleName();
    /**
     * Starts the screen itself with the URL stored under the extra key that onCreate and
     * onNewIntent read back. The returned intent has already been used and is only for reference.
     */
    public static android.content.Intent launchIntent(Context context, String url){
        android.content.Intent intent = new android.content.Intent(context,CommonWebActivity.class);
        intent.putExtra("WEBURL_WEBACTIVITY_EXTRA",url);
        context.startActivity(intent);
        return intent;
    }

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    /**
     * Not bound by annotation: setupView looks it up by id, and it is shown only when a push
     * message with one of two titles arrives.
     */
    TextView tv_toolbar_right;

    @Bind(R.id.webview_common_activity)
    WebView mWebviewCommonActivity;
    @Bind(R.id.emptyview_commonweb)
    EmptyView mEmptyviewCommonweb;
    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mRotateHeaderListViewFrame;

    /**
     * mUrl is the URL the screen was opened with, and shouldOverrideUrlLoading compares hosts
     * against it. mCurrentUrl is the page last reported finished and is what the open-in-browser
     * item hands out.
     */
    protected String mUrl;
    protected String mCurrentUrl;
    /**
     * True between onPageStarted and onPageFinished, so the back key first stops a load in
     * progress before it steps back in history.
     */
    protected boolean mCanStopLoading = false;

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Close finishes the screen. The refresh item fails the second test, so it is reported as
     * consumed with no further action. Open-in-browser returns early only when mCurrentUrl is set
     * and the view intent starts; a null URL or a failed start falls through to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        if (item.getItemId() == R.id.abn_yueai_menuItem_close) {
            finish();
        } else if (item.getItemId() != R.id.abn_yueai_menuItem_refresh) {
            if (item.getItemId() == R.id.abn_yueai_menuItem_openBrownser && mCurrentUrl != null) {
                try {
                    Uri uri = Uri.parse(mCurrentUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return consumed;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }


    protected AliulianAndroidJSInterface aliulianAndroidJSInterface;
    private RelativeLayout relatVideo , relatVideoClose;
    private VideoHandleService videoHandleService;
    private FrameLayout frameVideo;

    private Button btnStop, btnMuted;
    private ImageView imgVideoClose;
    private PushMessage mesage;

    private CommonPayPresenter mCommonPayPresenter;
    private LocalBroadcastManager localBroadcastManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_common_web);
        ButterKnife.bind(this);
        if(getIntent()!=null){
            mUrl = getIntent().getStringExtra("WEBURL_WEBACTIVITY_EXTRA");
            mCurrentUrl = mUrl;
        }


        // The service object is created directly, not bound, and is used as a helper for the video
        // frame, mute and video calls.
        videoHandleService=new VideoHandleService();
        // setupView must run before loadUrl, because it installs the JavaScript interface and the
        // WebView clients that handle the first page.
        setupView(savedInstanceState);
        setupToolbar(mToolbar, mTvToolbarTitle, true);
        // No page has loaded yet, so this title is only a starting value; onPageFinished sets the
        // title again once the page is done.
        mTvToolbarTitle.setText(mWebviewCommonActivity.getTitle());
        Log.e(TAG,"======mWebviewCommonActivity==" + mWebviewCommonActivity.getTitle() + "=======murl" + mUrl);
        requireTransStatusBar();
        mWebviewCommonActivity.loadUrl(mUrl);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        mCommonPayPresenter = new CommonPayPresenter(this,this);
        mCommonPayPresenter.onCreate();
        mMyBroadCastReceiver=new MyBroadCastReceiver();

        // One receiver handles both the push-message and the pay-success actions; which branch
        // runs is decided by the action in MyBroadCastReceiver.
        IntentFilter filter = new IntentFilter("LocalBroadIntentAction_notifiyPushmessage");
        filter.addAction("LocalBroadIntentAction_PaySuccess");
        localBroadcastManager.registerReceiver(mMyBroadCastReceiver, filter);
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        // The new extra replaces mUrl, so later host checks in shouldOverrideUrlLoading compare
        // against the newly opened page.
        if(intent!=null){
            mUrl = intent.getStringExtra("WEBURL_WEBACTIVITY_EXTRA");
            mWebviewCommonActivity.loadUrl(mUrl);
        }
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        relatVideoClose=(RelativeLayout)findViewById(R.id.main_video_relative_close);
        relatVideo = (RelativeLayout) findViewById(R.id.main_video_relative);
        imgVideoClose = (ImageView) findViewById(R.id.main_video_img_close);
        frameVideo = (FrameLayout) findViewById(R.id.main_video);
        btnStop = (Button) findViewById(R.id.local_btn_stop);
        btnMuted = (Button) findViewById(R.id.local_btn_muted);

        // All five video controls and the right toolbar text share this activity as listener, and
        // onClick tells them apart by identity.
        btnMuted.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        imgVideoClose.setOnClickListener(this);
        frameVideo.setOnClickListener(this);
        relatVideoClose.setOnClickListener(this);

        // These lookups assign the same views that ButterKnife.bind already set in onCreate, so
        // the fields hold identical references either way.
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        mTvToolbarTitle = (TextView)findViewById(R.id.tv_toolbar_title);
        mWebviewCommonActivity = (WebView)findViewById(R.id.webview_common_activity);

        tv_toolbar_right = (TextView)findViewById(R.id.tv_toolbar_right);
        tv_toolbar_right.setOnClickListener(this);
        mEmptyviewCommonweb = (EmptyView)findViewById(R.id.emptyview_commonweb);
        mRotateHeaderListViewFrame = (PtrClassicFrameLayout)findViewById(R.id.rotate_header_list_view_frame);

        // pull-to-refresh is disabled
        mRotateHeaderListViewFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false means a pull gesture never starts a refresh, so onRefreshBegin
                // is never reached.
                return false;

            }
        });

        aliulianAndroidJSInterface=new AliulianAndroidJSInterface(this);
        mWebviewCommonActivity=(WebView)findViewById(R.id.webview_common_activity);
        // Page scripts reach the interface object under this global name, and JavaScript is
        // enabled a few lines below.
        mWebviewCommonActivity.addJavascriptInterface(aliulianAndroidJSInterface, "aliulianAndroidJSInterface");
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed content was only configurable from API 21; with NEVER_ALLOW, an https page may
            // not load http sub-resources.
            this.mWebviewCommonActivity.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        this.mWebviewCommonActivity.getSettings().setDomStorageEnabled(true);
        this.mWebviewCommonActivity.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.mWebviewCommonActivity.getSettings().setBuiltInZoomControls(false);
        this.mWebviewCommonActivity.getSettings().setJavaScriptEnabled(true);
        this.mWebviewCommonActivity.getSettings().setUseWideViewPort(true);
        this.mWebviewCommonActivity.requestFocus();

        mWebviewCommonActivity.setWebViewClient(new WebViewClient(){
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Log.d("shouldInterceptRequest",request.toString());
                // Returning the default response (null) lets the WebView fetch every request
                // itself; this override only logs.
                return super.shouldInterceptRequest(view, request);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d("onReceivedSslError",error.toString());
                // The default handling cancels the load, so a page with a certificate error is not
                // shown after this is logged.
                super.onReceivedSslError(view, handler, error);
            }
            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                Log.d("onReceivedClientCertRequest",request.toString());
                super.onReceivedClientCertRequest(view, request);
            }

            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Only the site this screen was opened with gets the page interface. A link to
                // another site opens in the browser.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Loading the URL here and returning true keeps same-host navigation inside this
                // WebView, adding it to the history used by onBackPressed.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mEmptyviewCommonweb.startLoading();
                // Paired with onPageFinished, which clears the flag; onBackPressed clears it too
                // after it stops a load.
                mCanStopLoading = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mCanStopLoading = false;
                mRotateHeaderListViewFrame.refreshComplete();
                // Read from the view after redirects, so the open-in-browser item gets the address
                // actually shown.
                mCurrentUrl = view.getUrl();
                mEmptyviewCommonweb.loadingComplete();
                setTitle(mWebviewCommonActivity.getTitle());
                // The back indicator is set once the WebView has history, but nothing here sets
                // the icon back when the history is gone.
                if (mWebviewCommonActivity.canGoBack()) {
                    getSupportActionBar().setHomeAsUpIndicator(R.mipmap.abn_bobo_ic_back);
                }
            }

        });

        mWebviewCommonActivity.setWebChromeClient(new WebChromeClient(){
            // Returning true tells the WebView the alert is handled here, and the page's script
            // waits until the JsResult is confirmed or cancelled.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog dlg = new AlertDialog.Builder(CommonWebActivity.this).create();
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only a positive button is added below, so in practice the alert is
                        // always confirmed; the negative branch is reached only if such a button
                        // is added.
                        if (which == AlertDialog.BUTTON_NEGATIVE) {
                            result.cancel();
                        }
                        if (which == AlertDialog.BUTTON_POSITIVE) {
                            result.confirm();
                        }
                    }
                };
                dlg.setButton(AlertDialog.BUTTON_POSITIVE, "确定", listener);
                dlg.setMessage(message);
                // The dialog cannot be dismissed by back or outside touch, so the button is the
                // only way to release the waiting JsResult.
                dlg.setCancelable(false);
                DialogUtil.showExistingDialog(CommonWebActivity.this, dlg);
                return true;

            }
        });

        mWebviewCommonActivity.setDownloadListener(new DownloadListener() {


            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onCreateOrderFailed(Throwable e) {

    }

    @Override
    public void onCreateOrderSuccess(PayOrderInfo orderInfo, String payType) {

    }

    @Override
    public void onQueryResultSuccess(PayResultEntity payResultEntity, String payType) {

    }

    @Override
    public void onQueryResultFailed(Throwable e) {

    }

    @Override
    public void onOrderResultSuccess(OrderResultEntitiy orderResultEntitiy) {

    }

    @Override
    public void onOrderResultFailed(Throwable e) {

    }

    @Override
    public void onPayFailed(String msg) {

    }

    @Override
    public void onQueryPayResult(PayOrderInfo orderInfo, String payType, boolean canCancel) {

    }

    @Override
    public void onCancelQueryPayResult() {

    }

    @Override
    public void onMaybePaySuccess(PayOrderInfo orderInfo, String payType) {

    }

    @Override
    public void getCanuseCouponListSuccess(CouponEntity couponEntity) {

    }

    @Override
    public void getCanuseCouponListFailed(Throwable e) {

    }

    @Override
    public void onBackPressed() {
        // Back first stops a page still loading, then steps back in WebView history, and only then
        // leaves the screen.
        if (mCanStopLoading) {
            mWebviewCommonActivity.stopLoading();
            mCanStopLoading = false;
        } else if (mWebviewCommonActivity.canGoBack()) {
            mWebviewCommonActivity.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        Log.e(TAG,"======"+MySelfInfo.getInstance().getVideo()+"===="+VideoHandleService.running+
                "==="+ MySelfInfo.getInstance().getFull()+
                "====="+ MySelfInfo.getInstance().getHalf());
        // The small overlay appears only when video is flagged on, the service reports it is
        // running, and neither full nor half mode is active; otherwise the overlay is hidden.
        if ((MySelfInfo.getInstance().getVideo())&&VideoHandleService.running&&!MySelfInfo.getInstance().getFull()&&!MySelfInfo.getInstance().getHalf()) {
            relatVideo.setVisibility(View.VISIBLE);
            videoHandleService.onTwoVideoFrame(frameVideo);

        } else {
            relatVideo.setVisibility(View.GONE);
        }

        // The button icon and the service are both brought into line with the stored mute flag,
        // since the flag may have changed while this screen was in the background.
        if (MySelfInfo.getInstance().isMuted()) {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
        } else {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
        }
        videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        // A true videoed flag shows the play icon and a false one the pause icon, the same mapping
        // onClick uses when toggling.
        if (MySelfInfo.getInstance().isVideoed()) {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
        } else {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
        }
        videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());


        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    class webviewClick implements AliulianAndroidJSInterface.wvClientClickListener{

        @Override
        public void wvHasClickEnvent() {
            Log.e("======webview被点击了");

        }
    }
    MyBroadCastReceiver mMyBroadCastReceiver;
    @Override
    protected void onDestroy() {

        // Matches the registration in onCreate, so the receiver does not outlive the activity.
        localBroadcastManager.unregisterReceiver(mMyBroadCastReceiver);
        mWebviewCommonActivity.stopLoading();
        super.onDestroy();
    }

    @Override
    public void onClick(View view){
        if(view==tv_toolbar_right){
            if(mesage!=null&&mesage.data!=null){
                // Opens this screen again with the URL of the last push message; nothing happens
                // until a message with data has arrived.
                launchIntent(this,mesage.data.url);
            }
        } else if (view == frameVideo) {
            // The overlay is hidden before opening the chat screen, and the full flag decides
            // whether the full or the small chat activity is opened.
            relatVideo.setVisibility(View.GONE);
            Intent intent;
            if(MySelfInfo.getInstance().getFull()){
                intent=new Intent(this,FullVideoChatActivity.class);
                
            }else{
                intent=new Intent(this,SmallVideoChatActivity.class);
            }
            startActivity(intent);
        }else if (view==btnStop){
            // Flips the stored flag, updates the icon to match, then passes the new value to the
            // service, the same sequence onResume applies.
            if(MySelfInfo.getInstance().isVideoed()){
                MySelfInfo.getInstance().setVideoed(false);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
            }else{
                MySelfInfo.getInstance().setVideoed(true);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
            }
            videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        }
        else if (view==btnMuted){
            if(MySelfInfo.getInstance().isMuted()){
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
                MySelfInfo.getInstance().setMuted(false);
            }else{
                MySelfInfo.getInstance().setMuted(true);
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
            }
            videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        }
        else if (view==imgVideoClose||view==relatVideoClose){
            // Closing ends the chat in the service, stops the service, and removes the video views
            // from the frame so a later onResume starts with an empty frame.
            videoHandleService.onLeave();
            stopService(new Intent(CommonWebActivity.this, VideoHandleService.class));
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);
        }
        // Called for every click, including the ones handled above, so base-class handling always
        // runs as well.
        super.onClick(view);
    }



    /**
     * EventBus delivers on the main thread, so the views can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SWEntity o) {
        if ("VIDEO_CONNENT_USER_OFFLINE".equals(o.state)) {
            // The teardown runs only when neither half nor full mode is active; otherwise this
            // screen leaves the chat as it is.
            if(!MySelfInfo.getInstance().getHalf()&&!MySelfInfo.getInstance().getFull()){
                finishVideoChat();
                videoHandleService.onLeave();
                stopService(new Intent(this, VideoHandleService.class));
                frameVideo.removeAllViews();
                relatVideo.setVisibility(View.GONE);
            }
        }

    }

    class MyBroadCastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context,  Intent intent) {
            if("LocalBroadIntentAction_notifiyPushmessage".equals(intent.getAction())){
                android.util.Log.e(TAG,"==LocalBroadIntentAction_notifiyPushmessage===收到消息");
                // The stored message is kept for the right toolbar text, whose click in onClick
                // opens its URL.
                mesage=(PushMessage)intent.getSerializableExtra("INTENT_EXTRA_KEY_PUSHMESSAGE");
                // Only these two titles make the right toolbar text visible; any other title
                // leaves it as it was.
                if("明细".equals(mesage.data.title)||"提现".equals(mesage.data.title)){
                    tv_toolbar_right.setVisibility(View.VISIBLE);
                    tv_toolbar_right.setText(mesage.data.title);
                }

                if(mesage.data.message!=null){
                    ToastUtils.s(CommonWebActivity.this,mesage.data.message);
                }
            }else if("LocalBroadIntentAction_PaySuccess".equals(intent.getAction())){
                Log.e(TAG,"=========================支付成功");
                // wait briefly off the UI thread, then let the page reload its list
                es.execute(new Runnable(){

                    @Override
                    public void run() {
                        Log.e(TAG,"======准备传值====");
                        SystemClock.sleep(100);
                        runOnUiThread(new Runnable(){

                            @Override
                            public void run() {
                                Log.e(TAG,"========传值js");
                                // Calls the page's global getList function through a javascript:
                                // URL. It has an effect only if the loaded page defines that
                                // function.
                                mWebviewCommonActivity.loadUrl("javascript:getList()");
                            }
                        });
                    }

                });
            }


        }
    }

    /**
     * A cached pool makes threads as needed and reuses idle ones; each pay-success broadcast
     * submits one short task here.
     */
    ExecutorService es= Executors.newCachedThreadPool();
}
