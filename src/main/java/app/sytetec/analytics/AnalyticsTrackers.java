package app.sytetec.analytics;

import android.content.Context;

import app.sytetec.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to access {@link Tracker} objects used to track analytics events.
 * 
 * Use {@link #getTracker(AnalyticsTarget)} to get the tracker for a specific {@link AnalyticsTarget}.
 *
 */
public final class AnalyticsTrackers {

	/**
	 * Identifiers for the Google Analytics trackers.
	 * {@link #APP} for application-specific events.
	 */
	public enum AnalyticsTarget { APP }

	private static AnalyticsTrackers sInstance;

	/**
	 * Must run exactly once. A second call throws instead of replacing the instance whose trackers
	 * are already cached.
	 */
	public static synchronized void initialize(Context context) {
		if (sInstance != null) {
			throw new IllegalStateException("Extra call to initialize analytics trackers");
		}

		sInstance = new AnalyticsTrackers(context);
	}

	/**
	 * Throws until initialize has run.
	 */
	public static synchronized AnalyticsTrackers getInstance() {
		if (sInstance == null) {
			throw new IllegalStateException("Call initialize() before getInstance()");
		}

		return sInstance;
	}

	private final Map<AnalyticsTarget, Tracker> mTrackers = new HashMap<AnalyticsTarget, Tracker>();
	private final Context mContext;

	/**
	 * Don't instantiate directly - use {@link #getInstance()} instead.
	 */
	private AnalyticsTrackers(Context context) {
		// Holds only the application context, so the process-wide singleton keeps no Activity
		// alive.
		mContext = context.getApplicationContext();
	}

	/**
	 * Gets the tracker for a specific app area.
	 * 
	 * <p>Tracker instances are created lazily and cached; repeated calls to this method with the same
	 * {@link AnalyticsTarget} value will return the same {@link Tracker} instance.
	 * @param target enumerated value for the relevant app area that will be tracked
	 * @return the {@link Tracker} for tracking app-specific entities
	 */
	public synchronized Tracker getTracker(AnalyticsTarget target) {
		// Each target's tracker is created lazily and cached under this method's lock, so
		// concurrent callers get the same instance.
		if (!mTrackers.containsKey(target)) {
			switch (target) {
			case APP:
				Tracker t = GoogleAnalytics.getInstance(mContext).newTracker(R.xml.app_tracker);
				mTrackers.put(target, t);
				break;
			// Reached only if a value is added to AnalyticsTarget without a matching case here.
			default:
				throw new IllegalArgumentException("Unhandled analytics target " + target);
			}
		}

		return mTrackers.get(target);
	}
}
