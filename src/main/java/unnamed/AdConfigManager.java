/*
 * Holds the app's ad configuration in one shared instance: per-position settings, per-ad-type
 * priority groups for the normal, gold and new-user cases, two timing values and per-type show
 * counts. getConfigUpdaters picks which of the five ConfigHandler subclasses should run. Each
 * handler's applyConfig saves a successful JSON result to the preferences file and then parses the
 * same object into the maps of Holder.INSTANCE. Readers such as getPosConfig therefore see
 * whatever the last parse produced. Show counts are cached in showCounts and mirrored into the
 * same preferences file under "load_time_" keys.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three type-config maps hold ad type to an ordered list of groups, each group a non-empty
 * list of AdSource. adPosConfigs holds position name to AdConfig.
 */
public class AdConfigManager {

    //单例
    public static class Holder {
        /**
         * Created on the first access to Holder, through JVM class initialization, so this class
         * has a single instance, which every handler below reaches as Holder.INSTANCE.
         */
        public static final AdConfigManager INSTANCE = new AdConfigManager();
    }

    //各广告类型优先级信息
    public final HashMap<String, List<List<AdSource>>> adTypeConfigs = new HashMap<>();
    //金币场景的广告类型配置
    public final HashMap<String, List<List<AdSource>>> goldAdTypeConfigs = new HashMap<>();
    //新用户的广告类型配置
    public final HashMap<String, List<List<AdSource>>> newUserAdTypeConfigs = new HashMap<>();
    //各广告的显示次数
    public final Map<String, Integer> showCounts = new HashMap<>();
    //各广告位配置
    public final HashMap<String, AdConfig> adPosConfigs = new HashMap<>();
    // 金币配置
    public int goldTime = 1;
    // 新手配置
    public int newUserTime = 24;
    //默认的广告位配置
    public Map<String, AdConfig> defaultPosConfigs;

    //开屏有效时间
    public long splashEffectiveTime;
    //通用有效时间
    public long commonEffectiveTime;

    //构建更新处理类
    public static List<ConfigUpdater> getConfigUpdaters() {
        // The extra, position and type configs are refetched when CommonUtils.daysSince of their
        // saved last_update_time is above zero. The gold and new-user configs are fetched only
        // while no JSON string for them is saved, since their handlers never write an update time.
        List<ConfigUpdater> updaters = new ArrayList<>();
        //依次获取上次更新的配置更新信息，判断是否需要更新
        ConfigUpdater goldConfigUpdater = null;
        ConfigUpdater adExtraUpdater = CommonUtils.daysSince(PreferenceHelper.getLong("last_update_time_adExtraConfig", 0L, SPCONFIG_FILENAME)) > 0 ? new AdExtraConfigHandler() : null;
        ConfigUpdater adPosUpdater = CommonUtils.daysSince(PreferenceHelper.getLong("last_update_time_adPosConfig", 0L, SPCONFIG_FILENAME)) > 0 ? new AdPosConfigHandler() : null;
        ConfigUpdater adTypeUpdater = CommonUtils.daysSince(PreferenceHelper.getLong("last_update_time_adTypeConfig", 0L, SPCONFIG_FILENAME)) > 0 ? new AdTypeConfigHandler() : null;
        ConfigUpdater newUserUpdater = null;
        //金币配置，未保存过才更新
        if (TextUtils.isEmpty(PreferenceHelper.getString(SHAREPREF_KEY_PREFIX + "goldAdTypeConfig", "", SPCONFIG_FILENAME))) {
            goldConfigUpdater = new GoldConfigHandler();
        }
        if (TextUtils.isEmpty(PreferenceHelper.getString(SHAREPREF_KEY_PREFIX + "newUserAdTypeConfig", "", SPCONFIG_FILENAME))) {
            newUserUpdater = new NewUserConfigHandler();
        }

        //按指定顺序逐一加入更新处理类
        if (goldConfigUpdater != null) {
            // List order is fixed as gold, new user, extra, position, type, with unselected
            // handlers left out, so the list holds zero to five entries.
            updaters.add(goldConfigUpdater);
        }
        if (newUserUpdater != null) {
            updaters.add(newUserUpdater);
        }
        if (adExtraUpdater != null) {
            updaters.add(adExtraUpdater);
        }
        if (adPosUpdater != null) {
            updaters.add(adPosUpdater);
        }
        if (adTypeUpdater != null) {
            updaters.add(adTypeUpdater);
        }
        return updaters;
    }

