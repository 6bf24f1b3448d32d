/*
 * Walks the client's start flow: signing in, picking a region and line, creating, choosing and
 * deleting characters, entering the world, and a refused login. Each test starts a new activity
 * and server, and the last one skips sign-in by setting credentials and the next stage directly.
 */
package caltetec.android;

import static caltetec.android.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;
import caltetec.android.view.CharListView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MessageView;

/** From the title screen through the line and the characters to the map, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlowTest {
	@Before
	public void setUp() throws Exception {
		start();
	}

	@Test
	public void chooseRegionAndLine() throws Exception {
		CharListView cl = login("Lina");
		// No region is open before chooseLine; afterwards the first one is, MainView.HTTP_SERVER
		// uses the first server's address, and the create-role touch area has been registered.
		assertEquals(-1, cl.unfoldIndex);
		chooseLine();
		assertEquals(0, cl.unfoldIndex);
		assertEquals(Common.serverList[0].httpUrl, MainView.HTTP_SERVER);
		assertNotNull(cl.getPointerDataByKey(CharListView.CREATE_ROLE));
	}

	@Test
	public void createPickAndDeleteCharacters() throws Exception {
		login("Rolf");
		chooseLine();
		createCharacter("Rolf");
		// LEFT_BUTTON moves the selection off the first character so create role can run again.
		tapKey((CharListView) top(), CharListView.LEFT_BUTTON);
		createCharacter("Rolfa");
		assertEquals(2, MainView.playerCharaList.size());

		tapKey((CharListView) top(), CharListView.RIGHT_BUTTON);
		assertEquals("Rolf", ((CharListView) top()).getSelectModel().name);
		tapKey((CharListView) top(), CharListView.DELETE_ROLE);
		// The result of the wait is not checked; the cast on the next line fails if the message
		// never came.
		until(() -> top() instanceof MessageView, 2000);
		((MessageView) top()).notifyLayoutAction(MessageView.INDEX_ACTION_OK);
		assertTrue(until(() -> MainView.playerCharaList.size() == 1, 5000));
		// After the deletion, the remaining character becomes the selection.
		assertEquals("Rolfa", ((CharListView) top()).getSelectModel().name);

		tapKey((CharListView) top(), CharListView.LEFT_BUTTON);
		tapKey((CharListView) top(), CharListView.CREATE_ROLE);
		until(() -> top() instanceof CreateRoleView, 2000);
		// Nine letters is past the 2-8 letter limit, so OK brings a message and no third character
		// is made.
		find(top(), EditText.class, e -> true).setText("Rolfabcde");
		tap(u(230), u(79));
		run(500);
		assertTrue(top() instanceof MessageView);
		assertEquals(1, MainView.playerCharaList.size());
	}

	@Test
	public void enterTheGameAndArriveOnTheMap() throws Exception {
		assertTrue(enterWorld("Mara"));
		assertEquals("Mara", World.myPlayer.name);
		// A new character appears on map 1001 at cell (9, 12).
		assertEquals(1001, World.map.mapID);
		assertEquals(9, World.myPlayer.gx);
		assertEquals(12, World.myPlayer.gy);
		assertTrue(World.allModel.size() > 0);
	}

	@Test
	public void aForgedTokenIsRefused() throws Exception {
		World.username = "1";
		World.password = "0";
		MainView.HTTP_SERVER = "http://" + Common.REGION_IP[0];
		// Jumps straight to stage 7 with the set credentials; the server refuses them, and the
		// client shows a message with MainView.gStage back at 5.
		com.dj.empireCn.MainActivity.mainView.setLayoutNextStage(7);
		assertTrue(until(() -> top() instanceof MessageView, 5000));
		assertEquals(5, MainView.gStage);
	}
}
