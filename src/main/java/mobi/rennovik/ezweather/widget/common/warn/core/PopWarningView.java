/*
 * Shows a weather warning as a floating overlay card. showPopWindow fills the inflated layout from
 * a WarningInfo, sizes and places the window, starts a drop-down animation and adds the view
 * through the WindowManager. A tap on the card or on the close button goes to the
 * PopWindowClickListener given at construction, and then the window closes; a card tap also opens
 * FragmentManagerActivity for the stored city. hasRemoved records whether the view was taken off
 * screen, so a caller can tell whether a close is needed before showing it again.
 */
package mobi.rennovik.ezweather.widget.common.warn.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrafen.lib.statistical.StatisticalManager;

import mobi.rennovik.ezweather.widget.common.R;
import mobi.rennovik.ezweather.widget.common.mulWidget.FragmentManagerActivity;
import mobi.rennovik.ezweather.widget.common.mulWidget.aqi.widget.PopCacheManager;
import mobi.rennovik.ezweather.widget.common.mulWidget.utils.ScreenUtil;
import mobi.rennovik.ezweather.widget.common.mulWidget.utils.ToolUtils;
import mobi.rennovik.ezweather.widget.common.push.animation.AmberAnimator;
import mobi.rennovik.ezweather.widget.common.push.listener.AnimationEndListener;
import mobi.rennovik.ezweather.widget.common.push.listener.PopWindowClickListener;
import mobi.rennovik.ezweather.widget.common.push.utils.OverlayUtils;
import mobi.rennovik.ezweather.widget.common.warn.entity.WarningInfo;
import mobi.rennovik.ezweather.widget.mul_store.utils.Utils;

public class PopWarningView extends FrameLayout implements View.OnClickListener, AnimationEndListener {
    private Context mContext;
    private PopWindowClickListener mClickListener;
    private WindowManager mWindowManager;
    /**
     * Set false each time the view is added and true on every close.
     */
    private boolean hasRemoved = false;

    private AmberAnimator mAmberAnimation;
    /**
     * Kept from the last shown warning so a card tap opens the detail page for that city.
     */
    private String cityName;

    public PopWarningView(Context context, PopWindowClickListener lis) {
        super(context);
        // Only the application context is kept, and it is used for inflating, resources, the
        // window service and starting the activity.
        mContext = context.getApplicationContext();
        mClickListener = lis;
        initView(mContext);
    }

    public boolean isHasRemoved() {
        return hasRemoved;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pop_warning_layout, this);
        findViewById(R.id.pop_alert_content_layout_container).setOnClickListener(this);
        findViewById(R.id.pop_alert_content_close).setOnClickListener(this);
        setVisibility(GONE);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mAmberAnimation = new AmberAnimator();
    }

    public void showPopWindow(WarningInfo data) {
        if (mContext != null) {
            cityName = data.getCityName();
            updateData(data);
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.windowAnimations = R.style.window_exit_animation;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            int margin = Utils.dip2px(mContext, 10);
            // The window spans the screen minus one margin on each side; if the margin converts to
            // 30 px on a 1080 px wide screen, the width is 1080 - 60 = 1020 px.
            wmlp.width = ScreenUtil.getPhoneWidth(mContext) - margin * 2;
            wmlp.type = OverlayUtils.getFloatWindowType();
            wmlp.format = PixelFormat.RGBA_8888;
            // Not focusable, so key input keeps going to whatever lies under the overlay.
            wmlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // With top-left gravity, x and y are offsets from that corner, so the card sits one
            // margin in from the left and the top.
            wmlp.gravity = Gravity.LEFT | Gravity.TOP;
            wmlp.x = margin;
            wmlp.y = margin;
            View v = findViewById(R.id.pop_alert_content_layout_container);
            v.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
            // The animation starts on the card before the frame is attached, with this view passed
            // as the end callback.
            mAmberAnimation.playDropDownAnimator(mContext, v, R.anim.drop_down, true, this);
            mWindowManager.addView(this, wmlp);
            // Reset only after addView returns, so a reused view counts as shown again.
            hasRemoved = false;
            StatisticalManager.getInstance().sendDefaultEvent(mContext, "push_warning_float_show");
        }
    }

    private void updateData(WarningInfo data) {
        String appname = mContext.getResources().getString(R.string.pluginName);
        TextView name = findViewById(R.id.pop_alert_content_app_name);
        name.setText(appname);

        ImageView icon = findViewById(R.id.pop_alert_content_icon);
        icon.setImageResource(R.drawable.icon);

        TextView alertTitle = findViewById(R.id.pop_alert_content_title);
        String weatherAlert = mContext.getResources().getString(R.string.weather_alert);
        alertTitle.setText(data.getCityName() + " - " + weatherAlert);

        TextView desc = findViewById(R.id.pop_alert_content_desc);
        desc.setText(data.getContent());

        TextView time = findViewById(R.id.pop_alert_content_time);
        time.setText(ToolUtils.getCurrentClockOnFormatString(mContext));

        ImageView alertIcon = findViewById(R.id.pop_alert_content_layout_ic_alert);
        alertIcon.setColorFilter(data.getIconFilterColor());
    }


    public void closePopWindow() {
        // Marked removed first, even when nothing can be taken off screen.
        hasRemoved = true;
        if (mContext != null && mWindowManager != null) {
            try {
                // removeViewImmediate throws IllegalArgumentException for a view that is not
                // attached, as on a second close; catching it means a repeat close only logs.
                mWindowManager.removeViewImmediate(this);
            } catch (IllegalArgumentException ile) {
                ile.printStackTrace();
            }
            // Drops the "warning_pop_window" entry, which is why the manager puts the view back
            // before each show.
            PopCacheManager.getInstance().removeCache("warning_pop_window");
        }
    }

    private void openDetailPage() {
        closePopWindow();
        hasRemoved = true;
        Intent start = new Intent(mContext, FragmentManagerActivity.class);
        start.setPackage(mContext.getPackageName());
        start.putExtra("weather_warn_city", cityName);
        start.putExtra("weather_warn", true);
        // NEW_TASK is required when an activity is started from a non-Activity context such as the
        // application context.
        start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(start);
    }

    @Override
    public void onClick(View view) {
        // The listener is notified and the page opened only when a listener exists; the click
        // event is sent either way.
        if (view.getId() == R.id.pop_alert_content_layout_container) {
            if (mClickListener != null) {
                mClickListener.onWeatherDetailClick(mContext);
                openDetailPage();
            }
            StatisticalManager.getInstance().sendDefaultEvent(mContext, "push_warning_float_click");
        } else if (view.getId() == R.id.pop_alert_content_close) {
            if (mClickListener != null) {
                mClickListener.onCloseClick(mContext);
            }
            closePopWindow();
            StatisticalManager.getInstance().sendDefaultEvent(mContext, "push_warning_float_close");
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
    }
}
