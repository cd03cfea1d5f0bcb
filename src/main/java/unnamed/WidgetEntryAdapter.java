/*
 * Shows prebuilt SpannableString lines in a widget list, one TextView per recycled row, with a
 * text size switched through setLargeText.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldatix.eldatix.R;

import java.util.ArrayList;

public class WidgetEntryAdapter extends ArrayAdapter<SpannableString> {

	/**
	 * Read on every bind, so a change applies to the rows bound after setLargeText is called.
	 */
	private boolean largeText = false;

	public WidgetEntryAdapter(Context context, ArrayList<SpannableString> data) {

		super(context, R.layout.adapter_definition_list_widget, data);

	}

	public void setLargeText(boolean large) {
		largeText = large;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WidgetViewHolder holder = null;

		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(this.getContext());
			convertView = inflater.inflate(R.layout.adapter_definition_list_widget, parent, false);

			holder = new WidgetViewHolder();

			holder.text = (TextView) convertView.findViewById(R.id.adapter_definitions_text_view_widget);

			convertView.setTag(holder);

		} else {

			holder = (WidgetViewHolder) convertView.getTag();

		}

		SpannableString t = this.getItem(position);

		if (t != null) {

			// Cleared first because append adds to whatever text the recycled row already showed.
			holder.text.setText("");
			holder.text.append(t);

		}
		// The size is set in both branches, 20sp or 15sp, so a recycled row always matches the
		// current setting.
		if(largeText){
			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		} else {
			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		}

		return convertView;
	}

	static class WidgetViewHolder {
		private TextView text;
	}

}
