/*
 * Counts whole seconds on the main looper by reposting one Runnable every 1000 ms, and reports the
 * start, each tick and the end to a listener. The count lives in mElapsed, which start() resets.
 * Ticks stop silently once the activity is finishing, and onStop then never fires.
 */
package cn.rallavio.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 秒级倒计时：start() 时回调 onStart，之后每秒回调 onTime(已过秒数)，
 * 满 seconds 秒后回调 onStop（seconds 为 0 时在 1 秒后结束）。回调都在主线程。
 */
public class DelayAction {

	private Activity mActivity;
	private int mSeconds;
	private int mElapsed = 0;
	private OnTimeListener mListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public DelayAction(Activity activity, int seconds) {
		this.mActivity = activity;
		this.mSeconds = seconds;
	}

	public void setOnTimeListener(OnTimeListener listener) {
		this.mListener = listener;
	}

	public void start() {
		mElapsed = 0;
		if (mListener != null) {
			mListener.onStart();
		}
		mHandler.postDelayed(mTick, 1000);
	}

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// 页面已关闭则不再回调
			if (mActivity != null && mActivity.isFinishing()) {
				return;
			}
			mElapsed++;
			// With mSeconds = 3, the ticks report onTime(1) and onTime(2), and the third tick
			// calls onStop, so onTime fires mSeconds - 1 times.
			if (mElapsed < mSeconds) {
				if (mListener != null) {
					mListener.onTime(mElapsed);
				}
				mHandler.postDelayed(this, 1000);
			} else if (mListener != null) {
				mListener.onStop();
			}
		}
	};

	public interface OnTimeListener {
		void onStart();

		void onTime(int time);

		void onStop();
	}
}
