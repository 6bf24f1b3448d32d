/*
 * Draws text on top of a standard TextView, with colored runs written inline as "/c", a hex color
 * code, "/i", the text, and a closing "/c". returnColorString turns font tags and br tags into
 * that markup. setText gives the TextView a copy with the markers removed by returnNoColorString,
 * so measuring and layout see only visible characters, and keeps the marked string for onDraw.
 * setTextColor makes the TextView's own text transparent, so what shows is what onDraw paints with
 * mPaint. onDraw wraps lines by width and switches the paint color for each run, using hexStr2int.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/** <h1>【继承TextView】自定义TextView（支持变色）</h1>
 *  @category 继承TextView，支持显示多种颜色。
 */
public class TextView_MMO2 extends TextView {
    /** <h1>缺参默认时的文本颜色</h1>
     *  @category 颜色代码无法解析时使用<br>
     *      "#FF2463CE"
     */
    public static final int DEFAULT_COLOR = -14392370;

    // 文本画笔和文本
    private Paint mPaint = new Paint();
    /**
     * Raw text with color markers, as given to setText. onDraw parses this, while the TextView
     * holds the stripped copy; nothing is painted by onDraw until setText is called.
     */
    private String mText = "";

    /** 实际文本处于使用画笔后的颜色 */
    private int mTextColor;

    /** 构造函数，调用'init()' 方法初始化画笔 */
    public TextView_MMO2(Context context) {
        this(context, null);
    }

