package cn.rallavio.app.event;

/**
 * The codes posted on the event bus in BaseEvent.what; each code is its own event.
 */
public class EventType {

	public static final int WECHAT_PAYRESULT = 1005;
	public static final int LOGIN = 1000;
	public static final int CHANGE_USER_INFO = 1002;
	public static final int CHANGE_BANK_INFO = 1003;
	public static final int CHANGE_FAPIAO = 1004;
	public static final int LOCATION_BY_CHOOSE = 1001;
	public static final int CHANGE_FAPIAO_DUANZU_SAOMAGOU = 1006;
	public static final int PINGJIA_REFRESH = 1007;
	
	public static final int EVENTBUS_UPLOADIDCARD = 2000;
	public static final int LOCATION = 10006;

	public static final int PAY_SUCCESS = 1009;
	public static final int REFRESH = 1010;
	public static final int TEJIA_ROOM_SHAI_CHANGE = 1011;

}
