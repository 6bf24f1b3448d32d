/*
 * Loads every piece of user-facing text the client shows into public static final fields. Each
 * String is fetched by passing a generated R.string resource id to Common.getText. All of these
 * lookups run once, in declaration order, when the class is first initialized, and the fields keep
 * those values from then on. DEFAULTWORD gathers six related strings into an array indexed 0 to 5.
 * HTML_TEXT_SHOP_WELCOME is the only value derived from another field: it parses TEXT_SHOP_WELCOME
 * as HTML into a Spanned. Callers read the fields directly, and no other initializer here reads a
 * field of this class.
 */
package caltetec.android.main;

import android.text.Html;
import android.text.Spanned;

import com.dj.empireCn.R;

/**
 * Touching any field of this class triggers the whole static initializer, so reading one short
 * label also performs every other lookup and the Html.fromHtml parse. These initializers call a
 * method rather than using literals, so they are not compile-time constants and javac cannot
 * inline them into callers. Every caller therefore reads the stored value at run time. The JVM
 * runs class initialization once, under its own lock, so two threads reaching the class at the
 * same moment both see fully set fields. If any getText call throws, the first access fails with
 * ExceptionInInitializerError and every later access fails with NoClassDefFoundError.
 */
public class AndroidText {
	/**
	 * Initialization starts here and proceeds strictly top to bottom through the file. Every id
	 * passed to getText is a field of the generated R.string class. A key that does not exist in
	 * the string resources therefore fails at compile time, not when this class loads. Any state
	 * Common.getText needs must already be in place before the first field of this class is
	 * touched.
	 */
	public static final String TEXT_LAST_LOGIN_TIME = Common.getText(R.string.LAST_LOGIN_TIME);
    /**
     * NOW_HAVE is a different resource from NOW_HAVE_1, read further down into TEXT_NOW_HAVE_1.
     * Editing one of them in the string resources leaves the other unchanged.
     */
    public static final String TEXT_NOW_HAVE = Common.getText(R.string.NOW_HAVE);
	
    /** 佣兵精灵 */
    public static final String TEXT_MERCENARY_BATTLE = Common.getText(R.string.MERCENARY_BATTLE);
    /**
     * This field and TEXT_MERCENARY_BATTLE come from two separate resources rather than one string
     * with a flag. Whatever code shows the current state must choose between the two fields
     * itself.
     */
    public static final String TEXT_MERCENARY_NO_BATTLE = Common.getText(R.string.MERCENARY_NO_BATTLE);
    /**
     * Only the fetched label is stored here. No expiry value or date is joined into the text in
     * this class, so any time shown next to it is added by the code that displays the field.
     */
    public static final String TEXT_MERCENARY_EXPIRETIME = Common.getText(R.string.MERCENARY_EXPIRETIME);    
    public static final String TEXT_MERCENARY_SKILL = Common.getText(R.string.MERCENARY_SKILL);
    public static final String TEXT_MERCENARY_AUTO_SKILL = Common.getText(R.string.MERCENARY_AUTO_SKILL);
    
	/** 佣兵 */
    public static final String TEXT_RENT = Common.getText(R.string.RENT);
    /**
     * The 5, 10 and 20 in these field and key names are part of the resource names only. Nothing
     * in this class compares levels or enforces those gaps, so changing a level rule elsewhere
     * means editing the matching resource text by hand.
     */
    public static final String TEXT_LOW_SELF_LEVEL_ALL = Common.getText(R.string.LOW_SELF_LEVEL_ALL);
    public static final String TEXT_DIFFER_LEVEL_5 = Common.getText(R.string.DIFFER_LEVEL_5);
    public static final String TEXT_DIFFER_LEVEL_10 = Common.getText(R.string.DIFFER_LEVEL_10);
    public static final String TEXT_DIFFER_LEVEL_20 = Common.getText(R.string.DIFFER_LEVEL_20);    
    /**
     * RENT_TIME and RENT_TIME_MINUTE, read a few fields below, are independent keys. Each field
     * reflects only its own resource, so any unit wording has to be kept consistent across the two
     * strings.
     */
    public static final String TEXT_RENT_TIME = Common.getText(R.string.RENT_TIME);
    
    /**
     * The field name keeps the key's _1 suffix unchanged. It is a separate resource, not an
     * indexed variant produced by code, and no unsuffixed MAX_HP key is read anywhere in this
     * class.
     */
    public static final String TEXT_MAX_HP_1 = Common.getText(R.string.MAX_HP_1);
    
    /**
     * The three attack labels are separate fields, not an array, so there is no index linking them
     * to attack types. Code that maps a type to a label must name the right field directly.
     */
    public static final String TEXT_MELEE_ATTACK = Common.getText(R.string.MELEE_ATTACK);           // 近战攻击
    public static final String TEXT_RANGED_ATTACK = Common.getText(R.string.RANGED_ATTACK);         // 远程攻击
    public static final String TEXT_MAGIC_ATTACK = Common.getText(R.string.MAGIC_ATTACK);           // 魔法攻击
    
    /**
     * These hit labels and TEXT_AVOID_POWER are short names. The longer explanations for the same
     * stats are read later from separate keys, such as PHYSICS_HIT_INFO and DODGE_INFO, into their
     * own fields.
     */
    public static final String TEXT_ENTITY_HIT = Common.getText(R.string.ENTITY_HIT);               // 物理命中
    public static final String TEXT_ELEMENT_HIT = Common.getText(R.string.ELEMENT_HIT);
    public static final String TEXT_CURSE_HIT = Common.getText(R.string.CURSE_HIT);
    public static final String TEXT_AVOID_POWER = Common.getText(R.string.AVOID_POWER);             // 回避率
    
    /**
     * System and market titles come from two distinct keys, so the two screens can carry different
     * headings even though their trailing comments read alike.
     */
    public static final String TEXT_MERCENARY_SYSTEM = Common.getText(R.string.MERCENARY_SYSTEM);   // 雇佣兵系统
    public static final String TEXT_MERCENARY_MARKET = Common.getText(R.string.MERCENARY_MARKET);   // 雇佣兵市场
    
    /**
     * This hiring group reads HIRE, HIRE_NAME, HIRE_PRICE and two INTRODUCE keys as five unrelated
     * fields. Their values have no link beyond sitting next to each other in the file.
     */
    public static final String TEXT_HIRE = Common.getText(R.string.HIRE);
    public static final String TEXT_HIRE_NAME = Common.getText(R.string.HIRE_NAME);
    public static final String TEXT_HIRE_PRICE = Common.getText(R.string.HIRE_PRICE);
    public static final String TEXT_INTRODUCE = Common.getText(R.string.INTRODUCE);
    public static final String TEXT_INTRODUCE_INFO = Common.getText(R.string.INTRODUCE_INFO);
    
    /**
     * Keep the key spelling CONFIM exactly as written, because it must match the generated
     * R.string field name. HIRE_CONFIM, read later into TEXT_HIRE_CONFIM, is a separate resource
     * with a similar name.
     */
    public static final String TEXT_HIRE_MERCENARY_CONFIM = Common.getText(R.string.HIRE_MERCENARY_CONFIM);
    
    /**
     * This minimum-rent text holds no number produced in this class. Any minimum shown to players
     * lives in the resource text itself. The related error text is read later from
     * RENT_MONEY_ERROR.
     */
    public static final String TEXT_RENT_MONEY_MIN = Common.getText(R.string.RENT_MONEY_MIN);
    public static final String TEXT_INPUT_INTRODUCE = Common.getText(R.string.INPUT_INTRODUCE);
    public static final String TEXT_RENT_MONEY = Common.getText(R.string.RENT_MONEY);
    public static final String TEXT_INPUT_RENT = Common.getText(R.string.INPUT_RENT);
    public static final String TEXT_RENT_TIME_MINUTE = Common.getText(R.string.RENT_TIME_MINUTE);
    public static final String TEXT_RENT_INFO = Common.getText(R.string.RENT_INFO);
    public static final String TEXT_RENT_ADV_MONEY = Common.getText(R.string.RENT_ADV_MONEY);
    public static final String TEXT_ADV_TIME = Common.getText(R.string.ADV_TIME);
    /**
     * The tips text and the none text are two resources. Code showing a mercenary's skills chooses
     * TEXT_RENT_SKILL_NONE itself when there is nothing to list, since neither field contains any
     * condition.
     */
    public static final String TEXT_RENT_SKILL_TIPS = Common.getText(R.string.RENT_SKILL_TIPS);
    public static final String TEXT_RENT_SKILL_NONE = Common.getText(R.string.RENT_SKILL_NONE);
    public static final String TEXT_RENT_ROLE_TIPS = Common.getText(R.string.RENT_ROLE_TIPS);
    public static final String TEXT_BACK_ROLE_TIPS = Common.getText(R.string.BACK_ROLE_TIPS);
    /**
     * TIPS1 and TIPS2 are stored as two independent strings. Any layout that shows them as one
     * message joins them outside this class, in whatever order that code chooses.
     */
    public static final String TEXT_RENT_MERCENARY_TIPS1 = Common.getText(R.string.RENT_MERCENARY_TIPS1);
    public static final String TEXT_RENT_MERCENARY_TIPS2 = Common.getText(R.string.RENT_MERCENARY_TIPS2);
    public static final String TEXT_RENT_MERCENARY_CONFIRM = Common.getText(R.string.RENT_MERCENARY_CONFIRM);
	
    /** 轨道列车 */
	public final static String TEXT_RAIL =  Common.getText(R.string.RAIL);
	/**
	 * The field name is generic, but it reads only the CHANGE key, and it sits next to the rail
	 * heading. TEXT_CHANGE_TO, read later, uses the separate CHANGE_TO key.
	 */
	public final static String TEXT_CHANGE =  Common.getText(R.string.CHANGE);
	
	/** 兑换率 */
    public static final String TEXT_EXCHANGE_RATE = Common.getText(R.string.EXCHANGE_RATE);
    /**
     * The exchange rate label and the success message carry no numeric rate from this class. Any
     * figures are added by the caller or written into the resource.
     */
    public static final String TEXT_SUCCESS_EXCHANGE_INFO = Common.getText(R.string.SUCCESS_EXCHANGE_INFO);
	
	/**
	 * AS_RENT_RATE is read on its own and is unrelated in code to EXCHANGE_RATE above. The two
	 * fields can diverge whenever their resources are edited separately.
	 */
	public static final String TEXT_AS_RENT_RATE =  Common.getText(R.string.AS_RENT_RATE);

	/**
	 * INFO and INFO2 are two resources with a numeric suffix in the key. The suffix is part of the
	 * name, so there is no loop or array to extend when another variant is needed.
	 */
	public static final String TEXT_RENT_MER_INFO =  Common.getText(R.string.RENT_MER_INFO);
	public static final String TEXT_RENT_MER_INFO2 =  Common.getText(R.string.RENT_MER_INFO2);
	
	public static final String TEXT_SELF_INTRODUCE =  Common.getText(R.string.SELF_INTRODUCE);
	/**
	 * The same key, SELF_INTRODUCE_NONE, is read again into TEXT_SELF_INTRODUCE_ERROR further
	 * down. Both fields therefore always hold the same text, and editing that resource changes
	 * both at once.
	 */
	public static final String TEXT_SELF_INTRODUCE_NONE =  Common.getText(R.string.SELF_INTRODUCE_NONE);
	public static final String TEXT_SELF_SOLDIER_LIST =  Common.getText(R.string.SELF_SOLDIER_LIST);
	public static final String TEXT_HIRE_CONFIM =  Common.getText(R.string.HIRE_CONFIM);
	
	/**
	 * The _1 suffix comes straight from the resource key. There is no TEXT_MERCENARY_0 or _2 in
	 * this class to pair it with.
	 */
	public static final String TEXT_MERCENARY_1 =  Common.getText(R.string.MERCENARY_1);
	
	public static final String TEXT_HAVE_SOLDIER_TEXT =  Common.getText(R.string.HAVE_SOLDIER_TEXT);
	/**
	 * HAVE_SOLDIER_TEXT and RECOVERY_SOLDIER_HP_TEXT keep a _TEXT suffix in their keys as well.
	 * RECOVER_SOLDIER_COST, read later into TEXT_RECOVER_SOLDIER_COST, is a separate key with a
	 * similar stem.
	 */
	public static final String TEXT_RECOVERY_SOLDIER_HP_TEXT =  Common.getText(R.string.RECOVERY_SOLDIER_HP_TEXT);
	
	/** 比赛 */
	public static final String TEXT_FIGHT_MATCH = Common.getText(R.string.FIGHT_MATCH);
	public static final String TEXT_MATCH_REPORT = Common.getText(R.string.MATCH_REPORT);
	public static final String TEXT_MATCH = Common.getText(R.string.MATCH);
	public static final String TEXT_SINGLE = Common.getText(R.string.SINGLE);
	public static final String TEXT_TEAM = Common.getText(R.string.TEAM);
	/**
	 * The trailing comments describe each meeting label, but the value is whatever the named
	 * resource holds when the class initializes. Those comments say nothing about what players
	 * will actually see.
	 */
	public static final String TEXT_FIGHT_MEETING = Common.getText(R.string.FIGHT_MEETING);	// 决战会议中
	public static final String TEXT_VIEW_FIGHT_MEETING_DETAIL = Common.getText(R.string.VIEW_FIGHT_MEETING_DETAIL);	// 查看决战会议详情	
	public static final String TEXT_VIEW_FIGHT_MEETING_REPORT = Common.getText(R.string.VIEW_FIGHT_MEETING_REPORT);	// 查看决战会议	
	public static final String TEXT_APPLY_FIGHT_MEETING = Common.getText(R.string.APPLY_FIGHT_MEETING);	// 申请决战会议
	public static final String TEXT_NO_FIGHT_MEETING_NOTICE = Common.getText(R.string.NO_FIGHT_MEETING_NOTICE);	// 目前决战会议中未有任何申请项目
	
	/**
	 * The match time, join deadline, line and max-level labels hold no times or levels of their
	 * own. Callers put any values beside or into them.
	 */
	public static final String TEXT_MATCH_TIME = Common.getText(R.string.MATCH_TIME);
	public static final String TEXT_MATCH_JOIN_END_TIME = Common.getText(R.string.MATCH_JOIN_END_TIME);
	public static final String TEXT_MATCH_LINE = Common.getText(R.string.MATCH_LINE);
	public static final String TEXT_MATCH_MAX_LEVEL = Common.getText(R.string.MATCH_MAX_LEVEL);
	/**
	 * Confirmation prompts such as this one are plain strings fetched without arguments, so any
	 * player or match name that belongs in them is not filled in here.
	 */
	public static final String TEXT_APPLY_MATCH_CONFIRM = Common.getText(R.string.APPLY_MATCH_CONFIRM);	
	public static final String TEXT_FIGHT_TYPE = Common.getText(R.string.FIGHT_TYPE);
	public static final String TEXT_MATCH_TEAM = Common.getText(R.string.MATCH_TEAM);
	public static final String TEXT_MATCH_MAX_PLAYER_NUMBER = Common.getText(R.string.MATCH_MAX_PLAYER_NUMBER);
	public static final String TEXT_MATCH_APPLY_COUNT = Common.getText(R.string.MATCH_APPLY_COUNT);
	public static final String TEXT_MATCH_APPLY_MONEY = Common.getText(R.string.MATCH_APPLY_MONEY);
	public static final String TEXT_MATCH_REWARD = Common.getText(R.string.MATCH_REWARD);
	public static final String TEXT_MATCH_APPLY_TEXT = Common.getText(R.string.MATCH_APPLY_TEXT);
	/**
	 * Reward labels ONE and TWO are distinct from MATCH_FIRST and MATCH_SECOND, which are read
	 * under a later heading. All four are separate keys and can hold different wording for first
	 * and second place.
	 */
	public static final String TEXT_MATCH_REWARD_ONE = Common.getText(R.string.MATCH_REWARD_ONE);
	public static final String TEXT_MATCH_REWARD_TWO = Common.getText(R.string.MATCH_REWARD_TWO);
	public static final String TEXT_SPECIAL_REWARD = Common.getText(R.string.SPECIAL_REWARD);
	public static final String TEXT_MATCH_PLAYER_TEXT = Common.getText(R.string.MATCH_PLAYER_TEXT);
	
	public static final String TEXT_MATCH_RULE_EXPLAIN_TITLE = Common.getText(R.string.MATCH_RULE_EXPLAIN_TITLE);
	/**
	 * The field name ends in _TEXT, but the key it reads is MATCH_RULE_EXPLAIN with no suffix.
	 * Search the resources by that key, not by the field name.
	 */
	public static final String TEXT_MATCH_RULE_EXPLAIN_TEXT = Common.getText(R.string.MATCH_RULE_EXPLAIN);
	
	public static final String TEXT_MATCH_RESTRICION_MAP_TITLE = Common.getText(R.string.MATCH_RESTRICION_MAP_TITLE);
	/**
	 * As with the rule text above, the field name adds _TEXT while the key is
	 * MATCH_RESTRICION_MAP. The key's spelling must stay as written to match the generated id.
	 */
	public static final String TEXT_MATCH_RESTRICION_MAP_TEXT = Common.getText(R.string.MATCH_RESTRICION_MAP);
	public static final String TEXT_MATCH_BATTLE_LOOK_CONFIRM = Common.getText(R.string.MATCH_BATTLE_LOOK_CONFIRM);

    /**
     * RECOVER_SOLDIER_COST is not RECOVERY_SOLDIER_HP_TEXT, which is read near the top of the
     * class. The two keys differ in spelling and content, so each label changes only through its
     * own resource.
     */
    public final static String TEXT_RECOVER_SOLDIER_COST =  Common.getText(R.string.RECOVER_SOLDIER_COST);
    
