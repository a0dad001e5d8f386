/*
 * Renders an annotation layer over a bitmap inside a ScrollView and turns touches into four kinds
 * of marks: freehand doodle paths, mosaic strokes, shapes (rectangle, oval, arrow, line,
 * axis-snapped line) and wrapped text labels. Each kind lives in its own committed list with a
 * matching redo list. onTouchEvent builds a temporary stroke or shape on down and move and commits
 * it on up; when a shape or text is selected, it drags that item instead. onDraw repaints
 * everything from those lists in a fixed order on each frame. mMode picks which list touches,
 * undo, redo and delete act on, and mGraphMode holds the drag state of the selected item.
 */
package com.tencent.aisee.views.doodleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.tencent.aisee.proguard.DeviceUtils;
import com.tencent.aisee.proguard.GeometryUtils;
import com.tencent.aisee.proguard.RectUtil;
import com.tencent.aisee.proguard.TextWrapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Doodle view.
 */
public class DoodleView extends ScrollView {
    /**
     * The constant PADDING.
     */
    public static final int PADDING = 32;
    /**
     * The constant CHAR_MIN_HEIGHT.
     */
    public static final int CHAR_MIN_HEIGHT = 60;
    /**
     * The constant TEXT_TOP_PADDING.
     */
    public static final int TEXT_TOP_PADDING = 10;
    /**
     * The constant TEXT_SIZE_DEFAULT.
     */
    public static final float TEXT_SIZE_DEFAULT = 60;
    private static final String TAG = "DoodleView";
    /**
     * The constant CLICK_TYPE_DRAW_TEXT.
     */
    public static final int CLICK_TYPE_DRAW_TEXT = 1;
    /**
     * The constant CLICK_TYPE_SELECTED.
     */
    public static final int CLICK_TYPE_SELECTED = 2;
    /**
     * The constant CLICK_TYPE_UNSELECTED.
     */
    public static final int CLICK_TYPE_UNSELECTED = 3;
    private Context mContext;
    private Paint mBitmapPaint;
    private Bitmap mOriginBitmap;
    /**
     * Blocky copy of the origin bitmap, built once by makeMosaicBitmap; it shows only where mosaic
     * strokes were painted, see drawMosaicPath.
     */
    private Bitmap mMoasicBitmap;
    /**
     * Movement threshold in pixels, from 2 dp. In GRAPH_MODE a gesture whose accumulated mDelaX
     * and mDelaY both stay below it counts as a tap, and a new shape starts growing only once
     * either value exceeds it.
     */
    private float mValidRadius;
    /**
     * Radius in pixels (8 dp) of the endpoint handles; it also sets the grab square around each
     * handle and half the thickness of the hit band of axis-snapped lines.
     */
    private float mDotRadius;
    /**
     * Paint for the stroke, shape or text being started; setModePaint replaces it with a fresh
     * Paint on each touch down and the up handling nulls it after a commit, so setPaintColor
     * recolours it only mid-gesture.
     */
    private Paint mTempPaint;

    /**
     * Shape kind given to each new DrawPathBean; changed through setGraphType.
     */
    private DrawType mCurrentGraphType = DrawType.RECT;
    /**
     * Committed shapes in drawing order; the selected shape is moved to the end so it draws on top
     * and is the one that gets the selection frame.
     */
    private ArrayList<DrawPathBean> mGraphPath = new ArrayList<>();
    /**
     * Shapes removed by undo, restored last-in first-out by redo.
     */
    private ArrayList<DrawPathBean> mGraphRedoPath = new ArrayList<>();
    private int mPaintColor = Color.RED;
    private int mPaintWidth;
    private float mDownX;
    private float mDownY;
    /**
     * Accumulated movement per axis since the last down, summed from each move event's distance to
     * the down point; compared with mValidRadius to tell a tap from a drag.
     */
    private float mDelaX;
    private float mDelaY;
    private float mMoveX;
    private float mMoveY;
    /**
     * Shape built by the current gesture before it is committed to mGraphPath; in TEXT_MODE it
     * briefly holds a newly created text bean.
     */
    private DrawPathBean mTempGraphBean;
    /**
     * Drag state of the selected item: DRAG moves both ends, DRAG_START or DRAG_END moves one end,
     * and NONE means nothing is held. In TEXT_MODE a DRAG left over from an earlier selection
     * makes the next tap outside only deselect rather than add new text.
     */
    private MODE mGraphMode = MODE.NONE;
    /**
     * Active tool; the touch, undo and redo branches test only GRAPH_MODE, DOODLE_MODE,
     * MOSAIC_MODE and TEXT_MODE.
     */
    private MODE mMode = MODE.NONE;
    private Path mTempPath;
    /**
     * While false, onTouchEvent hands every event to ScrollView, so the view only scrolls.
     */
    private boolean mIsEditable = false;
    private ArrayList<DrawPathBean> mDoodlePath = new ArrayList<>();
    private ArrayList<DrawPathBean> mDoodleRedoPath = new ArrayList<>();
    private ArrayList<DrawPathBean> mMosaicPath = new ArrayList<>();
    private ArrayList<DrawPathBean> mMosaicRedoPath = new ArrayList<>();
    /**
     * SRC_IN paint used to draw mMoasicBitmap over the mosaic strokes; it is created in
     * initOriginBitmap, so it exists only once an origin bitmap has been sized.
     */
    private Paint mMosaicPaint;
    private Path mTempMosaicPath;
    private Paint mTempMosaicPaint;
    private ArrayList<DrawPathBean> mTextPath = new ArrayList<>();
    private ArrayList<DrawPathBean> mTextRedoPath = new ArrayList<>();
    /**
     * True while a shape or text item is selected; it switches touch handling from drawing new
     * marks to moving the selected one.
     */
    private boolean mIsClickOnGraph = false;
    /**
     * Selected shape or text bean; delete removes it from mGraphPath or mTextPath by object
     * identity.
     */
    private DrawPathBean mCurrentGraphBean;
    private DoodleCallback mCallBack;
    /**
     * Doodle or mosaic bean of the current gesture, added to mDoodlePath or mMosaicPath on up.
     */
    private DrawPathBean mTempPathBean;
    private ClickCallback mClickCallBack;
    /**
     * Last positive width from onSizeChanged; onDraw draws nothing while it or mViewHeight is
     * still zero.
     */
    private int mViewWidth;
    private int mViewHeight;
    /**
     * 当前编辑的文字，可为空
     */
    private String mText;

    /**
     * 当前绘制文字按行拆分后的内容
     */
    private List<String> mTextContents = new ArrayList<>(2);

    private boolean isDoubleClick = false;
    /**
     * Counts touch downs in pairs; handleClick resets it on every second down, however long the
     * gap.
     */
    private int clickCount = 0;
    /**
     * Position in mTextPath of the last text hit by judgeTextGraphClick; confirmText hides that
     * item's help box.
     */
    private int index;
    /**
     * Times in milliseconds of the two paired downs; a gap of at most 350 ms marks a double click.
     */
    long firstClickTime = 0;
    long secondClickTime = 0;

    /**
     * Instantiates a new Doodle view.
     *
     * @param context the context
     */
    public DoodleView(Context context) {
        super(context);
        // The context is stored before init because init converts the dp sizes with it.
        mContext = context;
        init();
    }

    /**
     * Instantiates a new Doodle view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Sets call back.
     *
     * @param callBack the call back
     */
    public DoodleView setCallBack(DoodleCallback callBack) {
        // Returns this so the setters can be chained.
        this.mCallBack = callBack;
        return this;
    }

