/*
 * Draws looping GIF kisses at touch points, or at random points through drawRandom, and plays a
 * sound for each one. The constructor reads the count, volume and image name through
 * SharedPreferenceWrapper and decodes one Movie per allowed kiss from the same asset. circles
 * holds the positions, starting with one at (250, 250); each enabled touch adds one, plays the
 * sound and restarts a 40 ms redraw loop on the shared static Handler. onDraw advances the common
 * animation time with tick, trims the list once it passes maxNumber and pairs positions with
 * movies by index; detaching the view removes the pending frame.
 */
package com.milavia.android.LWPFree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.PointF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class KissView extends View {
	private boolean enableTouch = true;
	
	/**
	 * Positions in order of arrival. Entry i is drawn with movieList entry i, so positions past
	 * the movie count are not drawn.
	 */
	private List<PointF> circles;
	final static Handler mkissHandler = new Handler();
	private final Runnable mDrawFrame;
	
	/**
	 * Length of the first decoded movie; tick uses it as the loop period shared by every kiss.
	 */
	private int mkissDuration;                      // milliseconds
    private List<Movie> movieList;
	Timer myTimer;
	int mWhen;						// milliseconds since start or -1
	long mStart;
	SharedPreferenceWrapper wrapper  ;
	int maxNumber;
	int soundValue;
	Context context;
	
	public KissView(Context context, AttributeSet attrs) {
		super(context, attrs);
		wrapper = new SharedPreferenceWrapper(context);
		maxNumber = wrapper.getNoOfKisses();
		wrapper.isTouchEnabled();
		soundValue = wrapper.getSoundVolume();
		this.context = context;
		circles = new ArrayList<PointF>();
			try {
				initialize();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		mWhen = -1;
		mDrawFrame = new Runnable() {
            @Override public void run() {
              scheduleFrame();
              invalidate();
            }
        };
		
	}
	private  void initialize() throws IOException {

    	movieList = new ArrayList<Movie>();
    	
		circles.clear();
		// Re-reads the count, which sets both how many movies are decoded here and the list size
		// at which onDraw trims.
		maxNumber  = wrapper.getNoOfKisses();
		soundValue = wrapper.getSoundVolume();
		circles.add(new PointF( 250, 250)); //images are added based on touch
    
		for (int i = 0; i< maxNumber; i++){
    	
    	// Each kiss gets its own Movie decoded from the same asset, which is opened anew on every
    	// pass; the finally block closes the stream even if decoding throws.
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
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		tick();
		if (canvas != null) {

				// When one position too many is present, removing indices maxNumber-1 down to 0
				// leaves only the newest. With maxNumber 3 and four positions, indices 2, 1 and 0
				// go and the fourth stays; with maxNumber 1, removing index 0 does the same.
				if (circles.size() > maxNumber) {

					if (maxNumber != 1)
						for (int i = maxNumber - 1; i >= 0; i--) {
							circles.remove(i);// remove all but the newest
							System.out.println("removed size:" + circles.size());
						}
					else
						circles.remove(0);
				}
			
			drawKisses(canvas, circles);
			
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The screen is gone, so its frames stop.
		mkissHandler.removeCallbacks(mDrawFrame);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (enableTouch){
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();
			circles.add(new PointF(x, y));
			
			PlaySound sound = new PlaySound(context);
			sound.playSound(wrapper.getSoundFile(),soundValue);
			scheduleFrame();
			super.onTouchEvent(event);
			invalidate();
			
		}
	  }
		// Returns true even with touch disabled, so this view keeps consuming the gesture; only
		// ACTION_DOWN adds a kiss.
		return true;
	}
	
	/**
	 * Keeps at most one pending redraw. The runnable calls scheduleFrame() again, so frames repeat
	 * every 40 ms, about 25 per second.
	 */
	void scheduleFrame() {
		// Cancel a previous call to start the animation.
		mkissHandler.removeCallbacks(mDrawFrame);
        mkissHandler.postDelayed(mDrawFrame, 40 );
    }
   
    void tick() {
        // The first call starts the clock at time 0, and later calls wrap the elapsed time into
        // the loop: 3500 ms with a 1200 ms movie gives frame time 1100.
        if (mWhen == -1) {
        	mWhen = 0;
            mStart = SystemClock.uptimeMillis();
        } else {
            long diff = SystemClock.uptimeMillis() - mStart;
            mWhen = (int) (diff % mkissDuration);
        }
    }
    
    void drawKisses(Canvas canvas, List<PointF> circles) {
    	canvas.save();
       
        for (int i = 0; i < circles.size(); i++) {
        	if ( i< movieList.size()){
        	movieList.get(i).setTime(mWhen);
        	// The movie's top-left corner goes 200 px left of and 135 px above the stored point.
        	movieList.get(i).draw(canvas, circles.get(i).x- 200,
                    			circles.get(i).y-135 );
        	}
        }
    	canvas.restore();
    	
    }
    
    public void disableTouch() {
		enableTouch = false; 
	}
    
    public void drawRandom() {
    	
    	int width = getWidth();
    	int height = getHeight();
    	// The point is anywhere in the view, then shifted 50 px right and down: a width of 1080
    	// gives x from 50 to 1129.
    	int x = (int) (width * Math.random());
    	int y = (int) (height * Math.random());
    	circles.add(new PointF(x+ 50, y+ 50));
    	PlaySound sound = new PlaySound(context);
    	sound.playSound(wrapper.getSoundFile(),soundValue);
        invalidate();
    }
    
}