    /** 婚姻 */
    public final static String TEXT_NO_WEDDING_NOTICE =  Common.getText(R.string.NO_WEDDING_NOTICE);
    /**
     * The marriage notices are fetched one key per field. A notice with no matching resource would
     * stop compilation rather than show blank text, because R.string has no such field.
     */
    public final static String TEXT_NO_APPLY_HOME_NOTICE =  Common.getText(R.string.NO_APPLY_HOME_NOTICE);
    public final static String TEXT_VIEW_MYSELF_BLESS =  Common.getText(R.string.VIEW_MYSELF_BLESS);
    public final static String TEXT_APPLY_WEDDING_LIST =  Common.getText(R.string.APPLY_WEDDING_LIST);
    public final static String TEXT_VIEW_WEDDING_LIST =  Common.getText(R.string.VIEW_WEDDING_LIST);
    public final static String TEXT_NO_WEDDING_PERSON =  Common.getText(R.string.NO_WEDDING_PERSON);
    public final static String TEXT_I_WILL =  Common.getText(R.string.I_WILL);
    public final static String TEXT_THREE_OK =  Common.getText(R.string.THREE_OK);
    public final static String TEXT_MARRY_INVITE_LIST =  Common.getText(R.string.MARRY_INVITE_LIST);
    public final static String TEXT_FRIEND_BEEN_INVITED =  Common.getText(R.string.FRIEND_BEEN_INVITED);
    public final static String TEXT_CANNOT_SELECT =  Common.getText(R.string.CANNOT_SELECT);
    public final static String TEXT_MARRY_MASTER =  Common.getText(R.string.MARRY_MASTER);
	/**
	 * MARRY_MESSAGE_1 to _9 are nine separate fields rather than an array, unlike DEFAULTWORD.
	 * Code cannot loop over them by index, and adding a tenth message means adding both a new
	 * resource and a new field here.
	 */
	public final static String TEXT_MARRY_MESSAGE_1 = Common.getText(R.string.MARRY_MESSAGE_1);
	public final static String TEXT_MARRY_MESSAGE_2 = Common.getText(R.string.MARRY_MESSAGE_2);
	public final static String TEXT_MARRY_MESSAGE_3 = Common.getText(R.string.MARRY_MESSAGE_3);
	public final static String TEXT_MARRY_MESSAGE_4 = Common.getText(R.string.MARRY_MESSAGE_4);
	public final static String TEXT_MARRY_MESSAGE_5 = Common.getText(R.string.MARRY_MESSAGE_5);
	public final static String TEXT_MARRY_MESSAGE_6 = Common.getText(R.string.MARRY_MESSAGE_6);
	public final static String TEXT_MARRY_MESSAGE_7 = Common.getText(R.string.MARRY_MESSAGE_7);
	public final static String TEXT_MARRY_MESSAGE_8 = Common.getText(R.string.MARRY_MESSAGE_8);
	public final static String TEXT_MARRY_MESSAGE_9 = Common.getText(R.string.MARRY_MESSAGE_9);
    
	/** 状态 */
	public static final String TEXT_STATUS_LIMIT_PK = Common.getText(R.string.STATUS_LIMIT_PK);
	/**
	 * The PK limit and team limit are two status strings. Nothing here decides which status
	 * applies; that choice happens wherever these fields are read.
	 */
	public static final String TEXT_STATUS_LIMIT_TEAM = Common.getText(R.string.STATUS_LIMIT_TEAM);
	
	/** 加入国家 */
	public static final String TEXT_CHAT_JOIN_COUNTRY = Common.getText(R.string.CHAT_JOIN_COUNTRY);
	/**
	 * These three fields sit under the country-join heading, but their keys are match texts:
	 * MATCH_FIRST, MATCH_SECOND and MATCH_GET. The headings group nothing in code, since every
	 * field is a plain static member of the class.
	 */
	public static final String TEXT_MATCH_FIRST = Common.getText(R.string.MATCH_FIRST);
	public static final String TEXT_MATCH_SECOND = Common.getText(R.string.MATCH_SECOND);
	public static final String TEXT_MATCH_GET = Common.getText(R.string.MATCH_GET);
	
	/**登陆错误*/
	public static final String TEXT_LOGIN_SOLDIER_ERROR = Common.getText(R.string.LOGIN_SOLDIER_ERROR);
	
	//pk功能
	public static final String TEXT_PK_FUNCTION=Common.getText(R.string.PK_FUNCTION);
	
	/**
	 * NAME_START_ERROR and CHAR_NAME_FAIL_8, read later into TEXT_CHAR_NAME_FAIL, are distinct
	 * resources. Each name error shows only the text of its own key.
	 */
	public static final String TEXT_NAME_START_ERROR=Common.getText(R.string.NAME_START_ERROR);
	public static final String TEXT_CMD_REPLY_FORUM=Common.getText(R.string.CMD_REPLY_FORUM);
	
	/**
	 * RECEIVE_1 is a different key from RECEIVE, read later with the mail labels. Despite the
	 * shared stem, editing one does not affect the other.
	 */
	public static final String TEXT_RECEIVE_1=Common.getText(R.string.RECEIVE_1);
	public static final String TEXT_SENDER_ID=Common.getText(R.string.SENDER_ID);
	public static final String TEXT_VALIDTIME_1=Common.getText(R.string.VALIDTIME_1);
	public static final String TEXT_NOTES_MAIL=Common.getText(R.string.NOTES_MAIL);
	/**
	 * This rent error sits among mail fields, but it reads RENT_MONEY_ERROR. The heading comments
	 * above each group do not constrain which keys appear in it.
	 */
	public static final String TEXT_RENT_MONEY_ERROR = Common.getText(R.string.RENT_MONEY_ERROR);
	/**
	 * COUNTRY_NON_WAR_DEADLINE and NO_WAR_DEADLINE, read later under the empire labels, are two
	 * keys for similar wording. Each field keeps only its own text.
	 */
	public static final String TEXT_COUNTRY_NON_WAR_DEADLINE = Common.getText(R.string.COUNTRY_NON_WAR_DEADLINE);

	public static final String TEXT_INDEX_YEAR = Common.getText(R.string.INDEX_YEAR);
	
    public static final String TEXT_PERSONALLY = Common.getText(R.string.PERSONALLY);
    public static final String TEXT_PERSONALLY_INBOX = Common.getText(R.string.PERSONALLY_INBOX);
    
    public static final String TEXT_COUNTRY_BELONG_ID = Common.getText(R.string.COUNTRY_BELONG_ID);
    
    /**
     * This field reads SELF_INTRODUCE_NONE, the same key as TEXT_SELF_INTRODUCE_NONE, not a
     * separate error resource. The two fields always hold identical strings.
     */
    public static final String TEXT_SELF_INTRODUCE_ERROR =  Common.getText(R.string.SELF_INTRODUCE_NONE);
    public static final String TEXT_SKILL_INFO_VIEW =  Common.getText(R.string.SKILL_INFO_VIEW);
    
    /**
     * Three search texts exist as separate keys: SEARCH_ITEM_STR here, SEARCH and SEARCH_BY_NAME
     * later. Code picks the label it needs by field name.
     */
    public static final String TEXT_SEARCH_ITEM_STR = Common.getText(R.string.SEARCH_ITEM_STR);		// 搜索
    
    /**写邮件增附件说明*/
    public static final String TEXT_SERVICE_MAIL = Common.getText(R.string.SERVICE_MAIL);
    public static final String TEXT_ATTACH_ADD = Common.getText(R.string.ATTACH_ADD);
    public static final String TEXT_CONTENT_ADD = Common.getText(R.string.CONTENT_ADD);
    /**
     * SEND_MAIL_1 is one of three similar keys. SEND_MAIL and SENDMAIL are read further down into
     * TEXT_SEND_MAIL and TEXT_SENDMAIL, and the three can hold different text.
     */
    public static final String TEXT_SEND_MAIL_1 = Common.getText(R.string.SEND_MAIL_1);		// 送出的邮件无法回收喔!!

    public static final String TEXT_BULDING_NAME_58_1 = Common.getText(R.string.BULDING_NAME_58_1);	// 牢(中)
    /**
     * The field name drops the INDEX_ prefix that the key carries, INDEX_MEMBER_CAN_NOT_JUMP_HOME.
     * Look the resource up with the prefix.
     */
    public static final String TEXT_MEMBER_CAN_NOT_JUMP_HOME = Common.getText(R.string.INDEX_MEMBER_CAN_NOT_JUMP_HOME);	// 会员才能转移住所喔!!
    public static final String TEXT_YOU_NOT_HAS_HOME = Common.getText(R.string.YOU_NOT_HAS_HOME);	// 你尚未拥有可进驻的住所
    public static final String TEXT_ALREADY_APPLY = Common.getText(R.string.ALREADY_APPLY);	// 已于审核中...
    public static final String TEXT_REQUEST = Common.getText(R.string.REQUEST);		// submit
    public static final String TEXT_EMPLOY_SOLDIER_LIST = Common.getText(R.string.EMPLOY_SOLDIER_LIST);	// 受雇佣兵列表
    public static final String TEXT_BEAT = Common.getText(R.string.BEAT);	// 殴打	
    /**
     * The trailing comment quotes a network error, but the field stores only what
     * ERROR_NET_PROBLEM resolves to when the class initializes. Nothing here reacts to network
     * state.
     */
    public static final String TEXT_ERROR_NET_PROBLEM = Common.getText(R.string.ERROR_NET_PROBLEM);	// 当前网路不稳定（访问不了），请刷新浏览器或按F5
    
    
    /** 登陆界面 */
    public static final String TEXT_LOGIN_TITLE = Common.getText(R.string.LOGIN_TITLE);  // 登陆页面
    public static final String TEXT_LAKOO_ID = Common.getText(R.string.LAKOO_ID);
    /**
     * The password label and the password hint are separate keys. A login form that shows one as a
     * caption and the other as an input hint reads both fields.
     */
    public static final String TEXT_PASSWORD = Common.getText(R.string.PASSWORD);
    public static final String TEXT_LAKOO_ID_HINT = Common.getText(R.string.LAKOO_ID_HINT);
    public static final String TEXT_PASSWORD_HINT = Common.getText(R.string.PASSWORD_HINT);
    public static final String TEXT_E_MAIL = Common.getText(R.string.E_MAIL);
    /**
     * These login strings are all fetched at class initialization, together with every unrelated
     * game label. Reading a login caption early on still resolves every string in the class.
     */
    public static final String TEXT_GET_NEW_PASSWORD = Common.getText(R.string.GET_NEW_PASSWORD);
    public static final String TEXT_LOGIN_LASTLOGIN = Common.getText(R.string.LOGIN_LASTLOGIN);
    public static final String TEXT_LOGIN_BUTTON = Common.getText(R.string.LOGIN_BUTTON);
    public static final String TEXT_LOGIN_CHANGE_SERVER = Common.getText(R.string.LOGIN_CHANGE_SERVER);
    public static final String TEXT_LOGIN_FROGET_PASSWORD = Common.getText(R.string.LOGIN_FROGET_PASSWORD);
    public static final String TEXT_LOGIN_SAVE = Common.getText(R.string.LOGIN_SAVE);
    
    public static final String TEXT_REGISTER = Common.getText(R.string.REGISTER);
    /**
     * The registration tips are split across four keys: EMAIL, BACKUPTIPS, BINDTIPS and
     * REGISTERTIPS. Each field is independent, so any screen that shows them together joins them
     * itself.
     */
    public static final String TEXT_REGISTER_EMAIL = Common.getText(R.string.REGISTER_EMAIL);  // 填写电邮地址，可设置会员功能
    public static final String TEXT_REGISTER_BACKUPTIPS = Common.getText(R.string.REGISTER_BACKUPTIPS);
    public static final String TEXT_REGISTER_BINDTIPS = Common.getText(R.string.REGISTER_BINDTIPS);
    public static final String TEXT_REGISTER_REGISTERTIPS = Common.getText(R.string.REGISTER_REGISTERTIPS);   //点击注册将同意

    /**
     * The main menu labels are six separate fields with no array or order in code. Menu order is
     * decided by whatever builds the menu, not by the order of declaration here.
     */
    public static final String TEXT_MAIN_MENU_LOGIN = Common.getText(R.string.MAIN_MENU_LOGIN);    // 登入
    public static final String TEXT_MAIN_MENU_REGISTER = Common.getText(R.string.MAIN_MENU_REGISTER);    // 注册
    public static final String TEXT_MAIN_MENU_OFFICE = Common.getText(R.string.MAIN_MENU_OFFICE);    // 官方网站
    public static final String TEXT_MAIN_MENU_BBS = Common.getText(R.string.MAIN_MENU_BBS);    // 官方论坛
    public static final String TEXT_MAIN_MENU_HELP = Common.getText(R.string.MAIN_MENU_HELP);        // 客服中心
    public static final String TEXT_MAIN_MENU_SET = Common.getText(R.string.MAIN_MENU_SET);      // 游戏设定

    /**
     * Each character-list action label has its own key. The trailing comments name the actions,
     * but the shown text comes from the resource.
     */
    public static final String TEXT_CHAR_LIST_DELEROLE = Common.getText(R.string.CHAR_LIST_DELEROLE);    // 删除人物
    public static final String TEXT_CHAR_LIST_INGAME = Common.getText(R.string.CHAR_LIST_INGAME);  // 进入游戏
    public static final String TEXT_CHAR_LIST_CREATROLE = Common.getText(R.string.CHAR_LIST_CREATROLE);   // 建立人物
    public static final String TEXT_CHAR_LIST_SELECTSERVER = Common.getText(R.string.CHAR_LIST_SELECTSERVER);  // 更换服务器

    /**
     * SERVER_LIST is a page title key. TEXT_NO_SERVERLIST at the end of the class reads a
     * different key, TEXT_NO_SERVERLIST.
     */
    public static final String TEXT_SERVER_LIST = Common.getText(R.string.SERVER_LIST);  // 伺服器选择页面

    public static final String TEXT_CREATE_ROTE_CREATROLE = Common.getText(R.string.CREATE_ROTE_CREATROLE);  // 新创人物,...

    /**
     * Four race labels are declared here. The matching introduction texts follow a few fields
     * below, but their key for the third race is named POSEIDON rather than ATLANTIS.
     */
    public static final String TEXT_RACE_EAST = Common.getText(R.string.RACE_EAST);         // 东方之崛起（战士）
    public static final String TEXT_RACE_NORDIC = Common.getText(R.string.RACE_NORDIC);         // 北方之威仪（远程职业）
    public static final String TEXT_RACE_ATLANTIS = Common.getText(R.string.RACE_ATLANTIS);         // 亚特兰斯（法术）
    public static final String TEXT_RACE_MAYA = Common.getText(R.string.RACE_MAYA);         // 玛雅预言（支援职业）

    /**
     * The six attribute labels are individual fields. No array ties them to stat indices, so code
     * that lists attributes must reference each field.
     */
    public static final String TEXT_CREATE_ROTE_STRONG = Common.getText(R.string.CREATE_ROTE_STRONG);   // 力量
    public static final String TEXT_CREATE_ROTE_INTELLIGENCE = Common.getText(R.string.CREATE_ROTE_INTELLIGENCE);   // 智力
    public static final String TEXT_CREATE_ROTE_PHYSIQUE = Common.getText(R.string.CREATE_ROTE_PHYSIQUE);   // 体格
    public static final String TEXT_CREATE_ROTE_WILL = Common.getText(R.string.CREATE_ROTE_WILL);   // 意志
    public static final String TEXT_CREATE_ROTE_NIMBLE = Common.getText(R.string.CREATE_ROTE_NIMBLE);   // 敏捷
    public static final String TEXT_CREATE_ROTE_AGILITY = Common.getText(R.string.CREATE_ROTE_AGILITY);   // 灵巧
    public static final String TEXT_CREATE_ROTE_NAME = Common.getText(R.string.CREATE_ROTE_NAME);   // 人物名字
    public static final String TEXT_CREATE_ROTE_HAIRTYPE = Common.getText(R.string.CREATE_ROTE_HAIRTYPE);   // 类型
    public static final String TEXT_JOB = Common.getText(R.string.JOB);   // 职业
    public static final String TEXT_CREATE_ROTE_NAME_HINT = Common.getText(R.string.CREATE_ROTE_NAME_HINT);  //给你的人物起个名字吧

    /**
     * The job labels are six fields. Their trailing comments give a role in brackets, but the text
     * players see is whatever each JOB_ key resolves to.
     */
    public static final String TEXT_JOB_WARRIOR = Common.getText(R.string.JOB_WARRIOR);   // 全职（战士）
    public static final String TEXT_JOB_RANGER = Common.getText(R.string.JOB_RANGER);   // 侠士（战士）
    public static final String TEXT_JOB_WIZARD = Common.getText(R.string.JOB_WIZARD);   // 法师（魔法）
    public static final String TEXT_JOB_HUNTER = Common.getText(R.string.JOB_HUNTER);   // 猎人（远程）
    public static final String TEXT_JOB_ARTIFICER = Common.getText(R.string.JOB_ARTIFICER);   // 工匠（支援）
    public static final String TEXT_JOB_SHAMAN = Common.getText(R.string.JOB_SHAMAN);   // 萨满(法术)


    public static final String TEXT_CREATE_ROTE_EAST_INTRODUCE = Common.getText(R.string.CREATE_ROTE_EAST_INTRODUCE);   // 刀剑在各个领域之间战士们热血的抗衡，力量引领者和平的道路
    public static final String TEXT_CREATE_ROTE_NORDIC_INTRODUCE = Common.getText(R.string.CREATE_ROTE_NORDIC_INTRODUCE);   // 严酷的极北之地重生的诸侯王者，强悍的威压控制广阔的争端。引领威仪之中
    /**
     * The key here is CREATE_ROTE_POSEIDON_INTRODUCE, though the race field above reads
     * RACE_ATLANTIS. Pair them by position in this group, not by matching names.
     */
    public static final String TEXT_CREATE_ROTE_POSEIDON_INTRODUCE = Common.getText(R.string.CREATE_ROTE_POSEIDON_INTRODUCE);   // 神的另一种选择登程，魔法的驱动横跨于海洋之上，唯一的海王星主宰
    public static final String TEXT_CREATE_ROTE_MAYA_INTRODUCE = Common.getText(R.string.CREATE_ROTE_MAYA_INTRODUCE);   // 古老的印玛雅长老们，预言之神的指引，智慧的结晶崛起于世

