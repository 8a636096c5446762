/*
 * Splits chapter text into pages of wrapped lines, draws them with a header, footer, clock and
 * battery icon, and serves page turns for a reader view. In mode 0 a whole chapter is paged at
 * once: each pass stores a page's lines in a page map and its end offset in a point list, and
 * neighbour chapters are paged into their own caches, which are rotated on chapter crossings. Text
 * comes from mapped per-chapter files, counted in bytes, or from one local file cut by chapter
 * offsets, counted in characters. Mode 1 pages a single local chapter on demand, forward or
 * backward.
 */
package com.cyvator.zhuishu.read.readview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.BookChaptersEntity;
import com.cyvator.zhuishu.entity.ZDChapterListEntity;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.read.manager.SettingManager;
import com.cyvator.zhuishu.read.utils.FileUtils;
import com.cyvator.zhuishu.read.utils.ScreenUtils;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.NumberUtil;
import com.cyvator.zhuishu.utils.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 内容绘制类
 */
public class PageFactory {
    private Context mContext;// 上下文
    private OnReadStateChangeListener listener;// 阅读状态监听器

    /**
     * Byte view of the chapter file that openBook opened last in network mode.
     * readParagraphForward and isNewParagraph read it during paging, so after a neighbour chapter
     * is preloaded it holds that neighbour rather than the chapter on screen.
     */
    private MappedByteBuffer mbBuff;// 缓存
    /**
     * Separate byte view used only by getNetTTSTxt, so building speech text does not replace the
     * buffer the pager reads.
     */
    private MappedByteBuffer mMappedByteBuffer;// 缓存
    /**
     * Length of the text being paged: bytes for mapped chapter files, characters for a local
     * chapter. Paging loops stop once curBeginPos reaches it. Each open of any chapter overwrites
     * it, neighbours included.
     */
    private int mbBufferLen;// 缓存长度

    private int mWidth;// 控件宽度
    private int mHeight;// 控件高度

    private int mFontSize; // 字体大小
    private Bitmap mBookPageBg; // 背景图片
    private int mBookPageBgColor; // 背景颜色

    private Paint mPaint;
    /**
     * Pixel height of a sample string at the bottom paint's size. It sets the header baseline and
     * part of the band reserved above and below the body text.
     */
    private int lS_size;
    /**
     * Full view bounds; a background bitmap is stretched to fill them.
     */
    private Rect rectF;
    private int marginWidth;// 左右与边缘的距离
    private int marginHeight;// 上下与边缘的距离
    private int mLineSpace;// 行间距
    /**
     * Not fixed: the paging methods reset it at the start of each page, and disposeNetTxt lowers
     * it as paragraph gaps use up height.
     */
    private int mPageLineCount;// 每页显示的行数
    private int mVisibleWidth;// 内容显示的宽度
    private int mVisibleHeight;// 内容显示的高度

    private String bookId;// 书籍id
    private String localPath;

    private String chapterTitle;//章节名
    private String bookFile;
    private String chapterFile;

    private String bookName;// 书名
    private List<BookChaptersEntity.BookChapterBean> chaptersList;//章节列表（原始数据）

    private Bitmap batteryBitmap;
    private int batteryWidth;
    /**
     * Clock text shown in the footer beside the battery icon.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");// 时间格式
    /**
     * Level on the battery bar's 0 to 100 scale, used by convertBatteryBitmap; it keeps this
     * default until setBattery is called.
     */
    private int battery = 40;
    private Paint mBottomPaint;

    /**
     * Index into chaptersList. It is public, and nextPage, prePage, goToLastPage, goToNextPage and
     * cancelPage also move it.
     */
    public int currentChapter;// 当前章节序号

    /**
     * getAllPage sets this whenever the current chapter counts as one page. onDraw draws the pay
     * bitmap only while it is true.
     */
    private boolean isShowPayView = false;
    /**
     * Multiplier (1, 1.2 or 1.5 from preferences) applied to two thirds of the font size to give
     * mLineSpace.
     */
    private float line_space = 1f;

    /**
     * Start offset of the page on screen within the current chapter: a byte offset for mapped
     * chapter files and a character offset for local text. It is saved as reading progress, and
     * getDrawPage uses it to find the page again after repaging.
     */
    private int nowPoint;// 当前页面起始位置
    /**
     * oldPoint and tempChapter are recorded at the start of nextPage and prePage so that
     * cancelPage can undo the turn.
     */
    private int oldPoint;//产生章节变化之前的第一页位置
    private int tempChapter;//产生变化之前的章节
    /**
     * Byte length of the chapter file last mapped for speech text; it bounds the TTS reading loop.
     */
    private long fileLength;// 获取文件大小

    /**
     * Becomes 1 only in setLocalPath, when a local path is set and the chapter list has a single
     * entry.
     */
    private int mode = 0; //0按章节分页，1本地单章节连续阅读

    /**
     * In mode 1, nextPage moves [1] into [0] and pages forward, while prePage moves [0] into [1]
     * and pages backward.
     */
    private int mode_1_points[] = new int[2];//模式为1时当前页起始位置[0]和下一页起始位置[1]

    /**
     * Each map holds one entry per page, and each entry is that page's lines in display order. The
     * last line of every paragraph that ends on the page carries a trailing "@", which onDraw
     * turns into extra spacing.
     */
    private List<List<String>> mCurrMap = new ArrayList<>();//当前章节的所有页面
    private List<List<String>> mNextMap = new ArrayList<>();//下个章节的所有页面
    private List<List<String>> mLastMap = new ArrayList<>();//上个章节的所有页面
    /**
     * Staging list used while the current, previous and next page caches change places.
     */
    private List<List<String>> mCopyMap = new ArrayList<>();

    private List<Integer> nextPointList = new ArrayList<>();//下个章节的所有页面起点
    private List<Integer> lastPointList = new ArrayList<>();//上个章节的所有页面起点
    /**
     * Page start offsets for the current chapter, plus the chapter end as a final entry, so page i
     * spans get(i) to get(i + 1). Example: a chapter 2100 long that breaks at 800 and 1500 gives
     * [0, 800, 1500, 2100]. When the last paging pass produced no lines, the final offset is
     * repeated instead.
     */
    private List<Integer> currPointList = new ArrayList<>();//当前章节的所有页面起点
    /**
     * Staging list used while point lists rotate.
     */
    private List<Integer> copyPointList = new ArrayList<>();

    /**
     * Index into mCurrMap and currPointList of the page on screen.
     */
    private int page = 0;//当前的页面

    /**
     * Paging cursor. disposeNetTxt and disposeLocalTxt move it forward past each consumed
     * paragraph and back over text that did not fit; disposePageUp moves it backward. When a pass
     * ends it holds the next page's start.
     */
    private int curBeginPos = 0;// 当前章节的起始位置
    /**
     * Charset used to decode mapped chapter bytes and the local file. FileUtils.getCharset
     * replaces it whenever getBookFile or openBook finds a file, so it follows the chapter opened
     * last.
     */
    private String charset = "gbk";// 字符编码
    /**
     * Lines of the page on screen. In mode 0 initLines copies them out of a page map; in mode 1
     * they come straight from pageDown or disposePageUp.
     */
    private List<String> mLines = new ArrayList<>();// 当前页面所显示的行结合(画字)
    /**
     * Rebuilt on each getChapterTTSText call and returned directly, so callers receive the same
     * list object every time.
     */
    private List<String> mTextLines = new ArrayList<>();// 文章内容素材集合(语音)

    /**
     * Unconsumed remainder of the local chapter text. getChapterParagraph and
     * getLastChapterParagraph cut paragraphs from it, and text that did not fit is put back in
     * front. While it is null or empty, disposeNetTxt reads paragraphs from mbBuff instead.
     */
    private String copy_chapter = null; // 用于复制剩余的内容
    /**
     * Set when the last paging pass produced no lines. afterGetPagePoint then repeats the final
     * offset instead of appending the chapter length, and getAllPage detects the repeat and leaves
     * that empty page out of the count.
     */
    private boolean redundantPage = false;// 是否多出页面
    private boolean isChapterBegin = false;// 是否是章节首页
    private int addToMap = 0;// 分页结果存入的章节：0当前章，1下一章，-1上一章

    /**
     * Cleared for one second after the end-of-book event is posted, so repeated swipes past the
     * last page post it at most once per second.
     */
    private boolean delayTime = true;
    /**
     * Set by openBook when it opens a chapter as the current one; callers read and clear it
     * through isChapterChange and setChapterChange.
     */
    boolean isChapterChange = false;//章节切换完成flag

    /**
     * Set by setLine_space and setTextFont so that their closing nextPage call rebuilds the
     * current page without advancing; nextPage clears it.
     */
    private boolean isKeepNowPage = false;

