/*
 * Sets up a game-list view whose constructors copy styling from XML attributes into the shared
 * GameUIConfig.settingInfo object and pick a scene name, using built-in defaults for any attribute
 * left unset. Because that settings object is static, each GameView that is constructed overwrites
 * the values that other code reads later. When the view leaves its window it unregisters its
 * network receiver, clears the listeners on its GameViewHelper and drops the static top-activity
 * reference.
 */
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;

import com.cmcm.cmgame.common.view.cubeview.CubeView;
import com.cmcm.cmgame.gamedata.bean.GameUISettingInfo;

import unnamed.DensityUtils;
import unnamed.GameUIConfig;
import unnamed.GameViewHelper;
import unnamed.Logger;

/**
 * 游戏列表 View
 */
public class GameView extends CubeView {

    private static final String TAG = "gamesdk_GameView";
    public BroadcastReceiver networkChangeReceiver;

    /**
     * Static reference returned by getActivity(); onDetachedFromWindow clears it, so it is null
     * once any GameView has left its window.
     */
    public static Activity sTopActivity;

    // 默认场景main
    public String sceneName = "main";

    public GameViewHelper gameViewHelper;

    /**
     * Only unregisters the network receiver; unlike onDetachedFromWindow, it leaves the helper and
     * the static activity untouched.
     */
    public static void releaseView(final GameView gameView) {
        gameView.unregisterNetworkChangeReceiver();
    }

    private void unregisterNetworkChangeReceiver() {
        // The null check plus resetting the field make a second call a no-op. Without them,
        // Context.unregisterReceiver would be called for a receiver that is no longer registered,
        // and it rejects that with an exception.
        if (networkChangeReceiver != null) {
            Logger.INSTANCE.debug(TAG, "unregisterNetworkChangeReceiver");
            getContext().unregisterReceiver(networkChangeReceiver);
            networkChangeReceiver = null;
        }
    }

    public static Activity getActivity() {
        return sTopActivity;
    }

    public GameView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public GameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public GameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Runs from every constructor. The defaults are computed first so that each TypedArray getter
     * can fall back to them when the attribute is missing.
     */
    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        int colorTitle = Color.parseColor("#FF222222");
        // Default sizes are converted from dp to pixels because getDimension returns pixel values,
        // so both paths yield the same unit.
        float titleTextSize = DensityUtils.dpToPx(getContext(), 13f);
        int indicatorColor = Color.parseColor("#FF009AFE");
        float indicatorHeight = DensityUtils.dpToPx(getContext(), 3f);
        float indicatorCornerRadius = DensityUtils.dpToPx(getContext(), 1.5f);
        int textSelectColor = Color.parseColor("#FF009AFE");
        int textNotSelectColor = Color.parseColor("#FF4EB9FF");
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GameView, defStyleAttr, 0);
        // Writes into one shared settings object, so the attributes of the most recently
        // constructed GameView apply wherever settingInfo is read.
        GameUISettingInfo settingInfo = GameUIConfig.settingInfo;
        settingInfo.setCategoryTitleSize(typedArray.getDimension(R.styleable.GameView_cmgame_category_title_text_size, titleTextSize));
        settingInfo.setCategoryTitleColor(typedArray.getColor(R.styleable.GameView_cmgame_category_title_text_color,
                colorTitle));
        // -1 stands for no background resource given in XML.
        settingInfo.setBackground(typedArray.getResourceId(R.styleable.GameView_cmgame_view_background, -1));

        settingInfo.setTabIndicatorColor(typedArray.getColor(R.styleable.GameView_cmgame_tab_indicator_color, indicatorColor));
        settingInfo.setTabIndicatorHeight(typedArray.getDimension(R.styleable.GameView_cmgame_tab_indicator_height, indicatorHeight));
        settingInfo.setTabIndicatorCornerRadius(typedArray.getDimension(R.styleable.GameView_cmgame_tab_indicator_cornerRadius, indicatorCornerRadius));

        settingInfo.setTabTitleTextSelectColor(typedArray.getColor(R.styleable.GameView_cmgame_tab_title_text_select_color, textSelectColor));
        settingInfo.setTabTitleTextNotSelectColor(typedArray.getColor(R.styleable.GameView_cmgame_tab_title_text_not_select_color, textNotSelectColor));

        String tempSceneName = typedArray.getString(R.styleable.GameView_cmgame_view_scene);
        // A missing or empty cmgame_view_scene keeps the default main scene.
        sceneName = TextUtils.isEmpty(tempSceneName) ? "main" : tempSceneName;

        settingInfo.setAutoHeight(true);
        // The TypedArray is recycled only after every value has been read from it.
        typedArray.recycle();
    }

    public static Boolean sShouldReport;

    @Override
    public void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow: ");
        super.onDetachedFromWindow();
        unregisterNetworkChangeReceiver();
        // Clearing the helper's three listeners, then the helper itself, stops callbacks from
        // reaching their receivers after the view is detached.
        if (gameViewHelper != null) {
            gameViewHelper.statusListener = null;
            gameViewHelper.loadListener = null;
            gameViewHelper.clickListener = null;
            gameViewHelper = null;
        }
        sTopActivity = null;
    }
}