    public static final String TEXT_SYSTEM_SETTING = Common.getText(R.string.SYSTEM_SETTING);    // 系统设定
    public static final String TEXT_MUSIC_SETTING = Common.getText(R.string.MUSIC_SETTING);    // 声音设定
    public static final String TEXT_GET_ITEM_SETTING = Common.getText(R.string.GET_ITEM_SETTING);        // 获得物品设定
    /**
     * The trailing comment quotes an older literal, but the field now reads the GET_ITEM_LEVEL
     * resource. Any edit to that wording belongs in the string resources, not in this comment.
     */
    public static final String TEXT_GET_ITEM_LEVEL = Common.getText(R.string.GET_ITEM_LEVEL);   // "物品获得提示：\n开启此功能，可于游戏主画面右下角显示玩家和宠物打倒怪物后获得的装备物品，并将获得的物品链接到【私聊】频道里发布，您还可以点击显示出来的获得物品直接查看装备信息");
    public static final String TEXT_MUSIC = Common.getText(R.string.MUSIC);       // 背景音乐
    public static final String TEXT_SOUND_EFFECT = Common.getText(R.string.SOUND_EFFECT);       // 战斗特效
    public static final String TEXT_NETWORK_SETTING = Common.getText(R.string.NETWORK_SETTING);    // 网络设定
    public static final String TEXT_NET_SPEED = Common.getText(R.string.NET_SPEED);       // 网络速度
    /**
     * SLOW, MIDDLE and FAST are three bare labels. Nothing here maps them to speed values, so the
     * link between a label and an actual network setting lives where these fields are used.
     */
    public static final String TEXT_SLOW = Common.getText(R.string.SLOW);
    public static final String TEXT_MIDDLE = Common.getText(R.string.MIDDLE);
    public static final String TEXT_FAST = Common.getText(R.string.FAST);
    /**
     * The quality labels are three fields. Their keys carry no rank number, so ordering items by
     * quality cannot be derived from this class.
     */
    public static final String TEXT_ITEM_REFINEMENT = Common.getText(R.string.ITEM_REFINEMENT);    // 精
    public static final String TEXT_ITEM_RARE = Common.getText(R.string.ITEM_RARE);    // 稀有
    public static final String TEXT_ITEM_EPIC = Common.getText(R.string.ITEM_EPIC);    // 史诗
    public static final String TEXT_LANGUAGE_SETTING = Common.getText(R.string.LANGUAGE_SETTING);      // 语言设定
    /**
     * Language option labels are fetched like any other string, through Common.getText at class
     * initialization. They keep that text even if the app's language changes later, because the
     * fields are final and set only once.
     */
    public static final String TEXT_AUTO_SELECT = Common.getText(R.string.AUTO_SELECT);       // 由浏览器自动选择
    public static final String TEXT_ENGLISH = Common.getText(R.string.ENGLISH);      // English
    public static final String TEXT_TRAD_CHINESE = Common.getText(R.string.TRAD_CHINESE);       // 繁体中文
    public static final String TEXT_SIMP_CHINESE = Common.getText(R.string.SIMP_CHINESE);       // 简体中文
    public static final String TEXT_INIT_SETTING = Common.getText(R.string.INIT_SETTING);       // 初始设定
    public static final String TEXT_GAME = Common.getText(R.string.GAME);       // 游戏设置
    public static final String TEXT_SETTING = Common.getText(R.string.SETTING);       // 设置
    /**
     * PROTECTION_LOCK is the short setting label. The longer lock texts appear later as
     * OPEN_PROTECTION_LOCK and PROTECTION_LOCK_* fields, each a separate key.
     */
    public static final String TEXT_PROTECTION_LOCK = Common.getText(R.string.PROTECTION_LOCK);            // 保护锁
    public static final String TEXT_SETTING_PLAYER_VIEW = Common.getText(R.string.SETTING_PLAYER_VIEW);             // 玩家对象
    public static final String TEXT_SETTING_PET_PLAN = Common.getText(R.string.SETTING_PET_PLAN);                    // 宠物运用方式
    public static final String TEXT_SETTING_PET_BATTLE_PLAN = Common.getText(R.string.SETTING_PET_BATTLE_PLAN);       // 战斗宠物运用方式
    /**
     * The auto and manual labels for pet use are shared by both the pet plan and the battle pet
     * plan rows above. Code reads the same two fields for each.
     */
    public static final String TEXT_SETTING_PET_AUTO = Common.getText(R.string.SETTING_PET_AUTO);                          // 自动
    public static final String TEXT_SETTING_PET_MANU = Common.getText(R.string.SETTING_PET_MANU);                          // 手动
    public static final String TEXT_SETTING_PET = Common.getText(R.string.SETTING_PET);           // 宠物
    public static final String TEXT_SETTING_MOUNT = Common.getText(R.string.SETTING_MOUNT);           // 坐骑
    public static final String TEXT_SETTING_SHOW = Common.getText(R.string.SETTING_SHOW);              // 显示
    public static final String TEXT_SETTING_DISPLAY = Common.getText(R.string.SETTING_DISPLAY);              // 画面显示
    public static final String TEXT_SETTING_SHOW_NAME = Common.getText(R.string.SETTING_SHOW_NAME);             // 显示玩家名称
    public static final String TEXT_SETTING_SMALL_MAP = Common.getText(R.string.SETTING_SMALL_MAP);                // 小地图显示
    /**
     * The key spelling SETTING_SETAIL is kept as is, and the field name repeats it. Renaming
     * either side would break the link to the generated id.
     */
    public static final String TEXT_SETTING_SIMPLE = Common.getText(R.string.SETTING_SIMPLE);                   // 简易
    public static final String TEXT_SETTING_SETAIL = Common.getText(R.string.SETTING_SETAIL);                  // 详细
    public static final String TEXT_SETTING_TEAM_APPLY_REQUEST = Common.getText(R.string.SETTING_TEAM_APPLY_REQUEST);              // 队伍申请要求
    public static final String TEXT_SETTING_TEAM_INVITE_REQUEST = Common.getText(R.string.SETTING_TEAM_INVITE_REQUEST);            // 同意队伍邀请
    /**
     * The three team-request answers are separate fields. Which one is in effect is stored
     * elsewhere; these are display text only.
     */
    public static final String TEXT_SETTING_AUTO_ACCEPT = Common.getText(R.string.SETTING_AUTO_ACCEPT);                       // 自动同意
    public static final String TEXT_SETTING_MANU_ACCEPT = Common.getText(R.string.SETTING_MANU_ACCEPT);                       // 手动同意
    public static final String TEXT_SETTING_AUTO_REJECT = Common.getText(R.string.SETTING_AUTO_REJECT);                      // 自动拒绝
    public static final String TEXT_SETTING_CHAT_SHOW_LINES = Common.getText(R.string.SETTING_CHAT_SHOW_LINES);                   // 聊天字串显示行数
    /**
     * The channel setting labels are separate from the chat tab labels (CHAT_*) and the message
     * display labels (MSG_DISPLAY_*) read later. Three key families can name the same channel with
     * different wording.
     */
    public static final String TEXT_SETTING_WORLD_CHANNAL = Common.getText(R.string.SETTING_WORLD_CHANNAL);                // 大陆频道
    public static final String TEXT_SETTING_EMPIRE_CHANNAL = Common.getText(R.string.SETTING_EMPIRE_CHANNAL);               // 帝国频道
    public static final String TEXT_SETTING_TEAM_CHANNAL = Common.getText(R.string.SETTING_TEAM_CHANNAL);                 // 队伍频道
    public static final String TEXT_SETTING_AREA_CHANNAL = Common.getText(R.string.SETTING_AREA_CHANNAL);                 // 地区频道
    /**
     * These are declared in the order 3, 0, 1. Their names alone tell them apart, so declaration
     * order does not affect any option list built from them.
     */
    public static final String TEXT_SETTING_3_LINE = Common.getText(R.string.SETTING_3_LINE);                // 3 行*默认
    public static final String TEXT_SETTING_0_LINE = Common.getText(R.string.SETTING_0_LINE);                // 0 行
    public static final String TEXT_SETTING_1_LINE = Common.getText(R.string.SETTING_1_LINE);                // 1 行
    public static final String TEXT_SETTING_ON = Common.getText(R.string.SETTING_ON);                       // 开
    /**
     * The visibility labels (all, far, near, none) have no numeric range here. Any distance behind
     * far or near is set outside this class.
     */
    public static final String TEXT_SETTING_ALL = Common.getText(R.string.SETTING_ALL);                      // 显示全部等级
    public static final String TEXT_SETTING_FAR = Common.getText(R.string.SETTING_FAR);                      // 远距离显示
    public static final String TEXT_SETTING_NEAR = Common.getText(R.string.SETTING_NEAR);                     // 近距离显示
    public static final String TEXT_SETTING_NONE = Common.getText(R.string.SETTING_NONE);                    // 不显示

    public static final String TEXT_MAIL_SYSTEM = Common.getText(R.string.MAIL_SYSTEM);       // 邮件系统

    public static final String TEXT_WRITE_MAIL = Common.getText(R.string.WRITE_MAIL);       // 写邮件
    public static final String TEXT_RETURN_MAIL = Common.getText(R.string.RETURN_MAIL);       // 回邮
    public static final String TEXT_OVERDUE_MAIL = Common.getText(R.string.OVERDUE_MAIL);
    public static final String TEXT_SYSTEM_RETURN_MAIL = Common.getText(R.string.SYSTEM_RETURN_MAIL);  // 系统回邮

    public static final String TEXT_CONTACT_PLAYER = Common.getText(R.string.CONTACT_PLAYER);       // 联系玩家
    public static final String TEXT_CONTACT_GM = Common.getText(R.string.CONTACT_GM);       // 联系GM
    public static final String TEXT_MAIL_HOME_PAGE_INBOX = Common.getText(R.string.MAIL_HOME_PAGE_INBOX);       // 信箱
    public static final String TEXT_SYSTEM_MAIL = Common.getText(R.string.SYSTEM_MAIL);       // 系统信件
    public static final String TEXT_RECHARGE_MAIL = Common.getText(R.string.RECHARGE_MAIL);       // 储值信件
    public static final String TEXT_GM_MAIL = Common.getText(R.string.GM_MAIL);       // GM信件
    public static final String TEXT_PLAYER_MAIL = Common.getText(R.string.PLAYER_MAIL);       // 玩家信件
    /**
     * The recipient, attachment and content hints are plain strings. Checking for an empty
     * recipient, attachment or body happens where these hints are shown, not here.
     */
    public static final String TEXT_ADD_RECIPIENT_HINT = Common.getText(R.string.ADD_RECIPIENT_HINT);       // 必须添加一个收信人
    public static final String TEXT_ADD_ATTACHMENT_HINT = Common.getText(R.string.ADD_ATTACHMENT_HINT);       // 必须添加一个附件
    public static final String TEXT_CHARGE = Common.getText(R.string.CHARGE);       // 储值
    public static final String TEXT_GIVE = Common.getText(R.string.GIVE);       // 给与
    public static final String TEXT_CONTENT_HINT = Common.getText(R.string.CONTENT_HINT);       // 必须填写邮件内容
    public static final String TEXT_SEND_MAIL = Common.getText(R.string.SEND_MAIL);       // 送邮件
    public static final String TEXT_SELECT_QUESTION_TYPE = Common.getText(R.string.SELECT_QUESTION_TYPE);  // 请选择问题的类型
    public static final String TEXT_MORE_MAIL = Common.getText(R.string.MORE_MAIL);       // 更多邮件
    public static final String TEXT_RECEIVE = Common.getText(R.string.RECEIVE);       // 领取
    public static final String TEXT_DELETE = Common.getText(R.string.DELETE);       // 删除
    public static final String TEXT_REJECT = Common.getText(R.string.REJECT);       // 拒收
    public static final String TEXT_REPLY = Common.getText(R.string.REPLY);       // 回信
    public static final String TEXT_MAIL_CONTACT_GM_ERROR = Common.getText(R.string.MAIL_CONTACT_GM_ERROR);  // 操作失败!请先确认是否有填写主旨,然后再输入内容(英数或中文)
    public static final String TEXT_MAIL_RECEIVE_AND_DEL = Common.getText(R.string.MAIL_RECEIVE_AND_DEL);      // 领取及删除
    /**
     * These two messages cover system mail that cannot be rejected or replied to. Which mail
     * counts as system mail is not decided in this class.
     */
    public static final String TEXT_CAN_NOT_REJECT_SYSTEM_MAIL = Common.getText(R.string.CAN_NOT_REJECT_SYSTEM_MAIL);      // 系统信件无法拒绝
    public static final String TEXT_CAN_NOT_REPLY_SYSTEM_MAIL = Common.getText(R.string.CAN_NOT_REPLY_SYSTEM_MAIL); //系统信件无法回复
    public static final String TEXT_MAIL_WITHOUT_ATTACHMEMT = Common.getText(R.string.MAIL_WITHOUT_ATTACHMEMT); //此信件没有附件,点确认删除此信件
    public static final String TEXT_OPENMAIL_CONTENT = Common.getText(R.string.OPENMAIL_CONTENT);  //邮件内容
    public static final String TEXT_OPENMAIL_REWARD = Common.getText(R.string.OPENMAIL_REWARD);  //任务奖励

    public static final String TEXT_EMPIRE = Common.getText(R.string.EMPIRE);       // 帝国
    public static final String TEXT_FRIEND = Common.getText(R.string.FRIEND);       // 朋友

    public static final String TEXT_EMPIRE_CREATE_TIPS = Common.getText(R.string.EMPIRE_CREATE_TIPS);       // 现在开始建立您的贸易帝,一个身份就迫不及待地想加入你的帝国!
    /**
     * Any cost figure, such as the one quoted in the trailing comment, exists only inside the
     * resource text. Changing the real cost elsewhere leaves this message as it was until the
     * resource is edited too.
     */
    public static final String TEXT_EMPIRE_CREATE_HINT = Common.getText(R.string.EMPIRE_CREATE_HINT);       // 要创建帝国,则需要消耗200G，现在就建立帝国?
    public static final String TEXT_CREATE = Common.getText(R.string.CREATE);       // 建立
    public static final String TEXT_BACK_HOME = Common.getText(R.string.BACK_HOME);       // 返回住宅
    public static final String TEXT_MY_EMPIRE = Common.getText(R.string.MY_EMPIRE);       // 我的帝国
    public static final String TEXT_RANK = Common.getText(R.string.RANK);       // 级别
    public static final String TEXT_VISIT = Common.getText(R.string.VISIT);       // 参观
    public static final String TEXT_BETRAY = Common.getText(R.string.BETRAY);
    public static final String TEXT_DECLARE = Common.getText(R.string.DECLARE);       // 宣战
    /**
     * EMPIRE_WAR and WORLD_WAR are separate keys with no trailing comments. Each field holds only
     * its own resource text.
     */
    public static final String TEXT_EMPIRE_WAR = Common.getText(R.string.EMPIRE_WAR);
    public static final String TEXT_WORLD_WAR = Common.getText(R.string.WORLD_WAR);
    public static final String TEXT_DESTROY = Common.getText(R.string.DESTROY);       // 解散
    public static final String TEXT_EMPIRE_MEMBER = Common.getText(R.string.EMPIRE_MEMBER);       // 帝国成员
    public static final String TEXT_EMPIRE_BUILDING = Common.getText(R.string.EMPIRE_BUILDING);       // 帝国建筑物
    public static final String TEXT_CONTRIBUTION = Common.getText(R.string.CONTRIBUTION);       // 捐献
    public static final String TEXT_EMPIRE_LIST = Common.getText(R.string.EMPIRE_LIST);       // 帝国列表
    public static final String TEXT_FILTER = Common.getText(R.string.FILTER);       // 过滤
    public static final String TEXT_NATION_POWER = Common.getText(R.string.NATION_POWER);       // 国家战斗值
    public static final String TEXT_MORE_EMIRE = Common.getText(R.string.MORE_EMIRE);      // 更多帝国列表
    public static final String TEXT_NO_WAR_DEADLINE = Common.getText(R.string.NO_WAR_DEADLINE);       // 不宣战到期日
    public static final String TEXT_ENEMY_WAR_COUNTRY = Common.getText(R.string.ENEMY_WAR_COUNTRY);   //敌对交战国
    public static final String TEXT_LEVEL = Common.getText(R.string.LEVEL);       // 等级
    /**
     * The trailing comment calls this a job, but the key read is RACE. JOB, TOP_LIST_JOB and
     * RACE_1 are three further keys in this class for related labels.
     */
    public static final String TEXT_RACE = Common.getText(R.string.RACE);       // 职业

    public static final String TEXT_ORDINARY_TOP_LIST = Common.getText(R.string.ORDINARY_TOP_LIST);             // 一般排行榜
    public static final String TEXT_FIRSTKILL_TOP_LIST = Common.getText(R.string.FIRSTKILL_TOP_LIST);         // 首杀排行榜
    public static final String TEXT_PET_TOP_LIST = Common.getText(R.string.PET_TOP_LIST);               // 宠物排行榜
    public static final String TEXT_PK_TOP_LIST = Common.getText(R.string.PK_TOP_LIST);              // PK排行榜
    public static final String TEXT_PK_LAST_TOP_LIST = Common.getText(R.string.PK_LAST_TOP_LIST);

