/*
 * Shows a title-less dialog whose spinner lists conjugation forms, and starts ActivityCharts in a
 * new task with a "Conj" extra naming the form when one is picked. Entries are matched by their
 * displayed text. The five Japanese suffixes are passed as they are, while the three labels read
 * from string resources are mapped to fixed keys, so the extra is the same whatever language the
 * labels are shown in. The first entry is a prompt that matches no branch, so selecting it starts
 * nothing.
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
import com.eldatix.eldatix.activity.ActivityCharts;

import java.util.ArrayList;

public class ConjugationSelectDialog extends DialogFragment {

    private Spinner spinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dialog_start_select_conjugation, container, false);

        // Removes the dialog's title bar; a window feature has to be requested before content is
        // added, which is why this runs while the view is still being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        spinner = (Spinner) view.findViewById(R.id.fragment_dialog_frament_charts_dictionry_spinner);

        ArrayList<String> diccionarios = new ArrayList<String>();

        // Position 0 is the prompt that the listener ignores, and it is the entry the spinner
        // shows until the user picks another.
        diccionarios.add(getResources().getString(R.string.conjugations));
        diccionarios.add("~て");
        diccionarios.add("~た");
        diccionarios.add("~ない");
        diccionarios.add("~たい");
        diccionarios.add("~ば");
        diccionarios.add(getResources().getString(R.string.potential));
        diccionarios.add(getResources().getString(R.string.passive));
        diccionarios.add(getResources().getString(R.string.causative));

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, diccionarios);
        spinner.setAdapter(spinnerArrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                // Each branch compares the selected item with its own label, so reordering the
                // list needs no change here, but a new entry needs a new branch. No branch
                // dismisses the dialog, so it stays open after the chart activity is started.
                if (spinner.getItemAtPosition(position).equals("~て")) {
                    Intent i = new Intent(getActivity(), ActivityCharts.class);
                    i.putExtra("Conj", "~て");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(i);

                } else if (spinner.getItemAtPosition(position).equals("~た")) {
                    Intent i = new Intent(getActivity(), ActivityCharts.class);
                    i.putExtra("Conj", "~た");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(i);

                } else if (spinner.getItemAtPosition(position).equals("~ない")) {
                    Intent i = new Intent(getActivity(), ActivityCharts.class);
                    i.putExtra("Conj", "~ない");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(i);

                } else if (spinner.getItemAtPosition(position).equals("~たい")) {
                    Intent i = new Intent(getActivity(), ActivityCharts.class);
                    i.putExtra("Conj", "~たい");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(i);

                } else if (spinner.getItemAtPosition(position).equals("~ば")) {
                    Intent i = new Intent(getActivity(), ActivityCharts.class);
                    i.putExtra("Conj", "~ば");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(i);

                } else if (spinner.getItemAtPosition(position).equals(getResources().getString(R.string.potential))) {
                    Intent i = new Intent(getActivity(), ActivityCharts.class);
                    i.putExtra("Conj", "Potencial");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(i);

                } else if (spinner.getItemAtPosition(position).equals(getResources().getString(R.string.passive))) {
                    Intent i = new Intent(getActivity(), ActivityCharts.class);
                    i.putExtra("Conj", "Pasiva");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(i);

                } else if (spinner.getItemAtPosition(position).equals(getResources().getString(R.string.causative))) {
                    Intent i = new Intent(getActivity(), ActivityCharts.class);
                    i.putExtra("Conj", "Causativa");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(i);
                }
            }

            // Clearing the selection launches nothing.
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
