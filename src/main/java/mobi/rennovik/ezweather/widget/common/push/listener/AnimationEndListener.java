/*
 * One callback, run by AmberAnimator when an animation ends.
 */
package mobi.rennovik.ezweather.widget.common.push.listener;

public interface AnimationEndListener {
    void onAnimationEnd();
}
