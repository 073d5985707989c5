package com.beldevan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.beldevan.Utilities.Movement;
import com.beldevan.statistics.Statistics;

import java.util.Calendar;
import java.util.Date;

/**
 * Foreground service that recognizes the user's movement, keeps a daily log of
 * it in shared preferences and broadcasts every movement change.
 */
public class ActivityRecognitionService extends Service implements MovementEventListener {
	private static final String tag = ActivityRecognitionService.class.getSimpleName();
	private SensorManager sensorManager;
	private Creator creator;
	private final int ONGOING_NOTIFICATION = 123;
	/**
	 * Key prefix for the saved log. Entry i is stored as prefix+i+"d" (time in ms) and
	 * prefix+i+"m" (movement name), and the entry count as prefix+"size". For example, entry 3
	 * uses "LOGENTRY3d" and "LOGENTRY3m".
	 */
	private static String logString = "LOGENTRY";
	private SharedPreferences sharedPref;
	private NotificationManager mNotifyManager;
	private NotificationCompat.Builder mBuilder;
	/**
	 * Index of the next storage slot that saveMovement writes; it increases by one after every
	 * save.
	 */
	int lognum;
	Date firstDate;
	
	private Statistics log;
	
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to restart the service if it is killed. The intent is never
		// read here, so a null intent on restart is harmless.
		return START_STICKY;
	}

	@Override
	public void movementChanged(Movement movement) {
		if(Utilities.compareDates(firstDate, Calendar.getInstance().getTime()) != 0) {
			// A new day has begun, so the log is started over
			log = new Statistics();
			// Restarting at slot 0 makes new entries overwrite the old keys. The saved size limits
			// how many slots loadLog reads back.
			lognum = 0;
			firstDate = Calendar.getInstance().getTime();
			Movement mov = Movement.START_SERVICE;
			log.addActivity(mov);
			saveMovement(mov);
		} 
		// The movement must be added to the log before saveMovement, because saveMovement stores
		// log.size() as the count that loadLog reads.
		log.addActivity(movement);
		Intent localIntent = createChangedIntent(movement);
		
		saveMovement(movement);

		// Reusing the builder and the same id updates the ongoing notification in place.
		mBuilder.setContentText(movement.toString());
		mNotifyManager.notify(ONGOING_NOTIFICATION, mBuilder.build());
		
		LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
		// Sent both in-process and system-wide, so receivers outside this process also get it.
		sendBroadcast(localIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		
		creator = new Creator(sensorManager);
		creator.registerListener(this);
		// sharedPref and log must exist before loadLog and saveMovement use them.
		sharedPref = getSharedPreferences(getString(R.string.pref_file_key), MODE_PRIVATE);
		log = new Statistics();
		loadLog();
		Movement mov = Movement.START_SERVICE;
		log.addActivity(mov);
		saveMovement(mov);
		
		mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		// This sets mBuilder, which movementChanged needs, and makes the service foreground.
		createForegroundService();

		sendBroadcast(createChangedIntent(mov));
		
	}

	/**
	 * Creates foreground service with a notification.
	 */
	private void createForegroundService() {
		// Falls back to this service's own class if the named activity class cannot be loaded.
		Class c = this.getClass();
		try {
			c = Class.forName("com.standup.app.HomeActivity");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		startForeground(ONGOING_NOTIFICATION, buildNotification(c));
	}
	
	/**
	 * Builds notification shown when service is running.
	 * 
	 * @param c the class that the notification will open when clicked.
	 * @return notification
	 */
	private Notification buildNotification(Class c) {
		Intent intent = new Intent(this, c);
		// With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent keeps
		// its identity and gets its extras replaced.
		PendingIntent pend = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Builds the notification

		mBuilder = new NotificationCompat.Builder(this); 
		mBuilder = mBuilder.setContentTitle("StandUp is currently monitoring.")
						  .setContentText("RESTING")
						  .setSmallIcon(R.drawable.ic_launcher).
						  setContentIntent(pend);
		return mBuilder.build();
	}

	/**
	 * Creates intent to broadcast movment change.
	 * 
	 * @param movement the new movement state
	 * @return the intent carrying the log and the movement
	 */
	private Intent createChangedIntent(Movement movement) {
		Intent localIntent = new Intent("com.accelibandroid.BROADCAST");
		
		Bundle bundle = new Bundle();
		
		bundle.putParcelable("log", log);
		localIntent.putExtras(bundle);
		movement.attachTo(localIntent);
		return localIntent;
	}
	
	@Override
	public void onDestroy() {
		Movement mov = Movement.STOP_SERVICE;
		log.addActivity(mov);
		saveMovement(mov);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(logString+"size", log.size());
		// commit writes synchronously, before sensing stops.
		editor.commit();
		creator.stopSensing();
		stopForeground(true);
	}

	/**
	 * Loads the storage file saved and builds the log from it.
	 */
	private void loadLog() {
		int size = sharedPref.getInt(logString+"size", 0);
		// A size of 0 means nothing is stored, so the log is dated now.
		if (size == 0) {
			firstDate = Calendar.getInstance().getTime();
		} else {
			// The stored log is dated by its first entry.
			firstDate = new Date(sharedPref.getLong(logString+0+"d",0));
		}
		lognum = size;
		
		// Saved entries are restored only when compareDates returns 0. Otherwise writing restarts
		// at slot 0.
		if(Utilities.compareDates(firstDate, Calendar.getInstance().getTime()) == 0) {
			
			for(int i = 0; i < size; i++) {
				Date date = new Date(sharedPref.getLong(logString+i+"d",0));
				// A missing name reads as RESTING. valueOf throws IllegalArgumentException for a
				// name that is not a Movement constant.
				Movement mov = Enum.valueOf(Movement.class,sharedPref.getString(logString+i+"m","RESTING"));
				log.addActivity(mov, date);
			}
		} else {
			// The saved log is from another day, so today's log is dated now.
			firstDate = Calendar.getInstance().getTime();
			lognum = 0;
		}
		Log.i(tag,log.toString());
	}

	/**
	 * Saves movement information to storage file.
	 * 
	 * @param mov the movement to save
	 */
	private void saveMovement(Movement mov) {
		SharedPreferences.Editor editor = sharedPref.edit();
		// This timestamp is taken separately from the one in the log, so the stored and in-memory
		// times can differ slightly.
		editor.putLong(logString+lognum+"d", Calendar.getInstance().getTimeInMillis());
		editor.putString(logString+lognum+"m", mov.toString());
		editor.putInt(logString+"size", log.size());
		editor.commit();
		lognum++;
	}
}
