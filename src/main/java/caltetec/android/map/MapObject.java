/*
 * Wraps one drawable map item, either a tile strip from an image or a Building's sprite, with a
 * screen-space bounding rectangle used to cull drawing. The factory methods set the draw anchor
 * from grid cells or from the building's pixel position and then fill the rectangle. draw adds the
 * caller's scroll offset, skips anything whose rectangle misses the screen, and returns whether
 * something was drawn. updateBuildingMessage must be called again after the sprite's frame
 * changes, or the rectangle keeps the old frame's bounds.
 */
package caltetec.android.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.Image;
import caltetec.android.main.ViewDraw;

public class MapObject {
    /**
     * How far the sprite frame reaches above its anchor, never negative.
     */
    short rectageCrossHeight;
    short drawX, drawY;
    byte type;
    public static final byte TYPE_TILESET = 0;
    public static final byte TYPE_BUILDING = 1;
    public Building building;
    short rectangleX;
    short rectangleY;
    short rectangleWidth;
    short rectangleHeight;

    short tileIndex;
    Image img;
    byte translatebaseType;
    int translateType;
    short tileImageWidth;

    public void setRectangle(int x, int y, int w, int h) {
        rectangleX = (short) x;
        rectangleY = (short) y;
        rectangleWidth = (short) w;
        rectangleHeight = (short) h;
    }

    /**
     * @param tileIndex
     *            the position of image
     * @param tileNum
     *            the horizontal width num of tiles
     */
    public static MapObject createTileSetObject(Image img, int x, int y,
            int tileIndex, int tileNum, byte translateType) {
        if (img == null)
            return null;
        MapObject mapObject = new MapObject();
        mapObject.type = TYPE_TILESET;
        // Keeps both the raw translate type, which draw checks for 1, and the ViewDraw-mapped
        // value passed to drawTranslateImage.
        mapObject.translateType = ViewDraw.getTranslate(translateType);
        mapObject.img = img;
        mapObject.translatebaseType = translateType;
        mapObject.tileIndex = (short) tileIndex;
        // The strip is tileNum cells of 24 pixels wide; tileNum 3 gives 72.
        mapObject.tileImageWidth = (short) (tileNum * 24);

        mapObject.drawX = (short) (x * 24);
        // drawY is the bottom edge of the cell, so y 2 gives 72, and the image is drawn upward
        // from there.
        mapObject.drawY = (short) (y * 24 + 24);
        // The rectangle starts one image height above drawY, matching where draw places the image.
        mapObject.setRectangle(mapObject.drawX, mapObject.drawY
                - img.getHeight(), mapObject.tileImageWidth, img.getHeight());
        return mapObject;
    }

    public static MapObject createBuildingObject(Building building) {
        if (building == null)
            return null;
        MapObject mapObject = new MapObject();
        mapObject.type = TYPE_BUILDING;
        mapObject.building = building;

        mapObject.drawX = building.px;
        mapObject.drawY = building.py;
        mapObject.updateBuildingMessage();
        return mapObject;
    }

    public void updateBuildingMessage() {
        if (building == null)
            return;
        GameSprite sprite = building.sprite;
        if (sprite == null)
            return;
        byte[] animation = sprite.getCurAnimation();
        if (animation == null)
            return;
        short[] rectangle = sprite.getFrameRectangle();
        if (rectangle == null)
            return;
        // Uses the same +12 and +24 anchor that draw passes to the sprite, so the culling box
        // lines up with the drawn frame.
        setRectangle(drawX + 12 + rectangle[0], drawY
                + 24 + rectangle[1], rectangle[2],
                rectangle[3]);
        // A frame top at -40 from the anchor gives 40; frames starting below the anchor give 0.
        rectageCrossHeight = (short) (0 - rectangle[1]);
        if (rectageCrossHeight < 0)
            rectageCrossHeight = 0;
    }

    public boolean draw(Canvas canvas, int rotateSpeed, int offSetX,
            int offSetY, Paint mPaint) {
        // draw
        boolean ret = false;
        // Everything is tested in screen space by adding the scroll offset, so objects fully off
        // screen are neither drawn nor counted.
        if (Common.isColliding(rectangleX + offSetX, rectangleY + offSetY,
                rectangleWidth, rectangleHeight, 0, 0, ViewDraw.SCREEN_WIDTH,
                ViewDraw.SCREEN_HEIGHT)) {
            if (type == TYPE_TILESET) {

                // translate image to right
                int tileImgSX = 0;
                if (translatebaseType == 1) {
                    // For translate type 1, the source x shifts left by the strip width minus one
                    // cell; with width 72 and rotateSpeed 0 it is -48.
                    tileImgSX = rotateSpeed + 24 - tileImageWidth;
                } else {
                    tileImgSX = rotateSpeed;
                }
                ViewDraw.drawTranslateImage(canvas, this.img, translateType,
                        tileImgSX, 0, this.tileImageWidth, img.getHeight(),
                        drawX + offSetX, drawY + offSetY - this.img.getHeight());

                ret = true;
            } else {
                // draw building sprite
                if (building.sprite != null
                        && building.sprite.isSpriteVisible()) {

                    // Nothing is drawn when the sprite is missing or hidden, and ret stays false.
                    building.sprite.draw(canvas, drawX + 12
                            + 0 + offSetX, drawY + 24 + 0
                            + offSetY, mPaint);

                    ret = true;

                }
            }
        }
        return ret;
    }
}
