package com.talrobex.framework.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: keeps the hosting page as {@code activity} while attached, and
 * lets a fragment take the back press before its page does.
 */
public class BaseFragment extends Fragment {

    public BaseFrameActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseFrameActivity) {
            activity = (BaseFrameActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /** Returns true when the fragment handled the back press. */
    public boolean onBackPressed() {
        return false;
    }
}
