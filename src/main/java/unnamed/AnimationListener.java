package unnamed;

/** Told when an animation starts and ends. */
public interface AnimationListener {
    void onStart();

    void onEnd();
}
