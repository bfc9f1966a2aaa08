package com.jallavo.bobo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jallavo.bobo.ui.activity.FeedBackActivity;
import com.jallavo.bobo.ui.activity.MainActivity;
import com.jallavo.bobo.ui.activity.SettingActivity;
import com.jallavo.bobo.ui.activity.SplashActivity;
import com.jallavo.bobo.ui.activity.UserInfoEditActivity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.UserUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J57-J59: settings, feedback and reporting a user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    @Test
    public void settingsFromMineTab() throws Exception {
        Store.User me = AppDriver.login("sett", 2);
        Activity main = mainScreen();
        main.findViewById(R.id.rb_main_mine).performClick();
        AppDriver.pump(300);
        main.findViewById(R.id.ll_fragment_mine_item_setting).performClick();
        Activity s = AppDriver.open(AppDriver.awaitStarted());
        assertTrue(s instanceof SettingActivity);
        assertEquals("V 1.0.2", text(s, R.id.tv_setting_about_us));
        assertTrue(AppDriver.until(() -> text(s, R.id.tv_setting_cache).length() > 0));

        // the two local notification switches
        click(s, R.id.switch_setting_notify);
        assertFalse(ConfigUtil.getInstance().getShowNotify());
        assertEquals(View.GONE, s.findViewById(R.id.ll_setting_notifydetail).getVisibility());
        click(s, R.id.switch_setting_notify);
        click(s, R.id.switch_setting_notify_detail);
        assertTrue(ConfigUtil.getInstance().getShowNotify());
        assertFalse(ConfigUtil.getInstance().getShowNotifyDetail());

        // privacy: saved on the user at once and sent to the server
        click(s, R.id.switch_setting_private);
        assertEquals("1", UserUtil.getSavedUserInfoNotNull().disturb);
        assertTrue(AppDriver.until(() -> "1".equals(AppDriver.server().user(me.id).disturb)));

        // the server's switch list (a woman gets both entries), each toggle sent
        ListView push = (ListView) s.findViewById(R.id.lv_setting_push);
        assertTrue(AppDriver.until(() -> push.getChildCount() == 2));
        CompoundButton first = (CompoundButton) push.getChildAt(0).findViewById(R.id.switch_setting_item);
        assertTrue(first.isChecked());
        first.performClick();
        assertTrue(AppDriver.until(() -> "1".equals(AppDriver.server().user(me.id).settings.get("1"))));

        // clearing the image cache
        click(s, R.id.ll_setting_clear_cache);
        assertTrue(AppDriver.until(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast())));

        // the rows
        click(s, R.id.ll_setting_feedback);
        assertEquals(FeedBackActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        click(s, R.id.ll_setting_edit_info);
        assertEquals(UserInfoEditActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        click(s, R.id.ll_setting_about);
        assertTrue(AppDriver.nextStarted().getStringExtra("WEBURL_WEBACTIVITY_EXTRA").contains("/v2/online/about.html"));
        click(s, R.id.ll_setting_user_aggrement);
        assertTrue(AppDriver.nextStarted().getStringExtra("WEBURL_WEBACTIVITY_EXTRA").contains("/online/agreement.html"));
        click(s, R.id.btn_logout);
        assertTrue(viewText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定要退出登录吗？"));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppDriver.pump(100);
    }

    private static String viewText(View v) {
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(viewText(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** The start command's route for a logged-in user: splash (which loads the config), then main. */
    private static Activity mainScreen() throws Exception {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.launch(SplashActivity.class, new Intent());
        return AppDriver.open(AppDriver.awaitStarted());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
