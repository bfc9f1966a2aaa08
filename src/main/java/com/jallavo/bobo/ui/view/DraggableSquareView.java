package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jallavo.bobo.presenter.AlbumEditPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Album grid of six slots on a 3x3 square: slot 0 takes the top-left 2x2 cells, slots 1-2 the
 * right column, slots 3-5 the bottom row. Pictures fill the slots from the front; a long press
 * lets an uploaded picture be dragged to another filled slot. Added files are uploaded through
 * AlbumEditPresenter.
 */
public class DraggableSquareView extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {

    private static final int SLOT_COUNT = 6;
    /**
     * Items in slot order; the child order of the ViewGroup only decides drawing order.
     */
    private final List<DraggableItemView> mItems = new ArrayList<>();
    private final int mGap;
    private DraggableItemView.OnItemClickListener mOnItemClickListener;
    private AlbumEditPresenter mAlbumEditPresenter;
    private DraggableItemView mDragging;
    private float mDownX;
    private float mDownY;

    public DraggableSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < SLOT_COUNT; i++) {
            DraggableItemView item = new DraggableItemView(context);
            item.setOnClickListener(this);
            item.setOnLongClickListener(this);
            mItems.add(item);
            addView(item);
        }
    }

    public void setOnItemClickListener(DraggableItemView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setAlbumEditPresenter(AlbumEditPresenter albumEditPresenter) {
        mAlbumEditPresenter = albumEditPresenter;
    }

    /**
     * The slots holding a picture or a file, in slot order.
     */
    public List<DraggableItemView> getValidItemViews() {
        List<DraggableItemView> valid = new ArrayList<>();
        for (DraggableItemView item : mItems) {
            if (item.hasContent()) {
                valid.add(item);
            }
        }
        return valid;
    }

    public void setImageUrls(ArrayList<String> pictureList) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            mItems.get(i).clear();
            if (pictureList != null && i < pictureList.size()) {
                mItems.get(i).setImageUrl(pictureList.get(i));
            }
        }
    }

    /**
     * Puts the file in the given slot (replacing its picture), or in the first empty slot when
     * the given one lies beyond the filled ones, and uploads it.
     */
    public void addImageFile(File file, int slot) {
        upload(mItems.get(Math.min(slot, getValidItemViews().size())), file);
    }

    /**
     * Empties the slot; the pictures after it move one slot forward.
     */
    public void deleteImage(DraggableItemView itemView) {
        itemView.clear();
        mItems.remove(itemView);
        mItems.add(itemView);
        requestLayout();
    }

    public void reUploadImage(DraggableItemView itemView) {
        if (itemView.getFile() != null) {
            upload(itemView, itemView.getFile());
        }
    }

    private void upload(final DraggableItemView item, File file) {
        item.setUploading(file);
        mAlbumEditPresenter.uploadFile(file, new AlbumEditPresenter.UploadCallback() {
            @Override
            public void onError(Throwable ret) {
                item.setUploadError();
            }

            @Override
            public void onProgress(File f, final long readed, final long count) {
                // Called on the upload thread.
                item.post(new Runnable() {
                    @Override
                    public void run() {
                        item.setProgress(readed, count);
                    }
                });
            }

            @Override
            public void onComplete(String url) {
                item.setImageUrl(url);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick((DraggableItemView) v, mItems.indexOf(v));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (!((DraggableItemView) v).isDraggable()) {
            return false;
        }
        mDragging = (DraggableItemView) v;
        mDragging.bringToFront();
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging != null) {
                    mDragging.setTranslationX(ev.getX() - mDownX);
                    mDragging.setTranslationY(ev.getY() - mDownY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging != null) {
                    drop(ev.getX(), ev.getY());
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Moves the dragged picture to the slot under (x, y); a drop on an empty slot goes to the last
     * filled one.
     */
    private void drop(float x, float y) {
        int to = Math.min(slotAt(x, y), getValidItemViews().size() - 1);
        mItems.remove(mDragging);
        mItems.add(to, mDragging);
        mDragging.setTranslationX(0);
        mDragging.setTranslationY(0);
        mDragging = null;
        requestLayout();
    }

    private int slotAt(float x, float y) {
        int cell = getWidth() / 3;
        int col = Math.max(0, Math.min(2, (int) x / cell));
        int row = Math.max(0, Math.min(2, (int) y / cell));
        if (row < 2) {
            return col < 2 ? 0 : 1 + row;
        }
        return 3 + col;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = width / 3;
        for (int i = 0; i < SLOT_COUNT; i++) {
            int size = (i == 0 ? 2 * cell : cell) - mGap;
            mItems.get(i).measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getWidth() / 3;
        int[][] cells = {{0, 0}, {2, 0}, {2, 1}, {0, 2}, {1, 2}, {2, 2}};
        for (int i = 0; i < SLOT_COUNT; i++) {
            DraggableItemView item = mItems.get(i);
            int left = cells[i][0] * cell + mGap / 2;
            int top = cells[i][1] * cell + mGap / 2;
            item.layout(left, top, left + item.getMeasuredWidth(), top + item.getMeasuredHeight());
        }
    }
}
