package caltetec.android.view;

import android.content.Context;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;
import java.util.Vector;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.World;

public class EquipView extends MMO2LayOut implements View.OnTouchListener,
		LayoutListener, GestureDetector.OnGestureListener {
	
	EquipView equipView;
	Context context;
	Item selectItem;
	Player model;
	private Vector<Item> bagtobatchItems;
	Control c;
	// 被丢弃的道具View
	private Vector<IconImageView_MMO2> garbageViews;

	// 是否使用叠加道具
	public static boolean isUseNumIetm = false;

	public AbsoluteLayout[] layout;

	AbsoluteLayout currentLayout;

	// 当前选中的道具图标
	IconImageView_MMO2 selectView;

	IconImageView_MMO2[] iconView;

	// 各位置是否有图标
	boolean[] isHasView;

	private int count;

	// 各位置图标的坐标
	private static int[][] viewPosition;

	int selectPosition;
	int selePanelIndex;

	/**
	 * Handles the confirm dialog for moving the marked items into a store. Action 1 confirms and
	 * the dialog text picks store 1, 2 or 3; action 2 cancels and puts every marked icon back on
	 * its grid cell.
	 */
	public void processBtachItemtoStoreConfirmAction(MessageTableMix layout,
			int actionType) {
		MainActivity.mainLayout.removeView(layout);
		if (actionType == 1) {
			String actionText = layout.getActionText();
			if (Common.getText(R.string.BATCH_TO_STORE1).equals(actionText)) {
				boolean remoteStore = World.myPlayer.getVASFlag(2);
				if (!World.isInCity && !remoteStore) {
					MainActivity.mainLayout.removeView(layout);
					initBuyRemoteStoreLayer();
					// Runs from the end so remove(i) never shifts an index still to be visited.
					// The icons return to their grid cells and stay in the bag.
					for (int i = garbageViews.size() - 1; i >= 0; i--) {
						IconImageView_MMO2 view = garbageViews.remove(i);
						view.setSelect(false);
						int position = view.getId();
						AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) view
								.getLayoutParams();
						// The view id doubles as the slot index into viewPosition, so it must be a
						// valid grid position.
						tempPara.x = viewPosition[position][0];
						tempPara.y = viewPosition[position][1];
						view.setLayoutParams(tempPara);
						view.invalidate();
					}

					return;
				}
				// 批量放入一号仓库
				for (int i = garbageViews.size() - 1; i >= 0; i--) {
					IconImageView_MMO2 view = garbageViews.remove(i);
					currentLayout.removeView(view);
					int position = view.getId();
					isHasView[position] = false;
					// getView maps a slot position to an iconView index. Only results 0 to 49
					// index the array; anything else leaves iconView untouched.
					if (getView(position) > -1 && getView(position) < 50) {
						iconView[getView(position)] = null;
					}

					// garbageViews and bagtobatchItems must be parallel and the same length, so
					// index i names the same item in both.
					Item item = bagtobatchItems.remove(i);
					getBagSlotPos(position);
					putInStore(item, model.bag, 0);
				}
			} else if (Common.getText(R.string.BATCH_TO_STORE2).equals(
					actionText)) {
				// 批量放入两号仓库
				int numStore = model.bag.numStore;
				// Store 2 needs numStore of at least 2. Otherwise the player is offered to open
				// it, and the marked icons are left as they are.
				if (numStore < 2) {
					MainActivity.mainLayout.removeView(layout);
					initOpenStoreLayer(1, numStore);
				} else {
					boolean remoteStore = World.myPlayer.getVASFlag(2);
					if (!World.isInCity && !remoteStore) {
						MainActivity.mainLayout.removeView(layout);
						initBuyRemoteStoreLayer();
						for (int i = garbageViews.size() - 1; i >= 0; i--) {
							IconImageView_MMO2 view = garbageViews.remove(i);
							view.setSelect(false);
							int position = view.getId();
							AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) view
									.getLayoutParams();
							tempPara.x = viewPosition[position][0];
							tempPara.y = viewPosition[position][1];
							view.setLayoutParams(tempPara);
							view.invalidate();
						}
					} else {
						for (int i = garbageViews.size() - 1; i >= 0; i--) {
							IconImageView_MMO2 view = garbageViews.remove(i);
							currentLayout.removeView(view);
							int position = view.getId();
							isHasView[position] = false;
							if (getView(position) > -1
									&& getView(position) < 50) {
								iconView[getView(position)] = null;
							}

							Item item = bagtobatchItems.remove(i);
							getBagSlotPos(position);
							putInStore(item, model.bag, 1);
						}
					}
				}
			} else if (Common.getText(R.string.BATCH_TO_STORE3).equals(
					actionText)) {
				int numStore = model.bag.numStore;
				if (numStore < 3) {
					MainActivity.mainLayout.removeView(layout);
					initOpenStoreLayer(2, numStore);
				} else {
					boolean remoteStore = World.myPlayer.getVASFlag(2);
					if (!World.isInCity && !remoteStore) {
						MainActivity.mainLayout.removeView(layout);
						initBuyRemoteStoreLayer();
						for (int i = garbageViews.size() - 1; i >= 0; i--) {
							IconImageView_MMO2 view = garbageViews.remove(i);
							view.setSelect(false);
							int position = view.getId();
							AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) view
									.getLayoutParams();
							tempPara.x = viewPosition[position][0];
							tempPara.y = viewPosition[position][1];
							view.setLayoutParams(tempPara);
							view.invalidate();
						}
					} else {
						for (int i = garbageViews.size() - 1; i >= 0; i--) {
							IconImageView_MMO2 view = garbageViews.remove(i);
							currentLayout.removeView(view);
							int position = view.getId();
							isHasView[position] = false;
							if (getView(position) > -1
									&& getView(position) < 50) {
								iconView[getView(position)] = null;
							}

							Item item = bagtobatchItems.remove(i);
							getBagSlotPos(position);
							putInStore(item, model.bag, 2);
						}
					}
				}
			}
		} else if (actionType == 2) {
			for (int i = garbageViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 view = garbageViews.remove(i);
				view.setSelect(false);
				int position = view.getId();
				AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
				tempPara.x = viewPosition[position][0];
				tempPara.y = viewPosition[position][1];
				view.setLayoutParams(tempPara);
				view.invalidate();
			}
		}
	}

	public void processItemInfoLayoutAction(MessageTableMix layout,
			int actionType) {
		Message m = MainView.decHandler.obtainMessage(38, layout);
		MainView.decHandler.sendMessage(m);
	}

	@Override
	public void processLayoutClose(MMO2LayOut layout) {
	}

	// 放入仓库
	public void putInStore(Item item, PlayerBag bag, int storeID) {
		// storeID must be 0 to 3. Store 3 is handled apart from stores 0 to 2.
		if (bag == null || item == null || storeID < 0 || storeID > 3) {
			return;
		}

		// Store 3 takes only farm items. A free position of 0 or less from nextFreeStorePos means
		// it is full.
		if (storeID == 3) {
			if (item.isFarmItem() == false) {
				MainView.alertLayer(Common.getText(R.string.INFO),
						Common.getText(R.string.ONLY_FARM_ITEM), false);
				return;
			} else {
				int iFreePos = bag.nextFreeStorePos(item, (byte) storeID,
						item.quantity);
				if (iFreePos <= 0) {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							AndroidText.TEXT_HOME_STORE_FULL, false);
					return;
				}
			}

			this.c = Control.create_STORE((byte) 5,
					(byte) 3, item.slotPos, item.quantity,
					((Player) World.myPlayer).id);
			this.c.execute();
			if (this.c != null) {
				// 提交request
				Control.eventResult.addElement(this.c);
				World.controlUpdate(false, (byte) 5);
				MainView.setLoadingConnState(15);
			}

		}
		// Store 3 skips the opened-store check. Store index n needs numStore of at least n+1, so
		// storeID 1 needs numStore 2.
		int numStore = bag.numStore;
		if (storeID != 3 && numStore < storeID + 1) {
			initOpenStoreLayer(storeID, numStore);
		} else {
			if (item != null) {
				boolean remoteStore = World.myPlayer.getVASFlag(2);
				if (!World.isInCity && !remoteStore) {
					initBuyRemoteStoreLayer();
				} else {
					MainView.saveConvenientInfo();
					dropSelectItemUI();
					// For store 3 the request was already queued above, so only the UI is updated
					// here.
					if(storeID != 3){
						short amount = item.quantity;
						// 发送请求
						Control c = Control.create_STORE((byte) 1,
								(byte) storeID, item.slotPos, amount,
								((Player) World.myPlayer).id);
						Control.eventResult.addElement(c);
						World.controlUpdate(false, (byte) 5);
						MainView.setLoadingConnState(15);
					}
				}
			}
		}
	}

	public void initOpenStoreLayer(int storeID, int numStore) {
		String priceTag;
		short layerType;
		// Only numStore 1 or 2 has a price and dialog type (135 or 136). Any other count returns
		// without showing anything.
		if (numStore == 1) {
			priceTag = Common.getCostText(Common.COST_STORE1);
			layerType = 135;
		} else if (numStore == 2) {
			priceTag = Common.getCostText(Common.COST_STORE2);
			layerType = 136;
		} else {
			return;
		}

		// storeID is 0-based, so the store number shown is storeID+1.
		String info = Common.getText(R.string.STORAGE) + (storeID + 1)
				+ Common.getText(R.string.NOT_OPEN) + "<br>"
				+ Common.getText(R.string.OPEN_STORE) + priceTag;
		MessageView confirmLayer = MessageView.getConfirmMessage(
				MainView.mainContext, layerType,
				AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
		if (confirmLayer != null) {
			confirmLayer.setListener(this);
			Message m1 = MainView.addHandler.obtainMessage(
					27, confirmLayer);
			MainView.addHandler.sendMessage(m1);
		}

		removeSelectbg();
	}

	public void initBuyRemoteStoreLayer() {
		String info = Common.getText(R.string.REMOTE_STORE_NOT_OPEN);
		info += Common.getText(R.string.BUY_REMOTE_STORE)
				+ Common.getCostText(Common.COST_REMOTE_STORE);
		MessageView confirmLayer = MessageView.getConfirmMessage(
				MainView.mainContext, (short) 137,
				AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
		if (confirmLayer != null) {
			confirmLayer.setListener(this);
			Message m1 = MainView.addHandler.obtainMessage(
					27, confirmLayer);
			MainView.addHandler.sendMessage(m1);
		}

		removeSelectbg();
	}

	private void onClick4IdentifyBtn(View view) {
		if (view == null) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					Common.getText(R.string.EQUIP_UNABLE_IDENTIFY), false);
		} else if (model.mode == 3) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
		} else if (World.isInSpring()) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					AndroidText.TEXT_HOME_NO_EQUIP, false);
		} else {
			if (model.bag != null && selectItem != null) {
				// 检查背包中是否有鉴定卷轴
				boolean haveSmithItem = false;
				// Only bag slots 20 to 49 are searched for an identify scroll.
				for (int i = 20; i <= 49; i++) {
					Item item = model.bag.getItem((short) i);
					if (item != null && item.isSmithScrollItem()) {
						haveSmithItem = true;
						break;
					}
				}
				if (!haveSmithItem) {
					String content = Common
							.getText(R.string.GOTO_BUY_IDENTIFY_SCROLL_CONTENT);
					MessageTableMix identifySecMenu = MessageTableMix
							.getNormalView(
									context,
									(short) 207,
									Common.getText(R.string.TIPS),
									content,
									0,
									Common.getText(R.string.GOTO_BUY_IDENTIFY_SCROLL));
					if (identifySecMenu != null) {
						identifySecMenu.setListener(MainActivity.mainView);
						MainActivity.mainLayout.addView(identifySecMenu,
								MainActivity.mainLP);
					}
					return;
				}
				MessageView identifyConfirm = MessageView
						.getConfirmMessage(context,
								(short) 208, Common
										.getText(R.string.TIPS), Common
										.getText(R.string.IDENTIFY_CONFIRM_CONTENT),
								true, null, 0);
				if (identifyConfirm != null) {
					identifyConfirm.setObj(selectItem);
					identifyConfirm.setListener(MainActivity.mainView);
					MainActivity.mainLayout.addView(identifyConfirm,
							MainActivity.mainLP);
				}
			}
		}
	}

	private void onClick4DiscardBtn(View view) {
		Common.play(1, 0);
		if (selectItem != null) {
			isUseNumIetm = false;
			String info = AndroidText.TEXT_VIEW_EQUIP_DISCARD
					+ Common.htmlColorString(selectItem.name, "#ff0000")
					+ AndroidText.TEXT_VIEW_MA;
			MessageView confirmLayer = MessageView.getConfirmMessage(
					MainView.mainContext, (short) 40,
					AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
			if (confirmLayer != null) {
				confirmLayer.setListener(equipView);
				Message m1 = MainView.addHandler.obtainMessage(
						27, confirmLayer);
				MainView.addHandler.sendMessage(m1);
			}
		}
	}

	private void onClick4InlayBtn(View view) {
		if (model.mode == 3) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
		} else if (World.isInSpring()) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					AndroidText.TEXT_HOME_NO_EQUIP, false);
		} else {
			showInplyItemLayout();
			MainView.alertLayer(Common.getText(R.string.TIPS),
					Common.getText(R.string.GEM_INFO), false);
		}
	}

	/**
	 * selectItem is dereferenced unchecked, so it must be set before this runs.
	 */
	private void onClick4BindBtn(View view) {
		String info = AndroidText.TEXT_VIEW_EQUIP_BIND
				+ Common.htmlColorString(selectItem.name, "#ff0000")
				+ AndroidText.TEXT_VIEW_MA;
		MessageView confirmLayer = MessageView.getConfirmMessage(
				MainView.mainContext, (short) 561,
				AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
		if (confirmLayer != null) {
			confirmLayer.setListener(equipView);
			Message m1 = MainView.addHandler.obtainMessage(
					27, confirmLayer);
			MainView.addHandler.sendMessage(m1);
		}
	}

	private void onClick4EquipBtn(View view) {
		if (World.myPlayer == null || model == null) {
			return;
		}
		// Type 11 is a shield. The weapon types listed below block equipping it.
		if (selectItem.type == 11) {// 判断是否装备盾牌
			if (World.myPlayer.getWeaponItemType2() == 13
					|| World.myPlayer.getWeaponItemType2() == 14
					|| World.myPlayer.getWeaponItemType2() == 17
					|| World.myPlayer.getWeaponItemType2() == 20
					|| World.myPlayer.getWeaponItemType2() == 19
					|| World.myPlayer.getWeaponItemType2() == 21
					|| World.myPlayer.getWeaponItemType2() == 22
					|| World.myPlayer.getWeaponItemType2() == 23
					|| World.myPlayer.getWeaponItemType2() == 36
					|| World.myPlayer.getWeaponItemType2() == 25) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						AndroidText.TEXT_SHIELD_ALERT, false);
				return;
			}
		}
		if (model.mode == 3) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
		} else if (World.isInSpring()) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					AndroidText.TEXT_HOME_NO_EQUIP, false);
		} else {
			if (!canEquip()) {
				// When equipping fails, the dragged icon snaps back to the cell of selectPosition.
				AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) selectView
						.getLayoutParams();
				tempPara.x = viewPosition[selectPosition][0];
				tempPara.y = viewPosition[selectPosition][1];
				selectView.setLayoutParams(tempPara);
			} else {
				Common.play(51, 0);
			}
		}
	}

	private void onClick4UseBtn(View view) {
		if (model.mode == 3) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
		} else if (World.isInSpring()) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					AndroidText.TEXT_HOME_NO_EQUIP, false);
		} else {
			
			// This item id opens a reincarnation confirm instead of being used.
			if (selectItem.id == 46577) {
				MessageView reincarnationView = MessageView
						.getConfirmMessage(
								MainView.mainContext,
								(short) 581,
								AndroidText.TEXT_PLEASE_CHOICE,
								Common.getText(R.string.REINCARNATION_TIPS),
								true, null, 0);
				if (reincarnationView != null) {
					reincarnationView.setListener(equipView);
					Message m1 = MainView.addHandler.obtainMessage(
							27, reincarnationView);
					MainView.addHandler.sendMessage(m1);
				}
				return;
			}
			if (selectItem.quantity > 1 && selectItem.isWorldUsable()) {
				isUseNumIetm = true;
			} else {
				isUseNumIetm = false;
			}
			// 批量使用的数量
			int allCount = 0;
			PlayerBag bag = World.myPlayer.bag;
			// power1 85, 109 and 111 count the whole stack. 86 to 89 take the smaller of the stack
			// and the bag count of 47001 to 47004. With 10 of 47001 and a stack of 20, allCount is
			// 10. Any other power1 leaves 0, which means a single use.
			switch (selectItem.power1) {
			case 85:
			case 109:
			case 111:
				allCount = selectItem.quantity;
				break;

			case 86:
				allCount = bag.getBagItemSize(47001);
				if (allCount >= selectItem.quantity) {
					allCount = selectItem.quantity;
				}
				break;
			case 87:
				allCount = bag.getBagItemSize(47002);
				if (allCount >= selectItem.quantity) {
					allCount = selectItem.quantity;
				}
				break;
			case 88:
				allCount = bag.getBagItemSize(47003);
				if (allCount >= selectItem.quantity) {
					allCount = selectItem.quantity;
				}
				break;
			case 89:
				allCount = bag.getBagItemSize(47004);
				if (allCount >= selectItem.quantity) {
					allCount = selectItem.quantity;
				}
				break;
			}
			// 一次最多可批量使用15个
			int canUseCount;
			// The amount offered is capped at 15, while allCount is still passed on. For 40 items,
			// canUseCount is 15.
			if (allCount > 15) {
				canUseCount = 15;
			} else {
				canUseCount = allCount;
			}

			// Fewer than 2 usable items skips the batch dialog and uses one item directly.
			if (canUseCount >= 2) {
				ViewFactory.showBatchUse(getContext(), this,
						selectItem.name, allCount, canUseCount,
						new ViewFactory.ViewCallback() {
							@Override
							public void viewCall(Object... objects) {
								EditText dt = (EditText) objects[0];
								int count;
								// Empty input means 0, so no item is used. Input that is not
								// numeric makes Integer.parseInt throw NumberFormatException.
								if (dt.getText().toString().trim().equals("")) {
									count = 0;
								} else {
									count = Integer.parseInt(dt.getText()
											.toString().trim());
								}
								World.myPlayer.isBatchUse = true;
								// batchUseCount is set to one more than the entered count.
								World.myPlayer.batchUseCount = count + 1;

								for (int i = 0; i < count; i++) {
									// Once isBatchUse is cleared, the remaining passes of the loop
									// issue nothing.
									if (World.myPlayer.isBatchUse) {
										MainActivity.mainView.worldUseItem(
												selectItem, false);
									}
								}
							}
						});

			} else {
				MainActivity.mainView.worldUseItem(selectItem, false);
			}

		}
	}

	private void onClick4CloseIgv(View view) {
		Common.play(1, 0);

		// Close buttons with ids 20009 and 20010 map to panels 0 and 1. Any other id is ignored.
		int id = view.getId() - 20009;

		if (id < 0 || id > 1) {
			return;
		}

		layout[id].removeAllViews();
		// With one panel cleared, selection moves to the other one.
		selePanelIndex = 1 - id;
		if (selectView != null) {
			selectView.setSelect(false);
			selectView.invalidate();
		}
	}

	private void onClick4GemProtecting(View view, int count, String itemname) {
		String[] menu = { AndroidText.TEXT_GEM_PROTECTION_CONFIRM,
				AndroidText.TEXT_GEM_PROTECTION_ESC };

		String text = AndroidText.TEXT_GEM_PROTECTION_TIPS1 + count
				+ AndroidText.TEXT_GEM_PROTECTION_TIPS2 + itemname;
		MessageTableMix GemLayout = MessageTableMix.getNormalView(context,
				(short) 546, AndroidText.TEXT_PLEASE_CHOICE,
				text, 0, menu);
		if (GemLayout != null) {
			GemLayout.setListener(MainActivity.mainView);
			MainActivity.mainLayout.addView(GemLayout, MainActivity.mainLP);
		}
	}

}
