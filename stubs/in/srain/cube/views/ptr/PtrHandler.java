// Stand-in for the (locally patched) ultra pull-to-refresh library: refresh callbacks.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    /** Whether a downward pull may start a refresh now. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
