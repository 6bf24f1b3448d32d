/*
 * Builds player-facing strings from a job id or a VIP level, using localized resources through
 * Common.getText. Out-of-range job ids and non-positive VIP levels yield an empty string, except
 * in getGuildAttrByJob, which falls back to a default text.
 */
package caltetec.android.main;

import com.dj.empireCn.R;

/**
 * 游戏里显示的文本信息
 *
 */
public class GameText 
{
	/**
	 * 根据职业的id得到职业的属性
	 */
    public static final String getGuildAttrByJob(byte job) {

        // Jobs 2 and 4 share one attribute text, and 3 and 5 share another. Every other value,
        // including 0 and negatives, gets the default text.
        switch (job) {
        case 2:
        case 4: {
            return Common.getText(R.string.ATTRIBUTE_738);
         }
        case 3:
        case 5: {
            return Common.getText(R.string.ATTRIBUTE_737);
        }
        default: {
            return Common.getText(R.string.ATTRIBUTE_734);
        }
        }
    }
    
    /**
     * 根据职业id得到职业具有的特色
     */
    public static final String getGuildTextByJob(byte job) {
		// A job passes only if it is at least 1, below TEXT_MODEL_JOB_INDEX_LIST's length, and at
		// most 6, since idx = job - 1 must fit the six-entry array. Job 0 passes the first check
		// but fails here with idx -1.
		int idx = job - 1;
		if (job < 0 || job >= Common.TEXT_MODEL_JOB_INDEX_LIST.length) {
			return "";}
		String[] TEXT_JOB_GUILD_INFO = new String[] {
                Common.getText(R.string.ATTRIBUTE_779),
                "速度和"+Common.getText(R.string.ATTRIBUTE_779),
                Common.getText(R.string.ATTRIBUTE_781),
                Common.getText(R.string.ATTRIBUTE_780),
                "施放技能", "物攻"
	 };
		if(idx < 0 || idx >= TEXT_JOB_GUILD_INFO.length){
			return "";
		}else{
			String[] object = new String[1];
			object[0] = Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[job]);
			// Fills the GUILD_JOB format with the name at TEXT_MODEL_JOB_INDEX_LIST[job], indexed
			// by job and not by idx, four times; job 3 uses entry 3.
			return Common.getText(R.string.GUILD_JOB,
			        Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[job]),
			        Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[job]),
			        Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[job]),
			        Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[job]));
		}
		
	}

    /**
     * 根据职业id得到职业攻击属性的说明
	 */
    public static final String getGuildTextByJob2(byte job) {

        // Rejects a job outside TEXT_MODEL_JOB_INDEX_LIST. The attribute text is then wrapped in
        // the "/cff0000/i" and "/c" markers and passed twice to the tutorial format.
        if (job < 0 || job >= Common.TEXT_MODEL_JOB_INDEX_LIST.length) {
            return "";
        }

        String TEMP_STR = getGuildAttrByJob(job);

        return Common.getText(R.string.TUTORIAL_ATTRIBUTE_8, ("/cff0000/i" + TEMP_STR + "/c"), ("/cff0000/i" + TEMP_STR + "/c"));
    }
    
    /**
     * A level of 0 or below gives an empty string. Otherwise the level number is inserted into the
     * base sentence, msg2 is appended only for levels above 1, and msg3 always ends the text.
     */
    public static String getVipText(int tgVip) {
        if (tgVip <= 0) {
            return "";
        }
        String str = "";
        String msg2 = "\u9084\u80fd\u6bcf\u5929\u9818\u53d6\u570b\u5bb6\u8cc7\u6e90\uff0c";
        String msg3 = "\u5728\u5546\u57ce\u8cfc\u7269\u66f4\u80fd\u4eab\u53d78\u6298\u512a\u60e0\uff01";

        str = "\u9664\u4e86\u5f97\u5230" + tgVip + "\u7d1aVIP\u7cbe\u9748\u8f14\u52a9\u5916\uff0c\u66f4\u80fd\u514d\u8cbb\u9032\u5165VIP\u5c08\u5c6c\u526f\u672c\u548c\u5bf5\u7269\u8a13\u7df4\u6240\uff0c\u9054\u5230\u6307\u5b9a\u7d1a\u6578\uff0c\u66f4\u53ef\u5f97\u5230\u5c08\u5c6c\u5957\u88dd\u3001\u8d85\u7d1aQQ\u5bf5\u7269\u548c\u5c08\u5c6c\u5750\u9a0e\uff01";
        if (tgVip > 1) {
            str += msg2;
        }
        str += msg3;
        return str;
    }

}
