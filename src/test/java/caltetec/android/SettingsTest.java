/*
 * Robolectric tests for the settings screen, the protection lock, mail binding and game help,
 * checked through the client's static state and through the pixels of the last drawn frame.
 * host.RealTabHost and its Spec are registered as shadows in @Config. Settings are opened directly
 * by building a SettingView on a page and handing it to MainView.setLayout; choose() returns to
 * the HUD afterwards so that frame pixels can be sampled. Some taps pass positions through u() and
 * others use raw pixels, while obstacles(), body() and nameInk() read frame at coordinates derived
 * from the map.
 */
package caltetec.android;

import static caltetec.android.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.map.Map;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.SettingView;
import caltetec.android.view.ShopView;

/** Settings, the protection lock, account binding and game help against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = { host.RealTabHost.class, host.RealTabHost.Spec.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	@Before
	public void setUp() throws Exception {
		start();
	}

	/** The settings screen on a page, as NPC icon 8274 opens it. */
	static SettingView settings(int page) throws InterruptedException {
		// Built directly, not through the NPC, with mainView as its listener.
		SettingView s = new SettingView(MainActivity.mainContext, MMO2LayOut.TYPE_SETTING_VIEW, page);
		s.setListener(MainActivity.mainView);
		MainActivity.mainView.setLayout(s);
		run(100);
		return s;
	}

	/** Pixels of the minimap's obstacle colour in the last frame. */
	static int obstacles() {
		int n = 0;
		// Scans every pixel of the minimap rectangle given by MainLayout.map_*. A count of 0 is
		// what the default minimap gives, and a positive count is what the detailed one gives.
		for (int x = MainLayout.map_x; x < MainLayout.map_x + MainLayout.map_width; x++)
			for (int y = MainLayout.map_y; y < MainLayout.map_y + MainLayout.map_height; y++)
				n += frame.getPixel(x, y) == 0xff2f966b ? 1 : 0;
		return n;
	}

	static void ok() throws InterruptedException {
		// The result of until is not checked: if no MessageView comes, the cast throws
		// ClassCastException.
		until(() -> top() instanceof MessageView, 2000);
		((MessageView) top()).notifyLayoutAction(MessageView.INDEX_ACTION_OK);
		run(100);
	}

	static boolean alertSays(String text) throws InterruptedException {
		return until(() -> top() instanceof MessageView
				&& find(top(), TextView.class, t -> t.getText().toString().contains(text)) != null, 3000);
	}

	@Test
	public void settingShowsOnTheMapAndIsKeptOnTheDevice() throws Exception {
		assertTrue(enterWorld("setter"));
		// The default minimap draws no obstacle pixels.
		assertEquals(0, obstacles());
		settings(SettingView.ACCOUNT);
		tap(u(141), u(29)); // system tab
		tap(u(108), u(307)); // sound effects -10
		tap(u(80), u(29)); // game tab
		tap(u(169), u(106)); // minimap: detailed
		// One tap on the minus lowers the sound from 100 to 90.
		assertEquals(90, MainView.soundEffectPercent);
		tap(u(22), u(25)); // back: saved, the HUD again
		// Backing out saves the settings, and the redrawn HUD now has obstacle pixels.
		assertTrue(until(() -> top() instanceof MainLayout && obstacles() > 0, 2000));

		activity.pause().stop().destroy(); // the game restarts
		// Both values are reset by hand, so whatever start() and login report must come from what
		// the device stored.
		MainView.soundEffectPercent = 100;
		World.myPlayer = null;
		start();
		// The value is 90 again before login, so the sound setting is kept on the device, not with
		// the player.
		assertEquals(90, MainView.soundEffectPercent);
		login("setter");
		chooseLine();
		assertTrue(enter());
		// After entering, setting 4 of the player is on and the minimap draws obstacles again.
		assertTrue(World.getMyPlayerSetting(4));
		assertTrue(until(() -> obstacles() > 0, 2000));
	}

	/** The game page of the settings: one of its boxes (screen pixels), then back to the map. */
	static void choose(int x, int y) throws InterruptedException {
		// x and y are raw screen pixels here, not u() units.
		settings(SettingView.GAME);
		tap(x, y);
		// Back saves the choice and closes the settings.
		tap(u(22), u(25));
		assertTrue(until(() -> top() instanceof MainLayout, 2000));
		run(100);
	}

	static Model model(String name) {
		// When no model has the name, my own player is returned.
		for (Object m : World.allModel.values())
			if (name.equals(((Model) m).name))
				return (Model) m;
		return World.myPlayer;
	}

	/** The last frame's pixel on m's body, just above its feet, left of its middle (where my sprite leaves my pet). */
	static int body(Model m) {
		// The point is 6 px right of the sprite's left edge and 18 px down, shifted by the map
		// offset and ViewDraw.SCREEN_OFFSET_Y. The pixel there changes between the sprite being
		// drawn and not being drawn.
		return frame.getPixel(m.px + Map.offsetX + 6, m.py + Map.offsetY + 18 + ViewDraw.SCREEN_OFFSET_Y);
	}

	/** White (name) pixels in the last frame over m's head. */
	static int nameInk(Model m) {
		// The box is 60 px wide, centred on the sprite, and 22 px high, ending at the top of the
		// sprite's frame rectangle. Only pure white 0xffffffff is counted.
		int sx = m.px + Map.offsetX + 12, top = m.py + Map.offsetY + 24 + ViewDraw.SCREEN_OFFSET_Y
				+ m.playerSprite.getFrameRectangle()[1], n = 0;
		for (int x = sx - 30; x < sx + 30; x++)
			for (int y = top - 22; y < top; y++)
				n += frame.getPixel(x, y) == 0xffffffff ? 1 : 0;
		return n;
	}

	@Test
	public void namesOffHidesOtherPlayersNames() throws Exception {
		assertTrue(enterWorld("namer"));
		Model lin = model("林小雨");
		assertTrue(nameInk(lin) > 0);
		choose(365, 113); // 显示玩家名称: 不显示
		assertEquals(0, nameInk(lin));
		// Only other players' names go away: my own name, the village head's and my pet's stay.
		assertTrue(nameInk(World.myPlayer) > 0 && nameInk(model("村长")) > 0 && nameInk(World.myPlayer.pet) > 0);
		choose(253, 113); // 详细
		assertTrue(nameInk(lin) > 0);
	}

	@Test
	public void otherPlayersAreDrawnWithinTheDisplayRadius() throws Exception {
		assertTrue(enterWorld("looker"));
		MapTest.tapCell(9, 16); // 7 cells from 林小雨 (7, 9), 6 from 石大勇 (12, 10)
		assertTrue(until(() -> World.myPlayer.gx == 9 && World.myPlayer.gy == 16, 5000));
		Model lin = model("林小雨"), shi = model("石大勇");
		// Reference pixels taken while all players are drawn.
		int linBody = body(lin), shiBody = body(shi), me = body(World.myPlayer), pet = body(World.myPlayer.pet);
		choose(253, 205); // 玩家对象: 远距离显示, within 6 cells
		// Far display keeps 石大勇 at 6 cells and drops 林小雨 at 7. These counts are the larger axis
		// difference, e.g. max(|9-7|, |16-9|) = 7.
		assertTrue(body(lin) != linBody && body(shi) == shiBody);
		choose(410, 205); // 不显示
		// Turning the display off hides other players but keeps my sprite and my pet.
		assertTrue(body(shi) != shiBody && body(World.myPlayer) == me && body(World.myPlayer.pet) == pet);
		choose(155, 205); // 显示全部
		assertTrue(body(lin) == linBody && body(shi) == shiBody);
	}

	@Test
	public void chatLinesNoneLeavesTheMapsChatEmpty() throws Exception {
		assertTrue(enterWorld("hush"));
		choose(387, 504); // 聊天字串显示行数: 0行
		SocialTest.click(top(), MainLayout.ACTION_CHAT);
		SocialTest.say("", -1); // refused with a system line
		// The refusal is still the last chat message, so the chat itself works with zero lines.
		assertTrue(until(() -> "x不能发送空消息".equals(SocialTest.last().msg), 3000));
		MainActivity.mainView.closeLayout();
		assertTrue(until(() -> top() instanceof MainLayout, 2000));
		run(500);
		// With zero lines, the HUD shows no chat text on the map.
		assertFalse(SocialTest.shows(top(), "不能发送空消息"));
	}

	/** Both password fields of the lock page filled, then its OK. */
	static void setPassword(String pw) throws InterruptedException {
		List<EditText> fields = new ArrayList<EditText>();
		// The predicate adds each EditText and returns false, so find never stops early and visits
		// every field.
		find(top(), EditText.class, e -> fields.add(e) && false);
		for (EditText e : fields)
			e.setText(pw);
		tap(172, 216);
	}

	@Test
	public void protectionLockIsAskedForBeforeBuying() throws Exception {
		assertTrue(enterWorld("locker"));
		settings(SettingView.PROTECTION_LOCK);
		setPassword("12345");
		// A five-digit password is rejected with ERROR1, and the lock stays in state 0.
		assertTrue(alertSays(AndroidText.TEXT_PROTECTION_LOCK_ERROR1));
		assertEquals(0, Common.subPasswordState);
		MainActivity.mainView.deleteLayout((MessageView) top());
		// Six digits are accepted in both fields.
		setPassword("123456");
		ok(); // open the lock just set
		assertTrue(until(Common::needCheckSubPassword, 3000));

		MainActivity.mainView.browseShop((short) 32);
		assertTrue(until(() -> top() instanceof ShopView, 3000));
		ShopView shop = (ShopView) top();
		int money2 = World.myPlayer.money2;
		// Two purchases of the same item: only the first one asks for the lock password.
		for (int round = 0; round < 2; round++) {
			find(shop, View.class, v -> v.getId() == ShopView.VIEW_ID_ITEMVIEW + 1).performClick();
			find(shop, View.class, v -> v.getId() == ShopView.VIEW_ID_BUYIMV).performClick();
			ok();
			if (round == 0) { // asked for the password once; the check then holds
				assertTrue(until(() -> top() instanceof MessageView
						&& ((MessageView) top()).type == MMO2LayOut.TYPE_CHECK_SUB_PASSWORD, 2000));
				// The password dialog's only field takes the lock password.
				find(top(), EditText.class, e -> true).setText("123456");
				find(top(), TextView.class, t -> t.getText().toString().equals(Common.getText(R.string.CMD_OK))).performClick();
				assertTrue(until(() -> Common.subPasswordOK, 3000));
			}
		}
		// After both rounds, money2 has dropped by 2 in all.
		assertTrue(until(() -> World.myPlayer.money2 == money2 - 2, 3000)); // the city shop's 回城卷 costs 2 silver
	}

	@Test
	public void bindAndUnbindTheMail() throws Exception {
		assertTrue(enterWorld("binder"));
		settings(SettingView.ACCOUNT);
		// A text without "@" is rejected with REGISTER_ERROR3.
		find(top(), EditText.class, e -> true).setText("binder.example.com");
		tap(u(239), u(189)); // bind the mail
		assertTrue(alertSays(AndroidText.TEXT_REGISTER_ERROR3));
		MainActivity.mainView.deleteLayout((MessageView) top());
		find(top(), EditText.class, e -> true).setText("binder@example.com");
		tap(u(239), u(189));
		ok();
		// After binding, the account info comes back with the bound mail in it.
		assertTrue(alertSays("binder@example.com")); // the bind info, asked for again
		MainActivity.mainView.deleteLayout((MessageView) top());
		find(top(), EditText.class, e -> true).setText("binder@example.com");
		tap(u(80), u(189)); // unbind
		ok();
		assertTrue(alertSays("邮箱：未绑定"));
	}

	@Test
	public void gameHelpPagesFromTheServer() throws Exception {
		assertTrue(enterWorld("reader"));
		MainActivity.mainView.showPlayerInfo();
		MainView.playerInfoLayout.setCurrentPanel(PlayerInfoView.GAME_HELP);
		// Each id is awaited before its click, since page 11 appears only after menu 1 is opened.
		for (int id : new int[] { 1, 11 }) { // a menu, then one of its pages
			assertTrue(until(() -> find(top(), AbsoluteLayout.class, v -> v.getId() == id && v.hasOnClickListeners()) != null, 3000));
			find(top(), AbsoluteLayout.class, v -> v.getId() == id && v.hasOnClickListeners()).performClick();
		}
		assertTrue(alertSays("点击地图上的位置"));
	}
}
