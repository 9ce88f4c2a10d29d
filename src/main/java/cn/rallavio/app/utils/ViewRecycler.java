/*
 * Pools views of one type for reuse. get takes the first pooled view or builds a new one through
 * the type's (Context) constructor, and put returns views that have no parent. The view class
 * comes from the generic argument of the concrete subclass.
 */
package cn.rallavio.app.utils;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * 页面 View 的复用池。以匿名子类创建（new ViewRecycler&lt;ImageView&gt;(context) { }），
 * 由子类的泛型参数得到 View 类型，池空时用 (Context) 构造器新建。
 */
public abstract class ViewRecycler<T extends View> {

	private Context mContext;
	private LinkedList<T> mPool = new LinkedList<T>();
	private Constructor<T> mConstructor;

	@SuppressWarnings("unchecked")
	public ViewRecycler(Context context) {
		mContext = context;
		// The instance must come from a direct subclass that names a concrete class; a raw
		// subclass fails the ParameterizedType cast, and a type variable fails the Class cast.
		Type type = getClass().getGenericSuperclass();
		Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
		try {
			mConstructor = ((Class<T>) arg).getConstructor(Context.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(arg + " has no (Context) constructor", e);
		}
	}

	/**
	 * 取一个可用的 View：池中有则复用，否则新建
	 */
	public T get() {
		if (!mPool.isEmpty()) {
			return mPool.removeFirst();
		}
		try {
			return mConstructor.newInstance(mContext);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 回收不再显示的 View
	 */
	public void put(T view) {
		if (view != null && view.getParent() == null) {
			mPool.add(view);
		}
	}
}
