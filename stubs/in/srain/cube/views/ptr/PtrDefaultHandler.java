// Stand-in for the (locally patched) ultra pull-to-refresh library: pull allowed at the top.
package in.srain.cube.views.ptr;

import android.support.v4.view.ViewCompat;
import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    /** A refresh may start when the content cannot scroll further up. */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !ViewCompat.canScrollVertically(content, -1);
    }
}