    public void parseExtras(@Nullable JSONObject extras) {
        // A null object keeps the previous values, while a present object that lacks a key resets
        // that value to 0 through optLong.
        if (extras == null) return;
        splashEffectiveTime = extras.optLong("splash_effective_time", 0);
        commonEffectiveTime = extras.optLong("common_effective_time", 0);
    }

    /**
     * Prefixes only the saved JSON strings and the gold_time and new_user_time ints; the
     * last_update_time and load_time keys are written without it.
     */
    private static final String SHAREPREF_KEY_PREFIX = "sharepref_key_";

    /**
     * Rebuilds adPosConfigs on each call: defaults first, then every position object in confs. A
     * server entry therefore replaces the default of the same name, and positions the server omits
     * keep their default.
     */
    public void parsePosConfigs(@Nullable JSONObject confs) {
        adPosConfigs.clear();

        // Defaults are resolved once per instance. They are built only when AdGlobalConfig has a
        // config provider, which is checked here only for null.
        if (defaultPosConfigs == null) {
            AdGlobalConfig.AdConfigProvider configProvider = AdGlobalConfig.Holder.INSTANCE.configProvider;
            Map<String, AdConfig> defaults = null;
            if (configProvider != null) {
                defaults = AppAdConfigs.defaultPosConfigs;
                if (defaults == null) {
                    //首次使用时构建默认广告位配置
                    AppAdConfigs.defaultPosConfigs = new HashMap<>();
                    // Banner positions get one "feed" item, the small banner one "small_feed"
                    // item, interstitial positions a video item and an interstitial item, and the
                    // splash position one "splash" item, each wrapped in AdConfig(1, items, 0).
                    String[] bannerPositions = {"lock_screen_banner", "result_banner", "scan_banner", "general_banner_ad"};
                    String[] smallBannerPositions = {"tools_box_banner"};
                    String[] interstitialPositions = {"trash_clean_chaping", "cooling_chaping", "phone_boost_chaping",
                            "notification_clean_chaping", "wx_clean_chaping", "power_saving_chaping", "general_post_ad"};
                    String[] splashPositions = {"app_start_splash"};
                    for (String pos : bannerPositions) {
                        ArrayList<AdConfig.TypeItem> items = new ArrayList<>();
                        items.add(new AdConfig.TypeItem("feed", 1));
                        AppAdConfigs.defaultPosConfigs.put(pos, new AdConfig(1, items, 0));
                    }
                    for (String pos : smallBannerPositions) {
                        ArrayList<AdConfig.TypeItem> items = new ArrayList<>();
                        items.add(new AdConfig.TypeItem("small_feed", 1));
                        AppAdConfigs.defaultPosConfigs.put(pos, new AdConfig(1, items, 0));
                    }
                    for (String pos : interstitialPositions) {
                        ArrayList<AdConfig.TypeItem> items = new ArrayList<>();
                        items.add(new AdConfig.TypeItem("full_screen_video_ad", 1));
                        items.add(new AdConfig.TypeItem("full_screen_interstitial", 1));
                        AppAdConfigs.defaultPosConfigs.put(pos, new AdConfig(1, items, 0));
                    }
                    for (String pos : splashPositions) {
                        ArrayList<AdConfig.TypeItem> items = new ArrayList<>();
                        items.add(new AdConfig.TypeItem("splash", 1));
                        AppAdConfigs.defaultPosConfigs.put(pos, new AdConfig(1, items, 0));
                    }
                    defaults = AppAdConfigs.defaultPosConfigs;
                }
            }
            // With no provider this stays null, so the next call tries to build the defaults
            // again.
            defaultPosConfigs = defaults;
        }

        //广告位优先级配置
        if (defaultPosConfigs != null) {
            adPosConfigs.putAll(defaultPosConfigs);
        }

        // A null confs leaves only the defaults in place.
        if (confs == null) return;
        for (Iterator<String> iter = confs.keys(); iter.hasNext(); ) {
            String key = iter.next();
            JSONObject posJsonObj = confs.optJSONObject(key);
            AdLogger.log("ad_log", key + " : " + posJsonObj);
            // Values that are not JSON objects are skipped, so the default for that key, if any,
            // survives.
            if (posJsonObj == null) continue;
            AdConfig adConfig = new AdConfig(posJsonObj);
            adPosConfigs.put(key, adConfig);
        }
    }

