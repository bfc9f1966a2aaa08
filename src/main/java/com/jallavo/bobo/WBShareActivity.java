package com.jallavo.bobo;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * weibo 分享callback
 */

public class WBShareActivity extends WBShareCallBackActivity {
}
