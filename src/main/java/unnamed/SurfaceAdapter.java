/*
 * Renders each list item, a list of SpannableString pieces, as one concatenated line of text in a
 * recycled row whose size comes from setTextSize.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldatix.eldatix.R;

import java.util.ArrayList;

public class SurfaceAdapter extends ArrayAdapter<ArrayList<SpannableString>> {
	
	private float textSize = 10;

	static class SurfaceViewHolder{
		private TextView surfaceView;
	}
	
	public SurfaceAdapter(Context context, ArrayList<ArrayList<SpannableString>> elements){
		super(context, R.layout.listview_surface_furigana, elements);
	}

	public void setTextSize(float size){
		this.textSize = size;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SurfaceViewHolder holder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.listview_surface_furigana , parent, false);
			holder = new SurfaceViewHolder();
			holder.surfaceView = (TextView) convertView.findViewById(R.id.surface);
			holder.surfaceView.setTextColor(Color.BLACK);
			holder.surfaceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			convertView.setTag(holder);
			// LinkMovementMethod lets clickable spans inside the appended pieces respond to taps.
			holder.surfaceView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			holder = (SurfaceViewHolder) convertView.getTag();
		}
		
		ArrayList<SpannableString> surfaceArray = getItem(position);
		
		// A null item skips binding, leaving whatever a recycled row last showed.
		if(surfaceArray != null){
			// Size is reapplied on every bind because setTextSize may change after a row was
			// inflated, and the text is cleared so a recycled row does not keep the previous
			// item's pieces.
			holder.surfaceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			holder.surfaceView.setText("");
			
			for(SpannableString span : surfaceArray){
				holder.surfaceView.append(span);
			}
		}
		return convertView;
	}
}
