/*
 * Base activity for a guide dialog that opens a system settings screen for a result and reports
 * the outcome. Subclasses supply the request code, start the screen and react to the result. When
 * the result arrives, the manager's close callbacks fire first, then onSystemViewResult.
 */
package com.renrafen.lib.widget.guide_alive;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.renrafen.lib.widget.guide_alive.callback.OpenDialogCallback;

public abstract class BaseWidgetAliveGuideDialog extends AppCompatActivity {
    private static final String TAG = BaseWidgetAliveGuideDialog.class.getName();

    protected abstract boolean startSystemView(int requestCode);
    protected abstract int activityRequestCode();
    protected abstract void onSystemViewResult(boolean isSuccess);

    /**
     * Makes the window fully transparent with no dim, so the activity stays alive to receive the
     * result while the system screen is shown.
     */
    protected void setDialogGone() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0f;
        getWindow().setAttributes(layoutParams);
        getWindow().setDimAmount(0f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code of 0 turns off result handling for the subclass.
        if (activityRequestCode() == 0) { return; }
        if (requestCode == activityRequestCode()) {
            OpenDialogCallback.Result result;
            if (resultCode == Activity.RESULT_OK) {
                result = OpenDialogCallback.Result.SET_SUCCESS;
            } else {
                result = OpenDialogCallback.Result.SET_FAIL;
            }
            if (resultCode != Activity.RESULT_OK) {
                Log.e(TAG, "onActivityResult: 失败，结果码：" + resultCode);
            }
            // Callbacks go out before onSystemViewResult, because a subclass may finish the
            // activity there.
            WidgetAliveGuideManager.getInstance().sendCloseCallback(this, result);
            onSystemViewResult(result == OpenDialogCallback.Result.SET_SUCCESS);
        }
    }

}
