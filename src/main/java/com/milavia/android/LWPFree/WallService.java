/*
 * Runs a live wallpaper that draws animated kiss GIFs over a solid colour with 40 scattered
 * hearts. Each engine reads its settings at creation and again on every visibility change, then
 * reloads one kiss movie per allowed kiss. While visible, it redraws every 40 ms by posting
 * mDrawFrame to the shared main-thread handler. New kiss positions come from screen touches when
 * touch is enabled, or else from a Timer every 3 seconds. Each new kiss plays a sound, moves the
 * hearts and draws at once. tick turns elapsed uptime into movie frame times, and drawFrame trims
 * the kiss list when it exceeds the configured count.
 */
package com.milavia.android.LWPFree;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WallService extends WallpaperService {
	/**
	 * Name of Logging Tag, from which we can view logs.
	 */
	static final String TAG = "kiss";

	/**
	 * Each of our engines will send all of its kiss updates to this single
	 * handler.
	 */
	static final Handler mkissHandler = new Handler();

	/**
	 * Current playback time of the hearts movie.
	 */
	private int mHeartsWhen;

	@Override
	public void onCreate() {
		super.onCreate();

	}

	/**
	 * If the engine's constructor fails to open an asset, the failure is logged, the service is
	 * stopped and null is returned.
	 */
	@Override
	public WallpaperService.Engine onCreateEngine() {
		kissEngine kEngine = null;
		try {
			kEngine=new kissEngine();
		} catch (IOException e) {
			Log.w(TAG, "Error creating kissEngine", e);
			stopSelf();
		}
		return kEngine;
	}

	/**
	 * Engine drawing the kiss animation.
	 */
	class kissEngine extends WallpaperService.Engine {
		 /**
		  * Uptime at which kiss playback began; tick measures from it.
		  */
		 long mStart;
		 /**
		  * Duration of the first kiss movie, and every kiss loops on this length.
		  */
		 int mkissDuration;
		 /**
		  * Current kiss frame time, where -1 means tick has not started the clock yet.
		  */
		 int mWhen;
	
		/**
		 * Holds one decoded movie per allowed kiss, where index i draws at circles index i.
		 */
		private List<Movie> movieList;
		/**
		 * Kiss positions in the order they were added, with the oldest first.
		 */
		private List<PointF> circles;
		private boolean touchEnabled;
		private List<PointF> heartList;
		Bitmap heart;
		Movie hearts;
		long mHeartsStart;
	SharedPreferenceWrapper wrapper;
	int maxNumber;
	int soundValue;
	    /**
	     * Set in onSurfaceChanged and used for random positions; before that call it is 0, so
	     * every random position would be (0, 0).
	     */
	    private double width;
	    private double height;
		/**
		 * Set only in onVisibilityChanged and parsed again on every frame.
		 */
		public String colorCode;
		
		/**
		 * Created only when touch is off, and a new one is made on each show.
		 */
		Timer myTimer ;
		
		kissEngine() throws IOException{
			super();
			wrapper=new SharedPreferenceWrapper(getApplicationContext());
			maxNumber=wrapper.getNoOfKisses();
			touchEnabled=wrapper.isTouchEnabled();
			soundValue=wrapper.getSoundVolume();

			// circles must exist before initialize runs, because initialize clears it.
			circles=new ArrayList<PointF>();
			
			InputStream isHearts = getResources().getAssets().open("hearts-afire.gif");
			
			heart=BitmapFactory.decodeResource(getResources(),
	                R.drawable.heart);
			hearts = Movie.decodeStream(isHearts);
			isHearts.close();
			initialize();
			
			
			
			
			// Both times start at -1 so the first tick records a start time.
			mWhen = -1;
			mHeartsWhen =-1;
		}
		
		
		/**
		 * Resets circles to one kiss at (250, 250) and decodes the lips asset maxNumber times, so
		 * each kiss owns a Movie; with maxNumber 3 there are three movies, and with 0 there are
		 * none and mkissDuration keeps its old value.
		 */
		private void initialize() throws IOException {
			heartList=new ArrayList<PointF>();
			movieList = new ArrayList<Movie>();
			circles.clear();
			circles.add(new PointF(250, 250));

			
			for(int j=0;j<maxNumber;j++){
			InputStream is = getResources().getAssets().open(wrapper.getLipsImage());
			if (is == null) {
				throw new IOException("Unable to open R.raw.kiss");
			}
			try {
				movieList.add(Movie.decodeStream(is));
				mkissDuration = movieList.get(0).duration();
			} finally {
				is.close();
			}
		}
			
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Removes any pending frame so the shared handler stops calling into this engine.
			mkissHandler.removeCallbacks(mDrawFrame);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			// Settings are read again here so changes made in the preference screen take effect
			// when the wallpaper shows; the kisses are reset whether the wallpaper is being shown
			// or hidden.
			maxNumber=wrapper.getNoOfKisses();
			touchEnabled=wrapper.isTouchEnabled();
			soundValue=wrapper.getSoundVolume();
			colorCode=wrapper.getBackColorValue();
			try {
				initialize();
			} catch (IOException e) {
				e.printStackTrace();
			}
	if (visible) {
				
				placeHearts();
				// This first drawFrame starts the 40 ms redraw loop.
				drawFrame();

				// Without touch, kisses appear at random places every 3 seconds.
				if(!touchEnabled){
					myTimer=new Timer();
					MyTimerTask myTask=new MyTimerTask();
					myTimer.schedule(myTask, 3000, 3000);
				}

			} else {
				if(myTimer!=null){
					myTimer.cancel();

				}
				// Cancelling the timer and the pending frame leaves nothing drawing while hidden.
				mkissHandler.removeCallbacks(mDrawFrame);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			this.width=width;
			this.height=height;
			System.out.println(width);
			System.out.println(height);
		}

		
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
		}
		@Override
		public void onTouchEvent(MotionEvent event) {
			
			if(touchEnabled){
				
				if(event.getAction()==MotionEvent.ACTION_DOWN){
				float x=event.getX();
				float y=event.getY();

				// Only ACTION_DOWN adds a kiss, and it must land above the bottom 100 px; with
				// height 800, y must be under 700.
				if(event.getY()<height-100){
					circles.add(new PointF(x,y));

					PlaySound sound=new PlaySound(getApplicationContext());
					sound.playSound(wrapper.getSoundFile(), soundValue);
					placeHearts();
					drawFrame();}
				super.onTouchEvent(event);
				}
			}
		}

		
		/**
		 * Draw one frame of the animation. This method gets called repeatedly
		 * by posting a delayed Runnable while the wallpaper is visible.
		 */
		void drawFrame() {
      
			tick();

			
			SurfaceHolder surfaceHolder = getSurfaceHolder();
			Canvas canvas = null;
			try {
				canvas = surfaceHolder.lockCanvas();
				if (canvas != null) {
					canvas.drawColor(Color.parseColor(colorCode));
					// Once the list exceeds maxNumber, the first maxNumber entries are removed,
					// going from the highest index down so the indices still to go do not shift;
					// with maxNumber 3 and four kisses, indices 2, 1 and 0 go, leaving the newest.
					if(circles.size()>maxNumber){
						
						if(maxNumber!=1){
							for(int i=maxNumber-1;i>=0;i--){
								circles.remove(i);
								System.out.println("removed size:"+circles.size());
							}
						}
						else{
							circles.remove(0);
						}

					}
					drawHeartsAndKisses(canvas,circles);
				}
			} finally {
				if (canvas != null) {
					// Any exception from posting the canvas is swallowed.
					try {surfaceHolder.unlockCanvasAndPost(canvas);
					} catch (Exception e) {
					}
				}
			}
      
			// Touches and the timer also call drawFrame, so any pending frame is dropped first to
			// keep only one loop running.
			mkissHandler.removeCallbacks(mDrawFrame);
			
			if (isVisible()) {
				mkissHandler.postDelayed(mDrawFrame, 40);
			}
		}

		/**
		 * Advances the playback times of the kiss and hearts movies.
		 */
		void tick() {
			
			// Frame time is elapsed uptime modulo duration; 2500 ms elapsed with a 1000 ms kiss
			// gives mWhen 500, and all kisses share it.
			if (mWhen == -1) {
				mWhen = 0;
				mStart = SystemClock.uptimeMillis();
			} else {
				long diff = SystemClock.uptimeMillis() - mStart;
				mWhen = (int) (diff % mkissDuration);
			}
			if (mHeartsWhen == -1) {
				mHeartsWhen = 0;
				mHeartsStart = SystemClock.uptimeMillis();
			} else {
				long diff = SystemClock.uptimeMillis() - mHeartsStart;
				mHeartsWhen = (int) (diff % hearts.duration());
			}
			
		}

		void drawHeartsAndKisses(Canvas canvas, List<PointF> circles) {
			canvas.save();
			hearts.setTime(mHeartsWhen);
			Paint paint=new Paint();
			paint.setColor(Color.BLACK);
			
			// Small screens get the static heart bitmap instead of the animated one.
			for(int i=0;i<heartList.size();i++){
				// The static bitmap is used only when the width is under 480 and the height is
				// under 800.
				if(width<480&&height<800){
				canvas.drawBitmap(heart,
						heartList.get(i).x,
						heartList.get(i).y,
			            paint);
			}
				else
				hearts.draw(canvas, heartList.get(i).x,
						heartList.get(i).y);
						
			}
			for (int i = 0; i < circles.size(); i++) {
				// Kisses beyond the number of loaded movies are skipped.
				if (i < movieList.size()) {
					movieList.get(i).setTime(mWhen);
					// Each movie's top-left corner sits 200 px left of and 135 px above its stored
					// point.
					movieList.get(i).draw(canvas, circles.get(i).x-200,
							circles.get(i).y-135);
					
				}
				
			}
			canvas.restore();
		}

		private final Runnable mDrawFrame = new Runnable() {
			public void run() {
				drawFrame();
			}
		};

		void placeHearts(){
			
			heartList.clear();
			
			// Each call draws 40 fresh random points within the surface, so the hearts jump on
			// every new kiss.
			for(int j=0;j<40;j++){
			int x=(int) (width * Math.random());
			int y=(int) (height * Math.random());

			heartList.add(new PointF(x, y));
			}
		}

		/**
		 * Runs on the Timer's own thread and hands the kiss to the main thread, where the lists
		 * are drawn.
		 */
		class MyTimerTask extends TimerTask{

			@Override
			public void run() {
				mkissHandler.post(new Runnable() {
				public void run() {
				
				// Unlike a touch, a timed kiss may land anywhere, including the bottom 100 px.
				int x=(int) (width * Math.random());
				int y=(int) (height * Math.random());
				circles.add(new PointF(x,y));

				PlaySound sound=new PlaySound(getApplicationContext());
				sound.playSound(wrapper.getSoundFile(), soundValue);
				placeHearts();
				drawFrame();
				}
				});
				
			}
			
		};
		
	}
	
}
