package mobi.rennovik.ezweather.widget.common.permission.callback;

/**
 * Told by SetPermissionActivity how its one permission request went.
 */
public interface PermissionGuideListener {

    void onGrantResult(String permission);

    void onDeniedResult(String permission);

    /**
     * The permission was refused before, so the system asks for a reason to be shown.
     */
    void onRationale(String permission);
}
