/*
 * Loads an animation resource, starts it on a view and passes only its end to an optional
 * AnimationEndListener; start and repeat events are ignored.
 */
package mobi.rennovik.ezweather.widget.common.push.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import mobi.rennovik.ezweather.widget.common.push.listener.AnimationEndListener;

public class AmberAnimator {

    /**
     * Plays the anim resource on view; fillAfter keeps its last frame. The listener, when set, is
     * told once the animation ends.
     */
    public void playDropDownAnimator(Context context, View view, int anim, boolean fillAfter,
                                     final AnimationEndListener listener) {
        // Throws Resources.NotFoundException when anim is not an animation resource id.
        Animation animation = AnimationUtils.loadAnimation(context, anim);
        // Without fillAfter the view returns to its original look once the animation ends.
        animation.setFillAfter(fillAfter);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A null listener is allowed; the animation then just runs with no one told.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
