package mobi.rennovik.ezweather.widget.common.permission.callback;

/**
 * Called when the user comes back from the settings page.
 */
public interface ISettingAction {

    void onAction();
}
