/*
 * Drives the client's country screens under Robolectric, against the game server that
 * GameHarness.start gives each test. Each test enters the world with its own character name, opens
 * the social page and works through views found in the layout tree. It then waits with until for a
 * server reply to change World state or the layout on top. The static helpers at the end are
 * shared, and FarmTest imports button, closeAlert and row. Order matters inside a test: a country
 * must be founded before contributions, buildings, members or wars are reached.
 */
package caltetec.android;

import static caltetec.android.GameHarness.*;
import static caltetec.android.SocialTest.ask;
import static caltetec.android.SocialTest.card;
import static caltetec.android.SocialTest.click;
import static caltetec.android.SocialTest.online;
import static caltetec.android.SocialTest.rows;
import static caltetec.android.SocialTest.shows;
import static caltetec.android.TradeTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.lang.reflect.Method;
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
import caltetec.android.main.Model;
import caltetec.android.main.World;
import caltetec.android.map.Map;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireContributionView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.WorldWarView;

/** Countries, members, buildings, contributions, declarations and wars against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class EmpireTest {
	@Before
	public void setUp() throws Exception {
		// Each test gets a new activity, and World and MainView statics are reset, so no country
		// or player carries over between tests.
		start();
	}

	@Test
	public void countriesFilteredOpenedJoinedAndVisited() throws Exception {
		assertTrue(enterWorld("tina"));
		SocialView s = social();
		// Filtering needs the country list's first reply; without this wait the filter could run
		// against an empty list.
		assertTrue(until(() -> rows(s) >= 1, 3000));
		// The filter label is matched on the exact text of two constants joined, so a change to
		// either constant makes text return null here.
		text(s, AndroidText.TEXT_EMPIRE + AndroidText.TEXT_FILTER).performClick();
		assertTrue(until(() -> top() instanceof TableView, 2000));
		// Filtering by name opens the input prompt that type fills; the server's reply leaves
		// exactly one country in the list.
		click(top(), 4); // by name
		type("北方");
		assertTrue(until(() -> rows(s) == 1, 3000));
		// Tapping the row opens the country's message with its king's name, and OK sends the
		// application. Rank 1 together with the confirmation notice marks the pending application.
		row(s, 0).performClick();
		assertTrue(until(() -> top() instanceof MessageView && shows(top(), "石大勇"), 3000));
		ok();
		assertTrue(until(() -> World.myPlayer.countryRank == 1 && shows(top(), "已提交申请"), 3000));
		closeAlert();
		((ViewGroup) row(s, 0)).getChildAt(3).performClick(); // visit
		assertTrue(until(() -> World.isInCountryMap() && top() instanceof MainLayout, 5000));
		// The country found by name has id 1, so its map is the one Map.getCountryMapID derives
		// from 1 and byte 0.
		assertEquals(Map.getCountryMapID(1, (byte) 0), World.map.mapID);
		assertTrue(World.isInMyCountryMap() && World.map.npcList.length == 1); // the one I applied to
	}

	@Test
	public void createdOnceNamedInvitingLeftAndDismissed() throws Exception {
		// vivi is brought online first because the invite further down is addressed to vivi and
		// its notice names vivi.
		online("vivi");
		assertTrue(enterWorld("uma"));
		SocialView s = social();
		// Pressing create with the name field still empty must only show the empty-name error and
		// found nothing.
		button(s, Common.getText(R.string.CREATE_COUNTRY_MENU)).performClick();
		assertTrue(until(() -> shows(top(), Common.getText(R.string.ERROR_EMPTY_COUNTRY_NAME)), 2000));
		// closeLayout removes only the error on top, so the social page stays open for found.
		MainActivity.mainView.closeLayout();
		found(s, "星河");
		// closeAllLayout clears the social page as well, so card opens vivi's card over the map.
		MainActivity.mainView.closeAllLayout(); // the social page
		card("vivi");
		// pressIconAction is private, so it is reached through reflection; index 9 is the invite
		// icon on the card.
		Method press = NearbyPlayerInfoView.class.getDeclaredMethod("pressIconAction", int.class);
		press.setAccessible(true);
		press.invoke(top(), 9); // the invite icon
		assertTrue(until(() -> shows(top(), "已向vivi发出邀请"), 3000));
		MainActivity.mainView.closeLayout();
		click(top(), MainLayout.ACTION_SOCIAL);
		SocialView s2 = (SocialView) top();
		// Disbanding asks for confirmation; once countryId is 0, the create panel and its EditText
		// are back on the page.
		button(s2, AndroidText.TEXT_DESTROY).performClick();
		ok();
		assertTrue(until(() -> World.myPlayer.countryId == 0 && find(s2, EditText.class, e -> true) != null, 3000));
		closeAlert();
		// The request goes out as the other country's side and carries my player id, so the
		// invitation reaches me; tapping that country and pressing OK accepts it.
		ask("#石大勇", "action?a=41&i=" + World.myPlayer.id); // its king invites me: I join as a citizen
		named(s2, "北方联盟").performClick();
		ok();
		// Rank 2 and a betray button together show membership as a citizen.
		assertTrue(until(() -> World.myPlayer.countryRank == 2 && button(s2, AndroidText.TEXT_BETRAY) != null, 3000));
		closeAlert();
		button(s2, AndroidText.TEXT_BETRAY).performClick();
		ok();
		assertTrue(until(() -> World.myPlayer.countryId == 0, 3000));
	}

	@Test
	public void membersFilteredAndRanked() throws Exception {
		// xena comes online and then applies to the new country; the query needs the country id,
		// which only exists after found.
		online("xena");
		assertTrue(enterWorld("wade"));
		SocialView s = social();
		found(s, "远山");
		ask("xena", "country?o=4&i=" + World.myPlayer.countryId);
		button(s, AndroidText.TEXT_EMPIRE_MEMBER).performClick();
		// Two members are listed: the founder and the applicant.
		assertTrue(until(() -> top() instanceof EmpireMemberListView && rows(top()) == 2, 3000));
		EmpireMemberListView v = (EmpireMemberListView) top();
		text(v, AndroidText.TEXT_MEMBER + AndroidText.TEXT_FILTER).performClick();
		assertTrue(until(() -> top() instanceof TableView, 2000));
		// Menu row 2 filters to applicants, leaving only xena in the list.
		click(top(), 2); // applying
		assertTrue(until(() -> rows(v) == 1, 3000));
		// The member's row opens a menu: row 0 opens the rank choices, which list the knight rank,
		// and row 1 in that table picks citizen.
		row(v, 0).performClick();
		assertTrue(until(() -> top() instanceof TableView, 2000));
		click(top(), 0); // rank
		assertTrue(until(() -> top() instanceof TableView && shows(top(), Common.getText(R.string.RANK_KNIGHT)), 2000));
		click(top(), 1); // citizen
		ListView list = find(v, ListView.class, l -> true);
		// The member model is read from the adapter; item 0 is the only member left by the filter,
		// and its countryRank turns 2 once the server answers.
		assertTrue(until(() -> ((Model) list.getAdapter().getItem(0)).countryRank == 2, 3000));
	}

	@Test
	public void buildingsBuiltLeveledUpAndPulledDownButNotThePalace() throws Exception {
		assertTrue(enterWorld("paul"));
		SocialView s = social();
		found(s, "碧城");
		// Fills the country's treasury with gold 10, silver 0, copper 700, wood 150, iron 100 and
		// stone 100 before any building is ordered.
		contribute(s, 10, 0, 700, 150, 100, 100);
		button(s, AndroidText.TEXT_EMPIRE_BUILDING).performClick();
		assertTrue(until(() -> top() instanceof EmpireBuildingView, 3000));
		EmpireBuildingView v = (EmpireBuildingView) top();
		((ViewGroup) row(v, 1)).getChildAt(6).performClick(); // build at place 2
		assertTrue(until(() -> top() instanceof TableView, 2000));
		click(top(), 0);
		ok();
		// Id 52 with time left and level 0 is the state of a building under construction.
		assertTrue(until(() -> building(v, 1).buildingID == 52 && building(v, 1).time > 0 && building(v, 1).level == 0, 3000));
		closeAlert();
		((ViewGroup) row(v, 0)).getChildAt(3).performClick(); // the palace at once
		ok();
		assertTrue(until(() -> building(v, 0).level == 2, 3000));
		closeAlert();
		((ViewGroup) row(v, 0)).getChildAt(2).performClick(); // and again, in time
		ok();
		assertTrue(until(() -> building(v, 0).time > 0, 3000));
		closeAlert();
		((ViewGroup) row(v, 0)).getChildAt(4).performClick();
		assertTrue(until(() -> shows(top(), AndroidText.TEXT_CANNOT_PULLDOWN_PALACE), 2000));
		closeAlert();
		((ViewGroup) row(v, 1)).getChildAt(4).performClick();
		ok();
		assertTrue(until(() -> building(v, 1).buildingID == 0, 3000));
	}

	@Test
	public void contributedDeclaredAndWarDeclared() throws Exception {
		assertTrue(enterWorld("rosa"));
		SocialView s = social();
		found(s, "晓风");
		// Contributes gold 10 and silver 100; afterwards the player's MONEY1 must read 0.
		contribute(s, 10, 100, 0, 0, 0, 0);
		assertEquals(0, World.myPlayer.get(Model.MONEY1));
		// Declaring opens an input prompt; type fills it, and the server answers with a published
		// notice.
		button(s, AndroidText.TEXT_DECLARE).performClick();
		type("团结一心");
		assertTrue(until(() -> shows(top(), "宣言已发布"), 3000));
		MainActivity.mainView.closeLayout();
		named(s, "北方联盟").performClick();
		assertTrue(until(() -> top() instanceof MessageView && shows(top(), "石大勇"), 3000));
		// The first OK passes the country's message and the second passes the prompt after it;
		// only then does the war form with input fields come up.
		ok();
		ok();
		assertTrue(until(() -> top() instanceof MessageView && find(top(), EditText.class, e -> true) != null, 2000));
		// edits returns the fields in depth-first order, so 5 goes into the first field and 50
		// into the second.
		List<EditText> money = edits(top());
		money.get(0).setText("5");
		money.get(1).setText("50");
		ok();
		assertTrue(until(() -> shows(top(), "已向北方联盟宣战"), 3000));
		MainActivity.mainView.closeLayout();
		button(s, AndroidText.TEXT_EMPIRE_WAR).performClick();
		assertTrue(until(() -> top() instanceof TableView, 3000));
		// Menu row 0 of the war list opens a war that lists the player's own country.
		click(top(), 0);
		assertTrue(until(() -> shows(top(), "晓风"), 3000));
	}

	@Test
	public void worldWarSignedUpAndItsCountriesShown() throws Exception {
		assertTrue(enterWorld("sam"));
		SocialView s = social();
		found(s, "长河");
		// Gold and silver are 0 here, and copper 100, wood 50, iron 20 and stone 30 go to the new
		// country.
		contribute(s, 0, 0, 100, 50, 20, 30);
		button(s, AndroidText.TEXT_WORLD_WAR).performClick();
		// The server lists two world wars.
		assertTrue(until(() -> top() instanceof WorldWarView && rows(top()) == 2, 3000));
		WorldWarView v = (WorldWarView) top();
		((ViewGroup) row(v, 0)).getChildAt(2).performClick(); // sign up
		ok();
		assertTrue(until(() -> World.myWorldWarID == 3001 && shows(top(), "报名成功"), 3000));
		MainActivity.mainView.closeLayout();
		// Tapping the war row then shows its countries, the new one among them.
		row(v, 0).performClick();
		assertTrue(until(() -> shows(v, "长河"), 3000));
	}

	/**
	 * Fails the test if no message arrives within the wait; until allows up to four times the
	 * given 2000 ms. It closes whatever is on top, which is the message.
	 */
	static void closeAlert() throws InterruptedException {
		assertTrue(until(() -> top() instanceof MessageView, 2000));
		MainActivity.mainView.closeLayout();
	}

	/** The country list's row of the country called name. */
	static View named(SocialView s, String name) throws InterruptedException {
		// Each row is built through the adapter to read its text, and a second fresh view of the
		// match is returned for clicking. If no row shows the name, the AssertionError carries
		// that name.
		assertTrue(until(() -> rows(s) >= 1, 3000));
		ListView l = find(s, ListView.class, x -> true);
		for (int i = 0; i < rows(s); i++)
			if (shows(l.getAdapter().getView(i, null, l), name))
				return l.getAdapter().getView(i, null, l);
		throw new AssertionError(name);
	}

	/**
	 * Casts whatever the HUD's social action puts on top, so the social page must open directly
	 * over the map.
	 */
	static SocialView social() throws InterruptedException {
		click(top(), MainLayout.ACTION_SOCIAL);
		return (SocialView) top();
	}

	/** Founds the country called name from the empire tab's create panel. */
	static void found(SocialView s, String name) throws InterruptedException {
		// The first EditText in the social view is the country name field. Success needs rank 4,
		// the founded notice and the betray button all at once.
		find(s, EditText.class, e -> true).setText(name);
		button(s, Common.getText(R.string.CREATE_COUNTRY_MENU)).performClick();
		assertTrue(until(() -> World.myPlayer.countryRank == 4 && shows(top(), "建立了") && button(s, AndroidText.TEXT_BETRAY) != null, 3000));
		closeAlert();
	}

	/** Gold, silver, copper, wood, iron, stone from my stock to my country. */
	static void contribute(SocialView s, int... res) throws InterruptedException {
		// Values go into the fields in order, so fewer values than fields leave the rest as they
		// were. The last child of the view is the submit control; afterwards both the success
		// alert and the contribution view are closed.
		button(s, AndroidText.TEXT_CONTRIBUTION).performClick();
		assertTrue(until(() -> top() instanceof EmpireContributionView, 3000));
		EmpireContributionView v = (EmpireContributionView) top();
		List<EditText> fields = edits(v);
		for (int i = 0; i < res.length; i++)
			fields.get(i).setText("" + res[i]);
		v.getChildAt(v.getChildCount() - 1).performClick();
		assertTrue(until(() -> shows(top(), "捐献成功"), 3000));
		closeAlert();
		MainActivity.mainView.closeLayout();
	}

	/** Types text into the input dialog on top and presses its OK. */
	static void type(String text) throws InterruptedException {
		// Waits for a message with an input field, so a message without one does not count.
		assertTrue(until(() -> top() instanceof MessageView && find(top(), EditText.class, e -> true) != null, 2000));
		find(top(), EditText.class, e -> true).setText(text);
		ok();
	}

	/**
	 * Pre-order, depth-first walk: a view's own EditText comes before those of its children, in
	 * child order.
	 */
	static List<EditText> edits(View v) {
		List<EditText> l = new ArrayList<EditText>();
		if (v instanceof EditText)
			l.add((EditText) v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			l.addAll(edits(((ViewGroup) v).getChildAt(i)));
		return l;
	}

	/**
	 * Exact text match on the first Button found depth-first; returns null when none matches, so a
	 * caller's performClick then throws.
	 */
	static Button button(View in, String text) {
		return find(in, Button.class, b -> text.equals(b.getText().toString()));
	}

	static TextView text(View in, String text) {
		return find(in, TextView.class, t -> text.equals(t.getText().toString()));
	}

	/** The list's row i, as its adapter makes it (its listeners act on the list's data). */
	static View row(View in, int i) {
		// Uses the first ListView in the tree; the view comes fresh from getView, not from the
		// screen.
		ListView l = find(in, ListView.class, x -> true);
		return l.getAdapter().getView(i, null, l);
	}

	static EmpireBuildingView.Building building(EmpireBuildingView v, int place) {
		ListView l = find(v, ListView.class, x -> true);
		// The adapter item is the building model itself, so assertions read its fields straight
		// from the list's data.
		return (EmpireBuildingView.Building) l.getAdapter().getItem(place);
	}
}
