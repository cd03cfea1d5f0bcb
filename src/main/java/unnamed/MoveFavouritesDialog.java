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
import android.widget.Toast;

import com.eldatix.eldatix.R;
import com.eldatix.eldatix.activity.ActivityFavourites;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user pick a destination list for the selected favourites. The host must be
 * ActivityFavourites, because both buttons cast getActivity() to it.
 */
public class MoveFavouritesDialog extends DialogFragment {
    private Spinner spinner;
    private Button okButton, cancelButton;
    private String destination, selectedItem;

    public MoveFavouritesDialog() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_fragment_move_list_favourites, container, false);
        getDialog().setTitle("Destiny list");
        // Fetch arguments from bundle
        selectedItem = getArguments().getString("Item selected");
        // Establish the style
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Get the view elements
        destination = null;
        spinner = (Spinner) view.findViewById(R.id.fragment_dialog_frament_move_list_favourites_spinner);
        okButton = (Button) view.findViewById(R.id.fragment_dialog_frament_move_list_favourites_ok);
        cancelButton = (Button) view.findViewById(R.id.fragment_dialog_frament_move_list_favourites_cancel);
        //Create the element of the spinner
        final List<String> list = new ArrayList<String>();
        //If the selected item isn't the main one add it to the list
        File allFiles[] = new File(getActivity().getExternalFilesDir(null).toString()).listFiles();
        // The main list is named "favourites". Every other list is a directory named "fav_X" and
        // is shown as just X. selectedItem is compared against the full name, for example
        // "fav_work", so the list being moved from is never offered.
        if (!selectedItem.equals("favourites"))
            list.add("favourites");
        //Search all directories with the name fav_X
        for (File file : allFiles) {
            String fileName = file.getName();
            // Any entry starting with "fav_" is listed, whether it is a file or a directory. The
            // list is sorted afterwards, so "favourites" is placed alphabetically among the other
            // names.
            if (file.getName().startsWith("fav_") && !file.getName().equals(selectedItem))
                //Add the files that begin with "fav_"
                list.add(fileName.substring("fav_".length()));
        }
        //Order the elements ascending the list
        Collections.sort(list);
        //If the list is empty disable the ok button
        if (list.size() == 0)
            okButton.setEnabled(false);
        else
            okButton.setEnabled(true);
        //Create the spinner adaption
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item, list);
        // The adapter holds the display names without the "fav_" prefix.
        spinner.setAdapter(adapter);
        //Remember the chosen destination list
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                 // Maps the display name back to the stored name: "work" becomes "fav_work", while
                 // "favourites" is kept as is. destination stays null until an item is selected.
                 destination = adapter.getItem(position);
                 if(!destination.equals("favourites"))
                     destination="fav_"+destination;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        //Establish the ok button behaviour
        okButton.setOnClickListener(new View.OnClickListener() {
            // Move first, then reload so the items appear in their new list, then clear the
            // selection. With an empty list only a toast is shown.
            @Override
            public void onClick(View v) {
                //If the ok button is pressed
                if(list.size()==0)
                   Toast.makeText(getActivity(), "No lists found", Toast.LENGTH_LONG).show();
                else {
                    ((ActivityFavourites) getActivity()).setListName(destination);
                    ((ActivityFavourites) getActivity()).moveSelected();
                    ((ActivityFavourites)getActivity()).loadFavourites();
                    ((ActivityFavourites)getActivity()).finishActionMode();
                 }
                dismiss();
            }
        });
        //Establish the cancel button behaviour
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //If the cancel button is pressed
                ((ActivityFavourites)getActivity()).finishActionMode();
                // Cancel also clears the selection, so a cancelled move leaves nothing selected.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
