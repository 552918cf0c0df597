/*
 * Robolectric tests that drive KissNowActivity's KissView with touches and fake accelerometer
 * events, then read its private kiss lists by reflection. setUp records players through KissSound
 * and sets KissNowActivity.type to 1, under which taps add kisses; the shake test uses 0.
 */
package com.milavia.android.LWPFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KissNowActivityTest {
	private Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		KissSound.register();
		// type is static, so a value set by another test could remain; it is reset before each
		// test.
		KissNowActivity.type = 1;
	}

	private static List<PointF> kisses(KissView view) {
		return ReflectionHelpers.getField(view, "circles");
	}

	private static void tap(KissView view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private static void draw(KissView view) {
		// Drawing is what trims the kiss list to the allowed count, as the asserts after each draw
		// show.
		view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void touchAddsAKissWhereItLandsWithTheSound() {
		ActivityController<KissNowActivity> screen = Robolectric.buildActivity(KissNowActivity.class).setup();
		KissNowActivity activity = screen.get();
		KissView view = activity.findViewById(R.id.kissLayout);
		// A fresh view starts with one kiss at (250, 250).
		assertEquals(new PointF(250, 250), kisses(view).get(0));

		tap(view, 100, 300);
		assertEquals(new PointF(100, 300), kisses(view).get(1));
		assertEquals(1, KissSound.players.size());
		draw(view);
		// One kiss may show by default: the newest stays.
		assertEquals(List.of(new PointF(100, 300)), kisses(view));

		// Going back starts SetWallpaper and finishes, but the frame runnable stays posted until
		// destroy removes it.
		activity.onBackPressed();
		assertEquals(SetWallpaper.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		Runnable frame = ReflectionHelpers.getField(view, "mDrawFrame");
		assertTrue(KissView.mkissHandler.hasCallbacks(frame));
		screen.pause().stop().destroy();
		assertFalse(KissView.mkissHandler.hasCallbacks(frame));
	}

	@Test
	public void moreKissesShowWhenTheSettingAllowsThem() {
		// This is written before the activity is built, so the view reads 3 when it starts.
		new SharedPreferenceWrapper(context).setNoOfKisses(3);
		KissView view = Robolectric.buildActivity(KissNowActivity.class).setup().get()
				.findViewById(R.id.kissLayout);
		tap(view, 10, 20);
		tap(view, 30, 40);
		draw(view);
		// The first kiss plus two taps make three, which is within the limit of 3, so drawing
		// drops none.
		assertEquals(3, kisses(view).size());
		assertEquals(3, ((List<?>) ReflectionHelpers.getField(view, "movieList")).size());
	}

	@Test
	public void shakeAddsAKissAtARandomSpotAndTapsDoNot() {
		KissNowActivity.type = 0;
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor must exist before the activity is built, so the activity finds it when it
		// registers for events.
		shadowOf(sensors).addSensor(accelerometer);
		KissView view = Robolectric.buildActivity(KissNowActivity.class).setup().get()
				.findViewById(R.id.kissLayout);

		tap(view, 100, 300);
		// The values (0, 0, 9.8) have a magnitude of 9.8, the pull of gravity at rest, and add no
		// kiss or sound.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {0, 0, 9.8f}).setTimestamp(1).build());
		assertEquals(1, kisses(view).size());
		assertEquals(0, KissSound.players.size());

		// The values (6, 8, 12) have a magnitude of √244 ≈ 15.6, well above gravity, so they count
		// as a shake.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {6, 8, 12}).setTimestamp(2).build());
		assertEquals(2, kisses(view).size());
		PointF kiss = kisses(view).get(1);
		// The random spot is shifted by 50 on each axis: x lies in [50, width + 50).
		assertTrue(kiss.x >= 50 && kiss.x < view.getWidth() + 50);
		assertTrue(kiss.y >= 50 && kiss.y < view.getHeight() + 50);
		assertEquals(1, KissSound.players.size());
	}

	@Test
	public void playSoundPlaysOnceAtTheVolumeAndFreesThePlayer() {
		new PlaySound(context).playSound(R.raw.kiss, 5);
		ShadowMediaPlayer player = KissSound.players.get(0);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(0.5f, player.getLeftVolume(), 0.001f);
		// 400 ms outlasts the 300 ms sound that KissSound registers, so completion fires, release
		// runs and the player reaches END.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}
}
