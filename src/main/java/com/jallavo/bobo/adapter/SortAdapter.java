/*
 * Shows friends in the order of the caller's list and draws a letter header above a row when its
 * first letter starts a new group. At construction it copies the full list; each filter pass
 * searches that copy and then rewrites the caller's list in place with the matches, so the caller
 * sees the same rows the adapter shows. Friends added to the caller's list after construction are
 * not in the copy, so a filter pass drops them.
 */
package com.jallavo.bobo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallavo.bobo.R;
import com.jallavo.bobo.bean.FriendEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend list sorted by first letter, with a letter header over the first friend of each group.
 * The filter narrows the caller's own list in place, so the caller's positions stay in step with
 * the rows.
 */
public class SortAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private List<FriendEntity> list;
    /**
     * The copy is taken once; every filter pass searches it, so clearing the query brings back
     * every friend known at construction.
     */
    private final List<FriendEntity> allList;
    private Filter mFilter;

    public SortAdapter(Context context, List<FriendEntity> list) {
        this.context = context;
        this.list = list;
        this.allList = new ArrayList<>(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FriendEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.abn_bobo_item_sort_contact, parent, false);
        }
        TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_sort_contact_letter);
        ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.iv_sort_contact_avatar);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_sort_contact_name);
        FriendEntity friend = list.get(position);
        String letter = friend.getFirstLetter();
        // A header shows on row 0, on any null letter, and where the letter differs from the row
        // before; e.g. A, A, B gives headers on rows 0 and 2, and a null letter shows as #.
        if (position == 0 || letter == null || !letter.equals(list.get(position - 1).getFirstLetter())) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(letter == null ? "#" : letter);
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        tvName.setText(friend.getName());
        Glide.with(context).load(friend.portrait).placeholder(R.mipmap.abn_icon_placehoder).into(ivAvatar);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every call returns the same filter.
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Filter runs this off the main thread; it only reads the copy and builds a
                    // new result list.
                    List<FriendEntity> result = new ArrayList<>();
                    // The query is trimmed and lowercased, and a null or blank one matches
                    // everyone.
                    String key = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                    for (FriendEntity friend : allList) {
                        // A friend matches if the key is a substring of the lowercased name,
                        // nickname or pinyin, each skipped when null; e.g. li matches a pinyin of
                        // zhangli.
                        if (key.length() == 0
                                || (friend.name != null && friend.name.toLowerCase().contains(key))
                                || (friend.nickname != null && friend.nickname.toLowerCase().contains(key))
                                || (friend.pinyin != null && friend.pinyin.toLowerCase().contains(key))) {
                            result.add(friend);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = result;
                    results.count = result.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the main thread; the caller's list is cleared and refilled, so it
                    // keeps its identity, and then the rows are redrawn.
                    list.clear();
                    list.addAll((List<FriendEntity>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
        return mFilter;
    }
}
