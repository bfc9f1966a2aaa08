/*
 * Inflates a gift menu layout into this FrameLayout, shows the user's coin balance, lists gifts in
 * a horizontal RecyclerView, and passes send and buy clicks to a GiftMenuItemClickListener. Every
 * constructor runs initView before initData, because initData uses the views that initView looks
 * up. Picking a gift in the adapter stores it in mGiftEntity. If no non-empty local file is
 * recorded for that gift's gif, it posts a DownLoadEntity on EventBus. setChatType stores the chat
 * type and reruns initData, which rebuilds the adapter with the matching style and backgrounds.
 */
package com.jallavo.bobo.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.GiftRecycleViewAapter;
import com.jallavo.bobo.bean.DownLoadEntity;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.GiftEntity;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.UserUtil;

import fatalsignal.util.StringUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EaseChatGiftMenu extends FrameLayout implements View.OnClickListener{
    public static final int TYPE_VIDEOCHAT=1;
    public static final int TYPE_MSGCHAT=2;
    @Bind(R.id.recycleview_chat_gift_menu)
    RecyclerView mRecycleviwGiftMenu;
    /**
     * Gift list read once from the shared config when the view is created; adapter item positions
     * and the configured selection index both index into it.
     */
    private List<GiftEntity> gifts = ConfigUtil.getInstance().getConfig().gifts;
    LinearLayout ll_gift_send_container,fl_root;
    Button btn_send_gift;
    GiftRecycleViewAapter mGiftRecycleViewAapter;
    RelativeLayout ll_gift_menu_item_container;
    private GiftMenuItemClickListener mGiftMenuItemClickListener;
    private View inflate;
    /**
     * Chat type that picks the adapter style and backgrounds; it starts at 1 (TYPE_VIDEOCHAT), so
     * constructors build the video chat style until setChatType changes it.
     */
    private int mChatType=1;
    TextView tv_buy, tv_own_kubi;


    public EaseChatGiftMenu(Context context) {
        super(context);
        initView(context);
        initData(context);
    }

    public EaseChatGiftMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initData(context);
    }

    public EaseChatGiftMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData(context);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EaseChatGiftMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
        initData(context);
    }

    /**
     * Fills the views from saved user data and current state; it can run more than once, and each
     * run creates a new adapter and sets the click listeners again.
     */
    public void initData(final Context context) {
        UserEntity savedUserInfoNotNull = UserUtil.getSavedUserInfoNotNull();
        tv_own_kubi.setText(savedUserInfoNotNull.coin);
        btn_send_gift.setOnClickListener(this);
        tv_buy.setOnClickListener(this);


        mRecycleviwGiftMenu.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        // Video chat gets adapter type 1 on translucent black backgrounds; any other value,
        // including TYPE_MSGCHAT, gets type 2 on white.
        if (mChatType==TYPE_VIDEOCHAT){
            mGiftRecycleViewAapter=new GiftRecycleViewAapter(mRecycleviwGiftMenu,1);
            fl_root.setBackgroundColor(context.getResources().getColor(R.color.color_common_translucent_black_sixty));
            ll_gift_send_container.setBackgroundColor(context.getResources().getColor(R.color.color_common_translucent_black_sixty));
        }else{
            mGiftRecycleViewAapter=new GiftRecycleViewAapter(mRecycleviwGiftMenu,2);
            fl_root.setBackgroundColor(context.getResources().getColor(R.color.mine_white));
            ll_gift_send_container.setBackgroundColor(context.getResources().getColor(R.color.text_white));
        }
        mGiftRecycleViewAapter.setOnItemSelectedListener(new GiftRecycleViewAapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int itemPosition) {
                if (gifts!=null){

                    //判断一下本地存在没有
                    mGiftEntity =  gifts.get(itemPosition);
                    String giftLocalPath = SqlBriteUtil.getInstance().getUserDb().getgiftLocalPath(mGiftEntity.gif);
                    // A null or empty recorded path means the gif is not cached locally, so a
                    // download request for it is posted.
                    if (giftLocalPath == null || StringUtils.isEmpty(giftLocalPath)) {
                        EventBus.getDefault().post(new DownLoadEntity(mGiftEntity.gif));
                    } else {
                        File file = new File(giftLocalPath);
                        // A recorded file of zero length is deleted and requested again;
                        // File.length also returns 0 for a missing file, so a vanished file is
                        // downloaded again too, while a non-empty file is left as is.
                        if (file.length() <= 0) {
                            new File(giftLocalPath).delete(); //删除本地文件
                            EventBus.getDefault().post(new DownLoadEntity(mGiftEntity.gif));
                        }
                    }
                }
            }
        });
        mRecycleviwGiftMenu.setAdapter(mGiftRecycleViewAapter);
    }
    /**
     * Call after construction to switch between TYPE_VIDEOCHAT and TYPE_MSGCHAT; the context
     * supplies the colors and the layout manager for the rebuilt list.
     */
    public void setChatType(int chatType,Context context){
        mChatType=chatType;
        initData(context);
    }



    /**
     * Inflates the menu layout attached to this view and caches its child views by id; it must run
     * before initData.
     */
    private void initView(Context context) {
        inflate = LayoutInflater.from(getContext()).inflate(R.layout.abn_bobo_view_giftmenu, this, true);
        mRecycleviwGiftMenu= (RecyclerView) findViewById(R.id.recycleview_chat_gift_menu);
        ll_gift_send_container= (LinearLayout) findViewById(R.id.ll_gift_send_container);
        btn_send_gift= (Button) findViewById(R.id.btn_send_gift);
        fl_root= (LinearLayout) findViewById(R.id.fl_root);
        ll_gift_menu_item_container= (RelativeLayout) findViewById(R.id.ll_gift_menu_item_container);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_own_kubi = (TextView) findViewById(R.id.tv_own_kubi);
    }

    /**
     * Gift last picked in the list; it stays null until the user selects one, and onClick then
     * falls back to the config's selected index.
     */
    private GiftEntity mGiftEntity;
    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.btn_send_gift:
               // A saved dark room record with status "1" blocks sending and shows a toast
               // instead.
               boolean selectDarkroom = UserUtil.getSavedDarkRoominfo()!=null&&"1".equals(UserUtil.getSavedDarkRoominfo().status);
               if (selectDarkroom){
                   ToastUtils.s(getContext(),"您已被禁言");
                   return;
               }
               if (mGiftEntity==null){
                   // With no selection, the configured index is used only if the list exists and
                   // the index is below its size; for example, index 3 with 3 gifts returns
                   // without sending.
                   if (gifts==null||ConfigUtil.getInstance().getSelectGift()>=gifts.size()){
                       return;
                   }
                   mGiftEntity = gifts.get(ConfigUtil.getInstance().getSelectGift());
               }
               // A listener must be set through setGiftMenuItemClickListener before either button
               // is clicked.
               mGiftMenuItemClickListener.onSendGift(mGiftEntity);
               break;
           case R.id.tv_buy:
               mGiftMenuItemClickListener.onBuyKu();
               break;
       }
    }

    public void setGiftMenuItemClickListener(GiftMenuItemClickListener giftMenuItemClickListener) {
        mGiftMenuItemClickListener = giftMenuItemClickListener;
    }
    /**
     * Host callbacks: onSendGift receives the chosen gift from the send button, and onBuyKu runs
     * when the buy text is tapped.
     */
    public interface GiftMenuItemClickListener{
        void onClick(GiftEntity giftEntity, View view);
        void  onSendGift(GiftEntity mGiftEntity);
        void  onBuyKu();
    }
}