    public static final String TEXT_TOP_LIST_MY_PK_RANK = Common.getText(R.string.TOP_LIST_MY_PK_RANK);        // 我的PK等级和排名
    public static final String TEXT_TOP_LIST_PK_RANK = Common.getText(R.string.TOP_LIST_PK_RANK);             // PK排行榜
    /**
     * DI and MING are stored as two fragments rather than one template with a slot for the rank.
     * Per their trailing comments, a rank display puts the number between them. TEXT_DI and
     * TEXT_MING near the end read other keys, DI and MING.
     */
    public static final String TEXT_TOP_LIST_DI = Common.getText(R.string.TOP_LIST_DI);                  // 第
    public static final String TEXT_TOP_LIST_MING = Common.getText(R.string.TOP_LIST_MING);                // 名
    public static final String TEXT_TOP_LIST_RANK = Common.getText(R.string.TOP_LIST_RANK);                 // 排名
    public static final String TEXT_TOP_LIST_NAME = Common.getText(R.string.TOP_LIST_NAME);                 // 姓名
    public static final String TEXT_TOP_LIST_TOTAL = Common.getText(R.string.TOP_LIST_TOTAL);               // 合计
    public static final String TEXT_TOP_LIST_JOB = Common.getText(R.string.TOP_LIST_JOB);                  // 职业
    public static final String TEXT_TOP_LIST_MY_ORDINARY_RANK = Common.getText(R.string.TOP_LIST_MY_ORDINARY_RANK);  //我的排行和排名
    public static final String TEXT_TOP_LIST_ORDINARY_RANK = Common.getText(R.string.TOP_LIST_ORDINARY_RANK);     //排行榜
    public static final String TEXT_TOP_LIST_MY_FIRSTKILL_RANK = Common.getText(R.string.TOP_LIST_MY_FIRSTKILL_RANK);  //我的首杀记录
    public static final String TEXT_TOP_LIST_FIRSTKILL_RANK = Common.getText(R.string.TOP_LIST_FIRSTKILL_RANK);     //排行动态
    public static final String TEXT_TOP_LIST_KILL = Common.getText(R.string.TOP_LIST_KILL);
    public static final String TEXT_TOP_LIST_LIST = Common.getText(R.string.TOP_LIST_LIST);                 //名单
    public static final String TEXT_TOP_LIST_MY_FIRSTKILL = Common.getText(R.string.TOP_LIST_MY_FIRSTKILL);          // 我的首杀记录
    public static final String TEXT_TOP_LIST_FILTER = Common.getText(R.string.TOP_LIST_FILTER);                  //筛选
    public static final String TEXT_TOP_LIST_FIRSTKILL_TIME = Common.getText(R.string.TOP_LIST_FIRSTKILL_TIME);    //首杀时间
    public static final String TEXT_TOP_LIST_MY_PET_RANK = Common.getText(R.string.TOP_LIST_MY_PET_RANK);         // 我的宠物等级排名
    public static final String TEXT_TOP_LIST_PET_RANK = Common.getText(R.string.TOP_LIST_PET_RANK);                //宠物等级排名
    public static final String TEXT_TOP_LIST_PET_NAME = Common.getText(R.string.TOP_LIST_PET_NAME);                //种名
    public static final String TEXT_TOP_LIST_PET_OWNER_NAME = Common.getText(R.string.TOP_LIST_PET_OWNER_NAME);          //主人的姓名
    public static final String TEXT_TOP_LIST_MORE = Common.getText(R.string.TOP_LIST_MORE);          //更多信息
    /**
     * The 1,000 in the trailing comment is not a value in this class. No rank limit is enforced
     * here, and the field only supplies the notice text.
     */
    public static final String TEXT_TOP_LIST_RANK_AFTER_1K = Common.getText(R.string.TOP_LIST_RANK_AFTER_1K);   //排名限制前1,000

    /**
     * Almanac and monster labels follow. TEXT_ALMANAC_FILTER and TEXT_TOP_LIST_FILTER both exist
     * as separate keys, although both trailing comments say filter.
     */
    public static final String TEXT_PLAYERINFO_ALMANAC = Common.getText(R.string.PLAYERINFO_ALMANAC);          //图鉴
    public static final String TEXT_ALMANAC_LIST = Common.getText(R.string.ALMANAC_LIST);                  //列表
    public static final String TEXT_PLACE = Common.getText(R.string.PLACE);                       //所在地
    public static final String TEXT_LEVEL_MONSTER = Common.getText(R.string.LEVEL_MONSTER);               //级别怪物
    public static final String TEXT_ALMANAC_FILTER = Common.getText(R.string.ALMANAC_FILTER);              //筛选
    public static final String TEXT_FILTER_ALL = Common.getText(R.string.FILTER_ALL);                   //所有
    public static final String TEXT_FILTER_USED = Common.getText(R.string.FILTER_USED);                  //使用
    public static final String TEXT_MORE_MONSTER = Common.getText(R.string.MORE_MONSTER);               //更多怪物信息列表
    public static final String TEXT_MONSTER_INFO_TITLE = Common.getText(R.string.MONSTER_INFO_TITLE);         //地区怪物的资料
    public static final String TEXT_CHALLENGE = Common.getText(R.string.CHALLENGE);                  //挑战
    public static final String TEXT_SELECT = Common.getText(R.string.SELECT);                     //选择
    public static final String TEXT_MONSTER_TYPE = Common.getText(R.string.MONSTER_TYPE);              //怪物的种族属性
    public static final String TEXT_MONSTER_MAP = Common.getText(R.string.MONSTER_MAP);                //地区地图和产卵区域
    public static final String TEXT_MONSTER_EFFECT = Common.getText(R.string.MONSTER_EFFECT);            //陷阱效果
    public static final String TEXT_CANNOT_EQUIP = Common.getText(R.string.CANNOT_EQUIP);      //此项目不能被装备
    public static final String TEXT_UNEQUIP = Common.getText(R.string.UNEQUIP);      //拆卸
    /**
     * The field name says MONSTER_GENERAL, but the key is plain GENERAL. TEXT_GENERAl, in the farm
     * group, reads the differently cased key GENERAl.
     */
    public static final String TEXT_MONSTER_GENERAL = Common.getText(R.string.GENERAL);                //普通
    public static final String TEXT_ELITE = Common.getText(R.string.ELITE);                   //精英
    public static final String TEXT_BOSS = Common.getText(R.string.BOSS);                   //首领级
    public static final String TEXT_ADVANCED_BOSS = Common.getText(R.string.ADVANCED_BOSS);            //高级
    public static final String TEXT_CLOSED_FUNCTION = Common.getText(R.string.CLOSED_FUNCTION);          //该功能暂时关闭
    public static final String TEXT_CHALLENGE_TIME = Common.getText(R.string.CHALLENGE_TIME);           //在怪物挑战
    public static final String TEXT_EQUIP_NEED = Common.getText(R.string.EQUIP_NEED);               //要求装备
    public static final String TEXT_MONSTER_INFO = Common.getText(R.string.MONSTER_INFO);             //怪物信息
    public static final String TEXT_TIMES_LIMIT_TO_CHALLENGE = Common.getText(R.string.TIMES_LIMIT_TO_CHALLENGE);      //挑战范围限制
    public static final String TEXT_MOVE_TO_EQUOP_TIPS = Common.getText(R.string.MOVE_TO_EQUOP_TIPS);      //移动到装备时的提示
    /**
     * CARD_EQUIPED has no trailing comment. It is a separate key from CANNOT_EQUIP and UNEQUIP
     * above.
     */
    public static final String TEXT_CARD_EQUIPED = Common.getText(R.string.CARD_EQUIPED);

    /**
     * ONLINE and OFFLINE are two strings; a player's actual state is not known in this class.
     */
    public static final String TEXT_ONLINE = Common.getText(R.string.ONLINE);                     //在线上
    public static final String TEXT_OFFLINE = Common.getText(R.string.OFFLINE);                   //离线
    public static final String TEXT_PLAYER_NAME = Common.getText(R.string.PLAYER_NAME);               //名称
    public static final String TEXT_STATE = Common.getText(R.string.STATE);                      //状态
    public static final String TEXT_MORE_PLAYER = Common.getText(R.string.MORE_PLAYER);             //更多在线玩家
    public static final String TEXT_SOCIAL = Common.getText(R.string.SOCIAL);

    public static final String TEXT_MEMBER_LIST = Common.getText(R.string.MEMBER_LIST);

    public static final String TEXT_MEMBER = Common.getText(R.string.MEMBER);

    public static final String TEXT_EMPIRE_BUILDING_ON_MAP = Common.getText(R.string.EMPIRE_BUILDING_ON_MAP);       // 进入帝国建筑物
    /**
     * BULDING_LEVEL, with its spelling kept, is distinct from LEVEL read earlier. The two can show
     * different wording even though both trailing comments describe a level.
     */
    public static final String TEXT_BULDING_LEVEL = Common.getText(R.string.BULDING_LEVEL);       // 等级

    public static final String TEXT_GET = Common.getText(R.string.GET);        // 获得

    /**
     * The contribution point labels are plain text. Any counts entered or shown are handled by the
     * caller.
     */
    public static final String TEXT_POINT_CONTRIBUTION = Common.getText(R.string.POINT_CONTRIBUTION);         // 贡献点数
    public static final String TEXT_INPUT_CONTRIBUTION = Common.getText(R.string.INPUT_CONTRIBUTION);         // 输入贡献点数
    public static final String TEXT_PLAN_CONTRIBUTION = Common.getText(R.string.PLAN_CONTRIBUTION);         // 请输入您计划捐献的材料数量
    public static final String TEXT_WILL_GET = Common.getText(R.string.WILL_GET);         // 您将获得
    /**
     * The six resource names are separate fields, not an array. Code listing every resource type
     * must reference each one.
     */
    public static final String TEXT_GOLD = Common.getText(R.string.GOLD);         // 黄 (金)
    public static final String TEXT_SILVER = Common.getText(R.string.SILVER);         // 白 (银)
    public static final String TEXT_COPPER = Common.getText(R.string.COPPER);         // 古 (铜)
    public static final String TEXT_WOOD = Common.getText(R.string.WOOD);         // 木
    public static final String TEXT_IRON = Common.getText(R.string.IRON);         // 铁
    public static final String TEXT_STONE = Common.getText(R.string.STONE);         // 石
    public static final String TEXT_CONTRIBUTION_OK = Common.getText(R.string.CONTRIBUTION_OK);   //确定捐献

    /**
     * EMPIRE_OVERVIEW is the generic overview key for the empire. TEXT_OVERVIEW and
     * TEXT_FARM_OVERVIEW, read later, use other keys.
     */
    public static final String TEXT_EMPIRE_OVERVIEW = Common.getText(R.string.EMPIRE_OVERVIEW);
    public static final String TEXT_EMPIRE_RESOURCE = Common.getText(R.string.EMPIRE_RESOURCE);        // 帝国资源
    public static final String TEXT_EMPEROR = Common.getText(R.string.EMPEROR);      // 皇帝
    public static final String TEXT_POPULATION = Common.getText(R.string.POPULATION);  // 现有人口
    public static final String TEXT_TAX_RATE = Common.getText(R.string.TAX_RATE);  // 税收
    public static final String TEXT_REPUTATION = Common.getText(R.string.REPUTATION);       // 声誉点数
    public static final String TEXT_ENTRANCE_FEE = Common.getText(R.string.ENTRANCE_FEE);      // 入场费用
    public static final String TEXT_WIN_COUNT = Common.getText(R.string.WIN_COUNT);       // 胜利
    public static final String TEXT_LOSE_COUNT = Common.getText(R.string.LOSE_COUNT);       // 失败
    public static final String TEXT_CREATOR = Common.getText(R.string.CREATOR);


    public static final String TEXT_ALL_PEOPLE = Common.getText(R.string.ALL_PEOPLE);  // 所有
    public static final String TEXT_CITIZEN = Common.getText(R.string.CITIZEN);  // 国民

    /**
     * The bulletin board labels are one field per board. No board id here is tied to a label.
     */
    public static final String TEXT_AFFICHE_ALL = Common.getText(R.string.AFFICHE_ALL);  // 全部看版
    public static final String TEXT_AFFICHE_ADMIRAL = Common.getText(R.string.AFFICHE_ADMIRAL);  // 大元帅看版
    public static final String TEXT_AFFICHE_CITIZEN = Common.getText(R.string.AFFICHE_CITIZEN);  // 国民看版
    public static final String TEXT_AFFICHE_SOLDIER = Common.getText(R.string.AFFICHE_SOLDIER);  // 士兵看版
    public static final String TEXT_AFFICHE_MERCENARY = Common.getText(R.string.AFFICHE_MERCENARY);  // 佣兵看版
    public static final String TEXT_MORE_MEMBER = Common.getText(R.string.MORE_MEMBER);  // 全员显示

    public static final String TEXT_SEARCH = Common.getText(R.string.SEARCH);        //搜索
    public static final String TEXT_PHOTO = Common.getText(R.string.PHOTO);  // 照片
    public static final String TEXT_HAVE = Common.getText(R.string.HAVE);  // 有
    public static final String TEXT_HAVE_NOT = Common.getText(R.string.HAVE_NOT);  // 没有
    /**
     * The sex labels and the photo-filter labels that follow are independent fields. Filter logic
     * does not live in this class.
     */
    public static final String TEXT_SEX = Common.getText(R.string.SEX);  // 性別
    public static final String TEXT_SEX_MALE = Common.getText(R.string.SEX_MALE);  // 男
    public static final String TEXT_SEX_FEMALE = Common.getText(R.string.SEX_FEMALE);  // 女

    /**
     * The 10, 20 and 30 boundaries appear only in the key names and, presumably, the texts. No
     * comparison here assigns a level to a bracket, so changing a bracket's limits elsewhere
     * leaves these labels unchanged.
     */
    public static final String TEXT_LEVEL_LESS_THAN_10 = Common.getText(R.string.LEVEL_LESS_THAN_10);  // 等级小于10
    public static final String TEXT_LEVEL_10_TO_20 = Common.getText(R.string.LEVEL_10_TO_20);  // 等级10至20
    public static final String TEXT_LEVEL_20_TO_30 = Common.getText(R.string.LEVEL_20_TO_30);
    public static final String TEXT_LEVEL_GREATER_THAN_30 = Common.getText(R.string.LEVEL_GREATER_THAN_30);
    public static final String TEXT_NATIONALITY = Common.getText(R.string.NATIONALITY);  // 国籍
    public static final String TEXT_CONFIRM = Common.getText(R.string.CONFIRM);  // 确认
    public static final String TEXT_OTHER = Common.getText(R.string.OTHER);  // 其它

    public static final String TEXT_TOP_LIST = Common.getText(R.string.TOP_LIST);          //玩法排行榜


