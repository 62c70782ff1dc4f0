/*
 * Background task that seeds the stored list of power-save modes. doInBackground maps the saved
 * mode key to a PowerMode and reads the two reminder settings. It then inserts four items through
 * ModeItemDao: smart, long-life, sleep and custom, with the matching one marked selected. The
 * inserts happen only while the weakly held activity still exists. onPostExecute then sets the
 * KEY_SAVE_MODE_TRANSLATE_DAT flag and, unless the task was cancelled, calls the DoneCallback.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.talrobex.function.R;
import com.talrobex.newbattery.model.SaveMode;

import java.lang.ref.WeakReference;

/**
 * 说明： 设置节能模式基础数据异步任务
 */
public class PowerModeSetupTask extends AsyncTask<Void, Void, Void> {

    /**
     * Held weakly so the pending task does not keep the activity alive; doInBackground skips every
     * insert once the activity has been collected.
     */
    public WeakReference<Activity> activityRef;
    public DoneCallback callback;
    public SaveModeHelper modeStore;
    // 默认选中模式
    public enum PowerMode {
        /**
         * Each key is the string stored under SAVE_MODE_KEY; toString returns it so doInBackground
         * can match on it.
         */
        NONE("NONE"), SMART("SMART"), LIMITE("LIMITE"), DIY("DIY"), SLEEP("SLEEP");

        public String key;

        PowerMode(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return key;
        }
    }

        @Override
        public Void doInBackground(Void... params) {
            String powerMode = PrefStore.getString("SAVE_MODE_KEY");
            // A missing or unrecognised stored value falls back to NONE, which leaves all four
            // flags below false.
            PowerMode curSaveMode = PowerMode.NONE;
            if (powerMode != null) {
                for (PowerMode mode : PowerMode.values()) {
                    if (mode.toString().equals(powerMode)) {
                        curSaveMode = mode;
                        break;
                    }
                }
            }
            // At most one of these flags is true, because curSaveMode holds a single value.
            boolean SMART = curSaveMode == PowerMode.SMART;
            boolean LIMITE = curSaveMode == PowerMode.LIMITE;
            boolean DIY = curSaveMode == PowerMode.DIY;
            boolean SLEEP = curSaveMode == PowerMode.SLEEP;
            // 设置省电提醒 是否开启
            // 低电提醒
            boolean LowModeRemind = BatteryPreferences.get().getInt("sp_key_low_mode", -1) == 1;
            // 低电关闭应用数据
            boolean ExitModeRemind = BatteryPreferences.get().getInt("sp_key_low_mode", -1) == 2;
            // 息屏提醒
            boolean screenModeRemind = BatteryPreferences.get().getInt("sp_key_night_mode_value", -1) == 1;
            // 息屏关闭应用
            boolean closeModeRemind = BatteryPreferences.get().getInt("sp_key_night_mode_value", -1) == 2;
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    // 默认初始化无设置模式，
                    // 此处记录为空的状态，，设置到自定义模式
                    DIY = (SMART || LIMITE || DIY || SLEEP) ? DIY : true;

                    // 智能模式<多样配置模板>
                    SaveMode proModeSmart = SaveModeRepository.getInstance(activityRef.get()).getMode("mode.balance");
                    // The smart item reuses the balance mode but swaps in the default mode's
                    // config.
                    proModeSmart.config = SaveModeRepository.getInstance(activity).getDefaultMode().config;
                    ModeItemDao.Item modeSmart = new ModeItemDao.Item();
                    modeSmart.mode = proModeSmart;
                    modeSmart.title = activity.getString(R.string.power_save_mode_smart);
                    modeSmart.description = activity.getString(R.string.mode_smart_save_desc);
                    modeSmart.type = "1";
                    modeSmart.selected = SMART;
                    // Both reminder keys are three-way. A value of 1 turns on the smart item's
                    // reminders, 2 turns on the long-life item's, and anything else, including the
                    // -1 default, turns on neither.
                    modeSmart.lowPowerRemind = LowModeRemind;
                    modeSmart.screenOffRemind = screenModeRemind;
                    new ModeItemDao(activity).insert(modeSmart);

                    // 长续航<多样配置模板>
                    SaveMode proModeLimite = SaveModeRepository.getInstance(modeStore.context).getMode("mode.limit");
                    ModeItemDao.Item modeLimit = new ModeItemDao.Item();
                    modeLimit.mode = proModeLimite;
                    modeLimit.title = activity.getString(R.string.power_save_mode_long);
                    modeLimit.description = activity.getString(R.string.long_mode_desc);
                    modeLimit.type = "1";
                    modeLimit.selected = LIMITE;
                    modeLimit.lowPowerRemind = ExitModeRemind;
                    modeLimit.screenOffRemind = closeModeRemind;
                    new ModeItemDao(activity).insert(modeLimit);

                    // 睡眠模式<多样配置模板>
                    SaveMode proModeSleep = SaveModeRepository.getInstance(modeStore.context).getMode("mode.sleep");
                    ModeItemDao.Item modeSleep = new ModeItemDao.Item();
                    modeSleep.mode = proModeSleep;
                    modeSleep.title = activity.getString(R.string.power_save_mode_sleep);
                    modeSleep.description = activity.getString(R.string.sleep_mode_desc);
                    modeSleep.type = "1";
                    modeSleep.selected = SLEEP;
                    // Unlike the first two items, the sleep item leaves both reminder flags unset.
                    new ModeItemDao(activity).insert(modeSleep);

                    // 自定义模式<自定义配置模板>
                    String profCut = "mode.custom";
                    SaveMode proModCut = SaveModeRepository.getInstance(modeStore.context).getMode(profCut);
                    // When no stored custom mode exists, the default mode is renamed "custom" and
                    // keyed mode.custom, so the item still has a mode.
                    if (null == proModCut) {
                        proModCut = SaveModeRepository.getInstance(modeStore.context).getDefaultMode();
                        proModCut.name = "custom";
                        proModCut.profileKey = profCut;
                    }
                    ModeItemDao.Item modeCut = new ModeItemDao.Item();
                    modeCut.mode = proModCut;
                    modeCut.title = activity.getString(R.string.power_save_mode_custom);
                    modeCut.description = activity.getString(R.string.my_mode_desc);
                    // Type "2" marks the custom item; the three preset items use "1".
                    modeCut.type = "2";
                    // DIY was forced to true earlier when no mode was saved, so with NONE the
                    // custom item is the selected one.
                    modeCut.selected = DIY;
                    new ModeItemDao(activity).insert(modeCut);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // This flag is set even when the task was cancelled or nothing was inserted; only the
            // callback depends on isCancelled.
            PrefStore.putBoolean("KEY_SAVE_MODE_TRANSLATE_DAT", true, null);
            if (!isCancelled()) {
                if (callback != null) {
                    callback.onDone();
                }
            }
        }

    public interface DoneCallback {
        void onDone();
    }

    /**
     * Builds the SaveModeHelper eagerly from the activity; its context then serves three of the
     * four repository lookups.
     */
    public PowerModeSetupTask(Activity activity, DoneCallback callback) {
        activityRef = new WeakReference<>(activity);
        modeStore = new SaveModeHelper(activity);
        this.callback = callback;
    }
}
