/*
 * Draws a vertical picker of adapter strings with five rows visible and the current item on the
 * middle row, moved by finger drags, flings and a final snap. Touch moves and each frame of a
 * Scroller animation both feed doScroll, which keeps the middle row's pixel offset within one row
 * and shifts the current index when the offset reaches a whole row. When a drag or fling ends,
 * justify animates the leftover offset to the nearest row, and the frame runnable then zeroes it.
 * Every index change, from code or gestures, goes through changeCurrentItem to the listeners.
 */
package cn.rallavio.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：一次显示 5 项，中间一项为当前项。手指拖动或甩动后停在某一项上，
 * 当前项每变一次就通知 addChangingListener 加入的监听。
 */
public class WheelView extends View {

    /** 滚轮文字大小（px），所有滚轮共用，调用方在显示前改它 */
    public static int TEXT_SIZE = 40;

    /** 滚轮的数据源；与 adapter.WheelAdapter 同一接口 */
    public interface WheelAdapter extends cn.rallavio.app.adapter.WheelAdapter {
    }

    /** 当前项变化的监听；与 listener.OnWheelChangedListener 同一接口 */
    public interface OnWheelChangedListener extends cn.rallavio.app.listener.OnWheelChangedListener {
    }

    /**
     * Rows that fit the measured height; onDraw also draws one extra row beyond each edge.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int ITEM_COLOR = 0xFF999999;
    private static final int VALUE_COLOR = 0xFF333333;
    private static final int LINE_COLOR = 0xFFDDDDDD;
    private static final int SHADOW_COLOR = 0xF0FFFFFF;
    private static final int SCROLL_DURATION = 300;

    /**
     * Null means an empty wheel: getItemsCount returns 0, no items are drawn and gestures are
     * ignored.
     */
    private cn.rallavio.app.adapter.WheelAdapter mAdapter;
    private int mCurrentItem = 0;
    private String mLabel;
    /**
     * When true, indices outside the data wrap around in drawing, scrolling and setCurrentItem.
     */
    private boolean mCyclic = false;

    // 中间项相对中心的偏移（px），向下为正
    private int mScrollingOffset = 0;
    /**
     * Set when a drag starts or an animation is launched; the frame runnable only snaps or settles
     * while it is true.
     */
    private boolean mIsScrollingPerformed = false;
    /**
     * True while the running animation is the final snap; when it ends the offset is set to
     * exactly 0 instead of snapping again.
     */
    private boolean mJustifying = false;
    /**
     * While the finger is down, a finished animation does not start justify.
     */
    private boolean mTouching = false;
    /**
     * Scroller position of the previous frame; each frame hands only the difference to doScroll.
     */
    private int mLastScrollY = 0;

    private final List<cn.rallavio.app.listener.OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    private TextPaint mTextPaint;
    private Paint mLinePaint;
    private Paint mShadowPaint;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    /**
     * Becomes true once the finger has moved more than the touch slop from mDownY; only then do
     * moves scroll and a release may fling.
     */
    private boolean mDragging = false;
    private float mDownY;
    private float mLastTouchY;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(LINE_COLOR);
        // At least 1px, so the selection lines stay visible when 1dp truncates to 0 on low-density
        // screens.
        mLinePaint.setStrokeWidth(Math.max(1, dp(1)));
        mShadowPaint = new Paint();
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Converts dp to px and truncates, e.g. 16dp at density 1.5 gives 24.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 设置数据源，null 表示空滚轮。当前项超出新数据时退到最后一项（不通知监听）。
     */
    public void setAdapter(cn.rallavio.app.adapter.WheelAdapter adapter) {
        mAdapter = adapter;
        // Stops any running animation so frames meant for the old data don't move the new one.
        mScroller.forceFinished(true);
        mScrollingOffset = 0;
        mIsScrollingPerformed = false;
        mJustifying = false;
        int count = getItemsCount();
        // With an empty new adapter the index is left as it was.
        if (count > 0 && mCurrentItem >= count) {
            mCurrentItem = count - 1;
        }
        requestLayout();
        invalidate();
    }

    /** 当前项右边的文字，如 "年" */
    public void setLabel(String label) {
        mLabel = label;
        requestLayout();
        invalidate();
    }

