/*
 * Tests the farm features in the same harness: creating and deleting farms, visiting, buildings,
 * planting and harvesting, theft, the farm and home stores, and the hot spring. created and
 * farmTab bring a new character to the farm tab. onMap, crop, confirmCrop, pick and move wrap the
 * steps repeated across tests. Private view fields are read through SocialTest.field. Tests move
 * between the player's farm, a neighbour's farm, home and the spring, waiting each time until the
 * new map is loaded and nothing covers the HUD.
 */
package caltetec.android;

import static caltetec.android.EmpireTest.button;
import static caltetec.android.EmpireTest.closeAlert;
import static caltetec.android.EmpireTest.row;
import static caltetec.android.GameHarness.*;
import static caltetec.android.MapTest.choose;
import static caltetec.android.MapTest.tapCell;
import static caltetec.android.SocialTest.card;
import static caltetec.android.SocialTest.click;
import static caltetec.android.SocialTest.field;
import static caltetec.android.TradeTest.alerted;
import static caltetec.android.TradeTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.Model;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.World;
import caltetec.android.map.Map;
import caltetec.android.view.EquipView;
import caltetec.android.view.FarmBuildingView;
import caltetec.android.view.FarmHomePageView;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.FarmStoreView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;

/** Farms (create, enter, visit, buildings, crops, theft), the farm store and shop, the home store and hot spring. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class FarmTest {
	/**
	 * Item id of the harvested produce, used to find it in the bag and in both stores.
	 */
	static final int RICE = 46653;

	@Before
	public void setUp() throws Exception {
		// A fresh server per test means each new character starts with no farm.
		start();
	}

	/** The social page's farm tab, once its page came back from the server. */
	static FarmHomePageView farmTab() throws InterruptedException {
		// The farm page is a child of the social page; isShown turns true only once the server's
		// page has been shown.
		SocialView s = SocialTest.social(SocialView.TITLE_FARM);
		FarmHomePageView page = find(s, FarmHomePageView.class, v -> true);
		assertTrue(until(() -> page.isShown(), 3000));
		return page;
	}

	/** A new character called name with a farm of the type on the button type, on the farm tab. */
	static FarmHomePageView created(String name, String type) throws InterruptedException {
		// The type button chooses the farm type, and create sends it. The enter button appears
		// only once the farm exists, and closeAlert then removes the creation notice.
		assertTrue(enterWorld(name));
		FarmHomePageView page = farmTab();
		button(page, type).performClick();
		button(page, AndroidText.TEXT_CREATE).performClick();
		assertTrue(until(() -> button(page, Common.getText(R.string.FARM_ENTER)) != null, 3000));
		closeAlert();
		return page;
	}

	static boolean onMap(byte type) {
		// World.map is checked first because the map id is read from it; MainLayout on top means
		// no layout covers the map.
		return World.map != null && Map.getTypeFromMapID(World.map.mapID) == type && top() instanceof MainLayout;
	}

	@Test
	public void createdVisitedEnteredLeftForHomeAndDeleted() throws Exception {
		created("Flora", AndroidText.TEXT_AGRICULTURE);
		// The agriculture button gives World.farmType 3.
		assertEquals(3, World.farmType);
		MainActivity.mainView.closeLayout();
		// card opens the neighbour's card and returns their model; icon 4 on it jumps to their
		// farm, whose map id Map.getFarmMapID derives from their id.
		Model m = card("林小雨");
		Method press = NearbyPlayerInfoView.class.getDeclaredMethod("pressIconAction", int.class);
		press.setAccessible(true);
		press.invoke(top(), 4); // the farm icon
		assertTrue(until(() -> onMap(Map.MAP_TYPE_FARM), 5000));
		assertEquals(Map.getFarmMapID(m.id), World.map.mapID);
		// On someone else's farm, isMyFarm is false while isInOwnMap still holds.
		assertTrue(!World.isMyFarm() && World.isInOwnMap());

		// The farm tab opened on the neighbour's farm still offers entering one's own farm.
		button(farmTab(), Common.getText(R.string.FARM_ENTER)).performClick();
		assertTrue(until(() -> World.isMyFarm() && top() instanceof MainLayout, 5000));
		button(farmTab(), AndroidText.TEXT_BACK_HOME).performClick();
		assertTrue(until(() -> onMap(Map.MAP_TYPE_HOME), 5000));
		FarmHomePageView page = farmTab();
		// Deleting asks for confirmation; the create button returns once the farm is gone.
		button(page, Common.getText(R.string.FARM_DELETE)).performClick();
		ok();
		assertTrue(until(() -> button(page, AndroidText.TEXT_CREATE) != null, 3000));
	}

	@Test
	public void buildingsShownLeveledUpAndTheFarmDeletedFromThem() throws Exception {
		FarmHomePageView page = created("Bran", AndroidText.TEXT_GENERAl);
		button(page, Common.getText(R.string.FARM_BUILDING_MANAGE)).performClick();
		assertTrue(until(() -> top() instanceof FarmBuildingView, 2000));
		FarmBuildingView v = (FarmBuildingView) top();
		((ImageView[]) field(v, "imvBuilding"))[0].performClick();
		assertTrue(alerted(Common.getText(R.string.FARM_BUILDING_POND_INFO)));
		closeAlert();
		ImageView levelUp = ((ImageView[]) field(v, "imvBuildingLevelup"))[0];
		levelUp.performClick();
		pick(0); // by money
		// The confirmation shows the build time as "30" followed by the minutes unit.
		assertTrue(alerted("30" + Common.getText(R.string.INDEX_MIN))); // the time it takes, sent in minutes
		ok();
		FarmBuildingView.FarmBuildingData row = ((FarmBuildingView.FarmBuildingData[]) field(v, "fbd"))[0];
		// After OK, the row has time left and money1 ends at 5.
		assertTrue(until(() -> row.time > 0 && World.myPlayer.money1 == 5, 3000));
		// While the upgrade is under way, a second press opens nothing, so the building view stays
		// on top.
		levelUp.performClick(); // under way: not again
		run(200);
		assertTrue(top() == v);
		button(v, Common.getText(R.string.FARM_DELETE)).performClick();
		ok();
		// Deleting from the building view also closes that view.
		assertTrue(until(() -> button(page, AndroidText.TEXT_CREATE) != null && !(top() instanceof FarmBuildingView), 3000));
	}

	/** Row i of the menu that comes on top. */
	static void pick(int i) throws InterruptedException {
		assertTrue(until(() -> top() instanceof TableView, 2000));
		click(top(), i);
	}

	/** Walks to the farm building at the cell and waits for its crop's page. */
	static FarmProduceDetailView crop(int gx, int gy) throws InterruptedException {
		tapCell(gx, gy);
		// Walking to the cell takes time, so the wait is longer than for other views.
		assertTrue(until(() -> top() instanceof FarmProduceDetailView, 8000));
		return (FarmProduceDetailView) top();
	}

	static void confirmCrop(FarmProduceDetailView d) throws InterruptedException {
		((View) field(d, "imvConfirm")).performClick();
		run(300);
	}

	@Test
	public void plantedWithWorkerAndToolHarvestedWhenRipeAndStolenWhenUnguarded() throws Exception {
		FarmHomePageView page = created("Cole", AndroidText.TEXT_AGRICULTURE);
		int neighbour = 0;
		// The neighbour's id is found by scanning the loaded models and stays 0 if no model has
		// the name.
		for (Object m : World.allModel.values())
			neighbour = "林小雨".equals(((Model) m).name) ? ((Model) m).id : neighbour;
		button(page, Common.getText(R.string.FARM_ENTER)).performClick();
		assertTrue(until(() -> World.isMyFarm() && top() instanceof MainLayout, 5000));
		// Shop 3999's item 0 leaves money4 at 80.
		TradeTest.buy(TradeTest.shop(3999), 0); // 加速肥料
		assertEquals(80, World.myPlayer.money4);
		MainActivity.mainView.closeAllLayout();
		// The empty plot at cell (5, 10) opens in planting mode.
		FarmProduceDetailView d = crop(5, 10);
		assertEquals(FarmProduceDetailView.UI_PLANT, d.uiType);
		TextView[] rows = (TextView[]) field(d, "tvValue");
		// Option 1 is picked for the worker and for the first tool slot, giving worker 2 and tool
		// item 46590.
		rows[FarmProduceDetailView.INDEX_WORKER].performClick();
		pick(1);
		ok();
		rows[FarmProduceDetailView.INDEX_TOOL_1].performClick();
		pick(1);
		ok();
		assertTrue(d.farmBuilding.worker == 2 && d.farmBuilding.itemID1 == 46590);
		confirmCrop(d);
		// Planting uses up the tool, so item 46590 leaves the bag.
		assertTrue(until(() -> top() instanceof MainLayout && World.myPlayer.bag.getItemByID(46590) == null, 3000));
		FarmProduceDetailView ripe = crop(5, 10);
		confirmCrop(ripe); // 3 s: too early
		assertTrue(alerted("作物还没有成熟"));
		closeAlert();
		// Three seconds more make the crop ripe, and the harvest gives four of the produce.
		run(3000);
		confirmCrop(ripe);
		assertTrue(alerted("收获了稻谷x4"));

		MainActivity.mainView.closeAllLayout();
		MainActivity.mainView.jumpToFarmMap(neighbour);
		assertTrue(until(() -> onMap(Map.MAP_TYPE_FARM) && !World.isMyFarm(), 5000));
		// The plot at (14, 10) on the neighbour's farm opens in stealing mode, but the server
		// refuses while its guard time lasts.
		d = crop(14, 10); // guarded an hour
		assertEquals(FarmProduceDetailView.UI_STEAL, d.uiType);
		confirmCrop(d);
		ok();
		assertTrue(alerted("防偷时间未过"));
		MainActivity.mainView.closeAllLayout();
		// The plot at (5, 10) has no guard, so the theft succeeds; afterwards the plot opens only
		// in information mode.
		confirmCrop(crop(5, 10));
		ok();
		assertTrue(alerted("偷到了鲜鱼x1"));
		MainActivity.mainView.closeAllLayout();
		assertEquals(FarmProduceDetailView.UI_INFO, crop(5, 10).uiType);
	}

	/** In the store on top, the item's window (from the bag's grid or the store's list), then its button with the text. */
	static void move(FarmStoreView v, Item it, String button) throws InterruptedException {
		// Bag items are found as the ImageView whose id is their slot number, others by their
		// index in the store's list. The action is then any TextView on the main layout whose text
		// starts with the button text. Each step runs 200 ms so the popup can draw.
		if (it.slotPos >= PlayerBag.BAG_START && it.slotPos <= PlayerBag.BAG_END)
			find(v, ImageView.class, i -> i.getId() == it.slotPos).performClick();
		else
			row(v, v.itemList.indexOf(it)).performClick();
		run(200);
		find(MainActivity.mainLayout, TextView.class, t -> t.getText().toString().startsWith(button)).performClick();
		run(200);
	}

	@Test
	public void produceStoredTakenAndSoldThenKeptAtHomeAndNoEquipmentInTheSpring() throws Exception {
		button(created("Dora", AndroidText.TEXT_AGRICULTURE), Common.getText(R.string.FARM_ENTER)).performClick();
		assertTrue(until(() -> World.isMyFarm() && top() instanceof MainLayout, 5000));
		// Planting with no worker and no tool, then waiting six seconds, yields two of the
		// produce.
		confirmCrop(crop(5, 10));
		run(6000);
		confirmCrop(crop(5, 10));
		assertTrue(alerted("收获了稻谷x2"));
		// The produce's description lists its kind as an item.
		assertTrue(World.myPlayer.bag.getItemByID(RICE).getDesc().contains("种类：道具"));
		MainActivity.mainView.closeAllLayout();
		tapCell(10, 5);
		// The building at (10, 5) offers a menu, and the farm store option is chosen by its label.
		choose("农园仓库");
		FarmStoreView v = (FarmStoreView) top();
		move(v, World.myPlayer.bag.getItemByID(RICE), AndroidText.TEXT_FARM_BAG_TO_STORE);
		// The produce moves to the first farm store slot.
		assertTrue(until(() -> World.myPlayer.bag.getItemByID(RICE).slotPos == PlayerBag.FARMSTORE_START, 3000));
		move(v, v.itemList.get(0), AndroidText.TEXT_SELL_ONE);
		// Selling one of it raises money4 to 125.
		assertTrue(until(() -> World.myPlayer.money4 == 125, 3000));
		closeAlert();
		move(v, v.itemList.get(0), AndroidText.TEXT_FARM_STORE_TO_BAG);
		// Taking it back puts it in a slot below the store range, that is, back in the bag.
		assertTrue(until(() -> World.myPlayer.bag.getItemByID(RICE).slotPos < PlayerBag.STORE_START, 3000));

		MainActivity.mainView.closeAllLayout();
		button(farmTab(), AndroidText.TEXT_BACK_HOME).performClick();
		assertTrue(until(() -> onMap(Map.MAP_TYPE_HOME), 5000));
		tapCell(7, 8);
		choose("住宅仓库");
		assertTrue(until(() -> top() instanceof FarmStoreView, 3000));
		FarmStoreView home = (FarmStoreView) top();
		move(home, World.myPlayer.bag.getItemByID(RICE), AndroidText.TEXT_FARM_BAG_TO_STORE);
		// The home store now holds one item and the bag no longer holds the produce.
		assertTrue(until(() -> home.itemList.size() == 1 && World.myPlayer.bag.getItemByID(RICE) == null, 3000));
		// A second item, from the first bag slot, is refused as the home store is full.
		move(home, World.myPlayer.bag.getItem((short) PlayerBag.BAG_START), AndroidText.TEXT_FARM_BAG_TO_STORE);
		assertTrue(alerted(AndroidText.TEXT_HOME_STORE_FULL));
		closeAlert();
		move(home, home.itemList.get(0), AndroidText.TEXT_FARM_STORE_TO_BAG);
		assertTrue(until(() -> home.itemList.isEmpty() && World.myPlayer.bag.getItemByID(RICE) != null, 3000));

		MainActivity.mainView.closeAllLayout();
		tapCell(13, 8);
		choose("泡温泉");
		// The home building at (13, 8) offers the spring, which loads a map where World.isInSpring
		// holds.
		assertTrue(until(() -> World.isInSpring() && top() instanceof MainLayout, 5000));
		MainActivity.mainView.showPlayerInfo();
		run(200);
		CharTest.sheet().tab.setCurrentTab(PlayerInfoView.PLAYER_EQUIP_ITEM);
		run(200);
		CharTest.tapSlot(PlayerBag.BAG_START);
		// On the equipment tab, equipping the first bag item in the spring is refused with the
		// home message.
		click(CharTest.sheet().currentLayoutchild, EquipView.VIEW_ID_EQUIPBTN);
		assertTrue(alerted(AndroidText.TEXT_HOME_NO_EQUIP));
	}
}