    /**
     * The four farm type labels each have a matching DETAIL key below. Type and detail are paired
     * by name only.
     */
    public static final String TEXT_SELECT_FARM_TYPE = Common.getText(R.string.SELECT_FARM_TYPE);      //选择农园
    public static final String TEXT_FARM = Common.getText(R.string.FARM);      //农园
    public static final String TEXT_GENERAl = Common.getText(R.string.GENERAl);    //一般
    public static final String TEXT_MINE = Common.getText(R.string.MINE);    //矿山
    public static final String TEXT_FISHERY = Common.getText(R.string.FISHERY);    //渔场
    public static final String TEXT_FORESTRY = Common.getText(R.string.FORESTRY);    //林场
    public static final String TEXT_AGRICULTURE = Common.getText(R.string.AGRICULTURE);    //农场
    /**
     * The percentages and sizes quoted in the DETAIL trailing comments live in resource text.
     * Nothing in this class computes drop chances or area sizes, so those figures can only be
     * changed by editing the strings.
     */
    public static final String TEXT_GENERAl_DETAIL = Common.getText(R.string.GENERAl_DETAIL);    //一般农园 共16个可用区域。一般情况也会为工匠带来灵感。（时常掉落指定工匠职业的制作材料以及小道具）
    public static final String TEXT_MINE_DETAIL = Common.getText(R.string.MINE_DETAIL);    //矿山农园 有机率开采到金属材料 4X4 范围，占地面积8格，共16个可用区域。包含一般产出(含道具)，5%机率 金属10%机率 宝石1%机率 混金属。使用的工匠等级越高，产出的机率也越高。
    public static final String TEXT_FISHERY_DETAIL = Common.getText(R.string.FISHERY_DETAIL);    //渔场农园 有机率捕获到海鲜鱼，工人能等级越高，捕获种类越多。4X4 范围，占地面积8格，共16个可用区域。包含一般产出(含道具)，5%机率 金属10 宝石1% 混金属 攻击8 技15% 使用的工匠等级越高，产出的机率也越高。
    public static final String TEXT_FORESTRY_DETAIL = Common.getText(R.string.FORESTRY_DETAIL);    //林场农园 有机率开采到木材以及树果。 4X4 范围，占地面积8格，共16个可用区域。包含一般产出(含道具)，5%机率 金属10 宝石1% 混金属 攻击8 技15%
    public static final String TEXT_AGRICULTURE_DETAIL = Common.getText(R.string.AGRICULTURE_DETAIL);    //农场农园能自主选择种植对象， 或农业或畜产 。畜产为鸡场 牛场 马场，只能选择其一，需要获取种蛋。通过养成后，设置出产品的采收期。 农园4X4 范围，占地面积8格，共16个可用区域。包含一般产出(含道具)，10%机率 技15% 使用的工匠等级越高，产出的机率也越高。
    public static final String TEXT_FARM_RECREATE_TIPS = Common.getText(R.string.FARM_RECREATE_TIPS);      //要重新创建农园吗？
    public static final String TEXT_INIT_FARM = Common.getText(R.string.INIT_FARM);      //初始化农园
    public static final String TEXT_FIELD = Common.getText(R.string.FIELD);      //田地
    public static final String TEXT_WOODS = Common.getText(R.string.WOODS);      //林地
    public static final String TEXT_MINE_SHAFT = Common.getText(R.string.MINE_SHAFT);      //矿地
    public static final String TEXT_POOL = Common.getText(R.string.POOL);      //池塘
    public static final String TEXT_OVERVIEW = Common.getText(R.string.OVERVIEW);      //概述
    public static final String TEXT_BUILDING_MANAGE = Common.getText(R.string.BUILDING_MANAGE);      //建筑物管理
    /**
     * The cap of 20 quoted in the trailing comment is text, not a limit enforced here.
     */
    public static final String TEXT_BLACK_LIST = Common.getText(R.string.BLACK_LIST);      //黑名单（共计 20 名）
    public static final String TEXT_FREE_OF_CHARGE = Common.getText(R.string.FREE_OF_CHARGE);      //帝国建筑物（无料）
    public static final String TEXT_FILTER_BY_BUILDING = Common.getText(R.string.FILTER_BY_BUILDING);      //按帝国建筑物过滤
    public static final String TEXT_SORT_BY_NEWEST = Common.getText(R.string.SORT_BY_NEWEST);      //时间顺序排列
    public static final String TEXT_SORT_BY_EMPIRE_WAR_WIN = Common.getText(R.string.SORT_BY_EMPIRE_WAR_WIN);      //战争胜利顺序
    public static final String TEXT_SORT_BY_POWER = Common.getText(R.string.SORT_BY_POWER);      //战斗力排列
    public static final String TEXT_FILTER_BY_NAME = Common.getText(R.string.FILTER_BY_NAME);      //按名称过滤（字符）
    public static final String TEXT_FILTER_OR_SORT = Common.getText(R.string.FILTER_OR_SORT);      //过滤/排序
    public static final String TEXT_SELCECT_BUILDING = Common.getText(R.string.SELCECT_BUILDING);      //选择建筑物
    public static final String TEXT_SUCCESS = Common.getText(R.string.SUCCESS);      //成功
    public static final String TEXT_BUILDING_IS_BUILDING = Common.getText(R.string.BUILDING_IS_BUILDING);      //现在正在建造建筑物
    public static final String TEXT_BUILDING_LEVELING_UP = Common.getText(R.string.BUILDING_LEVELING_UP);      //开始建筑物等级
    public static final String TEXT_BUILDING_REMOVE_SUCCESS = Common.getText(R.string.BUILDING_REMOVE_SUCCESS);
    public static final String TEXT_ALL = Common.getText(R.string.ALL);      //全部
    public static final String TEXT_GUARD_TIME = Common.getText(R.string.GUARD_TIME);      //守护时间
    /**
     * Key hints in the trailing comment, such as ENTER, are part of the resource text. This field
     * does not bind any key.
     */
    public static final String TEXT_CLICK_CONTINUE = Common.getText(R.string.CLICK_CONTINUE);      //按[ENTER]继续
    public static final String TEXT_HOMEPAGE = Common.getText(R.string.HOMEPAGE);      //住宅
    public static final String TEXT_LOGOUT = Common.getText(R.string.LOGOUT);      //登出
    public static final String TEXT_ACTION = Common.getText(R.string.ACTION);      //行动
    public static final String TEXT_BACKCITY = Common.getText(R.string.BACKCITY);      //回城
    public static final String TEXT_GAME_SETTING = Common.getText(R.string.GAME_SETTING);     //游戏设定
    public static final String TEXT_MAIL = Common.getText(R.string.MAIL);         //邮件
    /**
     * The battle phrases themselves are six separate resources gathered in the DEFAULTWORD array
     * further down. DEFAULTWORD[0] holds DEFAULTWORD_0 through DEFAULTWORD[5] for DEFAULTWORD_5,
     * and index 6 would throw ArrayIndexOutOfBoundsException. This field is only the list title.
     */
    public static final String TEXT_BATTLE_DEFAULTWORD = Common.getText(R.string.BATTLE_DEFAULTWORD);    //战斗常用语
    public static final String TEXT_BATTLE_SKILL_LIST = Common.getText(R.string.BATTLE_SKILL_LIST);    //战斗技列表
    public static final String TEXT_BATTLE_ITEM_LIST = Common.getText(R.string.BATTLE_ITEM_LIST);    //战斗道具列表
    /**
     * The keys use the spelling PALYERINFO. This field and the next are renamed to PLAYERINFO, but
     * TEXT_PALYERINFO_CONVENIENT keeps the key spelling in its field name.
     */
    public static final String TEXT_PLAYERINFO_SKILL = Common.getText(R.string.PALYERINFO_SKILL);              //技能
    public static final String TEXT_PLAYERINFO_HIGH_LEVEL = Common.getText(R.string.PALYERINFO_HIGH_LEVEL);          //上级
    public static final String TEXT_PALYERINFO_CONVENIENT = Common.getText(R.string.PALYERINFO_CONVENIENT);         //个人资料变更
    public static final String TEXT_PLAYERINFO_SOCIETY = Common.getText(R.string.PALYERINFO_SOCIETY);             //交际
    public static final String TEXT_PLAYERINFO_MIX = Common.getText(R.string.PALYERINFO_MIX);                   //配种
    public static final String TEXT_PLEASE_CHOICE = Common.getText(R.string.PLEASE_CHOICE);                   //请选择
    public static final String TEXT_DELETE_ROLE_SUCCESS = Common.getText(R.string.DELETE_ROLE_SUCCESS);       //人物删除成功
    /**
     * Per its trailing comment, this text contains a %s slot. The field is fetched without
     * arguments, so the slot stays unfilled in the stored value.
     */
    public static final String TEXT_USE_ITEM = Common.getText(R.string.USE_ITEM);                   //使用  %s ？

    public static final String TEXT_NEARBY_PLAYER = Common.getText(R.string.NEARBY_PLAYER);      // 附近的玩家一览
    public static final String TEXT_CLICK_ABANDON_SKILL = Common.getText(R.string.CLICK_ABANDON_SKILL);  // 点击遗弃一项技能
    public static final String TEXT_CLICK_ABANDON_SKILL_TITLE = Common.getText(R.string.CLICK_ABANDON_SKILL_TITLE);  // 点击遗弃
    public static final String TEXT_INFOBASE_ATTRIBUTE_ALLOT = Common.getText(R.string.INFOBASE_ATTRIBUTE_ALLOT);        // 属性分配
    public static final String TEXT_INFOBASE_BASE = Common.getText(R.string.INFOBASE_BASE);        // 底
    public static final String TEXT_INFOBASE_ADD = Common.getText(R.string.INFOBASE_ADD);        // 增
    public static final String TEXT_IM_CHAT = Common.getText(R.string.IM_CHAT);        // 即时聊天
    public static final String TEXT_DEEUCE_POINT_PROMPT = Common.getText(R.string.DEEUCE_POINT_PROMPT);        // 可分配属性点
    /**
     * The level and point rules quoted in these prompts are only text. Nothing here allots
     * attribute points.
     */
    public static final String TEXT_ADD_POINT_PROMPT1 = Common.getText(R.string.ADD_POINT_PROMPT1);        // 每升5级，分配5个属性点(含魔导器姬的30级)
    public static final String TEXT_ADD_POINT_PROMPT2 = Common.getText(R.string.ADD_POINT_PROMPT2);        // 每升10级，再分配5个属性点
    public static final String TEXT_EQUIPVIEW_ITEMNAME = Common.getText(R.string.EQUIPVIEW_ITEMNAME);        // 物品名称
    public static final String TEXT_USER_LEVEL = Common.getText(R.string.USER_LEVEL);
    public static final String TEXT_VIEW_LATEST_ACTION = Common.getText(R.string.VIEW_LATEST_ACTION);  // 读取最新行动资讯出现错误
    public static final String TEXT_VIEW_EQUIP_INPUT_STORE = Common.getText(R.string.VIEW_EQUIP_INPUT_STORE);  // 存仓
    public static final String TEXT_VIEW_EQUIP_DISCARD = Common.getText(R.string.VIEW_EQUIP_DISCARD);  // 扔弃
    /**
     * The trailing comment gives a confirmation wording that does not match the key name
     * VIEW_EQUIP_BIND. Go by the resource, since the field holds only what that key resolves to.
     */
    public static final String TEXT_VIEW_EQUIP_BIND = Common.getText(R.string.VIEW_EQUIP_BIND);  // 解除效果只需要十分钟，确定解除吗?
    public static final String TEXT_VIEW_MA = Common.getText(R.string.VIEW_MA);  // 魔法
    public static final String TEXT_VIEW_EQUIP_OUTPUT_BAG = Common.getText(R.string.VIEW_EQUIP_OUTPUT_BAG);  // 传输成功！回到身份领取道具
    public static final String TEXT_VIEW_EQUIP_DROP_ERROR = Common.getText(R.string.VIEW_EQUIP_DROP_ERROR);  // 扔弃完成！回到身份确认您是否已经扔弃了道具
    public static final String TEXT_VIEW_EQUIP_FAIL = Common.getText(R.string.VIEW_EQUIP_FAIL);  // 卸下装备失败，回到身份再试一次
    public static final String TEXT_VIEW_EQUIP_FAIL1 = Common.getText(R.string.VIEW_EQUIP_FAIL1);  // 不能装备（职业或者等级限制）
    public static final String TEXT_VIEW_EQUIP_INVALID = Common.getText(R.string.VIEW_EQUIP_INVALID);  // 装备已损坏！制作装备或战斗后才可修复！
    public static final String TEXT_REMAINDER_SKILL_POINT = Common.getText(R.string.REMAINDER_SKILL_POINT);  // 剩余可分配的技能点数
    public static final String TEXT_LEARN_UP_SKILL = Common.getText(R.string.LEARN_UP_SKILL);  // 把可学习的技能升级
    public static final String TEXT_LEARN_UP_TOP_SKILL = Common.getText(R.string.LEARN_UP_TOP_SKILL);  // 可学习的技能已经升级到顶
    public static final String TEXT_SKILL_TOP_LEVEL = Common.getText(R.string.SKILL_TOP_LEVEL);
    public static final String TEXT_RES_JOB = Common.getText(R.string.RES_JOB);  // 不能精炼没有转职的魔宝石。有战士系以上的兼职效果
    public static final String TEXT_JOB_NOT_MATCH = Common.getText(R.string.JOB_NOT_MATCH);  // 冒险者不能利用刻封作业
    public static final String TEXT_IS_AGREE = Common.getText(R.string.IS_AGREE);  // 是否同意共享装备登录道具?
    public static final String TEXT_ORIGINAL_LV = Common.getText(R.string.ORIGINAL_LV);  // 原来等级
    public static final String TEXT_BARGAIN_PRICE = Common.getText(R.string.BARGAIN_PRICE);  // 便宜价格
    public static final String TEXT_HOT = Common.getText(R.string.HOT);  // 热销商品
    public static final String TEXT_MERCHANDISE = Common.getText(R.string.MERCHANDISE);  // 商品
    public static final String TEXT_LUCKY_DRAW = Common.getText(R.string.LUCKY_DRAW);  // lucky draw商品
    public static final String TEXT_ASSISTANCE = Common.getText(R.string.ASSISTANCE);  // 便利
    public static final String TEXT_TREASURE = Common.getText(R.string.TREASURE);  // 珍宝
    public static final String TEXT_FASHION = Common.getText(R.string.FASHION);  // 时装
    public static final String TEXT_BUY = Common.getText(R.string.BUY);  // 购买
    public static final String TEXT_SELL = Common.getText(R.string.SELL);  // 卖出
    /**
     * SHOP is the shop title key. The welcome text for the shop is read at the end of the class
     * through the two-argument getText form.
     */
    public static final String TEXT_SHOP = Common.getText(R.string.SHOP);  // QB商店
    public static final String TEXT_SHOP_EQUIP = Common.getText(R.string.SHOP_EQUIP);  // 装备项目立即恢复全部耐久力
    public static final String TEXT_SELL_ONE = Common.getText(R.string.SELL_ONE);  // 卖出一个
    public static final String TEXT_SELL_ALL = Common.getText(R.string.SELL_ALL);  // 全部卖出
    public static final String TEXT_OB = Common.getText(R.string.OB);  // 道具名称
    public static final String TEXT_TRADE = Common.getText(R.string.TRADE);  // 交易
    public static final String TEXT_EMPIRE_INVI = Common.getText(R.string.EMPIRE_INVI);  // 邀请对方进入帝国
    public static final String TEXT_INVI = Common.getText(R.string.INVI);  // 邀请
    public static final String TEXT_LIST = Common.getText(R.string.LIST);  // 列表
    /**
     * Keys such as BEFRE keep their spelling as written. The field name repeats it so the two stay
     * easy to match.
     */
    public static final String TEXT_BEFRE = Common.getText(R.string.BEFRE);  // 之前（）
    public static final String TEXT_PRCHAT = Common.getText(R.string.PRCHAT);  // 联盟聊天(限制200)
    public static final String TEXT_PK = Common.getText(R.string.PK);  // 要PK吗？
    public static final String TEXT_ENTER_FARM = Common.getText(R.string.ENTER_FARM);  // 进入农园
    public static final String TEXT_SENDMAIL = Common.getText(R.string.SENDMAIL);  // 邮件
    /**
     * Per its trailing comment, this text holds a %s slot for a player name. The field holds the
     * unfilled resource text.
     */
    public static final String TEXT_CHECKPET = Common.getText(R.string.CHECKPET);  // %s 的宠物名单

