package com.zalveren.baccarat.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.mw.commonutils.MWDeviceGlobals;
import com.zalveren.baccarat.android.data.GameData;
import com.zalveren.baccarat.GameParams;
import com.zalveren.baccarat.PokerGame;
import com.zalveren.baccarat.android.game.TableDriver;
import com.zalveren.baccarat.server.MultiplayerTest;

import java.io.FileOutputStream;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.Function;

import standin.GameHttpServer;
import standin.GameServerStandIn;

/**
 * The start command (see README): starts the app under Robolectric from its launcher activity, lets
 * the clock run, follows each activity started (Back returns to the one below) and prints what the
 * screen holds (with an open dialog and the latest toast). Steps come from
 * -Dsteps="wait 5; click button_play_holdem; type chat_edittext Hello; back; screen":
 * wait SECONDS, click ID (also a dialog's buttons: button1 positive, button2 negative, button3 neutral),
 * type ID TEXT (also into an open dialog's field), item ID N (a list or grid's Nth item), swipe ID left|right,
 * back, screen,
 * home (Home, then back to the app: also the way back from the store),
 * launch ACTIVITY EXTRA=VALUE... (the app opened anew at ACTIVITY with extras, as its notification does),
 * nextday (a GMT day passes: the times the app keeps move back a day, as java.util's clock can't move),
 * install PACKAGE (the user installs that app from the store),
 * bank COINS CHIPS (the bank as the table leaves it: coins, and chips still at the table; the table needs x86_64),
 * crash (an uncaught exception on the main thread, handed to the default handler as Android does),
 * push JSON (a push message reaches the app: the notifications shown are printed),
 * friend NAME (a second player, who befriends the app's logged-in player), friend OP JSON (that player sends a
 * request to the chat server: OP_PKR_SEND_CHAT {"msg":"Hi"}, OP_PKR_START_GAME {"game_req_id":"g1","SCORE":50000};
 * friend next OP_GAME_STATE prints what the chat server pushes that player next),
 * tab N (the friends screen's tab: 0 online, 1 all, 2 requests),
 * table tap NAME|type TEXT|back|frames N|show (at the libGDX table, see TableDriver; x86_64 only),
 * seat NAME (a second player, a RemoteGameServer client, joins the table the app's player sits at and, each round,
 * answers READY and bets 20 on PLAYER; what it receives is printed; x86_64 only, as the table).
 * System.exit from the app ends the run, or, if the app set an alarm, the alarm's activity opens.
 * The game-server stand-in runs too. The table's frames are drawn during wait; on Arm, where libGDX has no
 * natives, the table's own drawing can't start (the activity opens, the table steps print that they can't run).
 */
@RunWith(StartApp.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { StartApp.AndroidTabHost.class, StartApp.AndroidTabSpec.class })
public class StartApp {
	/** Android's own TabHost and TabSpec: Robolectric's shadow puts the tab views on the TabHost, over the
	 * content, instead of in its TabWidget, and shows every tab's content at once. */
	@Implements(TabHost.class)
	public static class AndroidTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class AndroidTabSpec {
	}

	public Activity current;
	public GameHttpServer server;
	public GameServerStandIn games;
	FriendsChatTest.Friend friend; // a second player, for the "friend" steps
	MultiplayerTest.Client seat; // a second player at the app's table, for the "seat" step
	public Intent outside; // the last intent that opened another app
	public TableDriver table; // the libGDX table's stand-in GL thread, while MainGameActivity is open
	boolean drawTable; // only the start command draws the table: tests create no Stage or SpriteBatch
	int shots, toasts;
	ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	static final long DAY = 24 * 60 * 60 * 1000L;

	@Test
	public void start() throws Exception {
		drawTable = true;
		launch(MainActivity.class, null);
		try {
			run("wait 5;screen;" + System.getProperty("steps", ""));
		} finally {
			stop();
		}
	}

	public void stop() {
		server.stop();
		games.stop();
	}

	/** Starts the stand-in HTTP and game servers, then the activity (tests use this too). */
	public StartApp launch(Class<? extends Activity> activity, Intent intent) throws Exception {
		server = GameHttpServer.start(0);
		System.setProperty("server.url", "http://127.0.0.1:" + server.port);
		games = GameServerStandIn.start(0);
		System.setProperty("gameserver.address", "127.0.0.1:" + games.port);
		GdxNativesLoader.disableNativesLoading = System.getProperty("os.arch").equals("aarch64");
		Thread.setDefaultUncaughtExceptionHandler(null); // a new process: no crash handler of an earlier run
		start(activity, intent);
		return this;
	}