    public TextView_MMO2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextView_MMO2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor ends here, so the paint is set up once, whichever constructor the
        // framework uses.
        init();
    }

    /** <h2>画笔初始化</h2>
     *  @category 包括抗锯齿、画笔模式
     */
    private void init() {
        mPaint.setAntiAlias(true); // 设置抗锯齿
        mPaint.setStyle(Paint.Style.FILL); // 设置字体样式
    }

    /** <h2>[重写] 文本字体大小</h2>
     *  @param size 文本大小
     */
    @Override
    public void setTextSize(float size) {
        // The size is taken as pixels for both the TextView and mPaint, so the line height used in
        // onDraw and the paint's glyph widths agree; a dp or sp value must be converted first, for
        // example with getRawSize. In this class only this method changes mPaint's size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mPaint.setTextSize(size);
    }

    /** <h2>[重写] 文本字体颜色</h2>
     *  @category 父类文本设为透明，由画笔按照传入的颜色绘制文本
     *  @param color 文本颜色
     */
    @Override
    public void setTextColor(int color) {
        // The TextView still lays out and draws its stripped text, but invisibly, so only onDraw's
        // painting shows.
        super.setTextColor(Color.TRANSPARENT);
        mPaint.setColor(color);
        // Base color that onDraw restores after each colored run; it stays 0 until this method is
        // called.
        mTextColor = color;
    }

    /** <h2>文本字符串</h2>
     *  @category 按照去除颜色代码的依据计算文本
     *  @param text 要显示的文本
     */
    public void setText(String text) {
        // This overloads TextView.setText rather than overriding it, so it is chosen only when the
        // argument's static type is String; other CharSequence arguments go to TextView and leave
        // mText unchanged. Expects text already in the "/c code /i text /c" form, such as
        // returnColorString returns. Super gets the stripped version so its measured size matches
        // the visible characters.
        super.setText(returnNoColorString(text));
        mText = text;
    }

    /** <h2>重写父类onMeasure方法</h2> */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measurement is left to TextView, which sizes the view from the stripped text set in
        // setText.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** <h2>重写父类onDraw方法</h2> */
    @Override
    protected void onDraw(Canvas canvas) {
        // Runs first so the transparent TextView layout is drawn underneath; everything visible is
        // painted over it below with mPaint.
        super.onDraw(canvas);

        // Pixel width of the visible characters placed so far on the current line, each rounded
        // up; it is compared with mWidth to decide when to wrap.
        int mWordWidthSum = 0; // 标记自动换行的累积宽度
        // X position where the current colored run starts, set to mWordWidthSum when "/i" is read.
        int mColorXBegin = 0; // 标记变色X坐标开始
        int mTextColorNew = 0; // 标记改色的新颜色值
        // Index in mText of the first character not yet drawn; each draw takes the substring from
        // here up to the current position.
        int mTextDataBegin = 0; // 标记下次画字在文本中的起始位置
        int mHeight = super.getHeight(); // 控件总高度限制
        int mWidth = super.getWidth(); // 控件总宽度限制(单行总宽度)
        // Current line number; the baseline y of line n is n * mStringLineHeight + mTitleY.
        int mLineOrder = 0; // 标记总共画了几行
        String mTextOneLine = ""; // 存储一行待画的原始文字
        String mTextNew = ""; // 存储待画的改色文字
        String mColorChar = ""; // 颜色代码字符串

        float mTitleY = mPaint.getFontMetrics().descent -  mPaint.getFontMetrics().ascent;
        boolean mHaveChangedColor = false; // 当前是否处于改变颜色状态的标志位
        // While mHaveChangedColor is true and this flag is false, the characters being read are
        // the color code, and they are neither measured nor drawn.
        boolean mHaveFinishChangedColor = true; // 颜色是否已经完成转换的标志位
        int mStringLineHeight = super.getLineHeight(); // 行高
        // X position where pending uncolored text is drawn; it moves to the end of a colored run
        // so text after the run continues on the same line.
        int mColumnBegin = 0; // 文字显示起始横坐标

        // 用下面的换行方式来防止文字折断
        for (int i = 0, mMax = mText.length(); i < mMax; i++) {
            char mCurChar = mText.charAt(i);//为了判断是否该换行了
            float[] mCurCharWidth = new float[1];
            // Width of this one character at the current paint size; it is used only when the
            // character turns out to be visible.
            mPaint.getTextWidths(String.valueOf(mCurChar), mCurCharWidth);

            //显示换行
            if (mCurChar == '\n') {
                // A newline flushes the line. The pending uncolored text is drawn at mColumnBegin.
                // Inside a run, the colored text from mTextDataBegin up to the newline is then
                // drawn at mColorXBegin in the run color, and the base color is restored.
                if (mHaveChangedColor) { // 之前处于改变颜色状态中
                    if (!"".equals(mTextOneLine)) { // 开头到"/c"之间有字符要先画
                        canvas.drawText(mTextOneLine, mColumnBegin, mStringLineHeight * mLineOrder + mTitleY, mPaint);
                        mTextOneLine = "";
                    }
                    if (mTextDataBegin <= i) { // 已完成开头到"/c"之间的字符的画图
                        mTextNew = mText.substring(mTextDataBegin, i);
                    }
                    mPaint.setColor(mTextColorNew);
                    canvas.drawText(mTextNew, mColorXBegin, mStringLineHeight * mLineOrder + mTitleY, mPaint);
                    mPaint.setColor(mTextColor);
                } else {
                    if (mTextDataBegin <= i) {
                        mTextOneLine = mText.substring(mTextDataBegin, i);
                    }
                    canvas.drawText(mTextOneLine, mColumnBegin, mStringLineHeight * mLineOrder + mTitleY, mPaint);
                }
                // Text after the newline starts the next line at x 0. An open color run continues
                // there, because mHaveChangedColor is not reset.
                mTextDataBegin = i + 1; // 跳过换行符号
                mWordWidthSum = mColorXBegin = mColumnBegin = 0; // 初始换行位置
                mLineOrder++; // 自然换行数量
                continue;
            } else if (!mHaveChangedColor && "/".equals(String.valueOf(mCurChar))
                    && i + 1 < mMax && mText.charAt(i + 1) == 'c') {// 如果检测到字符串中"/c"的时候，设定改色状态
                // Opening marker outside a run: the uncolored text before it is held in
                // mTextOneLine rather than drawn, and it is drawn together with the colored text
                // when the run is flushed.
                if (mTextDataBegin <= i) { // 有字符时截取
                    mTextOneLine = mText.substring(mTextDataBegin, i); // "/"之前的字符
                }
                // The color code begins right after the two marker characters.
                mTextDataBegin = i + 2; // 忽略字符串中的"/c"关键字符，下面不用画
                mHaveChangedColor = true; // 句柄置为改色状态
                mHaveFinishChangedColor = false; // 未完成改色的状态
                i++; // 因为处理了两个字符，已处理字符 +2
            } else if (mHaveChangedColor && "/".equals(String.valueOf(mCurChar))
                    && i + 1 < mMax && mText.charAt(i + 1) == 'i') {// 如果检测到字符串中"/i"的时候，完成了改色状态
                if (mTextDataBegin <= i) { // 有字符时截取
                    // "/i" ends the color code; for example, "/cff0000/i" gives mColorChar
                    // "ff0000". The colored text starts right after the marker, at the current
                    // line width.
                    mColorChar = mText.substring(mTextDataBegin, i); // 改色中间的字符
                }
                // Converted once per run: hexStr2int("ff0000") gives 0xFF0000 - 0x1000000, which
                // is 0xFFFF0000, opaque red.
                mTextColorNew = hexStr2int(mColorChar); // 记下要改的新颜色值
                mTextDataBegin = i + 2; // 忽略字符串中的"/i"关键字符，下面不用画
                mHaveFinishChangedColor = true; //在"/i"的右边取到改色文字的位置
                mColorXBegin = mWordWidthSum;
                i++; // 因为处理了两个字符，已处理字符 +2
            } else if (mHaveChangedColor && "/".equals(String.valueOf(mCurChar))
                    && i + 1 < mMax && mText.charAt(i + 1) == 'c') {// 如果检测到字符串中"/c"的时候，完成了改色状态
                // Closing "/c" of a run. Nothing is drawn here, because the run's text was drawn
                // when its last character was read in the lookahead below, which also moved
                // mTextDataBegin past this marker.
                mHaveChangedColor = false; // 句柄置为未改色状态
                i++; // 因为处理了两个字符，已处理字符 +2
            }
            // 没有改色 或 颜色代码已读完
            else if (!mHaveChangedColor || mHaveFinishChangedColor == true) {
                mWordWidthSum += (int)Math.ceil(mCurCharWidth[0]); // (计算当前行宽度)
                // Wraps only if the line holds more than this one character, so a character wider
                // than the view is still placed on its own line instead of wrapping again and
                // again.
                if (mWordWidthSum > mWidth && mWordWidthSum > (int)Math.ceil(mCurCharWidth[0])) { // 当前一行的文字宽度超过控件宽度时，自动换行
                    if (mHaveChangedColor) { // 之前处于改变颜色状态中
                        if (!"".equals(mTextOneLine)) { // 开头到"/c"之间有字符要先画
                            canvas.drawText(mTextOneLine, mColumnBegin, mStringLineHeight * mLineOrder + mTitleY, mPaint);
                            mTextOneLine = "";
                        }
                        if (mTextDataBegin <= i) { // 已完成开头到"/c"之间的字符的画图
                            mTextNew = mText.substring(mTextDataBegin, i);
                        }
                        mPaint.setColor(mTextColorNew);
                        canvas.drawText(mTextNew, mColorXBegin, mStringLineHeight * mLineOrder + mTitleY, mPaint);
                        mPaint.setColor(mTextColor);
                    } else {
                        if (mTextDataBegin <= i) {
                            mTextOneLine = mText.substring(mTextDataBegin, i);
                        }
                        canvas.drawText(mTextOneLine, mColumnBegin, mStringLineHeight * mLineOrder + mTitleY, mPaint);
                    }
                    mColorXBegin = mColumnBegin = mWordWidthSum = 0; // 初始换行位置
                    // Setting mTextDataBegin to i and stepping i back makes the loop read the
                    // overflowing character again as the first one of the next line, where its
                    // width is counted afresh; a colored run continues from x 0.
                    mTextDataBegin = i;
                    i--; // 这个字符要在下一行画所以不能跳过这个字符
                    mLineOrder++;// +1行
                } else {
                    // At the last character, everything from mTextDataBegin to the end of the
                    // string is drawn, colored or not.
                    if (i == mMax - 1) { // 最后一个字符，画出剩余的文字
                        if (mHaveChangedColor) { // 之前处于改变颜色状态中
                            if (!"".equals(mTextOneLine)) { // 开头到"/c"之间有字符要先画
                                canvas.drawText(mTextOneLine, mColumnBegin, mStringLineHeight * mLineOrder + mTitleY, mPaint);
                                mTextOneLine = "";
                            }
                            if (mTextDataBegin <= mMax) { // 已完成开头到"/c"之间的字符的画图
                                mTextNew = mText.substring(mTextDataBegin, mMax);
                            }
                            mPaint.setColor(mTextColorNew);
                            canvas.drawText(mTextNew, mColorXBegin, mStringLineHeight * mLineOrder + mTitleY, mPaint);
                            mPaint.setColor(mTextColor);
                        } else {
                            if (mTextDataBegin <= mMax) {
                                mTextOneLine = mText.substring(mTextDataBegin, mMax);
                            }
                            canvas.drawText(mTextOneLine, mColumnBegin, mStringLineHeight * mLineOrder + mTitleY, mPaint);
                        }
                        mLineOrder++; // +1行
                    }
                    // Lookahead: when the next two characters are the closing "/c" of a run, the
                    // run ends at this character, so the run is drawn now.
                    boolean mIsLastRedChar =
                            mHaveChangedColor && i + 2 < mMax && mText.charAt(i + 1) == '/' && mText.charAt(i + 2) == 'c';
                    if (mIsLastRedChar) {// 是改色区域中最后的字符
                        if (!"".equals(mTextOneLine)) { // 开头到"/c"之间有字符要先画
                            canvas.drawText(mTextOneLine, mColumnBegin, mStringLineHeight * mLineOrder + mTitleY, mPaint);
                            mTextOneLine = "";
                        }
                        if (i + 1 <= mMax && i + 1 >= mTextDataBegin) { // 已完成开头到"/c"之间的字符的画图
                            // The colored text runs from mTextDataBegin up to and including this
                            // character.
                            mTextNew = mText.substring(mTextDataBegin, i + 1);
                        }
                        mPaint.setColor(mTextColorNew);
                        canvas.drawText(mTextNew, mColorXBegin, mStringLineHeight * mLineOrder + mTitleY, mPaint);
                        mPaint.setColor(mTextColor);
                        // i + 3 skips this character and both marker characters; the "/c" itself
                        // is still read next by the closing branch above.
                        mTextDataBegin = i + 3; // 跳过改色区域结尾的"/c"关键字符
                        // Uncolored text after the run starts where the run ended: text 30px wide
                        // followed by a 40px run leaves mColumnBegin at 70.
                        mColumnBegin = mWordWidthSum;
                    }
                }
            }
        }
    }

    /** <h2>16进制字符串转int类型</h2>
     *  @param hexStr 16进制字符串
     *  @return 返回转换后的int
     */
    public int hexStr2int(String hexStr) {
        if (hexStr != null) {
            int mLen = hexStr.length();
            int mMultiple = 0; // 权数
            int mInt = 0; // 单位(16进制字符串转换后的int结果)
            // An 8-digit code is taken as alpha plus RGB, and its first two digits are dropped:
            // "ffff0000" becomes "ff0000", so the given alpha is ignored.
            if (8 == mLen) {
                hexStr = hexStr.substring(2);
                mLen = hexStr.length();
            }
            // j is the place value of digit i, counted from the right. A character that is not a
            // hex digit adds nothing but still holds its place. For "2463CE", 2*16^5 + 4*16^4 +
            // 6*16^3 + 3*16^2 + 12*16 + 14 gives 0x2463CE.
            for (int i = 0, j = mLen - 1; i < mLen; i++, --j) {
                char mChar = hexStr.charAt(i); // 先用一个char变量接收后续判断和转换
                // (1~9直接取数值)
                if (mChar >= '1' && mChar <= '9') {
                    mMultiple = mChar - '0';
                    // Math.pow returns a double, and the compound assignment narrows the sum back
                    // to int.
                    mInt += mMultiple * Math.pow(16, j);
                }
                // (字母的16进制取值)
                if (mChar >= 'a' && mChar <= 'f') {
                    mMultiple = 10 + mChar - 'a';
                    mInt += mMultiple * Math.pow(16, j);
                }
                if (mChar >= 'A' && mChar <= 'F') {
                    mMultiple = 10 + mChar - 'A';
                    mInt += mMultiple * Math.pow(16, j);
                }
            }
            // Subtracting 0x1000000 from a 24-bit RGB value gives the same int as the opaque ARGB
            // color. For "2463CE", 0x2463CE - 0x1000000 = -14392370, which is 0xFF2463CE, the
            // DEFAULT_COLOR. All zeros give opaque black, a sum of 0 from no hex digits gives
            // DEFAULT_COLOR, while null gives 0.
            return mInt > 0 || hexStr.matches("0+") ? (mInt - 0x1000000) : TextView_MMO2.DEFAULT_COLOR;
        }
        return 0;
    }

    /** <h2>解析待处理的字符串生成特殊标记</h2>
     *  @param mirStr 原字符串
     *  @return 返回解析好的带标记字符串
     */
    public static String returnColorString(String mirStr) {
        // Null input gives an empty string.
        if (null == mirStr) {
            mirStr = "";
        } else {
            // 先替换部分颜色值
            mirStr = mirStr.replace("adff2f", "640189");
            mirStr = mirStr.replace("96ffff", "6325f5");
            String fontSignStr = "<font color="; // 后续输出的字符串标志(16进制或单词)
            // Each pass converts the first remaining font-color tag; the loop ends when no "<font
            // color='" is left.
            do {
                // 当制定颜色的开头标识除去后，缩小范围定位颜色16进制码
                int beginIndex = -1; // 待处理字符串开始位置
                int endIndex = -1; // 待处理字符串结束位置
                String fontHexStr = "#"; // 16进制的警示符
                String colorStr = ""; // 颜色代码
                String colorTypeStr = ""; // 替换后的颜色标记
                boolean isWord = false; // 是否是单词表示色彩的标志位
                //找第一个16进制颜色
                beginIndex = mirStr.indexOf(fontSignStr + "'" + fontHexStr);
                if (-1 == beginIndex) { // 当没有找到16进制颜色时，找单词
                    // Without a hex tag, beginIndex lands just after "<font color='", and the
                    // value is treated as a color name.
                    beginIndex = mirStr.indexOf(fontSignStr + "'") +
                            (fontSignStr + "'").length(); // 由头开始准备截取
                    isWord = true;
                } else {
                    beginIndex =
                            beginIndex + (fontHexStr + fontSignStr + "'").length(); // 由头开始准备截取
                }
                //找合法的颜色截取点
                endIndex = mirStr.indexOf("'>", beginIndex);
                if (-1 == beginIndex || -1 == endIndex || endIndex > mirStr.length()) {
                    // A tag without a following quote-bracket cannot be converted, so parsing
                    // stops here.
                    break;
                }
                if (beginIndex > endIndex) { // 非法情况，重新找下一个出现的,那颜色码只能是单词
                    beginIndex = mirStr.indexOf(fontSignStr + "'") + (fontSignStr + "'").length(); // 由头开始准备截取
                    isWord = true;
                    if (-1 == beginIndex || beginIndex > endIndex) {
                        continue;
                    }
                }
                //截取颜色字符串
                colorStr = mirStr.substring(beginIndex, endIndex);
                // A color name is mapped by returnColorStr, so "<font color='red'>" becomes
                // "/cffff0000/i".
                if (isWord) {  // 如果得到的色彩代号是单词，转为16进制
                    colorTypeStr = "/c" + returnColorStr(colorStr) + "/i"; // 得到的字符串格式的颜色代码
                    mirStr = mirStr.replaceFirst(fontSignStr + "'" + colorStr + "'>", colorTypeStr); // 替换颜色关键字符串为自定义规则
                } else {  // 如果得到的色彩代号是16进制，直接拼接
                    // A hex value is kept as written, so "<font color='#2463CE'>" becomes
                    // "/c2463CE/i".
                    colorTypeStr = "/c" + colorStr + "/i"; // 得到的字符串格式的颜色代码
                    mirStr = mirStr.replaceFirst(fontSignStr + "'" + fontHexStr + colorStr + "'>",
                            colorTypeStr); // 替换颜色关键字符串为自定义规则
                }
            } while (mirStr.indexOf(fontSignStr + "'") != -1); // 还有颜色标签时继续

            // Closing tags become the run's closing "/c".
            mirStr = mirStr.replace("</font>", "/c");
            // Puts "/c" before every "00ff00" that is not directly followed by "/i", so
            // "/c00ff00/i" and the "/cff00ff00/i" produced for the name green are left as they
            // are.
            mirStr = mirStr.replaceAll("00ff00(?!/i)", "/c00ff00");
            // All three line-break spellings become "\n", which onDraw treats as a forced line
            // end.
            mirStr = mirStr.replace("<br>", "\n");
            mirStr = mirStr.replace("<BR>", "\n");
            mirStr = mirStr.replace("<br/>", "\n");
        }
        return mirStr;
    }

    /**
     * <h2>除去颜色标记串</h2>
     *
     * @param mirStr 待处理字符串
     * @return 返回去除颜色标记的字符串
     */
    public static String returnNoColorString(String mirStr) {
        if (null == mirStr) {
            mirStr = "";
        } else {
            // Counts passes: odd passes remove an opening "/c...../i", even passes remove a single
            // "/c". For "a/cff0000/ired/cb", pass 1 gives "ared/cb" and pass 2 gives "aredb".
            int count = 0;
            // 奇数次除去"/c...../i"头部，偶数次除去结尾的"/c"
            do {
                // 先除去范围头部
                int beginIndex = 0; // 待处理字符串开始位置
                int endIndex = 0; // 待处理字符串结束位置
                String fontSignStr = "/c"; // 后续输出的字符串标志
                String fontSignEndStr = "/i";
                String colorStr = ""; // 颜色标记串
                if (1 == (count = count + 1) % 2) {
                    beginIndex = mirStr.indexOf(fontSignStr);
                    endIndex = mirStr.indexOf(fontSignEndStr) + fontSignEndStr.length();
                    // If there is no "/c" with a later "/i", the pass removes nothing, and the
                    // next, even pass removes a single "/c"; the loop stops once no "/c" remains.
                    if (-1 == beginIndex || endIndex < fontSignEndStr.length() || beginIndex > endIndex
                            || endIndex > mirStr.length()) {
                        continue;
                    }

                    //截取颜色字符串
                    colorStr = mirStr.substring(beginIndex, endIndex);
                    mirStr = mirStr.replaceFirst(colorStr, ""); // 去除颜色标记
                }
                // 再除去范围尾部
                else {
                    mirStr = mirStr.replaceFirst("/c", ""); // 去除结尾标记
                }
            } while (mirStr.indexOf("/c") != -1);
        }
        return mirStr;
    }

    /**
     * <h2>将色彩名称单词转为16进制数</h2>
     *
     * @param colorWordName 色彩名词
     * @return 返回该颜色对应的16进制代号
     */
    public static String returnColorStr(String colorWordName) {
        // Only all-lowercase or all-uppercase names match, so "Red" comes back unchanged. Each
        // match returns 8 hex digits with an ff alpha, such as "ffff0000" for red, which
        // hexStr2int cuts to "ff0000". A null name throws NullPointerException from equals.
        if (colorWordName.equals("red") || colorWordName.equals("RED")) {  // 红
            return Integer.toHexString(0xFFFF0000);
        } else if (colorWordName.equals("white") || colorWordName.equals("WHITE")) {  // 白
            return Integer.toHexString(0xFFFFFFFF);
        } else if (colorWordName.equals("green") || colorWordName.equals("GREEN")) {  // 绿
            return Integer.toHexString(0xFF00FF00);
        } else if (colorWordName.equals("blue") || colorWordName.equals("BLUE")) {    // 蓝
            return Integer.toHexString(0xFF0000FF);
        } else if (colorWordName.equals("yellow") || colorWordName.equals("YELLOW")) { // 黄
            return Integer.toHexString(0xFFFFFF00);
        } else if (colorWordName.equals("black") || colorWordName.equals("BLACK")) {        // 黑
            return Integer.toHexString(0xFF000000);
        } else if (colorWordName.equals("dkgray") || colorWordName.equals("DKGRAY")) { // 深灰
            return Integer.toHexString(0xFF444444);
        } else if (colorWordName.equals("gray") || colorWordName.equals("GRAY")) {  // 灰
            return Integer.toHexString(0xFF888888);
        } else if (colorWordName.equals("ltgray") || colorWordName.equals("LTGRAY")) {   // 淡灰
            return Integer.toHexString(0xFFCCCCCC);
        } else if (colorWordName.equals("cyan") || colorWordName.equals("CYAN")) {  // 青
            return Integer.toHexString(0xFF00FFFF);
        } else if (colorWordName.equals("magenta") || colorWordName.equals("MAGENTA")) {    // 红紫
            return Integer.toHexString(0xFFFF00FF);
        }
        // An unknown name is returned as it is and later read by hexStr2int character by
        // character.
        return colorWordName;
    }

    /** <h2>返回倍率换算的字体大小</h2>
     * @param unit 当前单位
     * @param size 当前字体大小
     * @return 返回换算后的值
     */
    public float getRawSize(int unit, float size) {
        // Converts size in the given unit to pixels with the display metrics; for example, 16 in
        // COMPLEX_UNIT_DIP at density 2.0 gives 32, a value suited to setTextSize, which takes
        // pixels. Without a context, the system resources' metrics are used.
        Context context = getContext();
        Resources resources;
        if (context == null) {
            // 拿不到资源时，调用系统默认的资源
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }
        return TypedValue.applyDimension(unit, size, resources.getDisplayMetrics());
    }
}
