/*
 * Builds one friend request row by inflating its layout into this LinearLayout and exposing the
 * avatar, the nickname and five buttons as public fields. Callers fill in the content and choose
 * which buttons to show; the view holds no state and handles no clicks itself.
 */
package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallavo.bobo.R;

/**
 * 列表子项item
 *
 */
public class FriendItemView extends LinearLayout{
    public ImageView iv_friend_apply_avter;
    public TextView tv_friend_apply_nickname;
    /**
     * Five buttons from the row layout; this class only looks them up, and callers set their
     * visibility and listeners.
     */
    public Button btn_friend_apply_accept,btn_friend_apply_refuse,btn_friend_apply_already_accept,btn_friend_apply_already_refuse,btn_friend_apply_dealwith;




    public FriendItemView(Context context) {
        super(context);
        init(context);
    }



    public FriendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public FriendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * All three constructors call this: it applies wrap-content params, then inflates the row
     * layout attached to this view and caches each child by id.
     */
    private void init(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        View viewRoot = LayoutInflater.from(context).inflate(R.layout.abn_bobo_recyle_item_view_friend_apply, this, true);
        iv_friend_apply_avter = (ImageView) viewRoot.findViewById(R.id.iv_friend_apply_avter);
        tv_friend_apply_nickname = (TextView) viewRoot.findViewById(R.id.tv_friend_apply_nickname);
        btn_friend_apply_accept = (Button) viewRoot.findViewById(R.id.btn_friend_apply_accept);
        btn_friend_apply_refuse = (Button) viewRoot.findViewById(R.id.btn_friend_apply_refuse);
        btn_friend_apply_already_accept = (Button) viewRoot.findViewById(R.id.btn_friend_apply_already_accept);
        btn_friend_apply_already_refuse = (Button) viewRoot.findViewById(R.id.btn_friend_apply_already_refuse);
        btn_friend_apply_dealwith = (Button) viewRoot.findViewById(R.id.btn_friend_apply_dealwith);
    }


}
