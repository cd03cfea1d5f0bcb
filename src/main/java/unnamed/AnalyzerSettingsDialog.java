/*
 * Shows the morpheme-analysis display settings in a dialog and hands the chosen values back to the
 * host activity. The arguments bundle seeds eight marking flags, a text size in pixels and a
 * furigana size, and these fill the checkboxes, seek bar, sample text and radio buttons. Moving
 * the seek bar resizes the sample text and keeps fontSize in pixels. On OK, the checkbox and radio
 * states are copied back into the fields and passed to ActivityAnalisisMorfema through
 * setMarkMorphemes, setTextSize and setFuriganaSize, in that order. Cancel closes the dialog and
 * sends nothing back.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eldatix.eldatix.R;
import com.eldatix.eldatix.activity.ActivityAnalisisMorfema;

public class AnalyzerSettingsDialog extends DialogFragment {
    private TextView fontSizeText,sampleText;
    private SeekBar fontSizeSeekBar;
    private Button cancelButton, okButton;
    private CheckBox rootVerbsCheck, particlesCheck, auxVerbsCheck, suffixVerbsCheck, adjectivesCheck, pronounsCheck, nounsCheck, adverbsCheck;
    private RadioButton littleRadio, mediumRadio, largeRadio;
    /**
     * Each flag starts from its "MarkN" argument and is overwritten on OK with the checked state
     * of its checkbox.
     */
    private boolean markRootVerbs, markParticles, markAuxVerbs, markSuffixVerbs, markAdjectives, markPronouns, markNouns, markAdverbs;
    private DisplayMetrics displayMetrics;
    /**
     * fontSize is in pixels, not dp. furiganaFontSize is expected to be 2.3F, 2.0F or 1.7F, which
     * match the little, medium and large radios.
     */
    private float fontSize, furiganaFontSize;

    public AnalyzerSettingsDialog() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_dialog_fragment_settings_analyzer, container, false);
        //Put the title
        getDialog().setTitle(getActivity().getResources().getString(R.string.fragment_settings_analyzer_title));
        //Recover the arguments from the analysis process
        markRootVerbs=getArguments().getBoolean("Mark1");
        // The keys Mark1 to Mark8 follow the parameter order of setMarkMorphemes. A key missing
        // from the bundle reads as false.
        markParticles=getArguments().getBoolean("Mark2");
        markAuxVerbs=getArguments().getBoolean("Mark3");
        markSuffixVerbs=getArguments().getBoolean("Mark4");
        markAdjectives=getArguments().getBoolean("Mark5");
        markPronouns=getArguments().getBoolean("Mark6");
        markNouns=getArguments().getBoolean("Mark7");
        markAdverbs=getArguments().getBoolean("Mark8");
        //Recover the size in pixels
        fontSize=getArguments().getFloat("Font size");
        //Recover the furigana size
        furiganaFontSize=getArguments().getFloat("Font size furigana");
        // Recover the view elements
        cancelButton=(Button) view.findViewById(R.id.dialog_fragment_settings_analyzer_cancel);
        // Every view is looked up in the inflated layout, so these ids must exist in it or the
        // later calls fail with a null view.
        okButton=(Button) view.findViewById(R.id.dialog_fragment_settings_analyzer_ok);
        rootVerbsCheck=(CheckBox) view.findViewById(R.id.dialog_fragment_settings_analyzer_check_root_verbs);
        particlesCheck=(CheckBox) view.findViewById(R.id.dialog_fragment_settings_analyzer_check_particles);
        auxVerbsCheck=(CheckBox) view.findViewById(R.id.dialog_fragment_settings_analyzer_check_aux_verbs);
        suffixVerbsCheck=(CheckBox) view.findViewById(R.id.dialog_fragment_settings_analyzer_check_sufix_verbs);
        adjectivesCheck=(CheckBox) view.findViewById(R.id.dialog_fragment_settings_analyzer_check_adjectives);
        pronounsCheck=(CheckBox) view.findViewById(R.id.dialog_fragment_settings_analyzer_check_pronouns);
        nounsCheck=(CheckBox) view.findViewById(R.id.dialog_fragment_settings_analyzer_check_nouns);
        adverbsCheck=(CheckBox) view.findViewById(R.id.dialog_fragment_settings_analyzer_check_adverbs);
        fontSizeSeekBar=(SeekBar) view.findViewById(R.id.dialog_fragment_settings_analyzer_seekbar_surface);
        sampleText=(TextView) view.findViewById(R.id.dialog_fragment_settings_analyzer_fontsize_surface);
        fontSizeText=(TextView) view.findViewById(R.id.dialog_fragment_settings_analyzer_textview_surface);
        littleRadio=(RadioButton)view.findViewById(R.id.dialog_fragment_settings_analyzer_radiobutton_little);
        mediumRadio=(RadioButton) view.findViewById(R.id.dialog_fragment_settings_analyzer_radiobutton_medium);
        largeRadio=(RadioButton) view.findViewById(R.id.dialog_fragment_settings_analyzer_radiobutton_large);
        // The screen density converts between the pixel size in the arguments and the dp values
        // the seek bar works in.
        displayMetrics=getActivity().getResources().getDisplayMetrics();
        //Establish the size in the seekbar
        fontSizeSeekBar.setProgress(Math.round(fontSize/displayMetrics.density));
        // The label starts as a float string such as "16.0", while seek bar moves later write an
        // integer such as "16".
        fontSizeText.setText(Float.toString(fontSize/displayMetrics.density));
        //Put the same text size
        sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        //Put the marks of the morphemes if true
        if(markRootVerbs)
            rootVerbsCheck.setChecked(true);
        // Boxes are only ever checked here, so a false flag relies on the layout leaving the box
        // unchecked.
        if(markParticles)
            particlesCheck.setChecked(true);
        if(markAuxVerbs)
            auxVerbsCheck.setChecked(true);
        if(markSuffixVerbs)
            suffixVerbsCheck.setChecked(true);
        if(markAdjectives)
            adjectivesCheck.setChecked(true);
        if(markPronouns)
            pronounsCheck.setChecked(true);
        if(markNouns)
            nounsCheck.setChecked(true);
        if(markAdverbs)
            adverbsCheck.setChecked(true);
        //Set the behaivor of the seekbar
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // i is the seekbar value used as dp, as the initial position above divides by density.
            // getTextSize() returns pixels, so fontSize stays in pixels: 16 dp at density 3.0
            // gives 48 px.
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                //Sizes of 10 or less are shown as 10
                if(i>10)
                {
                    // The label shows the dp value. The sample is then set in dp and read back in
                    // pixels, so 20 dp at density 2.0 stores 40 px.
                    fontSizeText.setText(Integer.toString(i));
                    sampleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, i);
                    fontSize=sampleText.getTextSize();
                }
                else
                {
                    // Values of 10 or less apply 10 dp but leave fontSizeText at its last
                    // value.
                    sampleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    // The floor is 10 dp in pixels, for example 30 px at density 3.0.
                    fontSize=sampleText.getTextSize();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //Establish the furigana in correct radio
        if(furiganaFontSize==2.3F)
        {
            // The float comparisons are exact, so any other passed size leaves all three radios
            // unchecked. If the user then picks none, OK returns the passed size unchanged.
            littleRadio.setChecked(true);
        }else if(furiganaFontSize==2.0F)
        {
            mediumRadio.setChecked(true);
        }else if(furiganaFontSize==1.7F)
        {
            largeRadio.setChecked(true);
        }
        //Set the button behaivors
        cancelButton.setOnClickListener(new View.OnClickListener() {
            // Cancel drops every change, because the activity setters are only called from the OK
            // handler.
            @Override
            public void onClick(View v) {
                //If press cancel
                dismiss();
            }
        });
        //Set the button behaivors
        okButton.setOnClickListener(new View.OnClickListener() {
            // The host activity is cast to ActivityAnalisisMorfema, so this dialog only works from
            // that activity. The values are applied before dismiss so the activity gets them while
            // the dialog still has its activity.
            @Override
            public void onClick(View v) {
                //If press accept, take the furigana size
                if(littleRadio.isChecked())
                    furiganaFontSize=2.3F;
                else if(mediumRadio.isChecked())
                    furiganaFontSize=2.0F;
                else if(largeRadio.isChecked())
                    furiganaFontSize=1.7F;
                //If press accept, take the marks
                if(rootVerbsCheck.isChecked())
                    markRootVerbs=true;
                else
                    markRootVerbs=false;
                // Each flag takes its checkbox state exactly, so unchecking a box turns that
                // marking off even if it was on in the arguments.
                if(particlesCheck.isChecked())
                    markParticles=true;
                else
                    markParticles=false;
                if(auxVerbsCheck.isChecked())
                    markAuxVerbs=true;
                else
                    markAuxVerbs=false;
                if(suffixVerbsCheck.isChecked())
                    markSuffixVerbs=true;
                else
                    markSuffixVerbs=false;
                if(adjectivesCheck.isChecked())
                    markAdjectives=true;
                else
                    markAdjectives=false;
                if(pronounsCheck.isChecked())
                    markPronouns=true;
                else
                    markPronouns=false;
                if(nounsCheck.isChecked())
                    markNouns=true;
                else
                    markNouns=false;
                if(adverbsCheck.isChecked())
                    markAdverbs=true;
                else
                    markAdverbs=false;
                //Establish the actions to take
                ((ActivityAnalisisMorfema) getActivity()).setMarkMorphemes(markRootVerbs, markParticles,markAuxVerbs,markSuffixVerbs,markAdjectives,markPronouns,markNouns,markAdverbs);
                ((ActivityAnalisisMorfema) getActivity()).setTextSize(fontSize);
                ((ActivityAnalisisMorfema) getActivity()).setFuriganaSize(furiganaFontSize);
                //Press Ok and get out
                dismiss();
            }
        });
        return view;
    }
    /**
     * Only delegates to the superclass. No state is saved, so the values are read from the
     * arguments again each time the view is created.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
