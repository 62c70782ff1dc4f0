/*
 * Keeps one shared Carrier record and a StateSnapshot up to date with battery, network, Bluetooth,
 * location, brightness, vibration, rotation and screen-timeout state, and reports changes to
 * callbacks keyed by integer type codes. registerListeners routes each type either to a broadcast
 * action handled by stateReceiver or to settings ContentObservers. Both paths lead to
 * notifyStateChanged, which re-reads the value, returns early for several types when nothing
 * changed, calls that type's callback, and for many types chains a type-14 pass that stamps the
 * time and can mark a full charge. refreshCarrier rebuilds every Carrier field in one pass, and
 * estimateChargeMinutes turns ChargeTracker history into a remaining-time estimate.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.talrobex.battery.pctrl.batterystate.BatteryInfo;
import com.talrobex.battery.pctrl.monitor.Carrier;
import com.talrobex.battery.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Integer type codes are shared by actionFor, getActionType, registerObserver, stateReceiver and
 * notifyStateChanged. A new or changed type has to be handled the same way in each of them, or its
 * events will be registered but never dispatched, or dispatched with no refresh.
 */
public class BatteryMonitor implements ChargeStateListener {
    public static final String TAG = "af1";
    /**
     * Set in the constructor; registerObserver uses it for every settings observer it registers.
     */
    public ContentResolver resolver = null;
    public Context context;
    /**
     * Gives live device readings to notifyStateChanged, refreshCarrier and
     * StateSnapshot.refreshAll. The constructor creates it through AppEnvironment.create.
     */
    public DeviceStateSource deviceSource = null;
    /**
     * Mirrors selected Carrier values as booleans and numbers. The receiver and notifyStateChanged
     * update it while they update the carrier.
     */
    public StateSnapshot state = new StateSnapshot();
    /**
     * Maps a type code to its callback; registerListeners replaces the whole map. When a type has
     * no entry, notifyStateChanged still updates the carrier for it but calls nobody.
     */
    public Map<Integer, ChargeStateListener.StateCallback> listeners = new HashMap<>();
    /**
     * Not assigned in this class; when it is null, registerListeners skips pushing the freshly
     * built Carrier.
     */
    public ChargeStateListener.CarrierCallback listener;
    /**
     * Serves as the onStateUpdated flag for types 2 and 6 in notifyStateChanged; refreshCarrier
     * resets it to false.
     */
    public boolean needsRefresh = false;
    /**
     * The receiver, handler and notifyStateChanged mutate this one instance in place. Change
     * detection works by comparing new readings with the codes already stored here.
     */
    public Carrier carrier = new Carrier();
    /**
     * Singleton taken in the constructor. The battery broadcast writes its level and charge type,
     * and estimateChargeMinutes reads them back.
     */
    public ChargeTracker chargeTracker;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs this monitor. Message 7 is the delayed mobile-data re-check; message 9 sets the
     * network state from arg1.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    // && binds tighter than ||, so this skips when the carrier is null or
                    // networkState already matches AppConfig.isEnabled (0 means enabled, 1
                    // disabled). Only a real flip reaches notifyStateChanged(2).
                    if (BatteryMonitor.this.carrier == null || (BatteryMonitor.this.carrier.networkState == 0 && AppConfig.isEnabled(BatteryMonitor.this.context) || 1 == BatteryMonitor.this.carrier.networkState && !AppConfig.isEnabled(BatteryMonitor.this.context))) {
                        break;
                    }

                    if (AppConfig.isEnabled(BatteryMonitor.this.context)) {
                        BatteryMonitor.this.carrier.networkState = 0;
                    } else {
                        BatteryMonitor.this.carrier.networkState = 1;
                    }