	void start(Class<? extends Activity> activity, Intent intent) {
		stack.push(Robolectric.buildActivity(activity, intent).setup());
		current = stack.peek().get();
		table = drawTable ? TableDriver.attach(current) : null;
	}

	public String text(String idName) {
		return ((TextView) view(idName)).getText().toString();
	}

	public void run(String steps) throws Exception {
		for (String step : steps.split(";")) {
			try {
				step(step);
			} catch (Exit e) {
				if (!exited(e.status))
					return;
			}
		}
	}

	void step(String step) throws Exception {
		String[] w = step.trim().split(" ", 3);
		switch (w[0]) {
		case "wait":
			for (int i = 0; i < Double.parseDouble(w[1]) * 10; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				follow();
				if (table != null && table.app == current && current.isFinishing())
					closed(); // the table left by itself (Gdx.app.exit)
				else if (table != null && table.app == current)
					table.frame();
			}
			break;
		case "click":
			view(w[1]).performClick();
			break;
		case "type":
			((EditText) view(w[1])).setText(w[2]);
			break;
		case "item":
			AdapterView<?> list = (AdapterView<?>) view(w[1]);
			int n = Integer.parseInt(w[2]);
			View cell = list.getAdapter().getView(n, null, list);
			if (cell.hasOnClickListeners()) // a cell that takes its own taps, as the leaderboard's score types
				cell.performClick();
			else
				list.performItemClick(cell, n, list.getAdapter().getItemId(n));
			break;
		case "swipe":
			View sv = view(w[1]);
			float from = sv.getWidth() * (w[2].equals("left") ? 0.8f : 0.2f), to = sv.getWidth() - from;
			long t = SystemClock.uptimeMillis();
			sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
			sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 10, 0));
			sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 10, 0));
			break;
		case "back":
			current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			if (current.isFinishing())
				closed();
			break;
		case "home":
			stack.peek().pause().stop().restart().resume();
			break;
		case "launch":
			Intent in = new Intent(current, Class.forName(w[1].contains(".") ? w[1] : current.getPackageName() + "." + w[1]));
			for (String kv : w.length > 2 ? w[2].split(" ") : new String[0]) {
				String[] e = kv.split("=", 2);
				if (e[1].matches("true|false"))
					in.putExtra(e[0], Boolean.parseBoolean(e[1]));
				else
					in.putExtra(e[0], e[1]);
			}
			while (!stack.isEmpty())
				stack.pop().pause().stop().destroy();
			start(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in);
			break;
		case "nextday":
			GameData data = GameApplication.getInstance().getGameData();
			SimpleDateFormat gmt = new SimpleDateFormat("dd-MM-yyyy");
			gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
			if (data.getBonusLastDate() != null && !data.getBonusLastDate().isEmpty())
				data.setBonusLastDate(gmt.format(new Date(gmt.parse(data.getBonusLastDate()).getTime() - DAY)));
			MWDeviceGlobals.config.put("LASTDOWNLOADPOPUP", MWDeviceGlobals.config.optLong("LASTDOWNLOADPOPUP") - DAY);
			break;
		case "install":
			PackageInfo pi = new PackageInfo();
			pi.packageName = w[1];
			pi.applicationInfo = new ApplicationInfo();
			pi.applicationInfo.packageName = w[1];
			shadowOf(current.getPackageManager()).installPackage(pi);
			break;
		case "bank":
			GameApplication.getInstance().getGameData().getGameBank().setAvailableCoins(Double.parseDouble(w[1]));
			GameApplication.getInstance().getGameData().getGameBank().setAvailableChips(Double.parseDouble(w[2]));
			break;
		case "crash":
			try {
				new Handler(Looper.getMainLooper()).post(() -> {
					throw new IllegalStateException("forced crash");
				});
				shadowOf(Looper.getMainLooper()).idle();
			} catch (IllegalStateException e) {
				Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), e);
			}
			break;
		case "push":
			Robolectric.buildService(MyGcmListenerService.class, new Intent().putExtra("from", "sender").putExtra("msg", step.trim().substring(5)))
					.create().startCommand(0, 1);
			for (Notification note : shadowOf((NotificationManager) current.getSystemService(Activity.NOTIFICATION_SERVICE)).getAllNotifications())
				System.out.println(">> notification: " + shadowOf(note).getContentTitle() + ": " + shadowOf(note).getContentText());
			break;
		case "friend":
			if (w.length == 2) {
				friend = new FriendsChatTest.Friend(this, w[1]);
				String me = GameApplication.getInstance().getGameData().getUser().getRdsId();
				friend.http("action=add_pkr_friend&req_sender=" + friend.rdsId + "&req_recv=" + me);
				friend.http("action=add_pkr_friend&req_sender=" + me + "&req_recv=" + friend.rdsId);
			} else if (w[1].equals("next")) { // friend next OP: what the chat server sends that player next
				System.out.println(">> " + friend.name + " got " + friend.next(w[2]));
			} else {
				friend.send(w[1], new org.json.JSONObject(w[2]));
				System.out.println(">> " + friend.name + " got " + friend.next(w[1]));
			}
			break;
		case "seat":
			if (table == null || table.app != current) {
				System.out.println("   seat: no libGDX table running here");
				break;
			}
			java.lang.reflect.Field listener = com.badlogic.gdx.backends.android.AndroidApplication.class.getDeclaredField("listener");
			listener.setAccessible(true);
			GameParams at = ((PokerGame) listener.get(table.app)).gameParameters;
			seat = new MultiplayerTest.Client(w[1], null).connect("127.0.0.1:" + games.port);
			seat.join(at.pinfo.tableInfo.bigBlind, null, -1, at.channelName);
			System.out.println(">> " + seat.id + " sits at " + at.channelName);
			Thread answers = new Thread(() -> {
				try {
					for (String m; (m = seat.table.take()) != null;) {
						if (!m.startsWith("OP_MOVE_SERVER@@@")) {
							System.out.println(">> " + seat.id + " got " + m);
							continue;
						}
						JSONObject msg = new JSONObject(m.substring(17));
						String a = msg.getJSONObject("OP_LAST_MOVE").getString("OP_ACTION");
						JSONObject poker = msg.getJSONObject("OP_LAST_MOVE").getJSONObject("OP_GAME_STATE_DATA").getJSONObject("poker");
						System.out.println(">> " + seat.id + " got " + a + ", players " + poker.get("players") + (a.equals("DEAL") ? ", cards " + poker.get("table") : ""));
						if (!a.equals("DEAL"))
							seat.send("OP_MOVE_CLIENT", seat.moveText(msg, a, 0, a.equals("READY") ? 0 : 20));
					}
				} catch (Exception e) {
				}
			}, "seat " + w[1]);
			answers.setDaemon(true);
			answers.start();
			break;
		case "tab":
			((android.widget.TabHost) view("onlineTabHost")).setCurrentTab(Integer.parseInt(w[1]));
			break;
		case "screen":
			screen();
			break;
		case "table":
			if (table != null && table.app == current)
				table.step(step.trim().substring(6));
			else
				System.out.println("   table: no libGDX table running here (" + step.trim() + ")");
			break;
		case "":
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + step);
		}
		shadowOf(Looper.getMainLooper()).idle();
		follow();
	}

	/** The current activity has finished: the one below comes back. */
	void closed() {
		stack.pop().pause().stop().destroy();
		if (stack.isEmpty())
			throw new Exit(0);
		current = stack.peek().restart().resume().get();
		System.out.println("<< back to " + current.getClass().getSimpleName());
	}

	/** The process has ended: its activities go; an alarm it set opens its activity when due. */
	boolean exited(int status) {
		System.out.println(">> the app ended: System.exit(" + status + ")");
		while (shadowOf(current).getNextStartedActivity() != null)
			;
		stack.clear();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(current.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		if (alarm == null || alarm.operation == null)
			return false;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, alarm.triggerAtTime - SystemClock.elapsedRealtime())));
		Intent next = shadowOf(alarm.operation).getSavedIntent();
		System.out.println(">> alarm opens " + next.getComponent().getShortClassName());
		try {
			start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return true;
	}

	public View view(String idName) {
		int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
		View v = current.findViewById(id);
		Dialog d = ShadowDialog.getLatestDialog();
		if (v == null && d != null && d.isShowing())
			v = d.findViewById(id != 0 ? id : current.getResources().getIdentifier(idName, "id", "android"));
		if (v == null)
			throw new IllegalArgumentException("no view " + idName + " on " + current.getClass().getSimpleName());
		return v;
	}

	void follow() throws Exception {
		for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			Class c = Class.forName(service.getComponent().getClassName()); // the services the app starts run, as on Android
			if (IntentService.class.isAssignableFrom(c))
				Robolectric.buildIntentService(c, service).create().handleIntent();
			else
				Robolectric.buildService(c, service).create().startCommand(0, 1);
		}
		Intent next = shadowOf(current).getNextStartedActivity();
		if (next != null) {
			System.out.println(">> " + current.getClass().getSimpleName() + " started "
					+ (next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction() + " " + next.getData()));
			if (next.getComponent() == null) {
				outside = next;
				return; // another app (the store): "home" comes back
			}
			try {
				Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				ActivityController<? extends Activity> old = stack.peek().pause();
				start(c, next);
				if (old.get().isFinishing()) {
					stack.remove(old);
					old.stop().destroy();
				} else
					old.stop();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	void screen() throws Exception {
		View root = current.getWindow().getDecorView();
		System.out.println("== screen of " + current.getClass().getSimpleName());
		print(root);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			System.out.println("  dialog:");
			print(d.getWindow().getDecorView());
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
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
		String id = v.getId() > 0 ? current.getResources().getResourceEntryName(v.getId()) : "";
		if (v instanceof CompoundButton)
			System.out.println("  [" + id + "] " + (((CompoundButton) v).isChecked() ? "on " : "off ") + ((TextView) v).getText());
		else if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  [" + id + "] " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}

	/** System.exit called by the app: it ends the app, not the JVM running the tests. */
	public static class Exit extends Error {
		public final int status;

		public Exit(int status) {
			super("System.exit(" + status + ")");
			this.status = status;
		}
	}

	public static class ExitInterceptor extends Interceptor {
		public ExitInterceptor() {
			super(new MethodRef(System.class, "exit"));
		}

		public Function<Object, Object> handle(MethodSignature signature) {
			return (c, value, params) -> exit((Integer) params[0]);
		}

		public MethodHandle getMethodHandle(String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
			return MethodHandles.lookup().findStatic(ExitInterceptor.class, "exit", MethodType.methodType(Object.class, int.class)).asType(type);
		}

		static Object exit(int status) {
			throw new Exit(status);
		}
	}

	/**
	 * Robolectric lists an asset folder with every file below it ("24/common/common.pack"); Android lists
	 * its entries ("24"). libGDX's internal files (the table's density folders) get Android's answer.
	 */
	public static class AssetListInterceptor extends Interceptor {
		public AssetListInterceptor() {
			super(new MethodRef("android.content.res.AssetManager", "list"));
		}

		public Function<Object, Object> handle(MethodSignature signature) {
			return (c, value, params) -> {
				try {
					return list(value, params[0]);
				} catch (Throwable e) {
					throw new IllegalStateException(e);
				}
			};
		}

		public MethodHandle getMethodHandle(String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
			return MethodHandles.lookup().findStatic(AssetListInterceptor.class, "list", MethodType.methodType(Object.class, Object.class, Object.class)).asType(type);
		}

		static Object list(Object assets, Object path) throws Throwable {
			try {
				LinkedHashSet<String> entries = new LinkedHashSet<>();
				for (String file : (String[]) assets.getClass().getMethod("list", String.class).invoke(assets, path))
					entries.add(file.split("/")[0]);
				return entries.toArray(new String[0]);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
	}

	/**
	 * Robolectric's runner, but the app's classes that call System.exit (the crash handler, the lobby's
	 * "Leaving Application" box) throw Exit there instead, and libGDX lists assets as Android does.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> test) throws InitializationError {
			super(test);
		}

		@Override
		protected Collection<Interceptor> findInterceptors() {
			Collection<Interceptor> all = new ArrayList<>(super.findInterceptors());
			all.add(new ExitInterceptor());
			all.add(new AssetListInterceptor());
			return all;
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquireClass(Exit.class.getName()).addInstrumentedClass("com.zalveren.baccarat.android.trace.DefaultExceptionHandler")
					.addInstrumentedClass("com.badlogic.gdx.backends.android.AndroidFileHandle");
			for (int i = 1; ClassLoader.getSystemResource("com/zalveren/baccarat/android/HomeActivity$" + i + ".class") != null; i++)
				b.addInstrumentedClass("com.zalveren.baccarat.android.HomeActivity$" + i);
			return b.build();
		}
	}
}
