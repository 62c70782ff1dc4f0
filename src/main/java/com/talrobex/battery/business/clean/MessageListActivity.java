/*
 * Shows the base notification message list with a scan_banner banner. Once cleaning ends, it swaps
 * the list for a result fragment, chosen by how many notifications were cleaned and whether a
 * notification_clean_chaping interstitial is already cached. The two entry intents set either the
 * from_box extra or the need_refresh extra.
 */
package com.talrobex.battery.business.clean;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

import com.talrobex.battery.business.result.fragment.CommonResultFragment;
import com.talrobex.battery.business.result.fragment.ResultAnimFragment;
import com.talrobex.battery.business.result.fragment.ScreenAdFragment;
import com.talrobex.framework.base.BaseFragment;
import com.talrobex.function.messagebox.activity.BaseMessageListActivity;
import com.talrobex.newad.cache.AdBridgeLoader;
import com.power.talrobex.R;

import unnamed.AdCache;
import unnamed.AppEnvironment;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MessageListActivity extends BaseMessageListActivity {

    public static Intent createFromBoxIntent(boolean fromBox) {
        Intent intent = new Intent(AppEnvironment.context, MessageListActivity.class);
        intent.putExtra("from_box", fromBox);
        return intent;
    }

    public static Intent createRefreshIntent(boolean needRefresh) {
        Intent intent = new Intent(AppEnvironment.context, MessageListActivity.class);
        intent.putExtra("need_refresh", needRefresh);
        return intent;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // The status bar turns common_blue after the base view setup. onCleanFinished later
        // switches it to colorPrimary to match the result header.
        setStatusBarColor(R.color.common_blue);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);

        // Unlike the cooling and boost screens, the banner loader is built here in
        // onCreateActivity, after super has run.
        ViewGroup containerView = this.bannerContainer;
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.loadListener = null;
        loader.activity = this;
        loader.context = this;
        loader.adPos = "scan_banner";
        loader.container = containerView;
        loader.showOnLoad = true;
        loader.loadOnResume = true;
        loader.callback = null;
        loader.minEcpm = -1.0F;
        loader.statPrefix = null;
        loader.statKey = null;
        getLifecycle().addObserver(loader);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCleanFinished(int size) {
        setStatusBarColor(R.color.colorPrimary);
        // The adapter is refreshed and cleanFinished is marked true before the result view
        // replaces the list.
        adapter.notifyDataSetChanged();
        cleanFinished = true;
        Bundle bundle = new Bundle();
        bundle.putInt("extra_notification_count", size);
        // The same bundle goes to whichever fragment is chosen: the count, page type 4 and the ad
        // position.
        bundle.putInt("extra_page_type", 4);
        bundle.putString("extra_process_ad_pos", "notification_clean_chaping");

        resultLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        headerView.setBackgroundResource(R.color.colorPrimary);
        BaseFragment fragment;
        // A size of 0 shows the animation fragment. For a size such as 5, a cached ad selects
        // ScreenAdFragment, and without one CommonResultFragment is used.
        if (size == 0) {
            // This fragment receives the bundle through setArguments; the other two receive it
            // through their newInstance factories.
            fragment = new ResultAnimFragment();
            fragment.setArguments(bundle);
        } else {
            boolean ad = AdCache.Holder.INSTANCE.hasAd("notification_clean_chaping");
            if (ad) {
                fragment = ScreenAdFragment.newInstance(bundle);
            } else {
                fragment = CommonResultFragment.newInstance(bundle);
            }
        }
        showFragment(fragment, true);
    }
}