    public static final String TEXT_JOIN = Common.getText(R.string.JOIN);  // 加入帝国
    public static final String TEXT_GO_AWAY = Common.getText(R.string.GO_AWAY);  // 去帝国
    public static final String TEXT_KICKOUT = Common.getText(R.string.KICKOUT);  // 剔除
    public static final String TEXT_TRANSFER = Common.getText(R.string.TRANSFER);  // 转移
    /**
     * The three purchase-confirmation fragments are declared in the order 1, 3, 2. No initializer
     * here depends on another, so that order has no effect. How the fragments are joined is
     * decided where they are used.
     */
    public static final String TEXT_BUY_CONFIRM1 = Common.getText(R.string.BUY_CONFIRM1);  // 花费
    public static final String TEXT_BUY_CONFIRM3 = Common.getText(R.string.BUY_CONFIRM3);  // 要购买吗？
    public static final String TEXT_BUY_CONFIRM2 = Common.getText(R.string.BUY_CONFIRM2);  // QB
    public static final String TEXT_OPEN_PROTECTION_LOCK = Common.getText(R.string.OPEN_PROTECTION_LOCK);  // 开启保护锁
    /**
     * The 6 to 10 digit rule quoted in the lock texts is not checked in this class. Password input
     * checks must live in the screens that use these fields.
     */
    public static final String TEXT_OPEN_PROTECTION_LOCK_INFO = Common.getText(R.string.OPEN_PROTECTION_LOCK_INFO);  // 为防帐号被他人盗用，玩家可设定自己的QB储值保护密码（6~10码数字），菜单[设置]-[个人保护锁]
    public static final String TEXT_OPEN_PROTECTION_LOCK_PASSWORD = Common.getText(R.string.OPEN_PROTECTION_LOCK_PASSWORD);  // 请设定您的保护锁密码（6~10码数字）。
    public static final String TEXT_OPEN_PROTECTION_LOCK_REPLY_PASSWORD = Common.getText(R.string.OPEN_PROTECTION_LOCK_REPLY_PASSWORD);  // 请再次输入您设定的保护锁密码，此动作请使用小键盘输入数字。
    public static final String TEXT_OK = Common.getText(R.string.OK);  // 确定
    public static final String TEXT_PROTECTION_LOCK_BENEFIT = Common.getText(R.string.PROTECTION_LOCK_BENEFIT);  // 为防帐号被他人盗用!玩家可以设定自己的QB储值密码，防止非本人操作储值动作。
    public static final String TEXT_PROTECTION_LOCK_ERROR1 = Common.getText(R.string.PROTECTION_LOCK_ERROR1);  // 密码错误，请回身份再估一次。
    public static final String TEXT_OPEN_PROTECTION_LOCK_SUCC = Common.getText(R.string.OPEN_PROTECTION_LOCK_SUCC);  // 设定完成!玩家每次储值将需要输入密码，才可购买商品。
    public static final String TEXT_PROTECTION_LOCK_USE = Common.getText(R.string.PROTECTION_LOCK_USE);  // 是否开启保护锁?
    public static final String TEXT_PROTECTION_LOCK_INPUT = Common.getText(R.string.PROTECTION_LOCK_INPUT);  // 请输入您的密码，进行下一步操作。
    public static final String TEXT_PROTECTION_LOCK_OPEN = Common.getText(R.string.PROTECTION_LOCK_OPEN);  // 开启保护锁
    public static final String TEXT_PROTECTION_LOCK_OPEN_INFO = Common.getText(R.string.PROTECTION_LOCK_OPEN_INFO);  // 保护锁设定完成，是否开启?
    public static final String TEXT_PROTECTION_LOCK_SELF = Common.getText(R.string.PROTECTION_LOCK_SELF);  // 保护锁设定
    /**
     * COUNTRY_BUILDING_INFO and FARM_BUILDING_INFO share a trailing comment but are two separate
     * keys. Their texts can differ.
     */
    public static final String TEXT_COUNTRY_BUILDING_INFO = Common.getText(R.string.COUNTRY_BUILDING_INFO);  // 该建筑物可以每周领取一次。
    public static final String TEXT_FARM_BUILDING_INFO = Common.getText(R.string.FARM_BUILDING_INFO);  // 该建筑物可以每周领取一次。
    /**
     * These chat tab labels are a separate key family from the SETTING_*_CHANNAL and MSG_DISPLAY_*
     * labels elsewhere. Renaming a channel means editing each family's resource.
     */
    public static final String TEXT_CHAT_ALL = Common.getText(R.string.CHAT_ALL);  // 所有
    public static final String TEXT_CHAT_WORLD = Common.getText(R.string.CHAT_WORLD);  // 公开
    public static final String TEXT_CHAT_COUNTRY = Common.getText(R.string.CHAT_COUNTRY);  // 国
    public static final String TEXT_CHAT_PRIVATE = Common.getText(R.string.CHAT_PRIVATE);  // 私聊
    public static final String TEXT_CHAT_TEAM = Common.getText(R.string.CHAT_TEAM);  // 队
    public static final String TEXT_CHAT_MAP = Common.getText(R.string.CHAT_MAP);  // 地区
    /**
     * The four exchange modes are separate labels. The tutorial texts that explain them are read
     * later as *_TUTORIAL_EXCHANGE keys.
     */
    public static final String TEXT_SUPPLY = Common.getText(R.string.SUPPLY);  // 供应
    public static final String TEXT_CONSIGNMENT = Common.getText(R.string.CONSIGNMENT);  // 寄销
    public static final String TEXT_ACQUISITION = Common.getText(R.string.ACQUISITION);  // 收购
    public static final String TEXT_ORDER = Common.getText(R.string.ORDER);  // 委托
    public static final String TEXT_TYPE_ITEM = Common.getText(R.string.TYPE_ITEM);  // 种类
    public static final String TEXT_QUALITY_ITEM = Common.getText(R.string.QUALITY_ITEM);  // 细部种类
    public static final String TEXT_LEVEL_ITEM = Common.getText(R.string.LEVEL_ITEM);  // 等级条件
    public static final String TEXT_MONEY_TYPE_ITEM = Common.getText(R.string.MONEY_TYPE_ITEM);  // 结算货币
    public static final String TEXT_SEARCH_BY_NAME = Common.getText(R.string.SEARCH_BY_NAME);  // 按名称搜索(字符)
    public static final String TEXT_MORE = Common.getText(R.string.MORE);   // ....
    public static final String TEXT_MAKE_SURE_DELETE_FRIEND = Common.getText(R.string.MAKE_SURE_DELETE_FRIEND);  // 要从朋友列表中删除
    public static final String TEXT_MAKE_SURE_LEAVE = Common.getText(R.string.MAKE_SURE_LEAVE);   // 确定要离开帝国吗？
    public static final String TEXT_MAKE_SURE_DISMISS = Common.getText(R.string.MAKE_SURE_DISMISS);   // 确定要解散帝国?
    public static final String TEXT_ALREADY_LEAVE = Common.getText(R.string.ALREADY_LEAVE);   // 离开帝国还要10分钟！
    /**
     * Any hour count in this message is resource text. The field is not formatted with a duration.
     */
    public static final String TEXT_ALREADY_DISMISS = Common.getText(R.string.ALREADY_DISMISS);   // 解散帝国，还需要X小时！
    public static final String TEXT_YOUR_COUNTRY = Common.getText(R.string.YOUR_COUNTRY);   // 您朋友的帝国
    public static final String TEXT_INPUT_FRIEND_NAME = Common.getText(R.string.INPUT_FRIEND_NAME);   // 请输入想要加入朋友的姓名。
    public static final String TEXT_ADD_FRIEND = Common.getText(R.string.ADD_FRIEND);   // 添加朋友
    /**
     * Like other texts with a %s slot, this one is stored unformatted, because getText receives
     * only the resource id here.
     */
    public static final String TEXT_MAKE_SURE_DELETE_FARM = Common.getText(R.string.MAKE_SURE_DELETE_FARM);   // %s 确定要删除吗?
    public static final String TEXT_SUCCESS_DELETE_FARM = Common.getText(R.string.SUCCESS_DELETE_FARM);   // 删除门牌成功
    public static final String TEXT_FARM_BUILDING = Common.getText(R.string.FARM_BUILDING);   // 农园建筑物
    public static final String TEXT_FARM_OVERVIEW = Common.getText(R.string.FARM_OVERVIEW);   // 开拓农园，获得更多的生产力！
    public static final String TEXT_FARM_PRODUCE_AND_HARVEST = Common.getText(R.string.FARM_PRODUCE_AND_HARVEST);   // 开始作物 收获
    public static final String TEXT_FARM_CONFIRM_PRODUCE = Common.getText(R.string.FARM_CONFIRM_PRODUCE);   // 播种作物
    public static final String TEXT_FARM_CONFIRM_HARVEST = Common.getText(R.string.FARM_CONFIRM_HARVEST);   // 同时计划使用多少个
    public static final String TEXT_WORKER_LEVEL = Common.getText(R.string.WORKER_LEVEL);   // 工人的等级，可以让产品得到更加的收益。
    public static final String TEXT_SELECT_WORKER = Common.getText(R.string.SELECT_WORKER);   // 选择农场工人
    public static final String TEXT_WORKER_EFFECT = Common.getText(R.string.WORKER_EFFECT);   // 保留距离范围:8X8
    public static final String TEXT_SELECT_TOOL = Common.getText(R.string.SELECT_TOOL);   //以使用植物的工具来增加得到的报酬。越准确伏，获得更高的产品价。
    public static final String TEXT_HAVE_NO_MORE_FARM_TOOL = Common.getText(R.string.HAVE_NO_MORE_FARM_TOOL);   //您无法购买更多的植物工具时。
    public static final String TEXT_FARM_HARVEST = Common.getText(R.string.FARM_HARVEST);   //采收
    public static final String TEXT_SELECT_ATTACHMENT = Common.getText(R.string.SELECT_ATTACHMENT);   //选择附件
    /**
     * Both farm collection messages carry a %s slot per their trailing comments. They are fetched
     * without arguments, so a name must be substituted by the caller.
     */
    public static final String TEXT_OBJECT_NOT_ENOUGH = Common.getText(R.string.OBJECT_NOT_ENOUGH);   //需收取的%s不足
    public static final String TEXT_OBJECT_LESS_THAN_ZERO = Common.getText(R.string.OBJECT_LESS_THAN_ZERO);   //需收取的%s数量必须大于等于零
    public static final String TEXT_ACQUISITION_TUTORIAL_EXCHANGE = Common.getText(R.string.ACQUISITION_TUTORIAL_EXCHANGE);   //收购：不使用保护金即可购买物品。
    public static final String TEXT_SUPPLY_TUTORIAL_EXCHANGE = Common.getText(R.string.SUPPLY_TUTORIAL_EXCHANGE);   //供应：将物品移至供应列表，提供其他玩家购买。保护金由售价总额总额计算。
    public static final String TEXT_CONSIGNMENT_TUTORIAL_EXCHANGE = Common.getText(R.string.CONSIGNMENT_TUTORIAL_EXCHANGE);   //寄销：代替卖方到摊商街设店贩卖。（下次贩卖后获得金钱）保护金由售价总额总额计算。
    public static final String TEXT_SEARCH_ORDERS_EXCHANGE = Common.getText(R.string.SEARCH_ORDERS_EXCHANGE);   // 查看交易商品
    public static final String TEXT_MY_ORDERS_EXCHANGE = Common.getText(R.string.MY_ORDERS_EXCHANGE);   // 查看我的委托
    public static final String TEXT_ALL_ORDERS_EXCHANGE = Common.getText(R.string.ALL_ORDERS_EXCHANGE);   // 查看可接受委托
    public static final String TEXT_ORDERS_EXCHANGE = Common.getText(R.string.ORDERS_EXCHANGE);   // 委托
    public static final String TEXT_MY_SELL_EXCHANGE = Common.getText(R.string.MY_SELL_EXCHANGE);   // 我的物品
    public static final String TEXT_BUYER_EXCHANGE = Common.getText(R.string.BUYER_EXCHANGE);   // 购买者
    public static final String TEXT_ITEM_EXCHANGE = Common.getText(R.string.ITEM_EXCHANGE);   // 物品
    public static final String TEXT_REMAIN_COUNT_EXCHANGE = Common.getText(R.string.REMAIN_COUNT_EXCHANGE);   // 剩余数量
    public static final String TEXT_PRICE_EXCHANGE = Common.getText(R.string.PRICE_EXCHANGE);   // 购买价格
    /**
     * MONEY1, MONEY2 and MONEY3 name three currencies. The TRANSE_MONEY*_TO_MONEY* keys read later
     * refer to them by the same numbers, but only in the key names.
     */
    public static final String TEXT_MONEY1 = Common.getText(R.string.MONEY1);   // 金钱
    public static final String TEXT_MONEY2 = Common.getText(R.string.MONEY2);   // 魔宝石
    public static final String TEXT_MONEY3 = Common.getText(R.string.MONEY3);   // 宠物币
    public static final String TEXT_COUNT = Common.getText(R.string.COUNT);   // 数量
    public static final String TEXT_TIPS_EXCHANGE = Common.getText(R.string.TIPS_EXCHANGE);   // 仅表示之前的交易数量。
    public static final String TEXT_REVOCATION_EXCHANGE = Common.getText(R.string.REVOCATION_EXCHANGE);   // 要撤消委托吗？
    public static final String TEXT_APPLAY_JOIN_COUNTRY = Common.getText(R.string.APPLAY_JOIN_COUNTRY);   // 申请加入帝国
    public static final String TEXT_INPUT_COUNTRY_NAME = Common.getText(R.string.INPUT_COUNTRY_NAME);   // 请输入想要申请加入的帝国名称。
    public static final String TEXT_EMPIRE_CONTRIBUTION_SUCCESS = Common.getText(R.string.EMPIRE_CONTRIBUTION_SUCCESS);   // 建筑阶段目标完成！恭喜完成捐献
    public static final String TEXT_ALREADY_HAS_COUNTRY = Common.getText(R.string.ALREADY_HAS_COUNTRY);   // 需退出目前帝国才可加入。
    public static final String TEXT_COMMIT_COUNTRY_APPLY_ENTER = Common.getText(R.string.COMMIT_COUNTRY_APPLY_ENTER);   // 已提交申请，请等待帝国管理层批准。
    public static final String TEXT_EMPIRE_LEAVE_ERROR = Common.getText(R.string.EMPIRE_LEAVE_ERROR);   // 离开国家失败！
    public static final String TEXT_EMPIRE_DISMISS_ERROR = Common.getText(R.string.EMPIRE_DISMISS_ERROR);   // 解散帝国失败！
    /**
     * This text describes a restriction on moving the capital. The restriction itself is not
     * enforced in this class.
     */
    public static final String TEXT_CANNOT_PULLDOWN_PALACE = Common.getText(R.string.CANNOT_PULLDOWN_PALACE);   // 有征讨隶属其它帝国的国家时，无法将(主帝王)移转到别国家。
    public static final String TEXT_BACK_TO_MISSION_NPC = Common.getText(R.string.BACK_TO_MISSION_NPC);   // 返回任务NPC
    public static final String TEXT_GO_TO_MISSION_TARGET = Common.getText(R.string.GO_TO_MISSION_TARGET);   // 前往任务目标
    public static final String TEXT_PET_MIX = Common.getText(R.string.PET_MIX);   // 宠物配种
    public static final String TEXT_SELECT_MAIN_PET = Common.getText(R.string.SELECT_MAIN_PET);   // 母(主)宠选择
    public static final String TEXT_SELECT_SUB_PET = Common.getText(R.string.SELECT_SUB_PET);   // 公(次)宠选择
    public static final String TEXT_INFO1_RESULT_PET_MIX = Common.getText(R.string.INFO1_RESULT_PET_MIX);   // 结果宠物的品种
    public static final String TEXT_TIPS_PET_MIX = Common.getText(R.string.TIPS_PET_MIX);   // 请选择配种的宠物，确定好后在下方确定。
    public static final String TEXT_TITLE_PET_MIX = Common.getText(R.string.TITLE_PET_MIX);   // 宠物配种办公厅
    public static final String TEXT_REMAIN_COUNT_PET_MIX = Common.getText(R.string.REMAIN_COUNT_PET_MIX);   // 可配种的宠物
    public static final String TEXT_MIX = Common.getText(R.string.MIX);   // 配种
    public static final String TEXT_NO_ACTION = Common.getText(R.string.NO_ACTION);   // 这不是一个能互动的对象
    /**
     * The %s slot in this message stays unfilled in the stored value, as with the other
     * format-bearing texts.
     */
    public static final String TEXT_ALREADY = Common.getText(R.string.ALREADY);   // %s是帝国成员!
    public static final String TEXT_SUBMIT = Common.getText(R.string.SUBMIT);   // 提交
    public static final String TEXT_REQUEST_1 = Common.getText(R.string.REQUEST_1);   // 杀死足够数量的怪物，来提交
    public static final String TEXT_MORE_ACHIEVEMENT = Common.getText(R.string.MORE_ACHIEVEMENT);   // 更多成就
    public static final String TEXT_OPERATION = Common.getText(R.string.OPERATION);   // 设置自己角色快捷键列表;
    public static final String TEXT_VIEW_WORLD_WAR_INFO = Common.getText(R.string.VIEW_WORLD_WAR_INFO);   // 查看圣战信息
    public static final String TEXT_TUTORIAL_ITEMSKILL = Common.getText(R.string.TUTORIAL_ITEMSKILL);   // 教程-点击物品名称，或点击职业名称
    public static final String TEXT_INFO_DECOMPOSITION = Common.getText(R.string.INFO_DECOMPOSITION);   // 将装备 附加效果取出
    public static final String TEXT_DECOMPOSITION = Common.getText(R.string.DECOMPOSITION);   // 取出
    public static final String TEXT_COMPOSE = Common.getText(R.string.COMPOSE);   // 复合
    public static final String TEXT_SMITH = Common.getText(R.string.SMITH);   // 刻封作业
    public static final String TEXT_ITEMSKILL = Common.getText(R.string.ITEMSKILL);   // 道具技能
    public static final String TEXT_MY_SHOP = Common.getText(R.string.MY_SHOP);   // 我的店铺
    public static final String TEXT_BUILD_MY_SHOP = Common.getText(R.string.BUILD_MY_SHOP);   // 创建
    /**
     * Per the trailing comments, NEED_PAY holds a %s slot and FARM_GUARD holds a %d slot. Passing
     * the wrong argument type to String.format for a %d slot would throw
     * IllegalFormatConversionException.
     */
    public static final String TEXT_NEED_PAY = Common.getText(R.string.NEED_PAY);   // 需要支付%sQB创建!
    public static final String TEXT_FARM_GUARD = Common.getText(R.string.FARM_GUARD);   // 贡献度为 %d,不可升级守护兽
    public static final String TEXT_FARM_MONEY = Common.getText(R.string.FARM_MONEY);   // 目前所持金额为
    public static final String TEXT_FARM_STORE = Common.getText(R.string.FARM_STORE);   // 道具仓库
    public static final String TEXT_FARM_STORE_TO_BAG = Common.getText(R.string.FARM_STORE_TO_BAG);   // 传送带
    public static final String TEXT_FARM_BAG_TO_STORE = Common.getText(R.string.FARM_BAG_TO_STORE);   // 将特定种类的道具(如：材料和食品)传送引领者的存储设备中。

    /** 新手指引 */
    public static final String TEXT_GUIDANCE_DEAD = Common.getText(R.string.GUIDANCE_DEAD);
    /**
     * The guidance texts are independent fields. Nothing here decides when a tip is shown.
     */
    public static final String TEXT_GUIDANCE_WEAPONBROKEN = Common.getText(R.string.GUIDANCE_WEAPONBROKEN);
    public static final String TEXT_GUIDANCE_REPAIR = Common.getText(R.string.GUIDANCE_REPAIR);
    public static final String TEXT_GUIDANCE_ASSORT_CP = Common.getText(R.string.GUIDANCE_ASSORT_CP);
    public static final String TEXT_GUIDANCE_CP = Common.getText(R.string.GUIDANCE_CP);
    public static final String TEXT_GUIDANCE_PET = Common.getText(R.string.GUIDANCE_PET);
    public static final String TEXT_GUIDANCE_PET_HP = Common.getText(R.string.GUIDANCE_PET_HP);
    public static final String TEXT_GUIDANCE_PET_RECOVER = Common.getText(R.string.GUIDANCE_PET_RECOVER);
    public static final String TEXT_GUIDANCE_PET_HUNGER = Common.getText(R.string.GUIDANCE_PET_HUNGER);
    public static final String TEXT_GUIDANCE_PET_REBACK = Common.getText(R.string.GUIDANCE_PET_REBACK);
    public static final String TEXT_GUIDANCE_PET_AGE = Common.getText(R.string.GUIDANCE_PET_AGE);
    public static final String TEXT_GUIDANCE_PET_TOYOUNG = Common.getText(R.string.GUIDANCE_PET_TOYOUNG);
    public static final String TEXT_GUIDANCE_LEVEL_LOW = Common.getText(R.string.GUIDANCE_LEVEL_LOW);
    public static final String TEXT_GUIDANCE_EXP_ITEM = Common.getText(R.string.GUIDANCE_EXP_ITEM);
    public static final String TEXT_GUIDANCE_ASSORT_SP = Common.getText(R.string.GUIDANCE_ASSORT_SP);
    public static final String TEXT_GUIDANCE_NO_MAXHP = Common.getText(R.string.GUIDANCE_NO_MAXHP);
    public static final String TEXT_GUIDANCE_NO_FULLATTACK = Common.getText(R.string.GUIDANCE_NO_FULLATTACK);
    public static final String TEXT_GUIDANCE_NO_TEAM = Common.getText(R.string.GUIDANCE_NO_TEAM);
    /**
     * These fields drop the INDEX_ prefix that their keys carry. Use the key with the prefix when
     * searching the resources.
     */
    public static final String TEXT_NO_REPAIR_ITEM = Common.getText(R.string.INDEX_NO_REPAIR_ITEM);
    public static final String TEXT_NO_PET_RECOVER_ITEM = Common.getText(R.string.INDEX_NO_PET_RECOVER_ITEM);
    public static final String TEXT_NO_PET_REBACK_ITEM = Common.getText(R.string.INDEX_NO_PET_REBACK_ITEM);
    public static final String TEXT_NO_PET_YOUNG_ITEM = Common.getText(R.string.INDEX_NO_PET_YOUNG_ITEM);
    public static final String TEXT_NO_EXP_ITEM = Common.getText(R.string.INDEX_NO_EXP_ITEM);
    public static final String TEXT_NO_ATTACHEDONE = Common.getText(R.string.INDEX_NO_ATTACHEDONE);
    public static final String TEXT_DEFAULT_GUIDANCE = Common.getText(R.string.INDEX_DEFAULT_GUIDANCE);
    public static final String TEXT_PLAYER_LIST = Common.getText(R.string.PLAYER_LIST);
    /**
     * The field is TEXT_CHAR_NAME_FAIL, but its key is CHAR_NAME_FAIL_8.
     */
    public static final String TEXT_CHAR_NAME_FAIL = Common.getText(R.string.CHAR_NAME_FAIL_8);
    public static final String TEXT_VIP_CANNOT_MOVE = Common.getText(R.string.VIP_CANNOT_MOVE);
    public static final String TEXT_LOGIN_ERROR = Common.getText(R.string.LOGIN_ERROR);
    public static final String TEXT_USE_OUT_BATTLE = Common.getText(R.string.USE_OUT_BATTLE);
    public static final String TEXT_USE_RECOVER_CURE = Common.getText(R.string.USE_RECOVER_CURE);
    public static final String TEXT_DELECT_CHAR_ERROR = Common.getText(R.string.DELECT_CHAR_ERROR);
    public static final String TEXT_REPAIR_EQUIP = Common.getText(R.string.REPAIR_EQUIP);
    public static final String TEXT_REPAIR_EQUIP_ONE = Common.getText(R.string.REPAIR_EQUIP_ONE);
    public static final String TEXT_REPAIR_EQUIP_INFO = Common.getText(R.string.REPAIR_EQUIP_INFO);
    public static final String TEXT_ITEM_SELL_OVER = Common.getText(R.string.ITEM_SELL_OVER);

