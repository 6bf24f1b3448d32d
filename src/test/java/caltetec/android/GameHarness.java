package caltetec.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dj.empireCn.MainActivity;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import caltetec.android.main.Common;
import caltetec.android.main.Event;
import caltetec.android.main.HttpConnector;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.server.GameServer;
import caltetec.android.view.CharListView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.PointerData;

/**
 * Shared test helpers: the stand-in game server, the game activity under Robolectric, a real-time loop that draws
 * MainView each frame (its onDraw draws the map and every layout's drawLayout, which registers the touch areas), taps,
 * and the way from the title screen into the world. Tests use
 * {@code @Config(qualifiers = "w480dp-h800dp-mdpi")} and {@code @GraphicsMode(NATIVE)} like the start host (the map
 * buffer draws partly off its canvas, which the legacy canvas cannot); positions are in 320-wide design units
 * ({@link #u}). Character names: 2-8 letters.
 */
public final class GameHarness {
	public static GameServer server;
	public static ActivityController<MainActivity> activity;
	static Bitmap frame;

	/**
	 * Starts the game activity as a new process would. A test's first start brings a game server of its own (any free
	 * port, handed to the client as game.port), so no test meets another's players; a later start in the same test keeps
	 * that server and ends the activity before, whose MainView would otherwise go on taking the replies.
	 */
	public static MainActivity start() throws Exception {
		boolean sameTest = activity != null && activity.get().getApplication() == RuntimeEnvironment.getApplication();
		if (sameTest && !activity.get().isDestroyed())
			activity.pause().stop().destroy();
		if (!sameTest) {
			if (server != null)
				server.stop();
			server = GameServer.start(0, 0);
			System.setProperty("game.port", String.valueOf(server.httpPort()));
		}
		MainView.gStage = 0; // a new process: no game left over from an earlier test
		World.map = null;
		World.myPlayer = null;
		Event.currentEvent = null;
		MainView.battle = null; // nor a battle
		MainView.battleAni = null;
		MainView.battleLayout = null;
		Field http = World.class.getDeclaredField("http"); // nor its connection: what it had yet to send or hand on is lost
		http.setAccessible(true);
		HttpConnector old = (HttpConnector) http.get(null);
		if (old != null) {
			old.isRunning = false;
			old.requestQueue.clear();
			old.notifyMe();
		}
		http.set(null, null);
		activity = Robolectric.buildActivity(MainActivity.class).setup();
		Common.REGION_IP = new String[] { "127.0.0.1:" + server.httpPort() };
		run(100);
		return activity.get();
	}

	/** Runs the main looper for ms of clock and real time (replies come on network threads), drawing MainView each frame. */
	public static void run(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 16) {
			long begin = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
			View screen = MainActivity.mainView;
			if (screen.getWidth() > 0) {
				if (frame == null || frame.getWidth() != screen.getWidth() || frame.getHeight() != screen.getHeight())
					frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
				screen.draw(new Canvas(frame));
			}
			Thread.sleep(Math.max(1, 16 - (System.currentTimeMillis() - begin)));
		}
	}

	/** Runs until done holds, at most 4 * ms (a loaded machine answers late); returns done's last answer. */
	public static boolean until(BooleanSupplier done, long ms) throws InterruptedException {
		for (long t = 0; t < 4 * ms && !done.getAsBoolean(); t += 48)
			run(48);
		return done.getAsBoolean();
	}

	/** Design units (320 wide) to pixels. */
	public static int u(int units) {
		return units * ViewDraw.SCREEN_WIDTH / 320;
	}

	/** A finger press and release at (x, y) of the screen. */
	public static void tap(float x, float y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(50);
		touch(MotionEvent.ACTION_UP, x, y);
		run(100);
	}

	static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.get().getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Taps the middle of the part on screen of the touch area the layout registered for key while drawing. */
	public static void tapKey(MMO2LayOut l, int key) throws InterruptedException {
		PointerData p = l.getPointerDataByKey(key);
		tap((Math.max(p.x, 0) + Math.min(p.x + p.width, ViewDraw.SCREEN_WIDTH)) / 2,
				(Math.max(p.y, 0) + Math.min(p.y + p.height, ViewDraw.SCREEN_HEIGHT)) / 2);
	}

	public static View top() {
		return MainActivity.mainView.getFirstLayout();
	}

	public static <T extends View> T find(View v, Class<T> type, Predicate<T> match) {
		if (type.isInstance(v) && match.test(type.cast(v)))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type, match);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The title's login area, then the sign-in stand-in's dialog: the name typed, OK pressed. */
	public static void signIn(String name) throws InterruptedException {
		tapKey((MMO2LayOut) top(), MainMenuView.LOGIN_BUTTON);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		find(d.getWindow().getDecorView(), EditText.class, e -> true).setText(name);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(100);
	}

	/** Signs in and waits for the line list from the game server. */
	public static CharListView login(String name) throws InterruptedException {
		signIn(name);
		until(() -> top() instanceof CharListView && Common.serverList != null, 5000);
		return (CharListView) top();
	}

	/** Opens the first region and picks its first line: the account's characters show. */
	public static void chooseLine() throws InterruptedException {
		tap(u(160), u(283 + 18));
		tap(u(3 + 10 + 52), u(283 + 44 + 18));
	}

	/** Create role from the character list: the name typed into the view, then its OK. */
	public static void createCharacter(String name) throws InterruptedException {
		tapKey((MMO2LayOut) top(), CharListView.CREATE_ROLE);
		until(() -> top() instanceof CreateRoleView, 2000);
		find(top(), EditText.class, e -> true).setText(name);
		tap(u(230), u(79));
		until(() -> top() instanceof CharListView && character(name) != null, 5000);
	}

	public static Model character(String name) {
		for (Object m : MainView.playerCharaList)
			if (name.equals(((Model) m).name))
				return (Model) m;
		return null;
	}

	/** Enters the game with the selected character and waits for the map with the HUD on it. */
	public static boolean enter() throws InterruptedException {
		tapKey((MMO2LayOut) top(), CharListView.IN_GAME);
		return until(() -> top() instanceof MainLayout && World.myPlayer != null && World.map != null, 8000);
	}

	/** From the title screen into the world as a character called name (made on the first line when the account has none). */
	public static boolean enterWorld(String name) throws InterruptedException {
		login(name);
		chooseLine();
		if (MainView.playerCharaList.isEmpty())
			createCharacter(name);
		return enter();
	}
}
