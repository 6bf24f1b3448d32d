/*
 * Builds the mercenary rent form: a page title, a back button, a confirm label and button, and a
 * scrolling list of eight rows, each showing one setting as HTML text. Each row string is built
 * from the view's public fields by the get...Text methods, so the fields must be set before init()
 * or refreshContent() turns them into rows. A row click stores its index in currentIndex and
 * reports action 1, back reports 2 and confirm reports INDEX_ACTION_RENT_CONFIRM through
 * notifyLayoutAction. setRentPlayer must be called before refreshContent, or the fields are not
 * loaded.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.dj.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MercenaryRentView extends MMO2LayOut{

	//宽
	public static final int SCROLL_WIDTH = 312;
	//高
	public static final int SCROLL_HEIGHT=389;
	//x
	public static final int SCROLL_X = 6;
	//y
	public static final int SCROLL_Y=52;

	/**
	 * Vertical step between rows: row i is placed at y = i * 36, so row 3 sits at 108.
	 */
	public static final int CONTENT_HEIGHT=36;
	public static final int TEXT_X=2;
	public static final int TEXT_SIZE=15;
	/**
	 * Indexes 0 to 7 follow the order of the titles array built in init, which is also the id each
	 * row view gets in initContent.
	 */
	public static final int INDEX_ROLE_CHOICE=0;
	public static final int INDEX_SKILL_CHOICE=1;
	public static final int INDEX_AUTO_SKILL=2;
	public static final int INDEX_SELF_INTRODUCTION=3;
	public static final int INDEX_RENT_MONEY_MIN=4;
	public static final int INDEX_RENT_MONEY=5;
	public static final int INDEX_RENT_TIME=6;
	public static final int INDEX_RENT_ADV_MONEY=7;
	public static final int INDEX_CONFIRM_RENT_ROLE=8;
	/**
	 * Action code sent by the confirm button; row clicks send 1 and the back button sends 2.
	 */
	public static final int INDEX_ACTION_RENT_CONFIRM=10;
	Object obj;
	/**
	 * Set from the clicked row's view id, which equals its position in titles.
	 */
	private int currentIndex;
	private Context mContext = null;
	private Paint mPaint = null;
	private ImageView backGroundView = null;
	private AbsoluteLayout.LayoutParams params = null;
	/**标题**/
	private BorderTextView titleView = null;
	/***返回**/
	private ImageView imvBack = null;
	/**
	 * Row backgrounds and row texts, parallel to titles and sized from it in initContent.
	 */
	private ImageView[] item=null;
	/*+文字*/
	public MarqueeTextView[] itemContent = null;
	private ScrollView contentView=null;
	private String pageTitle=null;
	/**
	 * One HTML row string per list row, rebuilt whole in init; setText re-parses it into
	 * itemContent.
	 */
	public String[] titles=null;
	private String[] contents=null;
	public Vector mySoliderlist=null;
	/**
	 * Read by getSelectedObj at currentIndex.
	 */
	public Object[] objects;
	int col = 0;
	public Player rentPlayer;
	public Skill[] selectSkillList;



	public Skill skill1=null;
	public Skill skill2=null;
	//角色
	public String playerName="-----";
	//技能
	public String skillName="-----";//手动技

	public String skillAutoName="-----";
	 /**
	  * Loaded from slot 3 of the int array in refreshContent and shown as a percentage.
	  */
	 public int taxRate=0;//税率

	 /**
	  * Currency index 0 to 2, chosen by setMoneyType; it selects the entry used from moneyString,
	  * rentMinmoney and rentmoney.
	  */
	 public int moneyType=0;//货币类型

	 /**
	  * Currency labels passed through Common.htmlColorString for the row text; formmoneyString
	  * keeps the plain labels.
	  */
	 public String[] moneyString={
			 Common.htmlColorString( Common.getText(R.string.MONEY1) +	"  ",0xff0000),
			 Common.htmlColorString( Common.getText(R.string.MONEY2) +	"  ",0xff0000),
			 Common.htmlColorString( Common.getText(R.string.MONEY3) +	"  ",0xff0000)
	 };
	 public String[] formmoneyString={
			 Common.getText(R.string.MONEY1),
			 Common.getText(R.string.MONEY2),
			 Common.getText(R.string.MONEY3)

	 };
		 /**
		  * Minimum rent per currency, filled from slots 0 to 2 of the int array in refreshContent.
		  */
		 public int[] rentMinmoney={
				 0,
				 0,
				 0
		 };


		//自我介绍
		 public String selfIntroduce=		AndroidText.TEXT_INTRODUCE_INFO;

		 //租佣金
		 public int[] rentmoney={
					 0,
					 0,
					 0
		 };

		//租佣时间
		 public int rentTime=		180;

		 //预付金
		 public int rentAdvMoney=		62000;


		/**
		 * Keeps the passed list, sets the page title and builds every child view at once through
		 * init.
		 */
		public MercenaryRentView(Context context,short type, Vector soliderlist){
			super(context,type);
			this.mySoliderlist=soliderlist;
			mContext = context;
			mPaint = new Paint();
			pageTitle = AndroidText.TEXT_MERCENARY_RENT;
			init();
		}
		public int getCurrentIndex() {

			return currentIndex;
		}
		public void setRentPlayer(Player rentPlayer){
			this.rentPlayer=rentPlayer;
		}


		/**
		 * clear() runs first, so the names and the current rent money are reset before titles is
		 * built from the fields. The children are then added in a fixed order: background, title,
		 * back button, confirm label, confirm button, scroll list.
		 */
		public void init() {
			clear();

			titles=new String[]{
					getRoleText(),
					getRoleSkillText(),
					getRoleAutoSkillText(),
					getSelfIntroductionText(),
					getRentMinMoneyText(),
					getRentMoneyText(),
					getRentTimeText(),
					getRentAdvText(),
			};
			// 背景
			ViewDraw.initBG(mContext, this);
			// 标题
			mPaint.setTextSize(20);
				// Measured with the paint at size 20, the same size given to the title text, so
				// the title is centred: a width of 80 puts it at SCREEN_HALF_WIDTH - 40.
				int titleWidth=ViewDraw.getTextWidth(pageTitle,mPaint);
				titleView = new BorderTextView(mContext, 4, 0x000000,0xffffff);
				titleView.setText(pageTitle);
				titleView.setTextSize(20);
				params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_HALF_WIDTH - titleWidth/2, 13);
				this.addView(titleView, params);
			// 返回按钮
			imvBack = new ImageView(mContext);
			// The pressed state is added before the enabled state because a StateListDrawable uses
			// the first state that matches, and an enabled set also matches while pressed.
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_8_2));
			buttonbg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_8_1));
			imvBack.setBackgroundDrawable(buttonbg);
			imvBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyLayoutAction(2);
				}
			});
			params = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 3);
			this.addView(imvBack, params);

			BorderTextView borderText = new BorderTextView(mContext, 4,
					0x3e2118, 0xffffff);
			borderText.setText(AndroidText.TEXT_RENT_MERCENARY_CONFIRM);
			borderText.setTextSize(14);

			// Label 206 px from the left and 42 px above the bottom edge; the confirm button sits
			// 57 px above the bottom at x 268.
			params = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					206,
					ViewDraw.SCREEN_HEIGHT - 42 );
			this.addView(borderText, params);

			StateListDrawable sld = new StateListDrawable();
			sld.addState( View.PRESSED_ENABLED_STATE_SET,
					mContext.getResources().getDrawable(R.drawable.ok_4_2));
			sld.addState( View.ENABLED_STATE_SET,
					mContext.getResources().getDrawable(R.drawable.ok_4_1));
			ImageView imageView = new ImageView(mContext);
			imageView.setImageDrawable(sld);
			imageView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					notifyLayoutAction(INDEX_ACTION_RENT_CONFIRM);
				}

			});

			params = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					268,
					ViewDraw.SCREEN_HEIGHT - 57 );
			this.addView(imageView, params);


			// Created before initList, which puts the row layout inside it.
			contentView = new ScrollView(mContext);
			initList();
			// 308 px wide and 100 px shorter than the screen, starting below the title at (6, 52).
			params = new AbsoluteLayout.LayoutParams(SCROLL_WIDTH-4,
					ViewDraw.SCREEN_HEIGHT-100,
					SCROLL_X,
					SCROLL_Y
			);
			this.addView(contentView, params);


		}
		/**
		 * For each title, adds a background view and a text view at the same y, so the text lies
		 * over its row. The background view gets id i, which the click handler reads back as the
		 * row index. Even rows and odd rows differ only in the unpressed image.
		 */
		public void initContent(AbsoluteLayout layout){

			int row=titles.length;
			item=new ImageView[row];
			itemContent=new MarqueeTextView[row];
			for(int i=0;i<row;i++){
				item[i]=new ImageView(mContext);
				item[i].setId(i);
				StateListDrawable bg=new StateListDrawable();
				if(i%2==0){
					bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
					bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
				}
				else{
					bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
					bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
				}
				item[i].setBackgroundDrawable(bg);
				item[i].setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// The index is stored before the action is reported, so a listener can
						// read it through getCurrentIndex.
						currentIndex = v.getId();
						notifyLayoutAction(1);

					}

				});
				params = new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0, i*CONTENT_HEIGHT + 0);
				layout.addView(item[i], params);

				int offsetX=TEXT_X;

				 itemContent[i]=new MarqueeTextView(mContext);
				itemContent[i].setText(Html.fromHtml(Common.returnColorString(titles[i])));
				itemContent[i].setTextColor(0xff000000);
				itemContent[i].setTextSize(16);
				// A marquee scrolls only on single-line, focusable text; it repeats up to 20
				// times.
				itemContent[i].setTransformationMethod(SingleLineTransformationMethod.getInstance());
				itemContent[i].setSingleLine(true);
				itemContent[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
				itemContent[i].setMarqueeRepeatLimit(20);
				itemContent[i].setFocusable(true);
				itemContent[i].setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				// Text is 32 px tall inside a 36 px row step.
				params = new AbsoluteLayout.LayoutParams( LayoutParams.WRAP_CONTENT, 32, offsetX, i*CONTENT_HEIGHT + 0);
				layout.addView(itemContent[i],params);
			}

		}
		//设置text
		public void setText() {
			setText(-1);
		}
		/**
		 * -1 refreshes every row; any other index outside titles is ignored. The titles entry must
		 * be updated before this call.
		 */
		public void setText(int i) {
			if(i==-1){
				for(int j=0;j<titles.length;j++){
					itemContent[j].setText(Html.fromHtml(Common.returnColorString(titles[j])));
				}
			}else{
				if(i>=0&&i<titles.length){
					itemContent[i].setText(Html.fromHtml(Common.returnColorString(titles[i])));
				}
			}

		}

		/**
		 * Expects element 0 to be a Skill[], element 1 an int[] of at least six values (three
		 * minimum amounts, tax rate, rent time, advance money), element 2 the weapon type and
		 * element 3 the durability, both Integer. It returns without changes if the vector is null
		 * or has fewer than four elements. If the int array is too short or rentPlayer is null, it
		 * returns after selectSkillList has already been assigned.
		 */
		public void refreshContent(Vector dataList) {

			if (dataList==null){
				return;
			}
			if (dataList.size()<4){
				return;
			}

			selectSkillList=(Skill[])dataList.elementAt(0);

			//调入最小佣金，税收--
			if (((int[])dataList.elementAt(1)).length<6){return;}
			if(rentPlayer==null){return;}
			rentMinmoney[0]=((int[])dataList.elementAt(1))[0];

			rentMinmoney[1]=((int[])dataList.elementAt(1))[1];

			rentMinmoney[2]=((int[])dataList.elementAt(1))[2];

			taxRate=((int[])dataList.elementAt(1))[3];//税率


			//租佣时间
			rentTime=((int[])dataList.elementAt(1))[4];

			rentAdvMoney=((int[])dataList.elementAt(1))[5];



			setMoneyType(rentMinmoney[0],rentMinmoney[1],rentMinmoney[2]);
			/// get role weapon id & dur
			rentPlayer.weaponType = (Integer)dataList.elementAt(2);
			// The cast to byte keeps only the low 8 bits, so 300 becomes 44.
			rentPlayer.weaponDurabilty = (byte)( (Integer)dataList.elementAt(3) ).intValue();

			// The row strings are built inside init(), so the whole view is rebuilt after the
			// fields change. setText() alone would redraw the old titles. init() resets the rent
			// money, so it is set afterwards and its row string is rebuilt.
			removeAllViews();
			init();
			// The rent money starts at the minimum for the chosen currency; with minimums (0, 500,
			// 0) it is 500 in currency 1.
			rentmoney[moneyType]=	rentMinmoney[moneyType];
			titles[INDEX_RENT_MONEY]=getRentMoneyText();
			setText();

		}

		/** 初始化话的内容显示*/
		public void initList(){

			// A new layout is built each time; any old child is removed first because a ScrollView
			// can hold only one direct child.
			AbsoluteLayout layout=new AbsoluteLayout(mContext);

			initContent(layout);
			if(contentView.getChildCount()>0){
				contentView.removeAllViews();
			}
			contentView.addView(layout);
		}
		public void logic(){

		}
		public void handleKey(int keyCode, int keyAction) {

		}
		public void drawLayout(Canvas canvas, int w, int h, Paint paint) {

		}
		public void clean(){

		}
		public void setObj(Object _obj){
			obj = _obj;
		}
		public Object getObj(){
			return obj;
		}
		/**
		 * Returns null if objects is null or currentIndex is outside it.
		 */
		public Object getSelectedObj() {
			Object o = null;
			if(objects != null) {
				int index = getCurrentIndex();
				if(index >= 0 && index < objects.length) {
					o = objects[index];
				}
			}
			return o;
		}


		public String getActionText(){

			return null;
		}

		/**
		 * Only the rentmoney entry of the current currency is zeroed; the other two keep their
		 * values.
		 */
		public void clear(){
			skillName="-----";//手动技

			skillAutoName="-----";
			rentmoney[moneyType]=0;
		}
		/**
		 * Each row string ends with the change text passed to Common.htmlColorString with
		 * 0xff0000.
		 */
		public String  getRoleText(){
			return AndroidText.TEXT_CHOOSE_ROLE +":"+
					playerName
					+"  "+Common.htmlColorString(AndroidText.TEXT_CHANGE, 0xff0000);

		}
		public String  getRoleSkillText(){
			return AndroidText.TEXT_MERCENARY_SKILL +":"+
			skillName+
			"      "+Common.htmlColorString(AndroidText.TEXT_CHANGE, 0xff0000);
		}
		public String  getRoleAutoSkillText(){
			return AndroidText.TEXT_MERCENARY_AUTO_SKILL +":"+
			skillAutoName+
			"      "+Common.htmlColorString(AndroidText.TEXT_CHANGE, 0xff0000);
		}
		public int  getMoneyType(){
			 return moneyType;
		}
		/**
		 * With a minimum of 500, currency 1 and a tax rate of 5, this gives the label, ":500", the
		 * second currency label and the rate text followed by "5%".
		 */
		public String  getRentMinMoneyText(){

			String  returnText=AndroidText.TEXT_RENT_MONEY_MIN +":";

			returnText=returnText+rentMinmoney[moneyType]+"  "+moneyString[moneyType];
			return returnText+" "+AndroidText.TEXT_EXCHANGE_RATE +taxRate+"%";

		}
		//设置使用的到的货币类型
		public void setMoneyType(int moneymin1,int moneyMin2,int moneyMin3){
			// The first positive minimum wins, in currency order 0, 1, 2. If none is positive, for
			// example (0, 0, 0), type 2 is used.
			if(moneymin1>0){
				moneyType=0;
			}else if(moneyMin2>0){
				moneyType=1;
			}else{
				moneyType=2;
			}
		}

		public String  getSelfIntroductionText(){

			return AndroidText.TEXT_SELF_INTRODUCE +selfIntroduce+"  "+Common.htmlColorString(AndroidText.TEXT_CHANGE, 0xff0000);

		}

		public String  getRentMoneyText(){

			return AndroidText.TEXT_RENT_MONEY +":"+rentmoney[moneyType]+"  "+moneyString[moneyType]+
					Common.htmlColorString(AndroidText.TEXT_CHANGE, 0xff0000);

		}

		public String  getRentTimeText(){

			return AndroidText.TEXT_RENT_TIME_MINUTE +":"+rentTime+"  "+Common.htmlColorString(Common.getText(R.string.MIN)+"  ", 0xff0000);

		}

	/**
	 * Reads World.myPlayer.money3 while building the string, so World.myPlayer must be set
	 * whenever init runs.
	 */
	public String  getRentAdvText(){

		return  AndroidText.TEXT_RENT_ADV_MONEY +":"+rentAdvMoney+"  "+Common.htmlColorString(Common.getText(R.string.MONEY3)+"  ", 0xff0000) +
				"    "+AndroidText.TEXT_NOW_HAVE +World.myPlayer.money3+ Common.htmlColorString(Common.getText(R.string.MONEY3)+"  ", 0xff0000);

	}




		/**
		 * Builds the text from the current fields, one item per line, and dereferences rentPlayer,
		 * so setRentPlayer must have been called.
		 */
		public  String getConfirmInfo(){
			StringBuffer b=new StringBuffer();
			//雇佣信息
			b.append(AndroidText.TEXT_RENT_INFO);b.append("\n");
			//租佣
			b.append(AndroidText.TEXT_RENT+AndroidText.TEXT_MERCENARY_1+":"+rentPlayer.name);b.append("\n");
			//租佣金
			b.append(AndroidText.TEXT_RENT_MONEY+":"+rentmoney[moneyType]+"  "+moneyString[moneyType]);b.append("\n");
			//租佣时间
			b.append(AndroidText.TEXT_RENT_TIME_MINUTE+":"+rentTime+" "+Common.getText(R.string.MIN));b.append("\n");
			//预付金额
			b.append(AndroidText.TEXT_ADV_TIME+":"+rentTime+Common.getText(R.string.MIN));b.append("\n");
			//过户的时候要交付
			b.append(AndroidText.TEXT_SUCCESS_EXCHANGE_INFO+taxRate+"%"+AndroidText.TEXT_AS_RENT_RATE+",");b.append("\n");
			//使用雇佣 需要支付预付款
			b.append(AndroidText.TEXT_RENT_MER_INFO+",");b.append("\n");
			b.append(AndroidText.TEXT_RENT_MER_INFO2);
			//是否确认租佣
			b.append(Common.getText(R.string.CONFIRM)+AndroidText.TEXT_RENT+"?");

			return b.toString();
		}



}
