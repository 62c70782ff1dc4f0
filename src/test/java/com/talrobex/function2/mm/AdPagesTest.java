/*
 * Exercises the pages that show ads: an ad test page, a pop page raised by an unlock that leads on
 * to a post page, the post page's timeout, and the reward video page. The ad singletons keep their
 * state across tests, so reset clears the pool, the show counts, the effective time and the
 * registered triggers before each test. An ad counts as on screen when a shown TextView reading
 * "AD" is found in the view tree. Time moves only when the main looper is idled, so each delay
 * below is exact looper time.
 */
package com.talrobex.function2.mm;

import static com.talrobex.battery.PageHelper.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.power.talrobex.R;
import com.talrobex.battery.business.m.luckymoney.RedEnvelopeRewardVideoActivity;
import com.talrobex.newad.AdTestActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.AdCache;
import unnamed.AdConfigManager;
import unnamed.AdSdk;
import unnamed.BaseAdTrigger;
import unnamed.GeneralPostAd;
import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class AdPagesTest {

    private final AdConfigManager mgr = AdConfigManager.Holder.INSTANCE;

    @Before
    public void reset() {
        // reset clears the pooled ads, show counts and triggers left over from earlier tests, and
        // sets commonEffectiveTime back to 0.
        AdCache.Holder.INSTANCE.pool.clear();
        mgr.showCounts.clear();
        mgr.commonEffectiveTime = 0;
        BaseAdTrigger.TRIGGERS.clear();
    }

    /** The placeholder ad on screen in the view tree, or null. */
    private static View adBox(View view) {
        // Only a TextView reading exactly "AD" that is also shown counts. The search is
        // depth-first and returns the first match.
        if (view instanceof TextView && "AD".contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = adBox(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View adBox(Activity activity) {
        // Starting the search from the decor view covers the whole window, including anything
        // added outside the content layout.
        return adBox(activity.getWindow().getDecorView());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void adTestReloadShowsTheTrashCleanAd() {
        AdTestActivity page = Robolectric.buildActivity(AdTestActivity.class).setup().get();
        assertNull(adBox(page));
        page.findViewById(R.id.reload).performClick();
        // idle(0) runs only the tasks that are already due, without moving the clock.
        idle(0);
        assertNotNull(adBox(page));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("shown"));
    }

    /** The user unlocks the phone; the page it opens, or null. */
    private static Intent unlock() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        idle(0);
        // Waiting on an empty task submitted to the executor lets the work the unlock queued there
        // finish before the started page is read, as long as the executor runs its tasks in order.
        GeneralPostAd.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void anUnlockWithAStoredConfigPopsThePopPageAndItsCloseOpensThePostPage() throws Exception {
        // With no stored position config, an unlock opens nothing.
        assertNull(unlock());
        // The stored config gives general_post_ad a single full-screen interstitial item, position
        // general_banner_ad and max_times 1. It is written into the ad config file under the key
        // that AdSdk.init reads.
        PreferenceHelper.putString("sharepref_key_adPosConfig", "{\"general_post_ad\":{\"items\":[{\"type\":"
                + "\"full_screen_interstitial\"}],\"position\":\"general_banner_ad\",\"rules\":{\"max_times\":1}}}",
                AdConfigManager.SPCONFIG_FILENAME);
        AdSdk.init();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The page the unlock opened is built from its own intent, so it carries whatever extras
        // the trigger put there.
        BaseGeneralPopLdsAdActivity2 pop = Robolectric.buildActivity(BaseGeneralPopLdsAdActivity2.class,
                unlock()).setup().get();
        idle(0);
        assertNotNull(adBox(pop.adContainer));
        assertEquals(View.VISIBLE, pop.groupLayout.getVisibility());

        // The next button finishes the pop page and starts the post page.
        pop.findViewById(R.id.next).performClick();
        assertTrue(pop.isFinishing());
        Intent postIntent = app.getNextStartedActivity();
        assertEquals(BaseGeneralPostActivity2.class.getName(), postIntent.getComponent().getClassName());
        BaseGeneralPostActivity2 post = Robolectric.buildActivity(BaseGeneralPostActivity2.class, postIntent).setup().get();
        idle(0);
        assertNotNull(adBox(post));
        assertFalse(post.isFinishing());
        // 3000 ms after showing, the post page takes its ad down and finishes.
        idle(3000);
        assertNull(adBox(post));
        assertTrue(post.isFinishing());
        // With max_times 1, a second unlock opens nothing.
        assertNull(unlock());
    }

    @Test
    public void postPageWithoutAnAdEndsAfterItsTimeout() throws Exception {
        // Status 0 disables the position. The empty anonymous GeneralPostAd is registered as its
        // trigger, so the page has a trigger but never gets an ad.
        mgr.parsePosConfigs(new JSONObject("{\"general_post_ad\":{\"status\":0}}"));
        BaseAdTrigger.TRIGGERS.put("general_post_ad", new GeneralPostAd(null) {
        });
        BaseGeneralPostActivity2 post = Robolectric.buildActivity(BaseGeneralPostActivity2.class,
                new Intent().putExtra("ad_type", "general_post_ad")).setup().get();
        // Without an ad, the page stays open at 4900 ms and is finishing at 5000 ms.
        idle(4900);
        assertFalse(post.isFinishing());
        idle(100);
        assertTrue(post.isFinishing());
    }

    @Test
    public void rewardPageShowsItsVideoOnceResumedAndClosesAfterIt() throws Exception {
        // The lucky_money position is given one reward_video item, and reward_video is given a
        // single group with one source: source 1, id r1.
        new AdConfigManager.AdPosConfigHandler().applyConfig(true,
                new JSONObject("{\"lucky_money\":{\"items\":[{\"type\":\"reward_video\",\"weight\":1}]}}"));
        new AdConfigManager.AdTypeConfigHandler().applyConfig(true,
                new JSONObject("{\"reward_video\":[[{\"source\":1,\"id\":\"r1\"}]]}"));
        ActivityController<RedEnvelopeRewardVideoActivity> controller = Robolectric.buildActivity(
                RedEnvelopeRewardVideoActivity.class, new Intent().putExtra("extra_ad_pos", "lucky_money")).create();
        idle(0);
        RedEnvelopeRewardVideoActivity page = controller.get();
        // Loading begins during create, so an ad is already pending before the page is ever
        // resumed.
        assertNotNull(page.pendingAd);
        // paused again within the 200 ms, the ad waits for the next resume
        controller.start().postCreate(null).resume().pause();
        idle(200);
        assertNotNull(page.pendingAd);
        // After a full resume and the 200 ms wait, the pending ad is shown and logged as
        // excitation_show_tt.
        controller.resume().visible();
        idle(200);
        assertNotNull(adBox(page));
        assertTrue(logged("excitation_show_tt"));
        // The ad is off screen 3000 ms later, and the page is finishing after a further 2000 ms.
        idle(3000);
        assertNull(adBox(page));
        idle(2000);
        assertTrue(page.isFinishing());
    }

    @Test
    public void rewardPageClosesNoEarlierThanTwoSecondsAfterLoadingBegan() {
        // An unknown position gives the page nothing to load.
        RedEnvelopeRewardVideoActivity page = Robolectric.buildActivity(RedEnvelopeRewardVideoActivity.class,
                new Intent().putExtra("extra_ad_pos", "no_such_pos")).setup().get();
        // The page times itself by the wall clock, which the slow set-up above has moved on.
        page.startTime = System.currentTimeMillis();
        // closePage(true) waits out whatever is left of two seconds since startTime. The page is
        // therefore still open at 1500 ms and finishing at 2000 ms.
        page.closePage(true);
        idle(1500);
        assertFalse(page.isFinishing());
        idle(500);
        assertTrue(page.isFinishing());
    }
}
