/*
 * Stand-in for the floating-window library the app was built on, written from its callers
 * (WidgetsWindow.getFlags). Bits a SimpleWindow returns from getFlags(id) to shape a window.
 */
package unnamed;

public final class WindowFlags {
	/** Wrap the content in the system_window_decorators title bar, border and corner. */
	public static final int FLAG_DECORATION_SYSTEM = 1;
	/** Dragging the body (where no child takes the touch) moves the window. */
	public static final int FLAG_BODY_MOVE_ENABLE = 1 << 1;
	/** Show the hide button; a hidden window stays restorable from a notification. */
	public static final int FLAG_WINDOW_HIDE_ENABLE = 1 << 2;
	/** A tap on the title bar or body without moving puts the window above the others. */
	public static final int FLAG_WINDOW_BRING_TO_FRONT_ON_TAP = 1 << 3;
	/** Keep the window's position and size inside the screen. */
	public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 4;
	/** A two-finger pinch resizes the window around its centre. */
	public static final int FLAG_WINDOW_PINCH_RESIZE_ENABLE = 1 << 5;

	private WindowFlags() {
	}
}
