/*
 * Represents one help entry: a menu node, a content page or a skill record, chosen by type.
 * Entries form a tree through parentID and are ordered by viewOrder. The map position, skill and
 * picture fields carry data shown alongside the entry.
 */
package caltetec.android.main;

public class GameHelp {

    /**
     * 帮助系统唯一ID
     */
    public int          id;
    /**上级帮助ID*/
    public int          parentID;
    /**帮助菜单*/
    public String       menu;
    /**帮助内容*/
    public String       content;
    /**对应地图信息*/
    public String       mapInfo;
    /**对应地图的格数*/
    public byte         mapX;
    /**对应地图的格数*/
    public byte         mapY;
    /**对应地图ID*/
    public int          mapID;
    /**对应技能ID*/
    public int          skillID;
    /**对应技能*/
    public Skill        skill;
    /**对应图片*/
    public String       picture;
    /**图片提示*/
    public String       pictureInfo;
    /**帮助的类型，0 帮助菜单 ,1 帮助内容 ,2 技能资料*/
    public byte         type;

    //----------辅助属性---------------------
    /**显示顺序*/
    public short        viewOrder;

    /** 类型：帮助菜单 */
    public static final byte TYPE_MENU      = 0;
    /** 类型：帮助内容 */
    public static final byte TYPE_CONTENT   = 1;
    /** 类型：技能资料 */
    public static final byte TYPE_SKILL     = 2;

    /**
     * Sets menu and content to empty strings and the numeric fields to 0. Type 0 equals TYPE_MENU,
     * and the map, skill and picture fields stay at their defaults.
     */
    public GameHelp() {
        id          = 0;
        menu        = "";
        content     = "";
        type        = 0;
        parentID    = 0;
        viewOrder   = 0;
    }

    /**
     * Copies the given values as they are, with no checks; the map, skill and picture fields are
     * left at their defaults.
     */
    public GameHelp(int _id, String _menu, String _content, byte _type, int _parentID, short _viewOrder){
        id          = _id;
        menu        = _menu;
        content     = _content;
        type        = _type;
        parentID    = _parentID;
        viewOrder   = _viewOrder;
    }

}
