package shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

/**
 * Stand-in for the host: Robolectric does not implement android.graphics.Movie. This shadow,
 * registered in robolectric.properties, decodes a GIF with javax.imageio (its frames, where they sit,
 * and their delays added up as the duration) and draws the frame of the set time at the given point.
 * Only the members that the app calls are here.
 */
@Implements(Movie.class)
public class ShadowMovie {
	private final List<Bitmap> frames = new ArrayList<Bitmap>();
	private final List<int[]> offsets = new ArrayList<int[]>();
	private final List<Integer> frameEnds = new ArrayList<Integer>();
	private int time;

	@Implementation
	protected static Movie decodeStream(InputStream is) {
		try {
			ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
			reader.setInput(ImageIO.createImageInputStream(is));
			Movie movie = ReflectionHelpers.callConstructor(Movie.class,
					ClassParameter.from(long.class, 1L));
			ShadowMovie shadow = Shadow.extract(movie);
			int end = 0;
			for (int i = 0; i < reader.getNumImages(true); i++) {
				BufferedImage image = reader.read(i);
				int w = image.getWidth();
				int h = image.getHeight();
				shadow.frames.add(Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h,
						Bitmap.Config.ARGB_8888));
				IIOMetadataNode frame = (IIOMetadataNode) reader.getImageMetadata(i)
						.getAsTree("javax_imageio_gif_image_1.0");
				IIOMetadataNode place = (IIOMetadataNode) frame
						.getElementsByTagName("ImageDescriptor").item(0);
				shadow.offsets.add(new int[] {
						Integer.parseInt(place.getAttribute("imageLeftPosition")),
						Integer.parseInt(place.getAttribute("imageTopPosition")) });
				IIOMetadataNode control = (IIOMetadataNode) frame
						.getElementsByTagName("GraphicControlExtension").item(0);
				end += control == null ? 0 : Integer.parseInt(control.getAttribute("delayTime")) * 10;
				shadow.frameEnds.add(end);
			}
			return movie;
		} catch (IOException e) {
			return null;
		}
	}

	@Implementation
	protected int duration() {
		return frameEnds.get(frameEnds.size() - 1);
	}

	@Implementation
	protected boolean setTime(int relativeMilliseconds) {
		time = relativeMilliseconds;
		return true;
	}

	@Implementation
	protected void draw(Canvas canvas, float x, float y) {
		int i = 0;
		while (i < frames.size() - 1 && time >= frameEnds.get(i)) {
			i++;
		}
		// Only the current frame is drawn, at its offset, onto the canvas as it stands. Android's
		// Movie draws the whole composed picture instead, so GIFs whose frames update only part of
		// the image look different here.
		canvas.drawBitmap(frames.get(i), x + offsets.get(i)[0], y + offsets.get(i)[1], null);
	}
}
