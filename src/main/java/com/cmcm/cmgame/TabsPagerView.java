/*
 * Builds a horizontally centred tab strip bound to a view pager. The layout is inflated into this
 * LinearLayout, and the indicator and title colours are taken from the shared
 * GameUIConfig.settingInfo. A ClassifyPagerAdapter and a TabPageChangeListener are then attached.
 * Runnables kept in pendingRunnables are removed from this view's message queue when it is
 * detached.
 */
package com.cmcm.cmgame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cmcm.cmgame.common.view.CmAutofitViewPager;
import com.cmcm.cmgame.common.view.tablayout.CmSlidingTabLayout;
import com.cmcm.cmgame.gamedata.ClassifyPagerAdapter;
import com.cmcm.cmgame.gamedata.bean.GameUISettingInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.CubeContext;
import unnamed.GameUIConfig;
import unnamed.TabPageChangeListener;

public class TabsPagerView extends LinearLayout {

    public CubeContext cubeContext;
    public CmSlidingTabLayout tabLayout;
    public CmAutofitViewPager viewPager;
    public List<String> titles = new ArrayList<>();
    public ClassifyPagerAdapter pagerAdapter;
    /**
     * Each entry is passed to removeCallbacks in onDetachedFromWindow.
     */
    public ArrayList<Runnable> pendingRunnables = new ArrayList<>();

    public TabsPagerView(Context context) {
        super(context);
        initView(context);
    }

    public TabsPagerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabsPagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        // Inflating with this as the root attaches the layout's children directly to this view, so
        // the tab strip and pager are looked up from the returned root.
        View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cmgame_sdk_classify_tabs_layout, this);
        tabLayout = rootView.findViewById(R.id.cmgame_sdk_gameClassifyTabLayoutTitle);
        viewPager = rootView.findViewById(R.id.cmgame_sdk_gameClassifyViewPager);

        GameUISettingInfo gameUISettingInfo = GameUIConfig.settingInfo;
        // Styling is skipped when no settings object exists or the layout has no tab strip; in
        // that case the tab layout keeps its own defaults.
        if (gameUISettingInfo != null && tabLayout != null) {
            tabLayout.setIndicatorColor(gameUISettingInfo.getTabIndicatorColor());
            tabLayout.setIndicatorHeight(gameUISettingInfo.getTabIndicatorHeight());
            tabLayout.setIndicatorCornerRadius(gameUISettingInfo.getTabIndicatorCornerRadius());
            tabLayout.setTextSelectColor(gameUISettingInfo.getTabTitleTextSelectColor());
            tabLayout.setTextUnselectColor(gameUISettingInfo.getTabTitleTextNotSelectColor());
        }

        //viewPager 设置adapter
        pagerAdapter = new ClassifyPagerAdapter();
        // The adapter is set before the pager is handed to the tab strip, so the strip is bound to
        // a pager that already has an adapter.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // removeCallbacks drops each listed runnable that is still waiting, so none of them runs
        // against a detached view.
        for (Runnable runnable : pendingRunnables) {
            removeCallbacks(runnable);
        }
    }

    public void setCubeContext(CubeContext cubeContext) {
        this.cubeContext = cubeContext;
    }

}
