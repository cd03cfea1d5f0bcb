/*
 * Integer constants grouped by kind into three nested holders: drawable, id and layout. Callers
 * read them only as static fields, and no shown code here references them.
 */
package unnamed;

public final class AppResources {
	/**
	 * Names such as close, corner, hide and maximize also appear in id with different values, so a
	 * caller must qualify each name by its holder.
	 */
	public static final class drawable {
		public static final int border = 2130837570;
		public static final int border_focused = 2130837583;
		public static final int close = 2130837605;
		public static final int corner = 2130837609;
		public static final int drawer_shadow = 2130837618;
		public static final int hide = 2130837629;
		public static final int ic_action = 2130837630;
		public static final int ic_action_back = 2130837632;
		public static final int ic_action_collapse = 2130837635;
		public static final int ic_action_expand = 2130837637;
		public static final int ic_action_forward = 2130837638;
		public static final int ic_action_left = 2130837642;
		public static final int ic_action_overflow = 2130837643;
		public static final int ic_action_right = 2130837644;
		public static final int ic_action_right3 = 2130837645;
		public static final int ic_action_search = 2130837647;
		public static final int ic_drawer = 2130837650;
		public static final int ic_launcher = 2130837651;
		public static final int maximize = 2130837657;
	}

	/**
	 * Each value is distinct within this holder, so one can be told apart from another by
	 * comparison alone.
	 */
	public static final class id {
		public static final int body = 2131558703;
		public static final int close = 2131558702;
		public static final int content = 2131558697;
		public static final int corner = 2131558704;
		public static final int description = 2131558612;
		public static final int hide = 2131558700;
		public static final int icon = 2131558438;
		public static final int maximize = 2131558701;
		public static final int title = 2131558439;
		public static final int titlebar = 2131558698;
		public static final int window_icon = 2131558699;
	}

	/**
	 * Only two entries; a new one needs a value unused in this holder.
	 */
	public static final class layout {
		public static final int drop_down_list_item = 2130903104;
		public static final int system_window_decorators = 2130903132;
	}
}
