/*
 * Shows a list of text rows given by the caller under an optional title and reports the tapped row
 * to the callback given to show, then closes. The caller's list must end with the cancel row,
 * because its last index is reported as onSelectNone rather than as a position. When no title is
 * passed, the user's remark, or else their nickname, is used; with neither, the title view is
 * hidden.
 */
package com.jallavo.bobo.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallavo.bobo.R;
import com.jallavo.boboapi.pojo.UserEntity;

import java.util.ArrayList;

/**
 * Action sheet of the chat screen's "more" button. The last row (cancel) reports onSelectNone.
 */
public class MsgChatMoreDialog extends CallbackDialog<MsgChatMoreDialog.SelectItemCallback> implements AdapterView.OnItemClickListener {

    private ArrayList<String> mItemDataList;

    public static MsgChatMoreDialog newInstance(ArrayList<String> itemDataList, String title, UserEntity user) {
        Bundle bundle = new Bundle();
        // The rows, title and user are kept as fragment arguments and read back in onCreateView.
        bundle.putStringArrayList("itemDataList", itemDataList);
        bundle.putString("title", title);
        bundle.putSerializable("user", user);
        MsgChatMoreDialog dialog = new MsgChatMoreDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateContent(inflater, container, R.layout.abn_bobo_dialog_msgchat_more);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_msgchat_more_title);
        ListView listView = (ListView) contentView.findViewById(R.id.listview_dialog_msgchat_more);
        mItemDataList = getArguments().getStringArrayList("itemDataList");
        String title = getArguments().getString("title");
        UserEntity user = (UserEntity) getArguments().getSerializable("user");
        if (TextUtils.isEmpty(title) && user != null) {
            // A non-empty remark wins over the nickname.
            title = !TextUtils.isEmpty(user.remark) ? user.remark : user.nickname;
        }
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        // Each row uses the item layout with its text view; the list itself is the argument list
        // read above.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.abn_bobo_item_dialog_text, R.id.tv_item_dialog_text, mItemDataList));
        listView.setOnItemClickListener(this);
        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mSelectItemCallback != null) {
            // With rows "A", "B", "Cancel" (size 3), positions 0 and 1 go to onSelectItem and
            // position 2 to onSelectNone.
            if (position == mItemDataList.size() - 1) {
                mSelectItemCallback.onSelectNone();
            } else {
                mSelectItemCallback.onSelectItem(position);
            }
        }
        // Closes after the callback has been told, and also when there is no callback.
        dismiss();
    }

    public interface SelectItemCallback {
        void onSelectItem(int position);

        void onSelectNone();
    }
}
