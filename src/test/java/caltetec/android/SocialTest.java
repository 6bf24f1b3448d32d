/*
 * Robolectric tests of chat, friends, teams, rankings, player search and mail, with a second
 * player driven by raw HTTP requests to the game server. ask() sends one POST as a named user and
 * returns the reply after its type byte. online() creates that user's character and enters it into
 * the world, while heard() makes it speak and returns what was said to it. Inside the client,
 * helpers open social tabs and a nearby player's card, count list rows and search for text, and
 * last() reads the shared MainView.allChatMsg vector.
 */
package caltetec.android;

import static caltetec.android.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInputMethodManager;

import caltetec.android.main.AndroidText;
import caltetec.android.main.ChatMsg;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.Mail;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.view.Button_MMO2;
import caltetec.android.view.ChatView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.PlayerSearchView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.Tab_MMO2;

/** Chat, friends, player search, teams, rankings and mail against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SocialTest {
	@Before
	public void setUp() throws Exception {
		start();
	}

	static void click(View in, int id) throws InterruptedException {
		// Matches any view with the id, with or without a listener, unlike MissionsTest.click.
		find(in, View.class, v -> v.getId() == id).performClick();
		run(100);
	}

	/** A request of user straight to the game server (another client); its reply after the type byte. */
	static DataInputStream ask(String user, String req) throws Exception {
		// Joins u with "&" when req already has a query and with "?" otherwise, e.g. "enter?i=7"
		// becomes "enter?i=7&u=" plus the user's hex.
		String sep = req.contains("?") ? "&" : "?";
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/" + req + sep + "u="
				+ Common.toUTF16Hex(user)).openConnection();
		c.setRequestMethod("POST");
		DataInputStream in = new DataInputStream(c.getInputStream());
		// The type byte is read and dropped, so callers start at the body.
		in.readByte();
		return in;
	}

	/** user's character called user, made and brought into the game by that other client. */
	static int online(String user) throws Exception {
		// The reply is walked field by field until the new character is reached.
		DataInputStream in = ask(user, "createrole?r=1&s=0&j=1&h=0&n=" + Common.toUTF16Hex(user));
		in.skipBytes(1);
		in.readUTF();
		in.skipBytes(1);
		// A count byte, then n entries of three strings and two bytes each, all skipped unread.
		for (int i = 0, n = in.readByte(); i < n; i++) {
			in.readUTF();
			in.readUTF();
			in.readUTF();
			in.skipBytes(2);
		}
		in.skipBytes(1);
		// Model.fromStream with (byte) 3 reads the new character, and its id is used to enter the
		// world.
		int id = Model.fromStream(in, (byte) 3).id;
		ask(user, "enter?i=" + id);
		return id;
	}

	/** user says something on the map: the lines said to it since it last spoke, each "name:line". */
	static String heard(String user) throws Exception {
		DataInputStream in = ask(user, "chat?c=116&m=" + Common.toUTF16Hex("在吗"));
		StringBuilder sb = new StringBuilder();
		for (int i = 0, n = in.readByte(); i < n; i++) {
			// Each message starts with 5 skipped bytes, followed by the name and the line.
			in.skipBytes(5);
			sb.append(in.readUTF()).append(':').append(in.readUTF()).append('\n');
		}
		return sb.toString();
	}

	/** Types the text (with a face) into the open chat and presses Enter. */
	static void say(String text, int face) throws InterruptedException {
		ChatView.inputEditText.append(text);
		if (face >= 0)
			ChatView.inputEditText.insertIcon(ViewDraw.face[face / 6][face % 6]);
		// Only a key-up Enter is dispatched, and that sends the line.
		ChatView.inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	static ChatMsg last() {
		// An empty vector gives a blank message, so callers can read .msg without a null check.
		return MainView.allChatMsg.isEmpty() ? new ChatMsg("", 0, "", (byte) 0) : (ChatMsg) MainView.allChatMsg.lastElement();
	}

	@Test
	public void chatComesBackOnTheChannelReachesTheOthersAndTheHornCallsEveryone() throws Exception {
		online("bob");
		assertTrue(enterWorld("alice"));
		click(top(), MainLayout.ACTION_CHAT);
		ChatView.channelView.performClick();
		click(MainView.channelLayout, 0);
		// The first channel row selects channel type 113.
		assertEquals(113, MainView.chatChannelType);
		say("你好", 3);
		// Face 3 travels inside the message text, and the line comes back under my name.
		assertTrue(until(() -> "q你好/a3/b".equals(last().msg) && "alice".equals(last().name), 3000));
		assertTrue(heard("bob").contains("alice:q你好/a3/b\n"));
		say("", -1);
		// An empty line is not sent; a system message refuses it instead.
		assertTrue(until(() -> last().msg.equals("x不能发送空消息"), 3000));
		click(find(top(), ScrollView.class, v -> true), MainView.allChatMsg.size() - 2); // bob's line: private chat with him
		click(top(), 0);
		// The private channel is 109.
		assertEquals(109, MainView.chatChannelType);
		say("悄悄话", -1);
		assertTrue(until(() -> "m悄悄话".equals(last().msg), 3000));
		assertTrue(heard("bob").contains("alice:m悄悄话\n"));
		ChatView.channelView.performClick();
		click(MainView.channelLayout, 0);
		ChatView.homImg.performClick(); // no horn: the dialog that sends to the shop that sells it
		assertTrue(until(() -> top() instanceof MessageView, 2000));
		// Clicks whichever of 4001 or 4004 the dialog has.
		click(top(), find(top(), View.class, v -> v.getId() == 4001 || v.getId() == 4004).getId());
		assertTrue(until(() -> top() instanceof ShopView, 3000));
		click(top(), ShopView.VIEW_ID_ITEMVIEW + 4);
		click(top(), ShopView.VIEW_ID_BUYIMV);
		TradeTest.ok();
		// Buying adds one SPECIAL_SPEAKER.
		assertTrue(until(() -> World.myPlayer.bag.getBagItemSize(Item.SPECIAL_SPEAKER) == 1, 3000));
		MainActivity.mainView.closeLayout();
		say("大家好", -1);
		// A line said in horn mode uses up the speaker.
		assertTrue(until(() -> World.myPlayer.bag.getBagItemSize(Item.SPECIAL_SPEAKER) == 0, 3000));
		// The horn image pressed again leaves horn mode, so the next line goes to the channel with
		// the q prefix.
		ChatView.homImg.performClick();
		say("再见", -1);
		assertTrue(until(() -> "q再见".equals(last().msg), 3000));
		assertEquals("l大家好", ((ChatMsg) MainView.allChatMsg.elementAt(MainView.allChatMsg.size() - 2)).msg);
	}

	static void tapOn(View v) throws InterruptedException {
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		// Taps the centre: a 100 by 40 view at (20, 300) is tapped at (70, 320).
		tap(xy[0] + v.getWidth() / 2, xy[1] + v.getHeight() / 2);
	}

	/** Typing on the map: a face chosen from the panel goes into the line, and the keyboard stays up to go on typing. */
	@Test
	public void aFaceChosenWhileTypingOnTheMapKeepsTheKeyboard() throws Exception {
		assertTrue(enterWorld("erin"));
		tapOn(MainLayout.inputEditText);
		shadowOf(activity.get()).setCurrentFocus(MainLayout.inputEditText); // the focus the platform reports; Robolectric's activity reports none
		ShadowInputMethodManager imm = shadowOf((InputMethodManager) activity.get().getSystemService(Context.INPUT_METHOD_SERVICE));
		// Tapping the map's input field raises the keyboard.
		assertTrue(imm.isSoftInputVisible());
		tapOn(find(top(), TextView.class, v -> v.getClass() == TextView.class && v.hasOnClickListeners())); // the face icon
		tapOn(find(MainView.mainViewfaceLayout, View.class, v -> v.getId() == ViewDraw.face[0][3]));
		// The face takes one character in the field.
		assertEquals(1, MainLayout.inputEditText.getText().length());
		assertTrue(imm.isSoftInputVisible());
	}

	@Test
	public void theFootOfAnotherPlayersChatBubbleOpensHisMenu() throws Exception {
		online("bert");
		assertTrue(enterWorld("cora"));
		// bert speaks first, so his line waits for cora.
		heard("bert");
		click(top(), MainLayout.ACTION_CHAT);
		say("你好", -1); // the reply brings bert's line
		assertTrue(until(() -> shows(top(), "在吗"), 3000));
		TextView line = find(top(), TextView.class, t -> t.getText().toString().contains("在吗"));
		ViewGroup bubble = (ViewGroup) line.getParent();
		bubble.getChildAt(bubble.indexOfChild(line) - 1).performClick(); // the bubble's foot, under the text
		assertTrue(until(() -> top() instanceof TableView, 2000));
	}

	@Test
	public void friendsAddedByNameAndRemoved() throws Exception {
		assertTrue(enterWorld("dave"));
		SocialView s = social(SocialView.TITLE_FRIEND);
		find(s, EditText.class, e -> true).setText("无名氏");
		find(s, Button.class, b -> AndroidText.TEXT_ADD_FRIEND.equals(b.getText().toString())).performClick();
		// An unknown name gets the no-such-person notice.
		assertTrue(until(() -> shows(top(), "没有叫无名氏的人"), 3000));
		MainActivity.mainView.closeLayout();
		find(s, EditText.class, e -> true).setText("林小雨");
		find(s, Button.class, b -> AndroidText.TEXT_ADD_FRIEND.equals(b.getText().toString())).performClick();
		// One friend row after adding.
		assertTrue(until(() -> rows(s) == 1, 3000));
		MainActivity.mainView.closeLayout();
		ListView list = find(s, ListView.class, l -> true);
		list.getAdapter().getView(0, null, list).performClick();
		assertTrue(until(() -> top() instanceof TableView, 2000));
		// Menu row 1, once confirmed, removes the friend, and the list empties.
		click(top(), 1);
		assertTrue(until(() -> top() instanceof MessageView, 2000));
		TradeTest.ok();
		assertTrue(until(() -> rows(s) == 0, 3000));
	}

	@Test
	public void teamWithANearbyPlayer() throws Exception {
		assertTrue(enterWorld("erin"));
		Model her = card("林小雨");
		// Card row 1 adds her as a friend.
		click(top(), 1);
		assertTrue(until(() -> shows(top(), "已将林小雨加入好友名单"), 3000));
		MainActivity.mainView.closeLayout();
		click(top(), 10);
		assertTrue(until(() -> World.myPlayer.isLeader() && Model.isTeammate(World.myPlayer, her), 3000));
		assertTrue(last().msg.endsWith("林小雨加入了队伍"));
		card("林小雨");
		// A second invite is refused because she already has a team.
		click(top(), 10);
		assertTrue(until(() -> shows(top(), "林小雨已有队伍"), 3000));
		MainActivity.mainView.closeLayout();
		card("林小雨");
		// Row 13 ends the team, and both players are solo again.
		click(top(), 13);
		assertTrue(until(() -> World.myPlayer.isSolo() && her.isSolo(), 3000));
	}

	@Test
	public void rankingsWithFilterAndARankedPlayersCard() throws Exception {
		assertTrue(enterWorld("fay"));
		SocialView s = social(SocialView.TITLE_TOP_LIST);
		assertTrue(until(() -> rows(s) >= 3, 3000));
		// My rank lies between 1 and the number of shown rows.
		assertTrue(MainView.myRank >= 1 && MainView.myRank <= rows(s));
		find(s, Button.class, b -> Common.getText(R.string.TOP_LIST_PERSON).equals(b.getText().toString())).performClick();
		assertTrue(until(() -> shows(s, AndroidText.TEXT_TOP_LIST_FILTER), 3000));
		find(s, TextView.class, t -> t.getText().toString().startsWith(AndroidText.TEXT_TOP_LIST_NAME)).performClick();
		assertTrue(until(() -> top() instanceof TableView, 3000));
		click(top(), 1);
		// Filter choice 1 shows my rank under 财富.
		assertTrue(until(() -> shows(s, Common.getText(R.string.TOP_LIST_MY_OWNER_RANK_2, "财富")), 3000));
		ListView list = find(s, ListView.class, l -> true);
		list.getAdapter().getView(0, null, list).performClick();
		assertTrue(until(() -> top() instanceof NearbyPlayerInfoView, 3000));
		MainActivity.mainView.closeLayout();
		find(s, Button.class, b -> AndroidText.TEXT_PET_TOP_LIST.equals(b.getText().toString())).performClick();
		assertTrue(until(() -> shows(s, AndroidText.TEXT_TOP_LIST_MY_PET_RANK), 3000));
		list.getAdapter().getView(0, null, list).performClick();
		// The pet list's first row opens a PlayerInfoView, not a nearby card.
		assertTrue(until(() -> top() instanceof PlayerInfoView, 3000));
	}

	@Test
	public void mailToAPlayerFromTheCardAndTheMailboxAfterAPaymentWait() throws Exception {
		online("hank");
		assertTrue(enterWorld("gina"));
		card("hank");
		// Card row 2 opens the mail form.
		click(top(), 2);
		assertTrue(top() instanceof MailContactPlayerView);
		find(top(), EditText.class, e -> true).setText("问候");
		find(top(), TextView.class, t -> Common.getText(R.string.CMD_SEND).equals(t.getText().toString())).performClick();
		assertTrue(until(() -> shows(top(), "邮件已寄给hank"), 3000));
		DataInputStream box = ask("hank", "mailbox?p=0&n=100&l=-1");
		// hank's mailbox holds one mail, from gina.
		assertEquals(1, box.readShort());
		assertEquals("gina", Mail.fromByte(box).senderName);

		// The anonymous subclass sets receiverName in an instance initializer before
		// toParamMessage builds the request.
		ask("hank", "sendmail?a=&m=" + new Mail(0, "", 0, "回信", "收到", 0, 0, 0, 0, 0, 0, 0, 0) {
			{
				receiverName = "gina";
			}
		}.toParamMessage());
		MainView.startWaiting(false);
		// After startWaiting(false) my player waits on a pay call, and the dialog's 4001 or 4004
		// view then leads to the mail with the reply.
		assertTrue(until(() -> World.myPlayer.isWaitPayCall, 2000));
		click(top(), find(top(), View.class, v -> v.getId() == 4001 || v.getId() == 4004).getId());
		assertTrue(until(() -> shows(top(), "收到"), 3000));
	}

	@Test
	public void playerSearch() throws Exception {
		assertTrue(enterWorld("ivan"));
		SocialView s = social(SocialView.TITLE_EMPIRE);
		// setCurContent is private, so it is called by reflection to open the search tab.
		Method m = SocialView.class.getDeclaredMethod("setCurContent", int.class);
		m.setAccessible(true);
		m.invoke(s, SocialView.TITLE_SEARCH);
		Common.searchIndex[0] = 1; // online only
		PlayerSearchView v = find(s, PlayerSearchView.class, x -> true);
		// The last child of the search view is its search button.
		v.getChildAt(v.getChildCount() - 1).performClick();
		assertTrue(until(() -> top() instanceof PlayerListView, 3000));
		assertTrue(rows(top()) >= 2);
	}

	/** The social page from the HUD on its tab. */
	static SocialView social(int tab) throws InterruptedException {
		click(top(), MainLayout.ACTION_SOCIAL);
		SocialView s = (SocialView) top();
		// The tab switch is made on the Tab_MMO2 directly, and run(100) lets the page fill.
		find(s, Tab_MMO2.class, t -> true).setCurrentTab(tab);
		run(100);
		return s;
	}

	/** The card of the player called name, from the HUD's nearby list; the player's model. */
	static Model card(String name) throws InterruptedException {
		click(top(), MainLayout.ACTION_NEARBY);
		find(top(), Button_MMO2.class, b -> Common.getText(R.string.OTHER_PLAYER).equals(b.btn_text)).performClick();
		run(100);
		Model m = null;
		for (Object o : World.allModel.values())
			m = name.equals(((Model) o).name) ? (Model) o : m;
		// The nearby view's private vect lists players in row order, so a model's index is its row
		// id.
		Vector<?> near = (Vector<?>) field(top(), "vect");
		click(top(), near.indexOf(m));
		assertTrue(until(() -> top() instanceof NearbyPlayerInfoView, 3000));
		return m;
	}

	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			// Reflection failures become AssertionError, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	static int rows(View v) {
		ListView l = find(v, ListView.class, x -> true);
		// Returns -1 when there is no list or no adapter yet. Footer rows are not counted.
		return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getFooterViewsCount();
	}

	static boolean shows(View v, String text) {
		return find(v, TextView.class, t -> t.getText().toString().contains(text)) != null;
	}
}