    /** 注册 */
    public static final String TEXT_REGISTER_ERROR1 = Common.getText(R.string.REGISTER_ERROR1);
    /**
     * REGISTER_ERROR1 to 10 are ten separate fields rather than an array. An error code cannot
     * index into them directly, so a caller has to map each code to a field.
     */
    public static final String TEXT_REGISTER_ERROR2 = Common.getText(R.string.REGISTER_ERROR2);
    public static final String TEXT_REGISTER_ERROR3 = Common.getText(R.string.REGISTER_ERROR3);
    public static final String TEXT_REGISTER_ERROR4 = Common.getText(R.string.REGISTER_ERROR4);
    public static final String TEXT_REGISTER_ERROR5 = Common.getText(R.string.REGISTER_ERROR5);
    public static final String TEXT_REGISTER_ERROR6 = Common.getText(R.string.REGISTER_ERROR6);
    public static final String TEXT_REGISTER_ERROR7 = Common.getText(R.string.REGISTER_ERROR7);
    public static final String TEXT_REGISTER_ERROR8 = Common.getText(R.string.REGISTER_ERROR8);
    public static final String TEXT_REGISTER_ERROR9 = Common.getText(R.string.REGISTER_ERROR9);
    public static final String TEXT_REGISTER_ERROR10 = Common.getText(R.string.REGISTER_ERROR10);
    public static final String TEXT_REGISTER_TIPS = Common.getText(R.string.REGISTER_TIPS);
    public static final String TEXT_REGISTER_INFO = Common.getText(R.string.REGISTER_INFO);
    /**
     * LOGIN_ERROR1 and LOGIN_ERROR2 differ from LOGIN_ERROR, read earlier into TEXT_LOGIN_ERROR.
     * There are three separate login error keys.
     */
    public static final String TEXT_LOGIN_ERROR1 = Common.getText(R.string.LOGIN_ERROR1);
    public static final String TEXT_LOGIN_ERROR2 = Common.getText(R.string.LOGIN_ERROR2);
    public static final String TEXT_REGISTER_INFO1 = Common.getText(R.string.REGISTER_INFO1);
    public static final String TEXT_TO = Common.getText(R.string.TO);
    public static final String TEXT_APPLY_KING_CHANGED = Common.getText(R.string.APPLY_KING_CHANGED);
    public static final String TEXT_MORE_MATCH = Common.getText(R.string.MORE_MATCH);

    /** 佣兵管理 */
    public static final String TEXT_MERCENARY_SEARCH = Common.getText(R.string.MERCENARY_SEARCH);
    /**
     * The mercenary management labels are display text only. Search, rent and recycle actions are
     * carried out elsewhere.
     */
    public static final String TEXT_MERCENARY_RENT = Common.getText(R.string.MERCENARY_RENT);
    public static final String TEXT_MERCENARY_RECYCLE = Common.getText(R.string.MERCENARY_RECYCLE);
    public static final String TEXT_CANCEL_RENT = Common.getText(R.string.CANCEL_RENT);
    public static final String TEXT_CANCEL_MERCENARY = Common.getText(R.string.CANCEL_MERCENARY);
    public static final String TEXT_MERCENARY_RENT_CHOICE = Common.getText(R.string.MERCENARY_RENT_CHOICE);
    public static final String TEXT_MERCENARY_CANCLE_CONFIRM = Common.getText(R.string.MERCENARY_CANCLE_CONFIRM);
    public static final String TEXT_SORT_TYPE = Common.getText(R.string.SORT_TYPE);
    public static final String TEXT_NO_REQUEST = Common.getText(R.string.NO_REQUEST);
    public static final String TEXT_CHOOSE_ROLE = Common.getText(R.string.CHOOSE_ROLE);
    public static final String TEXT_INSERT_ITEM = Common.getText(R.string.INSERT_ITEM);
    public static final String TEXT_INSERT_MISSION = Common.getText(R.string.INSERT_MISSION);
    public static final String TEXT_INSERT_COUNTRY = Common.getText(R.string.INSERT_COUNTRY);
    public static final String TEXT_SELECT_BAG_ITEM = Common.getText(R.string.SELECT_BAG_ITEM);
    public static final String TEXT_SELECT_MISSION = Common.getText(R.string.SELECT_MISSION);
    public static final String TEXT_NONE_MISSION = Common.getText(R.string.NONE_MISSION);
    public static final String TEXT_INV_INFO = Common.getText(R.string.INV_INFO);
    public static final String TEXT_ACCEPT_WAR = Common.getText(R.string.ACCEPT_WAR);

    /** 住宅 */
    public static final String TEXT_VIEW_HOME_STORE = Common.getText(R.string.VIEW_HOME_STORE);
    /**
     * The home store and spring labels come in pairs of title and info key. Each pair is matched
     * by name only.
     */
    public static final String TEXT_VIEW_HOME_STORE_INFO = Common.getText(R.string.VIEW_HOME_STORE_INFO);
    public static final String TEXT_VIEW_HOME_SPRING_INFO = Common.getText(R.string.VIEW_HOME_SPRING_INFO);
    public static final String TEXT_GET_SPRING_ITEM = Common.getText(R.string.GET_SPRING_ITEM);
    public static final String TEXT_HOME_STORE = Common.getText(R.string.HOME_STORE);
    public static final String TEXT_HOME_SPRING = Common.getText(R.string.HOME_SPRING);
    public static final String TEXT_HOME_SPRING_NO_ITEM = Common.getText(R.string.HOME_SPRING_NO_ITEM);
    public static final String TEXT_HOME = Common.getText(R.string.HOME);
    public static final String TEXT_HOME_STORE_FULL = Common.getText(R.string.HOME_STORE_FULL);
    public static final String TEXT_ROIN = Common.getText(R.string.ROIN);
    public static final String TEXT_E_MAIL_MYSELF = Common.getText(R.string.E_MAIL_MYSELF);

    /** 婚礼 */
    public static final String TEXT_COUPLE = Common.getText(R.string.COUPLE);
    /**
     * The blessing and wedding labels are plain text. The wedding status values FREE, ORDER and
     * FINISH below are also just labels, not state constants.
     */
    public static final String TEXT_BLESS_COUNT = Common.getText(R.string.BLESS_COUNT);
    public static final String TEXT_BLESS_COUPLE = Common.getText(R.string.BLESS_COUPLE);
    public static final String TEXT_NEW_COUPLE = Common.getText(R.string.NEW_COUPLE);
    public static final String TEXT_BLESS_MARRY_PLAYER = Common.getText(R.string.BLESS_MARRY_PLAYER);
    public static final String TEXT_APPLY_BLESS_FROM_PLAYER = Common.getText(R.string.APPLY_BLESS_FROM_PLAYER);
    public static final String TEXT_VIEW_MY_BLESS = Common.getText(R.string.VIEW_MY_BLESS);
    public static final String TEXT_APPLY_CHINESE_MARRY = Common.getText(R.string.APPLY_CHINESE_MARRY);
    public static final String TEXT_APPLY_EUROP_MARRY = Common.getText(R.string.APPLY_EUROP_MARRY);
    public static final String TEXT_SEND_INVITATION = Common.getText(R.string.SEND_INVITATION);
    public static final String TEXT_VIEW_TODAY_CHINESE_MARRY = Common.getText(R.string.VIEW_TODAY_CHINESE_MARRY);
    public static final String TEXT_VIEW_TODAY_EUROP_MARRY = Common.getText(R.string.VIEW_TODAY_EUROP_MARRY);
    public static final String TEXT_JOIN_WEDDING = Common.getText(R.string.JOIN_WEDDING);
    public static final String TEXT_WEDDING = Common.getText(R.string.WEDDING);
    public static final String TEXT_APPLY_WEDDING = Common.getText(R.string.APPLY_WEDDING);
    public static final String TEXT_VIEW_WEDDING = Common.getText(R.string.VIEW_WEDDING);
    public static final String TEXT_STATUS_FREE = Common.getText(R.string.STATUS_FREE);
    public static final String TEXT_STATUS_ORDER = Common.getText(R.string.STATUS_ORDER);
    public static final String TEXT_STATUS_FINISH = Common.getText(R.string.STATUS_FINISH);
    public static final String TEXT_FRIEND_MARRY_INVITE = Common.getText(R.string.FRIEND_MARRY_INVITE);
    public static final String TEXT_ONGOING = Common.getText(R.string.ONGOING);
    public static final String TEXT_BLESS = Common.getText(R.string.BLESS);
    public static final String TEXT_GET_SILVER = Common.getText(R.string.GET_SILVER);
    public static final String TEXT_GET_GOLD = Common.getText(R.string.GET_GOLD);

    /** 战斗 */
    public static final String TEXT_SKIP_ANI = Common.getText(R.string.SKIP_ANI);
    /**
     * SKIP_ANI and AUTO_BATTLE are labels. Whether a battle is skipped or automatic is decided
     * outside this class.
     */
    public static final String TEXT_AUTO_BATTLE = Common.getText(R.string.AUTO_BATTLE);
    public static final String TEXT_HOME_NO_EQUIP = Common.getText(R.string.HOME_NO_EQUIP);
    public static final String TEXT_TIME_ADD_ATR = Common.getText(R.string.TIME_ADD_ATR);
    public static final String TEXT_TIME_ADD_EXP = Common.getText(R.string.TIME_ADD_EXP);
    public static final String TEXT_ERROR_USERNAME = Common.getText(R.string.ERROR_USERNAME);
    public static final String TEXT_NO_PET = Common.getText(R.string.NO_PET);

    /** 商城 */
    public static final String TEXT_QB = Common.getText(R.string.QB);
    /**
     * INPUT_QB_COUNT holds a prompt. No bound on the entered count is enforced here.
     */
    public static final String TEXT_INPUT_QB_COUNT = Common.getText(R.string.INPUT_QB_COUNT);
    public static final String TEXT_VIP_SHOP = Common.getText(R.string.VIP_SHOP);
    public static final String TEXT_GET_MAIL_SYSTEM_FAIL = Common.getText(R.string.GET_MAIL_SYSTEM_FAIL);
    public static final String TEXT_MAIL_UNREAD = Common.getText(R.string.MAIL_UNREAD);
    public static final String TEXT_TRANSE_MONEY = Common.getText(R.string.TRANSE_MONEY);
    /**
     * The three TRANSE keys and their _WAY variants come in pairs, one pair for each currency
     * direction.
     */
    public static final String TEXT_TRANSE_MONEY1_TO_MONEY2 = Common.getText(R.string.TRANSE_MONEY1_TO_MONEY2);
    public static final String TEXT_TRANSE_MONEY1_TO_MONEY3 = Common.getText(R.string.TRANSE_MONEY1_TO_MONEY3);
    public static final String TEXT_TRANSE_MONEY2_TO_MONEY3 = Common.getText(R.string.TRANSE_MONEY2_TO_MONEY3);
    public static final String TEXT_TRANSE_MONEY1_TO_MONEY2_WAY = Common.getText(R.string.TRANSE_MONEY1_TO_MONEY2_WAY);
    public static final String TEXT_TRANSE_MONEY1_TO_MONEY3_WAY = Common.getText(R.string.TRANSE_MONEY1_TO_MONEY3_WAY);
    public static final String TEXT_TRANSE_MONEY2_TO_MONEY3_WAY = Common.getText(R.string.TRANSE_MONEY2_TO_MONEY3_WAY);
    public static final String TEXT_KICK_APPLY_SUCCESS = Common.getText(R.string.KICK_APPLY_SUCCESS);
    public static final String TEXT_ATTACHE_SKILL_NOT_DROP = Common.getText(R.string.ATTACHE_SKILL_NOT_DROP);
    public static final String TEXT_LAKOO_COPYRIGHT = Common.getText(R.string.LAKOO_COPYRIGHT);
    public static final String TEXT_LAKOO_BIND = Common.getText(R.string.LAKOO_BIND);
    public static final String TEXT_LAKOOID_BIND = Common.getText(R.string.LAKOOID_BIND);
    public static final String TEXT_PET_NAME = Common.getText(R.string.PET_NAME);
    public static final String TEXT_PET_CHANGE_NAME = Common.getText(R.string.PET_CHANGE_NAME);
    public static final String TEXT_FORGET_PASSWORD_ERROR = Common.getText(R.string.FORGET_PASSWORD_ERROR);
    public static final String TEXT_TO_QQ_RIGHT = Common.getText(R.string.TO_QQ_RIGHT);

    /** VIP */
    public static final String TEXT_VIP_BONUS = Common.getText(R.string.VIP_BONUS);
    /**
     * The VIP labels include both the base price and the VIP price keys. Neither holds a number
     * computed here.
     */
    public static final String TEXT_VIP_SAVE = Common.getText(R.string.VIP_SAVE);
    public static final String TEXT_TO_VIP = Common.getText(R.string.TO_VIP);
    public static final String TEXT_FREE_MAGIC_DIAMOND = Common.getText(R.string.FREE_MAGIC_DIAMOND);
    public static final String TEXT_MAGIC_DIAMONDP_INFO = Common.getText(R.string.MAGIC_DIAMONDP_INFO);
    public static final String TEXT_FREE_MAGIC_DIAMOND_OPEN_INFO = Common.getText(R.string.FREE_MAGIC_DIAMOND_OPEN_INFO);
    public static final String TEXT_BASE_PRICE = Common.getText(R.string.BASE_PRICE);
    public static final String TEXT_VIP_PRICE = Common.getText(R.string.VIP_PRICE);
    public static final String TEXT_VIP_INFO = Common.getText(R.string.VIP_INFO);
    public static final String TEXT_VIP_RIGHT = Common.getText(R.string.VIP_RIGHT);
    public static final String TEXT_VIP_OPEN_INFO = Common.getText(R.string.VIP_OPEN_INFO);
    public static final String TEXT_YIDONG = Common.getText(R.string.YIDONG);
    public static final String TEXT_LIANTONG = Common.getText(R.string.LIANTONG);
    public static final String TEXT_RIGHT_STATUS1 = Common.getText(R.string.RIGHT_STATUS1);
    public static final String TEXT_RIGHT_STATUS2 = Common.getText(R.string.RIGHT_STATUS2);
    public static final String TEXT_INFO_TILTE = Common.getText(R.string.INFO_TILTE);

    /** 帝国身份 */
    public static final String TEXT_RANK_NEW_CITIZEN = Common.getText(R.string.RANK_NEW_CITIZEN);
    /**
     * The rank labels are separate fields. No rank id is tied to them in this class.
     */
    public static final String TEXT_RANK_MERCENARY = Common.getText(R.string.RANK_MERCENARY);
    public static final String TEXT_RANK_SOLDIER = Common.getText(R.string.RANK_SOLDIER);
    public static final String TEXT_RANK_KING = Common.getText(R.string.RANK_KING);
    public static final String TEXT_RANK_KNIGHT = Common.getText(R.string.RANK_KNIGHT);
    public static final String TEXT_RANK_CITIZEN = Common.getText(R.string.RANK_CITIZEN);
    public static final String TEXT_RANK_APPLYING = Common.getText(R.string.RANK_APPLYING);
    public static final String TEXT_RANK_DEFAULT = Common.getText(R.string.RANK_DEFAULT);

    /** 战斗常用语 */
    public static final String[] DEFAULTWORD = {Common.getText(R.string.DEFAULTWORD_0),
            Common.getText(R.string.DEFAULTWORD_1), Common.getText(R.string.DEFAULTWORD_2),
            Common.getText(R.string.DEFAULTWORD_3), Common.getText(R.string.DEFAULTWORD_4),
            Common.getText(R.string.DEFAULTWORD_5)};