    /**
     * Saves a successful non-null result and the current time, then parses whatever arrived. A
     * null object resets positions to the defaults. applyConfig returns true in every case.
     */
    public static class AdPosConfigHandler extends ConfigHandler {
        @Override
        public boolean applyConfig(boolean success, JSONObject jsonObject) {
            if (success && jsonObject != null) {
                PreferenceHelper.putString(SHAREPREF_KEY_PREFIX + "adPosConfig", jsonObject.toString(), SPCONFIG_FILENAME);
                PreferenceHelper.putLong("last_update_time_adPosConfig",System.currentTimeMillis(),SPCONFIG_FILENAME);
            }
            Holder.INSTANCE.parsePosConfigs(jsonObject);
            return true;
        }

        @Override
        public String getConfigName() {
            return "adPosConfig";
        }
    }

    /**
     * Returns null for a position found neither in the defaults nor in the last parsed response.
     */
    public AdConfig getPosConfig(String name) {
        return adPosConfigs.get(name);
    }

    /**
     * Clears targetMap first, so a null input leaves it empty. For {"feed":[[{a},{b}],[],"x"]},
     * the empty group and the non-array "x" are skipped, giving feed → [[A,B]]. A type whose
     * groups are all skipped still gets an empty list.
     */
    public final void parseAdTypeConfigs(JSONObject typeConfigs, Map<String, List<List<AdSource>>> targetMap) {
        targetMap.clear();
        if (typeConfigs == null) return;
        for (Iterator<String> iter = typeConfigs.keys(); iter.hasNext(); ) {
            String type = iter.next();
            // The gold and new-user configs carry an "extras" object that their handlers read
            // separately. Skipping it keeps it out of the type map.
            if ("extras".equals(type)) continue;
            //json typeConfigs里第一层
            JSONArray confArrayGroup = typeConfigs.optJSONArray(type);
            //若不是数组则跳过
            if (confArrayGroup == null) continue;
            //改成新容器存储
            ArrayList<List<AdSource>> newSequences = new ArrayList<>();
            int length = confArrayGroup.length();
            for (int i = 0; i < length; i++) {
                ArrayList<AdSource> newAdArray = new ArrayList<>();
                JSONArray confArray = confArrayGroup.optJSONArray(i);
                if (confArray == null) continue;
                // 遍历每一个组下封装对象
                int confArrayLength = confArray.length();
                for (int j = 0; j < confArrayLength; j++) {
                    JSONObject jsonObject = confArray.optJSONObject(j);
                    AdSource adSource = new AdSource(jsonObject);
                    newAdArray.add(adSource);
                }
                // 若某一个组有数据
                if (newAdArray.size() > 0) {
                    newSequences.add(newAdArray);
                }
            }
            //放入字典
            targetMap.put(type, newSequences);
        }
    }

    /**
     * A null object leaves the effective times unchanged, because parseExtras returns early.
     */
    public static class AdExtraConfigHandler extends ConfigHandler {
        @Override
        public boolean applyConfig(boolean success, JSONObject jsonObject) {
            AdLogger.log("ad_log", "adExtraConfig: " + success + ", " + jsonObject);
            if (success && jsonObject != null) {
                PreferenceHelper.putString(SHAREPREF_KEY_PREFIX + "adExtraConfig", jsonObject.toString(), SPCONFIG_FILENAME);
                PreferenceHelper.putLong("last_update_time_adExtraConfig",System.currentTimeMillis(),SPCONFIG_FILENAME);
            }
            Holder.INSTANCE.parseExtras(jsonObject);
            return true;
        }

        @Override
        public String getConfigName() {
            return "adExtraConfig";
        }
    }

    /**
     * A null object empties adTypeConfigs, because parseAdTypeConfigs clears its target before
     * checking for null.
     */
    public static class AdTypeConfigHandler extends ConfigHandler {
        @Override
        public boolean applyConfig(boolean success, JSONObject jsonObject) {
            AdLogger.log("ad_log", "adTypeConfig: " + success + ", " + jsonObject);
            if (success && jsonObject != null) {
                PreferenceHelper.putString(SHAREPREF_KEY_PREFIX + "adTypeConfig", jsonObject.toString(), SPCONFIG_FILENAME);
                PreferenceHelper.putLong("last_update_time_adTypeConfig",System.currentTimeMillis(),SPCONFIG_FILENAME);
            }
            Holder.INSTANCE.parseAdTypeConfigs(jsonObject, Holder.INSTANCE.adTypeConfigs);
            return true;
        }