    /**
     * Sets click call back.
     *
     * @param clickCallBack the click call back
     */
    public DoodleView setClickCallBack(ClickCallback clickCallBack) {
        this.mClickCallBack = clickCallBack;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "onDraw");
        // Nothing is drawn until onSizeChanged has recorded a positive size.
        if (mViewWidth <= 0 || mViewHeight <= 0) {
            return;
        }
        if (mOriginBitmap != null) {
            canvas.drawBitmap(mOriginBitmap, 0, 0, mBitmapPaint);
        }
        // Layer order decides what covers what: mosaic lies directly on the image, doodles go over
        // it, then shapes, and text ends on top.
        drawMosaicPath(canvas);
        drawDoodlePath(canvas);
        drawGraphs(canvas);
        drawText(canvas);
        // onDrawComplete fires after every repaint, including the one posted for each move event.
        if (mCallBack != null) {
            mCallBack.onDrawComplete();
        }
    }

    private void drawDoodlePath(Canvas canvas) {
        if (mDoodlePath.size() > 0) {
            Log.d(TAG, "mDoodlePath.size()" + mDoodlePath.size());
            for (DrawPathBean pathBean : mDoodlePath) {
                canvas.drawPath(pathBean.path, pathBean.paint);
            }
        }
        // The in-progress stroke is drawn after the committed doodles so it appears above them; it
        // is null between gestures.
        if (mTempPath != null && mTempPaint != null) {
            canvas.drawPath(mTempPath, mTempPaint);
        }
    }

    private void drawMosaicPath(Canvas canvas) {
        if (mMoasicBitmap != null) {
            // An offscreen layer is needed so the SRC_IN bitmap draw below keeps pixels only where
            // strokes were painted in this layer, not wherever the origin image lies underneath.
            int layer = canvas.saveLayer(0, 0, mViewWidth, mViewHeight, null, Canvas.ALL_SAVE_FLAG);
            if (mMosaicPath.size() > 0) {
                for (DrawPathBean pathBean : mMosaicPath) {
                    canvas.drawPath(pathBean.path, pathBean.paint);
                }
            }
            if (mTempMosaicPath != null && mTempMosaicPaint != null) {
                canvas.drawPath(mTempMosaicPath, mTempMosaicPaint);
            }
            // SRC_IN keeps mosaic pixels only where the layer already has stroke coverage, so the
            // strokes act as a mask and their own colour never shows.
            canvas.drawBitmap(mMoasicBitmap, 0, 0, mMosaicPaint);
            canvas.restoreToCount(layer);
        }
    }

    private void drawGraphs(Canvas canvas) {
        if (mGraphPath.size() > 0) {
            Log.d(TAG, "mGraphPath.size()" + mGraphPath.size());
            for (int i = 0; i < mGraphPath.size(); i++) {
                DrawPathBean pathBean = mGraphPath.get(i);
                // Beans whose gesture never moved past mValidRadius stay hidden.
                if (!pathBean.isPass) {
                    continue;
                }
                drawGraph(canvas, pathBean);
                // Only the last shape in the list gets the frame and the handles, which is why
                // judgeGraphClick moves a hit shape to the end of mGraphPath.
                if (mIsClickOnGraph && i == (mGraphPath.size() - 1) && mMode == MODE.GRAPH_MODE) {
                    // Lines get the rotated band from getLineRectPath, because an axis-aligned
                    // rect through two ends of a horizontal or vertical line would have no height
                    // or width.
                    if (pathBean.type == DrawType.LINE) {
                        canvas.drawPath(getLineRectPath(pathBean), pathBean.graphRectPaint);
                        canvas.drawCircle(pathBean.startX, pathBean.startY, mDotRadius, pathBean.dotPaint);
                        canvas.drawCircle(pathBean.endX, pathBean.endY, mDotRadius, pathBean.dotPaint);
                    } else {
                        canvas.drawRect(pathBean.startX, pathBean.startY, pathBean.endX, pathBean.endY, pathBean.graphRectPaint);
                        canvas.drawCircle(pathBean.startX, pathBean.startY, mDotRadius, pathBean.dotPaint);
                        canvas.drawCircle(pathBean.endX, pathBean.endY, mDotRadius, pathBean.dotPaint);
                    }
                }
            }
        }
        // The unfinished shape is drawn above all committed ones.
        if (mTempGraphBean != null) {
            drawGraph(canvas, mTempGraphBean);
        }
    }

    private void drawGraph(Canvas canvas, DrawPathBean pathBean) {
        if (!pathBean.isPass) {
            return;
        }
        // Style is set on the bean's paint before each draw because RECT and OVAL need STROKE
        // outlines while ARROW fills its polygon.
        if (pathBean.type == DrawType.RECT) {
            pathBean.paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(pathBean.startX, pathBean.startY, pathBean.endX, pathBean.endY, pathBean.paint);
        } else if (pathBean.type == DrawType.OVAL) {
            pathBean.paint.setStyle(Paint.Style.STROKE);
            canvas.drawOval(new RectF(pathBean.startX, pathBean.startY, pathBean.endX, pathBean.endY), pathBean.paint);
        } else if (pathBean.type == DrawType.ARROW) {
            pathBean.paint.setStyle(Paint.Style.FILL);
            drawArrow(pathBean.startX, pathBean.startY, pathBean.endX, pathBean.endY, canvas, pathBean.paint);
        } else if (pathBean.type == DrawType.LINE) {
            pathBean.paint.setStyle(Paint.Style.FILL);
            canvas.drawLine(pathBean.startX, pathBean.startY, pathBean.endX, pathBean.endY, pathBean.paint);
        } else if (pathBean.type == DrawType.DIRECT_LINE) {
            pathBean.paint.setStyle(Paint.Style.FILL);
            canvas.drawLine(pathBean.startX, pathBean.startY, pathBean.endX, pathBean.endY, pathBean.paint);
        }
    }

    /**
     * Each call builds a new Paint, so a paint already handed to an earlier bean is not changed by
     * later colour or width settings.
     */
    private void setModePaint(MODE mode) {
        if (mode == MODE.DOODLE_MODE) {
            mTempPaint = new Paint();
            mTempPaint.setAntiAlias(true);
            mTempPaint.setColor(mPaintColor);
            mTempPaint.setStyle(Paint.Style.STROKE);
            mTempPaint.setStrokeWidth(mPaintWidth);
            mTempPaint.setStrokeCap(Paint.Cap.ROUND);
            mTempPaint.setStrokeJoin(Paint.Join.ROUND);
        } else if (mode == MODE.MOSAIC_MODE) {
            // Mosaic strokes serve only as a mask (see drawMosaicPath), so no colour is set; the
            // 20 dp width sets how much gets pixelated.
            mTempMosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mTempMosaicPaint.setAntiAlias(true);
            mTempMosaicPaint.setDither(true);
            mTempMosaicPaint.setStyle(Paint.Style.STROKE);
            mTempMosaicPaint.setTextAlign(Paint.Align.CENTER);
            mTempMosaicPaint.setStrokeCap(Paint.Cap.ROUND);
            mTempMosaicPaint.setStrokeJoin(Paint.Join.ROUND);
            mTempMosaicPaint.setStrokeWidth(DeviceUtils.dpToPxInt(mContext, 20f));
        } else if (mode == MODE.GRAPH_MODE) {
            mTempPaint = new Paint();
            mTempPaint.setAntiAlias(true);
            mTempPaint.setColor(mPaintColor);
            mTempPaint.setStrokeWidth(mPaintWidth);
            mTempPaint.setStrokeCap(Paint.Cap.ROUND);
            mTempPaint.setStrokeJoin(Paint.Join.ROUND);
        } else if (mode == MODE.TEXT_MODE) {
            // The final alignment is LEFT at TEXT_SIZE_DEFAULT, so drawText places the left edge
            // of each line at the bean's startX.
            mTempPaint = new Paint();
            mTempPaint.setColor(mPaintColor);
            mTempPaint.setTextAlign(Paint.Align.CENTER);
            mTempPaint.setTextSize(TEXT_SIZE_DEFAULT);
            mTempPaint.setAntiAlias(true);
            mTempPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    /**
     * Sets origin bitmap.
     *
     * @param bitmap the bitmap
     */
    public void setOriginBitmap(Bitmap bitmap) {
        // Only stores the bitmap; scaling to the view size and building the mosaic happen in
        // initOriginBitmap when onSizeChanged fires with a positive size.
        this.mOriginBitmap = bitmap;
    }

    /**
     * Gets image bitmap.
     *
     * @return the image bitmap
     */
    public Bitmap getImageBitmap() {

        // The drawing cache holds the rendered view, annotations included; it is turned off again
        // once Bitmap.createBitmap has built the returned bitmap from it.
        setDrawingCacheEnabled(true);
        Bitmap b1 = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(false);
        return b1;
    }

    /**
     * Sizes are given in dp (2, 8 and 5) and converted to pixels with DeviceUtils.dpToPxInt;
     * setMode then runs clearGraphFocus, so the view starts with nothing selected.
     */
    private void init() {
        mValidRadius = DeviceUtils.dpToPxInt(mContext, 2f);
        mDotRadius = DeviceUtils.dpToPxInt(mContext, 8f);
        mPaintWidth = DeviceUtils.dpToPxInt(mContext, 5f);
        setMode(mMode);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes reported during layout are ignored so the bitmaps are never scaled to
        // nothing.
        if (w > 0 && h > 0) {
            mViewWidth = w;
            mViewHeight = h;
            initOriginBitmap();
        }
        Log.d(TAG, "onSizeChanged");
    }

    private void initOriginBitmap() {
        if (mOriginBitmap != null && mViewHeight > 0 && mViewWidth > 0) {
            // The origin is stretched to exactly the view size, without keeping its aspect ratio,
            // so the image, the mosaic and touch coordinates share one pixel grid.
            mOriginBitmap = Bitmap.createScaledBitmap(mOriginBitmap, mViewWidth, mViewHeight, true);
            Log.d(TAG, "onSizeChanged:w:" + mViewWidth + "//h:" + mViewHeight);
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);
            mMosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMosaicPaint.setStyle(Paint.Style.STROKE);
            mMosaicPaint.setFilterBitmap(false);
            mMosaicPaint.setTextAlign(Paint.Align.CENTER);
            mMosaicPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            mMosaicPaint.setStrokeJoin(Paint.Join.ROUND);
            mMosaicPaint.setStrokeCap(Paint.Cap.ROUND);
            mMosaicPaint.setStrokeWidth(DeviceUtils.dpToPxInt(mContext, 30f));
            mMosaicPaint.setColor(Color.BLUE);
            // makeMosaicBitmap must run after the origin is scaled, since it builds its blocks
            // from the scaled image.
            makeMosaicBitmap();
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without editing enabled the whole gesture goes to ScrollView.
        if (mIsEditable) {
            mMoveX = event.getX();
            mMoveY = event.getY();
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                Log.d(TAG, "ACTION_DOWN");
                // handleClick runs before mDownX and mDownY are updated, but it reads mMoveX and
                // mMoveY, which already hold this down position.
                handleClick();
                mDownX = mMoveX;
                mDownY = mMoveY;
                // 每次按照down事件,移动的量变成原始状态
                mDelaX = 0;
                mDelaY = 0;
                // With nothing selected, a new mark is started; with a selection, the same setup
                // prepares to move the shape or text, and the text branch is reached only when
                // mGraphPath is empty.
                if (!mIsClickOnGraph) {
                    touchDownNormalPath();
                } else if (mCurrentGraphBean != null && mGraphPath.size() > 0) {
                    touchDownInitGraphOperate();
                } else if (mCurrentGraphBean != null && mTextPath.size() > 0) {
                    touchDownInitGraphOperate();
                }
                if (mCallBack != null) {
                    mCallBack.onDrawStart();
                }
                // Returning true consumes the down so the later events of the gesture are
                // delivered to this view.
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                Log.d(TAG, "ACTION_MOVE");
                // 自定义了一个变量(记录活动的距离)
                mDelaX += Math.abs(mMoveX - mDownX);
                mDelaY += Math.abs(mMoveY - mDownY);
                if (!mIsClickOnGraph) {
                    touchMoveNormalDraw();
                } else if (mCurrentGraphBean != null && mGraphPath.size() > 0) {
                    touchMoveGraphOperate();
                } else if (mCurrentGraphBean != null && mTextPath.size() > 0) {
                    touchMoveTextOperate();
                }

                if (mCallBack != null) {
                    mCallBack.onDrawing();
                }
                // A repaint is posted on every move so the stroke or dragged shape follows the
                // finger.
                postInvalidate();
                return true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                Log.d(TAG, "ACTION_UP");
                // TEXT_MODE decides on up, from the down position, whether the gesture selected an
                // existing text or asks for a new one.
                if (mMode == MODE.TEXT_MODE) {
                    judgeTextGraphClick();
                    if (!mIsClickOnGraph) {
                        mClickCallBack.onClick(CLICK_TYPE_UNSELECTED);
                        // A tap outside while an item was held in DRAG only deselects; the next
                        // tap outside appends a text bean at the down point and asks the host for
                        // text with CLICK_TYPE_DRAW_TEXT.
                        if (mGraphMode != MODE.DRAG) {
                            mTempGraphBean = new DrawPathBean(mDownX, mDownY, mDownX, mDownY, mCurrentGraphType, mTempPaint, mPaintColor);
                            mCurrentGraphBean = mTempGraphBean;
                            mTextPath.add(mCurrentGraphBean);
                            clickToEditText();
                        }
                        mGraphMode = MODE.NONE;
                    } else {
                        // Saving the current coordinates as startPoint and endPoint gives the next
                        // drag its base, since changeTextRect offsets from these rather than
                        // adding up deltas.
                        mCurrentGraphBean.startPoint.x = mCurrentGraphBean.startX;
                        mCurrentGraphBean.startPoint.y = mCurrentGraphBean.startY;
                        mCurrentGraphBean.endPoint.x = mCurrentGraphBean.endX;
                        mCurrentGraphBean.endPoint.y = mCurrentGraphBean.endY;
                        mGraphMode = MODE.DRAG;
                        mClickCallBack.onClick(CLICK_TYPE_SELECTED);
                    }
                    // All temporary drawing state is dropped so no half-built stroke or shape
                    // appears on the next frame.
                    mTempPath = null;
                    mTempPaint = null;
                    mTempMosaicPath = null;
                    mTempMosaicPaint = null;
                    mTempGraphBean = null;
                    postInvalidate();
                    return true;
                }

                // A GRAPH_MODE gesture that moved less than mValidRadius on both axes is a tap: it
                // selects or deselects a shape and commits nothing, and mTempGraphBean is
                // discarded.
                if (mMode == MODE.GRAPH_MODE && (mDelaX < mValidRadius && mDelaY < mValidRadius)) {
                    judgeGraphClick();
                    mTempPath = null;
                    mTempPaint = null;
                    mTempMosaicPath = null;
                    mTempMosaicPaint = null;
                    mTempGraphBean = null;
                    postInvalidate();
                    return false;
                }
                // The finished stroke or shape is committed to the list of the active mode only
                // when nothing was selected during the gesture.
                if (!mIsClickOnGraph) {
                    if (mMode == MODE.DOODLE_MODE) {
                        mDoodlePath.add(mTempPathBean);
                    } else if (mMode == MODE.MOSAIC_MODE) {
                        mMosaicPath.add(mTempPathBean);
                    } else if (mMode == MODE.GRAPH_MODE) {
                        mGraphPath.add(mTempGraphBean);
                    }
                    mTempPath = null;
                    mTempPaint = null;
                    mTempMosaicPath = null;
                    mTempMosaicPaint = null;
                    mTempGraphBean = null;
                }
                // A selected item's final position becomes the base for its next drag; otherwise
                // the selection and drag state are cleared.
                if (mIsClickOnGraph && mCurrentGraphBean != null) {
                    mCurrentGraphBean.startPoint.x = mCurrentGraphBean.startX;
                    mCurrentGraphBean.startPoint.y = mCurrentGraphBean.startY;
                    mCurrentGraphBean.endPoint.x = mCurrentGraphBean.endX;
                    mCurrentGraphBean.endPoint.y = mCurrentGraphBean.endY;
                    mGraphMode = MODE.DRAG;
                } else {
                    mGraphMode = MODE.NONE;
                    mCurrentGraphBean = null;
                }
                postInvalidate();
                return true;
            }
        }

        // Events that are not handled above, or any event while editing is off, fall through to
        // ScrollView.
        return super.onTouchEvent(event);
    }

    /**
     * 判断按下点是否落在某个文字的辅助框内
     */
    private void judgeTextGraphClick() {
        // Every text bean is scanned, and only those whose help box contains the down point show
        // it. When several overlap, the last one in mTextPath becomes current and index points at
        // it; mIsClickOnGraph is true when at least one matched.
        int count = 0;
        for (int i = 0; i < mTextPath.size(); i++) {
            DrawPathBean pathBean = mTextPath.get(i);
            if (pathBean.helpBoxRect.contains(mDownX, mDownY)) {
                mCurrentGraphBean = pathBean;
                pathBean.isShowHelpBox = true;
                index = i;
                ++count;
            } else {
                pathBean.isShowHelpBox = false;
            }
        }
        mIsClickOnGraph = (count != 0);
    }

    /**
     * Downs are handled in pairs. The first down records its time and, in TEXT_MODE, selects the
     * current text if the touch lies in its help box; the second down checks the gap. Example:
     * downs at 0 ms and 300 ms form a double click, downs at 0 ms and 400 ms do not, and a third
     * down at 450 ms starts a new pair.
     */
    private void handleClick() {
        clickCount++;
        if (clickCount == 1) {
            firstClickTime = System.currentTimeMillis();
            isDoubleClick = false;
            if (mMode == MODE.TEXT_MODE) {
                // Only mCurrentGraphBean is tested here; other texts are found on up by
                // judgeTextGraphClick.
                if (mCurrentGraphBean != null && mCurrentGraphBean.helpBoxRect.contains(mMoveX, mMoveY)) {
                    mCurrentGraphBean.isShowHelpBox = true;
                    mIsClickOnGraph = true;
                    postInvalidate();
                    if (mClickCallBack != null) {
                        mClickCallBack.onClick(CLICK_TYPE_SELECTED);
                    }
                } else {
                    mIsClickOnGraph = false;
                    if (mClickCallBack != null) {
                        mClickCallBack.onClick(CLICK_TYPE_UNSELECTED);
                    }
                }
            }
        } else if (clickCount == 2) {
            secondClickTime = System.currentTimeMillis();
            if ((secondClickTime - firstClickTime) <= 350) {
                isDoubleClick = true;
                Log.d(TAG, "double click");
                if (mMode == MODE.TEXT_MODE) {
                    // A double tap inside the selected text's help box asks the host to edit it.
                    if (mCurrentGraphBean != null && mCurrentGraphBean.helpBoxRect.contains(mMoveX, mMoveY)) {
                        mIsClickOnGraph = true;
                        clickToEditText();
                    }
                }
            }
            clickCount = 0;
            firstClickTime = 0;
            secondClickTime = 0;
        }
    }

    private void clickToEditText() {
        if (mClickCallBack != null) {
            mClickCallBack.onClick(CLICK_TYPE_DRAW_TEXT);
        }
    }

    /**
     * Creates the temporary object for the active tool at the down point, with start and end
     * equal; in TEXT_MODE only the paint is prepared, because the text bean is made on up.
     */
    private void touchDownNormalPath() {
        if (mMode == MODE.GRAPH_MODE) {
            setModePaint(mMode);
            mTempGraphBean = new DrawPathBean(mDownX, mDownY, mDownX, mDownY, mCurrentGraphType, mTempPaint, mPaintColor);
        } else if (mMode == MODE.DOODLE_MODE) {
            setModePaint(mMode);
            mTempPath = new Path();
            mTempPath.moveTo(mDownX, mDownY);
            mTempPathBean = new DrawPathBean(mTempPath, mDownX, mDownY, mDownX, mDownY, mCurrentGraphType, mTempPaint, mPaintColor);
        } else if (mMode == MODE.MOSAIC_MODE) {
            setModePaint(mMode);
            mTempMosaicPath = new Path();
            mTempMosaicPath.moveTo(mDownX, mDownY);
            mTempPathBean = new DrawPathBean(mTempMosaicPath, mDownX, mDownY, mDownX, mDownY, mCurrentGraphType, mTempMosaicPaint, mPaintColor);
        } else if (mMode == MODE.TEXT_MODE) {
            setModePaint(mMode);
        }
    }

    /**
     * Pushes a rect of the saved start and end onto rectFList so this drag edits a fresh last
     * entry, then picks the drag kind from where the finger landed: inside the start handle's
     * square, inside the end handle's square, or elsewhere. The start handle is tested first, so
     * it wins where the handles overlap. Example with mDotRadius 24: start (100,100) and touch
     * (110,90) fall in 76..124 on both axes, giving DRAG_START.
     */
    private void touchDownInitGraphOperate() {
        mCurrentGraphBean.rectFList.add(new RectF(mCurrentGraphBean.startPoint.x, mCurrentGraphBean.startPoint.y, mCurrentGraphBean.endPoint.x, mCurrentGraphBean.endPoint.y));
        mCurrentGraphBean.clickPoint.set(mMoveX, mMoveY);
        RectF startR = new RectF(mCurrentGraphBean.startX - mDotRadius, mCurrentGraphBean.startY - mDotRadius, mCurrentGraphBean.startX + mDotRadius, mCurrentGraphBean.startY + mDotRadius);
        RectF endR = new RectF(mCurrentGraphBean.endX - mDotRadius, mCurrentGraphBean.endY - mDotRadius, mCurrentGraphBean.endX + mDotRadius, mCurrentGraphBean.endY + mDotRadius);
        if (startR.contains(mMoveX, mMoveY)) {
            Log.d(TAG, "点击到起始点了");
            mGraphMode = MODE.DRAG_START;
        } else if (endR.contains(mMoveX, mMoveY)) {
            Log.d(TAG, "点击到终点了");
            mGraphMode = MODE.DRAG_END;
        } else {
            mGraphMode = MODE.DRAG;
        }
    }

    /**
     * Doodle and mosaic strokes extend by a straight segment to each move point. A shape updates
     * only once the accumulated movement passes mValidRadius, and isPass then lets drawGraph
     * render it. DIRECT_LINE ends are snapped to the start point's row or column, and the single
     * hit rect becomes a band 2 × mDotRadius thick around the line.
     */
    private void touchMoveNormalDraw() {
        if (mMode == MODE.DOODLE_MODE) {
            mTempPath.lineTo(mMoveX, mMoveY);
        } else if (mMode == MODE.MOSAIC_MODE) {
            mTempMosaicPath.lineTo(mMoveX, mMoveY);
        } else if (mMode == MODE.GRAPH_MODE && mTempGraphBean != null && (mDelaX > mValidRadius || mDelaY > mValidRadius)) {
            mTempGraphBean.isPass = true;
            if (mTempGraphBean.type == DrawType.DIRECT_LINE) {
                float[] floats = getDirectLineEndPoint(mTempGraphBean.startX, mTempGraphBean.startY, mMoveX, mMoveY);
                mTempGraphBean.endX = floats[0];
                mTempGraphBean.endY = floats[1];
                mTempGraphBean.endPoint.x = floats[0];
                mTempGraphBean.endPoint.y = floats[1];
                if (mTempGraphBean.rectFList.size() == 1) {
                    RectF rectF = mTempGraphBean.rectFList.get(0);
                    // Example: start (50,200) with the finger at (300,230) snaps the end to
                    // (300,200); with mDotRadius 24 the rect becomes (50,176,300,224).
                    if (mTempGraphBean.startY == mTempGraphBean.endY) {//水平方向
                        rectF.left = mTempGraphBean.startX;
                        rectF.top = mTempGraphBean.startY - mDotRadius;
                        rectF.right = mTempGraphBean.endX;
                        rectF.bottom = mTempGraphBean.startY + mDotRadius;
                    } else {//垂直方向
                        rectF.left = mTempGraphBean.startX - mDotRadius;
                        rectF.top = mTempGraphBean.startY;
                        rectF.right = mTempGraphBean.startX + mDotRadius;
                        rectF.bottom = mTempGraphBean.endY;
                    }
                }
            } else {
                mTempGraphBean.endX = mMoveX;
                mTempGraphBean.endY = mMoveY;
                mTempGraphBean.endPoint.x = mMoveX;
                mTempGraphBean.endPoint.y = mMoveY;
                if (mTempGraphBean.rectFList.size() == 1) {
                    mTempGraphBean.rectFList.get(0).right = mMoveX;
                    mTempGraphBean.rectFList.get(0).bottom = mMoveY;
                }
            }
        } else if (mMode == MODE.TEXT_MODE && mCurrentGraphBean != null) {
            mCurrentGraphBean.endX = mMoveX;
            mCurrentGraphBean.endY = mMoveY;
            mCurrentGraphBean.endPoint.x = mMoveX;
            mCurrentGraphBean.endPoint.y = mMoveY;
            if (mCurrentGraphBean.rectFList.size() == 1) {
                mCurrentGraphBean.rectFList.get(0).right = mMoveX;
                mCurrentGraphBean.rectFList.get(0).bottom = mMoveY;
            }
        }
    }

    /**
     * The offset is measured from the down point stored in clickPoint, not from the previous move,
     * so each move sets an absolute displacement.
     */
    private void touchMoveGraphOperate() {
        if (mCurrentGraphBean != null && mGraphPath.size() > 0) {
            float dx = mMoveX - mCurrentGraphBean.clickPoint.x;
            float dy = mMoveY - mCurrentGraphBean.clickPoint.y;
            Log.d(TAG, "dx:" + dx + " dy:" + dy);
            changeGraphRect(dx, dy);
        }
    }

    private void touchMoveTextOperate() {
        if (mCurrentGraphBean != null && mTextPath.size() > 0) {
            float dx = mMoveX - mCurrentGraphBean.clickPoint.x;
            float dy = mMoveY - mCurrentGraphBean.clickPoint.y;
            Log.d(TAG, "dx:" + dx + " dy:" + dy);
            changeTextRect(dx, dy);
        }
    }

    /**
     * Rebuilds the selected shape from the positions saved at the last up plus the total offset
     * (dx, dy), so nothing builds up across moves. DIRECT_LINE handles move only along the line's
     * own axis, which keeps the line straight. The last rect in rectFList, the one pushed on down,
     * is then rewritten as the hit area.
     */
    private void changeGraphRect(float dx, float dy) {
        if (mCurrentGraphBean == null || mGraphPath.size() <= 0) {
            return;
        }
        int rectFListSize = mCurrentGraphBean.rectFList.size();
        if (rectFListSize <= 0) {
            return;
        }
        RectF rectF = mCurrentGraphBean.rectFList.get(rectFListSize - 1);
        if (mGraphMode == MODE.DRAG) {
            mCurrentGraphBean.startX = mCurrentGraphBean.startPoint.x + dx;
            mCurrentGraphBean.startY = mCurrentGraphBean.startPoint.y + dy;
            mCurrentGraphBean.endX = mCurrentGraphBean.endPoint.x + dx;
            mCurrentGraphBean.endY = mCurrentGraphBean.endPoint.y + dy;
            Log.d(TAG, mCurrentGraphBean.toString());
        } else if (mGraphMode == MODE.DRAG_START) {
            // Example: dragging the start of a vertical line from (100,50) to (100,300) by
            // (40,-20) moves only startY, to 30; startX stays 100.
            if (mCurrentGraphBean.type == DrawType.DIRECT_LINE) {
                if (mCurrentGraphBean.startX == mCurrentGraphBean.endX) {
                    mCurrentGraphBean.startY = mCurrentGraphBean.startPoint.y + dy;
                } else {
                    mCurrentGraphBean.startX = mCurrentGraphBean.startPoint.x + dx;
                }
            } else {
                mCurrentGraphBean.startX = mCurrentGraphBean.startPoint.x + dx;
                mCurrentGraphBean.startY = mCurrentGraphBean.startPoint.y + dy;
            }
            Log.d(TAG, "拖动起始点");
        } else if (mGraphMode == MODE.DRAG_END) {
            if (mCurrentGraphBean.type == DrawType.DIRECT_LINE) {
                if (mCurrentGraphBean.startX == mCurrentGraphBean.endX) {
                    mCurrentGraphBean.endY = mCurrentGraphBean.endPoint.y + dy;
                } else {
                    mCurrentGraphBean.endX = mCurrentGraphBean.endPoint.x + dx;
                }
            } else {
                mCurrentGraphBean.endX = mCurrentGraphBean.endPoint.x + dx;
                mCurrentGraphBean.endY = mCurrentGraphBean.endPoint.y + dy;
            }
            Log.d(TAG, "拖动终点");
        }
        // For DIRECT_LINE the rect is a band 2 × mDotRadius wide along the line; other shapes use
        // their raw start and end, so left can exceed right after a leftward drag, and
        // judgeGraphClick sorts with min and max only for DIRECT_LINE rects.
        if (mCurrentGraphBean.type == DrawType.DIRECT_LINE) {
            if (mCurrentGraphBean.startX == mCurrentGraphBean.endX) {
                rectF.left = mCurrentGraphBean.startX - mDotRadius;
                rectF.top = mCurrentGraphBean.startY;
                rectF.right = mCurrentGraphBean.startX + mDotRadius;
                rectF.bottom = mCurrentGraphBean.endY;
            } else {
                rectF.left = mCurrentGraphBean.startX;
                rectF.top = mCurrentGraphBean.startY - mDotRadius;
                rectF.right = mCurrentGraphBean.endX;
                rectF.bottom = mCurrentGraphBean.startY + mDotRadius;
            }
        } else {
            rectF.left = mCurrentGraphBean.startX;
            rectF.top = mCurrentGraphBean.startY;
            rectF.right = mCurrentGraphBean.endX;
            rectF.bottom = mCurrentGraphBean.endY;
        }
        Log.d(TAG, "拖动图形rect");
    }

    /**
     * Uses the same absolute-offset scheme as changeGraphRect, without axis locking. The label
     * moves because drawText rebuilds helpBoxRect from startX and startY on every frame.
     */
    private void changeTextRect(float dx, float dy) {
        if (mCurrentGraphBean == null || mTextPath.size() <= 0) {
            return;
        }
        int rectFListSize = mCurrentGraphBean.rectFList.size();
        if (rectFListSize <= 0) {
            return;
        }
        RectF rectF = mCurrentGraphBean.rectFList.get(rectFListSize - 1);
        if (mGraphMode == MODE.DRAG) {
            mCurrentGraphBean.startX = mCurrentGraphBean.startPoint.x + dx;
            mCurrentGraphBean.startY = mCurrentGraphBean.startPoint.y + dy;
            mCurrentGraphBean.endX = mCurrentGraphBean.endPoint.x + dx;
            mCurrentGraphBean.endY = mCurrentGraphBean.endPoint.y + dy;
            Log.d(TAG, mCurrentGraphBean.toString());
        } else if (mGraphMode == MODE.DRAG_START) {
            mCurrentGraphBean.startX = mCurrentGraphBean.startPoint.x + dx;
            mCurrentGraphBean.startY = mCurrentGraphBean.startPoint.y + dy;
            Log.d(TAG, "拖动起始点");
        } else if (mGraphMode == MODE.DRAG_END) {
            mCurrentGraphBean.endX = mCurrentGraphBean.endPoint.x + dx;
            mCurrentGraphBean.endY = mCurrentGraphBean.endPoint.y + dy;
            Log.d(TAG, "拖动终点");
        }
        rectF.left = mCurrentGraphBean.startX;
        rectF.top = mCurrentGraphBean.startY;
        rectF.right = mCurrentGraphBean.endX;
        rectF.bottom = mCurrentGraphBean.endY;
        Log.d(TAG, "拖动图形rect");
    }

    /**
     * Hit test for a tap on shapes, newest first. It first drops the rect pushed on this down by
     * touchDownInitGraphOperate when older ones remain, since a tap changed nothing. Hit boxes:
     * DIRECT_LINE uses its last rect sorted with min and max; a shape whose ends differ by less
     * than 20 px on one axis is widened there by CHAR_MIN_HEIGHT (60) on each side; any other
     * shape uses its bounding box.
     */
    private void judgeGraphClick() {
        mIsClickOnGraph = false;
        mGraphMode = MODE.NONE;
        int size;
        RectF rectF;
        boolean state = false;
        if (mCurrentGraphBean != null && mCurrentGraphBean.rectFList.size() > 1) {
            mCurrentGraphBean.rectFList.remove(mCurrentGraphBean.rectFList.size() - 1);
        }
        for (size = mGraphPath.size() - 1; size >= 0; size--) {
            DrawPathBean drawPathBean = mGraphPath.get(size);
            if (drawPathBean == null) {
                mCurrentGraphBean = null;
                mIsClickOnGraph = false;
                mGraphMode = MODE.NONE;
                continue;
            }
            if (drawPathBean.type == DrawType.DIRECT_LINE) {
                if (drawPathBean.rectFList.size() > 0) {
                    RectF rectFPre = drawPathBean.rectFList.get(drawPathBean.rectFList.size() - 1);
                    rectF = new RectF(Math.min(rectFPre.left, rectFPre.right),
                            Math.min(rectFPre.top, rectFPre.bottom),
                            Math.max(rectFPre.left, rectFPre.right),
                            Math.max(rectFPre.top, rectFPre.bottom));
                } else {
                    rectF = null;
                }
            } else if (Math.abs(drawPathBean.startX - drawPathBean.endX) < 20) {
                rectF = new RectF(Math.min(drawPathBean.startX, drawPathBean.endX) - CHAR_MIN_HEIGHT,
                        Math.min(drawPathBean.startY, drawPathBean.endY),
                        Math.max(drawPathBean.startX, drawPathBean.endX) + CHAR_MIN_HEIGHT,
                        Math.max(drawPathBean.startY, drawPathBean.endY));
            } else if (Math.abs(drawPathBean.startY - drawPathBean.endY) < 20) {
                rectF = new RectF(Math.min(drawPathBean.startX, drawPathBean.endX),
                        Math.min(drawPathBean.startY, drawPathBean.endY) - CHAR_MIN_HEIGHT,
                        Math.max(drawPathBean.startX, drawPathBean.endX),
                        Math.max(drawPathBean.startY, drawPathBean.endY) + CHAR_MIN_HEIGHT);
            } else {
                rectF = new RectF(Math.min(drawPathBean.startX, drawPathBean.endX),
                        Math.min(drawPathBean.startY, drawPathBean.endY),
                        Math.max(drawPathBean.startX, drawPathBean.endX),
                        Math.max(drawPathBean.startY, drawPathBean.endY));
            }
            // The loop stops at the first hit, leaving size at that index; with no hit, size ends
            // at -1.
            if (rectF != null && rectF.contains(mMoveX, mMoveY)) {
                mCurrentGraphBean = drawPathBean;
                state = true;
                Log.d(TAG, "点击到文字啦！" + rectF);
                if (mClickCallBack != null) {
                    mClickCallBack.onClick(CLICK_TYPE_SELECTED);
                }
                break;
            }
        }
        if (mGraphPath.size() <= 0) {
            mCurrentGraphBean = null;
            mIsClickOnGraph = false;
            mGraphMode = MODE.NONE;
        }
        if (!state) {
            mIsClickOnGraph = false;
            mCurrentGraphBean = null;
            mGraphMode = MODE.NONE;
        } else {
            mIsClickOnGraph = true;
            mGraphMode = MODE.DRAG;
        }
        // Moving the hit shape to the end makes it draw on top and is what drawGraphs relies on
        // for the selection frame. Example: hitting index 0 of [A,B,C] gives [B,C,A].
        if (mIsClickOnGraph && mCurrentGraphBean != null) {
            //把当前元素移到最前
            if (size >= 0 && size < mGraphPath.size()) {
                mGraphPath.remove(size);
                mGraphPath.add(mCurrentGraphBean);
            }
        } else {
            mCurrentGraphBean = null;
            mIsClickOnGraph = false;
            mGraphMode = MODE.NONE;
        }
    }

    /**
     * Builds the selection band around a line. getRotation gives the line's angle; folding it into
     * (0,180] and adding 90 gives angles 90 degrees off the line. GeometryUtils.pointOnCircle then
     * offsets each end by mDotRadius at that angle and at the opposite one, and the four points
     * form a closed quadrilateral. Example: start (0,0) and end (100,0) give 180, then 270, with
     * offsets at 270 and 450 degrees.
     */
    private Path getLineRectPath(DrawPathBean drawPathBean) {
        Path path = new Path();
        float rotation = getRotation(drawPathBean.startX, drawPathBean.startY, drawPathBean.endX, drawPathBean.endY);
        if (rotation <= 0) {
            rotation += 180;
        }
        rotation = (rotation - 90) + 180;
        float[] pointStart1 = GeometryUtils.pointOnCircle(drawPathBean.startX, drawPathBean.startY, mDotRadius, rotation);
        float[] pointStart2 = GeometryUtils.pointOnCircle(drawPathBean.startX, drawPathBean.startY, mDotRadius, (180f + rotation));
        float[] pointEnd1 = GeometryUtils.pointOnCircle(drawPathBean.endX, drawPathBean.endY, mDotRadius, rotation);
        float[] pointEnd2 = GeometryUtils.pointOnCircle(drawPathBean.endX, drawPathBean.endY, mDotRadius, (180f + rotation));
        path.moveTo(pointStart1[0], pointStart1[1]);
        path.lineTo(pointEnd1[0], pointEnd1[1]);
        path.lineTo(pointEnd2[0], pointEnd2[1]);
        path.lineTo(pointStart2[0], pointStart2[1]);
        path.lineTo(pointStart1[0], pointStart1[1]);
        path.close();
        return path;
    }

    /**
     * Can redo boolean.
     *
     * @return the boolean
     */
    public boolean canRedo() {
        // Reports only the redo list of the active mode; any other mode gives false.
        int size = 0;
        if (mMode == MODE.GRAPH_MODE) {
            size = mGraphRedoPath.size();
        } else if (mMode == MODE.TEXT_MODE) {
            size = mTextRedoPath.size();
        } else if (mMode == MODE.DOODLE_MODE) {
            size = mDoodleRedoPath.size();
        } else if (mMode == MODE.MOSAIC_MODE) {
            size = mMosaicRedoPath.size();
        }
        return size > 0;
    }

    /**
     * Can undo boolean.
     *
     * @return the boolean
     */
    public boolean canUndo() {
        // Reports only the committed list of the active mode; any other mode gives false.
        int size = 0;
        if (mMode == MODE.GRAPH_MODE) {
            size = mGraphPath.size();
        } else if (mMode == MODE.TEXT_MODE) {
            size = mTextPath.size();
        } else if (mMode == MODE.DOODLE_MODE) {
            size = mDoodlePath.size();
        } else if (mMode == MODE.MOSAIC_MODE) {
            size = mMosaicPath.size();
        }
        return size > 0;
    }

    /**
     * Undo int.
     *
     * @return 撤销前当前列表中的数量, 0即无可撤销内容
     */
    public int undo() {
        // Moves the newest mark of the active mode to its redo list and returns the count before
        // the move, so 0 means nothing was undone. Doodle and mosaic undo does nothing while an
        // item is selected. Example: three doodles return 3, leaving two drawn and one in
        // mDoodleRedoPath.
        int size = 0;
        if (!mIsClickOnGraph && mMode == MODE.DOODLE_MODE) {
            size = mDoodlePath.size();
            if (size > 0) {
                mDoodleRedoPath.add(mDoodlePath.remove(size - 1));
            }
        } else if (!mIsClickOnGraph && mMode == MODE.MOSAIC_MODE) {
            size = mMosaicPath.size();
            if (size > 0) {
                mMosaicRedoPath.add(mMosaicPath.remove(size - 1));
            }
        } else if (mMode == MODE.GRAPH_MODE) {
            size = mGraphPath.size();
            if (size > 0) {
                mGraphRedoPath.add(mGraphPath.remove(size - 1));
            }
        } else if (mMode == MODE.TEXT_MODE) {
            size = mTextPath.size();
            if (size > 0) {
                mTextRedoPath.add(mTextPath.remove(size - 1));
            }
        }
        postInvalidate();
        return size;
    }

    /**
     * Redo int.
     *
     * @return the int
     */
    public int redo() {
        // Mirrors undo: it returns the redo list's size before moving its newest entry back. The
        // restored mark goes to the end of its list, so it draws on top.
        int size = 0;
        if (!mIsClickOnGraph && mMode == MODE.DOODLE_MODE) {
            size = mDoodleRedoPath.size();
            if (size > 0) {
                mDoodlePath.add(mDoodleRedoPath.remove(size - 1));
            }
        } else if (!mIsClickOnGraph && mMode == MODE.MOSAIC_MODE) {
            size = mMosaicRedoPath.size();
            if (size > 0) {
                mMosaicPath.add(mMosaicRedoPath.remove(size - 1));
            }
        } else if (mMode == MODE.GRAPH_MODE) {
            size = mGraphRedoPath.size();
            if (size > 0) {
                mGraphPath.add(mGraphRedoPath.remove(size - 1));
            }
        } else if (mMode == MODE.TEXT_MODE) {
            size = mTextRedoPath.size();
            if (size > 0) {
                mTextPath.add(mTextRedoPath.remove(size - 1));
            }
        }
        postInvalidate();
        return size;
    }

    /**
     * Delete.
     */
    public void delete() {
        // Modes other than TEXT_MODE and GRAPH_MODE do nothing.
        if (mMode == MODE.TEXT_MODE) {
            deleteCurrentText();
        } else if (mMode == MODE.GRAPH_MODE) {
            deleteCurrentGraph();
        }
    }

    /**
     * Delete current graph.
     */
    public void deleteCurrentGraph() {
        // Removes a shape only when one is selected; a repaint is posted either way.
        if (mIsClickOnGraph && mCurrentGraphBean != null && mGraphPath.size() > 0) {
            mGraphPath.remove(mCurrentGraphBean);
            mCurrentGraphBean = null;
            mIsClickOnGraph = false;
            mGraphMode = MODE.NONE;
        }
        postInvalidate();
    }

    public void deleteCurrentText() {
        // Also drops mText; the removed bean is not put on a redo list, so undo cannot bring it
        // back.
        if (mIsClickOnGraph && mCurrentGraphBean != null && mTextPath.size() > 0) {
            mTextPath.remove(mCurrentGraphBean);
            mCurrentGraphBean = null;
            mIsClickOnGraph = false;
            mText = null;
            mGraphMode = MODE.NONE;
        }
        postInvalidate();
    }

    /**
     * Clear graph focus.
     */
    public void clearGraphFocus() {
        // confirmText hides the help box of the last hit text and drops any pending temporary
        // shape before the selection is cleared.
        confirmText();
        mCurrentGraphBean = null;
        mIsClickOnGraph = false;
        mGraphMode = MODE.NONE;
        postInvalidate();
    }

    /**
     * Gets rotation.
     *
     * @param x1 the x 1
     * @param y1 the y 1
     * @param x2 the x 2
     * @param y2 the y 2
     * @return the rotation
     */
    public float getRotation(float x1, float y1, float x2, float y2) {
        //计算点击角度
        double diffX = x1 - x2;
        // Angle in degrees of the vector from (x2,y2) to (x1,y1), between -180 and 180. Example:
        // x1,y1 = (0,0) and x2,y2 = (100,0) give atan2(0,-100) = 180; with x2,y2 = (0,100) the
        // result is -90.
        double diffY = y1 - y2;
        double radians;
        radians = Math.atan2(diffY, diffX);
        return (float) (Math.toDegrees(radians));
    }

    /**
     * Shrinks the origin to 1/16 of the view size and stretches it back without filtering, which
     * turns it into blocks about 16 px wide. Example: 1080 × 1920 becomes 68 × 120, then 1080 ×
     * 1920 again. The result is cached: later calls, even after a size change, return it
     * unchanged, and it stays null while there is no origin bitmap.
     */
    private Bitmap makeMosaicBitmap() {
        if (mMoasicBitmap != null) {
            return mMoasicBitmap;
        }
        int w = Math.round(mViewWidth / 16.0f);
        int h = Math.round(mViewHeight / 16.0f);

        if (mOriginBitmap != null) {
            mMoasicBitmap = Bitmap.createScaledBitmap(mOriginBitmap, w, h, false);
            mMoasicBitmap = Bitmap.createScaledBitmap(mMoasicBitmap, mViewWidth, mViewHeight, false);
        }
        return mMoasicBitmap;
    }

    /**
     * Sets graph type.
     *
     * @param drawType the draw type
     */
    public void setGraphType(DrawType drawType) {
        // The selection is cleared first so a selected shape is not left in a drag state under the
        // new type.
        clearGraphFocus();
        mCurrentGraphType = drawType;
    }

    /**
     * Snaps the end to a horizontal or vertical line through the start. Angles within 45 degrees
     * of 0 or 180 keep the finger's x and the start's y; the rest keep the start's x and the
     * finger's y. Example: start (0,0) with the finger at (30,100) gives about -107 degrees, so
     * the end is (0,100).
     */
    private float[] getDirectLineEndPoint(float x1, float y1, float x2, float y2) {
        float rotation = getRotation(x1, y1, x2, y2);
        float[] endPoint = new float[2];//x,y
        if ((-45 <= rotation && rotation <= 45) || (rotation >= 135) || (rotation <= -135)) {
            //水平线
            endPoint[0] = x2;
            endPoint[1] = y1;
        } else {
            //垂直线
            endPoint[0] = x1;
            endPoint[1] = y2;
        }
        return endPoint;
    }


    /**
     * Builds a filled arrow whose shaft tapers from a point at the start to 20 px wide, followed
     * by a head 40 px wide and 30 px long at the tip. VB lies 30 px back from the tip along the
     * line, and (originalLineEndY, -originalLineEndX)/dis is the unit normal used for the 10 and
     * 20 px side offsets. Example: (0,0) to (100,0) gives VB (70,0) and the outline (0,0),
     * (70,-10), (70,-20), (100,0), (70,20), (70,10).
     */
    private void drawArrow(float sx, float sy, float ex, float ey, Canvas canvas, Paint paint) {

        float ADDED_ARROW_LENGTH = 30;
        float ADDED_ARROW_WIDTH = 10;
        float VCX = ex;
        float VCY = ey;
        float VAX = ex - sx;
        float VAY = ey - sy;
        double dis = Math.sqrt(VAX * VAX + VAY * VAY);
        float VBX = (float) (VCX - VAX * ADDED_ARROW_LENGTH / dis);
        float VBY = (float) (VCY - VAY * ADDED_ARROW_LENGTH / dis);
        float originalLineEndX = VBX - sx;
        float originalLineEndY = VBY - sy;
        dis = Math.sqrt((originalLineEndX * originalLineEndX + originalLineEndY * originalLineEndY));
        Path path = new Path();
        path.moveTo(sx, sy);
        path.lineTo((float) (VBX + ADDED_ARROW_WIDTH * originalLineEndY / dis), (float) (VBY - ADDED_ARROW_WIDTH * originalLineEndX / dis));
        path.lineTo((float) (VBX + (2 * ADDED_ARROW_WIDTH * originalLineEndY / dis)), (float) (VBY - 2 * ADDED_ARROW_WIDTH * originalLineEndX / dis));
        path.lineTo(ex, ey);
        path.lineTo((float) (VBX - 2 * ADDED_ARROW_WIDTH * originalLineEndY / dis), (float) (VBY + 2 * ADDED_ARROW_WIDTH * originalLineEndX / dis));
        path.lineTo((float) (VBX - ADDED_ARROW_WIDTH * originalLineEndY / dis), (float) (VBY + ADDED_ARROW_WIDTH * originalLineEndX / dis));
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Draws every text bean in list order, each followed by its rounded help box when shown, so a
     * later label covers an earlier one.
     */
    private void drawText(Canvas canvas) {
        if (mTextPath.size() <= 0) {
            return;
        }
        Log.d(TAG, "mTextPathSize:" + mTextPath.size());
        for (DrawPathBean pathBean : mTextPath) {
            drawText(canvas, pathBean);
            if (pathBean.isShowHelpBox) {
                //绘制辅助框
                canvas.drawRoundRect(pathBean.helpBoxRect, TEXT_TOP_PADDING, TEXT_TOP_PADDING,
                        pathBean.textHelpPaint);
            }
        }
    }

    /**
     * Lays out and draws one label, and on the way recomputes textRect and helpBoxRect, which the
     * touch code uses for hit tests. The lines come from TextWrapUtil.wrapText with 6 as its
     * second argument.
     */
    private void drawText(Canvas canvas, DrawPathBean pathBean) {
        mTextContents.clear();
        if (TextUtils.isEmpty(pathBean.text)) {
            return;
        }
        mTextContents = TextWrapUtil.wrapText(pathBean.text, 6);
        if (mTextContents.size() == 0) {
            return;
        }
        pathBean.textRect.set(0, 0, 0, 0);
        Rect rect = new Rect();
        int height = 0;
        for (int index = 0; index < mTextContents.size(); index++) {
            String line = mTextContents.get(index);
            pathBean.paint.getTextBounds(line, 0, line.length(), rect);
            // Each line counts as at least CHAR_MIN_HEIGHT (60) tall; the value left in height
            // after the loop, the last line's, sets both the offset and the line step below.
            height = Math.max(CHAR_MIN_HEIGHT, rect.height());
            // An empty measurement is replaced by a zero-width rect of that height so the rect
            // passed to RectUtil.appendRect still has height.
            if (rect.height() <= 0) {
                rect.set(0, 0, 0, height);
            }
            RectUtil.appendRect(pathBean.textRect, rect, TEXT_TOP_PADDING);
        }
        // pathBean.textRect 对应的是整个文字区域, startY为文字底部大概位置
        pathBean.textRect.offset((int) pathBean.startX, (int) pathBean.startY - height);
        // The help box is the text area grown by PADDING (32) on every side.
        pathBean.helpBoxRect.set(pathBean.textRect.left - PADDING, pathBean.textRect.top - PADDING, pathBean.textRect.right + PADDING, pathBean.textRect.bottom + PADDING);

        float startY = pathBean.startY;
        // Baselines start at startY and step by height + TEXT_TOP_PADDING. Example: with height
        // 60, two lines sit at startY and startY + 70.
        for (int i = 0; i < mTextContents.size(); i++) {
            canvas.drawText(mTextContents.get(i), pathBean.startX, startY, pathBean.paint);
            startY += height + TEXT_TOP_PADDING;
        }
    }

    /**
     * Sets mode.
     *
     * @param mode the mode
     */
    public void setMode(MODE mode) {
        // The selection is cleared before switching so drawing, undo and delete in the new mode do
        // not act on an item from the old one.
        clearGraphFocus();
        mMode = mode;
    }

    /**
     * Sets paint color.
     *
     * @param color the color
     */
    public void setPaintColor(int color) {
        // Stores the colour for paints built later; mid-gesture it also recolours the temporary
        // paint and the frame and handle paints of the pending shape.
        mPaintColor = color;
        if (mTempPaint != null) {
            mTempPaint.setColor(color);
        }
        if (mTempGraphBean != null) {
            mTempGraphBean.graphRectPaint.setColor(mPaintColor);
            mTempGraphBean.dotPaint.setColor(mPaintColor);
        }
    }

    /**
     * Sets editable.
     *
     * @param editable the editable
     */
    public void setEditable(boolean editable) {
        mIsEditable = editable;
    }

    public void setText(String text) {
        // Sets the current bean's text and repaints; drawText redoes the layout and help box on
        // that frame.
        mText = text;
        if (mCurrentGraphBean != null) {
            mCurrentGraphBean.text = mText;
        }
        postInvalidate();
    }

    public void confirmText() {
        // index can point past the end after removals, so it is range-checked before use.
        if (index < mTextPath.size()) {
            mTextPath.get(index).isShowHelpBox = false;
        }
        mTempGraphBean = null;
        mText = null;
    }

    public String getText() {
        // Returns an empty string rather than null when no bean is current.
        if (mCurrentGraphBean != null) {
            return mCurrentGraphBean.text;
        } else {
            return "";
        }
    }

    public void cancelDrawText() {
        // Removes the last entry of mTextPath, where the up handler appends new text beans, when
        // the current bean's text is empty.
        if (mTextPath.size() > 0 && TextUtils.isEmpty(mCurrentGraphBean.text)) {
            mTextPath.remove(mTextPath.size() - 1);
        }
    }

    /**
     * The interface Doodle callback.
     */
    public interface DoodleCallback {
        /**
         * Called on each touch down while editing is on, before any move.
         */
        void onDrawStart();

        void onDrawComplete();

        /**
         * Called on every move event while editing is on, before the repaint is posted.
         */
        void onDrawing();
    }

    /**
     * The enum Mode.
     */
    public enum MODE {
        /**
         * None mode.
         */
        NONE,
        /**
         * Graph mode mode.
         */
        GRAPH_MODE,
        /**
         * Doodle mode mode.
         */
        DOODLE_MODE,
        /**
         * Text mode mode.
         */
        TEXT_MODE,
        /**
         * Arrow mode mode.
         */
        ARROW_MODE,
        /**
         * Mosaic mode mode.
         */
        MOSAIC_MODE,
        /**
         * Drag mode.
         */
        DRAG,
        /**
         * Zoom mode.
         */
        ZOOM,
        /**
         * Drag start mode.
         */
        DRAG_START,
        /**
         * Drag end mode.
         */
        DRAG_END
    }

    /**
     * The interface Click callback.
     */
    public interface ClickCallback {
        /**
         * Every call in this view passes CLICK_TYPE_DRAW_TEXT, CLICK_TYPE_SELECTED or
         * CLICK_TYPE_UNSELECTED.
         */
        void onClick(int clickType);
    }
}
