/*
 * Builds a confirm dialog asking whether to log out; a null title makes it show the default title.
 */
package com.jallavo.bobo.ui.dialog;

/**
 * Asks whether to log out.
 */
public class LogoutDialog extends ConfirmDialog {

    public static LogoutDialog newInstance() {
        LogoutDialog dialog = new LogoutDialog();
        dialog.setArguments(texts(null, "确定要退出登录吗？"));
        return dialog;
    }
}
