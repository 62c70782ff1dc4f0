/*
 * Tests the result page as a clean page opens it, with a freed size and an ad position. Before
 * each test, the shared AdCache is emptied. With no cached ad, the common result fragment shows
 * the size and its button leads home. With an ad preloaded through cacheAd, the ad fragment shows
 * first, is taken out of the cache and gives way to the common result. Back presses close the ad
 * first, then the page.
 */
package com.talrobex.battery.business.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.power.talrobex.R;
import com.talrobex.battery.business.result.fragment.CommonResultFragment;
import com.talrobex.battery.business.result.fragment.ScreenAdFragment;
import com.talrobex.battery.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.AdCache;

/** The result page as a clean page opens it: animation, then the cached ad or the common result. */
@RunWith(RobolectricTestRunner.class)
public class ResultFlowTest {

    /**
     * The same key is used to preload the ad and as the page's ad-position extra, so the page
     * finds that cache entry.
     */
    private static final String AD_POS = "trash_clean_chaping";

    @Before
    public void noCachedAds() {
        // AdCache is a process-wide singleton, so an ad cached by one test would otherwise still
        // be there in the next.
        AdCache.Holder.INSTANCE.cachedAds.clear();
    }

    /** Robolectric runs the result animation to its end while the page comes up. */
    private static CommonResultActivity open() {
        Bundle bundle = new Bundle();
        // 5200 B, and 5200 / 1024 ≈ 5.08, shown as "5.1 KB".
        bundle.putLong("extra_trash_size", 5200);
        bundle.putString("extra_process_ad_pos", AD_POS);
        return Robolectric.buildActivity(CommonResultActivity.class, CommonResultActivity.createIntent(1, bundle)).setup().get();
    }

    private static Fragment shown(CommonResultActivity page) {
        // Idling applies pending fragment transactions before the container is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return page.getSupportFragmentManager().findFragmentById(R.id.fl_result_container);
    }

    private static void cacheAd() {
        // Preloading needs an activity, so a plain throwaway Activity is built. Idling lets the
        // load finish, and the assertion makes the cached ad a checked precondition.
        AdCache.Holder.INSTANCE.preloadInterstitial(Robolectric.buildActivity(Activity.class).setup().get(), AD_POS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdCache.Holder.INSTANCE.hasAd(AD_POS));
    }

    @Test
    public void withoutACachedAdTheCommonResultShowsTheFreedSizeAndLeadsHome() {
        CommonResultActivity page = open();
        Fragment result = shown(page);
        assertTrue(result instanceof CommonResultFragment);
        assertEquals("已清理 5.1 KB 垃圾", ((TextView) result.getView().findViewById(R.id.tv_result_text)).getText().toString());
        result.getView().findViewById(R.id.btn_result_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theCachedAdIsShownOnceThenTheCommonResultWhenItCloses() {
        cacheAd();
        CommonResultActivity page = open();
        assertTrue(shown(page) instanceof ScreenAdFragment);
        // Showing the ad removes it from the cache, so a later page would not show it again.
        assertFalse(AdCache.Holder.INSTANCE.cachedAds.containsKey(AD_POS));
        // After 4 s of simulated time the ad gives way on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(shown(page) instanceof CommonResultFragment);
    }

    private static void pressBack(Activity page) {
        // A full press, down then up, goes through dispatchKeyEvent and so through the page's own
        // key handling, rather than calling onBackPressed directly.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backClosesTheAdAtOnceToTheCommonResultAndBackThereGoesHome() {
        cacheAd();
        CommonResultActivity page = open();
        View content = page.findViewById(android.R.id.content);
        // The child count is recorded while the ad shows. One child fewer after back shows that
        // the ad's view is removed from the content view.
        int withAd = ((ViewGroup) content).getChildCount();
        pressBack(page);
        assertTrue(shown(page) instanceof CommonResultFragment);
        assertEquals(withAd - 1, ((ViewGroup) content).getChildCount());
        // The first back only closes the ad. The page stays open until the second press.
        assertFalse(page.isFinishing());
        pressBack(page);
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
