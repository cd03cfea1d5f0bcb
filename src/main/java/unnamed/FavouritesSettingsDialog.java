/*
 * Edits the display and sort options of the favourites screen. The current options arrive as four
 * booleans in the arguments ("Kana", "Type", "Show type", "Show definitions") and set two radio
 * buttons and two check boxes. OK reads the widgets back and passes the results to the host
 * activity, while Cancel only dismisses and leaves the host's options as they were. The dialog
 * must be shown with arguments set and from an ActivityFavourites, because OK casts the host to
 * that class.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.eldatix.eldatix.R;
import com.eldatix.eldatix.activity.ActivityFavourites;

public class FavouritesSettingsDialog extends DialogFragment {

    private RadioButton kanaRadio, typeRadio;
    private CheckBox showTypeCheck, showDefinitionsCheck;
    private Button okButton, cancelButton;
    private boolean kana, type, showType, showDefinitions;
    private boolean date;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dialog_fragment_settings_favourites, container, false);

        // Keeps the dialog's title bar and sets its text, unlike the select dialogs, which remove
        // it.
        getDialog().setTitle(getResources().getString(R.string.fragment_dialog_settings_favorites_title));

        // date is taken neither from the arguments nor from any widget, so OK always passes false
        // as the date sort option.
        date = false;
        // Bundle.getBoolean returns false for a missing key, so a missing argument leaves its
        // widget unchecked.
        kana = getArguments().getBoolean("Kana");
        type = getArguments().getBoolean("Type");
        showType = getArguments().getBoolean("Show type");
        showDefinitions = getArguments().getBoolean("Show definitions");

        okButton = (Button) view.findViewById(R.id.dialog_fragment_settings_favourites_ok);
        cancelButton = (Button) view.findViewById(R.id.dialog_fragment_settings_favourites_cancel);

        kanaRadio = (RadioButton) view.findViewById(R.id.dialog_fragment_settings_favourites_kana);
        typeRadio = (RadioButton) view.findViewById(R.id.dialog_fragment_settings_favourites_type);
        showTypeCheck = (CheckBox) view.findViewById(R.id.dialog_fragment_settings_favourites_show_type);
        showDefinitionsCheck = (CheckBox) view.findViewById(R.id.dialog_fragment_settings_favourites_show_definitions);

        // The two radio buttons are set independently from their own flags, so if both flags are
        // true, both are asked to be checked.
        if (kana) {
            kanaRadio.setChecked(true);
        } else {
            kanaRadio.setChecked(false);
        }
        if (type) {
            typeRadio.setChecked(true);
        } else {
            typeRadio.setChecked(false);
        }

        if (showType) {
            showTypeCheck.setChecked(true);
        } else {
            showTypeCheck.setChecked(false);
        }
        if (showDefinitions) {
            showDefinitionsCheck.setChecked(true);
        } else {
            showDefinitionsCheck.setChecked(false);
        }

        // OK copies the widget states back into the fields. It then applies the display options
        // and the sort options (which reloads the list), and only after both calls does it save
        // them, so the saved options are the new settings.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (kanaRadio.isChecked()) {
                    kana = true;
                } else {
                    kana = false;
                }

                if (typeRadio.isChecked()) {
                    type = true;
                } else {
                    type = false;
                }

                if (showTypeCheck.isChecked()) {
                    showType = true;
                } else {
                    showType = false;
                }

                if (showDefinitionsCheck.isChecked()) {
                    showDefinitions = true;
                } else {
                    showDefinitions = false;
                }

                ((ActivityFavourites) getActivity()).setShowOptions(showType, showDefinitions);
                ((ActivityFavourites) getActivity()).setSortOptions(date, kana, type);
                ((ActivityFavourites) getActivity()).saveOptions();

                // Dismisses only after saveOptions has returned.
                dismiss();
            }
        });

        // Cancel discards the widget changes: the fields and the host activity are left untouched.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
