/*
 * Backs a ListView of push settings, each row being a name next to a switch. getView builds a new
 * row for every call instead of reusing convertView and derives the switch from the item's status,
 * where "0" means on. When the user toggles the switch, the change goes out through
 * SettingPushItemListener as the position plus 0 for on or 1 for off. The adapter never changes
 * the item's status itself, so a redrawn row shows whatever status the caller has stored by then.
 */
package com.jallavo.bobo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jallavo.bobo.R;
import com.jallavo.boboapi.pojo.SettingEntity;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class SettingPushAdapter extends BaseAdapter {
    private Context context;
    private List<SettingEntity.ListBean> list;

    public SettingPushAdapter(Context context, List<SettingEntity.ListBean> list) {
        this.context = context;
        this.list = list;

    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SettingEntity.ListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.abn_bobo_adapter_setting_push, null);
        TextView tvSettingPushItem = (TextView) inflate.findViewById(R.id.tv_setting_push_item);
        SwitchButton switchSettingItem = (SwitchButton) inflate.findViewById(R.id.switch_setting_item);
        final SettingEntity.ListBean listBean = list.get(position);
        // Items whose name equals one fixed string, or contains another, are shown under a common
        // label instead of their own name; all other items show name as is.
        if ("非会员免打扰".equals(listBean.name)||listBean.name.contains("隐私模式")) {
            tvSettingPushItem.setText("视频邀请通知");
        } else {
            tvSettingPushItem.setText(listBean.name);
        }
        // Any status other than "0", including null, shows the switch off.
        if ("0".equals(listBean.status)) {
            switchSettingItem.setChecked(true);
        } else {
            switchSettingItem.setChecked(false);
        }
        // The listener is attached after setChecked, so setting the initial state does not report
        // a change. Turning a row's switch off, for example, calls settingPushItem(position, 1).
        switchSettingItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles made before a listener is set are dropped rather than queued.
                if (mSettingPushItemListener != null) {
                    if (isChecked) {
                        mSettingPushItemListener.settingPushItem(position, 0);
                    } else {
                        mSettingPushItemListener.settingPushItem(position, 1);
                    }
                }
            }
        });
        return inflate;
    }

    SettingPushItemListener mSettingPushItemListener;

    public void setmSettingPushItemListener(SettingPushItemListener mSettingPushItemListener) {
        this.mSettingPushItemListener = mSettingPushItemListener;
    }

    /**
     * status uses the same encoding as the item status but as an int: 0 for on, 1 for off.
     */
    public interface SettingPushItemListener {
        void settingPushItem(int position, int status);
    }
}
