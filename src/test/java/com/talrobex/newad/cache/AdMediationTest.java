/*
 * Tests ad mediation. It covers position configs (built-in defaults with the server's entries over
 * them), type configs parsed into groups of sources, the weighted choice of type, serving from the
 * pool and refilling it, error reporting when loads fail, the gold, new-user and normal source
 * tiers chosen by show count and user clock, and interstitials held per position. Every load goes
 * through an AdBridgeLoader with showOnLoad off, whose listener appends to `loaded` or stores the
 * message in `failed`. reset returns the shared singletons to a known state before each test.
 */
package com.talrobex.newad.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import unnamed.AdCache;
import unnamed.AdConfigManager;
import unnamed.AdGlobalConfig;
import unnamed.AdLoadListener;
import unnamed.AdSdk;
import unnamed.AdShowRecorder;
import unnamed.AdWrapper;
import unnamed.FullScreenVideoAdWrapper;
import unnamed.PreferenceHelper;
import unnamed.WeightedRandom;

@RunWith(RobolectricTestRunner.class)
public class AdMediationTest {

    private final AdConfigManager mgr = AdConfigManager.Holder.INSTANCE;
    /**
     * Successful loads accumulate here in arrival order, and load returns the last one.
     */
    private final List<AdWrapper> loaded = new ArrayList<>();
    /**
     * Holds the message of the latest failure only.
     */
    private String failed;

    /** The ad singletons outlive a test; AdSdk.init at app start has reset the configs. */
    @Before
    public void reset() {
        AdCache.Holder.INSTANCE.pool.clear();
        AdCache.Holder.INSTANCE.cachedAds.clear();
        mgr.showCounts.clear();
        // A goldTime of 1 means the gold sources serve only while the show count is below 1. For
        // example, count 0 gives the gold ad, and after one recorded show the new-user ad follows.
        mgr.goldTime = 1;
        mgr.commonEffectiveTime = 0;
    }

    private AdBridgeLoader loader(String pos) {
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.context = RuntimeEnvironment.getApplication();
        loader.adPos = pos;
        loader.showOnLoad = false;
        loader.loadListener = new AdLoadListener<AdWrapper>() {
            @Override
            public void onAdLoaded(AdWrapper ad) {
                loaded.add(ad);
            }

            @Override
            public void onLoadFailed(int code, String message) {
                failed = message;
            }
        };
        return loader;
    }

    private AdWrapper load(String pos) {
        loader(pos).load();
        // Idling runs the posted load callbacks. load therefore needs at least one successful load
        // so far, or reading the last entry throws IndexOutOfBoundsException.
        ShadowLooper.idleMainLooper();
        return loaded.get(loaded.size() - 1);
    }

    private void types(String json, java.util.Map<String, List<List<unnamed.AdSource>>> target) throws Exception {
        mgr.parseAdTypeConfigs(new JSONObject(json), target);
    }

    @Test
    public void positionConfigsAreTheDefaultsWithTheServersOverThem() throws Exception {
        // These are built-in defaults: app_start_splash starts with a splash item, and
        // trash_clean_chaping has two items.
        assertEquals("splash", mgr.getPosConfig("app_start_splash").items.get(0).type);
        assertEquals(2, mgr.getPosConfig("trash_clean_chaping").items.size());
        // In the server JSON, status 0 disables scan_banner, my_pos is added with weight 3, and
        // the non-object "bad" is skipped. result_banner is not mentioned, so it keeps its default
        // and stays enabled.
        mgr.parsePosConfigs(new JSONObject("{\"scan_banner\":{\"status\":0},"
                + "\"my_pos\":{\"items\":[{\"type\":\"feed\",\"weight\":3}]},\"bad\":5}"));
        assertFalse(mgr.getPosConfig("scan_banner").isEnabled());
        assertEquals(3, mgr.getPosConfig("my_pos").items.get(0).weight);
        assertNull(mgr.getPosConfig("bad"));
        assertTrue(mgr.getPosConfig("result_banner").isEnabled());
    }

