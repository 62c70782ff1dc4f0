/*
 * Shows one ad taken out of AdCache for the ad position in its arguments, and falls back to
 * CommonResultFragment when it can't or when back is pressed. onCreateView removes the ad from the
 * cache, attaches a callback holding this fragment to an ExpressAdWrapper or
 * FullScreenVideoAdWrapper, and calls show; every other outcome goes through onBackPressed.
 * onDestroyView invokes a method named a on one kind of underlying ad object before the view is
 * torn down.
 */
package com.talrobex.battery.business.result.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talrobex.framework.base.BaseFragment;
import com.power.talrobex.R;

import java.lang.reflect.Method;

import unnamed.AdCache;
import unnamed.AdWrapper;
import unnamed.ExpressAdCallback;
import unnamed.ExpressAdWrapper;
import unnamed.FullScreenVideoAdCallback;
import unnamed.FullScreenVideoAdWrapper;

public class ScreenAdFragment extends BaseFragment {

    public Bundle arguments;

    public AdWrapper adWrapper;

    public static ScreenAdFragment newInstance(Bundle bundle) {
        ScreenAdFragment fragment = new ScreenAdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public long lastClickTime = 0;

    @Override
    public boolean onBackPressed() {
        if (activity == null) {
            return false;
        }
        long currentTime = System.currentTimeMillis();

        // A press counts as repeated when it comes within 600 ms of the last accepted one; for
        // example, presses 400 ms apart switch fragments only once. Both presses still return true
        // whenever an activity is attached.
        boolean doubleClick = 0 < currentTime - lastClickTime && currentTime - lastClickTime < 600;
        if (!doubleClick) {
            lastClickTime = currentTime;
            if (activity != null) {
                activity.switchFragment(CommonResultFragment.newInstance(arguments), R.anim.right_enter_anim, R.anim.left_exit_anim, true);
            }
        }
        return true;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_ad, null);
        this.arguments = getArguments();
        if (arguments == null) {
            onBackPressed();
            return view;
        }
        String adPos = arguments.getString("extra_process_ad_pos", "");
        if (TextUtils.isEmpty(adPos) || !AdCache.Holder.INSTANCE.hasAd(adPos)) {
            onBackPressed();
            return view;
        }
        // The ad is taken out of the cache, so a later hasAd check for this position no longer
        // finds it unless it is cached again.
        adWrapper = AdCache.Holder.INSTANCE.cachedAds.remove(adPos);
        if (adWrapper instanceof ExpressAdWrapper) {
            ((ExpressAdWrapper) adWrapper).eventListener = new ExpressAdCallback(this);
            ((ExpressAdWrapper) adWrapper).show(getActivity());
        } else if (adWrapper instanceof FullScreenVideoAdWrapper) {
            ((FullScreenVideoAdWrapper) adWrapper).eventListener = new FullScreenVideoAdCallback(this);
            ((FullScreenVideoAdWrapper) adWrapper).show(getActivity());
        } else {
            // A wrapper of any other type, or null, is not shown and the result page is opened
            // instead.
            onBackPressed();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Any exception is swallowed, including one from a null adWrapper on the early-return
        // paths above, so super.onDestroyView still runs.
        try {
            // 通过反射调用广告对象内部的方法 a
            if (adWrapper.source == 1) {
                Object o = adWrapper.ad;
                if (o instanceof TTNativeExpressAd) {
                    Method method = o.getClass().getDeclaredMethod("a");
                    method.setAccessible(true);
                    method.invoke(o);
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
