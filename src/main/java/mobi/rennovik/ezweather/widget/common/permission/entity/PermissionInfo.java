package mobi.rennovik.ezweather.widget.common.permission.entity;

/**
 * One permission with the icon, title and description resources that explain it, and whether it
 * was granted when the list was made.
 */
public class PermissionInfo {

    private final int icon;
    private final int title;
    private final int desc;
    private final String permission;
    private boolean hasGrant;

    public PermissionInfo(int icon, int title, int desc, String permission) {
        this.icon = icon;
        this.title = title;
        this.desc = desc;
        this.permission = permission;
    }

    public String getPermissions() {
        return permission;
    }

    public boolean isHasGrant() {
        return hasGrant;
    }

    public void setHasGrant(boolean hasGrant) {
        this.hasGrant = hasGrant;
    }
}
