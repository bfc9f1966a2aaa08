package com.jallavo.bobo.ui.dialog;

import com.jallavo.bobo.R;
import com.jallavo.boboapi.pojo.ConfigEntity;
import com.jallavo.boboapi.utils.ConfigUtil;

/**
 * Tells the coin cost of a friend request (config friend.coin) and asks to go on.
 */
public class CostToAddFriendDialog extends ConfirmDialog {

    public static CostToAddFriendDialog newInstance() {
        return new CostToAddFriendDialog();
    }

    @Override
    protected String getMessage() {
        ConfigEntity config = ConfigUtil.getInstance().getConfig();
        String coin = config != null && config.friend != null ? config.friend.coin : null;
        return getString(R.string.uib_cost_add_friend_message, coin == null ? "" : coin);
    }
}
