package cn.rallavio.app.adapter;

/**
 * Contract for an indexed list of strings, plus a count and a maximum length.
 */
public interface WheelAdapter {
	
	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();
}
