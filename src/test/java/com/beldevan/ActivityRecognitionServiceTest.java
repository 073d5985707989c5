/*
 * Runs ActivityRecognitionService under Robolectric with a shadow accelerometer and checks what
 * the service leaves behind: its sensor listener, the log stored in SharedPreferences under
 * LOGENTRY keys, the notification, and broadcasts that carry the movement along with the whole
 * Statistics log. Readings go through the shadow SensorManager, so they reach the service's
 * listener at once. Later tests push a date back one day, either in the stored prefs or in the
 * service's firstDate field, to exercise the day rollover.
 */
package com.beldevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.beldevan.Utilities.Movement;
import com.beldevan.statistics.Statistics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityRecognitionServiceTest {
	/**
	 * One day in milliseconds, used to push a date back onto the previous day.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private Application app;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before any service is built, so that the service has a sensor
		// to register against.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager).addSensor(accelerometer);
		// This is the same preference file that the service writes its log to.
		prefs = app.getSharedPreferences(app.getString(R.string.pref_file_key), Context.MODE_PRIVATE);
	}

	/** A reading of the given magnitude, spread evenly over the three axes. */
	private void read(double magnitude) {
		// Each axis gets m/√3 so that sqrt(3·axis²) gives m back; 9.81 becomes about 5.66 per
		// axis.
		float axis = (float) (magnitude / Math.sqrt(3));
		shadowOf(sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {axis, axis, axis}).build());
	}

	/** Readings that swing 4 m/s² around 9.81: alone, a variance of 16, the walking band. */
	private void walk() {
		// Forty readings leave room for the six-in-a-row rule. After 20 still readings, the
		// window's variance is 40·16/60 ≈ 10.7, which is still walking.
		for (int i = 0; i < 40; i++) {
			read(9.81 + (i % 2 == 0 ? 4 : -4));
		}
	}

	private Intent lastBroadcast() {
		List<Intent> intents = shadowOf(app).getBroadcastIntents();
		// Throws if nothing has been broadcast yet.
		return intents.get(intents.size() - 1);
	}

	private Statistics broadcastLog(Intent intent) {
		// The service sends the whole log as the Parcelable extra "log".
		return (Statistics) intent.getParcelableExtra("log");
	}

	@Test
	public void startRegistersLogsNotifiesAndBroadcasts() {
		// Creating the service, with no start command, is enough for it to register, log, notify
		// and broadcast.
		Robolectric.buildService(ActivityRecognitionService.class).create();

		assertEquals(1, shadowOf(sensorManager).getListeners().size());
		// Entry i keeps its movement name under LOGENTRY<i>m and its time under LOGENTRY<i>d;
		// LOGENTRYsize holds the count.
		assertEquals("START_SERVICE", prefs.getString("LOGENTRY0m", null));
		assertEquals(1, prefs.getInt("LOGENTRYsize", 0));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Intent intent = lastBroadcast();
		assertEquals("com.accelibandroid.BROADCAST", intent.getAction());
		assertEquals(Movement.START_SERVICE, intent.getSerializableExtra("movement"));
		assertEquals(Movement.START_SERVICE, broadcastLog(intent).getActivityList().get(0).getActivity());
	}

	@Test
	public void readingsChangeTheMovementAndEveryoneHearsOfIt() {
		final List<Intent> local = new ArrayList<Intent>();
		// The receiver is registered before the service exists, yet it ends up holding only the
		// WALKING change, so the start is not sent locally.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				local.add(intent);
			}
		}, new IntentFilter("com.accelibandroid.BROADCAST"));
		Robolectric.buildService(ActivityRecognitionService.class).create();
		// The count is taken after the start so the still readings can be shown to add nothing.
		int sent = shadowOf(app).getBroadcastIntents().size();

		// Constant readings give a variance of 0, and the asserts show that no change is logged or
		// broadcast.
		for (int i = 0; i < 20; i++) {
			read(9.81);
		}
		assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
		assertEquals(1, prefs.getInt("LOGENTRYsize", 0));

		walk();
		// Local broadcasts are delivered through the main looper, so it must be idled before local
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("WALKING", prefs.getString("LOGENTRY1m", null));
		assertEquals(2, prefs.getInt("LOGENTRYsize", 0));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 123 is updated in place, with the movement as its text.
		Notification notification = shadowOf(nm).getNotification(123);
		assertEquals("WALKING", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent intent = lastBroadcast();
		assertEquals(Movement.WALKING, intent.getSerializableExtra("movement"));
		assertEquals(Movement.WALKING, broadcastLog(intent).getActivityList().get(1).getActivity());
		assertEquals(1, local.size());
		assertEquals(Movement.WALKING, local.get(0).getSerializableExtra("movement"));
		assertEquals(2, broadcastLog(local.get(0)).size());
	}

	@Test
	public void stopLogsAndUnregisters() {
		Robolectric.buildService(ActivityRecognitionService.class).create().destroy();

		assertEquals("STOP_SERVICE", prefs.getString("LOGENTRY1m", null));
		assertEquals(2, prefs.getInt("LOGENTRYsize", 0));
		assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
	}

	@Test
	public void restartKeepsOnlyTodaysLog() {
		// The first run leaves START and STOP, and the second create appends START as entry 2, so
		// lognum is the next free index.
		Robolectric.buildService(ActivityRecognitionService.class).create().destroy();
		ActivityRecognitionService again = Robolectric.buildService(ActivityRecognitionService.class).create().get();

		assertEquals(3, broadcastLog(lastBroadcast()).size());
		assertEquals("START_SERVICE", prefs.getString("LOGENTRY2m", null));
		assertEquals(3, again.lognum);

		long yesterday = System.currentTimeMillis() - DAY;
		// Backdating entry 0 makes the stored log look like yesterday's, so the next create drops
		// it and starts over with a fresh entry 0.
		prefs.edit().putLong("LOGENTRY0d", yesterday).commit();
		again = Robolectric.buildService(ActivityRecognitionService.class).create().get();

		assertEquals(1, broadcastLog(lastBroadcast()).size());
		assertEquals(1, prefs.getInt("LOGENTRYsize", 0));
		assertTrue(prefs.getLong("LOGENTRY0d", 0) > yesterday);
		assertEquals(1, again.lognum);
		assertEquals(0, Utilities.compareDates(again.firstDate, new Date()));
	}

	@Test
	public void aChangeOnANewDayStartsANewLog() {
		ActivityRecognitionService service = Robolectric.buildService(ActivityRecognitionService.class).create().get();
		// Only the in-memory date is moved; the prefs still hold today's start.
		service.firstDate = new Date(System.currentTimeMillis() - DAY);

		// firstDate returning to today at the end shows that the rollover ran, and the new log
		// opens with START_SERVICE ahead of WALKING.
		walk();

		Statistics log = broadcastLog(lastBroadcast());
		assertEquals(2, log.size());
		assertEquals(Movement.START_SERVICE, log.getActivityList().get(0).getActivity());
		assertEquals("START_SERVICE", prefs.getString("LOGENTRY0m", null));
		assertEquals("WALKING", prefs.getString("LOGENTRY1m", null));
		assertEquals(2, prefs.getInt("LOGENTRYsize", 0));
		assertEquals(0, Utilities.compareDates(service.firstDate, new Date()));
	}
}
