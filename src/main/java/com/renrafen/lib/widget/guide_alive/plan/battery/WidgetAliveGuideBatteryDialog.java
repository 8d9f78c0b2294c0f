/*
 * Guide dialog that asks the user to let the app ignore battery optimizations. It shows its own
 * layout and bumps the Yindao count. Pressing allow hides the window and opens the system request
 * screen, counting each successful launch. The system result is stored through
 * WidgetAliveGuideBatteryPreference and closes the dialog. If no activity handles the request, it
 * sends ERROR, stores true and closes. The cancel button closes the dialog without any callback.
 */
package com.renrafen.lib.widget.guide_alive.plan.battery;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.renrafen.lib.widget.guide_alive.BaseWidgetAliveGuideDialog;
import com.renrafen.lib.widget.guide_alive.R;
import com.renrafen.lib.widget.guide_alive.WidgetAliveGuideManager;
import com.renrafen.lib.widget.guide_alive.callback.OpenDialogCallback;

/**
 *
 * 引导电池优化
 */

public class WidgetAliveGuideBatteryDialog extends BaseWidgetAliveGuideDialog {
    private static final String TAG = WidgetAliveGuideBatteryDialog.class.getName();

    public static void startBatteryOptimizationDialog(Context context) {
        Intent intent = new Intent(context, WidgetAliveGuideBatteryDialog.class);
        // Needed because context may not be an Activity, and starting an activity from another
        // kind of context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_alive_battery);
        findViewById(R.id.dialog_guide_alive_btn_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialogGone();
                if (startSystemView(activityRequestCode())) {
                    WidgetAliveGuideBatteryPreference.addSystemBatteryOptimizationDialogCount(WidgetAliveGuideBatteryDialog.this);
                } else {
                    Log.e(TAG, "startSystemView(): 未满足电池优化条件,引导打开失败");
                    WidgetAliveGuideManager.getInstance().sendCloseCallback(WidgetAliveGuideBatteryDialog.this, OpenDialogCallback.Result.ERROR);
                    // Stores true in this branch, so a device without the system screen is
                    // recorded the same way as a granted request.
                    WidgetAliveGuideBatteryPreference.saveAllowIgnoreBatteryOptimization(WidgetAliveGuideBatteryDialog.this, true);
                    finish();
                }
            }
        });
        findViewById(R.id.dialog_guide_alive_img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs on every onCreate, so each creation of the dialog adds one to the Yindao count.
        WidgetAliveGuideBatteryPreference.addYindaoBatteryOptimizationDialogCount(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int activityRequestCode() {
        // Any fixed nonzero value works here, because 0 would make the base class ignore the
        // result.
        return 0x234;
    }

    @Override
    protected boolean startSystemView(int requestCode) {
        boolean next = false;
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            // startActivityForResult throws ActivityNotFoundException when nothing handles the
            // intent, and then next stays false.
            startActivityForResult(intent, requestCode);
            next = true;
        } catch (ActivityNotFoundException e) {
            //ignore
        }
        return next;
    }

    @Override
    protected void onSystemViewResult(boolean isSuccess) {
        WidgetAliveGuideBatteryPreference.saveAllowIgnoreBatteryOptimization(this, isSuccess);
        finish();
    }
}
