/*
 * Order matters here. The activity is built and laid out before its decor view is measured and
 * drawn. The engine gets its surface size before it is made visible, and becoming visible loads
 * the colour and kiss count it prints.
 */
package com.milavia.android.LWPFree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The start command (README), not a test: launches the launcher activity SetWallpaper in the host
 * here, Robolectric, and writes what the screen shows to target/start.png. Then it starts the live
 * wallpaper as the wallpaper host would (service, engine, surface size, visible) and writes one of
 * its frames to target/wallpaper.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		SetWallpaper activity = Robolectric.buildActivity(SetWallpaper.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		// The decor view has a size only after setup lays it out; a zero size would make
		// createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		save(shot, "target/start.png");

		WallService service = Robolectric.setupService(WallService.class);
		WallService.kissEngine engine = (WallService.kissEngine) service.onCreateEngine();
		// No holder is passed: the surface is 480×800 with format 0.
		engine.onSurfaceChanged(null, 0, 480, 800);
		engine.onVisibilityChanged(true);
		System.out.println("Wallpaper visible: colour " + engine.colorCode + ", up to "
				+ engine.maxNumber + " kisses");
		// The engine is never attached here, so its canvas is drawn on a bitmap as drawFrame() would.
		Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(frame);
		// This paints the background from the engine's colour code before the hearts and kisses
		// are drawn.
		canvas.drawColor(Color.parseColor(engine.colorCode));
		engine.tick();
		engine.drawHeartsAndKisses(canvas, Arrays.asList(new PointF(250, 250)));
		save(frame, "target/wallpaper.png");
		// Hiding the engine cancels its timer, as WallServiceTest checks.
		engine.onVisibilityChanged(false);
	}

	private static void save(Bitmap bitmap, String file) throws Exception {
		// Paths are relative to the working directory, and the target folder must already exist.
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Wrote " + file);
	}
}
