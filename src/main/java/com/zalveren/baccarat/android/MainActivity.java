/*
 * Shows the splash screen: onCreate sets the layout, blocks music on resume and spins two splash
 * images in opposite directions after a 400 ms delay. onStart then posts two runnables on one
 * Handler. The first runs at once, turning music on and fitting the background image. The second
 * runs after 4000 ms, opening HomeActivity and finishing this screen. onStop clears both, so a
 * splash left early neither plays music nor jumps to home.
 */
package com.zalveren.baccarat.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.MWHttpConnection;
import com.zalveren.baccarat.android.utils.AndroidUtils;
import com.zalveren.baccarat.utils.ErrorHandler;

public class MainActivity extends AbstractMasterActivity implements MWHttpCallback{

	/**
	 * Built with no looper argument, so it uses the looper of the thread that creates the
	 * activity, and both posted runnables run on the UI thread where views may be touched.
	 */
	private final Handler delayedHandler = new Handler();
	boolean isAdded = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		
		MWDeviceGlobals.FLURRY_ID = "YOUR_FLURRY_API_KEY";

		setContentView(R.layout.splash_screen);

		// Music stays off until the first posted runnable turns it back on and starts it.
		setAllowMusicOnResume(false);


		loadSplashAnimations2();
		
	}
	

	private void loadSplashAnimations2() {
		
		View firstpart = findViewById(R.id.splash_1);
		View secondpart = findViewById(R.id.splash_2);
		
		// Each animation has its own try, so a failure with one image still lets the other spin.
		try{
			Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_clockwise);
			rotate.setStartOffset(400);
			firstpart.startAnimation(rotate);
		}
		catch(Exception e){
			
		}
		
		try{
			Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_anticlockwise);
			rotate.setStartOffset(400);
			secondpart.startAnimation(rotate);
		}
		catch(Exception e){
			
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A delay of 0 still goes through the message queue, so this runs after onStart returns,
		// not inside it.
		launchSecondSplashDelayed(0);
		launchHomeScreenDelayed(4000);
	}

	@Override
	protected void onStop() {
		// Pending runnables are dropped here; onStart posts them again when the splash restarts.
		delayedHandler.removeCallbacksAndMessages(null);
		super.onStop();
	}
	
	private void launchSecondSplashDelayed(long time){
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try{
				
					ImageView background = (ImageView)findViewById(R.id.image);
					MainActivity.this.setAllowMusicOnResume(true);
					MainActivity.this.startMusic(true);
					AndroidUtils.adjustBackgroundView(MainActivity.this, background);
				}
				catch(Exception e){
					ErrorHandler.handleException(e);
				}
			}
		};
		
		delayedHandler.postDelayed(runnable, time);
	}

	private void launchHomeScreenDelayed(long time){
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				launchHome();
			}
		};
		
		delayedHandler.postDelayed(runnable, time);
	}


	@Override
	public void connectionSuccessful(MWHttpConnection connection, String responseString) {
	}

	@Override
	public void connectionSuccessful(MWHttpConnection connection, byte[] binaryData, int resumeCount) {
	}

	@Override
	public void connectionFailed(MWHttpConnection connection, int responseCode, String responseString) {
	}
	
	private void launchLogin(int lastActivityConstant){
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("LAST_ACTIVITY", lastActivityConstant);
		startActivity(intent);
		finish();
	}
	
	final void launchHome(){
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}
}
