/*
 * Each test builds the wallpaper engine from a started WallService with a 480×800 surface. Making
 * it visible loads the settings and fills the heart and kiss lists, which are read here by
 * reflection.
 */
package com.milavia.android.LWPFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallServiceTest {
	private SharedPreferenceWrapper wrapper = new SharedPreferenceWrapper(RuntimeEnvironment.getApplication());
	private WallService.kissEngine engine;

	@Before
	public void setUp() {
		KissSound.register();
		engine = (WallService.kissEngine) Robolectric.setupService(WallService.class).onCreateEngine();
		engine.onSurfaceChanged(null, 0, 480, 800);
	}

	private List<PointF> field(String name) {
		return ReflectionHelpers.getField(engine, name);
	}

	private void tap(float x, float y) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void withTouchATapAboveTheBottomAddsAKissSoundAndHearts() {
		engine.onVisibilityChanged(true);
		List<PointF> hearts = new ArrayList<PointF>(field("heartList"));
		// Becoming visible places 40 hearts.
		assertEquals(40, hearts.size());

		// y 650 on an 800-high surface counts: the tap adds a kiss, plays the sound once, and
		// moves the hearts without changing their count.
		tap(100, 650);
		assertEquals(new PointF(100, 650), field("circles").get(1));
		assertEquals(1, KissSound.players.size());
		assertEquals(40, field("heartList").size());
		assertNotEquals(hearts, field("heartList"));

		// y 750 is too near the bottom, so there is no kiss and no sound.
		tap(100, 750);
		assertEquals(2, field("circles").size());
		assertEquals(1, KissSound.players.size());
	}

	@Test
	public void withoutTouchTheTimerAddsKissesUntilHidden() throws Exception {
		wrapper.setTouchEnabled(false);
		wrapper.setNoOfKisses(3);
		wrapper.setBackColor("#800000");
		engine.onVisibilityChanged(true);
		assertEquals(3, engine.maxNumber);
		assertEquals("#800000", engine.colorCode);
		tap(100, 300);
		assertEquals(1, field("circles").size());

		ShadowLooper main = shadowOf(Looper.getMainLooper());
		main.idle();
		// This waits up to 5 s (50 × 100 ms) for the timer thread to post work to the main looper.
		for (int i = 0; i < 50 && main.isIdle(); i++) {
			Thread.sleep(100);
		}
		// The timer's kiss waits for the main thread, which draws the lists.
		assertEquals(1, field("circles").size());
		// Running the posted work adds a kiss inside the surface and plays the sound.
		main.idle();
		PointF kiss = field("circles").get(1);
		assertTrue(kiss.x >= 0 && kiss.x < 480 && kiss.y >= 0 && kiss.y < 800);
		assertEquals(1, KissSound.players.size());

		engine.onVisibilityChanged(false);
		try {
			// After hiding, the Timer is cancelled, so Timer.schedule then throws
			// IllegalStateException.
			engine.myTimer.schedule(new TimerTask() {
				public void run() {
				}
			}, 1);
			fail("the timer still runs");
		} catch (IllegalStateException stopped) {
		}
	}

	@Test
	public void aFramePaintsHeartsAndKisses() {
		int heartRed = Color.rgb(220, 20, 40);
		int heartsOrange = Color.rgb(255, 140, 0);
		int lipsPink = Color.rgb(230, 30, 140);
		// The same engine is resized and shown again, first for a small surface and then for a
		// large one.
		for (int[] size : new int[][] {{320, 480}, {480, 800}}) {
			engine.onSurfaceChanged(null, 0, size[0], size[1]);
			engine.onVisibilityChanged(true);
			// Putting the first heart at (10, 10) makes pixel (26, 26) fall inside it.
			field("heartList").set(0, new PointF(10, 10));
			Bitmap frame = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
			engine.tick();
			engine.drawHeartsAndKisses(new Canvas(frame), field("circles"));
			// On a surface narrower than 480, the heart is red at that pixel; otherwise it is
			// orange. Pixel (250, 250) must show lips pink from the kiss list.
			assertEquals(size[0] < 480 ? heartRed : heartsOrange, frame.getPixel(26, 26));
			assertEquals(lipsPink, frame.getPixel(250, 250));
		}
	}
}
