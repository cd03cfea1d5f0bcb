/*
 * Shows each three-string row as a list item with a title, a casual form and a formal form. The
 * row layout is inflated only when no recycled view is passed in, and its three text views are
 * cached in a ViewHolder stored as the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldatix.eldatix.R;

import java.util.ArrayList;

public class ConjugationAdapter extends ArrayAdapter<String[]> {

    public ConjugationAdapter(Context context, ArrayList<String[]> conjugations) {
        super(context, R.layout.adapter_conjugation_verbs, conjugations);
    }

    static class ViewHolder {
        private TextView title;
        private TextView casual;
        private TextView formal;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_conjugation_verbs, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.title = (TextView) convertView.findViewById(R.id.adapter_conjugation_verbs_title);
            viewHolder.casual = (TextView) convertView.findViewById(R.id.adapter_conjugation_verbs_casual);
            viewHolder.formal = (TextView) convertView.findViewById(R.id.adapter_conjugation_verbs_formal);

            convertView.setTag(viewHolder);

        } else {

            // A recycled view carries the ViewHolder set by the branch above, since that branch is
            // the only place this adapter creates views.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each row needs at least three elements, in the order title, casual, formal.
        viewHolder.title.setText(getItem(position)[0]);
        viewHolder.casual.setText(getItem(position)[1]);
        viewHolder.formal.setText(getItem(position)[2]);

        return convertView;

    }
}
