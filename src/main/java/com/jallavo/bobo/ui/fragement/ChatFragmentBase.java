/*
 * Abstract base of the chat fragments, built on the platform android.app.Fragment rather than the
 * support one. Each time it starts, it registers itself as the selected fragment with a host
 * activity that implements BackHandledInterface, so the host can forward back presses to
 * onBackPressed. Subclasses also get toast helpers.
 */
package com.jallavo.bobo.ui.fragement;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the chat fragments: registers itself with a host that handles back presses and offers
 * toast helpers.
 */
public abstract class ChatFragmentBase extends Fragment implements View.OnClickListener {

    public interface BackHandledInterface {
        void setSelectedFragment(ChatFragmentBase selectedFragment);
    }

    protected abstract void setupView(@Nullable Bundle savedInstanceState);

    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        // Hosts that do not implement the interface are skipped, so the fragment still works
        // without back handling.
        Activity activity = getActivity();
        if (activity instanceof BackHandledInterface) {
            ((BackHandledInterface) activity).setSelectedFragment(this);
        }
    }

    protected void showToast(String msg) {
        // A detached fragment has no activity, so the toast is dropped instead of being built with
        // a null context.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showErrToast(Throwable e) {
        // A null error shows nothing; otherwise its message is shown.
        if (e != null) {
            showToast(e.getMessage());
        }
    }
}
