/*
 * Hosts one page of cube layouts: the constructor inflates a frame holding an empty view, a
 * CubeRecyclerView and a loading view, and load passes the page name to CubeLoader with a callback
 * that wraps the CubePresenter. The CubeLayoutView methods setupLayout, showLayouts, showEmptyView
 * and hideLoading then control what is shown, either replacing or appending the recycler's rows.
 * Attaching and detaching add and remove one scroll listener. Detaching also removes the page's
 * ViewRegistry entry and destroys the ad callbacks held by the ad helper.
 */
package com.cmcm.cmgame.common.view.cubeview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.common.view.cubeview.componentview.CubeRecyclerView;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

import java.util.List;

import unnamed.AdCallback;
import unnamed.CubeComponent;
import unnamed.CubeConfig;
import unnamed.CubeContext;
import unnamed.CubeLayoutView;
import unnamed.CubeLoader;
import unnamed.CubePresenter;
import unnamed.ExposureTracker;
import unnamed.GameAdHelper;
import unnamed.GameAdHelperImpl;
import unnamed.LayoutCallback;
import unnamed.GameSdkUtils;
import unnamed.ReportEvent;
import unnamed.ViewRefresher;
import unnamed.ViewRegistry;

/**
 * 魔方
 */
public class CubeView extends FrameLayout implements CubeLayoutView {
    public String pageName;
    public View emptyView;
    public CubeRecyclerView recyclerView;
    public View loadingView;
    public CubePresenter presenter;
    public GameAdHelper adHelper;
    /**
     * Counts focus gains on the main page that passed the 2-second gap, and is checked against the
     * report limit in onWindowFocusChanged.
     */
    public int focusCount;
    /**
     * Stays zero until the first report, so the first qualifying focus always passes the 2000 ms
     * gap.
     */
    public long lastReportTime;

    public CubeView(@NonNull Context context) {
        this(context, null);
    }

    public CubeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CubeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast requires an Activity context, and any other Context throws ClassCastException
        // here. onDetachedFromWindow casts adHelper back to GameAdHelperImpl and relies on this
        // assignment.
        this.adHelper = new GameAdHelperImpl((Activity) getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.cmgame_sdk_view_cube, this, true);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.cmgame_sdk_cube_recycler_view);
        loadingView = findViewById(R.id.loading_view);
        // Stays visible until setupLayout or hideLoading hides it.
        loadingView.setVisibility(VISIBLE);
        presenter = new CubePresenter(this);
    }

    public void load(String pageName) {
        this.pageName = pageName;
        CubeContext cubeContext = new CubeContext(pageName);
        // Must be set before the next line, because setCubeContext hands this helper to the
        // FlowAdItem renderer through the context.
        cubeContext.adHelper = this.adHelper;
        // Must run before any addLayouts call, which throws while no context is set.
        recyclerView.setCubeContext(cubeContext);
        CubeLoader.load(pageName, new LayoutCallback(presenter, pageName));
    }

    @Override
    public void setupLayout(List<CubeLayoutInfo> layout) {
        // An empty list shows the empty view and leaves the recycler's current rows untouched. A
        // non-empty list replaces them, because append is false.
        if (GameSdkUtils.isNotEmpty(layout)) {
            recyclerView.addLayouts(layout, false);
            emptyView.setVisibility(GONE);
        } else {
            emptyView.setVisibility(VISIBLE);
        }
        loadingView.setVisibility(GONE);

        // Runs after every layout update whatever the result, and skips null entries in the shared
        // component list.
        for (CubeComponent component : CubeConfig.components) {
            if (component != null) {
                component.refresh();
            }
        }
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(VISIBLE);
    }

    @Override
    public void showLayouts(List<CubeLayoutInfo> layout) {
        if (GameSdkUtils.isNotEmpty(layout)) {
            // Appends after the existing rows instead of replacing them, unlike setupLayout.
            recyclerView.addLayouts(layout, true);
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    /**
     * 离开窗口时清理
     */
    @Override
    public void onDetachedFromWindow() {
        // Removes the same listener instance that onAttachedToWindow added.
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        ViewRegistry.Holder.INSTANCE.entries.remove(pageName);
        super.onDetachedFromWindow();
        if (adHelper != null) {
            // Destroys every callback in both collections and then clears them, so the helper
            // keeps no destroyed callbacks; null map values are skipped.
            GameAdHelperImpl helperImpl = (GameAdHelperImpl) adHelper;
            for (AdCallback callback : helperImpl.adCallbacks.values()) {
                if (callback != null) {
                    callback.destroy();
                }
            }
            helperImpl.adCallbacks.clear();
            for (AdCallback callback : helperImpl.adCallbackList) {
                callback.destroy();
            }
            helperImpl.adCallbackList.clear();
        }
    }

    /**
     * Set up as an instance field, so it exists before onAttachedToWindow registers it.
     */
    public ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            ViewRefresher.Holder.INSTANCE.refresh();
        }
    };

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        ExposureTracker.Holder.INSTANCE.onVisibilityChanged(visibility);
    }

    /**
     * 首页可见且获得焦点时上报，两次上报至少间隔 2 秒，最多上报 4 次
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) return;
        if (!"main".equals(pageName)) {
            return;
        }
        boolean isVisible = getVisibility() == VISIBLE;
        if (isVisible) {
            if (System.currentTimeMillis() - lastReportTime >= 2000L) {
                // The count is incremented before the check, so reports go out as it reaches 1
                // through 4. The fifth qualifying focus makes it 5 and returns without updating
                // lastReportTime, and every later one returns the same way.
                if (++focusCount >= 5) {
                    return;
                }
                new ReportEvent().report("", "", 1, (short) 0, (short) 0, 0);
                lastReportTime = System.currentTimeMillis();
            }
        }
    }
}
