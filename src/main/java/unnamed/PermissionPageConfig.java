package unnamed;

/**
 * How the cleaning SDK's permission page looks: colours, background and the grant button's text,
 * set by the app's clean ApplyPermissionActivity through the builder.
 */
public class PermissionPageConfig {

    public final int primaryColorRes;
    public final int backgroundDrawableRes;
    public final int textColorRes;
    public final int grantTextRes;
    public final int primaryColor;

    /** The second argument is unused; the caller passes null. */
    public PermissionPageConfig(PermissionPageConfigBuilder builder, Object unused) {
        primaryColorRes = builder.primaryColorRes;
        backgroundDrawableRes = builder.backgroundDrawableRes;
        textColorRes = builder.textColorRes;
        grantTextRes = builder.grantTextRes;
        primaryColor = builder.primaryColor;
    }

    /** The values the page sets one by one before building the config. */
    public static class PermissionPageConfigBuilder {
        public int primaryColorRes;
        public int backgroundDrawableRes;
        public int textColorRes;
        public int grantTextRes;
        public int primaryColor;
    }
}