    @Test
    public void typeConfigsKeepOnlyFilledGroupsAndGoldExtrasSetGoldTime() throws Exception {
        // Of feed's three entries only the first group survives: the empty group and the string
        // "x" are dropped. A string value (splash) is not stored, and extras is not kept as a type
        // even though it holds a group.
        types("{\"feed\":[[{\"source\":1,\"id\":\"a\"},{\"source\":2,\"id\":\"b\"}],[],\"x\"],"
                + "\"splash\":\"no\",\"extras\":[[{}]]}", mgr.adTypeConfigs);
        assertEquals(1, mgr.adTypeConfigs.get("feed").size());
        assertEquals("b", mgr.adTypeConfigs.get("feed").get(0).get(1).id);
        assertFalse(mgr.adTypeConfigs.containsKey("splash"));
        assertFalse(mgr.adTypeConfigs.containsKey("extras"));
        // gold_time under extras sets goldTime to 3.
        new AdConfigManager.GoldConfigHandler().applyConfig(true, new JSONObject("{\"extras\":{\"gold_time\":3}}"));
        assertEquals(3, mgr.goldTime);
        // A null config clears the target map completely.
        mgr.parseAdTypeConfigs(null, mgr.adTypeConfigs);
        assertTrue(mgr.adTypeConfigs.isEmpty());
    }

    @Test
    public void theTypeIsPickedByWeight() throws Exception {
        // When all weights are zero, index 0 is returned.
        assertEquals(0, WeightedRandom.pick(new int[]{0, 0}));
        Set<Integer> seen = new HashSet<>();
        // With weights 1 and 3, 100 draws miss index 0 with a chance of only 0.75^100, about
        // 3e-13, so both indexes are expected to appear.
        for (int i = 0; i < 100; i++) {
            seen.add(WeightedRandom.pick(new int[]{1, 3}));
        }
        assertEquals(2, seen.size());
        // A weight of 0 is never picked, so all ten loads give the full-screen video type.
        mgr.parsePosConfigs(new JSONObject("{\"p\":{\"items\":[{\"type\":\"feed\",\"weight\":0},"
                + "{\"type\":\"full_screen_video_ad\",\"weight\":2}]}}"));
        for (int i = 0; i < 10; i++) {
            assertTrue(load("p") instanceof FullScreenVideoAdWrapper);
        }
    }