    /** true 时首尾相接 */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 选中第 index 项；不循环时越界的 index（如 -1）被忽略。当前项变化时通知监听。
     */
    public void setCurrentItem(int index) {
        // An empty wheel ignores the call entirely.
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // Wraps into range, e.g. index -1 with 12 items gives ((-1 % 12) + 12) % 12 = 11, and
            // 25 gives 1.
            index = ((index % count) + count) % count;
        }
        // Drops any animation and partial offset so the new item lands exactly on the middle row.
        mScroller.forceFinished(true);
        mScrollingOffset = 0;
        mIsScrollingPerformed = false;
        mJustifying = false;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(cn.rallavio.app.listener.OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    /**
     * Only a real change notifies; listeners get the old and new index after mCurrentItem is
     * already updated.
     */
    private void changeCurrentItem(int index) {
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        // Iterates over a copy so a listener may add listeners during the callback.
        for (cn.rallavio.app.listener.OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // Row height in px, e.g. TEXT_SIZE 40 plus 16dp at density 1 gives 56; it follows any
        // change to TEXT_SIZE.
        return TEXT_SIZE + dp(16);
    }

    private String getItemText(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return null;
        }
        // Outside the data, a non-cyclic wheel draws nothing for that row.
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return null;
            }
            index = ((index % count) + count) % count;
        }
        return mAdapter.getItem(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set here and in onDraw because TEXT_SIZE is a shared static that may change between
        // calls.
        mTextPaint.setTextSize(TEXT_SIZE);
        float maxWidth = 0;
        int count = getItemsCount();
        // Width comes from at most the first 500 items, bounding the cost for long lists.
        for (int i = 0; i < count && i < 500; i++) {
            String text = mAdapter.getItem(i);
            if (text != null) {
                maxWidth = Math.max(maxWidth, mTextPaint.measureText(text));
            }
        }
        if (mLabel != null && mLabel.length() > 0) {
            // Label width plus gap is added on both sides so the value stays centred while the
            // label sits to its right.
            maxWidth += 2 * (mTextPaint.measureText(mLabel) + dp(4));
        }
        int width = (int) Math.ceil(maxWidth) + dp(16) + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int itemHeight = getItemHeight();
        float centerX = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (height - getPaddingTop() - getPaddingBottom()) / 2f;

        mTextPaint.setTextSize(TEXT_SIZE);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifts the baseline so text is vertically centred on y, e.g. ascent -30 and descent 8
        // give a shift of 11.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;

        if (getItemsCount() > 0) {
            // range is 3, so seven rows are drawn, one beyond each edge of the five visible,
            // filling the gap while the offset is non-zero.
            int range = VISIBLE_ITEMS / 2 + 1;
            for (int i = -range; i <= range; i++) {
                String text = getItemText(mCurrentItem + i);
                if (text == null) {
                    continue;
                }
                float y = centerY + i * itemHeight + mScrollingOffset;
                // The row within half a row of the centre gets the dark colour; during a drag this
                // can be a neighbour of mCurrentItem.
                boolean isValue = Math.abs(y - centerY) < itemHeight / 2f;
                mTextPaint.setColor(isValue ? VALUE_COLOR : ITEM_COLOR);
                canvas.drawText(text, centerX, y + baselineShift, mTextPaint);
            }
            if (mLabel != null && mLabel.length() > 0) {
                // The label sits half the current text's width plus 4dp right of centre and does
                // not move while rows scroll.
                String current = getItemText(mCurrentItem);
                float textWidth = current == null ? 0 : mTextPaint.measureText(current);
                mTextPaint.setColor(VALUE_COLOR);
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(mLabel, centerX + textWidth / 2f + dp(4), centerY + baselineShift, mTextPaint);
                // Restores centre alignment because the same paint draws the rows on the next
                // frame.
                mTextPaint.setTextAlign(Paint.Align.CENTER);
            }
        }

        // 上下渐隐
        float shadowHeight = itemHeight * 1.5f;
        // A new gradient is built each frame, fading from SHADOW_COLOR at the edge to transparent
        // over 1.5 rows.
        mShadowPaint.setShader(new LinearGradient(0, 0, 0, shadowHeight, SHADOW_COLOR, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, shadowHeight, mShadowPaint);
        mShadowPaint.setShader(new LinearGradient(0, height, 0, height - shadowHeight, SHADOW_COLOR, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRect(0, height - shadowHeight, width, height, mShadowPaint);

        // 中间选中框
        canvas.drawLine(0, centerY - itemHeight / 2f, width, centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, width, centerY + itemHeight / 2f, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty wheels still consume every event.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        // The tracker is obtained on the first event of a gesture and recycled on up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                mDragging = false;
                // A touch halts any fling or snap at once, leaving the offset where it was.
                mScroller.forceFinished(true);
                mJustifying = false;
                mDownY = y;
                mLastTouchY = y;
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking the gesture over once the finger moves
                    // vertically.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the slop is passed, moves only feed the velocity tracker.
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mIsScrollingPerformed = true;
                }
                if (mDragging) {
                    // 从按下点算起，不丢触摸阈值那一段
                    int delta = (int) (y - mLastTouchY);
                    if (delta != 0) {
                        // Advancing by the whole-pixel delta rather than setting it to y keeps the
                        // fraction, e.g. three moves of 0.4px yield one 1px scroll.
                        mLastTouchY += delta;
                        doScroll(delta);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                float velocity = 0;
                // Cancel never flings: velocity stays 0, so the wheel just snaps.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    velocity = mVelocityTracker.getYVelocity();
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // A fling needs a real drag and a speed above the system minimum; otherwise the
                // wheel snaps to the nearest row.
                if (mDragging && Math.abs(velocity) > mMinFlingVelocity) {
                    fling((int) velocity);
                } else {
                    justify();
                }
                mDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void fling(int velocity) {
        mIsScrollingPerformed = true;
        mJustifying = false;
        mLastScrollY = 0;
        // Starts at 0 with Y bounds at half of Integer.MAX_VALUE either way, so the velocity alone
        // decides the distance; the frame runnable turns positions into deltas.
        mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
        startAnimation();
    }

    /**
     * 内容移动 delta（px，向下为正）；越过半项以上时当前项随之变化。
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        mScrollingOffset += delta;
        // Integer division truncates toward zero, so the index changes only when the offset
        // reaches a whole row: offset 60 with rows of 56 gives moved 1, and -60 gives -1.
        int moved = mScrollingOffset / itemHeight;
        // A positive offset means content moved down, bringing earlier items to the middle, hence
        // the subtraction.
        int pos = mCurrentItem - moved;
        if (mCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            moved = mCurrentItem;
            pos = 0;
        } else if (pos >= count) {
            // Likewise at the end, moved becomes whatever brings the index to count - 1.
            moved = mCurrentItem - count + 1;
            pos = count - 1;
        }
        // What is left inside one row, e.g. 60 - 1 × 56 = 4.
        int offset = mScrollingOffset - moved * itemHeight;
        if (!mCyclic) {
            // 两端最多拉出半项
            if (pos == 0 && offset > itemHeight / 2) {
                // With rows of 56 the pull past the first item stops at 28px.
                offset = itemHeight / 2;
            } else if (pos == count - 1 && offset < -itemHeight / 2) {
                offset = -itemHeight / 2;
            }
        }
        mScrollingOffset = offset;
        // Called once per doScroll even when a fast frame crosses several rows, so listeners see a
        // single jump.
        changeCurrentItem(pos);
        invalidate();
    }

    /**
     * True when a non-cyclic wheel is pulled past either end; the frame runnable then stops a
     * fling so justify can pull it back.
     */
    private boolean isAtEdge() {
        int count = getItemsCount();
        return !mCyclic && ((mCurrentItem == 0 && mScrollingOffset > 0)
                || (mCurrentItem == count - 1 && mScrollingOffset < 0));
    }

    /** 停到最近的一项上 */
    private void justify() {
        if (getItemsCount() == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        int target = 0;
        // Moves to the neighbouring row when more than half a row is showing and that row exists,
        // e.g. offset 30 of 56 targets 56 and scrolls 26 more, while offset 20 targets 0 and
        // scrolls back 20.
        if (mScrollingOffset > itemHeight / 2 && (mCyclic || mCurrentItem > 0)) {
            target = itemHeight;
        } else if (mScrollingOffset < -itemHeight / 2 && (mCyclic || mCurrentItem < getItemsCount() - 1)) {
            target = -itemHeight;
        }
        int distance = target - mScrollingOffset;
        if (distance == 0) {
            mIsScrollingPerformed = false;
            mJustifying = false;
            invalidate();
            return;
        }
        mIsScrollingPerformed = true;
        mJustifying = true;
        mLastScrollY = 0;
        // Scrolling to ±itemHeight lets doScroll change the index when the offset reaches a full
        // row, leaving 0.
        mScroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        startAnimation();
    }

    private void startAnimation() {
        // Removing first keeps a single frame callback pending when fling and justify start back
        // to back.
        removeCallbacks(mAnimationStep);
        postOnAnimation(mAnimationStep);
    }

    /** 每帧推进一次滚动；甩动停下后对齐到最近的一项 */
    private final Runnable mAnimationStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                int currY = mScroller.getCurrY();
                int delta = currY - mLastScrollY;
                mLastScrollY = currY;
                if (delta != 0) {
                    doScroll(delta);
                }
                // A fling that passes an end of a non-cyclic wheel is cut short; a snap is allowed
                // to finish.
                if (!mJustifying && isAtEdge()) {
                    mScroller.forceFinished(true);
                }
                if (!mScroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            // Nothing to settle if no scroll ran, and while the finger is down the next release
            // decides.
            if (mIsScrollingPerformed && !mTouching) {
                // End of the snap: any leftover offset is dropped so the row sits exactly on the
                // centre.
                if (mJustifying) {
                    mJustifying = false;
                    mIsScrollingPerformed = false;
                    mScrollingOffset = 0;
                    invalidate();
                } else {
                    // End of a fling: snap to the nearest row, which posts this runnable again.
                    justify();
                }
            }
        }
    };
}
