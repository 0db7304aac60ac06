// Stands in for xUtils 2 (com.lidroid.xutils), which is not served on Maven Central:
// binds @ViewInject fields and @OnClick methods by reflection, as xUtils' ViewUtils did.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

	private static final String TAG = "ViewUtils";

	private ViewUtils() {
	}

	/** Binds the activity's own fields and methods to the views of its content. */
	public static void inject(Activity activity) {
		injectObject(activity, activity, null);
	}

	/** Binds the holder's (a fragment, a view holder) fields and methods to the views under root. */
	public static void inject(Object handler, View root) {
		injectObject(handler, null, root);
	}

	private static View findView(Activity activity, View root, int id) {
		return activity != null ? activity.findViewById(id) : root.findViewById(id);
	}

	/** The handler's classes from the topmost one of the app down to its own, so that its own bindings win. */
	private static List<Class<?>> appClasses(Class<?> type) {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			String name = c.getName();
			if (name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.")) {
				break;
			}
			classes.add(0, c);
		}
		return classes;
	}

	private static void injectObject(Object handler, Activity activity, View root) {
		for (Class<?> type : appClasses(handler.getClass())) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				View view = findView(activity, root, viewInject.value());
				if (view == null) {
					Log.w(TAG, type.getName() + "." + field.getName() + ": no view with id " + viewInject.value());
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(handler, view);
				} catch (Exception e) {
					// xUtils logs a view of the wrong class and leaves the field as it was
					Log.e(TAG, type.getName() + "." + field.getName() + ": " + e.getMessage(), e);
				}
			}
			for (Method method : type.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View view = findView(activity, root, id);
					if (view == null) {
						Log.w(TAG, type.getName() + "." + method.getName() + ": no view with id " + id);
						continue;
					}
					view.setOnClickListener(new MethodClickListener(handler, method));
				}
			}
		}
	}

	/** Calls the annotated method, with the clicked view when the method takes one. */
	static class MethodClickListener implements View.OnClickListener {
		private final Object handler;
		private final Method method;

		MethodClickListener(Object handler, Method method) {
			this.handler = handler;
			this.method = method;
		}

		@Override
		public void onClick(View v) {
			try {
				if (method.getParameterTypes().length == 0) {
					method.invoke(handler);
				} else {
					method.invoke(handler, v);
				}
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
