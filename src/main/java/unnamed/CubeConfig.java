package unnamed;

import android.app.Application;
import android.content.Context;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game SDK's set-up: the host app, its app id, the game list, the switches of the game pages,
 * and the listeners of member info.
 */
public final class CubeConfig {
    public static boolean shareEnabled = true;
    public static boolean menuEnabled = true;
    public static boolean reportEnabled = true;
    public static boolean exitDialogEnabled = true;
    public static boolean relatedGamesEnabled = true;
    public static boolean firstPacketEnabled = true;
    public static boolean showReward = false;
    public static boolean showVip = true;

    /** Set while a game page is on its way out. */
    public static boolean exiting;

    private static Application application;
    private static String appId;
    private static final List<MemberInfoListener> memberInfoListeners = new CopyOnWriteArrayList<>();

    private CubeConfig() {
    }

    /** Keeps the host app and loads the game list once, so that games are found by id. */
    public static void init(Application app, String id) {
        application = app;
        appId = id;
        GameInfoLoader.loadGames(new ArrayList<String>(), new GameInfoLoader.Callback() {
            @Override
            public void onLoaded(List<GameInfo> games) {
                Logger.INSTANCE.info("gamesdk_games", "game list: " + (games == null ? "failed" : String.valueOf(games.size())));
            }
        });
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getAppId() {
        return appId;
    }

    public static long getUid() {
        return AccountManager.Holder.instance.getUid();
    }

    public static long getAccountId() {
        return getUid();
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /** The host app's login; this app has none. */
    public static Object getLoginCallback() {
        return null;
    }

    public static void setExiting(boolean value) {
        exiting = value;
    }

    /** Clears the state of the game that just ended. */
    public static void resetGameState() {
        exiting = false;
    }

    public static void addMemberInfoListener(MemberInfoListener listener) {
        memberInfoListeners.add(listener);
    }

    public static void removeMemberInfoListener(MemberInfoListener listener) {
        memberInfoListeners.remove(listener);
    }

    public static List<MemberInfoListener> getMemberInfoListeners() {
        return memberInfoListeners;
    }
}
