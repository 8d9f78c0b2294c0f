package mobi.rennovik.ezweather.widget.common;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.renrafen.lib.appuser.AppUseInfo;
import com.renrafen.lib.widget.billing.AmberBillingManager;
import com.renrafen.lib.widget.status.WidgetStatusManager;

import mobi.rennovik.ezweather.widget.common.mulWidget.utils.RemoteConfigUtils;
import mobi.rennovik.ezweather.widget.common.notification.NotificationChannelHelper;

/**
 * Starts the parts that work for the whole app: app-use info, billing, the widget status, Firebase
 * with its remote config, and the notification channels.
 */
public class WidgetApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUseInfo.init(this, null, null);
        AmberBillingManager.getInstance(this);
        WidgetStatusManager.getInstance().init(this);
        FirebaseApp.initializeApp(this);
        NotificationChannelHelper.createNotificationChannels(this);
        RemoteConfigUtils.fetch(this);
    }
}
