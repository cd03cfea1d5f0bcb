/*
 * Shows a title-less dialog whose spinner offers three dictionaries after a prompt entry. Picking
 * a dictionary asks the application object, cast to Global, whether that dictionary's data is
 * installed. If it is, the matching dictionary activity starts and the dialog is dismissed;
 * otherwise a long toast appears and the dialog stays open. Entries are matched by their localized
 * label text, and the prompt matches none, so selecting it does nothing.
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
import android.widget.Toast;

import com.eldatix.eldatix.Global;
import com.eldatix.eldatix.R;
import com.eldatix.eldatix.activity.ActivityDictionaryEngJap;
import com.eldatix.eldatix.activity.ActivityDictionaryJapEng;
import com.eldatix.eldatix.activity.ActivityDictionaryJapEsp;

import java.util.ArrayList;

public class DictionarySelectDialog extends DialogFragment {

    private Spinner spinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dialog_start_select_dictionary, container, false);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        spinner = (Spinner) view.findViewById(R.id.fragment_dialog_frament_select_dictionry_spinner);

        ArrayList<String> diccionarios = new ArrayList<String>();

        // Position 0 is the prompt; it stays selected until the user chooses, and selecting it
        // launches nothing.
        diccionarios.add(getResources().getString(R.string.selec_dictionary));
        diccionarios.add(getResources().getString(R.string.JAP_ENG));
        diccionarios.add(getResources().getString(R.string.JAP_ESP));
        diccionarios.add(getResources().getString(R.string.ENG_JAP));

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, diccionarios);
        spinner.setAdapter(spinnerArrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                // The three labels must differ from each other and from the prompt, because the
                // first branch whose label equals the selected text is the one taken.
                if (spinner.getItemAtPosition(position).equals(getResources().getString(R.string.JAP_ENG))) {
                    // The cast holds only if the application object is a Global; otherwise it
                    // throws ClassCastException.
                    if (((Global) getActivity().getApplicationContext()).isJapEngInstalled()) {
                        Intent intent = new Intent(getActivity(), ActivityDictionaryJapEng.class);
                        getActivity().startActivity(intent);
                        // Dismissed only after the activity is started, so a failed check keeps
                        // the dialog up for another choice.
                        dismiss();
                    } else {
                        // The toast is built on the application context, and the spinner keeps the
                        // rejected entry selected.
                        Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.componentes_no_instalados), Toast.LENGTH_LONG).show();
                    }

                } else if (spinner.getItemAtPosition(position).equals(getResources().getString(R.string.JAP_ESP))) {
                    if (((Global) getActivity().getApplicationContext()).isJapEspInstalled()) {
                        Intent intent = new Intent(getActivity(), ActivityDictionaryJapEsp.class);
                        getActivity().startActivity(intent);
                        dismiss();

                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.componentes_no_instalados), Toast.LENGTH_LONG).show();
                    }

                } else if (spinner.getItemAtPosition(position).equals(getResources().getString(R.string.ENG_JAP))) {
                    if (((Global) getActivity().getApplicationContext()).isEngJapInstalled()) {
                        Intent intent = new Intent(getActivity(), ActivityDictionaryEngJap.class);
                        getActivity().startActivity(intent);
                        dismiss();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.componentes_no_instalados), Toast.LENGTH_LONG).show();
                    }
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
