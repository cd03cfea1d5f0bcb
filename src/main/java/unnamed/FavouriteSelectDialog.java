/*
 * Lists favourite lists in a title-less dialog. The spinner holds a prompt, a fixed "favourites"
 * entry, and then one entry per file in the app's external files directory whose name starts with
 * "fav_", shown without that prefix. Selecting anything but the prompt starts ActivityFavourites
 * with the chosen name as the "Selection" extra and dismisses the dialog.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.eldatix.eldatix.R;
import com.eldatix.eldatix.activity.ActivityFavourites;

import java.io.File;
import java.util.ArrayList;

public class FavouriteSelectDialog extends DialogFragment {

    private Spinner spinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dialog_start_select_favourite, container, false);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        spinner = (Spinner) view.findViewById(R.id.fragment_dialog_frament_charts_dictionry_spinner);

        final ArrayList<String> diccionarios = new ArrayList<String>();

        final String defaultItem = getActivity().getString(R.string.activity_start_abrir_lista_favoritos_select);
        diccionarios.add(defaultItem);

        diccionarios.add("favourites");

        File carpeta = new File(getActivity().getApplicationContext().getExternalFilesDir(null).toString());
        // listFiles has no guaranteed order, so the saved lists appear in whatever order the file
        // system returns them.
        File[] fichero = carpeta.listFiles();

        for (File f : fichero) {
            String s = f.getName();
            if (f.getName().startsWith("fav_")) {
                // For example a file named fav_verbs becomes the entry verbs, and a file named
                // just fav_ adds an empty entry.
                diccionarios.add(s.substring("fav_".length()));
            }
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, diccionarios);
        spinner.setAdapter(spinnerArrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // The selection is kept on the listener between callbacks but is read only within the
            // call that sets it.
            String selection = "";

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                selection = (String) spinner.getItemAtPosition(position);

                // The prompt is recognised by its text, so the spinner's initial position 0
                // launches nothing.
                if (!selection.equals(defaultItem)) {
                    Intent i = new Intent(getActivity(), ActivityFavourites.class);
                    i.putExtra("Selection", selection);
                    getActivity().startActivity(i);
                    dismiss();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
