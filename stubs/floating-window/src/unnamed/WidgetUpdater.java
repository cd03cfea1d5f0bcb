/*
 * Stand-in for the floating-window library the app was built on, written from its callers
 * (ActivityStart, WidgetsWindow). Static entry points that send a SimpleWindow service its
 * show / close / update intents, and the window's Bounds and drop-down MenuItem.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.eldatix.eldatix.widgets.SimpleWindow;

public final class WidgetUpdater {
	public static final String ACTION_SHOW = "unnamed.WidgetUpdater.SHOW";
	public static final String ACTION_CLOSE = "unnamed.WidgetUpdater.CLOSE";
	public static final String ACTION_CLOSE_ALL = "unnamed.WidgetUpdater.CLOSE_ALL";
	public static final String ACTION_UPDATE = "unnamed.WidgetUpdater.UPDATE";
	public static final String EXTRA_ID = "id";

	private WidgetUpdater() {
	}

	/** Shows window {@code id} of the service class: opens it, or restores it when hidden. */
	public static void show(Context context, Class<? extends SimpleWindow> cls, int id) {
		context.startService(createShowIntent(context, cls, id));
	}

	/** Closes every window of the service class. */
	public static void closeAll(Context context, Class<? extends SimpleWindow> cls) {
		context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
	}

	/** Lays window {@code id} out again if it is showing; a hidden or closed window is left as it is. */
	public static void update(Context context, Class<? extends SimpleWindow> cls, int id) {
		context.startService(new Intent(context, cls).setAction(ACTION_UPDATE).putExtra(EXTRA_ID, id));
	}

	/** The intent that closes window {@code id}. */
	public static Intent createCloseIntent(Context context, Class<? extends SimpleWindow> cls, int id) {
		return new Intent(context, cls).setAction(ACTION_CLOSE).putExtra(EXTRA_ID, id);
	}

	/** The intent that shows (or restores) window {@code id}. */
	public static Intent createShowIntent(Context context, Class<? extends SimpleWindow> cls, int id) {
		return new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id);
	}

	/**
	 * The layout params of a window: size in px and position; x {@code Integer.MIN_VALUE} centres it,
	 * {@code Integer.MAX_VALUE} puts it at the right (x) or bottom (y) edge. The window resolves them.
	 */
	public static class Bounds extends WindowManager.LayoutParams {
		public Bounds(int id, int width, int height, int xpos, int ypos) {
			super(width, height,
					Build.VERSION.SDK_INT >= 26 ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
					FLAG_NOT_TOUCH_MODAL | FLAG_WATCH_OUTSIDE_TOUCH | FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			gravity = Gravity.TOP | Gravity.LEFT;
			x = xpos;
			y = ypos;
		}
	}

	/** A row of a window's drop-down menu: icon, text and what it does. */
	public static class MenuItem {
		public final int icon;
		public final String description;
		public final Runnable action;

		public MenuItem(int icon, String description, Runnable action) {
			this.icon = icon;
			this.description = description;
			this.action = action;
		}
	}
}
