/*
 * Runnable that names the current thread after a formatted label while runTask executes.
 */
package unnamed;

public abstract class NamedRunnable implements Runnable {

  public final String threadName;


  public NamedRunnable(String format, Object... args) {
    this.threadName = StringFormatter.format(format, args);
  }

  
  @Override
  public final void run() {
    String oldName = Thread.currentThread().getName();
    Thread.currentThread().setName("tt_pangle_thread_" + threadName);
    try {
      runTask();
    } finally {
      // Restoring the name in finally means a pooled thread does not keep the label after runTask
      // throws.
      Thread.currentThread().setName(oldName);
    }
  }

  
  public abstract void runTask();
}
