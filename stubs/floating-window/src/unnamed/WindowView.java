/*
 * Stand-in for the floating-window library the app was built on, written from its callers
 * (WidgetsWindow, SimpleWindow). The decorated window: the root view a SimpleWindow adds to the
 * WindowManager, so its size is the window's. It holds the window's Bounds and handles the
 * title bar (move, drop-down menu, hide, maximize, close), the corner (resize), body moves,
 * pinch resizing and focus.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldatix.eldatix.widgets.SimpleWindow;

import java.util.List;

public class WindowView extends FrameLayout {
	private final SimpleWindow window;
	private final int id;
	private final int flags;
	private final WidgetUpdater.Bounds bounds;
	private final WindowManager windowManager;
	private final FrameLayout body;
	private View decorations;
	private int[] sizeBeforeMaximize;
	private boolean focused;
	private float lastX;
	private float lastY;
	private boolean moved;

	public WindowView(SimpleWindow window, int id) {
		super(window);
		this.window = window;
		this.id = id;
		windowManager = (WindowManager)window.getSystemService(SimpleWindow.WINDOW_SERVICE);
		flags = window.getFlags(id);
		bounds = window.getBounds(id, this);
		if (!has(WindowFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE)) {
			bounds.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		}
		final DisplayMetrics screen = getResources().getDisplayMetrics();
		if (bounds.x == Integer.MIN_VALUE) {
			bounds.x = (screen.widthPixels - bounds.width) / 2;
		} else if (bounds.x == Integer.MAX_VALUE) {
			bounds.x = screen.widthPixels - bounds.width;
		}
		if (bounds.y == Integer.MIN_VALUE) {
			bounds.y = (screen.heightPixels - bounds.height) / 2;
		} else if (bounds.y == Integer.MAX_VALUE) {
			bounds.y = screen.heightPixels - bounds.height;
		}
		limitToScreen();

		if (has(WindowFlags.FLAG_DECORATION_SYSTEM)) {
			decorations = LayoutInflater.from(window).inflate(AppResources.layout.system_window_decorators, this, false);
			addView(decorations, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			body = (FrameLayout)decorations.findViewById(AppResources.id.body);
			decorate();
		} else {
			body = new FrameLayout(window);
			addView(body, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		if (has(WindowFlags.FLAG_BODY_MOVE_ENABLE)) {
			body.setOnTouchListener(mover);
		}
		window.createContent(id, body);
	}

	/** The window's layout params, as given to the WindowManager. */
	public WidgetUpdater.Bounds getBounds() {
		return bounds;
	}

	/** The flags getFlags returned for this window. */
	public int getFlags() {
		return flags;
	}

	private boolean has(int flag) {
		return (flags & flag) != 0;
	}

	private void decorate() {
		((TextView)decorations.findViewById(AppResources.id.title)).setText(window.getTitle());
		final ImageView icon = (ImageView)decorations.findViewById(AppResources.id.window_icon);
		icon.setImageResource(window.getIcon());
		icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu(v);
			}
		});
		final View hide = decorations.findViewById(AppResources.id.hide);
		hide.setVisibility(has(WindowFlags.FLAG_WINDOW_HIDE_ENABLE) ? View.VISIBLE : View.GONE);
		hide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.hide(id);
			}
		});
		decorations.findViewById(AppResources.id.maximize).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMaximize();
			}
		});
		decorations.findViewById(AppResources.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.close(id);
			}
		});
		decorations.findViewById(AppResources.id.titlebar).setOnTouchListener(mover);
		decorations.findViewById(AppResources.id.corner).setOnTouchListener(resizer);
	}

	/** Drag moves the window; a tap without a move brings it to the front when the flag asks. */
	private final OnTouchListener mover = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					lastX = event.getRawX();
					lastY = event.getRawY();
					moved = false;
					break;
				case MotionEvent.ACTION_MOVE:
					final float dx = event.getRawX() - lastX;
					final float dy = event.getRawY() - lastY;
					// Small jitters of a tap do not count as a move.
					if (!moved && Math.abs(dx) < 10 && Math.abs(dy) < 10) {
						break;
					}
					moved = true;
					bounds.x += (int)dx;
					bounds.y += (int)dy;
					lastX = event.getRawX();
					lastY = event.getRawY();
					limitToScreen();
					relayout();
					break;
				case MotionEvent.ACTION_UP:
					if (!moved && has(WindowFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP)) {
						bringWindowToFront();
					}
					break;
			}
			return true;
		}
	};

	/** Dragging the corner changes the size. */
	private final OnTouchListener resizer = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				resize(bounds.width + (int)(event.getRawX() - lastX), bounds.height + (int)(event.getRawY() - lastY), false);
			}
			lastX = event.getRawX();
			lastY = event.getRawY();
			return true;
		}
	};

	private final ScaleGestureDetector pinch = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			final float factor = detector.getScaleFactor();
			resize((int)(bounds.width * factor), (int)(bounds.height * factor), true);
			return true;
		}
	});

	private void resize(int width, int height, boolean aroundCentre) {
		final int minimum = (int)(80 * getResources().getDisplayMetrics().density);
		width = Math.max(width, minimum);
		height = Math.max(height, minimum);
		if (aroundCentre) {
			bounds.x -= (width - bounds.width) / 2;
			bounds.y -= (height - bounds.height) / 2;
		}
		bounds.width = width;
		bounds.height = height;
		limitToScreen();
		relayout();
	}

	private void toggleMaximize() {
		if (sizeBeforeMaximize == null) {
			sizeBeforeMaximize = new int[] {bounds.x, bounds.y, bounds.width, bounds.height};
			final DisplayMetrics screen = getResources().getDisplayMetrics();
			bounds.x = 0;
			bounds.y = 0;
			bounds.width = screen.widthPixels;
			bounds.height = screen.heightPixels;
		} else {
			bounds.x = sizeBeforeMaximize[0];
			bounds.y = sizeBeforeMaximize[1];
			bounds.width = sizeBeforeMaximize[2];
			bounds.height = sizeBeforeMaximize[3];
			sizeBeforeMaximize = null;
		}
		relayout();
	}

	private void limitToScreen() {
		if (!has(WindowFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE)) {
			return;
		}
		final DisplayMetrics screen = getResources().getDisplayMetrics();
		bounds.width = Math.min(bounds.width, screen.widthPixels);
		bounds.height = Math.min(bounds.height, screen.heightPixels);
		bounds.x = Math.max(0, Math.min(bounds.x, screen.widthPixels - bounds.width));
		bounds.y = Math.max(0, Math.min(bounds.y, screen.heightPixels - bounds.height));
	}

	/** Applies the current Bounds to the window, if it is showing. */
	public void relayout() {
		if (getParent() != null) {
			windowManager.updateViewLayout(this, bounds);
		}
	}

	/** Re-adds the window on top of the others, after the touch that asked for it is handled. */
	private void bringWindowToFront() {
		post(new Runnable() {
			@Override
			public void run() {
				if (getParent() != null) {
					windowManager.removeView(WindowView.this);
					windowManager.addView(WindowView.this, bounds);
				}
			}
		});
	}

	/** A focused window takes keys (the keyboard for its text fields) and shows the focused border. */
	private void setWindowFocused(boolean focus) {
		if (focused == focus) {
			return;
		}
		focused = focus;
		if (focus) {
			bounds.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		} else {
			bounds.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		if (decorations != null) {
			decorations.setBackgroundResource(focus ? AppResources.drawable.border_focused : AppResources.drawable.border);
		}
		relayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
			setWindowFocused(false);
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			setWindowFocused(true);
		}
		if (has(WindowFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE)) {
			pinch.onTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}

	/** A second finger takes the gesture from the content for the pinch. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return has(WindowFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE) && event.getPointerCount() > 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return has(WindowFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			setWindowFocused(false);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/** The drop-down of the window icon: the window's menu items. */
	private void showMenu(View anchor) {
		final List<WidgetUpdater.MenuItem> items = window.getMenuItems(id);
		final LinearLayout list = new LinearLayout(getContext());
		list.setOrientation(LinearLayout.VERTICAL);
		final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		for (final WidgetUpdater.MenuItem item : items) {
			final View row = inflater.inflate(AppResources.layout.drop_down_list_item, list, false);
			((ImageView)row.findViewById(AppResources.id.icon)).setImageResource(item.icon);
			((TextView)row.findViewById(AppResources.id.description)).setText(item.description);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
					item.action.run();
				}
			});
			list.addView(row);
		}
		final TypedArray background = getContext().obtainStyledAttributes(new int[] {android.R.attr.colorBackground});
		popup.setBackgroundDrawable(new ColorDrawable(background.getColor(0, Color.WHITE)));
		background.recycle();
		popup.showAsDropDown(anchor);
	}
}
