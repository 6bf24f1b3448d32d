package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.Pylon;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * 装备面板的所有控件
 *
 */
public class EquipView extends MMO2LayOut implements View.OnTouchListener, GestureDetector.OnGestureListener, LayoutListener{

	EquipView equipView;
	Player model;
	/** x,y轴 每个装备格子 */
	private static int[][] viewPosition;
	int selectPosition;
	/** 服务器传递过来的待内融灵珑 */
	public static List<Pylon> comingPylonDetails = new ArrayList<Pylon>();
	/** 当前的玲珑仙袋完整数据(按照具体装备来的) */
	public static List<Pylon> pylonDetails=new ArrayList<Pylon>();
	/** 是否重新显示内融面板 */
	public static boolean isReShowInject = false;
	/** 是否显示附魂面板 */
	public static boolean isReShowpylonize = false;
	/** [0]为内融模式的三个选项 */
	private ImageView[][] imvSet=null;
	/** 3级灵珑价钱*/
	public final int pylon3,pylon2,pylon1;
	/** 3级玲珑仙袋花费金钱*/
	public final int money3,money2,money1;
	/**每个锁定需要的灵珑点**/
	public final int lock_cost;
	/** 装备面板显示的各层布局 */
	public AbsoluteLayout[] layout;
	/** 背包及装备格子的图标，[49]为垃圾桶 */
	IconImageView_MMO2[] iconView;
	IconImageView_MMO2 selectView;
	private AbsoluteLayout.LayoutParams params;
	public static Vector<Item> pylon_itemlist;
	public static IconImageView_MMO2[] pylon_iconView;
	Item selectItem;
	/** 三个锁定按钮 */
	public ImageView[] lock;
	/** 各个锁定是否选中 */
	boolean[] selectlock;
	/** 0,1,2代表 3级至1级*/
	int selectpylontype;
	/** 批量转移至仓库的物品*/
	private Vector<Item> bagtobatchItems;
	/** 批量转移、自售的功能按钮*/
	ImageView BatchtoStore;ImageView Batchtobag;ImageView selfsell;
	/** 批量转移至背包的物品*/
	private Vector<Item> batchtobagItems;
	/** 自售的物品*/
	private Vector<Item> sellItems;
	/** 拖入垃圾桶的图标 */
	private Vector<IconImageView_MMO2> garbageViews;
	/** 拖入垃圾桶的物品 */
	private Vector<Item> garbageItems;
	Context context;

