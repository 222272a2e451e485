package com.zalveren.baccarat.android.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.GL11;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.WindowedMean;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.PlayingScreen;
import com.zalveren.baccarat.PokerGame;
import com.zalveren.baccarat.components.BET_TYPE;
import com.zalveren.baccarat.components.ChatTable;
import com.zalveren.baccarat.components.ChoosePokerFacePanel;
import com.zalveren.baccarat.components.Player;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test-side driver of the libGDX table for the start command (x86_64 only: libGDX's natives).
 * Under Robolectric the GLSurfaceView never renders, so this stands in for its thread: GL calls
 * go to a stand-in that draws nothing (glGen* hand out fresh ids), and the test thread calls the
 * renderer's onSurfaceChanged (the game's create() and resize()) and onDrawFrame (posted
 * runnables, input, render()) itself, each frame a tenth of a second of game time as in StartApp's
 * wait step. Steps: "tap NAME [TIMES]" (chip0..chip4, player, banker, tie,
 * playerpair, bankerpair, deal, clear, rebet, settings, sound, music, you (your seat: the emoticons),
 * face1..face9, chat, gift (the first other player's gift icon), or a button's text such as YES),
 * "type TEXT" (into the text box the table opened), "back", "frames N", "show".
 */
public class TableDriver {
	public final AndroidApplication app;
	final Object graphics;
	final javax.microedition.khronos.opengles.GL10 surfaceGl;
	int toasts;

	TableDriver(AndroidApplication app) throws ReflectiveOperationException {
		this.app = app;
		toasts = ShadowToast.shownToastCount();
		graphics = field(AndroidApplication.class, "graphics").get(app);
		InvocationHandler nothing = new InvocationHandler() {
			int ids = 1;

			@Override
			public Object invoke(Object proxy, Method m, Object[] a) {
				if (m.getName().startsWith("glGen") && a[1] instanceof IntBuffer)
					for (int i = 0; i < (Integer) a[0]; i++)
						((IntBuffer) a[1]).put(((IntBuffer) a[1]).position() + i, ids++);
				else if (m.getName().startsWith("glGen") && a[1] instanceof int[])
					for (int i = 0; i < (Integer) a[0]; i++)
						((int[]) a[1])[(Integer) a[2] + i] = ids++;
				else if (m.getName().equals("glGetIntegerv") && a[1] instanceof IntBuffer)
					((IntBuffer) a[1]).put(((IntBuffer) a[1]).position(), 4096);
				Class<?> r = m.getReturnType();
				return r == String.class ? "" : r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == float.class ? (Object) 0f : null;
			}
		};
		Object gdxGl = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { GL11.class }, nothing);
		surfaceGl = (javax.microedition.khronos.opengles.GL10) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { javax.microedition.khronos.opengles.GL11.class }, nothing);
		Gdx.gl = Gdx.gl10 = Gdx.gl11 = (GL11) gdxGl;
		Gdx.gl20 = null;
		field(graphics.getClass(), "gl").set(graphics, gdxGl);
		field(graphics.getClass(), "gl10").set(graphics, gdxGl);
		field(graphics.getClass(), "gl11").set(graphics, gdxGl);
		field(graphics.getClass(), "mean").set(graphics, new WindowedMean(5));
		field(graphics.getClass(), "lastFrameTime").set(graphics, System.nanoTime());
		graphics.getClass().getMethod("onSurfaceChanged", javax.microedition.khronos.opengles.GL10.class, int.class, int.class)
				.invoke(graphics, surfaceGl, 800, 480);
		Thread lifecycle = new Thread(this::pauses, "table pause/destroy");
		lifecycle.setDaemon(true);
		lifecycle.start();
	}

	/**
	 * The GL thread's other part: when the activity pauses or finishes, its onPause waits until a
	 * frame has seen that (the game's pause(), then dispose()). That frame comes from here.
	 */
	void pauses() {
		try {
			Object synch = field(graphics.getClass(), "synch").get(graphics);
			for (boolean destroyed = false; !destroyed; Thread.sleep(5)) {
				boolean pause, destroy;
				synchronized (synch) {
					pause = field(graphics.getClass(), "pause").getBoolean(graphics);
					destroy = field(graphics.getClass(), "destroy").getBoolean(graphics);
				}
				if (pause || destroy)
					frame();
				destroyed = destroy;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** With no game to draw, the GL thread only lets the activity's pause and close go on. */
	static void answerPauses(Object graphics) {
		try {
			Object synch = field(graphics.getClass(), "synch").get(graphics);
			for (boolean destroyed = false; !destroyed; Thread.sleep(5))
				synchronized (synch) {
					destroyed = field(graphics.getClass(), "destroy").getBoolean(graphics);
					field(graphics.getClass(), "pause").setBoolean(graphics, false);
					field(graphics.getClass(), "destroy").setBoolean(graphics, false);
					synch.notifyAll();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A driver for the activity when it is a libGDX application and libGDX's natives load here, else null. */
	public static TableDriver attach(Activity activity) {
		if (!(activity instanceof AndroidApplication))
			return null;
		try {
			if (GdxNativesLoader.disableNativesLoading) {
				System.out.println(">> the table can't draw on " + System.getProperty("os.arch") + ": libGDX 0.9.9 has natives for x86 and x86_64 only");
				Object graphics = field(AndroidApplication.class, "graphics").get(activity);
				Thread lifecycle = new Thread(() -> answerPauses(graphics), "table pause/destroy");
				lifecycle.setDaemon(true);
				lifecycle.start();
				return null;
			}
			return new TableDriver((AndroidApplication) activity);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException("the table failed to start", e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static Field field(Class<?> c, String name) throws ReflectiveOperationException {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** One frame, as the GL thread would draw it, a tenth of a second after the last one. */
	public void frame() throws Exception {
		field(graphics.getClass(), "lastFrameTime").set(graphics, System.nanoTime() - 100000000L);
		graphics.getClass().getMethod("onDrawFrame", javax.microedition.khronos.opengles.GL10.class).invoke(graphics, surfaceGl);
	}

	public void step(String step) throws Exception {
		String[] w = step.trim().split(" ", 2);
		if (w[0].equals("tap")) {
			String[] t = w[1].split(" ");
			for (int i = 0; i < (t.length > 1 ? Integer.parseInt(t[1]) : 1); i++) {
				tap(t[0]);
				frame();
			}
		} else if (w[0].equals("back")) {
			Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
			Gdx.input.getInputProcessor().keyUp(Input.Keys.BACK);
		} else if (w[0].equals("frames")) {
			for (int i = 0; i < Integer.parseInt(w[1]); i++)
				frame();
		} else if (w[0].equals("show")) {
			show();
		} else if (w[0].equals("type")) { // into the text box the table opened (the chat's)
			edit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(w[1]);
		} else {
			throw new IllegalArgumentException("unknown table step: " + step);
		}
		frame();
	}

	static EditText edit(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText found = edit(((ViewGroup) v).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	Actor named(String name) throws Exception {
		if (name.startsWith("chip"))
			return Assets.bet[Integer.parseInt(name.substring(4))];
		Actor[][] buttons = { { Assets.btn_player, Assets.btn_player_pressed }, { Assets.btn_banker, Assets.btn_banker_pressed },
				{ Assets.btn_tie, Assets.btn_tie_pressed }, { Assets.btn_playerpair, Assets.btn_playerpair_pressed },
				{ Assets.btn_bankerpair, Assets.btn_bankerpair_pressed } };
		String[] names = { "player", "banker", "tie", "playerpair", "bankerpair" };
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return buttons[i][0].isVisible() ? buttons[i][0] : buttons[i][1];
		if (name.equals("deal"))
			return Assets.btn_deal;
		if (name.equals("clear"))
			return Assets.btn_clearbets;
		if (name.equals("rebet"))
			return Assets.btn_rebet;
		if (name.equals("settings"))
			return Assets.btn_settings;
		if (name.equals("sound"))
			return Assets.btn_sound;
		if (name.equals("music"))
			return Assets.btn_music;
		PlayingScreen screen = (PlayingScreen) ((PokerGame) field(AndroidApplication.class, "listener").get(app)).getScreen();
		if (name.equals("you")) // your seat: opens the emoticons
			return screen.pokerTable.getYourPlayer().infoTouchButton;
		if (name.startsWith("face")) // an emoticon, face1..face9
			return (Actor) ChoosePokerFacePanel.class.getField("pokerface" + name.substring(4)).get(Assets.choosePokerFacePanel);
		if (name.equals("chat"))
			return (Actor) field(ChatTable.class, "chatButton").get(screen.pokerTable.chatTable);
		if (name.equals("gift")) // the first other player's gift icon
			for (Player p : screen.pokerTable.getPlayers())
				if (!p.isYou())
					return p.sendgift;
		return withText(PlayingScreen.stageButtons.getRoot(), name);
	}

	static Actor withText(Group group, String text) {
		for (Actor a : group.getChildren()) {
			if (a.isVisible() && a instanceof TextButton && text.equals(((TextButton) a).getText().toString()))
				return a;
			Actor found = a.isVisible() && a instanceof Group ? withText((Group) a, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Touches the middle of the actor on the screen, through the game's input processors. */
	void tap(String name) throws Exception {
		Actor actor = named(name);
		if (actor == null || actor.getStage() == null || !actor.isVisible()) {
			System.out.println("   table: nothing to tap for " + name);
			return;
		}
		Stage stage = actor.getStage();
		Vector2 at = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
		Gdx.input.getInputProcessor().touchUp((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
	}

	/** Prints the table: the round, your chips and bets, the cards, and every text shown. */
	void show() throws Exception {
		PokerGame game = (PokerGame) field(AndroidApplication.class, "listener").get(app);
		System.out.println("== table: screen " + game.getScreen().getClass().getSimpleName() + ", state " + PlayingScreen.gameState);
		if (!(game.getScreen() instanceof PlayingScreen))
			return;
		PlayingScreen screen = (PlayingScreen) game.getScreen();
		for (Player you : screen.pokerTable.getPlayers()) { // you, and the others seated at the table
			StringBuilder bets = new StringBuilder();
			for (BET_TYPE t : BET_TYPE.values())
				bets.append(' ').append(t.name().substring(7).toLowerCase()).append('=').append((long) you.getPlayerBet(t));
			System.out.println("  " + (you.isYou() ? "you" : you.getName()) + ": chair " + (you.getChair() == null ? -1 : you.getChair().getPosition())
					+ ", chips " + (long) you.getChips() + ", bets" + bets + ", previous " + (long) you.getTotalPreviousBet());
		}
		System.out.println("  player cards " + screen.pokerTable.playerCards + ", banker cards " + screen.pokerTable.board);
		if (ShadowToast.shownToastCount() > toasts)
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		toasts = ShadowToast.shownToastCount();
		texts(PlayingScreen.stage.getRoot());
		texts(PlayingScreen.stageButtons.getRoot());
	}

	static void texts(Group group) {
		for (Actor a : group.getChildren()) {
			if (!a.isVisible())
				continue;
			if (a instanceof Label && ((Label) a).getText().length() > 0)
				System.out.println("  [" + ((Label) a).getText().toString().replace('\n', ' ') + "]");
			else if (a instanceof Group)
				texts((Group) a);
		}
	}
}
