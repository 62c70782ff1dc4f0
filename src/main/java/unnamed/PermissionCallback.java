package unnamed;

/**
 * Outcome of a runtime permission request made through PermissionActivity.
 */
public interface PermissionCallback {
    void onPermissionGranted();

    void onPermissionDenied();

    void onPermissionRevoked();
}
