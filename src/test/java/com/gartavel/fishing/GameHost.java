package com.gartavel.fishing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The host's part, shared by the launcher and the tests: starts FishingActivity under
 * Robolectric, gives GCanvas its surface as the window system would, and hands it keys, touches
 * and sensor readings while the main looper runs.
 */
public class GameHost {
	/**
	 * The classes whose non-final static fields resetStatics records and restores. A game class
	 * left out of this list keeps its statics from an earlier start in the same JVM.
	 */
	private static final Class<?>[] GAME_CLASSES = { GCanvas.class, FishingActivity.class, Fishing.class, Line.class,
			Rod.class, Roller.class, Game.class, Shop.class, GMap.class, Lang.class, PNSound.class, RBase.class };
	/** The game's static fields as the classes first had them; each start begins from them. */
	private static Map<Field, Object> firstStatics;

	public final ActivityController<FishingActivity> controller;
	public final FishingActivity activity;
	public final GCanvas view;
	/** The sent-report that the phone gives each SMS, or null to leave the answer to the caller. */
	public Integer smsAnswer;

	private GameHost(ActivityController<FishingActivity> c) {
		controller = c;
		activity = c.get();
		view = activity.view;
	}

	public static GameHost start() throws Exception {
		resetStatics();
		// Every media source gets a 60000 ms length and no prepare delay, so the game's sounds can
		// be prepared under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		GameHost host = new GameHost(Robolectric.buildActivity(FishingActivity.class).setup());
		// Robolectric makes no surface, so the surface callbacks are called here by hand after
		// setup.
		host.giveSurface();
		return host;
	}

	public void giveSurface() {
		SurfaceHolder holder = view.getHolder();
		Display display = activity.getWindowManager().getDefaultDisplay();
		// Focus comes first, so the keys that the activity dispatches reach GCanvas.
		view.requestFocus();
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, PixelFormat.RGBA_8888, display.getWidth(), display.getHeight());
	}

	/**
	 * The first call stores a copy of each static field. Later calls write a fresh copy back, so
	 * the snapshot itself is never changed. Final fields are skipped because they cannot be set,
	 * and synthetic fields are skipped as well.
	 */
	private static void resetStatics() throws Exception {
		boolean first = firstStatics == null;
		if (first)
			firstStatics = new HashMap<>();
		for (Class<?> c : GAME_CLASSES)
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.isSynthetic())
					continue;
				f.setAccessible(true);
				if (first)
					firstStatics.put(f, copy(f.get(null)));
				else
					f.set(null, copy(firstStatics.get(f)));
			}
	}

	/**
	 * Arrays are cloned one level deep, so the game's writes into an int[], long[] or Object[]
	 * never reach the snapshot. The elements of an Object[] and all other objects are shared as
	 * they are.
	 */
	private static Object copy(Object v) {
		if (v instanceof int[]) return ((int[]) v).clone();
		if (v instanceof long[]) return ((long[]) v).clone();
		if (v instanceof Object[]) return ((Object[]) v).clone();
		return v;
	}

	/** Runs the main looper for about ms milliseconds while the game's thread plays. */
	public void waitMs(int ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// The loop runs at least once, even for ms of 0 or less. The sleep gives the game's thread
		// real time between looper runs.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			// A waiting SMS is answered within about 10 ms of being sent.
			if (smsAnswer != null)
				reportSms(smsAnswer);
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
		// A last idle delivers whatever the game thread posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the game shows screen state, at most ms milliseconds. */
	public boolean waitState(int state, int ms) throws Exception {
		// Polls in 50 ms steps. On a timeout it returns false rather than throwing.
		for (int t = 0; t < ms && GCanvas.gameState != state; t += 50)
			waitMs(50);
		return GCanvas.gameState == state;
	}

	/** From a first start: the first language, the first country, sound on, the splash, up to the main menu. */
	public void toMainMenu() throws Exception {
		// The four start screens in order. Each one takes up to 20 presses, because a screen may
		// ignore keys for a while after it appears.
		for (int state : new int[] { 28, 29, 0, 1 }) {
			waitState(state, 3000);
			for (int i = 0; i < 20 && GCanvas.gameState == state; i++)
				key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
		waitState(GCanvas.GS_MENU, 3000);
		waitMs(300);
	}

	/** Presses a key and holds it about two frames, as a finger does. */
	public void key(int keyCode) throws Exception {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		waitMs(150);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		waitMs(150);
	}

	public void touch(int x, int y) throws Exception {
		drag(x, y);
	}

	/** Presses at the first point, moves through the others and lifts at the last. */
	public void drag(int... xy) throws Exception {
		// All events of one gesture share this downTime, as MotionEvent expects.
		long t = SystemClock.uptimeMillis();
		touchEvent(t, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2)
			touchEvent(t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		waitMs(200);
		touchEvent(t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
		waitMs(200);
	}

	private void touchEvent(long downTime, int action, int x, int y) throws Exception {
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
		if (action == MotionEvent.ACTION_MOVE)
			waitMs(100);
	}

	public void tilt(float x, float y, float z) throws Exception {
		activity.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, y, z }).build());
		waitMs(250);
	}

	/** Answers the last SMS that the game sent with the phone's sent-report, if one waits. */
	public boolean reportSms(int resultCode) throws Exception {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextSmsParams p = sms.getLastSentTextMessageParams();
		// No params means nothing was sent since the last clear. No sent intent means the game
		// asked for no report.
		if (p == null || p.getSentIntent() == null)
			return false;
		// Cleared before the report is sent, so a second call for the same SMS returns false.
		sms.clearLastSentTextMessageParams();
		p.getSentIntent().send(activity, resultCode, null);
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/** Draws the current screen through GCanvas's own paint. */
	public Bitmap shot() {
		Bitmap b = Bitmap.createBitmap(GCanvas.WIDTH, GCanvas.HEIGHT, Bitmap.Config.ARGB_8888);
		// Painting holds the holder's lock, so it does not interleave with other drawing that
		// locks the holder.
		synchronized (view.getHolder()) {
			view.paint(new Graphics(new Canvas(b)));
		}
		return b;
	}

	public void stop() throws Exception {
		// Waits at most 2000 ms for the game thread to end after destroy.
		controller.pause().stop().destroy();
		if (view.thread != null)
			((Thread) view.thread).join(2000);
	}
}
