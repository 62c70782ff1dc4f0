/*
 * A vertical RecyclerView whose MultiTypeAdapter renders cube layout rows. setCubeContext must be
 * called first: it stores the context, registers a renderer for each numeric row type and installs
 * the adapter. addLayouts then drops rows whose view name is not in SupportedViews.views, queues
 * ad ids for flow_ad rows with the context's GameAdHelperImpl and asks it to load them, and
 * finally appends to or replaces the adapter's items. The adapter is removed while the view is
 * off-window and put back on attach, and size or visibility changes call the shared ViewRefresher.
 */
package com.cmcm.cmgame.common.view.cubeview.componentview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.internal.widget.adapter.MultiTypeAdapter;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdRequest;
import unnamed.CardGameItem;
import unnamed.CubeConfig;
import unnamed.CubeContext;
import unnamed.FeaturedGameItem;
import unnamed.FlowAdItem;
import unnamed.GameAdHelper;
import unnamed.GameAdHelperImpl;
import unnamed.HeaderItem;
import unnamed.LargeImgGameItem;
import unnamed.GameSdkUtils;
import unnamed.LinearBEntranceItem;
import unnamed.LinearEntranceItem;
import unnamed.LinearGameItem;
import unnamed.Logger;
import unnamed.LotteryItem;
import unnamed.SimpleImgItem;
import unnamed.StringFormatter;
import unnamed.SupportedViews;
import unnamed.VerticalListEntranceItem;
import unnamed.ViewRefresher;

public class CubeRecyclerView extends RecyclerView {
    /**
     * Kept across detach and reattach, so the rows survive while the view is off-window.
     */
    public MultiTypeAdapter<CubeLayoutInfo> adapter = new MultiTypeAdapter<>();
    public CubeContext cubeContext;

    public CubeRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public CubeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CubeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(false); // 禁用 nested scroll
        setLayoutManager(new LinearLayoutManager(getContext()));
        setItemAnimator(new DefaultItemAnimator());
    }

    @Nullable
    private GameAdHelper getGameAdHelper() {
        // Returns null until setCubeContext has run.
        return cubeContext != null ? cubeContext.adHelper : null;
    }

    /**
     * 更新模块
     */
    public void addLayouts(List<CubeLayoutInfo> layouts, boolean append) {
        if (cubeContext == null) {
            // CubeView.load sets the context before any layouts arrive.
            throw new RuntimeException("Please call 'setCubeContext' first");
        }
        if (GameSdkUtils.isEmpty(layouts)) {
            return;
        }
        ArrayList<CubeLayoutInfo> supportedItems = new ArrayList<>();
        for (CubeLayoutInfo item : layouts) {
            String view = item.getView();
            boolean supported = false;
            // A linear search that keeps a row if its view name equals any entry. For example,
            // with only flow_ad supported, rows flow_ad and x keep the first and log a warning for
            // x.
            for (String supportedView : SupportedViews.views) {
                if (TextUtils.equals(supportedView, view)) {
                    supported = true;
                    break;
                }
            }

            if (supported) {
                supportedItems.add(item);
            } else {
                String text = StringFormatter.format("不支持 ", view, " ，此模板将被剔除");
                Logger.INSTANCE.warn("CubeRecyclerView", text);
            }
        }

        // 寻找 FlowAdItem 并加载广告
        ArrayList<String> adIds = new ArrayList<>();
        for (CubeLayoutInfo item : supportedItems) {
            if (item.getView().equals("flow_ad")) {
                adIds.add(item.getId());
            }
        }
        GameAdHelper gameAdHelper = getGameAdHelper();
        if (gameAdHelper != null && adIds.size() > 0) {
            GameAdHelperImpl helperImpl = (GameAdHelperImpl) gameAdHelper;
            for (String adId : adIds) {
                // Skips ids that already have a callback or are already queued, so repeated
                // layouts don't queue the same ad twice. For example, ids a and b with a already
                // in adCallbacks queue only b.
                if (!helperImpl.adCallbacks.containsKey(adId) && !helperImpl.pendingAdIds.contains(adId)) {
                    helperImpl.pendingAdIds.add(adId);
                }
            }
            // Counts the whole pending list, including ids queued by earlier calls that are still
            // in it, so the request is sized for all of them.
            int size = helperImpl.pendingAdIds.size();
            if (size > 0) {
                AdRequest request = helperImpl.createRequest(size);
                helperImpl.loadAds(helperImpl.activity, request);
            }
        }

        if (append) {
            // The start index is the old item count: with 3 rows and 2 new ones, positions 3 and 4
            // are reported as inserted.
            int start = adapter.items.size();
            adapter.items.addAll(supportedItems);
            adapter.notifyItemRangeInserted(start, supportedItems.size());
        } else {
            // Replaces the whole row list, which is the path CubeView.setupLayout uses.
            adapter.setItems(supportedItems);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reinstalls the adapter that onDetachedFromWindow removed.
        setAdapter(adapter);
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases the adapter before detaching, and onAttachedToWindow puts it back.
        setAdapter(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ViewRefresher.Holder.INSTANCE.refresh();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only becoming visible triggers a refresh, not hiding.
        if (visibility == View.VISIBLE) {
            ViewRefresher.Holder.INSTANCE.refresh();
        }
    }

    public void setCubeContext(CubeContext context) {
        // Assigned first because the FlowAdItem registration below reads the ad helper through
        // this field via getGameAdHelper.
        this.cubeContext = context;
        // Each int is a row type key mapped to its renderer. CardGameItem gets the parameter,
        // which is now the same object as the field.
        adapter.register(102, new CardGameItem(context));
        adapter.register(103, new LinearBEntranceItem(cubeContext));
        adapter.register(104, new VerticalListEntranceItem(cubeContext));
        adapter.register(105, new FlowAdItem(cubeContext, getGameAdHelper()));
        adapter.register(106, new LargeImgGameItem(cubeContext));
        adapter.register(109, new LinearGameItem(cubeContext));
        adapter.register(110, new SimpleImgItem(cubeContext));
        adapter.register(107, new LinearEntranceItem(cubeContext));
        adapter.register(112, new HeaderItem(cubeContext));

        // 拓展组件
        if (CubeConfig.enableLotteryItem) {
            adapter.register(108, new LotteryItem(cubeContext));
        }
        if (CubeConfig.enableFeaturedGameItem) {
            adapter.register(111, new FeaturedGameItem(cubeContext));
        }

        // Installs the adapter immediately instead of waiting for onAttachedToWindow.
        setAdapter(adapter);
    }
}
