/*
 * Tests the update dialog that UpdateAppUtils builds from the message JSON and force flag stored
 * in MulPreference. It checks the texts, whether the dialog can be cancelled, what each button
 * does, and that nothing is shown for missing or broken JSON. show() stores both values, asks for
 * the dialog and returns the latest dialog Robolectric recorded, or null if none was shown.
 */
package mobi.rennovik.ezweather.widget.common.mulWidget.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import mobi.rennovik.ezweather.widget.common.R;
import mobi.rennovik.ezweather.widget.common.mulWidget.MulPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static mobi.rennovik.ezweather.widget.common.updateapp.UpdateAppUtils.UPDATE_APP_CAMPAIGN;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppUtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Dialog show(String json, boolean force) {
        MulPreference.setUpdateAppMsgJson(activity, json);
        MulPreference.setUpdateAppForceOrNot(activity, force);
        UpdateAppUtils.parseUpdateAppJsonInflateView(activity);
        return ShadowDialog.getLatestDialog();
    }

    private Dialog showUpdate(boolean force) {
        // org.json accepts names and values without quotes, so this parses to five string fields.
        return show("{update_title:T,update_desc:D,update_left_bt:L,update_right_bt:R,update_app_pkg:a.b}", force);
    }

    @Test
    public void showsTheStoredMessageAndNextCloses() {
        Dialog dialog = showUpdate(false);
        String texts = "";
        // Reading title, description, next and now gives "TDLR": the left-button text goes on
        // "next" and the right-button text on "now".
        for (int id : new int[]{R.id.tv_update_app_title, R.id.tv_update_app_desc, R.id.tv_update_app_next, R.id.tv_update_app_now}) {
            texts += ((TextView) dialog.findViewById(id)).getText();
        }
        assertEquals("TDLR", texts);
        // Without the force flag, the dialog can be cancelled.
        assertTrue(dialog.isShowing() && shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.tv_update_app_next).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nowClearsTheUpdateAndOpensTheStorePage() {
        // The update flag is set to true first, so the later check shows that "now" writes false
        // rather than leaving the value untouched.
        MulPreference.setUpdateAppOrNot(activity, true);
        Dialog dialog = showUpdate(true);
        // With the force flag, the dialog cannot be cancelled.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.tv_update_app_now).performClick();

        assertFalse(dialog.isShowing());
        assertNull(MulPreference.getUpdateAppMsgJson(activity));
        assertFalse(MulPreference.getUpdateAppForceOrNot(activity));
        assertEquals(false, activity.getSharedPreferences("mul_preference", Context.MODE_PRIVATE).getAll().get("update_app_or_not"));
        // The store link uses the package from update_app_pkg. The referrer is URL-encoded, so "="
        // becomes %3D.
        assertEquals("market://details?id=a.b&referrer=utm_campaign%3D" + UPDATE_APP_CAMPAIGN,
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void noOrBadMessageShowsNothing() {
        // No dialog is shown for a null message, and none for the broken one either, so the latest
        // dialog is still null.
        assertNull(show(null, false));
        assertNull(show("{not json", false));
    }
}
