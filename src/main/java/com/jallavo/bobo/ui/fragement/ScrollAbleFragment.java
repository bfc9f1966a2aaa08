/*
 * Abstract base that adds the ScrollableHelper.ScrollableContainer contract to a support-library
 * Fragment and declares nothing more.
 */
package com.jallavo.bobo.ui.fragement;

import android.support.v4.app.Fragment;

import com.jallavo.bobo.ui.view.ScrollableHelper;

public abstract class ScrollAbleFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
}