    /**
     * 构造函数
     *
     * @param context     上下文
     * @param width       屏幕宽度
     * @param height      屏幕高度
     * @param fontSize    字体大小
     * @param id          书id
     * @param chapterList 章节列表
     */
    private PageFactory(Context context, int width, int height, int fontSize, String id, String bookName, List<BookChaptersEntity.BookChapterBean> chapterList) {
        mContext = context;
        mWidth = width;
        mHeight = height;
        mFontSize = fontSize;
        // A stored preference of 1, 2 or 3 selects the multiplier; any other value leaves the
        // default 1f.
        switch (SharedPreferencesUtil.getLocalInstance().getInt(StaticKey.SharedPreferencesPKey.Line_Space, 1)) {
            case 1:
                line_space = 1f;
                break;
            case 2:
                line_space = 1.2f;
                break;
            case 3:
                line_space = 1.5f;
                break;
        }
        // mFontSize * 2 / 3 is integer division done before the float multiply. A 50 px font with
        // multiplier 1.2 gives 100 / 3 = 33, then 39.6, truncated to 39.
        mLineSpace = (int) (mFontSize * 2 / 3 * line_space);
        int batteryTextSize = ScreenUtils.dpToPxInt(12);
        marginWidth = ScreenUtils.dpToPxInt(12); // 左右与边缘的距离
        marginHeight = ScreenUtils.dpToPxInt(12); // 上下与边缘的距离

        // 内容显示的宽度
        mVisibleWidth = mWidth - marginWidth * 2;
        rectF = new Rect(0, 0, mWidth, mHeight);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(mFontSize);
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.chapter_content_day));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // breakText measures with this same paint, so line wrapping follows the letter
            // spacing; older API levels keep the default spacing.
            mPaint.setLetterSpacing(0.1f);
        }

        mBottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBottomPaint.setTextSize(batteryTextSize);
        Rect lS_rect = new Rect();
        mBottomPaint.getTextBounds(mContext.getPackageName(), 0, mContext.getPackageName().length(), lS_rect);
        // The body height subtracts a header band and a footer band, each made of the margin, this
        // sample height and one font size. Example: height 1920, margin 36, sample height 30 and
        // font 54 reserve 240, leaving 1680; with mLineSpace 36 that fits 1680 / 90 = 18 lines.
        lS_size = lS_rect.height();


        // 内容显示的高度
        mVisibleHeight = mHeight - (marginHeight + lS_size + mFontSize) * 2;

        // 每页的行数
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpace);


        bookId = id;
        this.bookName = bookName;// 书名
        chaptersList = chapterList;
    }

    public int getPage() {
        return page;
    }

    /**
     * Returns the text to speak for the page on screen, reading the mapped chapter file when no
     * local path is set. In mode 1 it reuses the displayed lines, with their line breaks and "@"
     * paragraph marks, after paging from curBeginPos if nothing is displayed yet.
     */
    public List<String> getChapterTTSText() {
        LogUtil.i(currPointList);
        LogUtil.i(nowPoint);
        LogUtil.i(page);

        if (TextUtils.isEmpty(localPath)) {//网络模式
            getNetTTSTxt();
        } else {//本地
            if (mode == 0) {
                getLocalTTSTxt();
            } else {
                mTextLines.clear();
                if (mLines == null || mLines.isEmpty()) {
                   mLines= pageDown();
                }
                mTextLines.addAll(mLines);
                LogUtil.i(mLines.size());
            }
        }

        return mTextLines;
    }

    /**
     * Re-reads the whole local file, cuts out the current chapter and walks its paragraphs from
     * nowPoint up to the next page start, so the spoken text ends where the page ends. It relies
     * on currPointList having an entry at page + 1; for the last page, afterGetPagePoint's final
     * chapter-length entry provides it.
     */
    private void getLocalTTSTxt() {
        //当前页的起始点
        int cur_start_point = nowPoint;
        //当前页的结束点
        int cur_end_point = currPointList.get(page + 1);
        LogUtil.i(cur_start_point);
        LogUtil.i(cur_end_point);

        mTextLines.clear();
        String txt = null;
        try {
            File pathFile = new File(localPath);
            String charset = FileUtils.getCharset(pathFile);
            FileInputStream fileInputStream = new FileInputStream(pathFile.getPath());
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, charset);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // readLine drops every line terminator and a single "\n" is added back, matching how
            // openBook builds bookFile, so the chapter offsets line up.
            String mImpreseStr = "";// 表示段落
            StringBuilder stringBuilder = new StringBuilder(mImpreseStr);
            while ((mImpreseStr = bufferedReader.readLine()) != null) {//readLine方法是读取下一行的文本，如果文件结束返回null
                stringBuilder.append(mImpreseStr).append("\n");
            }
            txt = stringBuilder.toString();
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // The chapter's local start and end offsets index this rebuilt string, the same way
        // openBook cuts chapterFile.
        String chapter = txt.substring(chaptersList.get(currentChapter).getStart_point_local(), chaptersList.get(currentChapter).getEnd_point_local());
        String cha_title = chaptersList.get(currentChapter).getTitle();
        String chapterTxt_temp = chapter.substring(cur_start_point, chapter.length());
        LogUtil.i(chapterTxt_temp.length());

        int cur_point_temp = cur_start_point;

        // 分页
        while (cur_point_temp < cur_end_point) {
            // The title is spoken only when the page starts at the chapter's first character.
            if (cur_point_temp == 0) {
                mTextLines.add(cha_title);
            }

            // getChapterParagraph also overwrites the copy_chapter field, a state shared with the
            // paging methods.
            String chapterParagraph = getChapterParagraph(chapterTxt_temp);

            //移除已截取的部分
            chapterTxt_temp = chapterTxt_temp.substring(chapterParagraph.length(), chapterTxt_temp.length());
            cur_point_temp += chapterParagraph.length();

            // A paragraph running past the page end is cut there. Example: the page ends at 900
            // and a 120-character paragraph starts at 830, so cur_point_temp becomes 950 and 900 -
            // 830 = 70 characters are kept.
            if (cur_point_temp > cur_end_point) {
                chapterParagraph = chapterParagraph.substring(0, cur_end_point - (cur_point_temp - chapterParagraph.length()));
                cur_point_temp = cur_end_point;
            }

            // Title marks, the space resource, tabs and line breaks are removed, so only the prose
            // text is passed on.
            chapterParagraph = chapterParagraph.replace(mContext.getResources().getString(R.string.befor_title_mark), "")
                    .replace(mContext.getResources().getString(R.string.behind_title_mark), "").replace(mContext.getString(R.string.space), "").replace("\t", "").replace("\n", "").replace("\r\n", "").trim();

            if (chapterParagraph.length() == 0) {
                continue;
            }
            // Ellipses and a "章" followed by a space are both turned into the full stop "。".
            chapterParagraph = chapterParagraph.replace("…", "。").replace("章 ", "章。");
            String paragraph = null;
            // Long paragraphs are split into 511-character pieces while more than 512 characters
            // remain. Example: 1100 characters give 511, 511 and 78.
            while (chapterParagraph.length() > 512) {
                paragraph = chapterParagraph.substring(0, 511);
                chapterParagraph = chapterParagraph.substring(511, chapterParagraph.length());
                mTextLines.add(paragraph);
            }
            mTextLines.add(chapterParagraph);
        }
    }

    /**
     * Same walk as getLocalTTSTxt, over the mapped chapter file and counted in bytes instead of
     * characters. A file of 10 bytes or less yields an empty list. The file is mapped into
     * mMappedByteBuffer, which leaves mbBuff for paging.
     */
    private void getNetTTSTxt() {
        //当前页的起始点
        int cur_start_point = nowPoint;
        //当前页的结束点
        int cur_end_point = currPointList.get(page + 1);
        mTextLines.clear();
        try {
            File pathFile = getBookFile(currentChapter);// 获取文件
            fileLength = pathFile.length();
            if (fileLength <= 10) {
                return;
            }
            RandomAccessFile rf = new RandomAccessFile(pathFile, "r");
            mMappedByteBuffer = rf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, fileLength);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int cur_point_temp = cur_start_point;

        // 分页
        while (cur_point_temp < cur_end_point && cur_point_temp < fileLength) {
            byte[] bytes = readParagraphForward(cur_point_temp, mMappedByteBuffer, (int) fileLength);
            cur_point_temp += bytes.length;

            // A paragraph crossing the page end is trimmed to the bytes before it, the same
            // arithmetic as getLocalTTSTxt but in bytes.
            if (cur_point_temp > cur_end_point) {
                byte[] temp_bytes = new byte[cur_end_point - (cur_point_temp - bytes.length)];
                System.arraycopy(bytes, 0, temp_bytes, 0, temp_bytes.length);
                bytes = temp_bytes;
                cur_point_temp = cur_end_point;
            }

            try {
                // getBookFile set charset from this chapter's file before the bytes are decoded
                // here.
                String textTemp = new String(bytes, charset).trim();
                LogUtil.i(textTemp);
                textTemp = textTemp.replace(mContext.getResources().getString(R.string.befor_title_mark), "")
                        .replace(mContext.getResources().getString(R.string.behind_title_mark), "").replace(mContext.getString(R.string.space), "").replace("\t", "").replace("\n", "").replace("\r\n", "").trim();

                LogUtil.i(textTemp.length());
                // A blank paragraph adds no text. The read above has already moved past it.
                if (textTemp.length() == 0) {
                    continue;
                }
                textTemp = textTemp.replace("…", "。").replace("章 ", "章。");
                String paragraph = null;
                while (textTemp.length() > 512) {
                    paragraph = textTemp.substring(0, 511);
                    textTemp = textTemp.substring(511, textTemp.length());
                    mTextLines.add(paragraph);
                }
                mTextLines.add(textTemp);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must be called before openBook: openBook and the paging methods choose their text source
     * from localPath, and mode is fixed here.
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
        // Only a chapter list with a single entry, together with a path, switches to on-demand
        // paging (mode 1).
        if (chaptersList.size() == 1 && !TextUtils.isEmpty(this.localPath)) {
            mode = 1;
        }
    }

    /**
     * Uses the full display width, the given header height as the page height, and the saved font
     * size converted from dp to pixels.
     */
    PageFactory(Context context, String bookId, String bookName, List<BookChaptersEntity.BookChapterBean> chapterList, int headerHeight) {
        this(context, DpiUtils.getWidth(), headerHeight, DpiUtils.dipTopx(SettingManager.getInstance().getReadFontSize()), bookId, bookName, chapterList);
    }

    /**
     * Looks the chapter up in the flattened chapter lists of the ZDChapterListEntity singleton, so
     * the index counts across all its results in order. Returns null when the index is past the
     * end. Chapter ids must parse as int.
     */
    private File getBookFile(int chapter) {
        File tempFile = null;

        List<BookChaptersEntity.BookChapterBean> beanList = new ArrayList<>();
        if (!ZDChapterListEntity.getInstance().getResult().isEmpty()) {
            for (ZDChapterListEntity.ResultBean mZDChapterListEntity : ZDChapterListEntity.getInstance().getResult()) {
                beanList.addAll(mZDChapterListEntity.getChapter_list());
            }
        }
        if (beanList.size() <= chapter) {
            return tempFile;
        }
        int chapter_id = Integer.parseInt(beanList.get(chapter).getId());
        tempFile = FileUtils.getChapterFile(bookId, chapter_id);
        // The charset is detected only for files over 10 bytes, the same threshold openBook uses;
        // otherwise the previous charset stays.
        if (tempFile != null && tempFile.length() > 10) {
            charset = FileUtils.getCharset(tempFile);
        }
        return tempFile;
    }

    /**
     * 设置当前章节和当前位置
     *
     * @param currentChapter 当前章节
     * @param nowPoint       当前位置
     */
    public void setNowChapterAndPoint(int currentChapter, int nowPoint) {
        // Sets both the displayed page start and the paging cursor. openBook later replaces
        // nowPoint with posArr[0] when it opens the current chapter.
        this.currentChapter = currentChapter;
        this.nowPoint = nowPoint;
        this.curBeginPos = nowPoint;
    }

    /**
     * 打开书籍
     */

    private void openBook(int[] position) {
        // Opens the first chapter at the given position.
        openBook(0, position);
    }

    /**
     * Returns 1 when a chapter was opened and paged, and 0 otherwise. When addToMap is 0 the
     * chapter becomes the current one and posArr[0] becomes its page start; for neighbour preloads
     * those fields are left alone and only the cache chosen by addToMap is filled. It is
     * synchronized like onDrawBg and onDraw, so drawing does not interleave with repaging.
     */
    public synchronized int openBook(int chapter, int[] posArr) {
        if (TextUtils.isEmpty(localPath)) {
            LogUtil.e("初始化1 章节=" + chapter);


            int sum = chaptersList.size();
            // Indices above the list size are pulled down to the size itself.
            if (chapter > sum) {
                chapter = sum;
            }

            try {
                File pathFile = getBookFile(chapter);
                // A result of 0 here means the chapter index is outside the flattened chapter
                // list.
                if (pathFile == null) {
                    return 0; //文件找不到
                }
                String path;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    pathFile = getBookFile(chapter);
                    path = pathFile.getPath();
                } else {
                    path = getBookFile(chapter).getPath();
                }
                File file = new File(path);
                long len = file.length();
                // Files of 10 bytes or less are treated as unavailable and give 0.
                if (len > 10) {
                    mbBufferLen = (int) len;
                    RandomAccessFile rf = new RandomAccessFile(file, "r");
                    mbBuff = rf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, len);
                    if (addToMap == 0) {
                        currentChapter = chapter;
                        nowPoint = posArr[0];
                        isChapterChange = true;
                    }
                    // Pages the whole chapter. For the current chapter, afterGetPagePoint then
                    // also preloads the neighbours.
                    getPagePoint();
                    return 1;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return 0;

        } else {

            LogUtil.e("初始化2 chapter=" + chapter);

            int sum = chaptersList.size();
            if (chapter > sum) {
                chapter = sum;
            }

            File file = null;

            // The whole book is read once and cached in bookFile; later calls only cut out the
            // chapter.
            if (TextUtils.isEmpty(bookFile)) {
                try {
                    file = new File(localPath);
                    charset = FileUtils.getCharset(file);
                    FileInputStream fileInputStream = new FileInputStream(file.getPath());
                    InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String mImpreseStr = "";// 表示段落
                    StringBuffer stringBuffer = new StringBuffer(mImpreseStr);
                    while ((mImpreseStr = bufferedReader.readLine()) != null) {//readLine方法是读取下一行的文本，如果文件结束返回null
                        stringBuffer.append(mImpreseStr).append("\n");
                    }
                    bookFile = stringBuffer.toString();
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return 0;
                }
            }

            chapterFile = bookFile.substring(chaptersList.get(chapter).getStart_point_local(), chaptersList.get(chapter).getEnd_point_local());
            chapterTitle = chaptersList.get(chapter).getTitle();

            if (file != null) {
                // When the file was read in this call, the length is capped by the file's byte
                // size; otherwise it is the chapter's character count.
                mbBufferLen = (int) Math.min(chapterFile.length(), file.length());
            } else {
                mbBufferLen = chapterFile.length();
            }
            // In mode 1 only the page at the saved progress offset is built. mode_1_points then
            // hold its start and the offset where the next page would begin.
            if (mode == 0) {
                LogUtil.i("addToMap=" + addToMap);
                if (addToMap == 0) {
                    currentChapter = chapter;
                    nowPoint = posArr[0];
                    isChapterChange = true;
                }
                getPagePoint();
            } else {
                // Starts from the offset in the second slot of the saved progress array.
                nowPoint = SettingManager.getInstance().getReadProgress(bookId)[1];
                curBeginPos = nowPoint;
                mode_1_points[0] = nowPoint;
                mLines=pageDown();
                mode_1_points[1] = curBeginPos;
            }
            return 1;
        }

    }

    /**
     * 绘制背景
     *
     * @param canvas 画布
     */
    public synchronized void onDrawBg(Canvas canvas) {
        // A bitmap wins over a colour. A colour value of 0 counts as unset and gives white.
        if (mBookPageBg != null) {
            canvas.drawBitmap(mBookPageBg, null, rectF, null);
        } else if (mBookPageBgColor != 0) {
            canvas.drawColor(mBookPageBgColor);
        } else {
            canvas.drawColor(0xFFFFFFFF);
        }
    }

    /**
     * 绘制页面内容
     *
     * @param canvas    画布
     * @param payBitmap 按需支付图
     */
    public synchronized void onDraw(Canvas canvas, Bitmap payBitmap) {

        // Redraws the whole page from scratch on every call.
        if (canvas == null) {
            LogUtil.i("showCurPageNoPay canvas = null");
            return;
        }
        // In mode 0, nowPoint is re-derived from the page index, so the saved progress matches the
        // page drawn.
        if (mode == 0) {
            if (!currPointList.isEmpty() && currPointList.size() > page) {
                nowPoint = currPointList.get(page);
            }
        } else {
            nowPoint = mode_1_points[0];
        }
        // Clearing to transparent first removes the previous page before the background is
        // painted.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        onDrawBg(canvas);
        if (mode == 0) {
            List<String> tempLists = new ArrayList<>();
            // On a chapter's first page holding 5 to 7 lines, only the first four are kept, or
            // five when the fourth carries the closing title mark. This replaces the contents of
            // mLines, not the cached page.
            if ((nowPoint == 0 || page == 0) && (mLines.size() < 8 && mLines.size() > 4)) {
                tempLists.add(mLines.get(0));
                tempLists.add(mLines.get(1));
                tempLists.add(mLines.get(2));
                tempLists.add(mLines.get(3));
                if (mLines.get(3).contains(mContext.getString(R.string.behind_title_mark))) {
                    tempLists.add(mLines.get(4));
                }
            }
            if (!tempLists.isEmpty()) {
                mLines.clear();
                mLines.addAll(tempLists);
            }

            if (mLines.size() > 0) {
                // The header baseline sits one sample-text height below the top margin.
                int y = marginHeight + lS_size; //这里的text_size实际上是当前1个text高度
                // A chapter's first page shows the book name; later pages show the chapter title,
                // cut to 15 characters plus "...".
                if (nowPoint == 0 || page == 0) {
                    canvas.drawText(bookName, marginWidth, y, mBottomPaint);
                } else {
                    //判断标题是否超出长度
                    String tempChapterTitle=chaptersList.get(currentChapter).getTitle().length()>15?chaptersList.get(currentChapter).getTitle().substring(0,15)+"...":chaptersList.get(currentChapter).getTitle();
                    canvas.drawText(tempChapterTitle, marginWidth, y, mBottomPaint);
                }

                y += mFontSize;

                // When the chapter counts as one page, at most ten lines are drawn. getAllPage
                // returns 1 for any count of 2 or less.
                if (getAllPage(currPointList) == 1 && mLines.size() >= 10) {

                    mLines = mLines.subList(0, 10);
                }
                int verticalOffset = mLines.size();
                //章节首页只有4或5行时不绘制最后一行
                if ((nowPoint == 0 || page == 0) && (mLines.size() == 4 || mLines.size() == 5)) {
                    // Example: a first page of five lines draws only four.
                    verticalOffset = mLines.size() - 1;
                }

                // isFirstLine stays true once a title mark has been seen, so every following line
                // on this page goes through the title branch.
                Boolean isFirstLine = false;
                String secondHalf = "";

                for (int i = 0; i < verticalOffset; i++) {
                    // 绘制当前页面的所有内容
                    String strLine = mLines.get(i);
                    y += mFontSize;

                    boolean isChapterTitle = false;

                    // Title marks are removed before drawing, so they never appear as text.
                    if (strLine.contains(mContext.getString(R.string.befor_title_mark)) || strLine.contains(mContext.getString(R.string.behind_title_mark))) {
                        strLine = strLine.trim().replace(mContext.getString(R.string.befor_title_mark), "");
                        strLine = strLine.trim().replace(mContext.getString(R.string.behind_title_mark), "");
                        isFirstLine = true;
                    }

                    if (isFirstLine) {
                        String chapterTname = null;
                        if (!chaptersList.isEmpty()) {
                            chapterTname = chaptersList.get(currentChapter).getTitle();
                        }
                        // Only the line at index 1 is tested as the title, after "@", pairs of
                        // spaces and double full-width spaces are removed from it. If the chapter
                        // title has a space, the part before the first space must appear in the
                        // line; otherwise the line must appear in the title.
                        if (!TextUtils.isEmpty(chapterTname) && i == 1) {//判断是否是标题
                            strLine = strLine.trim().replace("  ", "").trim().replace("@", "").replace("　　", "");
                            if (chapterTname.contains(" ")) {
                                //需要截取部分用于比较
                                isChapterTitle = strLine.contains(chapterTname.substring(0, chapterTname.indexOf(" ")));
                            } else {
                                isChapterTitle = chapterTname.contains(strLine.trim());
                            }
                        }
                    }


                    if (isFirstLine && !chaptersList.isEmpty()) {
                        // The title is drawn 10 px larger at the left margin. Characters are
                        // dropped from its end until it fits the display width minus both margins,
                        // and the dropped tail goes to secondHalf. Example: a 20-character title
                        // whose first 16 characters fit leaves 4 in secondHalf.
                        if (isChapterTitle) {//更换标题字体样式
                            mPaint.setTextSize(mFontSize + 10);
                            String originalChapterTitle = chaptersList.get(currentChapter).getTitle().trim();
                            String realChapterTitle = null;
                            int textMaxWordCount = originalChapterTitle.length();
                            Boolean isNeedCollect = true;
                            while (isNeedCollect) {
                                Rect rect = new Rect();
                                mPaint.getTextBounds(originalChapterTitle, 0, textMaxWordCount, rect);
                                if (rect.width() > DpiUtils.getWidth() - marginWidth * 2) {
                                    textMaxWordCount--;
                                    isNeedCollect = true;
                                    mPaint.setTextSize(mFontSize + 10);
                                } else {
                                    isNeedCollect = false;
                                }
                            }

                            secondHalf = originalChapterTitle.substring(textMaxWordCount, originalChapterTitle.length());
                            realChapterTitle = originalChapterTitle.substring(0, textMaxWordCount);


                            canvas.drawText(realChapterTitle, marginWidth, y, mPaint);
                            mPaint.setTextSize(mFontSize);
                            mPaint.setTypeface(Typeface.DEFAULT);

                        } else if (i == 2 && !TextUtils.isEmpty(secondHalf)) {
                            // Line index 2 is replaced by the title's overflow, centred and drawn
                            // at the larger size.
                            mPaint.setTextSize(mFontSize + 10);
                            float stringWidth = mPaint.measureText(secondHalf);
                            canvas.drawText(secondHalf, (mWidth - stringWidth) / 2, y, mPaint);
                            mPaint.setTextSize(mFontSize);
                            mPaint.setTypeface(Typeface.DEFAULT);
                        } else if (strLine.trim().endsWith("@")) {//因为每段结束会加一个@所以此处可做段间距的判断
                            strLine = strLine.substring(0, strLine.length() - 1);
                            canvas.drawText(strLine, marginWidth, y, mPaint);
                            y += mLineSpace;
                        } else {
                            canvas.drawText(strLine, marginWidth, y, mPaint);
                        }
                    } else {
                        if (strLine.trim().endsWith("@")) {
                            strLine = strLine.substring(0, strLine.length() - 1);
                            canvas.drawText(strLine, marginWidth, y, mPaint);
                            y += mLineSpace;
                        } else {
                            canvas.drawText(strLine, marginWidth, y, mPaint);
                        }
                    }
                    // Each line advances y by mFontSize before drawing and by mLineSpace after.
                    y += mLineSpace;

                }
                // The footer shows "page/total", right-aligned; it is empty when no page offsets
                // exist.
                String percent = "";
                int wordCount = 0;
                if (!currPointList.isEmpty()) {
                    percent = (page + 1) + "/" + getAllPage(currPointList);
                }
                wordCount = (int) mBottomPaint.measureText(percent);
                canvas.drawText(percent, mWidth - marginWidth - wordCount, mHeight - marginHeight, mBottomPaint);

                String dateNow = dateFormat.format(new Date());
                // The clock starts right of the battery icon with a 3 dp gap. batteryWidth stays 0
                // until convertBatteryBitmap has run.
                canvas.drawText(dateNow, (marginWidth + batteryWidth + DpiUtils.dipTopx(3)), mHeight - marginHeight, mBottomPaint);
                if (batteryBitmap != null) {
                    canvas.drawBitmap(batteryBitmap, marginWidth, mHeight - marginHeight - ScreenUtils.dpToPxInt(11), mBottomPaint);
                }
                // Progress is saved on every draw of a valid page, as the chapter and the page
                // start offset.
                if (currPointList.size() > page) {
                    SettingManager.getInstance().saveReadProgress(bookId, currentChapter, nowPoint, 0);
                }
            }
        } else if (mode == 1) {
            // Mode 1 always shows the book name. Lines ending in "@" lose the mark but get no
            // extra gap.
            int y = marginHeight + lS_size; //这里的text_size实际上是当前1个text高度
            canvas.drawText(bookName, marginWidth, y, mBottomPaint);

            y += mFontSize;

            int verticalOffset = mLines.size();

            for (int i = 0; i < verticalOffset; i++) {
                // 绘制当前页面的所有内容
                String strLine = mLines.get(i);
                y += mFontSize;

                if (strLine.trim().endsWith("@")) {
                    strLine = strLine.substring(0, strLine.length() - 1);
                    canvas.drawText(strLine, marginWidth, y, mPaint);

                } else {
                    canvas.drawText(strLine, marginWidth, y, mPaint);
                }

                y += mLineSpace;

            }


            String dateNow = dateFormat.format(new Date());
            canvas.drawText(dateNow, (marginWidth + batteryWidth + DpiUtils.dipTopx(3)), mHeight - marginHeight, mBottomPaint);
            if (batteryBitmap != null) {
                canvas.drawBitmap(batteryBitmap, marginWidth, mHeight - marginHeight - ScreenUtils.dpToPxInt(11), mBottomPaint);
            }


            // The progress shown is the ratio of the next page's start to mbBufferLen, kept to
            // three decimals by NumberUtil.keepFloat5Up and followed by "%". Example: 2500 of
            // 10000 gives the ratio 0.25.
            String percent = NumberUtil.keepFloat5Up((float) mode_1_points[1] / (float) mbBufferLen, 3) + "%";
            int wordCount = (int) mBottomPaint.measureText(percent);
            canvas.drawText(percent, mWidth - marginWidth - wordCount, mHeight - marginHeight, mBottomPaint);
            SettingManager.getInstance().saveReadProgress(bookId, currentChapter, mode_1_points[0], 0);
        }

        // The pay bitmap is drawn over the text, vertically centred, only while getAllPage has set
        // isShowPayView.
        if (payBitmap != null && isShowPayView) {
            canvas.drawBitmap(payBitmap, 0, (mHeight - payBitmap.getHeight()) / 2, null);
        }
    }

    // 读取下一页的行
    private List<String> pageDown() {
        // Mode 0 pages through disposeNetTxt, which also records the page in a cache; mode 1 uses
        // disposeLocalTxt, which only returns the lines.
        if (mode == 0) {
            return disposeNetTxt();
        } else {
            return disposeLocalTxt();
        }
    }

    /**
     * Builds one page forward from curBeginPos in the local chapter string and leaves curBeginPos
     * at the next page's start. It allows one line more than mVisibleHeight / (mFontSize +
     * mLineSpace). It marks the last line of every paragraph it handles with "@", even when the
     * page cuts that paragraph.
     */
    private List<String> disposeLocalTxt() {
        List<String> lines = new ArrayList<>();

        // A page starts at a paragraph start when the character before it is a line break; that
        // decides whether the first line gets the chapter_space indent.
        if (curBeginPos > 0) {
            // 判断是否是章节首段，方便首页空两格
            @SuppressWarnings("StringBufferReplaceableByString") String mREt = new StringBuffer(chapterFile.substring(curBeginPos - 1, curBeginPos)).toString();
            isChapterBegin = mREt.equals("\n") || mREt.equals("\r\n");
        } else {
            isChapterBegin = true;
        }

        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpace) + 1;
        copy_chapter = chapterFile.substring(curBeginPos, chapterFile.length());
        LogUtil.i(copy_chapter);
        LogUtil.i(mbBufferLen);
        // 分页
        while (lines.size() < mPageLineCount && curBeginPos < mbBufferLen) {
            String paragraph = getChapterParagraph(copy_chapter);
            curBeginPos += paragraph.length();

            // Blank paragraphs still advance curBeginPos, so they take no lines but are skipped
            // past.
            if (TextUtils.isEmpty(paragraph.replace("\n", "").replace("\r\n", "").trim())) {
                continue;
            }
            String space = mContext.getString(R.string.chapter_space);
            int lineCount = 0;
            while (paragraph.length() > 0) {
                // Only a paragraph's first line gets the indent, and only at a paragraph start;
                // paragraphs after the first one on a page always count as starts, because
                // isChapterBegin is set true below.
                if (lineCount == 0 && isChapterBegin) {
                    paragraph = space + paragraph;
                }
                lineCount++;
                int nSize = mPaint.breakText(paragraph, true, mVisibleWidth, null);
                // breakText returns how many leading characters fit in mVisibleWidth.
                if (nSize > paragraph.length()) nSize = paragraph.length();
                String mLine = paragraph.substring(0, nSize);
                paragraph = paragraph.substring(nSize, paragraph.length());
                lines.add(mLine);
                if (lines.size() >= mPageLineCount) {
                    break;
                }
            }
            if (!lines.isEmpty()) {
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "@");
            }
            // Text that did not fit is given back: curBeginPos moves back by its length and the
            // text is put in front of copy_chapter, so the next page starts with it.
            if (paragraph.length() != 0) {
                try {
                    // Network mode rewinds by the leftover's encoded byte length, because offsets
                    // there count bytes.
                    if (TextUtils.isEmpty(localPath)) {
                        //回退未显示部分的字节长度
                        curBeginPos -= paragraph.getBytes(charset).length;
                    } else {

                        curBeginPos -= paragraph.length();
                        copy_chapter = paragraph + copy_chapter;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            isChapterBegin = true;
        }
        return lines;
    }

    /**
     * Builds one page forward from curBeginPos in mode 0, appends it to the cache chosen by
     * addToMap, and records the next page's start in that cache's point list. Local text is taken
     * from copy_chapter in characters; mapped chapter files are read paragraph by paragraph from
     * mbBuff in bytes.
     */
    private List<String> disposeNetTxt() {
        List<String> lines = new ArrayList<>();
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpace);
        //本地阅读时，章节首页先加入标题行
        if (!TextUtils.isEmpty(localPath)) {
            // A local chapter's first page gets three lines before the text: the opening mark,
            // chapterTitle and the closing mark, which onDraw and getHeadLineStr recognise.
            if (curBeginPos > 0) {
                // 判断是否是章节首段，方便首页空两格
                @SuppressWarnings("StringBufferReplaceableByString") String mREt = new StringBuffer(chapterFile.substring(curBeginPos - 1, curBeginPos)).toString();
                isChapterBegin = mREt.equals("\n") || mREt.equals("\r\n");
            } else {
                isChapterBegin = true;
                lines.add(mContext.getString(R.string.befor_title_mark));
                lines.add(chapterTitle);
                lines.add(mContext.getString(R.string.behind_title_mark));
            }

            copy_chapter = chapterFile.substring(curBeginPos, chapterFile.length());
        }
        String paragraph = "";
        // 分页
        boolean substring_by_newLine = true; //判断是否是换行开始的，方便首页空两格
        // Sum of the extra paragraph gaps used on this page; each paragraph completed here adds
        // one mLineSpace.
        int bioutchu = 0;
        while (lines.size() < mPageLineCount && curBeginPos < mbBufferLen) {

            if (TextUtils.isEmpty(copy_chapter)) {
                // In the byte path, whether the page begins right after a line feed decides below
                // whether a continued paragraph loses its first two characters.
                if (curBeginPos > 1) {
                    substring_by_newLine = isNewParagraph(curBeginPos - 1);
                }

                // readParagraphForward returns the bytes through the next line feed, so the offset
                // moves by a whole paragraph before any leftover is rewound.
                byte[] bytes = readParagraphForward(curBeginPos);
                curBeginPos += bytes.length;
                try {
                    paragraph = new String(bytes, charset);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                paragraph = getChapterParagraph(copy_chapter);
                curBeginPos += paragraph.length();
            }
            // Blank paragraphs are skipped.
            if (TextUtils.isEmpty(paragraph.replace(mContext.getString(R.string.space), "").replace("\t", "").replace("\n", "").replace("\r\n", "").trim())) {
                continue;
            }

            // If a paragraph contains the space resource, every occurrence is replaced with
            // chapter_space. Otherwise a paragraph start without chapter_space gets it in front.
            // replaceAll treats the resource text as a regular expression.
            if (paragraph.contains(mContext.getString(R.string.space))) {
                paragraph = paragraph.replaceAll(mContext.getString(R.string.space), mContext.getString(R.string.chapter_space));//全角空格替换以2个半角替换
            } else if (!paragraph.contains(mContext.getString(R.string.chapter_space)) && isChapterBegin) {
                paragraph = mContext.getString(R.string.chapter_space) + paragraph;
            }

            // Line breaks become spaces, so breakText measures them as plain width.
            paragraph = paragraph.replaceAll("\r\n", "  ").replaceAll("\n", " ");
            // A page that opens in the middle of a paragraph drops the first two characters, the
            // indent added above.
            if (lines.isEmpty() && !substring_by_newLine) {
                paragraph = paragraph.substring(2, paragraph.length());
            }
            boolean enterFull = true;

            while (paragraph.length() > 0) {
                int nSize = mPaint.breakText(paragraph, true, mVisibleWidth, null);
                if (nSize > paragraph.length()) nSize = paragraph.length();
                String mLine = paragraph.substring(0, nSize);
                paragraph = paragraph.substring(nSize);
                lines.add(mLine);
                if (lines.size() >= mPageLineCount) {
                    enterFull = false;
                    break;
                }
            }
            // When the paragraph ended on this page, its last line gets "@" and bioutchu grows by
            // one mLineSpace, which shrinks the line budget below. Example: visible height 1600,
            // font 48 and mLineSpace 32 allow 20 lines; after two paragraph ends bioutchu is 64
            // and (1600 - 64 + 32) / 80 = 19.
            if (enterFull) {
                bioutchu = bioutchu + mLineSpace;
                if (!lines.isEmpty()) {
                    lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "@");
                }
            }


            // Text that does not fit is rewound as in disposeLocalTxt: by encoded bytes for mapped
            // files, or by characters for local text, which is also pushed back onto copy_chapter.
            if (paragraph.length() != 0) {
                try {
                    if (TextUtils.isEmpty(localPath)) {
                        //回退未显示部分的字节长度
                        curBeginPos -= paragraph.getBytes(charset).length;
                    } else {
                        curBeginPos -= paragraph.length();
                        copy_chapter = paragraph + copy_chapter;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            //按已用的段间距重新计算本页可容纳的行数
            mPageLineCount = (mVisibleHeight - bioutchu + mLineSpace) / (mFontSize + mLineSpace);
            // Every paragraph after the first on a page counts as a paragraph start.
            isChapterBegin = true;
        }
        // An empty page is still stored. afterGetPagePoint reads this flag and repeats the last
        // offset.
        redundantPage = lines.isEmpty();
        // The first stored page writes both 0 and its end. Later pages add their end only when it
        // moves forward and lies before the chapter end; afterGetPagePoint appends the chapter end
        // itself.
        if (addToMap == 0) {
            mCurrMap.add(lines);
            if (currPointList.isEmpty()) {
                currPointList.add(0);
                currPointList.add(curBeginPos);
            } else if (currPointList.get(currPointList.size() - 1) < curBeginPos && curBeginPos < mbBufferLen) {
                currPointList.add(curBeginPos);
            }
        } else if (addToMap == 1) {
            mNextMap.add(lines);
            if (nextPointList.isEmpty()) {
                nextPointList.add(0);
                nextPointList.add(curBeginPos);
            } else if (nextPointList.get(nextPointList.size() - 1) < curBeginPos && curBeginPos < mbBufferLen) {
                nextPointList.add(curBeginPos);
            }
        } else if (addToMap == -1) {
            mLastMap.add(lines);
            if (lastPointList.isEmpty()) {
                lastPointList.add(0);
                lastPointList.add(curBeginPos);
            } else if (lastPointList.get(lastPointList.size() - 1) < curBeginPos && curBeginPos < mbBufferLen) {
                lastPointList.add(curBeginPos);
            }
        }
        return lines;
    }

    //读取上一页的行
    private List<String> disposePageUp() {
        // Builds the page that ends at curBeginPos in mode 1 by taking paragraphs backward,
        // wrapping each with the indent, and prepending the lines; curBeginPos ends at the new
        // page's start. Like disposeLocalTxt, it allows one extra line.
        List<String> lines = new ArrayList<>();
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpace) + 1;
        copy_chapter = chapterFile.substring(0, curBeginPos);

        // copy_chapter holds exactly the text before curBeginPos, and getLastChapterParagraph
        // relies on that when it uses curBeginPos as its end index.
        while (lines.size() < mPageLineCount && curBeginPos > 0) {
            String lastChapterParagraph = getLastChapterParagraph(copy_chapter);
            curBeginPos -= lastChapterParagraph.length();

            if (TextUtils.isEmpty(lastChapterParagraph.replace("\n", "").replace("\r\n", "").trim())) {
                continue;
            }
            String space = mContext.getString(R.string.chapter_space);
            int lineCount = 0;
            List<String> paragraphList = new ArrayList<>();

            while (lastChapterParagraph.length() > 0) {
                if (lineCount == 0) {
                    lastChapterParagraph = space + lastChapterParagraph;
                }
                lineCount++;
                int nSize = mPaint.breakText(lastChapterParagraph, true, mVisibleWidth, null);
                if (nSize > lastChapterParagraph.length()) nSize = lastChapterParagraph.length();
                String mLine = lastChapterParagraph.substring(0, nSize);
                lastChapterParagraph = lastChapterParagraph.substring(nSize, lastChapterParagraph.length());
                paragraphList.add(mLine);
            }

            paragraphList.set(paragraphList.size() - 1, paragraphList.get(paragraphList.size() - 1) + "@");
            lines.addAll(0, paragraphList);
            boolean beOver = false;
            // When the page overflows, whole lines are dropped from the top and curBeginPos moves
            // forward by their lengths. The overflow is always fewer lines than the paragraph just
            // added, so only that paragraph's lines are dropped and its "@" line stays.
            while (lines.size() > mPageLineCount) {
                curBeginPos += lines.get(0).length();
                copy_chapter = copy_chapter + lines.get(0);
                lines.remove(0);
                beOver = true;
            }
            // The first dropped line included the indent, which is not in the chapter text, so its
            // length is taken back. Example: dropping a 20-character line with a 2-character
            // indent moves curBeginPos forward by 18.
            if (beOver) {
                curBeginPos -= space.length();
            }
            isChapterBegin = true;
        }
        return lines;
    }

    /**
     * Returns the paragraph ending at curBeginPos and shortens the copy_chapter field to the text
     * before it. A line feed at curBeginPos - 1 ends this paragraph, so the line feed before it is
     * the boundary. Example: "ab\ncd\n" with curBeginPos 6 returns "cd\n" and leaves "ab\n". With
     * no line feed the whole text is returned and the field is left as is; empty input gives null.
     */
    private String getLastChapterParagraph(String copy_chapter) {
        if (TextUtils.isEmpty(copy_chapter)) {
            return null;
        } else if (copy_chapter.contains("\n")) {
            int nextLinePostion = copy_chapter.lastIndexOf("\n");

            if (nextLinePostion == curBeginPos - 1) {
                nextLinePostion = copy_chapter.substring(0, nextLinePostion).lastIndexOf("\n");
            }

            String paragraph = copy_chapter.substring(nextLinePostion + 1, curBeginPos);
            this.copy_chapter = copy_chapter.substring(0, nextLinePostion + 1);
            return paragraph;
        } else {
            return copy_chapter;
        }
    }

    /**
     * Cuts the text through its first line feed, returns that part and stores the rest in the
     * copy_chapter field. Example: "ab\ncd" returns "ab\n" and leaves "cd". With no line feed the
     * whole text is returned and the field is unchanged; null or empty input gives null.
     */
    private String getChapterParagraph(String copy_chapter) {
        if (TextUtils.isEmpty(copy_chapter)) {
            return null;
        } else if (copy_chapter.contains("\n")) {
            int nextLinePostion = copy_chapter.indexOf("\n");
            String paragraph = copy_chapter.substring(0, nextLinePostion + 1);
            this.copy_chapter = copy_chapter.substring(nextLinePostion + 1, copy_chapter.length());
            return paragraph;
        } else {
            return copy_chapter;
        }
    }

    /**
     * Counts pages from a point list holding page starts plus a final end entry. A repeated final
     * entry marks an empty last page, which is left out of the count. Lists shorter than three
     * give 0. A count of 2 or less becomes 1 and sets isShowPayView; larger counts clear it.
     * Example: [0, 800, 1500, 2100] gives 3, and [0, 2100, 2100] gives 1.
     */
    private int getAllPage(List<Integer> currPointList) {
        try {
            List<Integer> tempList = new ArrayList<>(currPointList);
            if (tempList.isEmpty()) {
                return 0;
            }
            int tempListSize = tempList.size();
            if (tempListSize < 3) {
                return 0;
            }
            int count;
            if (tempList.get(tempListSize - 2).intValue() == tempList.get(tempListSize - 1).intValue()) {
                count = tempListSize - 2;
            } else {
                count = tempListSize - 1;
            }
            if (count <= 2) {
                isShowPayView = true;
                count = 1;
            } else {
                isShowPayView = false;
            }
            return count;

        } catch (Exception e) {
            LogUtil.e("getAllPage error");
        }
        return 0;
    }

    /**
     * 对整个章节分页，记录每页起点
     */
    @SuppressLint("UseSparseArrays")
    private void getPagePoint() {
        // Pages the chapter from offset 0. Each pageDown call moves curBeginPos forward, and the
        // loop ends when it reaches mbBufferLen.
        curBeginPos = 0;
        while (curBeginPos < mbBufferLen) {
            pageDown();
        }
        LogUtil.i("分页结束");
        afterGetPagePoint();
    }

    // 分页结束后处理
    private void afterGetPagePoint() {
        // Closes the point list of the chapter just paged. For the current chapter only, it then
        // selects the page holding nowPoint, loads its lines, and preloads the previous and next
        // chapters when the reader is on the first or last page.
        if (redundantPage) {
            if (addToMap == 0) {
                currPointList.add(currPointList.get(currPointList.size() - 1));
            } else if (addToMap == -1) {
                lastPointList.add(lastPointList.get(lastPointList.size() - 1));
            } else if (addToMap == 1) {
                nextPointList.add(nextPointList.get(nextPointList.size() - 1));
            }
        } else if (addToMap == 0) {
            currPointList.add(mbBufferLen);
        } else if (addToMap == -1) {
            lastPointList.add(mbBufferLen);
        } else if (addToMap == 1) {
            nextPointList.add(mbBufferLen);
        }
        if (addToMap == 0) {
            LogUtil.e(mCurrMap);
            page = getDrawPage();
            initLines(page, mCurrMap);
            LogUtil.d("格式化了当前章节");
            LogUtil.d("currPointList=" + currPointList);
            // These calls reopen neighbour chapters, so mbBuff, mbBufferLen, chapterFile and
            // charset afterwards describe a neighbour. Each nested run of this method resets
            // addToMap to 0.
            pretreatment(-1);
            pretreatment(1);
        } else if (addToMap == -1) {
            LogUtil.d("格式化了上个章节");
            LogUtil.d("currPointList=" + lastPointList);
        } else if (addToMap == 1) {
            LogUtil.d("格式化了下个章节");
            LogUtil.d("currPointList=" + nextPointList);
        }
        // Reset so that any later open or paging pass targets the current chapter unless
        // pretreatment sets otherwise.
        addToMap = 0;
    }

    /**
     * Maps -1, 0 and 1 to the previous, current and next chapter; any other value does nothing and
     * returns 0.
     */
    public int pretreatment(int forward) {
        if (forward == 0) {
            return pretreatment(forward, currentChapter);
        } else if (forward == -1) {
            return pretreatment(forward, currentChapter - 1);
        } else if (forward == 1) {
            return pretreatment(forward, currentChapter + 1);
        }
        return 0;
    }

    /*
     * 章节预处理
     * */
    public int pretreatment(int forward, int chapter) {
        // Passes position {0, 0}, so a reopened current chapter starts at its first page.
        return pretreatment(forward, chapter, new int[]{0, 0});
    }

    /*
     * 章节预处理
     * */
    public int pretreatment(int forward, int chapter, int[] position) {
        // Clears the chosen cache, pages the chapter into it and returns openBook's result. The
        // previous chapter is loaded only while page is 0, and the next only while page is the
        // last page; other calls do nothing and return 0. A negative index for the current or
        // previous chapter, or an index at or past the list size for the next one, also returns 0.
        if (forward == 0) {
            LogUtil.d("处理当前章");
            addToMap = 0;
            if (chapter < 0) {
                return 0;
            }
            currPointList.clear();
            mCurrMap.clear();
            return openBook(chapter, position);
        } else if (page == 0 && forward == -1) {
            LogUtil.d("预处理上一章");
            addToMap = -1;
            if (chapter < 0) {
                return 0;
            }
            lastPointList.clear();
            mLastMap.clear();
            return openBook(chapter, position);
        } else if (page == getAllPage(currPointList) - 1 && forward == 1) {
            LogUtil.d("预处理下一章");
            addToMap = 1;
            if (chapter >= chaptersList.size()) {
                return 0;
            }
            nextPointList.clear();
            mNextMap.clear();
            return openBook(chapter, position);
        }
        return 0;
    }

    /**
     * 读取下一段落
     */
    private byte[] readParagraphForward(int nFromPos) {
        // Copies the bytes of mbBuff from nFromPos through the next line feed, or up to
        // mbBufferLen if none follows; from mbBufferLen onward the result is empty. Example:
        // "ab\ncd" from 0 gives the 3 bytes "ab\n".
        int nStart = nFromPos;
        int i = nFromPos;
        byte b0;

        while (i < mbBufferLen) {
            b0 = mbBuff.get(i++);
            if (b0 == 0x0A) {
                break;// 这里就代表的是换行符
            }
        }

        int nParaSize = i - nStart;
        byte[] buf = new byte[nParaSize];
        for (i = 0; i < nParaSize; i++) {
            buf[i] = mbBuff.get(nFromPos + i);
        }
        return buf;
    }

    /**
     * Same scan over a given buffer and length; getNetTTSTxt uses it.
     */
    private byte[] readParagraphForward(int nFromPos, MappedByteBuffer mMappedByteBuffer, int fileLength) {
        int nStart = nFromPos;
        int i = nFromPos;
        byte b0;

        while (i < fileLength) {
            b0 = mMappedByteBuffer.get(i++);
            if (b0 == 0x0A) {
                break;// 这里就代表的是换行符
            }
        }

        int nParaSize = i - nStart;
        byte[] buf = new byte[nParaSize];
        for (i = 0; i < nParaSize; i++) {
            buf[i] = mMappedByteBuffer.get(nFromPos + i);
        }
        return buf;
    }


    /**
     * 段落检测
     *
     * @param i 字节位置
     * @return 该位置是否为换行符
     */
    private boolean isNewParagraph(int i) {
        // True when the byte at i is a line feed; disposeNetTxt uses it to check the byte before a
        // page start.
        return mbBuff.get(i) == 0x0A;
    }

    /**
     * 读取上一段落
     */
    private byte[] readParagraphBack(int nFromPos) {
        // Copies the paragraph ending at nFromPos by scanning backward to the previous line feed,
        // ignoring one that sits at nFromPos - 1. Example: "ab\ncd\n" from 6 gives "cd\n". The
        // scan stops at index 0, so the first paragraph is returned whole.
        int nEnd = nFromPos;
        int i;
        byte b0;

        i = nFromPos - 1;
        whileloop:
        while (i > 0) {
            b0 = mbBuff.get(i);
            switch (b0) {
                case 0x0A:// 这里就代表的是换行符
                    // A line feed at nEnd - 1 falls through to default, and the scan goes on.
                    if (i != nEnd - 1) {
                        i += 1;
                        break whileloop;
                    }
                default:
                    break;
            }
            i--;
        }
        int nParaSize = nEnd - i;
        byte[] buf = new byte[nParaSize];
        for (int j = 0; j < nParaSize; j++) {
            buf[j] = mbBuff.get(i + j);
        }
        return buf;
    }


    /**
     * 判断是否有下一页
     *
     * @return 是否有下一页
     */
    private boolean hasNextPage() {

        // More pages exist while this is not the last chapter, or while the current chapter has
        // pages after this one.
        return (currentChapter < chaptersList.size() - 1) || (page < getAllPage(currPointList) - 1);

    }

    /**
     * 判断是否有上一页
     *
     * @return 是否有上一页
     */

    private boolean hasPrePage() {

        return (currentChapter > 0) || (currentChapter == 0 && page > 0);

    }

    /**
     * 翻页到下一页
     *
     * @return 翻页状态
     */
    public BookStatus nextPage() {
        // Mode 0: from the last page it moves to the next chapter, loading it first if it is not
        // cached; otherwise the page index goes up by one, and the next chapter is preloaded when
        // the new page is the last. Mode 1 pages forward from mode_1_points[1]. Returns
        // NO_NEXT_PAGE at the end of the book and PRE_CHAPTER_LOAD_FAILURE when the next chapter
        // cannot be loaded.
        if (mode == 0) {// 向下翻页
            if (!hasNextPage()) {
                if (delayTime) {
                    delayTime = false;
                    // The event with code 99998 goes out at most once per second. The Handler that
                    // posts the reset needs a thread with a Looper.
                    EventBus.getDefault().post(new MessageEvent(99998));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            delayTime = true;
                        }
                    }, 1000);
                }
                return BookStatus.NO_NEXT_PAGE;
            }
            LogUtil.e("下一页 刷新前currentChapter=" + currentChapter);
            // The chapter and page start before the turn are kept for cancelPage.
            tempChapter = currentChapter;
            if (page < getAllPage(currPointList) && page >= 0) {
                oldPoint = currPointList.get(page);
            }
            // isKeepNowPage keeps this branch from leaving the chapter when a settings change only
            // wants the page redrawn.
            if (page >= getAllPage(currPointList) - 1 && !isKeepNowPage) {
                if (nextPointList.isEmpty() || mNextMap.isEmpty()) {
                    pretreatment(1);

                    LogUtil.i(nextPointList.size());
                    LogUtil.i(mNextMap.size());

                    if (!nextPointList.isEmpty() && !mNextMap.isEmpty()) {
                        goToNextPage();
                        return BookStatus.LOAD_SUCCESS;
                    } else {
                        onLoadChapterFailure(currentChapter + 1);
                        return BookStatus.PRE_CHAPTER_LOAD_FAILURE;
                    }
                } else {
                    goToNextPage();
                    return BookStatus.LOAD_SUCCESS;
                }

            } else {
                if (!isKeepNowPage) {
                    page++;
                    pretreatment(1);
                } else {
                    // Settings-change path: the flag is cleared and the same page index is
                    // reloaded from the freshly paged chapter.
                    isKeepNowPage = false;
                }
                if (page < getAllPage(currPointList) && page >= 0) {
                    nowPoint = currPointList.get(page);
                }
                initLines(page, mCurrMap);
            }


            onPageChanged(currentChapter, page);
        } else {
            // Mode 1 ends here: the next page would start at or past the chapter length.
            if (mode_1_points[1] >= mbBufferLen) {
                return BookStatus.NO_NEXT_PAGE;
            }
            curBeginPos = mode_1_points[1];
            mode_1_points[0] = curBeginPos;
            mLines.clear();
            mLines=pageDown();
            mode_1_points[1] = curBeginPos;
        }

        return BookStatus.LOAD_SUCCESS;
    }

    /**
     * True after openBook opened a chapter as the current one; stays true until setChapterChange
     * clears it.
     */
    public boolean isChapterChange() {
        return isChapterChange;
    }

    public void setChapterChange(boolean chapterChange) {
        isChapterChange = chapterChange;
    }

    /**
     * 翻页到上一页
     */
    public BookStatus prePage() {
        // Mirror of nextPage. From page 0 it moves to the previous chapter's last page, loading
        // that chapter if it is not cached; otherwise the index drops by one, and the previous
        // chapter is preloaded when the new page is 0. Mode 1 pages backward from mode_1_points[0]
        // with disposePageUp.
        if (mode == 0) {
            // 向上翻页
            if (!hasPrePage()) {
                return BookStatus.NO_PRE_PAGE;
            }
            LogUtil.e("上一页 刷新前currentChapter=" + currentChapter);
            tempChapter = currentChapter;
            if (page < getAllPage(currPointList) && page >= 0) {
                oldPoint = currPointList.get(page);
            }
            if (page <= 0) {
                if (lastPointList.isEmpty() || mLastMap.isEmpty()) {
                    pretreatment(-1);
                    if (!lastPointList.isEmpty() && !mLastMap.isEmpty()) {
                        goToLastPage();
                        return BookStatus.LOAD_SUCCESS;
                    } else {
                        onLoadChapterFailure(currentChapter - 1);
                        return BookStatus.PRE_CHAPTER_LOAD_FAILURE;
                    }
                } else {
                    goToLastPage();
                    return BookStatus.LOAD_SUCCESS;
                }
            } else {
                page--;
                pretreatment(-1);
                if (page < currPointList.size() && page >= 0) {
                    nowPoint = currPointList.get(page);
                }
                initLines(page, mCurrMap);
            }
            onPageChanged(currentChapter, page);
        } else {
            if (mode_1_points[0] <= 0) {
                return BookStatus.NO_PRE_PAGE;
            }
            curBeginPos = mode_1_points[0];
            mode_1_points[1] = curBeginPos;
            mLines.clear();
            mLines=disposePageUp();
            mode_1_points[0] = curBeginPos;

        }

        return BookStatus.LOAD_SUCCESS;
    }

    //跳转到上一章的最后一页
    private void goToLastPage() {
        // The preload below only acts when the new page index is 0, that is, when the previous
        // chapter counts as one page.
        currentChapter--;
        page = getAllPage(lastPointList) - 1;
        nowPoint = lastPointList.get(page);
        initLines(page, mLastMap);
        offsetLastCurPageData();
        onPageChanged(currentChapter, page);
        pretreatment(-1);
    }

    //跳转到下一章的第一页
    private void goToNextPage() {
        // The new chapter opens at page 0, and the rotation below fills its previous-chapter
        // cache. The preload after it only acts when this chapter counts as one page.
        currentChapter++;
        page = 0;
        nowPoint = nextPointList.get(page);
        initLines(page, mNextMap);
        offsetNextCurPageData();
        onPageChanged(currentChapter, page);
        pretreatment(1);
    }

    /**
     * Moves the caches one chapter back: the current chapter becomes next, the previous becomes
     * current, and the previous cache is emptied for a later preload. The copy lists hold the
     * current contents while the others are replaced.
     */
    private void offsetLastCurPageData() {
        LogUtil.d("offsetLastCurPageData");
        //当前章的缓存移到下一章，上一章的缓存变为当前渲染缓存
        mCopyMap.clear();
        mCopyMap.addAll(mCurrMap);
        mNextMap.clear();
        mNextMap.addAll(mCopyMap);
        mCurrMap.clear();
        mCurrMap.addAll(mLastMap);
        mLastMap.clear();

        //页面起点同样移动
        copyPointList.clear();
        copyPointList.addAll(currPointList);
        nextPointList.clear();
        nextPointList.addAll(copyPointList);
        currPointList.clear();
        currPointList.addAll(lastPointList);
        lastPointList.clear();
    }

    /**
     * Moves the caches one chapter forward: the current chapter becomes previous, the next becomes
     * current, and the next cache is emptied.
     */
    private void offsetNextCurPageData() {
        LogUtil.d("offsetNextCurPageData");

        //当前章的缓存移到上一章，下一章的缓存变为当前渲染缓存
        mCopyMap.clear();
        mCopyMap.addAll(mCurrMap);
        mLastMap.clear();
        mLastMap.addAll(mCopyMap);
        mCurrMap.clear();
        mCurrMap.addAll(mNextMap);
        mNextMap.clear();

        //页面起点同样移动
        copyPointList.clear();
        copyPointList.addAll(currPointList);
        lastPointList.clear();
        lastPointList.addAll(copyPointList);
        currPointList.clear();
        currPointList.addAll(nextPointList);
        nextPointList.clear();
    }

    /**
     * Leaves mLines untouched when page is past the end of the cache, so the earlier lines stay on
     * screen.
     */
    private void initLines(int page, List<List<String>> mCurrMap) {
        if (!mCurrMap.isEmpty() && page < mCurrMap.size()) {
            mLines.clear();
            mLines.addAll(mCurrMap.get(page));
        }
    }

    /**
     * 取消翻页
     */
    public void cancelPage() {
        // Undoes the last page turn. Within the same chapter, the saved start offset is found
        // again. If the turn crossed into another chapter, the caches are rotated back and the
        // page is set to that chapter's last or first page.
        if (currentChapter == tempChapter) {
            nowPoint = oldPoint;
            page = getDrawPage();
            initLines(page, mCurrMap);
        } else if (currentChapter > tempChapter) {
            currentChapter--;
            offsetLastCurPageData();
            page = getAllPage(currPointList) - 1;
            initLines(page, mCurrMap);
        } else if (currentChapter < tempChapter) {
            currentChapter++;
            offsetNextCurPageData();
            page = 0;
            initLines(page, mCurrMap);
        }
    }

    /**
     * 根据nowPoint寻找当前应该绘制的页面
     */
    private int getDrawPage() {
        // Returns the index i where get(i) equals nowPoint, or where get(i) < nowPoint < get(i +
        // 1). Offset 0, an empty list, or an offset at or past the final entry all give 0.
        // Example: [0, 800, 1500, 2100] with nowPoint 1000 gives 1.
        if (currPointList.isEmpty()) {
            return 0;
        } else if (nowPoint == 0) {
            return 0;
        } else {
            for (int i = 0; i < currPointList.size() - 1; i++) {
                if ((currPointList.get(i) == nowPoint)) {
                    return i;
                } else if ((currPointList.get(i) < nowPoint) && (currPointList.get(i + 1) > nowPoint)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 获取当前阅读位置
     *
     * @return {当前章节, 当前页面起始位置, 0}
     */
    public int[] getPosition() {
        // The third entry is always 0.
        return new int[]{currentChapter, nowPoint, 0};
    }

    /*
     * 获取当前页面的第一行字符串
     * */
    public String getHeadLineStr() {
        // Returns the first body line of the page. On page 0 the title lines are skipped: index 4
        // is taken when index 3 holds the closing title mark and more lines follow, and index 3
        // otherwise. Other pages give index 0. A page with one line or fewer, or a first page of
        // three lines or fewer, gives "". The line may keep its "@" mark.
        String lineStr;
        if (mLines == null || mLines.size() <= 1) {
            lineStr = "";
        } else if (page == 0) {
            for (String item : mLines) {
                LogUtil.i(item);
            }
            if (mLines.size() > 3) {
                if (mLines.get(3).contains(mContext.getString(R.string.behind_title_mark)) && mLines.size() > 4) {
                    lineStr = mLines.get(4);
                } else {
                    lineStr = mLines.get(3);
                }
            } else {
                lineStr = "";
            }
        } else {
            lineStr = mLines.get(0);
        }
        return lineStr;
    }

    /**
     * Repages the current chapter at nowPoint with the new spacing. The nextPage call that follows
     * sees isKeepNowPage and reloads the same page index instead of turning the page.
     */
    public void setLine_space(float line_space) {
        this.line_space = line_space;
        this.mLineSpace = (int) (mFontSize * 2 / 3 * this.line_space);
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpace);
        isKeepNowPage = true;
        pretreatment(0, currentChapter, new int[]{nowPoint, 0});
        nextPage();
    }

    /**
     * 设置字体大小
     *
     * @param fontSize 字体大小
     */
    public void setTextFont(int fontSize) {
        // Same repaging as setLine_space, after resizing the body paint and recomputing
        // mLineSpace.
        mFontSize = fontSize;
        this.mLineSpace = (int) (mFontSize * 2 / 3 * line_space);
        mPaint.setTextSize(mFontSize);
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpace);
        isKeepNowPage = true;
        pretreatment(0, currentChapter, new int[]{nowPoint, 0});
        nextPage();
    }

    /*
     * 设置字体颜色
     * */
    public void setTextColor(int textColor, int bottomTextColor) {
        // The battery icon is rebuilt so that its fill takes the new bottom colour.
        mPaint.setColor(textColor);
        mBottomPaint.setColor(bottomTextColor);
        convertBatteryBitmap();
    }

    /**
     * 获取当前字体大小
     *
     * @return int
     */
    public int getTextFont() {
        return this.mFontSize;
    }

    /**
     * 设置阅读进度百分比
     *
     * @param rate 阅读进度百分比
     */
    public void setPercent(int rate) {

        // Converts rate percent into an offset in the chapter opened last: mbBufferLen 20000 and
        // rate 35 give 7000. Mode 0 then shows the page holding that offset. In mode 1 either
        // branch calls nextPage, which pages on from mode_1_points[1].
        nowPoint = (int) (mbBufferLen * rate / 100f);
        if (mode == 0) {
            page = getDrawPage();
            initLines(page, mCurrMap);
            onPageChanged(currentChapter, page);
        } else if (nowPoint == 0) {
            nextPage();
        } else {
            nextPage();
        }
    }


    /**
     * 设置背景图片
     *
     * @param mBookPageBg 背景图片
     */
    public void setBgBitmap(Bitmap mBookPageBg) {
        // Clears the colour so that onDrawBg uses the bitmap.
        this.mBookPageBg = mBookPageBg;
        mBookPageBgColor = 0;
    }

    /**
     * 设置背景颜色
     *
     * @param bgColor 背景颜色
     */
    public void setBgColor(int bgColor) {
        // Clearing the bitmap lets onDrawBg fall back to this colour.
        mBookPageBgColor = bgColor;
        mBookPageBg = null;
    }

    /**
     * 设置阅读状态监听器
     *
     * @param listener 阅读状态监听器
     */
    public void setOnReadStateChangeListener(OnReadStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 通知监听器章节改变
     *
     * @param currentChapter 当前章节
     */
    private void onChapterChanged(int currentChapter) {
        // Each notifier does nothing while no listener is set.
        if (listener != null) {
            listener.onChapterChanged(currentChapter);
        }
    }

    /**
     * 通知监听器页面改变
     *
     * @param currentChapter 当前章节
     * @param currentPage    当前页面
     */
    private void onPageChanged(int currentChapter, int currentPage) {
        if (listener != null) {
            listener.onPageChanged(currentChapter, currentPage);
        }
    }

    /**
     * 通知监听器章节加载错误
     *
     * @param currentChapter 当前章节
     */
    private void onLoadChapterFailure(int currentChapter) {
        if (listener != null) {
            listener.onLoadChapterFailure(currentChapter);
        }
    }

    /**
     * Renders the battery level into batteryBitmap: a ProgressBar is inflated, laid out at 24 by
     * 13 dp without a window, and its drawing cache is turned into a bitmap. On API 23 and up the
     * progress layer is recoloured to the bottom text colour. batteryWidth is read from the result
     * so that onDraw can place the clock after the icon.
     */
    public void convertBatteryBitmap() {

        ProgressBar bar = (ProgressBar) LayoutInflater.from(mContext).inflate(R.layout.layout_battery_progress, null);
        // The drawable resource must be a layer list whose android.R.id.progress layer is a
        // ClipDrawable wrapping a GradientDrawable, or the casts fail.
        LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(mContext, R.drawable.seekbar_battery_bg_0);
        //获取progress
        ClipDrawable progress = (ClipDrawable) layerDrawable.findDrawableByLayerId(android.R.id.progress);
        //进度颜色与底部文字颜色一致
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((GradientDrawable) progress.getDrawable()).setColors(new int[]{mBottomPaint.getColor(), mBottomPaint.getColor(), mBottomPaint.getColor()});
        }

        //为progressBar设置背景
        bar.setProgressDrawable(layerDrawable);
        bar.setMax(100);
        bar.setProgress(battery);
        bar.setDrawingCacheEnabled(true);
        // Exact measure specs plus an explicit layout give the bar a size, since it is never
        // attached to a view tree.
        int specWidth = View.MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPxInt(24), View.MeasureSpec.EXACTLY);
        int specHeight = View.MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPxInt(13), View.MeasureSpec.EXACTLY);
        bar.measure(specWidth, specHeight);
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        bar.buildDrawingCache();
        batteryBitmap = Bitmap.createBitmap(bar.getDrawingCache());
        //获得图片修正后的宽度
        if (batteryBitmap != null) {
            batteryWidth = batteryBitmap.getWidth();
        }
        bar.setDrawingCacheEnabled(false);
        bar.destroyDrawingCache();
    }

    /**
     * Each new level rebuilds the icon right away.
     */
    public void setBattery(int battery) {
        this.battery = battery;
        convertBatteryBitmap();
    }

    /**
     * This also recycles the bitmap passed to setBgBitmap, so the caller must not draw that bitmap
     * afterwards. Both fields are nulled, so onDraw then falls back to a colour and skips the
     * icon.
     */
    public void recycle() {
        if (mBookPageBg != null && !mBookPageBg.isRecycled()) {
            mBookPageBg.recycle();
            mBookPageBg = null;
        }
        if (batteryBitmap != null && !batteryBitmap.isRecycled()) {
            batteryBitmap.recycle();
            batteryBitmap = null;
        }

    }

}
