/*
 * Runs as a sticky, unbound Android service. On creation it wires three battery state managers to
 * their own BatteryMonitor instances, then starts a service launcher. A flag file in the cache
 * directory is created in onCreate and deleted in onDestroy. The static started field keeps the
 * wiring from repeating until onDestroy clears it. Each manager is registered as the callback for
 * a fixed set of integer keys, and its monitor's listener is set before those keys are registered.
 */
package com.talrobex.battery.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talrobex.battery.pctrl.batterystate.BatteryInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import unnamed.AdLogger;
import unnamed.AppEnvironment;
import unnamed.BatteryMonitor;
import unnamed.BatteryStateManager;
import unnamed.ChargeEstimator;
import unnamed.ChargeStateCache;
import unnamed.ChargeStateListener;
import unnamed.ChargeStateManager;
import unnamed.ChargerStateManager;
import unnamed.DeviceFeatures;
import unnamed.Notifier;
import unnamed.ServiceLauncher;
import unnamed.StatusTracker;
import unnamed.ThreadHelper;
import unnamed.ThresholdMonitor;
import unnamed.ThresholdTask;

public class CoreService extends Service {

    /**
     * CoreService运行时存在的标志文件
     *
     * @return
     */
    public static File getFlagFile() {
        // The file is built fresh on each call from the application's cache directory and a fixed
        // name, so onCreate and onDestroy resolve the same path. AppEnvironment.application must
        // already be set when this runs.
        return new File(AppEnvironment.application.getCacheDir(), "coreService");
    }

    /**
     * 是否开始了
     */
    public static boolean started = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // ignored, so all setup happens in onCreate.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdLogger.log("dev_charge", "CoreService  onCreate()");
        File flagFile = getFlagFile();
        // A createNewFile failure is only printed, and setup continues without the flag file.
        if (!flagFile.exists()) {
            try {
                flagFile.createNewFile();
                AdLogger.log("dev_charge", "创建文件");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!started) {
            started = true;
            //这里开启电池/充电 状态监测
            ChargeStateManager chargeStateManager = ChargeStateManager.getInstance();
            // The charge manager gets a new BatteryInfo and its own monitor, and it serves as both
            // the callback for keys 0, 16 and 17 and that monitor's listener.
            chargeStateManager.batteryInfo = new BatteryInfo();
            chargeStateManager.context = AppEnvironment.application;
            chargeStateManager.monitor = new BatteryMonitor(AppEnvironment.application);
            HashMap<Integer, ChargeStateListener.StateCallback> chargeListeners = new HashMap<>();
            chargeListeners.put(0, chargeStateManager);
            chargeListeners.put(16, chargeStateManager);
            chargeListeners.put(17, chargeStateManager);
            BatteryMonitor chargeMonitor = (BatteryMonitor) chargeStateManager.monitor;
            chargeMonitor.listener = chargeStateManager;
            chargeMonitor.registerListeners(chargeListeners, true);
            // An estimator already on the singleton from an earlier startup is kept rather than
            // replaced.
            if (chargeStateManager.estimator == null) {
                chargeStateManager.estimator = new ChargeEstimator();
            }

            ChargerStateManager chargerStateManager = ChargerStateManager.getInstance();
            // The shared cache is created only when its static instance is absent, but init runs
            // on it at every startup, whether it is new or reused.
            ChargeStateCache stateCache = ChargeStateCache.instance;
            if (stateCache == null) {
                stateCache = new ChargeStateCache();
                ChargeStateCache.instance = stateCache;
            }
            chargerStateManager.stateCache = stateCache;
            stateCache.init();
            chargerStateManager.context = AppEnvironment.application;
            chargerStateManager.monitor = new BatteryMonitor(AppEnvironment.application);
            HashMap<Integer, ChargeStateListener.StateCallback> chargerListeners = new HashMap<>();
            chargerListeners.put(0, chargerStateManager);
            chargerListeners.put(1, chargerStateManager);
            chargerListeners.put(2, chargerStateManager);
            chargerListeners.put(6, chargerStateManager);
            chargerListeners.put(7, chargerStateManager);
            chargerListeners.put(4, chargerStateManager);
            chargerListeners.put(8, chargerStateManager);
            chargerListeners.put(9, chargerStateManager);
            chargerListeners.put(12, chargerStateManager);
            chargerListeners.put(11, chargerStateManager);
            chargerListeners.put(10, chargerStateManager);
            chargerListeners.put(3, chargerStateManager);
            chargerListeners.put(14, chargerStateManager);
            chargerListeners.put(15, chargerStateManager);
            BatteryMonitor chargerMonitor = (BatteryMonitor) chargerStateManager.monitor;
            chargerMonitor.listener = chargerStateManager;
            chargerMonitor.registerListeners(chargerListeners, true);
            // State and carrier are copied from the monitor only after registerListeners returns,
            // so the copy happens once registration is done.
            chargerStateManager.state = chargerMonitor.state;
            chargerStateManager.carrier = chargerMonitor.refreshCarrier();
            // The refresh intent is only stored on the manager here, not sent.
            chargerStateManager.refreshIntent = new Intent("action_refresh_ui");

            BatteryStateManager batteryStateManager = BatteryStateManager.getInstance();
            batteryStateManager.context = AppEnvironment.application;
            batteryStateManager.monitor = new BatteryMonitor(AppEnvironment.application);
            HashMap<Integer, ChargeStateListener.StateCallback> batteryListeners = new HashMap<>();
            batteryListeners.put(0, batteryStateManager);
            batteryListeners.put(16, batteryStateManager);
            batteryListeners.put(17, batteryStateManager);
            batteryListeners.put(1, batteryStateManager);
            batteryListeners.put(2, batteryStateManager);
            batteryListeners.put(19, batteryStateManager);
            BatteryMonitor batteryMonitor = (BatteryMonitor) batteryStateManager.monitor;
            batteryMonitor.listener = batteryStateManager;
            batteryMonitor.registerListeners(batteryListeners, true);
            // The tracker, notifier and threshold monitor are attached after registration. The
            // threshold monitor is built with the application context assigned above.
            batteryStateManager.statusTracker = new StatusTracker();
            batteryStateManager.notifier = new Notifier();
            batteryStateManager.thresholdMonitor = new ThresholdMonitor(batteryStateManager.context);
            // The threshold task is handed to ThreadHelper only when DeviceFeatures reports
            // support. Otherwise the threshold monitor is created, but nothing here runs it.
            if (DeviceFeatures.isSupported()) {
                ThreadHelper.execute(new ThresholdTask(batteryStateManager.thresholdMonitor));
            }

            // The launcher starts last, after all three managers are wired.
            ServiceLauncher.getInstance(AppEnvironment.application).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets the next onCreate repeat the whole setup with new monitors.
        started = false;
        File flagFile = getFlagFile();
        if (flagFile.exists()) {
            // The delete result is not checked, and the log line runs either way.
            flagFile.delete();
            AdLogger.log("dev_charge", "删除已存在的标志文件 CoreService  onDestroy()");
        }
        AdLogger.log("dev_charge", "CoreService  onDestroy()");
    }
}
