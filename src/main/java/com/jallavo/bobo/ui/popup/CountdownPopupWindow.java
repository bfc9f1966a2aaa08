/*
 * Shows a popup half the screen wide just above an anchor view, with a countdown label that
 * updates on each tick and closes the popup at zero. The constructor inflates and measures the
 * layout once to learn its height, then builds the timer. showPopupWindow uses that stored height
 * to place the popup, and it works as a toggle: it dismisses when the popup is already showing,
 * and otherwise it starts the timer and shows the popup.
 */
package com.jallavo.bobo.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallavo.bobo.R;
import com.jallavo.bobo.util.CountDownTimerUtil;
import com.jallavo.bobo.util.ScreenUtils;

import fatalsignal.util.Log;

public class CountdownPopupWindow extends PopupWindow {

    private final View mContentView;

    private static final String TAG = CountdownPopupWindow.class.getSimpleName();

    private int popupWidth;
    private int popupHeight;

    private CountDownTimerUtil timer;
    private Activity mContext;

    TextView pop_lefttime;

    public CountdownPopupWindow(Activity context) {
        super(context);
        mContext = context;
        // 拿到布局文件
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mContentView = inflater.inflate(R.layout.abn_bobo_layout_countdown_popup, null);



        int w = context.getWindowManager().getDefaultDisplay().getWidth();

        setContentView(mContentView);

        // Half the default display width in pixels, e.g. 1080 gives 540; the height follows the
        // content.
        setWidth(w /2);

        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置PopupWindow可获得焦点
        setFocusable(true);
        // 设置PopupWindow外部可触摸
        setOutsideTouchable(true);
        update();
        Drawable dw = context.getResources().getDrawable(R.drawable.abn_videochat_countdown_popup);
        setBackgroundDrawable(dw);
        //获得PopupView的宽高
        mContentView.measure(0,0);//注意：没有这一步，高度为0
        // Measuring with 0 specs (UNSPECIFIED) gives the layout's natural height, which
        // showPopupWindow subtracts so that the popup ends above the anchor.
        popupHeight = mContentView.getMeasuredHeight();
        popupWidth = mContentView.getMeasuredWidth();

        pop_lefttime = (TextView) mContentView.findViewById(R.id.pop_lefttime);
        timer = new CountDownTimerUtil(20000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4500 ms left shows "4S". Any value under 1000
                // gives 0, which dismisses the popup through onFinish before the label is set to
                // "0S".
                long secondsLeft = millisUntilFinished / 1000;
                if(secondsLeft == 0 ){
                    onFinish();
                }
                pop_lefttime.setText(secondsLeft + "S");
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
    }

    public void showPopupWindow(View dependView) {

        // 获取需要在其上方显示的控件的位置信息
        int[] location = new int[2];
        dependView.getLocationOnScreen(location);


        // A call while the popup is visible only dismisses it and does not restart the timer.
        if (isShowing()) {
            // 判断是否正在显示，如果是则隐藏
            dismiss();
        } else {
            timer.start();
            Log.e("=======showPopupWindow");
            // 显示在上方Left
            showAtLocation(dependView, Gravity.NO_GRAVITY,
                    location[0], location[1] - popupHeight - ScreenUtils.dip2px(mContext,40));
        }

    }

}
