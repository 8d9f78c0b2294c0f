/*
 * Runs one runtime permission request through AndPermission on a small page and reports the
 * outcome to the listener given to start. start keeps the listener in a static field and packs the
 * permission, prompt text and three flags into the Intent; onCreate reads them back, sets up the
 * prompt view and builds the request. Each outcome, whether rationale, grant or denial, first
 * calls the listener. Grant and denial then close the page, and denial may toast and close the
 * caller's screens too. The static listener is shared by every request, so a second start before
 * the first page's onCreate replaces the first listener.
 */
package mobi.rennovik.ezweather.widget.common.permission.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

import mobi.rennovik.ezweather.widget.common.R;
import mobi.rennovik.ezweather.widget.common.permission.callback.PermissionGuideListener;

/**
 * Requests one permission, shows permissionText as its prompt when asked to, and tells the
 * listener the result.
 */
public class SetPermissionActivity extends AppCompatActivity {

    /**
     * start writes these keys and onCreate reads them, so both sides must use the same constants.
     */
    private static final String EXTRA_PERMISSION = "permission";
    private static final String EXTRA_TEXT = "permission_text";
    private static final String EXTRA_IS_EXIT = "is_exit";
    private static final String EXTRA_IS_SHOW_PROMPT = "is_show_prompt";
    private static final String EXTRA_IS_NEED_TIP = "is_need_tip";

    // A listener can't travel in an Intent: the latest request's listener waits here.
    private static PermissionGuideListener sListener;

    /**
     * @param isExit       close the caller's task too when the permission is denied
     * @param isShowPrompt show permissionText on the page while asking
     * @param isNeedTip    toast a tip when the permission is denied
     */
    public static void start(Context context, String permission, String permissionText, boolean isExit,
                             boolean isShowPrompt, boolean isNeedTip, PermissionGuideListener listener) {
        // Set before startActivity so it is already there when onCreate runs; any later call to
        // start overwrites it.
        sListener = listener;
        Intent intent = new Intent(context, SetPermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSION, permission);
        intent.putExtra(EXTRA_TEXT, permissionText);
        intent.putExtra(EXTRA_IS_EXIT, isExit);
        intent.putExtra(EXTRA_IS_SHOW_PROMPT, isShowPrompt);
        intent.putExtra(EXTRA_IS_NEED_TIP, isNeedTip);
        // A context that is not an Activity, such as a service or the application, has no task to
        // join, and startActivity throws without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_permission);
        final Intent intent = getIntent();
        final String permission = intent.getStringExtra(EXTRA_PERMISSION);
        // Copied into a local so the callbacks below keep this request's listener even if start is
        // called again. It must not be null, because every callback calls it without a check.
        final PermissionGuideListener listener = sListener;

        TextView promptText = findViewById(R.id.set_permission_text);
        promptText.setText(intent.getStringExtra(EXTRA_TEXT));
        // A missing extra counts as false, so the prompt is hidden and, being GONE, takes no
        // space.
        promptText.setVisibility(intent.getBooleanExtra(EXTRA_IS_SHOW_PROMPT, false) ? View.VISIBLE : View.GONE);

        // start() at the end of the chain begins the request, and exactly one of onGranted or
        // onDenied ends it.
        AndPermission.with(this)
                .runtime()
                .permission(permission)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        // Refused before: the listener hears it, then the system is asked again.
                        listener.onRationale(permission);
                        // Resumes the paused request so the system dialog appears again; the
                        // listener is told of the rationale before that second answer.
                        executor.execute();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        listener.onGrantResult(permission);
                        // The page exists only for the request, so it closes as soon as the answer
                        // is known.
                        finish();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The tip comes before the listener is told and before the page closes; a
                        // missing extra means no tip.
                        if (intent.getBooleanExtra(EXTRA_IS_NEED_TIP, false)) {
                            Toast.makeText(SetPermissionActivity.this, R.string.permission_denied_tip, Toast.LENGTH_SHORT).show();
                        }
                        listener.onDeniedResult(permission);
                        // finishAffinity also closes the activities below this page in the task
                        // that share its affinity; otherwise only this page closes.
                        if (intent.getBooleanExtra(EXTRA_IS_EXIT, false)) {
                            finishAffinity();
                        } else {
                            finish();
                        }
                    }
                })
                .start();
    }
}
