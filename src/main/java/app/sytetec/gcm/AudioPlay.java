/*
 * Runs as a foreground service that, when started with type 1, vibrates in a repeating pattern and
 * loops a bundled notification sound for a set number of seconds, then stops itself.
 * onStartCommand reads the extras and hands off to startPlayback. startPlayback first calls
 * stopPlayback, so a repeat start replaces the running alert instead of adding a second player.
 * The mediaPlayer, vibrator and countDownTimer fields are the state these methods share. The
 * timer's onFinish, onDestroy and onTaskRemoved all end playback through stopPlayback.
 */
package app.sytetec.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;

import app.sytetec.R;
import app.sytetec.utils.AppLogger;

public class AudioPlay extends Service implements MediaPlayer.OnPreparedListener {

	public MediaPlayer mediaPlayer;
	public CountDownTimer countDownTimer;
	public Vibrator vibrator;
	private static final String TAG = "app.sytetec.gcm.AudioPlay";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private int playerType= 1, timeValue = 10;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		AppLogger.logDebug("ClearFromRecentService", "Service Started");

		// From Android O on, the ongoing notification goes up through startForeground before
		// playback begins.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			showForegroundNotification();
		}
		try{
			// Only type 1 plays. Any other value, including a missing extra, stops the service.
			// "time" is in seconds and defaults to 10. A null intent from a sticky restart throws
			// here and is caught, so nothing plays and the service stops.
			playerType = intent.getIntExtra("type", 0);
			timeValue = intent.getIntExtra("time", 10);
			if (playerType == 1){
				// Seconds become milliseconds for the countdown, so a time of 10 gives a 10000 ms
				// timer.
				startPlayback(AudioPlay.this, timeValue * 1000);
			}else {
				stopSelf();
			}
		}catch (Exception e){
			e.printStackTrace();
			stopSelf();
		}


		return START_STICKY;
	}

@Override
public void onDestroy() {
	super.onDestroy();
	stopPlayback();
}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
    	stopPlayback();
	}

	public void startPlayback(Context context, long millis) {
		try {

			stopPlayback();

			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator.hasVibrator()) {
				// The first value is the initial delay, and the rest alternate 1350 ms on and 3900
				// ms off. Repeat index 1 loops back to the first on period, so vibration goes on
				// until cancel() is called.
				long[] pattern = {0, 1350,3900,1350,3900,1350,3900,1350,3900,1350,3900,1350,3900,1350,3900,1350,3900,1350,3900,1350,3900,1350,3900};
				vibrator.vibrate(pattern, 1);
			}

			// MediaPlayer.create returns a player that is already prepared, so start() is called
			// straight away.
			mediaPlayer = MediaPlayer.create(context, R.raw.notification);
			mediaPlayer.setLooping(true);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.start();

			// The one-second ticks only log. Once millis has passed, onFinish ends the alert and
			// the service.
			countDownTimer = new CountDownTimer(millis, 1000) {

				public void onTick(long millisUntilFinished) {
					AppLogger.logInfo("millisUntilFinished", "=" + millisUntilFinished);
				}

				public void onFinish() {
					stopPlayback();
					stopSelf();
				}
			}.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every resource is null-checked and the player is set to null after release, so a later call
	 * from onDestroy after onFinish does no harm.
	 */
	public void stopPlayback() {

		try {

			if (vibrator != null) {
				vibrator.cancel();
			}

			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.reset();
			}
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}

			if (countDownTimer != null)
				countDownTimer.cancel();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPrepared(MediaPlayer player) {
		player.start();
	}

	/**
	 * Its only caller invokes this on Android O and later, so the channel id gets set here.
	 */
	private void showForegroundNotification() {
		String NOTIFICATION_CHANNEL_ID = "";
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
			NOTIFICATION_CHANNEL_ID = createNotificationChannel("my_service", "My Background Service");
		Notification notification = new android.support.v4.app.NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).setOngoing(true).setSmallIcon(R.mipmap.app_icon).setPriority(android.support.v4.app.NotificationCompat.PRIORITY_MIN).setCategory("service").build();
		startForeground(101, notification);
	}

	/**
	 * Registers a channel with no importance and returns the id it was given.
	 */
	private String createNotificationChannel(String channelId, String channelName){
		NotificationChannel chan = new NotificationChannel(channelId,
				channelName, NotificationManager.IMPORTANCE_NONE);
		chan.setLightColor(Color.BLUE);
		chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
		NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		service.createNotificationChannel(chan);
		return channelId;
	}
}
