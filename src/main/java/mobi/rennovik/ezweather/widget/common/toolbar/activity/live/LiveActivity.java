package mobi.rennovik.ezweather.widget.common.toolbar.activity.live;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by the main package when it can't bind the toolbar status service: it starts this
 * package's process, so the next bind finds the service, and closes at once.
 */
public class LiveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
