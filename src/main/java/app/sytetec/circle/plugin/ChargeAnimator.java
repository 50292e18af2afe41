/*
 * Takes an activity and two views through chained setters; start then measures both views in
 * window coordinates, adds an ImageView with the source's size and drawable to the activity's
 * content frame, and animates that copy onto the target while shrinking it. All three setters must
 * be called before start, or start throws.
 */
package app.sytetec.circle.plugin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Flies a copy of one view (the amount's rupee sign) onto another (the running total) over the
 * activity's content; the original stays hidden until the caller shows it again.
 */
public class ChargeAnimator {

    /**
     * Length of the flight in milliseconds.
     */
    private static final long DURATION_MILLIS = 500;

    private Activity activity;
    private View fromView;
    private View toView;

    public ChargeAnimator setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ChargeAnimator setFromView(View fromView) {
        this.fromView = fromView;
        return this;
    }

    public ChargeAnimator setToView(View toView) {
        this.toView = toView;
        return this;
    }

    public void start() {
        // Positions are read once here, in window coordinates; subtracting origin turns them into
        // coordinates inside the content frame. For example, a source at window 300, 500 with the
        // frame at 0, 120 becomes 300, 380.
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        int[] origin = new int[2];
        int[] from = new int[2];
        int[] to = new int[2];
        content.getLocationInWindow(origin);
        fromView.getLocationInWindow(from);
        toView.getLocationInWindow(to);

        // Only an ImageView source lends its drawable; any other source flies as an empty view of
        // the same size.
        final ImageView flying = new ImageView(activity);
        if (fromView instanceof ImageView) {
            flying.setImageDrawable(((ImageView) fromView).getDrawable());
        }
        content.addView(flying, new FrameLayout.LayoutParams(fromView.getWidth(), fromView.getHeight()));
        flying.setX(from[0] - origin[0]);
        flying.setY(from[1] - origin[1]);
        // The source is hidden as soon as its copy sits over it, so only one rupee sign shows
        // during the flight.
        fromView.setVisibility(View.INVISIBLE);
        flying.animate()
                .x(to[0] - origin[0])
                .y(to[1] - origin[1])
                .scaleX(0.3f)
                .scaleY(0.3f)
                .setDuration(DURATION_MILLIS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The copy is removed when the flight ends so no leftover views pile up in
                        // the content frame; fromView is not shown again here.
                        content.removeView(flying);
                    }
                });
    }
}