        @Override
        public String getConfigName() {
            return "adTypeConfig";
        }
    }

    public static class GoldConfigHandler extends ConfigHandler {

        @Override
        public boolean applyConfig(boolean success, JSONObject jsonObject) {
            AdLogger.log("ad_log", "goldAdTypeConfig: " + success + ", " + jsonObject);
            if (success && jsonObject != null) {
                // The string is saved before extras is read, so getConfigUpdaters stops requesting
                // this config even when extras is missing.
                PreferenceHelper.putString(SHAREPREF_KEY_PREFIX + "goldAdTypeConfig", jsonObject.toString(), SPCONFIG_FILENAME);
                JSONObject extras = null;
                try {
                    // getJSONObject throws when "extras" is absent or not an object. The empty
                    // catch then leaves goldTime and the saved gold_time unchanged. An extras
                    // object without a numeric gold_time yields 1.
                    extras = jsonObject.getJSONObject("extras");
                    int t = extras.optInt("gold_time", 1);
                    Holder.INSTANCE.goldTime = t;
                    PreferenceHelper.putInt(SHAREPREF_KEY_PREFIX + "gold_time", t, SPCONFIG_FILENAME);
                } catch (JSONException e) {
                }
            }
            // Runs on any input, so a failed fetch delivering null empties goldAdTypeConfigs.
            Holder.INSTANCE.parseAdTypeConfigs(jsonObject, Holder.INSTANCE.goldAdTypeConfigs);
            return true;
        }

        @Override
        public String getConfigName() {
            return "goldAdTypeConfig";
        }
    }

    public static class NewUserConfigHandler extends ConfigHandler {

        @Override
        public boolean applyConfig(boolean success, JSONObject jsonObject) {
            AdLogger.log("ad_log", "newUserAdTypeConfig: " + success + ", " + jsonObject);
            if (success && jsonObject != null) {
                PreferenceHelper.putString(SHAREPREF_KEY_PREFIX + "newUserAdTypeConfig", jsonObject.toString(), SPCONFIG_FILENAME);
                JSONObject extras = null;
                try {
                    // Same handling as the gold config, with new_user_time defaulting to 24 and a
                    // missing extras leaving newUserTime as it was.
                    extras = jsonObject.getJSONObject("extras");
                    int nt = extras.optInt("new_user_time", 24);
                    Holder.INSTANCE.newUserTime = nt;
                    PreferenceHelper.putInt(SHAREPREF_KEY_PREFIX + "new_user_time", nt, SPCONFIG_FILENAME);
                } catch (JSONException e) {
                }
            }
            Holder.INSTANCE.parseAdTypeConfigs(jsonObject, Holder.INSTANCE.newUserAdTypeConfigs);
            return true;
        }

        @Override
        public String getConfigName() {
            return "newUserAdTypeConfig";
        }
    }

    /**
     * Private, so the Holder field is the only instance.
     */
    private AdConfigManager() {

    }

    /**
     * Starts from the cached count or the saved one. The in-memory count always grows, but it is
     * written back only while it does not exceed goldTime. With goldTime 1, the first show saves 1
     * and the second keeps 2 in memory only, so a fresh process reads 1 again.
     */
    public void incrementShowCount(String type) {
        Integer count = showCounts.get(type);
        count = (count != null ? count : getShowCount(type)) + 1;
        showCounts.put(type, count);
        if (count > goldTime) return;
        AdLogger.log("ad_log", "更新广告显示次数： " + type + " ：" + count);
        PreferenceHelper.putInt("load_time_" + type, count, SPCONFIG_FILENAME);
    }

    public static final String SPCONFIG_FILENAME = "ad_configs_file";

    /**
     * Lazily loads the saved count, defaulting to 0, and caches it so later reads skip the
     * preferences file.
     */
    public final int getShowCount(String type) {
        Integer showCount = showCounts.get(type);
        if (showCount == null) {
            showCount = PreferenceHelper.getInt("load_time_" + type, 0, SPCONFIG_FILENAME);
            showCounts.put(type, showCount);
        }
        return showCount;
    }

}
