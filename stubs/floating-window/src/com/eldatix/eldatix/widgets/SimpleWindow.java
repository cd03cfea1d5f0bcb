/*
 * Stand-in for the floating-window library the app was built on, written from its callers
 * (WidgetsWindow, ActivityStart via WidgetUpdater). A started Service that shows floating
 * windows over other apps: it answers WidgetUpdater's intents, adds each window (a WindowView)
 * to the WindowManager as an overlay, hides it behind a restore notification, and closes it.
 * Subclasses fill in the hooks.
 */
package com.eldatix.eldatix.widgets;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.WidgetUpdater;
import unnamed.WindowFlags;
import unnamed.WindowView;

public abstract class SimpleWindow extends Service {
	private static final String CHANNEL = "windows";
	private static final String RUNNING = "running";
	private static final String HIDDEN = "hidden";

	/** Every open window by id, shown or hidden. */
	private final SparseArray<WindowView> windows = new SparseArray<WindowView>();
	private final Set<Integer> hidden = new HashSet<Integer>();
	private WindowManager windowManager;
	private NotificationManager notificationManager;

	// Hooks a window service fills in.

	public abstract String getTitle();

	public abstract int getIcon();

	/** The window's size and position, asked once when its WindowView is made. */
	public abstract WidgetUpdater.Bounds getBounds(int windowId, WindowView view);

	/** WindowFlags bits of the window. */
	public abstract int getFlags(int windowId);

	/** The theme the windows are inflated with (a style resource), or 0 for the service's own. */
	public abstract int getWindowTheme();

	/** Puts the window's content into {@code body}, once per new window. */
	public abstract void createContent(int windowId, FrameLayout body);

	public abstract List<WidgetUpdater.MenuItem> getMenuItems(int windowId);

	public abstract String getRunningTitle(int windowId);

	public abstract String getCloseTitle(int windowId);

	public abstract Intent getCloseIntent(int windowId);

	public abstract String getMinimizedTitle(int windowId);

	public abstract String getRestoreTitle(int windowId);

	public abstract Intent getRestoreIntent(int windowId);

	/** Called when the window is about to be hidden; true keeps it showing. */
	public boolean onMinimize(int windowId, WindowView view) {
		return false;
	}

	/** Called when the window is about to be shown (new or restored); true keeps it from showing. */
	public boolean onRestore(int windowId, WindowView view) {
		return false;
	}

	public Animation getEnterAnimation(int windowId) {
		return AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
	}

	public Animation getExitAnimation(int windowId) {
		return AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
	}

	/** True while the window being shown is an open (hidden) one that is restored, false for a new one. */
	public boolean shouldAnimate(int windowId) {
		return windows.get(windowId) != null;
	}

	// The service.

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL, getTitle(), NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			final int id = intent.getIntExtra(WidgetUpdater.EXTRA_ID, 0);
			final String action = intent.getAction();
			if (WidgetUpdater.ACTION_SHOW.equals(action)) {
				show(id);
			} else if (WidgetUpdater.ACTION_CLOSE.equals(action)) {
				close(id);
			} else if (WidgetUpdater.ACTION_CLOSE_ALL.equals(action)) {
				closeAll();
			} else if (WidgetUpdater.ACTION_UPDATE.equals(action)) {
				updateContent(id);
			}
		}
		if (windows.size() == 0) {
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		closeAll();
		super.onDestroy();
	}

	/** Opens window {@code windowId}, or shows it again when hidden. */
	public void show(int windowId) {
		WindowView view = windows.get(windowId);
		if (view != null && !hidden.contains(windowId)) {
			return;
		}
		if (view == null) {
			if (getWindowTheme() != 0) {
				setTheme(getWindowTheme());
			}
			view = new WindowView(this, windowId);
		}
		if (onRestore(windowId, view)) {
			return;
		}
		final Animation enter = getEnterAnimation(windowId);
		windows.put(windowId, view);
		hidden.remove(windowId);
		// A window restored during its exit animation is still on the screen.
		if (view.getParent() == null) {
			windowManager.addView(view, view.getBounds());
		}
		view.getChildAt(0).clearAnimation();
		if (enter != null) {
			view.getChildAt(0).startAnimation(enter);
		}
		notificationManager.cancel(HIDDEN, windowId);
		notificationManager.notify(RUNNING, windowId, notification(windowId, getRunningTitle(windowId), getCloseTitle(windowId), getCloseIntent(windowId), true));
	}

	/** Hides window {@code windowId} behind a notification that restores it (closes it without FLAG_WINDOW_HIDE_ENABLE). */
	public void hide(final int windowId) {
		final WindowView view = windows.get(windowId);
		if (view == null || hidden.contains(windowId) || onMinimize(windowId, view)) {
			return;
		}
		if ((view.getFlags() & WindowFlags.FLAG_WINDOW_HIDE_ENABLE) == 0) {
			close(windowId);
			return;
		}
		// The window counts as hidden at once and leaves the screen when its exit animation ends.
		hidden.add(windowId);
		final Animation exit = getExitAnimation(windowId);
		if (exit != null) {
			exit.setFillAfter(true);
			view.getChildAt(0).startAnimation(exit);
		}
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (hidden.contains(windowId) && view.getParent() != null) {
					windowManager.removeView(view);
				}
			}
		}, exit != null ? exit.getDuration() : 0);
		notificationManager.cancel(RUNNING, windowId);
		notificationManager.notify(HIDDEN, windowId, notification(windowId, getMinimizedTitle(windowId), getRestoreTitle(windowId), getRestoreIntent(windowId), false));
	}

	/** Closes window {@code windowId}; the service stops when no window is left. */
	public void close(int windowId) {
		final WindowView view = windows.get(windowId);
		if (view == null) {
			return;
		}
		windows.remove(windowId);
		hidden.remove(windowId);
		if (view.getParent() != null) {
			windowManager.removeView(view);
		}
		notificationManager.cancel(RUNNING, windowId);
		notificationManager.cancel(HIDDEN, windowId);
		if (windows.size() == 0) {
			stopSelf();
		}
	}

	public void closeAll() {
		while (windows.size() > 0) {
			close(windows.keyAt(0));
		}
	}

	/** Lays window {@code windowId} out again with its current bounds, if it is showing. */
	public void updateContent(int windowId) {
		final WindowView view = windows.get(windowId);
		if (view != null && !hidden.contains(windowId)) {
			view.relayout();
		}
	}

	private Notification notification(int windowId, String title, String text, Intent intent, boolean running) {
		final int immutable = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
		final Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(getIcon())
				.setContentTitle(title)
				.setContentText(text)
				.setOngoing(running)
				.setAutoCancel(!running)
				.setContentIntent(PendingIntent.getService(this, windowId, intent, PendingIntent.FLAG_UPDATE_CURRENT | immutable));
		if (Build.VERSION.SDK_INT >= 26) {
			builder.setChannelId(CHANNEL);
		}
		return builder.getNotification();
	}
}
