/*
 * Holds the quick-payment state as static fields only, with no methods, so every part of the
 * program shares one copy. It records required and purchased amounts for up to three currencies,
 * flags for payment and sufficient funds, the purchase string, item name, price and count, and the
 * current pay type. It also keeps references to the list layouts, control and skills involved in a
 * skill payment.
 */
package caltetec.android.main;

import caltetec.android.view.ListLayout;

/**
 * 快速支付的处理类
 */
public class FastPay 
{
	/**
	 * Pay-type codes 0 to 3 for PAY_TYPE_NOW; its starting value of -1 matches none of them.
	 */
	public static final byte PAY_TYPE_SHOP = 0;
	public static final byte PAY_TYPE_LEARNSKILL = 1;
	public static final byte PAY_TYPE_DROPSKILL  = 2;
	public static final byte PAY_TYPE_COMPOSE  = 3;
    /**记录需要支付货币1的总量*/
    public static int needpaymoney1 = 0;
    /**记录需要支付货币2的总量*/
    public static int needpaymoney2 = 0;
    /**记录需要支付货币3的总量*/
    public static int needpaymoney3 = 0;
    /**需要金额1*/
    public static int needmoney1 = 0;
    /**需要金额2*/
    public static int needmoney2 = 0;
    /**购买的金额1*/
    public static int paymoney1 = 0;
    /**购买的金额2*/
    public static int paymoney2 = 0;
    
    public static boolean ispay = false;
    public static boolean isenougnmoney = false;
    /**快速支付购买字符串*/
    public static String buy_queues = "";
    /**商品名*/
    public static String ItemName = "";
    /**商品价钱*/
    public static int Itemmoney = 0;
    /**商品数量*/
    public static int ItemCount = 0;
    /**当前默认购买类型*/
    public static byte PAY_TYPE_NOW = -1;
    /**新手提示学习技能的按钮列表*/
	public static ListLayout Paylistlayout = null;
	/**
	 * The skill and layout references start as null, and paylistcontrol defaults to null as a
	 * static reference.
	 */
	public static Skill     PaySkill=null;
	public static Control   paylistcontrol;
	public static ListLayout PayLearnlistlayout = null;
	public static Skill     PayLearnSkill=null;
}
