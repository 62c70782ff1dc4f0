package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.talrobex.function2.mm.BaseGeneralPopLdsAdActivity2;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An ad placement that pops its page when its rules let it. Its data:
 * {"position":"general_banner_ad","general_enable":true,"post_enable":true,"rules":{"max_times":3}}
 * (max_times: pops a day, 0 or none for no limit).
 */
public abstract class BaseAdTrigger {

    /** Placement name to the trigger that popped its page last; the ad pages read it. */
    public static final Map<String, BaseAdTrigger> TRIGGERS = new ConcurrentHashMap<>();

    public final String position;
    public final boolean generalEnabled;
    public final boolean postEnabled;
    public final JSONObject rules;

    public BaseAdTrigger(@Nullable JSONObject data) {
        if (data == null) {
            data = new JSONObject();
        }
        position = data.optString("position");
        generalEnabled = data.optBoolean("general_enable", true);
        postEnabled = data.optBoolean("post_enable", true);
        JSONObject r = data.optJSONObject("rules");
        rules = r != null ? r : new JSONObject();
    }

    public abstract String getPlacementName();

    /** Clears what the placement keeps for one day. */
    public abstract void onReset();

    public abstract void scheduleTrigger();

    /** The position of the ad the pop page shows. */
    public String getPosition() {
        return position;
    }

    public String getLogName() {
        return getPlacementName() + "@" + position;
    }

    private String key(String name) {
        return "trigger_" + getPlacementName() + "_" + name;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** On a new day the pop count starts again. */
    public void prepare() {
        String today = today();
        if (!today.equals(PreferenceHelper.getString(key("day"), "", AdConfigManager.SPCONFIG_FILENAME))) {
            onReset();
            PreferenceHelper.putString(key("day"), today, AdConfigManager.SPCONFIG_FILENAME);
            PreferenceHelper.putInt(key("count"), 0, AdConfigManager.SPCONFIG_FILENAME);
        }
    }

    /** Blocked while the general ad is not ready, or when today's pops reached max_times. */
    public boolean isBlocked(JSONObject rules, boolean log) {
        String reason = null;
        if (!isGeneralAdReady()) {
            reason = "general ad not ready";
        } else {
            int max = rules.optInt("max_times", 0);
            if (max > 0 && PreferenceHelper.getInt(key("count"), 0, AdConfigManager.SPCONFIG_FILENAME) >= max) {
                reason = "max_times " + max + " reached";
            }
        }
        if (reason != null && log) {
            AdLogger.log("general_ad", getLogName() + " blocked: " + reason);
        }
        return reason != null;
    }

    private boolean isGeneralAdReady() {
        return !(this instanceof GeneralPostAd) || ((GeneralPostAd) this).generalAdReady;
    }

    /** Counts the pop and opens the pop page for this placement. */
    public void show() {
        int count = PreferenceHelper.getInt(key("count"), 0, AdConfigManager.SPCONFIG_FILENAME);
        PreferenceHelper.putInt(key("count"), count + 1, AdConfigManager.SPCONFIG_FILENAME);
        TRIGGERS.put(getPlacementName(), this);
        Context context = AppEnvironment.context;
        context.startActivity(new Intent(context, BaseGeneralPopLdsAdActivity2.class)
                .putExtra("ad_type", getPlacementName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
