/*
 * Backs a tag-editing RecyclerView with two string lists laid out in one position range. Position
 * 0 is the first header, then come the selected tags, then a second header at index 1 + selected
 * count, then the unselected tags. getItemViewType, onBindViewHolder and moveTag each work out
 * list indexes from the same header counts, so a change to either count must reach all three. A
 * tap on a tag row calls moveTag, which moves the string to the other list and redraws the whole
 * grid.
 */
package com.jallavo.bobo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallavo.bobo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag editor grid. Positions run: the "my tags" header, the selected tags, the "all tags" header,
 * then the unselected tags. Tapping a tag moves it to the other list.
 */
public class TagsEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TAG = 1;

    /**
     * The getters hand out these live lists, so a caller's edits change what the grid shows; such
     * edits need a notifyDataSetChanged to appear.
     */
    private ArrayList<String> mSelectedTags = new ArrayList<>();
    private List<String> mUnSelectedTags = new ArrayList<>();

    public ArrayList<String> getSelectedTags() {
        return mSelectedTags;
    }

    public List<String> getUnSelectedTags() {
        return mUnSelectedTags;
    }

    public int getMyTagHeaderCount() {
        return 1;
    }

    public int getSelectedTagCount() {
        return mSelectedTags.size();
    }

    public int getAllTagHeaderCount() {
        return 1;
    }

    @Override
    public int getItemCount() {
        // Example: with 2 selected and 3 unselected tags the count is 1 + 2 + 1 + 3 = 7.
        return getMyTagHeaderCount() + mSelectedTags.size() + getAllTagHeaderCount() + mUnSelectedTags.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 selected tags the headers sit at positions 0 and 3; every other position is a
        // tag.
        return position == 0 || position == getMyTagHeaderCount() + mSelectedTags.size() ? TYPE_HEADER : TYPE_TAG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.abn_bobo_item_tags_edit_header : R.layout.abn_bobo_item_tags_edit_tag;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast needs the root view of both layouts to be a TextView.
        TextView textView = (TextView) holder.itemView;
        // This is the position of the first unselected tag, and the second header sits just before
        // it. Example: with 2 selected tags firstUnselected is 4, positions 1..2 map to selected
        // indexes 0..1, and position 5 maps to unselected index 1.
        int firstUnselected = getMyTagHeaderCount() + mSelectedTags.size() + getAllTagHeaderCount();
        if (position == 0) {
            textView.setText("我的标签");
        } else if (position < firstUnselected - 1) {
            textView.setText(mSelectedTags.get(position - getMyTagHeaderCount()));
            textView.setSelected(true);
        } else if (position == firstUnselected - 1) {
            textView.setText("全部标签");
        } else {
            textView.setText(mUnSelectedTags.get(position - firstUnselected));
            textView.setSelected(false);
        }
        // The listener reads getAdapterPosition at tap time, because the bound position goes stale
        // once tags have moved.
        if (getItemViewType(position) == TYPE_TAG) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveTag(holder.getAdapterPosition());
                }
            });
        }
    }

    private void moveTag(int position) {
        // The holder has no position while a layout is pending, so that tap is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int selectedStart = getMyTagHeaderCount();
        // A selected tag goes to the front of the unselected list, and an unselected tag goes to
        // the end of the selected list. Example: with 2 selected, a tap at position 5 gives
        // unselectedStart 4 and removes unselected index 1.
        if (position < selectedStart + mSelectedTags.size()) {
            mUnSelectedTags.add(0, mSelectedTags.remove(position - selectedStart));
        } else {
            int unselectedStart = selectedStart + mSelectedTags.size() + getAllTagHeaderCount();
            mSelectedTags.add(mUnSelectedTags.remove(position - unselectedStart));
        }
        // A full refresh is used because both lists and the second header's position shift.
        notifyDataSetChanged();
    }
}
