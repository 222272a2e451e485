package com.zalveren.baccarat.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.GameHttpServer;

/**
 * The start command (see README): starts the app under Robolectric from its launcher activity, lets
 * the clock run, follows each activity started and prints what the screen holds. Steps come from
 * -Dsteps="wait 5; click button_play_holdem; type chat_edittext Hello; back; screen".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	public Activity current;
	public GameHttpServer server;
	int shots;

	@Test
	public void start() throws Exception {
		launch(MainActivity.class, null);
		try {
			run("wait 5;screen;" + System.getProperty("steps", ""));
		} finally {
			server.stop();
		}
	}

	/** Starts the stand-in HTTP server, then the activity (tests use this too). */
	public StartApp launch(Class<? extends Activity> activity, Intent intent) throws Exception {
		server = GameHttpServer.start(0);
		System.setProperty("server.url", "http://127.0.0.1:" + server.port);
		current = Robolectric.buildActivity(activity, intent).setup().get();
		return this;
	}

	public String text(String idName) {
		return ((TextView) view(idName)).getText().toString();
	}

	public void run(String steps) throws Exception {
		for (String step : steps.split(";")) {
			String[] w = step.trim().split(" ", 3);
			switch (w[0]) {
			case "wait":
				for (int i = 0; i < Double.parseDouble(w[1]) * 10; i++) {
					Thread.sleep(20);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
					follow();
				}
				break;
			case "click":
				view(w[1]).performClick();
				break;
			case "type":
				((EditText) view(w[1])).setText(w[2]);
				break;
			case "back":
				current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				break;
			case "screen":
				screen();
				break;
			case "":
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			shadowOf(Looper.getMainLooper()).idle();
			follow();
		}
	}

	public View view(String idName) {
		int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
		View v = current.findViewById(id);
		if (v == null)
			throw new IllegalArgumentException("no view " + idName + " on " + current.getClass().getSimpleName());
		return v;
	}

	void follow() {
		Intent next = shadowOf(current).getNextStartedActivity();
		if (next != null) {
			System.out.println(">> " + current.getClass().getSimpleName() + " started " + next.getComponent().getShortClassName());
			try {
				Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				current = Robolectric.buildActivity(c, next).setup().get();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	void screen() throws Exception {
		View root = current.getWindow().getDecorView();
		System.out.println("== screen of " + current.getClass().getSimpleName());
		print(root);
		int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String name = "target/screen-" + (++shots) + "-" + current.getClass().getSimpleName() + ".png";
		try (FileOutputStream out = new FileOutputStream(name)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== picture: " + name);
	}

	void print(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			String id = v.getId() > 0 ? current.getResources().getResourceEntryName(v.getId()) : "";
			System.out.println("  [" + id + "] " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