                    // The snapshot's networkOn is true only for network code 0.
                    BatteryMonitor.this.state.networkOn = BatteryMonitor.this.carrier.networkState == 0;
                    BatteryMonitor.this.notifyStateChanged(2);
                    break;
                case 9:
                    // arg1 of 1 sets network code 0 and arg1 of 3 sets code 1, each notifying type
                    // 2. Any other arg1 does nothing, and state.networkOn is left unchanged here.
                    if (msg.arg1 == 1) {
                        BatteryMonitor.this.carrier.networkState = 0;
                        BatteryMonitor.this.notifyStateChanged(2);
                    } else if (msg.arg1 == 3) {
                        BatteryMonitor.this.carrier.networkState = 1;
                        BatteryMonitor.this.notifyStateChanged(2);
                        return;
                    }
            }

        }
    };
    /**
     * Assigned in the constructor to a BatteryPoller that is given this monitor and a
     * NotifierCallbackWrapper around it.
     */
    public Notifier poller = null;
    /**
     * Both the brightness value and the brightness mode observers feed type 7, which recomputes
     * the brightness bucket. Each observer's own no-argument Handler runs onChange on the
     * constructing thread's looper.
     */
    public ContentObserver screenBrightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            BatteryMonitor.this.notifyStateChanged(7);
        }
    };
    public ContentObserver screenBrightnessModeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            BatteryMonitor.this.notifyStateChanged(7);
        }
    };
    /**
     * Feeds type 11. For that type, notifyStateChanged compares deviceSource.isWirelessConnected()
     * with the stored value.
     */
    public ContentObserver backgroundDataObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            BatteryMonitor.this.notifyStateChanged(11);
        }
    };
    /**
     * Feeds type 10, the AC-connected comparison in notifyStateChanged.
     */
    public ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            BatteryMonitor.this.notifyStateChanged(10);
        }
    };
    /**
     * Feeds type 13, which re-reads the low-battery state.
     */
    public ContentObserver hapticFeedbackObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            BatteryMonitor.this.notifyStateChanged(13);
        }
    };
    /**
     * All three vibration observers feed type 9, so a change to any of those settings re-reads the
     * USB-connected value and notifies once per change.
     */
    public ContentObserver vibrateOnObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            BatteryMonitor.this.notifyStateChanged(9);
        }
    };
    public ContentObserver vibrateInSilentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            BatteryMonitor.this.notifyStateChanged(9);
        }
    };
    public ContentObserver vibrateWhenRingingObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            BatteryMonitor.this.notifyStateChanged(9);
        }
    };
    /**
     * Feeds type 15, which re-buckets the screen timeout without any change check.
     */
    public ContentObserver screenTimeoutObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            BatteryMonitor.this.notifyStateChanged(15);
        }
    };
    /**
     * Feeds type 4. It returns early when the GPS on/off code is unchanged.
     */
    public ContentObserver locationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            BatteryMonitor.this.notifyStateChanged(4);
        }
    };
    public ContentObserver mobileDataObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // debounce mobile data changes by 5 seconds
            Message msg = BatteryMonitor.this.handler.obtainMessage(7);
            // The message is obtained before the queue is cleared, so only messages already
            // pending are removed. A burst of setting changes then yields a single check 5000 ms
            // after the last one.
            BatteryMonitor.this.handler.removeMessages(7);
            BatteryMonitor.this.handler.sendMessageDelayed(msg, 5000L);
        }
    };
    /**
     * Turns each broadcast into a type code and ignores -1. Most cases update the carrier and
     * break out to the shared notifyStateChanged(actionType) at the bottom. Cases 2, 6 and 8
     * notify on their own and return. The early returns in the battery, Bluetooth and Wi-Fi cases
     * suppress notification when nothing changed.
     */
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int actionType = BatteryMonitor.this.getActionType(action);
            if (actionType >= 0) {
                Carrier carrier = BatteryMonitor.this.carrier;
                switch (actionType) {
                    case 0:
                        // Created lazily on the first battery broadcast. From then on, fields such
                        // as percent and statusCode hold the previous reading for the change check
                        // below.
                        if (carrier.batteryInfo == null) {
                            carrier.batteryInfo = new BatteryInfo();
                        }

                        // Defaults when an extra is missing: plugged 0, level 0, scale 100,
                        // voltage 0, health 2 (good) and status 1 (unknown).
                        int chargeType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                        // The temperature extra is in tenths of a degree, so 312 becomes 31.2.
                        float temp = (float) intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0F;
                        String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 2);
                        int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 1);
                        // Temperature, voltage and technology are stored before the change check,
                        // so they refresh even when the check returns without notifying.
                        carrier.batteryInfo.temperature = temp;
                        carrier.batteryInfo.voltage = voltage;
                        carrier.batteryInfo.technology = technology;
                        // Returns without notifying when the raw level equals the stored percent,
                        // the mapped status equals statusCode (the inline mapping is the same as
                        // getFlagStatus) and getFlagPlugged matches plugCode. The raw level equals
                        // the stored percent only when level equals level*100/scale, for example
                        // with scale 100: level 57 stored as 57, then 57 again with the same
                        // status and plug, returns here.
                        if (level == carrier.batteryInfo.percent
                                && (batteryStatus == 2 ? 0 : batteryStatus == 3 ? 1 : batteryStatus == 4 ? 2 : batteryStatus == 5 ? 3 : 125) == carrier.batteryInfo.statusCode
                                && BatteryMonitor.this.getFlagPlugged(chargeType) == carrier.batteryInfo.plugCode) {
                            return;
                        }

                        // Health codes: unknown becomes 125, good 0, overheat 1, dead 2, over
                        // voltage 3 and unspecified failure 4. Any other health value, such as
                        // cold, also becomes 0.
                        switch (health) {
                            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                                carrier.batteryInfo.healthCode = 125;
                                break;
                            case BatteryManager.BATTERY_HEALTH_GOOD:
                                carrier.batteryInfo.healthCode = 0;
                                break;
                            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                                carrier.batteryInfo.healthCode = 1;
                                break;
                            case BatteryManager.BATTERY_HEALTH_DEAD:
                                carrier.batteryInfo.healthCode = 2;
                                break;
                            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                                carrier.batteryInfo.healthCode = 3;
                                break;
                            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                                carrier.batteryInfo.healthCode = 4;
                                break;
                            default:
                                carrier.batteryInfo.healthCode = 0;
                        }

                        // Integer division: level 45 with scale 50 gives 90. Above 100, the raw
                        // level divided by 10 is used, so level 1000 with scale 100 gives 100. A
                        // negative result becomes 1. A scale of 0 makes this division throw
                        // ArithmeticException.
                        int percent = level * 100 / scale;
                        if (percent > 100) {
                            percent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) / 10;
                        } else if (percent < 0) {
                            percent = 1;
                        }

                        // The status codes 0 to 3 and 125 all fit in a byte.
                        carrier.batteryInfo.statusCode = (byte) BatteryMonitor.this.getFlagStatus(batteryStatus);
                        // Plugged value 1 gives code 0, 2 gives 1 and 3 gives 2, the same as
                        // getFlagPlugged. Value 0 gives 125. Any other value leaves plugCode as it
                        // was, while getFlagPlugged returns 125 for it.
                        switch (chargeType) {
                            case 0:
                                carrier.batteryInfo.plugCode = 125;
                                break;
                            case 1:
                                carrier.batteryInfo.plugCode = 0;
                                break;
                            case 2:
                                carrier.batteryInfo.plugCode = 1;
                                break;
                            case 3:
                                carrier.batteryInfo.plugCode = 2;
                                break;
                            default:
                                // other plug types keep the previous value
                                break;
                        }
                        carrier.batteryInfo.scale = scale;
                        BatteryMonitor.this.state.percent = percent;
                        ChargeTracker tracker = BatteryMonitor.this.chargeTracker;
                        // The cap still matters after the fallback above. A raw level of 2000
                        // gives 200, which the tracker stores as 100.
                        int cappedLevel = percent > 100 ? 100 : percent;
                        tracker.level = cappedLevel;
                        // The tracker gets the raw EXTRA_PLUGGED value, not the mapped plugCode;
                        // estimateChargeMinutes keys its history by this value.
                        tracker.chargeType = chargeType;
                        // Cleared whenever the capped level is anything other than 100; this
                        // method never sets it to true.
                        if (cappedLevel != 100) {
                            tracker.reachedFull = false;
                        }
                        // Written last. It is the value the next broadcast's change check compares
                        // the raw level against.
                        carrier.batteryInfo.percent = percent;
                        break;
                    case 2:
                    case 6:
                        // When the state is unchanged this only logs. networkState is still
                        // rewritten and type 2 is still notified, and broadcasts of type 6 notify
                        // type 2 as well.
                        if (carrier.networkState == 0 && AppConfig.isEnabled(BatteryMonitor.this.context) || 1 == carrier.networkState && !AppConfig.isEnabled(BatteryMonitor.this.context)) {
                            AdLogger.log(BatteryMonitor.TAG, " network state nochanged ");
                        }

                        if (AppConfig.isEnabled(BatteryMonitor.this.context)) {
                            carrier.networkState = 0;
                        } else {
                            carrier.networkState = 1;
                        }

                        BatteryMonitor.this.state.networkOn = carrier.networkState == 0;
                        BatteryMonitor.this.notifyStateChanged(2);
                        return;
                    case 3:
                        // A missing extra yields Integer.MIN_VALUE and lands in the default code
                        // 4. ON maps to 0, OFF to 1, TURNING_ON to 2 and TURNING_OFF to 3, and a
                        // state equal to the stored code returns without notifying.
                        int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                        switch (bluetoothState) {
                            case BluetoothAdapter.STATE_OFF:
                                if (carrier.bluetoothState == 1) {
                                    return;
                                }

                                carrier.bluetoothState = 1;
                                break;
                            case BluetoothAdapter.STATE_TURNING_ON:
                                if (carrier.bluetoothState == 2) {
                                    return;
                                }

                                carrier.bluetoothState = 2;
                                break;
                            case BluetoothAdapter.STATE_ON:
                                if (carrier.bluetoothState == 0) {
                                    return;
                                }

                                carrier.bluetoothState = 0;
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                if (carrier.bluetoothState == 3) {
                                    return;
                                }

                                carrier.bluetoothState = 3;
                                break;
                            default:
                                if (carrier.bluetoothState == 4) {
                                    return;
                                }

                                carrier.bluetoothState = 4;
                        }

                        // bluetoothOn is true only for code 0, the fully-on state.
                        BatteryMonitor.this.state.bluetoothOn = carrier.bluetoothState == 0;
                        break;
                    case 4:
                        boolean enabled = Settings.Secure.isLocationProviderEnabled(BatteryMonitor.this.context.getContentResolver(), LocationManager.GPS_PROVIDER);
                        if (enabled) {
                            carrier.gpsState = 0;
                        } else {
                            carrier.gpsState = 1;
                        }

                        BatteryMonitor.this.state.gpsOn = carrier.gpsState == 0;
                        break;
                    // A ringer-mode change notifies type 9 (the vibration-related refresh) and
                    // then type 8 itself. The return keeps the shared call at the bottom from
                    // notifying type 8 a second time.
                    case 8:
                        BatteryMonitor.this.notifyStateChanged(9);
                        BatteryMonitor.this.notifyStateChanged(actionType);
                        return;
                    case 1:
                        // Maps getChargerType() to carrier.type: 0 becomes 3, 1 stays 1, 2 stays
                        // 2, 3 becomes 0, and 4 or anything else becomes 4. A value equal to the
                        // stored one returns without notifying.
                        int chargerType = BatteryMonitor.this.getChargerType();
                        switch (chargerType) {
                            case 0:
                                if (carrier.type == 3) {
                                    return;
                                }

                                carrier.type = 3;
                                break;
                            case 1:
                                if (carrier.type == 1) {
                                    return;
                                }

                                carrier.type = 1;
                                break;
                            case 2:
                                if (carrier.type == 2) {
                                    return;
                                }

                                carrier.type = 2;
                                break;
                            case 3:
                                if (carrier.type == 0) {
                                    return;
                                }

                                carrier.type = 0;
                                break;
                            case 4:
                                if (carrier.type == 4) {
                                    return;
                                }

                                carrier.type = 4;
                                break;
                            default:
                                if (carrier.type == 4) {
                                    return;
                                }

                                carrier.type = 4;
                        }

                        // typeZero is true only when getChargerType() returned 3.
                        BatteryMonitor.this.state.typeZero = carrier.type == 0;
                        break;
                    case 11:
                        // backgroundDataState is 0 when the background-data setting is on and 1
                        // when it is off. The type-11 notification below compares
                        // isWirelessConnected, not this field.
                        ConnectivityManager connectivityManager = (ConnectivityManager) BatteryMonitor.this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connectivityManager.getBackgroundDataSetting()) {
                            carrier.backgroundDataState = 0;
                        } else {
                            carrier.backgroundDataState = 1;
                        }
                        break;
                }

                // Shared notification for the cases that break out of the switch. Actions with no
                // case here, namely types 12 and 16 to 19, come straight to this call.
                BatteryMonitor.this.notifyStateChanged(actionType);
            }
        }
    };

    /**
     * Field initializers, including the observers and handler, run before this body, so passing
     * this to BatteryPoller hands it a fully wired instance. deviceSource and resolver are set
     * afterwards, so registerListeners must be called after construction. The design capacity is
     * kept only if it is strictly between 900 and 10300. For example, 3000 is stored, while 900 or
     * 0 leaves the snapshot's default.
     */
    public BatteryMonitor(Context context) {
        this.context = context;
        BatteryChecker.NotifierCallbackWrapper listener = new BatteryChecker.NotifierCallbackWrapper(this);
        this.poller = new BatteryPoller(context, this, listener);
        this.deviceSource = AppEnvironment.create(context);
        this.resolver = context.getContentResolver();
        this.chargeTracker = ChargeTracker.getInstance(context);
        int designCapacity = AppConfig.getInstance(context).getCapacity();
        if (designCapacity > 900 && designCapacity < 10300) {
            this.state.designCapacity = designCapacity;
        }
    }

    /**
     * A null map does nothing and keeps the old map. Each type with a broadcast action adds it to
     * one filter, using actionSet to avoid duplicates. Types without an action get settings
     * observers only when loadAll is true, and type 2 always gets the mobile_data observer as
     * well. For example, keys {0, 2, 7} with loadAll false give a filter with the battery and
     * connectivity actions plus the mobile_data observer, while type 7 gets nothing. Nothing is
     * unregistered here, so each call registers again.
     */
    public void registerListeners(Map<Integer, ChargeStateListener.StateCallback> listeners, boolean loadAll) {
        if (listeners != null) {
            this.listeners = listeners;
            IntentFilter filter = new IntentFilter();
            HashSet<String> actionSet = new HashSet<>();

            for (Map.Entry<Integer, ChargeStateListener.StateCallback> entry : this.listeners.entrySet()) {
                String action = this.actionFor(entry.getKey());
                if (action == null) {
                    if (loadAll) {
                        this.registerObserver(entry.getKey());
                    }
                } else {
                    if (!actionSet.contains(action)) {
                        actionSet.add(action);
                        filter.addAction(action);
                    }

                    // mobile data also needs a settings observer besides the connectivity broadcast
                    if (2 == entry.getKey().intValue()) {
                        this.registerObserver(entry.getKey().intValue());
                    }
                }
            }

            if (filter.countActions() > 0) {
                // One registration covers all the actions. ACTION_BATTERY_CHANGED is sticky, so
                // the receiver gets the current battery state soon after registering.
                this.context.registerReceiver(this.stateReceiver, filter);
            }

            // Pushes a fully rebuilt Carrier so the callback starts from current values rather
            // than waiting for the first change.
            if (this.listener != null) {
                Carrier refreshed = this.refreshCarrier();
                if (refreshed != null) {
                    this.listener.onCarrierChanged(refreshed);
                }
            }

        }
    }

    /**
     * Expects tracker.history to hold a duration list for the current chargeType. The history mean
     * is treated as milliseconds per percent. For example, level 80 with a mean of 90000 gives
     * (100 - 80 + 1) * 90000 / 60000 = 31 minutes after truncation. With no history, the fallback
     * is 120 minutes per full charge for chargeType 1 and 150 otherwise, so level 40 gives 72 or
     * 90. Level 100 with no history gives 0.
     */
    public long estimateChargeMinutes() {
        ChargeTracker tracker = this.chargeTracker;
        ArrayList<Long> durations = (ArrayList<Long>) tracker.history.get(tracker.chargeType);
        long sum = 0L;
        for (Long d : durations) sum += d;
        long mean = durations.size() == 0 ? 0 : sum / durations.size();

        AdLogger.logEvent("charging_and_maintenance",
                "chargingTime = " + mean,
                "mLevel = " + tracker.level,
                "mChargeType = " + tracker.chargeType);

        if (mean > 0L) {
            return (int) ((100 - tracker.level + 1) / 1.0F * mean / 60000.0F);
        } else {
            if (tracker.level != 100) {
                if (tracker.chargeType == 1) {
                    // 充电器充电时：约2小时充满
                    return (long) (100 - tracker.level) * 120 / 100;
                } else {
                    // 2小时30分钟充满
                    return (long) (100 - tracker.level) * 150 / 100;
                }
            }
        }

        return 0L;
    }

    /**
     * Observes settings with notifyForDescendants true. mobile_data is watched under
     * Settings.Secure and the rest under Settings.System. Type 0, and any type without a case
     * here, registers nothing.
     */
    public final void registerObserver(int type) {
        switch (type) {
            case 2:
                this.resolver.registerContentObserver(Settings.Secure.getUriFor("mobile_data"), true, this.mobileDataObserver);
                break;
            case 4:
                this.resolver.registerContentObserver(Settings.System.getUriFor("location_providers_allowed"), true, this.locationObserver);
                break;
            case 7:
                this.resolver.registerContentObserver(Settings.System.getUriFor("screen_brightness"), true, this.screenBrightnessObserver);
                this.resolver.registerContentObserver(Settings.System.getUriFor("screen_brightness_mode"), true, this.screenBrightnessModeObserver);
                break;
            case 9:
                this.resolver.registerContentObserver(Settings.System.getUriFor("vibrate_on"), true, this.vibrateOnObserver);
                this.resolver.registerContentObserver(Settings.System.getUriFor("vibrate_in_silent"), true, this.vibrateInSilentObserver);
                this.resolver.registerContentObserver(Settings.System.getUriFor("vibrate_when_ringing"), true, this.vibrateWhenRingingObserver);
                break;
            case 10:
                this.resolver.registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, this.rotationObserver);
                break;
            case 11:
                this.resolver.registerContentObserver(Settings.System.getUriFor("background_data"), true, this.backgroundDataObserver);
                break;
            case 13:
                this.resolver.registerContentObserver(Settings.System.getUriFor("haptic_feedback_enabled"), true, this.hapticFeedbackObserver);
                return;
            case 15:
                this.resolver.registerContentObserver(Settings.System.getUriFor("screen_off_timeout"), true, this.screenTimeoutObserver);
                return;
            case 0:
            default:
                return;
        }

    }

    /**
     * Central dispatcher. Types 4 and 7 to 13 return early when the fresh value equals the stored
     * one, which skips the callback and the type-14 pass. Types 0, 3 and 16 to 19 only forward.
     * Type 1 always asks for a refresh, and types 2 and 6 use needsRefresh. Type 15 re-buckets
     * without a change check, and unknown types return.
     */
    public void notifyStateChanged(int type) {
        // 取出对应type的stateListener
        ChargeStateListener.StateCallback listener = this.listeners.get(type);
        boolean refresh = false;
        Carrier carrier = this.carrier;
        // The callback is looked up first, but nothing is dispatched once the carrier is null.
        if (carrier == null) return;

        switch (type) {
            case 0:
            case 3:
            case 16:
            case 17:
            case 18:
            case 19:
                break;
            case 1:
                refresh = true;
                break;
            case 2:
            case 6:
                AppConfig.isEnabled(this.context);
                refresh = this.needsRefresh;
                break;
            case 4:
                // 1 means GPS is off, matching the gpsState codes (0 on, 1 off) that the receiver
                // and refreshCarrier use.
                int gpsOff = !deviceSource.isGpsEnabled() ? 1 : 0;

                if (gpsOff == carrier.gpsState) {
                    return;
                }
                carrier.gpsState = gpsOff;
                refresh = true;
                break;
            case 7:
                refresh = true;
                // state.brightness is updated even when the bucket is unchanged and the method
                // returns. The buckets are -1 to 4, up to 25 to 0, 26 to 50 to 1, 51 to 75 to 2,
                // and above 75 to 3, so 60 gives 2. Negative values other than -1 fall into bucket
                // 0.
                int brightness = deviceSource.getBrightness();
                this.state.brightness = brightness;
                int threshold;
                if (brightness == -1) {
                    threshold = 4;
                } else if (brightness <= 25) {
                    threshold = 0;
                } else if (brightness <= 50) {
                    threshold = 1;
                } else if (brightness <= 75) {
                    threshold = 2;
                } else {
                    threshold = 3;
                }
                if (carrier.brightnessLevel == threshold) {
                    return;
                } else {
                    carrier.brightnessLevel = threshold;
                    break;
                }
            case 8:
                Boolean charging = deviceSource.isCharging();
                // equals is called on the stored Boolean, so a null stored value throws
                // NullPointerException. refreshCarrier fills these Boolean fields, which also
                // applies to types 9 to 13.
                if (carrier.isCharging.equals(charging)) return;
                carrier.isCharging = charging;
                refresh = true;
                break;
            case 9:
                Boolean usbConnected = deviceSource.isUsbConnected();
                if (carrier.isUsbConnected.equals(usbConnected)) return;
                carrier.isUsbConnected = usbConnected;
                refresh = true;
                break;
            case 10:
                Boolean acConnected = deviceSource.isAcConnected();
                if (carrier.isAcConnected.equals(acConnected)) return;
                carrier.isAcConnected = acConnected;
                refresh = true;
                break;
            case 11:
                Boolean wirelessConnected = deviceSource.isWirelessConnected();
                if (carrier.isWirelessConnected.equals(wirelessConnected)) return;
                carrier.isWirelessConnected = wirelessConnected;
                this.state.backgroundDataOn = wirelessConnected;
                refresh = true;
                break;
            case 12:
                Boolean full = deviceSource.isFull();
                if (carrier.isFull.equals(full)) return;
                carrier.isFull = full;
                this.state.full = full;
                refresh = true;
                break;
            case 13:
                // Low battery is true only when getLowBatteryState() returns exactly 1.
                Boolean lowBattery = deviceSource.getLowBatteryState() == 1;
                if (carrier.isLowBattery.equals(lowBattery)) return;
                carrier.isLowBattery = lowBattery;
                this.state.lowBattery = lowBattery;
                refresh = true;
                break;
            case 14:
                // Every type-14 pass refreshes the timestamp. When the stored status is charging
                // (0) and the percent is 100, statusCode becomes 3, the full code. Type 14's
                // callback then gets onStateChanged(0, carrier), on the main thread only. Because
                // the status is now 3, this branch does not repeat until a battery broadcast
                // writes 0 again. That broadcast's status no longer matches, so it passes the
                // receiver's change check.
                carrier.timestamp = Clock.now();
                if (carrier.batteryInfo != null && carrier.batteryInfo.statusCode == 0 && carrier.batteryInfo.percent == 100) {
                    carrier.timestamp = Clock.now();
                    if (carrier.batteryInfo != null) {
                        carrier.batteryInfo.statusCode = 3;
                    }

                    if (listener != null) {
                        if (!StatsInitializer.isMainThread()) {
                            throw new IllegalStateException();
                        }
                        listener.onStateChanged(0, carrier);
                    }
                }
                break;
            case 15:
                // The raw timeout is bucketed at 15, 30, 60, 120 and 300 into indices 0 to 5, so
                // 45 gives 2 and 301 gives 5. No equality check is made, so every type-15 event
                // reaches the callback.
                int timeout = deviceSource.getScreenTimeout();
                int idx;
                if (timeout <= 15) {
                    idx = 0;
                } else if (timeout > 15 && timeout <= 30) {
                    idx = 1;
                } else if (timeout > 30 && timeout <= 60) {
                    idx = 2;
                } else if (timeout > 60 && timeout <= 120) {
                    idx = 3;
                } else if (timeout > 120 && timeout <= 300) {
                    idx = 4;
                } else {
                    idx = 5;
                }
                carrier.screenTimeoutLevel = idx;
                break;
            default:
                return;
        }

        if (listener != null) {
            // Battery notifications throw IllegalStateException before any listener sees them
            // unless StatsInitializer.isMainThread() passes.
            if (type == 0) {
                if (!StatsInitializer.isMainThread()) {
                    throw new IllegalStateException();
                }
            }
            listener.onStateChanged(type, carrier);
            // onStateUpdated follows onStateChanged only when the switch set refresh, so type 15
            // and types 0, 3 and 16 to 19 never get it.
            if (refresh) listener.onStateUpdated(type, carrier);
        }

        // Types 8, 9, 10 and 16 to 19 do not chain a type-14 pass, and 14 is left out too, so the
        // recursion goes only one level deep.
        if (type == 7 || type == 11 || type == 2 || type == 6 || type == 13 || type == 1 || type == 0 || type == 4 || type == 3 || type == 12 || type == 15) {
            notifyStateChanged(14);
        }
    }

    /**
     * Reads every source unconditionally, with no change checks and no notifications, and clears
     * needsRefresh. It returns the same Carrier instance, or null if the field is null. The code
     * mappings match the receiver and notifyStateChanged, so later incremental updates compare
     * against consistent values. batteryInfo and the snapshot are left untouched.
     */
    public final Carrier refreshCarrier() {
        needsRefresh = false;
        if (this.carrier != null) {
            int chargerType = this.getChargerType();
            switch (chargerType) {
                case 0:
                    this.carrier.type = 3;
                    break;
                case 1:
                    this.carrier.type = 1;
                    break;
                case 2:
                    this.carrier.type = 2;
                    break;
                case 3:
                    this.carrier.type = 0;
                    break;
                case 4:
                    this.carrier.type = 4;
                    break;
                default:
                    this.carrier.type = 4;
            }

            if (AppConfig.isEnabled(this.context)) {
                this.carrier.networkState = 0;
            } else {
                this.carrier.networkState = 1;
            }


            // Reads Bluetooth from deviceSource rather than from an intent, using the same code
            // mapping as the receiver.
            int bluetoothState = this.deviceSource.getBluetoothState();
            switch (bluetoothState) {
                case BluetoothAdapter.STATE_OFF:
                    this.carrier.bluetoothState = 1;
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    this.carrier.bluetoothState = 2;
                    break;
                case BluetoothAdapter.STATE_ON:
                    this.carrier.bluetoothState = 0;
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    this.carrier.bluetoothState = 3;
                    break;
                default:
                    this.carrier.bluetoothState = 4;
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getBackgroundDataSetting()) {
                this.carrier.backgroundDataState = 0;
            } else {
                this.carrier.backgroundDataState = 1;
            }

            boolean enabled = Settings.Secure.isLocationProviderEnabled(this.context.getContentResolver(), LocationManager.GPS_PROVIDER);
            if (enabled) {
                this.carrier.gpsState = 0;
            } else {
                this.carrier.gpsState = 1;
            }

            int brightness = this.deviceSource.getBrightness();
            if (brightness == -1) {
                this.carrier.brightnessLevel = 4;
            } else if (brightness <= 25) {
                this.carrier.brightnessLevel = 0;
            } else if (brightness <= 50) {
                this.carrier.brightnessLevel = 1;
            } else if (brightness <= 75) {
                this.carrier.brightnessLevel = 2;
            } else {
                this.carrier.brightnessLevel = 3;
            }

            // These are the Boolean fields that types 8 to 13 compare with equals, so filling them
            // here keeps those comparisons from meeting null.
            this.carrier.isAcConnected = this.deviceSource.isAcConnected();
            this.carrier.isCharging = this.deviceSource.isCharging();
            this.carrier.isUsbConnected = this.deviceSource.isUsbConnected();
            this.carrier.isWirelessConnected = this.deviceSource.isWirelessConnected();
            this.carrier.isFull = this.deviceSource.isFull();
            this.carrier.isLowBattery = this.deviceSource.getLowBatteryState() == 1;
            this.carrier.timestamp = Clock.now();
            // Same buckets as type 15 in notifyStateChanged.
            int timeout = this.deviceSource.getScreenTimeout();
            int limit;
            if (timeout <= 15) {
                limit = 0;
            } else if (timeout > 15 && timeout <= 30) {
                limit = 1;
            } else if (timeout > 30 && timeout <= 60) {
                limit = 2;
            } else if (timeout > 60 && timeout <= 120) {
                limit = 3;
            } else if (timeout > 120 && timeout <= 300) {
                limit = 4;
            } else {
                limit = 5;
            }

            this.carrier.screenTimeoutLevel = limit;
        }

        return this.carrier;
    }

    /**
     * Inverse of actionFor for the broadcast types; any other action gives -1, which onReceive
     * ignores. Both methods must stay in step.
     */
    private int getActionType(String action) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            return 0;
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            return 1;
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            return 2;
        } else if ("com.qihoo360.mobilesafe.net.work.changed_customer".equals(action)) {
            return 6;
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            return 3;
        } else if ("com.android.sync.SYNC_CONN_STATUS_CHANGED".equals(action)) {
            return 11;
        } else if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
            return 8;
        } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
            return 12;
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            return 16;
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            return 17;
        } else if ("action_refresh_ui".equals(action)) {
            return 18;
        } else {
            return Intent.ACTION_TIME_TICK.equals(action) ? 19 : -1;
        }
    }

    /**
     * These are BatteryManager status codes: 2 charging maps to 0, 3 discharging to 1, 4 not
     * charging to 2 and 5 full to 3, as the receiver's change check compares them. Anything else
     * maps to 125.
     */
    private int getFlagStatus(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return 0;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return 1;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return 2;
            case BatteryManager.BATTERY_STATUS_FULL:
                return 3;
            default:
                return 125;
        }
    }

    /**
     * A null result tells registerListeners to route the type to registerObserver instead of the
     * broadcast filter. Types 4, 5, 7, 9, 10, 13, 14, 15 and any unlisted code return null.
     */
    public final String actionFor(int type) {
        switch (type) {
            case 0:
                return Intent.ACTION_BATTERY_CHANGED;
            case 1:
                return WifiManager.WIFI_STATE_CHANGED_ACTION;
            case 2:
                return ConnectivityManager.CONNECTIVITY_ACTION;
            case 3:
                return BluetoothAdapter.ACTION_STATE_CHANGED;
            case 4:
                return null;
            case 5:
            case 7:
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
            default:
                return null;
            case 6:
                return "com.qihoo360.mobilesafe.net.work.changed_customer";
            case 8:
                return AudioManager.RINGER_MODE_CHANGED_ACTION;
            case 11:
                return "com.android.sync.SYNC_CONN_STATUS_CHANGED";
            case 12:
                return Intent.ACTION_AIRPLANE_MODE_CHANGED;
            case 16:
                return Intent.ACTION_SCREEN_ON;
            case 17:
                return Intent.ACTION_SCREEN_OFF;
            case 18:
                return "action_refresh_ui";
            case 19:
                return Intent.ACTION_TIME_TICK;
        }
    }

    /**
     * Gives the same codes as the plugCode switch in the receiver for 1 to 3; every other value,
     * including 0, gives 125. This keeps the change check consistent with what was stored.
     */
    private int getFlagPlugged(int plugged) {
        switch (plugged) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 125;
        }
    }

    /**
     * Creates a new source on each call and casts it, so a create result of another type throws
     * ClassCastException.
     */
    private int getChargerType() {
        return ((SystemDeviceStateSource) AppEnvironment.create(context)).getChargerType();
    }

    /**
     * Non-static inner class, so its overrides read and write the enclosing monitor's fields.
     */
    public class StateSnapshot extends StateBase {

        @Override
        public long getEstimatedMinutes() {
            // Fixed values by brightness bucket: -1 gives 100, up to 25 gives 0, up to 50 gives
            // 190, up to 75 gives 250 and above that 310. For example, brightness 40 gives 190.
            if (this.brightness == -1) {
                return 100L;
            } else if (this.brightness <= 25) {
                return 0L;
            } else if (this.brightness <= 50) {
                return 190L;
            } else if (this.brightness <= 75) {
                return 250L;
            } else {
                return 310L;
            }
        }

        @Override
        public long refreshAll() {
            BatteryMonitor.this.state.typeZero = BatteryMonitor.this.carrier.type == 0;
            BatteryMonitor.this.state.brightness = BatteryMonitor.this.deviceSource.getBrightness();
            BatteryMonitor.this.state.networkOn = AppConfig.isEnabled(BatteryMonitor.this.context);
            BatteryMonitor.this.state.gpsOn = BatteryMonitor.this.deviceSource.isGpsEnabled();
            BatteryMonitor.this.state.bluetoothOn = BatteryMonitor.this.deviceSource.getBluetoothState() == BluetoothAdapter.STATE_ON;
            BatteryMonitor.this.state.backgroundDataOn = BatteryMonitor.this.deviceSource.isWirelessConnected();
            BatteryMonitor.this.state.lowBattery = BatteryMonitor.this.deviceSource.getLowBatteryState() == 1;
            BatteryMonitor.this.state.full = BatteryMonitor.this.deviceSource.isFull();
            BatteryMonitor.this.state.acPower = 0;
            BatteryMonitor.this.deviceSource.getScreenTimeout();
            BatteryMonitor.this.state.killProcessEnabled = AppConfig.getInstance(BatteryMonitor.this.context).settings.getBoolean("app.smart.mode.killprocess", false);
            return super.refreshAll();
        }

    }

}