    @Test
    public void aPooledAdIsServedAndThePoolRefilledFromTheNetwork() throws Exception {
        // With an effective time of 30, the first load leaves one more feed ad in the pool.
        mgr.commonEffectiveTime = 30;
        types("{\"feed\":[[{\"source\":1,\"id\":\"a\"},{\"source\":1,\"id\":\"b\"}]]}", mgr.adTypeConfigs);
        AdWrapper first = load("scan_banner");
        LinkedList<AdWrapper> pool = AdCache.Holder.INSTANCE.pool.get("feed");
        assertEquals(1, pool.size());
        AdWrapper pooled = pool.getFirst();
        // The second load is served from the pool at once, before any idling, which empties the
        // pool. After idling, the pool is refilled with a new ad rather than the one first served.
        loader("scan_banner").load();
        assertSame(pooled, loaded.get(1));
        assertTrue(pool.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(1, pool.size());
        assertFalse(pool.contains(first));
    }

    @Test
    public void whenEveryGroupFailsTheLastErrorIsReported() throws Exception {
        // The source-4 group fails, and the second group's source 1 has an empty id. The message
        // reported is the one from the last group tried.
        types("{\"feed\":[[{\"source\":4,\"id\":\"a\"}],[{\"source\":1,\"id\":\"\"}]]}", mgr.adTypeConfigs);
        loader("scan_banner").load();
        ShadowLooper.idleMainLooper();
        assertTrue(loaded.isEmpty());
        assertEquals("code id is empty", failed);
    }

    @Test
    public void goldSourcesServeTheFirstShowsThenNewUserThenNormal() throws Exception {
        // Each tier gets one feed source: gold with ecpm 90, new user with 50, normal with 10. The
        // ecpm of the loaded ad shows which tier served it.
        types("{\"feed\":[[{\"source\":1,\"id\":\"g\",\"ecpm\":90}]]}", mgr.goldAdTypeConfigs);
        types("{\"feed\":[[{\"source\":1,\"id\":\"u\",\"ecpm\":50}]]}", mgr.newUserAdTypeConfigs);
        types("{\"feed\":[[{\"source\":1,\"id\":\"n\",\"ecpm\":10}]]}", mgr.adTypeConfigs);
        assertEquals(90, load("scan_banner").ecpm);
        AdShowRecorder.Holder.INSTANCE.recordShow("feed");
        assertEquals(50, load("scan_banner").ecpm);
        AdShowRecorder.Holder.INSTANCE.recordShow("feed");
        assertEquals(2, mgr.getShowCount("feed"));
        // After two recorded shows, the in-memory count is 2 while the stored load_time_feed value
        // reads 1.
        assertEquals(1, PreferenceHelper.getInt("load_time_feed", 0, AdConfigManager.SPCONFIG_FILENAME));
        // Moving the user clock back 25 hours makes the next load fall to the normal tier.
        AdGlobalConfig.Holder.INSTANCE.clock = new AdGlobalConfig.Clock(System.currentTimeMillis() - 25 * 3600 * 1000L);
        assertEquals(10, load("scan_banner").ecpm);
    }

    @Test
    public void showsAndClicksOfAStatKeyNeedNoUserClock() throws Exception {
        types("{\"feed\":[[{\"source\":1,\"id\":\"a\"}]]}", mgr.adTypeConfigs);
        AdWrapper ad = load("scan_banner");
        // With the user clock cleared, reporting a show and a click for a stat key must complete
        // without throwing; that is the whole check.
        AdGlobalConfig.Holder.INSTANCE.clock = null;
        AdBridgeLoader loader = loader("scan_banner");
        loader.statKey = "scan";
        loader.onAdShow(ad);
        loader.onAdClick(ad);
    }

    @Test
    public void savedGoldAndNewUserConfigsAreInForceAfterARestart() throws Exception {
        // The handlers are applied with true, so they store what the later AdSdk.init reads back:
        // a gold feed source with gold_time 2, and new_user_time 48.
        new AdConfigManager.GoldConfigHandler().applyConfig(true,
                new JSONObject("{\"feed\":[[{\"source\":1,\"id\":\"g\",\"ecpm\":90}]],\"extras\":{\"gold_time\":2}}"));
        new AdConfigManager.NewUserConfigHandler().applyConfig(true, new JSONObject("{\"extras\":{\"new_user_time\":48}}"));
        // The in-memory gold state is wiped, so the values checked after AdSdk.init can only come
        // from the saved configs.
        mgr.goldTime = 1;
        mgr.goldAdTypeConfigs.clear();
        AdSdk.init();
        assertEquals(2, mgr.goldTime);
        assertEquals(48, mgr.newUserTime);
        assertEquals(90, load("scan_banner").ecpm);
        AdShowRecorder.Holder.INSTANCE.recordShow("feed");
        // With gold_time 2, the gold source still serves after one recorded show.
        assertEquals(90, load("scan_banner").ecpm);
    }

    @Test
    public void aPreloadedInterstitialIsHeldForItsPositionUntilShown() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The interstitial is kept for trash_clean_chaping alone. Marking it shown makes hasAd
        // report false for that position.
        AdCache.Holder.INSTANCE.preloadInterstitial(page, "trash_clean_chaping");
        ShadowLooper.idleMainLooper();
        assertTrue(AdCache.Holder.INSTANCE.hasAd("trash_clean_chaping"));
        assertFalse(AdCache.Holder.INSTANCE.hasAd("cooling_chaping"));
        AdCache.Holder.INSTANCE.cachedAds.get("trash_clean_chaping").shown = true;
        assertFalse(AdCache.Holder.INSTANCE.hasAd("trash_clean_chaping"));
    }
}