	/**
	 * Routes clicks by view id. The 2000x ids match buttons created elsewhere in this view.
	 */
	class EquipViewOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(v!=null){
				int id=v.getId();
				// A click is ignored unless World.isCanGuideDoNext allows this view.
				if(World.isCanGuideDoNext(v, null)){
					clickSwitch:
					switch (id) {
					case 20004:
						//删除--扔掉
						onClick4DiscardBtn(v);
						break;
					case 20005:
						//内融
						onClick4InlayBtn(v);
						break;
					case 20006:
						//绑定
						onClick4BindBtn(v);
						break;
					case 20007:
						//装备
						onClick4EquipBtn(v);
						break;
					case 20008:
						//使用
						onClick4UseBtn(v);
						break;
					case 22223:
						Common.play(1, 0);
						putInStore(selectItem, model.bag, 3);
						break;
					case 20001:
						Common.play(1, 0);
						putInStore(selectItem, model.bag, 0);
						break;
					case 20002:
						Common.play(1, 0);
						putInStore(selectItem, model.bag, 1);
						break;
					case 20003:
						Common.play(1, 0);
						putInStore(selectItem, model.bag, 2);
						break;
					case 20022:
						onClick4BtnHelp(v, 0);
						break;
					case 20023:
						onClick4BtnHelp(v, 1);
						break;
					case 20024:
						//全部修理
						int needMoney = World.myPlayer.bag.repairAllItemMoney();
						int playerMoney = World.myPlayer.money3;
						int needRepairCount = World.myPlayer.bag.countNeedRepairInEquip(World.myPlayer);
						// With nothing needing repair, only a notice is shown. When money3 is
						// short, the message shows both the cost and the player's balance, and no
						// confirmation is offered.
						if(needRepairCount <= 0){
							MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.EQUIP_HAS_NO_REPAIR ), false);
						}
						else{
							String msg=Common.getText(R.string.REPAIR_ALL_NEED)+needMoney+Common.getText(R.string.MONEY3);
							if(playerMoney<needMoney){
								MainView.alertLayer(Common.getText(R.string.TIPS),msg+","+Common.getText(R.string.YOUR_MOENY_3)+"("+World.myPlayer.money3+")"+Common.getText(R.string.NOT_ENOUGTH),false);
							}else{
								//提示一下
								Common.play(1, 0);
								MessageView confirmrepireLayer=MessageView.getConfirmMessage(MainView.mainContext, (short) 206, AndroidText.TEXT_PLEASE_CHOICE, msg, true, null, 0);
								if(confirmrepireLayer!=null){
									confirmrepireLayer.setListener(equipView);
									// This dialog is handed to MainView.addHandler with code 27
									// instead of being added to the layout directly.
									Message m=MainView.addHandler.obtainMessage(27, confirmrepireLayer);
									MainView.addHandler.sendMessage(m);
								}
							}
						}
						break;
					case 20016:
						onClick4Openpylon(v);
						break;
					case 20017: {
						//灵珑仙袋充灵珑点
						int sum = 0;
						// pylon_iconView is indexed in parallel with pylon_itemlist, and only
						// selected icons count. A total of 0 means nothing is selected, so a tip
						// is shown instead of the dialog.
						for (int i = 0; i < pylon_itemlist.size(); i++) {
							if (pylon_iconView[i].isSelect()) {
								Item item = pylon_itemlist.get(i);
								sum += item.pylonValue;
							}
						}
						if(sum == 0){
							MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.PYLON_ITEM_CHARGE_TIP),false);
							break;
						}
						String ok = AndroidText.TEXT_OK;
						String text = Common.getText(R.string.PYLON_ITEM_CHARGE_REMIND);
						// Going over Pylonmax only adds a warning to the text; the dialog is still
						// shown. For example, 90 points plus 20 with a max of 100 shows the
						// warning.
						if(World.myPlayer.pylon + sum > World.Pylonmax){
							text += Common.getText(R.string.PYLON_CHARGE_OVER);
						}
						MessageTableMix AddLayout = MessageTableMix.getNormalView(context, (short) 572, AndroidText.TEXT_PLEASE_CHOICE, text, 0, ok);
						if(AddLayout!=null){
							AddLayout.setListener(equipView);
							MainActivity.mainLayout.addView(AddLayout,MainActivity.mainLP);
						}
						break;
					}
					case 20018:
						///内融点击确定时调用此接口
						///首先对锁定进行判断
						isReShowInject = true;
						
						byte mode=0,locked=0;
						// If more than one option is selected, the last one wins. When none is
						// selected, mode stays 0, but selectpylontype keeps whatever value it had
						// before.
						for(int k=0;k<3;k++){
							if(imvSet[0][k].isSelected()){
								mode=(byte)k;
								selectpylontype=mode;
							}
						}
						selectlock=new boolean[3];
						//三个锁的信息
						if(lock[0].isSelected()){
							// Each lock sets one bit: lock 0 sets 0x1, lock 1 sets 0x2 and lock 2
							// sets 0x4. For example, locking the first and third gives 0x5. This
							// mask is sent with mode.
							locked|=0x1;
							
							selectlock[0]=true;
						}else{
							selectlock[0]=false;
						}
						if(lock[1].isSelected()){
							locked|=0x2;
							
							selectlock[1]=true;
						}else{
							selectlock[1]=false;
						}
						if(lock[2].isSelected()){
							locked|=0x4;
							
							selectlock[2]=true;
						}else{
							selectlock[2]=false;
						}
						//是否全部锁定
						if(selectlock[0]&&selectlock[1]&&selectlock[2]){
							MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.PYLON_ALL_LOCK),false);
							isReShowInject = false;
							break;
						}
						//判断金钱是否足够 money pylon
						switch (selectpylontype) {
						case 0:
							///判断3级钱是否足够
							if(World.myPlayer.money3<money3||World.myPlayer.pylon<(pylon3+totallock(lock_cost))){
								MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.PYLON_COST_NOT_ENOUGH),false);
								isReShowInject=false;
								// The labelled break leaves the outer click switch, so a failed
								// cost check skips the pylon checks and Remouldpylon. A plain
								// break here would only leave this inner switch.
								break clickSwitch;
							}
							break;
						case 1:
							///判断2级钱是否足够
							if(World.myPlayer.money2<money2||World.myPlayer.pylon<(pylon2+totallock(lock_cost))){
								MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.PYLON_COST_NOT_ENOUGH),false);
								isReShowInject=false;
								break clickSwitch;
							}
							break;
							case 2:
							///判断1级钱是否足够
							if(World.myPlayer.money1<money1||World.myPlayer.pylon<(pylon1+totallock(lock_cost))){
								MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.PYLON_COST_NOT_ENOUGH),false);
								isReShowInject=false;
								break clickSwitch;
							}
							break;
						default:
							break;
						}
						//检测是否有未锁定的高级灵珑
						if(comingPylonDetails.size() > 0){
							boolean isfullgrade=false;
							for(int i = 0;i < comingPylonDetails.size(); i++ ){
								Pylon pylon = comingPylonDetails.get(i);

								if(pylon.getGrade() > 2){
									if(!selectlock[i]){
										isfullgrade=true;
										// Slots numbered 19 and up are sent one higher and lower
										// slots are sent as they are. For example, 19 becomes 20
										// and 18 stays 18. The 571 confirmation below applies the
										// same mapping.
										if(selectPosition >= 19){
											// These static fields on MainView are filled in before
											// the 573 dialog is shown. That dialog's listener is
											// MainActivity.mainView, not this view.
											MainView.selectplace=(byte)(selectPosition+1);
										}else{
											MainView.selectplace=(byte)selectPosition;
										}
										MainView.selectid=selectItem.id;
										MainView.mode=mode;
										MainView.locked=locked;
										String ok_menu = AndroidText.TEXT_OK;
										String ok_text=Common.getText(R.string.PYLON_ROLL_WHEN_4);
										
										MessageTableMix AddOkLayout = MessageTableMix.getNormalView(context, (short) 573, AndroidText.TEXT_PLEASE_CHOICE, ok_text, 0, ok_menu);
										
										if(AddOkLayout!=null){
											AddOkLayout.setListener(MainActivity.mainView);
											MainActivity.mainLayout.addView(AddOkLayout,MainActivity.mainLP);
										}
										// This break leaves only the for loop, not the switch. So
										// only the first unlocked pylon above grade 2 raises the
										// 573 prompt. Because isfullgrade is now true,
										// Remouldpylon is not called here.
										break;
									}
								}
							}
							if(!isfullgrade){
								Remouldpylon(mode, locked);
							}
						}else{
							Remouldpylon(mode, locked);
						}
						break;
					case 20019:
						///点击添加灵珑点的时候给出提示
						if(World.pylon_charge_cost.length>=2){
							if(World.myPlayer.pylon==World.Pylonmax){
								MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.PYLON_FULL),false);
								break;
							}
							int cost=Integer.parseInt(World.pylon_charge_cost[1]);
							if(World.pylon_charge_cost[0].equals("m1")){
								if(World.myPlayer.money1>=cost){
									addPylonview(cost, Common.getText(R.string.MONEY1));
									// Sets the flag that reopens the pylonize panel. The same
									// charge in 20020 sets isReShowInject instead.
									isReShowpylonize=true;
								}else{
									MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.NOT_ENOUGH_MONEY),false);
								}
							}else if(World.pylon_charge_cost[0].equals("m2")){
								if(World.myPlayer.money2>=cost){
									addPylonview(cost,Common.getText(R.string.MONEY2));
									isReShowpylonize=true;
								}else{
									MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.NOT_ENOUGH_MONEY),false);
								}
							}else if(World.pylon_charge_cost[0].equals("m3")){
								if(World.myPlayer.money3>=cost){
									addPylonview(cost,Common.getText(R.string.MONEY3));
									isReShowpylonize=true;
								}else{
									MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.NOT_ENOUGH_MONEY),false);
								}
							}
						}
						break;
					case 20020:
						///内融面板中添加灵珑点
						if(World.pylon_charge_cost.length>=2){
							if(World.myPlayer.pylon==World.Pylonmax){
								MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.PYLON_FULL),false);
								break;
							}
							int cost_in=Integer.parseInt(World.pylon_charge_cost[1]);
							if(World.pylon_charge_cost[0].equals("m1")){
								if(World.myPlayer.money1>=cost_in){
									addPylonview(cost_in, Common.getText(R.string.MONEY1));
									isReShowInject=true;
								}else{
									MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.NOT_ENOUGH_MONEY),false);
								}
							}else if(World.pylon_charge_cost[0].equals("m2")){
								if(World.myPlayer.money2>=cost_in){
									addPylonview(cost_in,Common.getText(R.string.MONEY2));
									isReShowInject=true;
								}else{
									MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.NOT_ENOUGH_MONEY),false);
								}
							}else if(World.pylon_charge_cost[0].equals("m3")){
								if(World.myPlayer.money3>=cost_in){
									addPylonview(cost_in,Common.getText(R.string.MONEY3));
									isReShowInject=true;
								}else{
									MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.NOT_ENOUGH_MONEY),false);
								}
							}
						}
						break;
					case 20021: {
						///确认注入内融后的灵珑
						if(comingPylonDetails.size() < 1){
							MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.PYLON_ITEM_INJECT_NO_TIP),false);
							break;
						}
						String ok_menu = AndroidText.TEXT_OK;
						String temp = Common.getText(R.string.PYLON_ITEM_INJECT_PYLON_AUTO_BIND);
						if(World.pylon_auto_bind.equals("true")){
							temp += Common.getText(R.string.PYLON_ITEM_INJECT_PYLON_AUTO_BIND_1);
						}
						temp += Common.getText(R.string.PYLON_ITEM_INJECT_REMIND);
						String ok_text = temp;
						// If no lock state was ever chosen, every slot counts as unlocked.
						if(selectlock == null){
							selectlock = new boolean[3];
						}
						// pylonDetails and comingPylonDetails are read at the same index, so they
						// are treated as parallel lists, one entry per pylon slot.
						for(int i = 0; i < pylonDetails.size(); i++){
							Pylon pylon = pylonDetails.get(i);
							Pylon comingPylon = comingPylonDetails.get(i);
							//未锁定的高级灵珑将被覆盖，逐条提示
							if(pylon.getGrade() > 2 && !selectlock[i]){
								ok_text += "\n/cff0000/i" + Skill.getPowerDesc((byte) pylon.getPower(), pylon.getValue()) + "/c"
										+ "\n/cff0000/i" + getstar(pylon.getGrade()) + "/c";
							}
						}
						// ok_text only differs from temp when at least one warning line was added.
						// In that case the closing unlock warning is appended.
						if(!ok_text.equals(temp)){
							ok_text += Common.getText(R.string.PYLON_UNLOCK_WHEN_4);
						}
						MainView.selectid=selectItem.id;
						if(selectPosition >= 19){
							MainView.selectplace=(byte)(selectPosition+1);
						}else{
							MainView.selectplace=(byte)selectPosition;
						}
						MessageTableMix AddOkLayout = MessageTableMix.getNormalView(context, (short) 571, AndroidText.TEXT_PLEASE_CHOICE, ok_text, 0, ok_menu);
						if(AddOkLayout!=null){
							AddOkLayout.setListener(MainActivity.mainView);
							MainActivity.mainLayout.addView(AddOkLayout,MainActivity.mainLP);
						}
						break;
					}
					case 20025:
						if(!World.isTutorialDoing()){
							// The first press enters store-transfer selection mode. It clears the
							// trash, self-sell and earlier picks. A second press closes the mode
							// and asks for confirmation only if items were picked.
							if(BatchtoStore.isSelected()){
								BatchtoStore.setSelected(false);
								if(!bagtobatchItems.isEmpty()){
									Common.play(1, 0);
									String iteminfo="";
									for (int i = 0; i < bagtobatchItems.size(); i++) {
										Item temp = bagtobatchItems.get(i);
										iteminfo += Common.htmlColorString(temp.name + " X " + temp.quantity, "#ff0000") + "\n";
									}
									
									String info = Common.getText(R.string.CONFIRM_BATCH_TO_STORE, iteminfo);
									
									String[] menu = new String[3];
									menu[0] = Common.getText(R.string.BATCH_TO_STORE1);
									menu[1] = Common.getText(R.string.BATCH_TO_STORE2);
									menu[2] = Common.getText(R.string.BATCH_TO_STORE3);
									MessageTableMix BatchtoStoreLayout=MessageTableMix.getNormalView(MainView.mainContext, (short) 283, AndroidText.TEXT_PLEASE_CHOICE, info, 0, menu);
									
									if(BatchtoStoreLayout != null){
										Message m=MainView.addHandler.obtainMessage(38, BatchtoStoreLayout);
										BatchtoStoreLayout.setListener(equipView);
										MainView.addHandler.sendMessage(m);
									}
								}
								removeSelectbg();
							}else{
								//先删除垃圾桶
								BatchtoStore.setSelected(true);
								// iconView[49] is the trash icon. Clearing garbageViews does not
								// move icons already dragged there back to their slots.
								iconView[49].setSelected(false);
								selfsell.setSelected(false);
								garbageViews.clear();

								bagtobatchItems.clear();
								//管理详细介绍
								if(selectView!=null && selectView.isSelect()){
									selectView.setSelect(false);
									selectView.invalidate();
									selectView=null;
									layout[0].removeAllViews();
								}
								refreshicon();
								initSelectbg(20025);
							}		
						}
						break;
					case 20026:
						if(!World.isTutorialDoing()){
							if(selfsell.isSelected()){
								selfsell.setSelected(false);
								if(!sellItems.isEmpty()){
									String iteminfo = "";
									int price = 0;
									for(int i = 0; i < sellItems.size() ; i++){
										Item item = sellItems.get(i);
										// The line total is unit price times quantity. For
										// example, price 15 and quantity 4 gives 60, and these
										// totals add up into price.
										int single_price = item.price * item.quantity;
										iteminfo += Common.htmlColorString(item.name + " X " + item.quantity + "   " + single_price + Common.getText(R.string.MONEY3), "#ff0000") + "\n";
										price += item.price * item.quantity;
									}
									Common.play(1, 0);
									String info = Common.getText(R.string.CONFIRM_SELF_SELL_1) + "\n" + Common.getText(R.string.CONFIRM_SELF_SELL,price,iteminfo);
									MessageView confirmLayer=MessageView.getConfirmMessage(MainView.mainContext, (short) 285, AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
									
									if(confirmLayer != null){
										confirmLayer.setListener(equipView);
										Message m=MainView.addHandler.obtainMessage(27, confirmLayer);
										MainView.addHandler.sendMessage(m);
									}
								}
								removeSelectbg();							
							}else{
								//先删除垃圾桶
								selfsell.setSelected(true);
								iconView[49].setSelected(false);
								BatchtoStore.setSelected(false);
								garbageViews.clear();

								sellItems.clear();
								//管理详细介绍
								if(selectView!=null && selectView.isSelect()){
									selectView.setSelect(false);
									selectView.invalidate();
									selectView=null;
									layout[0].removeAllViews();
								}
								refreshicon();
								initSelectbg(20026);
							}	
						}
						break;
					case 20027:
						if(!World.isTutorialDoing()){
							if(Batchtobag.isSelected()){
								Batchtobag.setSelected(false);
								if(!batchtobagItems.isEmpty()){
									String iteminfo="";
									for (int i = 0; i < batchtobagItems.size(); i++) {
										Item temp = batchtobagItems.get(i);
										iteminfo += Common.htmlColorString(temp.name + " X " + temp.quantity, "#ff0000") + "\n";
									}
									Common.play(1, 0);
									String info = Common.getText(R.string.CONFIRM_BATCH_TO_BAG, iteminfo);
									MessageView confirmLayer=MessageView.getConfirmMessage(MainView.mainContext, (short) 284, AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
									if(confirmLayer != null){
										confirmLayer.setListener(equipView);
										Message m=MainView.addHandler.obtainMessage(27, confirmLayer);
										MainView.addHandler.sendMessage(m);
									}
								}							
								removeSelectbg();
							}else{
								//先删除垃圾桶
								Batchtobag.setSelected(true);
								iconView[49].setSelected(false);
								selfsell.setSelected(false);
								garbageViews.clear();

								batchtobagItems.clear();
								//管理详细介绍
								if(selectView!=null && selectView.isSelect()){
									selectView.setSelect(false);
									selectView.invalidate();
									selectView=null;
									layout[0].removeAllViews();
								}
								initSelectbg(20027);
							}
						}
						break;
					case 20030://确认自售、销毁和批量转移
						// Each active mode clears its own flag and queues its own dialog. If more
						// than one mode is active, more than one confirmation is queued.
						if(selfsell.isSelected()){
							selfsell.setSelected(false);
							if(!sellItems.isEmpty()){
								String iteminfo = "";
								int price = 0;
								for(int i = 0; i < sellItems.size() ; i++){
									Item item = sellItems.get(i);
									int single_price = item.price * item.quantity;
									iteminfo += Common.htmlColorString(item.name + " X " + item.quantity + "   " + single_price + Common.getText(R.string.MONEY3), "#ff0000") + "\n";
									price += item.price * item.quantity;
								}
								Common.play(1, 0);
								String info = Common.getText(R.string.CONFIRM_SELF_SELL_1) + "\n" + Common.getText(R.string.CONFIRM_SELF_SELL,price,iteminfo);
								MessageView confirmLayer=MessageView.getConfirmMessage(MainView.mainContext, (short) 285, AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
								
								if(confirmLayer != null){
									confirmLayer.setListener(equipView);
									Message m=MainView.addHandler.obtainMessage(27, confirmLayer);
									MainView.addHandler.sendMessage(m);
								}
							}
						}
						
						if(iconView[49].isSelected()){
							iconView[49].setSelected(false);
							if(!garbageItems.isEmpty()){
								Common.play(1, 0);
								int totalgetpylon = 0;
								String iteminfo="";
								for (int i = 0; i < garbageItems.size(); i++) {
									Item temp = garbageItems.get(i);
									String itempylon="";
									// Only a positive pylonValue is listed and added up. It is
									// counted once per item, not multiplied by quantity. For
									// example, items worth 3 and 5 give 8. A total of 0 uses the
									// plain discard text.
									if(temp.pylonValue > 0){
										itempylon += Common.getText(R.string.MATCH_GET)+ temp.pylonValue + Common.getText(R.string.PYLON_POINT);
										totalgetpylon += temp.pylonValue;
									}
									iteminfo += Common.htmlColorString(temp.name + " X " + temp.quantity + itempylon, "#ff0000") + "\n";
								}
								String info = AndroidText.TEXT_VIEW_EQUIP_DISCARD;
								if(totalgetpylon != 0){
									info += Common.getText(R.string.DELETE_GET_PYLON_TIPS,totalgetpylon+"") + "\n" + iteminfo;
								}else{
									info +=  "\n" +iteminfo +AndroidText.TEXT_VIEW_MA+"\n";
								}
								MessageView confirmLayer=MessageView.getConfirmMessage(MainView.mainContext, (short) 265, AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
								
								if(confirmLayer != null){
									confirmLayer.setListener(equipView);
									Message m=MainView.addHandler.obtainMessage(27, confirmLayer);
									MainView.addHandler.sendMessage(m);
								}
							}
						}
						
						if(BatchtoStore.isSelected()){
							BatchtoStore.setSelected(false);
							if(!bagtobatchItems.isEmpty()){
								Common.play(1, 0);
								String iteminfo="";
								for (int i = 0; i < bagtobatchItems.size(); i++) {
									Item temp = bagtobatchItems.get(i);
									iteminfo += Common.htmlColorString(temp.name + " X " + temp.quantity, "#ff0000") + "\n";
								}
								
								String info = Common.getText(R.string.CONFIRM_BATCH_TO_STORE, iteminfo);
								
								String[] menu = new String[3];
								menu[0] = Common.getText(R.string.BATCH_TO_STORE1);
								menu[1] = Common.getText(R.string.BATCH_TO_STORE2);
								menu[2] = Common.getText(R.string.BATCH_TO_STORE3);
								MessageTableMix BatchtoStoreLayout=MessageTableMix.getNormalView(MainView.mainContext, (short) 283, AndroidText.TEXT_PLEASE_CHOICE, info, 0, menu);
								
								if(BatchtoStoreLayout != null){
									Message m=MainView.addHandler.obtainMessage(38, BatchtoStoreLayout);
									BatchtoStoreLayout.setListener(equipView);
									MainView.addHandler.sendMessage(m);
								}
							}
						}
						
						
						if(Batchtobag.isSelected()){
							Batchtobag.setSelected(false);
							if(!batchtobagItems.isEmpty()){
								String iteminfo="";
								for (int i = 0; i < batchtobagItems.size(); i++) {
									Item temp = batchtobagItems.get(i);
									iteminfo += Common.htmlColorString(temp.name + " X " + temp.quantity, "#ff0000") + "\n";
								}
								Common.play(1, 0);
								String info = Common.getText(R.string.CONFIRM_BATCH_TO_BAG, iteminfo);
								MessageView confirmLayer=MessageView.getConfirmMessage(MainView.mainContext, (short) 284, AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
								if(confirmLayer != null){
									confirmLayer.setListener(equipView);
									Message m=MainView.addHandler.obtainMessage(27, confirmLayer);
									MainView.addHandler.sendMessage(m);
								}
							}
						}
						
						removeSelectbg();
						
						break;
					case 20015:
						onClick4Getpylon(v);
						break;
					case 20031://取消自售、销毁和批量转移
						if(selfsell.isSelected()){
							selfsell.setSelected(false);
						}
						if(iconView[49].isSelected()){
							iconView[49].setSelected(false);
						}
						if(BatchtoStore.isSelected()){
							BatchtoStore.setSelected(false);
						}
						if(Batchtobag.isSelected()){
							Batchtobag.setSelected(false);
						}
						//拖入垃圾桶的图标放回原位
						for(int i = garbageViews.size() - 1; i >= 0; i--){
							IconImageView_MMO2 views = garbageViews.remove(i);
							views.setSelect(false);
							int position = views.getId();
							AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) views.getLayoutParams();
							tempPara.x = viewPosition[position][0];
							tempPara.y = viewPosition[position][1];
							views.setLayoutParams(tempPara);
							views.invalidate();
						}
						removeSelectbg();
						break;
					case 20009://关闭
					case 20010:
						onClick4CloseIgv(v);
						break;
					case 20011://整理
						onClick4SortBag(v);
						break;
					case 20012://鉴定，升级
						onClick4IdentifyBtn(v);
						break;
					case 20013:
						onClick4IdentifyBtn(null);
						break;
					case 20014://卸下方案
						processUnequipBtn();
						break;
					}
				}
			}
		}
	}

	public class GemListAdapter extends ArrayAdapter<Item> {

		private Item[] gemInplys;
		public GemListAdapter(Context context,Item[] status) {
			super(context, 0, status);
			gemInplys = status;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View returnedView = null;
			// Rows are recycled through ViewHolder. Only the icon and the text are refreshed for
			// each position.
			final Item gemInply = gemInplys[position];
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				AbsoluteLayout layout = new AbsoluteLayout(context);
				holder.layout = layout;

				// 宝石图片
				ImageView imvGem = new ImageView(context);
				// Sizes are scaled from a 320-wide layout. For example, SCREEN_WIDTH 640 gives a
				// 64 by 64 icon placed at (6, 10).
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 3 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320);
				layout.addView(imvGem, params);
				holder.imvGem = imvGem;

				// 图片右边的tv-名称
				TextView tvInfo = new TextView(context);
				tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_15);
				tvInfo.setSingleLine();
				tvInfo.setTextColor(Color.BLACK);
				AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 45 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);
				layout.addView(tvInfo, params1);
				holder.tvInfo = tvInfo;

				returnedView = layout;
				returnedView.setTag(holder);
			} else {
				returnedView = convertView;
				holder = (ViewHolder) returnedView.getTag();
			}
			int resId = Common.returnItemIamgeID(gemInply.bagIcon, gemInply.grade);
			holder.imvGem.setBackgroundResource(resId);

			// name
			String strText = gemInply.name;
			// The " x N" count is added only for stackable items.
			strText += gemInply.isStackable() ? " x " + (int) gemInply.quantity : "";
			
			holder.tvInfo.setText(strText);

			return returnedView;
		}
	}
	
	static class ViewHolder {
		AbsoluteLayout layout;
		ImageView imvGem;
		TextView tvInfo;
	}
}
