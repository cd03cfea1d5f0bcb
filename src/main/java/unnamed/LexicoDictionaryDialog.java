package unnamed;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatix.eldatix.DictionaryTables;
import com.eldatix.eldatix.R;

/**
 * Lists dictionary tags with their descriptions. The list is Spanish when "fromEsp" is true, and
 * English when it is false or missing.
 */
public class LexicoDictionaryDialog extends DialogFragment {
    private TextView lexicoText;
    private boolean fromEsp;

    public LexicoDictionaryDialog() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment= inflater.inflate(R.layout.fragment_dialog_fragment_lexico_dictionary, container, false);
        getDialog().setTitle(getResources().getString(R.string.fragment_dialog_lexico_dictionary));
        //Get the boolean to decide the kind of tags to show
        fromEsp= getArguments().getBoolean("fromEsp",false);
        //Establish the text
        lexicoText=(TextView) fragment.findViewById(R.id.fragment_dialog_lexico_dictionary_text);
        // The text starts empty because every row is appended to it.
        lexicoText.setText("");
        //Establish the values from the tag tables
        SpannableString s;
        int i=0;
        // Leading tab that indents the tag column on every row.
        String complementaryTabulations="\t";
        //Create the tag and the description depending on where it come from
        if(fromEsp)
        {
            // The keys come already sorted, so rows appear in key order. An empty key array leaves
            // the text empty.
            String key[]=DictionaryTables.sortedSpanishTagKeys();
            int size= key.length;
            //Fill the dialog table
            while(i<size)
            {
                //Take the tag and meaning
                String firstColum=new String(complementaryTabulations+key[i]);
                String secondColum= DictionaryTables.getSpanishTag(key[i])+"\n";
                //Elaborate the content
                s=new SpannableString(firstColum+"\t\t"+secondColum);
                // Only the first column (leading tab plus key) is coloured. For key "adj",
                // firstColum is "\tadj" with length 4, so characters 0 to 3 turn green, while the
                // "\t\t" separator and the description keep the default colour.
                s.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.verde)),0, firstColum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                lexicoText.append(s);
                i++;
            }
        }
        else
        {
            String key[]=DictionaryTables.sortedEnglishTagKeys();
            int size= key.length;
            //Fill the dialog table
            while(i<size)
            {
                //Take the tag and meaning
                String firstColum=new String(complementaryTabulations+key[i]);
                String secondColum= DictionaryTables.getEnglishTag(key[i])+"\n";
                //Elaborate the content
                s=new SpannableString(firstColum+"\t\t"+secondColum);
                // Same colouring as the Spanish branch: the span ends at the first column's
                // length.
                s.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.verde)),0, firstColum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                lexicoText.append(s);
                i++;
            }
        }
        return fragment;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
