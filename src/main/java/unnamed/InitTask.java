package unnamed;

/** One step of the game SDK's set-up at the app's start. */
public interface InitTask extends Runnable {

    String getName();
}