    /** 消息显示频道 */
    public static final String TEXT_MSG_DISPLAY_CS = Common.getText(R.string.MSG_DISPLAY_CS);
    /**
     * The message display channel labels are one field per channel, and they differ from the chat
     * tab labels.
     */
    public static final String TEXT_MSG_DISPLAY_BATTLE = Common.getText(R.string.MSG_DISPLAY_BATTLE);
    public static final String TEXT_MSG_DISPLAY_COMMAND = Common.getText(R.string.MSG_DISPLAY_COMMAND);
    public static final String TEXT_MSG_DISPLAY_MAP = Common.getText(R.string.MSG_DISPLAY_MAP);
    public static final String TEXT_MSG_DISPLAY_PARTY = Common.getText(R.string.MSG_DISPLAY_PARTY);
    public static final String TEXT_MSG_DISPLAY_PRIVATE = Common.getText(R.string.MSG_DISPLAY_PRIVATE);
    public static final String TEXT_MSG_DISPLAY_COUNTRY = Common.getText(R.string.MSG_DISPLAY_COUNTRY);
    public static final String TEXT_MSG_DISPLAY_WORLD = Common.getText(R.string.MSG_DISPLAY_WORLD);
    public static final String TEXT_MSG_DISPLAY_ALL = Common.getText(R.string.MSG_DISPLAY_ALL);
    public static final String TEXT_FOR = Common.getText(R.string.FOR);
    public static final String TEXT_IMMUNITY = Common.getText(R.string.IMMUNITY);
    public static final String TEXT_MODE = Common.getText(R.string.MODE);
    public static final String TEXT_WAREHOUSE_TIPS = Common.getText(R.string.WAREHOUSE_TIPS);
    public static final String TEXT_SPRING_TIPS = Common.getText(R.string.SPRING_TIPS);
    public static final String TEXT_WAREHOUSE_UPGRADING = Common.getText(R.string.WAREHOUSE_UPGRADING);
    public static final String TEXT_SPRING_UPGRADING = Common.getText(R.string.SPRING_UPGRADING);
    public static final String TEXT_UPGRADING_REMAINING = Common.getText(R.string.UPGRADING_REMAINING);
    public static final String TEXT_UPGRADE_TIME = Common.getText(R.string.UPGRADE_TIME);
    public static final String TEXT_WETHER_UPGRADE = Common.getText(R.string.WETHER_UPGRADE);
    public static final String TEXT_LAKOO = Common.getText(R.string.LAKOO);
    public static final String TEXT_LAKOO_TONG = Common.getText(R.string.LAKOO_TONG);
    public static final String TEXT_NOW_HAVE_1 = Common.getText(R.string.NOW_HAVE_1);
    /**
     * WEDDING_MESSAGE_1 to 6 are spread out through this group, with messages 3 to 6 further down.
     * Their numbering comes from the key names, not from their position in the file.
     */
    public static final String TEXT_WEDDING_MESSAGE_1 = Common.getText(R.string.WEDDING_MESSAGE_1);
    public static final String TEXT_WEDDING_MESSAGE_2 = Common.getText(R.string.WEDDING_MESSAGE_2);
    public static final String TEXT_DI = Common.getText(R.string.DI);
    /**
     * Per their names, ROUND_RACE, JIAFANG, VS and YIFANG are fragments for a match line. Joining
     * them is done where they are used.
     */
    public static final String TEXT_ROUND_RACE = Common.getText(R.string.ROUND_RACE);
    public static final String TEXT_JIAFANG = Common.getText(R.string.JIAFANG);
    public static final String TEXT_VS = Common.getText(R.string.VS);
    public static final String TEXT_YIFANG = Common.getText(R.string.YIFANG);
    public static final String TEXT_SURE_DELETE = Common.getText(R.string.SURE_DELETE);
    public static final String TEXT_NO_USE = Common.getText(R.string.NO_USE);
    public static final String TEXT_MAIL_1 = Common.getText(R.string.MAIL_1);
    public static final String TEXT_SURE_DELETE_AND_RECIVE = Common.getText(R.string.SURE_DELETE_AND_RECIVE);
    public static final String TEXT_SURE_INVITE = Common.getText(R.string.SURE_INVITE);
    public static final String TEXT_WEDDING_MESSAGE_3 = Common.getText(R.string.WEDDING_MESSAGE_3);
    public static final String TEXT_SINGLE_MATCH = Common.getText(R.string.SINGLE_MATCH);
    public static final String TEXT_TEAM_MATCH = Common.getText(R.string.TEAM_MATCH);
    public static final String TEXT_SINGLE_RACE = Common.getText(R.string.SINGLE_RACE);
    public static final String TEXT_TEAM_RACE = Common.getText(R.string.TEAM_RACE);
    public static final String TEXT_LINE = Common.getText(R.string.LINE);
    public static final String TEXT_MING = Common.getText(R.string.MING);
    public static final String TEXT_GE = Common.getText(R.string.GE);
    public static final String TEXT_WEDDING_MESSAGE_4 = Common.getText(R.string.WEDDING_MESSAGE_4);
    public static final String TEXT_CHINESE_STYLE = Common.getText(R.string.CHINESE_STYLE);
    public static final String TEXT_WEST_STYLE = Common.getText(R.string.WEST_STYLE);
    public static final String TEXT_IS_CHOOSE = Common.getText(R.string.IS_CHOOSE);
    public static final String TEXT_DOING = Common.getText(R.string.DOING);
    public static final String TEXT_WEDDING_MESSAGE_5 = Common.getText(R.string.WEDDING_MESSAGE_5);
    public static final String TEXT_WEDDING_MESSAGE_6 = Common.getText(R.string.WEDDING_MESSAGE_6);
    public static final String TEXT_RANDOM_TO = Common.getText(R.string.RANDOM_TO);
    public static final String TEXT_RELEASE = Common.getText(R.string.RELEASE);
    public static final String TEXT_RIGHT = Common.getText(R.string.RIGHT);
    public static final String TEXT_TO_1 = Common.getText(R.string.TO_1);
    public static final String TEXT_IS_OUT_GAME = Common.getText(R.string.IS_OUT_GAME);
    /**
     * The field is TEXT_CANCEL, but the key is CMD_CANCEL.
     */
    public static final String TEXT_CANCEL = Common.getText(R.string.CMD_CANCEL);
    public static final String TEXT_LIST_OF_ROLES = Common.getText(R.string.LIST_OF_ROLES);
    public static final String TEXT_CHANGE_TO = Common.getText(R.string.CHANGE_TO);
    public static final String TEXT_BUY_MESSAGE = Common.getText(R.string.BUY_MESSAGE);
    public static final String TEXT_TO_BUY = Common.getText(R.string.TO_BUY);
    public static final String TEXT_SPEND = Common.getText(R.string.SPEND);
    public static final String TEXT_COMPLETE = Common.getText(R.string.COMPLETE);
    /**
     * MESSAGE_1 to 3 are interleaved with other fields. Each has its own key.
     */
    public static final String TEXT_MESSAGE_1 = Common.getText(R.string.MESSAGE_1);
    public static final String TEXT_CHOOSE_WORKER = Common.getText(R.string.CHOOSE_WORKER);
    public static final String TEXT_MESSAGE_2 = Common.getText(R.string.MESSAGE_2);
    public static final String TEXT_NO_TOOLS = Common.getText(R.string.NO_TOOLS);
    public static final String TEXT_GET_FARM_POINT = Common.getText(R.string.GET_FARM_POINT);
    public static final String TEXT_FARM_MESSAGE = Common.getText(R.string.FARM_MESSAGE);
    public static final String TEXT_MESSAGE_3 = Common.getText(R.string.MESSAGE_3);
    public static final String TEXT_PET_MIX_MESSAGE = Common.getText(R.string.PET_MIX_MESSAGE);
    public static final String TEXT_MAIN_PET = Common.getText(R.string.MAIN_PET);
    public static final String TEXT_SUB_PET = Common.getText(R.string.SUB_PET);
    public static final String TEXT_PET_MESSAGE = Common.getText(R.string.PET_MESSAGE);
    public static final String TEXT_TIME_MIX = Common.getText(R.string.TIME_MIX);
    public static final String TEXT_LET_PET_LOSE = Common.getText(R.string.LET_PET_LOSE);
    public static final String TEXT_PET_RESUME = Common.getText(R.string.PET_RESUME);
    public static final String TEXT_DROP = Common.getText(R.string.DROP);
    public static final String TEXT_MIX_RESULT = Common.getText(R.string.MIX_RESULT);
    public static final String TEXT_NO_SKILL = Common.getText(R.string.NO_SKILL);
    public static final String TEXT_CONTENT_HINT_1 = Common.getText(R.string.CONTENT_HINT_1);
    public static final String TEXT_RACE_1 = Common.getText(R.string.RACE_1);
    public static final String TEXT_ACCOUNT_TITLE = Common.getText(R.string.ACCOUNT_TITLE);
    public static final String TEXT_ENTER_MAIL = Common.getText(R.string.ENTER_MAIL);
    public static final String TEXT_ACCOUNT_TIPS = Common.getText(R.string.ACCOUNT_TIPS);
    public static final String TEXT_LET_ME_TELL_YOU = Common.getText(R.string.LET_ME_TELL_YOU);
    public static final String TEXT_PLEASE_CLICK = Common.getText(R.string.PLEASE_CLICK);
    public static final String TEXT_PLEASE_CLICK_BACK_2_LEAVE = Common.getText(R.string.PLEASE_CLICK_BACK_2_LEAVE);
    /**
     * The field name says CONTEXT_TIPS, but the key is GUIDANCE_CONTIPS.
     */
    public static final String TEXT_GUIDANCE_CONTEXT_TIPS = Common.getText(R.string.GUIDANCE_CONTIPS);
    public static final String TEXT_GUILD_SECOND_1 = Common.getText(R.string.GUILD_SECOND_1);
    public static final String TEXT_GUIDANCE_TEACH_HOW_TO_EQUIP = Common.getText(R.string.GUIDANCE_TEACH_HOW_TO_EQUIP);
    public static final String TEXT_GUIDANCE_TEACH_HOW_TO_SELL_ITEM = Common.getText(R.string.GUIDANCE_TEACH_HOW_TO_SELL_ITEM);
    public static final String TEXT_GUIDANCE_TEACH_HOW_TO_BATTLE_ATTACK = Common.getText(R.string.GUIDANCE_TEACH_HOW_TO_BATTLE_ATTACK);
    public static final String TEXT_GUIDANCE_TEACH_HOW_TO_BATTLE_SKILL_ATTACK = Common.getText(R.string.GUIDANCE_TEACH_HOW_TO_BATTLE_SKILL_ATTACK);
    public static final String TEXT_GUIDANCE_TEACH_HOW_TO_BATTLE_USE_MEDICINE = Common.getText(R.string.GUIDANCE_TEACH_HOW_TO_BATTLE_USE_MEDICINE);
    public static final String TEXT_GUIDANCE_TEACH_HOW_TO_USE_WORLD_MAP = Common.getText(R.string.GUIDANCE_TEACH_HOW_TO_USE_WORLD_MAP);
    public static final String TEXT_GUIDANCE_TEACH_HOW_TO_LEARN_SKILL = Common.getText(R.string.GUIDANCE_TEACH_HOW_TO_LEARN_SKILL);
    public static final String TEXT_GUILD_TRANSFER_1_TIPS1 = Common.getText(R.string.GUILD_TRANSFER_1_TIPS1);
    public static final String TEXT_GUILD_TRANSFER_2_TIPS1 = Common.getText(R.string.GUILD_TRANSFER_2_TIPS1);
    public static final String TEXT_DEBUG_MAP_INFO = Common.getText(R.string.DEBUG_MAP_INFO);

    /** 属性说明 */
    public static final String TEXT_CLOSE_COMBAT_INFO = Common.getText(R.string.CLOSE_COMBAT_INFO);
    /**
     * These attribute explanations go with the short stat labels near the top of the class. They
     * are paired by meaning only.
     */
    public static final String TEXT_DISTANCE_COMBAT_INFO = Common.getText(R.string.DISTANCE_COMBAT_INFO);
    public static final String TEXT_MAGIC_COMBAT_INFO = Common.getText(R.string.MAGIC_COMBAT_INFO);
    public static final String TEXT_ELEMENT_MAGIC_DEFENSE_INFO = Common.getText(R.string.ELEMENT_MAGIC_DEFENSE_INFO);
    public static final String TEXT_CURSE_MAGIC_DEFENSE_INFO = Common.getText(R.string.CURSE_MAGIC_DEFENSE_INFO);
    public static final String TEXT_PHYSICS_HIT_INFO = Common.getText(R.string.PHYSICS_HIT_INFO);
    public static final String TEXT_ELEMENT_HIT_INFO = Common.getText(R.string.ELEMENT_HIT_INFO);
    public static final String TEXT_CURSE_HIT_INFO = Common.getText(R.string.CURSE_HIT_INFO);
    public static final String TEXT_DODGE_INFO = Common.getText(R.string.DODGE_INFO);
    public static final String TEXT_ASSIGN_POINTS = Common.getText(R.string.ASSIGN_POINTS);
    public static final String TEXT_BACK_CITY = Common.getText(R.string.BACK_CITY);
    public static final String TEXT_SHIELD_ALERT = Common.getText(R.string.SHIELD_ALERT);
    public static final String TEXT_GM_SERVICE_HOURS_TIPS = Common.getText(R.string.GM_SERVICE_HOURS_TIPS);
    public static final String TEXT_ANDROID_IAP_NOT_SUPPORT = Common.getText(R.string.ANDROID_IAP_NOT_SUPPORT);

    /** 推广码 */
    public static final String TEXT_GET_PROMOTION_CODE = Common.getText(R.string.GET_PROMOTION_CODE);
    /**
     * The promotion code labels are text only. No code is checked here.
     */
    public static final String TEXT_PROMOTION_CODE = Common.getText(R.string.PROMOTION_CODE);
    public static final String TEXT_PROMOTION = Common.getText(R.string.PROMOTION);
    public static final String TEXT_GET_PROMOTION_TIPS_1 = Common.getText(R.string.GET_PROMOTION_TIPS_1);
    public static final String TEXT_GET_PROMOTION_TIPS_2 = Common.getText(R.string.GET_PROMOTION_TIPS_2);
    public static final String TEXT_ENTER_PROMOTION_CODE = Common.getText(R.string.ENTER_PROMOTION_CODE);
    public static final String TEXT_PROMOTION_SUCCESS_TIPS_1 = Common.getText(R.string.PROMOTION_SUCCESS_TIPS_1);
    public static final String TEXT_CALL_FRIEND = Common.getText(R.string.CALL_FRIEND);
    public static final String TEXT_PROMOTION_SUCCESS_TIPS_2 = Common.getText(R.string.PROMOTION_SUCCESS_TIPS_2);
    public static final String TEXT_NOT_USE = Common.getText(R.string.NOT_USE);
    public static final String TEXT_TELE_TO_FRIEND = Common.getText(R.string.TELE_TO_FRIEND);
    public static final String TEXT_CALL_FRIEND_BTN = Common.getText(R.string.CALL_FRIEND_BTN);
    public static final String TEXT_TELEPORT_TIPS = Common.getText(R.string.TELEPORT_TIPS);
    public static final String TEXT_CALL_FRIEND_HELP = Common.getText(R.string.CALL_FRIEND_HELP);

    /** 宝石保护 */
    public static final String TEXT_GEM_PROTECTION_TIPS1 = Common.getText(R.string.GEM_PROTECTION_TIPS1);
    /**
     * The gem protection tips, escape and confirm texts are separate keys.
     */
    public static final String TEXT_GEM_PROTECTION_TIPS2 = Common.getText(R.string.GEM_PROTECTION_TIPS2);
    public static final String TEXT_GEM_PROTECTION_TIPS3 = Common.getText(R.string.GEM_PROTECTION_TIPS3);
    public static final String TEXT_GEM_PROTECTION_ESC = Common.getText(R.string.GEM_PROTECTION_ESC);
    public static final String TEXT_GEM_PROTECTION_CONFIRM = Common.getText(R.string.GEM_PROTECTION_CONFIRM);
    /**
     * The key here, TEXT_STOP_AUTO_MOVE_MSG, itself starts with TEXT_, unlike most keys in this
     * class.
     */
    public static final String TEXT_STOP_AUTO_MOVE_MSG = Common.getText(R.string.TEXT_STOP_AUTO_MOVE_MSG);
    public static final String TEXT_INFOBASE_ATTRIBUTE_SURE = Common.getText(R.string.INFOBASE_ATTRIBUTE_SURE);
    public static final String TEXT_INFOBASE_ATTRIBUTE_ALL = Common.getText(R.string.INFOBASE_ATTRIBUTE_ALL);
    public static final String TEXT_INFOBASE_NO_CLEANCP_ITEM = Common.getText(R.string.INFOBASE_NO_CLEANCP_ITEM);
    public static final String TEXT_INFOBASE_USE_CLEANCP_ITEM = Common.getText(R.string.INFOBASE_USE_CLEANCP_ITEM);
    public static final String TEXT_CONTINUE = Common.getText(R.string.CONTINUE);
    /**
     * This is the only call that passes a second argument, an empty string, to getText.
     * HTML_TEXT_SHOP_WELCOME, declared right after it, parses this value with Html.fromHtml into a
     * Spanned at class initialization. It refers to it as AndroidText.TEXT_SHOP_WELCOME, a form
     * the compiler accepts even if the order is reversed. If the two were swapped, the parse would
     * see this field's default null instead of the text.
     */
    public static final String TEXT_SHOP_WELCOME = Common.getText(R.string.SHOP_WELCOME, "");
    // 商店欢迎语为HTML格式
    public static final Spanned HTML_TEXT_SHOP_WELCOME = Html.fromHtml(AndroidText.TEXT_SHOP_WELCOME);
    /**
     * These last two keys also start with TEXT_, so each field name and its key are the same
     * string.
     */
    public static final String TEXT_DOWNLOAD_EMPIRE_FOR_CN = Common.getText(R.string.TEXT_DOWNLOAD_EMPIRE_FOR_CN);
    public static final String TEXT_NO_SERVERLIST = Common.getText(R.string.TEXT_NO_SERVERLIST);

}
