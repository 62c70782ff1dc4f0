package unnamed;

/**
 * The short name of an ad source type, as events name it.
 */
public final class SourceNameUtil {

    private SourceNameUtil() {
    }

    public static String nameOf(int source) {
        switch (source) {
            case 1:
                return "tt";
            case 2:
                return "gdt";
            default:
                return "source" + source;
        }
    }
}
