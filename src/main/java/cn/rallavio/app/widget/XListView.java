/*
 * Adds a pull-down refresh header and a pull-up load-more footer to a ListView. The header is a
 * wrapper whose inner container's height follows the finger, and the footer's content gets a
 * growing bottom margin; onTouchEvent changes them while the list is at its top or bottom and, on
 * release, starts refresh or load-more and animates them back through one Scroller stepped frame
 * by frame. Loading flags stay set until the owner calls stopRefresh or stopLoadMore. The list
 * also listens to its own scroll events to start loading at the end and passes them on to the
 * caller's listener.
 */
package cn.rallavio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 列表顶部自带一行刷新头（第 0 行，不可点），setAdapter 时在底部加上“查看更多”脚。
 * 在顶部下拉超过刷新头高度后松手 → onRefresh；滚到最后一项、上拉或点脚 → onLoadMore（需先 setPullLoadEnable(true)）。
 * stopRefresh/stopLoadMore 恢复到普通状态。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Header and footer states: pulled under the threshold, pulled far enough that release
     * triggers, and loading.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * Finger distance is divided by this, e.g. a 90px drag grows the header by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int TIME_COLOR = 0xFF999999;

    /**
     * Last raw Y seen, or -1 when no gesture is being tracked.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * Header and footer share mScroller, so starting one scroll-back replaces the other.
     */
    private int mScrollBack;
    /**
     * Updated in onScrollStateChanged; onScroll only auto-loads when it is not idle.
     */
    private int mScrollState = SCROLL_STATE_IDLE;
    /**
     * The caller's listener; this view stays registered as the real one and forwards to it.
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    // 刷新头
    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContainer;
    private LinearLayout mHeaderContent;
    private TextView mHeaderArrow;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Fixed content height, 60dp; pulling the container taller than this arms a refresh.
     */
    private int mHeaderHeight;
    private int mHeaderState = STATE_NORMAL;
    private boolean mEnablePullRefresh = true;
    /**
     * True from startRefresh until stopRefresh; meanwhile the header rests at mHeaderHeight.
     */
    private boolean mPullRefreshing = false;

    // 加载更多的脚
    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;
    /**
     * Bottom margin, 50dp, beyond which releasing starts load-more.
     */
    private int mFooterPullDelta;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    private boolean mIsFooterReady = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context);
        // Registered through super because the override below only stores the caller's listener.
        super.setOnScrollListener(this);

        mHeaderHeight = dp(60);
        mFooterPullDelta = dp(50);

        // 刷新头：中间一层的高度随下拉变化，内容固定高度贴底
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        // 至少 1px 高：列表在顶上时第 0 行不被当作滚出屏幕而回收
        mHeaderView.setMinimumHeight(1);

        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer.setGravity(Gravity.BOTTOM);
        // The container starts at height 0, so the header is hidden until pulled.
        mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        // While the container is shorter than 60dp only the lower part of this content shows.
        mHeaderContainer.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));

        mHeaderArrow = new TextView(context);
        mHeaderArrow.setText("↓");
        mHeaderArrow.setTextColor(TEXT_COLOR);
        mHeaderArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mHeaderArrow.setGravity(Gravity.CENTER);
        mHeaderContent.addView(mHeaderArrow, new LinearLayout.LayoutParams(dp(30), dp(30)));

        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderContent.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp(30), dp(30)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textsParams.leftMargin = dp(10);
        mHeaderContent.addView(texts, textsParams);

        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderHint.setTextColor(TEXT_COLOR);
        mHeaderHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(mHeaderHint);

        mHeaderTime = new TextView(context);
        mHeaderTime.setTextColor(TIME_COLOR);
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderTime.setVisibility(View.GONE);
        texts.addView(mHeaderTime);

        // Added as a non-selectable header, so it is row 0 and a first visible position of 0 means
        // the list is at its top.
        addHeaderView(mHeaderView, null, false);

        // 加载更多的脚：内容的下边距随上拉变化
        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.VERTICAL);

        mFooterContent = new LinearLayout(context);
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setPadding(0, dp(10), 0, dp(10));
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setVisibility(View.GONE);
        mFooterContent.addView(mFooterProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));

        mFooterHint = new TextView(context);
        mFooterHint.setText("查看更多");
        mFooterHint.setTextColor(TEXT_COLOR);
        mFooterHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hintParams.leftMargin = dp(8);
        mFooterContent.addView(mFooterHint, hintParams);

        mFooterContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 脚只加一次，保证在最后
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            // Added before super.setAdapter so the footer is in place when the list wraps the
            // adapter.
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE keeps the content's size; pulling is blocked anyway by mEnablePullRefresh.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterContent.setVisibility(View.GONE);
            mFooterContent.setOnClickListener(null);
            mFooterContent.setClickable(false);
        } else {
            // Enabling resets the loading flag and footer text, dropping any load in progress.
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            mFooterContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void stopRefresh() {
        // Only a refresh in progress shrinks the header; the state text resets either way.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
        setHeaderState(STATE_NORMAL);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        setFooterState(STATE_NORMAL);
    }

    /** 刷新头里“上次更新时间”后的文字 */
    public void setRefreshTime(String time) {
        mHeaderTime.setText("上次更新时间：" + time);
        mHeaderTime.setVisibility(View.VISIBLE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Stores the caller's listener instead of replacing this view's own registration, so both
        // get every event.
        mScrollListener = listener;
    }

    private void setHeaderState(int state) {
        // Skips work when nothing changes, since updateHeaderHeight calls this on every move.
        if (state == mHeaderState) {
            return;
        }
        if (state == STATE_LOADING) {
            mHeaderArrow.setVisibility(View.GONE);
            mHeaderProgress.setVisibility(View.VISIBLE);
            mHeaderHint.setText("正在刷新...");
        } else {
            mHeaderArrow.setVisibility(View.VISIBLE);
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderArrow.setText(state == STATE_READY ? "↑" : "↓");
            mHeaderHint.setText(state == STATE_READY ? "松开刷新数据" : "下拉刷新");
        }
        mHeaderState = state;
    }

    private void setFooterState(int state) {
        // No same-state check here: the texts are rewritten on every call.
        if (state == STATE_LOADING) {
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterHint.setText("正在加载...");
        } else {
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        // Pushing up past zero clamps the height to 0.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        if (margin < 0) {
            margin = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = margin;
        mFooterContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // delta is truncated to whole pixels, so a move of under 1.8px does not change the height.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // Taller than 60dp arms refresh; skipped while refreshing so the loading text stays.
            setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
        }
    }

    /** 松手或刷新结束后收回刷新头：刷新中停在头高度，否则收到 0 */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) {
            return;
        }
        // A refreshing header at or under its full height stays where it is.
        if (mPullRefreshing && height <= mHeaderHeight) {
            return;
        }
        // e.g. refreshing at 150px with a 120px header scrolls by -30 to 120; when not refreshing
        // it scrolls to 0.
        int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
        mScrollBack = SCROLL_BACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        startScrollBack();
    }

    private void updateFooterHeight(float delta) {
        // State uses the unclamped margin; setFooterBottomMargin then clamps it at 0.
        int margin = getFooterBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            setFooterState(margin > mFooterPullDelta ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(margin);
    }

    private void resetFooterHeight() {
        int margin = getFooterBottomMargin();
        if (margin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            startScrollBack();
        }
    }

    private void startRefresh() {
        // The flag is set before the callback, so a listener calling stopRefresh right away resets
        // it.
        mPullRefreshing = true;
        setHeaderState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Ignored when loading is off or already running, so repeated triggers from scrolling,
        // pulling or clicking reach onLoadMore once.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // -1 means no ACTION_DOWN was seen for this gesture, so tracking starts from this event.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                // Stops a running scroll-back so the finger takes over from the current height.
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y keeps the delta independent of where the list is laid out.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Also continues while the header is open and the finger moves up, so the header
                // can be pushed closed.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // 在顶部下拉：拉出刷新头，列表本身不动
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    // Consumed without super, so the list itself does not scroll while the header
                    // is pulled.
                    return true;
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // 在底部上拉：拉长脚
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                // Footer pulls reach here and still go to super, so the list moves along with
                // them.
                break;
            default:
                // Every other action, including up and cancel, ends tracking.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // Released with the header taller than 60dp: refresh begins, and the reset
                    // below then animates it to exactly 60dp.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                // The last row is the footer, so this means the list is at its bottom.
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (mEnablePullLoad && !mPullLoading && getFooterBottomMargin() > mFooterPullDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startScrollBack() {
        removeCallbacks(mScrollBackStep);
        postOnAnimation(mScrollBackStep);
    }

    /** 每帧推进一次刷新头/脚的回弹 */
    private final Runnable mScrollBackStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                // The Scroller's Y is the height or margin itself, since each scroll-back starts
                // from the current value.
                if (mScrollBack == SCROLL_BACK_HEADER) {
                    setHeaderVisibleHeight(mScroller.getCurrY());
                } else {
                    setFooterBottomMargin(mScroller.getCurrY());
                }
                if (!mScroller.isFinished()) {
                    postOnAnimation(this);
                }
            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Kept so onScroll can tell a user scroll or fling from layout-driven calls.
        mScrollState = scrollState;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 用户滚到最后一项（脚）时自动加载更多
        if (mScrollState != SCROLL_STATE_IDLE && mEnablePullLoad && !mPullLoading && !mPullRefreshing
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // totalItemCount counts the header and footer rows, so this needs at least one real
            // item, and reaching the end means the footer is on screen.
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
