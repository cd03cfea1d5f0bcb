/*
 * Dialog that creates an empty favourites list under a name the user types. Pressing OK serializes
 * an empty ArrayList into the file fav_ plus the name in the app's external files directory, then
 * asks ActivityFavourites to refresh its spinner and closes the dialog; Cancel just closes it. If
 * a file with that name already exists, it is left untouched and a toast is shown instead.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldatix.eldatix.R;
import com.eldatix.eldatix.activity.ActivityFavourites;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class CreateFavouriteDialog extends DialogFragment {
	private EditText nameInput;
	private Button okButton;
	private Button cancelButton;

	
	/**
	 * The list file's name is the typed text prefixed with fav_. I/O errors are only logged, so
	 * the dialog still closes.
	 */
	private void createFavouriteList() {
		FileOutputStream fOS;
		try {
			String name = nameInput.getText().toString();			

			
			// Checking for the file first keeps an existing list's contents from being overwritten
			// by an empty list.
			File fi = new File(getActivity().getExternalFilesDir(null) + File.separator + "fav_" + name);
			if (fi.exists() == false) {
				ArrayList list = new ArrayList();
				fOS = new FileOutputStream(getActivity().getExternalFilesDir(null) + File.separator + "fav_" + name);
				ObjectOutputStream oos = new ObjectOutputStream(fOS);
				oos.writeObject(list);
				oos.close();
				fOS.close();
			} else {
				Toast.makeText(getActivity(), "La lista ya existe", Toast.LENGTH_SHORT).show();
			}

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_dialog_fragment_create_list_favourites, container, false);
		getDialog().setTitle(getResources().getString(R.string.fragment_create_favorites_title));

		
        okButton = (Button) root.findViewById(R.id.fragment_dialog_frament_create_list_favourites_ok);
        cancelButton = (Button) root.findViewById(R.id.fragment_dialog_frament_create_list_favourites_cancel);
        
        nameInput = (EditText) root.findViewById(R.id.fragment_dialog_frament_create_list_favourites_edit_text);
		

        okButton.setOnClickListener(new View.OnClickListener() {
            
        	@Override
        	public void onClick(View v) {
        		
        		// populateSpinner is called whether or not a file was created.
        		createFavouriteList();
        		
        		((ActivityFavourites)getActivity()).populateSpinner();
        		
            	CreateFavouriteDialog.this.dismiss();
        		
        	}
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            
        	@Override
        	public void onClick(View v) {
            	CreateFavouriteDialog.this.dismiss();
        	}
        });
        return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

}
