/*
 * Keeps one int in a lazily created singleton. getInstance is synchronized, but the field itself
 * is read and written without locking.
 */
package cn.rallavio.app.manager;

/**
 * 应用状态：进程被系统回收后重新进入时为 STATUS_FORCE_KILLED，SplashActivity 启动主页前置为 STATUS_NORMAL
 */
public class AppStatusManager {

	public static final int STATUS_FORCE_KILLED = -1;
	public static final int STATUS_NORMAL = 1;

	private static AppStatusManager instance;

	/**
	 * Starts as STATUS_FORCE_KILLED. Statics are reset when the process restarts, so a new process
	 * begins with this value.
	 */
	private int appStatus = STATUS_FORCE_KILLED;

	private AppStatusManager() {
	}

	public static synchronized AppStatusManager getInstance() {
		if (instance == null) {
			instance = new AppStatusManager();
		}
		return instance;
	}

	public int getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(int appStatus) {
		this.appStatus = appStatus;
	}
}
