/*
 * Binder-side implementation of IPowerMonitor that reads and updates the process-wide PowerMonitor
 * singleton. The getters return its fields directly. The refresh methods re-read elapsed or total
 * time from its data source, and the add methods grow the current TimeStat. A method that needs a
 * source or TimeStat does nothing, or returns 0, when that object is null.
 */
package unnamed;

import android.os.RemoteException;

import com.talrobex.newbattery.pctrl.monitor.Carrier;

public class PowerStateService extends IPowerMonitor.Stub {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public static volatile PowerStateService instance;

    public static PowerStateService getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (PowerStateService.class) {
            if (instance != null) {
                return instance;
            }
            instance = new PowerStateService();
            return instance;
        }
    }

    @Override
    public long getTotalTime() throws RemoteException {
        return PowerMonitor.getInstance().totalTime;
    }

    @Override
    public void addCleanTime(long addCleanTime) throws RemoteException {
        TimeStat timeStat = PowerMonitor.getInstance().getTimeStat();
        if (timeStat != null) {
            // The sum is persisted first and the in-memory field is then increased by the same
            // amount, so both end up equal. For example, 300 plus 50 stores 350 and the field
            // becomes 350.
            BatteryPreferences.get().putLong("sp_key_clean_process_add_time", timeStat.cleanAddTime + addCleanTime);
            timeStat.cleanAddTime += addCleanTime;
        }
    }

    @Override
    public void addTime(long dur) throws RemoteException {
        TimeStat timeStat = PowerMonitor.getInstance().getTimeStat();
        if (timeStat != null) {
            timeStat.addTime(dur);
        }
    }

    @Override
    public void refreshCpuState() throws RemoteException {
        PowerMonitor monitor = PowerMonitor.getInstance();
        if (monitor.source != null) {
            // Assumes the source is a PowerDataSourceImpl; the cast throws for any other
            // implementation.
            monitor.elapsedTime = ((PowerDataSourceImpl) monitor.source).readElapsedTime();
        }
    }

    @Override
    public void refreshProcessState() throws RemoteException {
        PowerMonitor monitor = PowerMonitor.getInstance();
        if (monitor.source != null) {
            ProcessMonitor state = ((PowerDataSourceImpl) monitor.source).processMonitor;
            if (state != null) {
                monitor.totalTime = state.readTotalTime();
            }
        }
    }

    @Override
    public long getTotalDuration() throws RemoteException {
        TimeStat timeStat = PowerMonitor.getInstance().getTimeStat();
        if (timeStat == null) {
            return 0L;
        }
        // The total is the cleaned-up time added via addCleanTime plus the recorded time.
        return timeStat.cleanAddTime + timeStat.recordedTime;
    }

    @Override
    public long getElapsedTime() throws RemoteException {
        return PowerMonitor.getInstance().elapsedTime;
    }

    @Override
    public Carrier getCarrier() throws RemoteException {
        return PowerMonitor.getInstance().carrier;
    }

    @Override
    public long getCount() throws RemoteException {
        return PowerMonitor.getInstance().count;
    }
}
