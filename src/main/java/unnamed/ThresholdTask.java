package unnamed;

/** Runs a threshold check, off the main thread. */
public class ThresholdTask implements Runnable {

    private final ThresholdMonitor monitor;

    public ThresholdTask(ThresholdMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        monitor.check();
    }
}
