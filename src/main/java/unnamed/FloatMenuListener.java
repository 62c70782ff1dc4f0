package unnamed;

/** Listeners of the game page's float menu. */
public final class FloatMenuListener {

    private FloatMenuListener() {
    }

    /** Told of the float menu's items; the game page acts on none of them. */
    public interface ItemClickListener {
    }
}
