/*
 * Lets the user choose how dictionary searches match and how results are ordered, then passes both
 * choices back to the dictionary activity that opened it. The arguments give the current search
 * option (1 to 4), the order option (0 to 2) and two flags that tell which dictionary activity is
 * the host. For the English flag, the order radios are disabled and only the search option is
 * returned. Otherwise the Spanish flag chooses between the two Japanese dictionary activities, and
 * each receives both options. Cancel closes without calling the activity.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldatix.eldatix.R;
import com.eldatix.eldatix.activity.ActivityDictionaryEngJap;
import com.eldatix.eldatix.activity.ActivityDictionaryJapEng;
import com.eldatix.eldatix.activity.ActivityDictionaryJapEsp;

public class DictionarySettingsDialog extends DialogFragment {
    private Button cancelButton, okButton;
    private RadioGroup searchGroup, orderGroup;
    private RadioButton exactMatchRadio, startWithRadio, containsRadio, endsWithRadio, indifferentRadio, useRadio, kanaRadio;
    /**
     * searchOption values 1, 2, 3 and 4 map to exact match, starts with, contains and ends with.
     * orderOption values 0, 1 and 2 map to indifferent, by use and by kana.
     */
    int dictionaryOption, searchOption, orderOption;
    boolean isEngDictionary, isEspDictionary;

    public DictionarySettingsDialog() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_fragment_settings_dictionary, container, false);
        //Put the title
        getDialog().setTitle(getResources().getString(R.string.fragment_settings_dictionary_title));
        //Recover the info about the dictionries
        dictionaryOption = getArguments().getInt("Option dictionaries");
        searchOption = getArguments().getInt("Option search");
        orderOption = getArguments().getInt("Option show");
        // Both flags default to false when absent, which makes the host ActivityDictionaryJapEng.
        isEngDictionary = getArguments().getBoolean("Is eng dictionary", false);
        isEspDictionary = getArguments().getBoolean("Is esp dictionary", false);
        //Recover the view elements
        cancelButton = (Button) view.findViewById(R.id.dialog_fragment_settings_dictionary_cancel);
        okButton = (Button) view.findViewById(R.id.dialog_fragment_settings_dictionary_ok);
        searchGroup = (RadioGroup) view.findViewById(R.id.dialog_fragment_settings_dictionary_radiogroup_search);
        exactMatchRadio = (RadioButton) view.findViewById(R.id.dialog_fragment_settings_dictionary_exactmatch);
        startWithRadio = (RadioButton) view.findViewById(R.id.dialog_fragment_settings_dictionary_startwith);
        containsRadio = (RadioButton) view.findViewById(R.id.dialog_fragment_settings_dictionary_contains);
        endsWithRadio = (RadioButton) view.findViewById(R.id.dialog_fragment_settings_dictionary_endswith);
        orderGroup = (RadioGroup) view.findViewById(R.id.dialog_fragment_settings_dictionary_radiogroup_order);
        indifferentRadio = (RadioButton) view.findViewById(R.id.dialog_fragment_settings_order_dictionary_indifferent);
        useRadio = (RadioButton) view.findViewById(R.id.dialog_fragment_settings_order_dictionary_use);
        kanaRadio = (RadioButton) view.findViewById(R.id.dialog_fragment_settings_order_dictionary_kana);
        //If the dictionary is english turn off the order option
        if (isEngDictionary) {
            // The English dictionary has no order setting, so all three order radios are disabled
            // up front.
            indifferentRadio.setEnabled(false);
            useRadio.setEnabled(false);
            kanaRadio.setEnabled(false);
        }
        //Put the different marks in the search different settings
        if (searchOption == 1)
            exactMatchRadio.setChecked(true);
        else if (searchOption == 2)
            startWithRadio.setChecked(true);
        else if (searchOption == 3)
            containsRadio.setChecked(true);
        else if (searchOption == 4)
            endsWithRadio.setChecked(true);
        //Put the different marks in the order option
        if (orderOption == 0) {
            // For the English dictionary the matching radio stays disabled and unchecked. For the
            // others it is enabled and checked. An order value outside 0 to 2, like a search value
            // outside 1 to 4, leaves that group with no radio checked.
            if (isEngDictionary)
                indifferentRadio.setEnabled(false);
            else {
                indifferentRadio.setEnabled(true);
                indifferentRadio.setChecked(true);
            }
        } else if (orderOption == 1) {
            if (isEngDictionary)
                useRadio.setEnabled(false);
            else {
                useRadio.setEnabled(true);
                useRadio.setChecked(true);
            }
        } else if (orderOption == 2) {
            if (isEngDictionary)
                kanaRadio.setEnabled(false);
            else {
                kanaRadio.setEnabled(true);
                kanaRadio.setChecked(true);
            }
        }
        //Establish the onlistener for the cancel button
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //If press cancel button
                dismiss();
            }
        });
        //Establish the onlistener for the ok button
        okButton.setOnClickListener(new View.OnClickListener() {
            // getCheckedRadioButtonId returns -1 when nothing in the group is checked. None of the
            // branches then match, so the option keeps the value it was given in the arguments.
            // For example, search argument 3 with no radio checked still sends 3.
            @Override
            public void onClick(View view) {
                //If press ok button
                //Choose the id search radiobutton
                int id = searchGroup.getCheckedRadioButtonId();
                //Depending of the id value we put one value in the variable porpose
                if (id == exactMatchRadio.getId())
                    searchOption = 1;
                else if (id == startWithRadio.getId())
                    searchOption = 2;
                else if (id == containsRadio.getId())
                    searchOption = 3;
                else if (id == endsWithRadio.getId())
                    searchOption = 4;
                //Choose the id show radiobutton
                id = orderGroup.getCheckedRadioButtonId();
                //Depending of the id value we put one value in the variable porpose
                if (id == indifferentRadio.getId())
                    orderOption = 0;
                else if (id == useRadio.getId())
                    orderOption = 1;
                else if (id == kanaRadio.getId())
                    orderOption = 2;
                //Call the activity method and establish the correct values
                if (isEngDictionary)
                    ((ActivityDictionaryEngJap) getActivity()).setSearchOption(searchOption);
                else {
                    // The English flag is checked first, so it takes precedence if both flags are
                    // set. Each branch casts the host to a specific activity class, so a wrong
                    // flag for the real host throws ClassCastException.
                    if (isEspDictionary) {
                        ((ActivityDictionaryJapEsp) getActivity()).setSearchOption(searchOption);
                        ((ActivityDictionaryJapEsp) getActivity()).setShowOption(orderOption);
                    } else {
                        ((ActivityDictionaryJapEng) getActivity()).setSearchOption(searchOption);
                        ((ActivityDictionaryJapEng) getActivity()).setShowOption(orderOption);
                    }
                }
                // The dialog closes only after the activity setters have run.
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
