/*
 * Runs the game centre against a LocalDataServer whose answers are files in a temporary directory,
 * with its address passed to the app through a system property. The server is set up once for the
 * class, before the app starts, and each test first waits until the whole three-game list has
 * loaded. The tests drive the member centre's JavaScript bridge, a started game's page, its bridge
 * round trip and exit dialog, and the first-packet unpacking.
 */
package com.cmcm.cmgame;

import static com.talrobex.battery.PageHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.membership.MembershipCenterActivity;
import com.cmcm.cmgame.membership.MembershipGameJs;
import com.cmcm.cmgame.membership.MembershipGameJsForGame;
import com.cmcm.cmgame.utils.FirstPacketManager;
import com.talrario.x5fit.X5WebViewModule;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.LocalDataServer;
import unnamed.GameInfoLoader;
import unnamed.GameSdkEntry;
import unnamed.HttpClientProvider;
import unnamed.GameSdkUtils;
import unnamed.MemberInfoManager;

/** The game centre: the member centre and its bridge, a game started, played and left. */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {
    /**
     * Its "v1" path part is the version the first packet is stored under, as first/g1/v1 in the
     * app's data directory.
     */
    private static final String G1_URL = "https://games.example/h5/g1/v1/index.html";
    /**
     * Static, and shared by every test in the class.
     */
    private static LocalDataServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    /** Before the app starts, so that its game SDK set-up loads the game list from this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Each served path becomes a file under this directory, and the file's text is the answer.
        File data = Files.createTempDirectory("game-server").toFile();
        serve(data, "games", "[{\"gameId\":\"g1\",\"name\":\"Game One\",\"url\":\"" + G1_URL + "\"},"
                + "{\"gameId\":\"g2\",\"name\":\"Game Two\",\"url\":\"https://games.example/h5/g2/v1/index.html\"},"
                + "{\"gameId\":\"g3\",\"name\":\"Game Three\",\"url\":\"https://games.example/h5/g3/v1/index.html\"}]");
        // These values come back through the bridge's JSON; the deadline is read there as a long.
        serve(data, "member/info", "{\"base\":{\"nick_name\":\"Ann\",\"level\":2,\"deadline\":1900000000},\"benefits\":[\"ad_free\"],\"is_vip\":true}");
        serve(data, "gametime_report", "{}");
        server = new LocalDataServer(data, 0);
        System.setProperty(HttpClientProvider.SERVER_PROPERTY, server.address());
    }

    @Before
    public void awaitGameList() throws Exception {
        // g3 is the last game served, so once it is known the list has loaded; waitFor gives up
        // with "timed out" after 200 tries.
        waitFor(() -> GameInfoLoader.getGameInfo("g3") != null);
    }

    /**
     * Nested paths such as member/info need their parent directories made first.
     */
    private static void serve(File data, String path, String answer) throws Exception {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), answer.getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // A system property lives for the whole JVM, so it is cleared to keep later test classes
        // from inheriting this address.
        System.clearProperty(HttpClientProvider.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void memberCentreLoadsItsPageAndAnswersItsBridge() throws Exception {
        // The result key goes in as an int; the activity's result later puts the script string
        // under the same key.
        Intent intent = new Intent(app, MembershipCenterActivity.class).putExtra("result_js_key", 520);
        MembershipCenterActivity center = Robolectric.buildActivity(MembershipCenterActivity.class, intent).setup().get();
        // Until the page asks for member info, the loading layout covers it and the web view stays
        // invisible.
        assertEquals(View.VISIBLE, center.loadingLayout.getVisibility());
        assertEquals(View.INVISIBLE, center.webView.getVisibility());
        final org.robolectric.shadows.ShadowWebView page = shadowOf(center.webView);
        assertTrue(page.getLastLoadedUrl().startsWith("https://member-center.example/center?pageId=0&source=0"));
        MembershipGameJs bridge = (MembershipGameJs) page.getJavascriptInterface("GameVipJS");

        // Before any member info the page hears "no data"; its asking shows it instead of the loading state.
        assertEquals("", bridge.getUserVipInfo());
        // Idling runs the main-thread work the empty answer set off; only then is the failure
        // script loaded and the page shown.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:notifyUserVipInfoFetchFailed(\"no data prepared\")", page.getLastLoadedUrl());
        assertEquals(View.GONE, center.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, center.webView.getVisibility());

        // waitFor keeps idling until the refresh has loaded the update script.
        bridge.refreshUserVipInfo();
        waitFor(() -> "javascript:notifyUserVipInfoUpdated()".equals(page.getLastLoadedUrl()));
        assertTrue(MemberInfoManager.getMemberInfoRes().isVip());
        assertEquals("Ann", MemberInfoManager.getMemberInfoRes().getBase().getNickName());
        // The JSON mixes the served fields with appId and the first flag, which the server answer
        // doesn't carry.
        JSONObject info = new JSONObject(bridge.getUserVipInfo());
        assertEquals("talrobex", info.getString("appId"));
        assertEquals("Ann", info.getString("nickName"));
        assertEquals(2, info.getInt("level"));
        assertEquals(1900000000L, info.getLong("deadline"));
        assertEquals("ad_free", info.getJSONArray("benefits").getString(0));
        assertTrue(info.getBoolean("vip"));
        assertFalse(info.getBoolean("first"));
        assertFalse(bridge.isEnableMobileRecovery());

        // The id is looked up in the loaded game list: g1 starts the game activity with its url,
        // and an unknown id starts nothing.
        bridge.openGameById("g1");
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(H5GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(G1_URL, game.getStringExtra(H5GameActivity.EXTRA_GAME_URL));
        bridge.openGameById("unknown");
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // Closing finishes the centre with result code 1314 and the update script as its result,
        // for the page that opened it.
        bridge.closeVipCenter();
        ShadowLooper.idleMainLooper();
        assertTrue(center.isFinishing());
        assertEquals(1314, shadowOf(center).getResultCode());
        assertEquals("javascript:notifyUserVipInfoUpdated()", shadowOf(center).getResultIntent().getStringExtra("result_js_key"));
    }

    @Test
    public void startedGameLoadsItsFirstPacketAndRecordsPlayOnExit() throws Exception {
        GameSdkEntry.startGame("g1");
        // The game activity is built from the intent that startGame asked the platform to start.
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // X5 is tried first; the stand-in reports no X5 core.
        assertTrue(game.webViewWrapper instanceof X5WebViewModule);
        assertFalse(game.isUsingX5());
        ShadowLooper.idleMainLooper();
        // The X5 WebView wraps a platform WebView, and that field is where the shadow records
        // loads and scripts.
        WebView web = ((com.tencent.smtt.sdk.WebView) game.webViewWrapper.getWebView()).webView;
        assertEquals(G1_URL, shadowOf(web).getLastLoadedUrl());
        // Starting the game unpacked its first packet for version v1.
        assertTrue(new File(app.getApplicationInfo().dataDir, "first/g1/v1/index.html").isFile());

        game.onPause();
        game.onResume();
        // Pausing and resuming the game must reach the web view's onResume.
        assertTrue(shadowOf(web).wasOnResumeCalled());

        // The member centre opened from the game hands its script back to the game's page.
        ((MembershipGameJsForGame) shadowOf(web).getJavascriptInterface("GameVipJS")).openVipCenter(0, 0);
        ShadowLooper.idleMainLooper();
        Intent center = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(MembershipCenterActivity.class.getName(), center.getComponent().getClassName());
        // The game feeds the returned script to its web view as evaluated JavaScript, not as a
        // loaded url.
        shadowOf(game).receiveResult(center, 1314, new Intent().putExtra("result_js_key", "javascript:notifyUserVipInfoUpdated()"));
        assertEquals("javascript:notifyUserVipInfoUpdated()", shadowOf(web).getLastEvaluatedJavascript());

        // Thirty seconds of main-looper time pass, giving the game play time to record.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        game.onBackPressed();
        android.app.Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        android.view.ViewGroup related = exit.findViewById(R.id.cmgame_sdk_exit_games);
        // The exit dialog offers the other games, g2 then g3 in list order, and leaves out the one
        // being played.
        assertEquals(2, related.getChildCount());
        assertEquals("Game Two", ((android.widget.TextView) related.getChildAt(0)).getText().toString());
        assertEquals("Game Three", ((android.widget.TextView) related.getChildAt(1)).getText().toString());
        exit.findViewById(R.id.cmgame_sdk_exit_quit).performClick();
        assertTrue(game.isFinishing());
        // Quitting stores that g1 has been played.
        assertTrue(GameSdkUtils.getBoolean("game_played_flag_g1", false));
        // The report is awaited rather than asserted at once, since its log line may come after
        // the click returns.
        waitFor(() -> org.robolectric.shadows.ShadowLog.getLogs().stream().anyMatch(l -> "reportTotalPlayTime 200".equals(l.msg)));

    }

    @Test
    public void firstPacketIsUnpackedOnceReplacingOtherVersions() {
        // Each finish outcome is added in call order, for the single check at the end.
        final java.util.List<Boolean> results = new java.util.ArrayList<>();
        FirstPacketManager.OnLoadFinishCallback callback = new FirstPacketManager.OnLoadFinishCallback() {
            @Override
            public void finish(boolean isSuccess) {
                results.add(isSuccess);
            }

            @Override
            public void onProgress(int pro) {
            }
        };
        // An older version's directory, which unpacking g1's v1 packet must remove.
        File old = new File(app.getApplicationInfo().dataDir, "first/g1/v0");
        assertTrue(old.mkdirs());
        new FirstPacketManager(app).loadFirstPacket(G1_URL, callback);
        assertFalse(old.exists());
        assertTrue(new File(app.getApplicationInfo().dataDir, "first/g1/v1/index.html").isFile());
        // Already there: nothing to unpack. A url without a "v" version has no first packet.
        new FirstPacketManager(app).loadFirstPacket(G1_URL, callback);
        new FirstPacketManager(app).loadFirstPacket("https://games.example/h5/g1/1.0/index.html", callback);
        // The first call gives true for the unpack, the second false because v1 is already there,
        // and the third false for the url with no v version.
        assertEquals(java.util.Arrays.asList(true, false, false), results);
    }
}
