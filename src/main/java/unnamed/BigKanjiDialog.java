/*
 * Shows the text passed under the "Kanji" argument in a large text view inside a dialog without a
 * title bar. The text is drawn with the kanjiStroke.ttf font, loaded from the app's external files
 * directory.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.eldatix.eldatix.R;

import java.io.File;

public class BigKanjiDialog extends DialogFragment {
    private TextView bigKanjiText;

    public BigKanjiDialog() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment= inflater.inflate(R.layout.fragment_dialog_fragment_info_kanjis_bigkanji, container, false);
        //Establish the style
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //Establish the text
        bigKanjiText=(TextView) fragment.findViewById(R.id.fragment_info_kanjis_bigkanji_text_view);
        bigKanjiText.setText(getArguments().getString("Kanji"));
        //Establish font
        File fontFile = new File(fragment.getContext().getExternalFilesDir(null)+ File.separator+"kanjiStroke.ttf");
        Typeface font = Typeface.createFromFile(fontFile);
        bigKanjiText.setTypeface(font);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
