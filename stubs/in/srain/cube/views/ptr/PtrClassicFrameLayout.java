// Stand-in for the (locally patched) ultra pull-to-refresh library: the frame with a text header.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    private TextView mHeaderText;

    /** Scroll callback of the patched library. */
    public interface MyScrollViewListener {
        void onScrollChanged(int x, int y);
    }

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A plain centered text header; the library's classic header also shows an arrow, a
        // progress spinner and the last refresh time.
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mHeaderText.setPadding(0, padding, 0, padding);
        mHeaderText.setText("下拉刷新");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setHeaderView(mHeaderText);
    }

    @Override
    protected void onPullChanged(int offset, int refreshHeight, boolean refreshing) {
        if (mHeaderText != null) {
            mHeaderText.setText(refreshing ? "正在刷新..." : offset >= refreshHeight ? "释放刷新" : "下拉刷新");
        }
    }
}
