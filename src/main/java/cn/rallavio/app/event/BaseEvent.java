/*
 * Event payload with public fields; what holds a code from EventType.
 */
package cn.rallavio.app.event;

public class BaseEvent {

	public String msg;
	public String msg2;
	public int arg1;
	public int arg2;
	public int what;
	public Object obj;

	public BaseEvent() {
	}

	public BaseEvent(String msg) {
		super();
		this.msg = msg;

	}

}
