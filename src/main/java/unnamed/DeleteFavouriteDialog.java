/*
 * Lets the user pick one stored favourites list and delete it. onCreateView builds the spinner
 * from file names in the app's external files directory that start with "fav_", showing them
 * without that prefix. The selection listener turns the shown name back into a file name in
 * selected. OK passes that name to the hosting ActivityFavourites, which must be the host or the
 * cast fails, then calls its deleteList and loadFavourites in that order.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.eldatix.eldatix.R;
import com.eldatix.eldatix.activity.ActivityFavourites;

import java.io.File;
import java.util.ArrayList;

public class DeleteFavouriteDialog extends DialogFragment
{

	private Button okButton;
	private Button cancelButton;
	private Spinner favouritesSpinner;
	private String selected;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_dialog_fragment_delete_list_favourites, container, false);

		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// Cleared on each view creation. With no "fav_" files the spinner is empty, nothing is
		// selected and OK passes null as the list name.
		selected = null;
		favouritesSpinner = (Spinner) view.findViewById(R.id.fragment_dialog_frament_delete_list_favourites_spinner);
		okButton = (Button) view.findViewById(R.id.fragment_dialog_frament_delete_list_favourites_ok);
		cancelButton = (Button) view.findViewById(R.id.fragment_dialog_frament_delete_list_favourites_cancel);

		ArrayList<String> files = new ArrayList<String>();

		// Only "fav_" files are listed, with the prefix cut off; for example "fav_verbs" is shown
		// as "verbs".
		for (File file : getActivity().getExternalFilesDir(null).listFiles())
		{
			String name = file.getName();
			if (file.getName().startsWith("fav_"))
				files.add(name.substring("fav_".length()));
		}
		
		final ArrayAdapter<String> data = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_dropdown_item, files);
		favouritesSpinner.setAdapter(data);

		favouritesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				selected = data.getItem(position);

				// A shown name of "favourites" is kept bare so it matches the plain "favourites"
				// file; any other name gets "fav_" back, so "verbs" becomes "fav_verbs".
				if (!selected.equals("favourites"))
					selected = "fav_" + selected;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		// The name must be set before deleteList runs, and the list reloads afterwards so the
		// activity shows the result.
		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((ActivityFavourites) getActivity()).setListName(selected);
				((ActivityFavourites) getActivity()).deleteList();
				((ActivityFavourites) getActivity()).loadFavourites();
				dismiss();
			}
		});

		cancelButton.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dismiss();
			}
		});

		return view;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

}
