/*
 * Asks the user to confirm deleting or downloading an installed component and then carries out the
 * action through ActivityInstalledComponents. The arguments carry the message to show, one or more
 * "from" flags that name the component group, and the download and delete flags. On OK, every
 * "from" flag that is set is handled in turn: delete passes fixed paths under the external files
 * directory to deleteComponent, and download calls startDownload. Cancel only closes the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldatix.eldatix.R;
import com.eldatix.eldatix.activity.ActivityInstalledComponents;

import java.io.File;

public class InstalledComponentsDialog extends DialogFragment {
    private TextView textMessage;
    private Button okButton,cancelButton;
    private String text;
    /**
     * All flags default to false. The "from" flags are checked independently, so several set
     * together act on several components, or call startDownload more than once.
     */
    private boolean fromEssential, fromDicJap, fromDicJapEsp, fromDicEng, fromExamples, fromKanji, fromStroke, fromOCR,download, delete;

    public InstalledComponentsDialog() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment= inflater.inflate(R.layout.fragment_dialog_fragment_installed_components, container, false);
        // Fetch arguments from bundle
        text= getArguments().getString("text", "nothing to show");
        fromEssential= getArguments().getBoolean("fromEssential", false);
        fromDicJap= getArguments().getBoolean("fromDicJap", false);
        fromDicJapEsp= getArguments().getBoolean("fromDicJapEsp", false);
        fromDicEng= getArguments().getBoolean("fromDicEng", false);
        fromExamples= getArguments().getBoolean("fromExamples", false);
        fromKanji= getArguments().getBoolean("fromKanji", false);
        fromStroke= getArguments().getBoolean("fromStroke", false);
        fromOCR= getArguments().getBoolean("fromOCR", false);
        download= getArguments().getBoolean("download", false);
        delete= getArguments().getBoolean("delete", false);
        // Get the view elements and set title
        textMessage= (TextView)fragment.findViewById(R.id.fragment_dialog_installed_components_text);
        okButton= (Button)fragment.findViewById(R.id.fragment_dialog_installed_components_button_ok);
        cancelButton= (Button)fragment.findViewById(R.id.fragment_dialog_installed_components_button_cancel);
        // If both flags are set, the delete title is applied last and wins. If neither is set, no
        // title is set here.
        if(download)
            getDialog().setTitle(R.string.activity_installed_components_download);
        if(delete)
            getDialog().setTitle(R.string.activity_installed_components_delete);

        textMessage.setText(text);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete or download the selected component, then close the dialog
                if(fromEssential)
                {
                    // The essential group removes three entries, in the order shown. Within every
                    // group delete is checked before download, so delete wins when both are set.
                    if(delete) {
                        ((ActivityInstalledComponents) getActivity()).deleteComponent(new File(getActivity().getExternalFilesDir(null) + File.separator + "3"));
                        ((ActivityInstalledComponents) getActivity()).deleteComponent(new File(getActivity().getExternalFilesDir(null) + File.separator + "4"));
                        ((ActivityInstalledComponents) getActivity()).deleteComponent(new File(getActivity().getExternalFilesDir(null) + File.separator + "1"));
                    }
                    else if(download)
                        ((ActivityInstalledComponents) getActivity()).startDownload();
                }

                // Each of the remaining groups maps to a single entry under
                // getExternalFilesDir(null) for delete, and to the same startDownload call for
                // download.
                if(fromDicJapEsp)
                {
                    if(delete)
                        ((ActivityInstalledComponents) getActivity()).deleteComponent(new File(getActivity().getExternalFilesDir(null)+File.separator+"8"));
                    else if(download)
                        ((ActivityInstalledComponents) getActivity()).startDownload();

                }
                if(fromDicJap)
                {
                    if(delete)
                        ((ActivityInstalledComponents) getActivity()).deleteComponent(new File(getActivity().getExternalFilesDir(null)+File.separator+"5"));
                    else if(download)
                        ((ActivityInstalledComponents) getActivity()).startDownload();
                }
                if(fromDicEng)
                {
                    if(delete)
                        ((ActivityInstalledComponents) getActivity()).deleteComponent(new File(getActivity().getExternalFilesDir(null)+File.separator+"6"));
                    else if(download)
                        ((ActivityInstalledComponents) getActivity()).startDownload();
                }
                if(fromExamples)
                {
                    if(delete)
                        ((ActivityInstalledComponents) getActivity()).deleteComponent(new File(getActivity().getExternalFilesDir(null)+File.separator+"2"));
                    else if(download)
                        ((ActivityInstalledComponents) getActivity()).startDownload();
                }
                if(fromKanji)
                {
                    if(delete)
                        ((ActivityInstalledComponents) getActivity()).deleteComponent(new File(getActivity().getExternalFilesDir(null)+File.separator+"7-1"));
                    else if(download)
                        ((ActivityInstalledComponents) getActivity()).startDownload();
                }
                // This deletes the same kanjiStroke.ttf file that BigKanjiDialog loads its font
                // from.
                if(fromStroke)
                {
                    if(delete)
                        ((ActivityInstalledComponents) getActivity()).deleteComponent(new File(getActivity().getExternalFilesDir(null)+File.separator+"kanjiStroke.ttf"));
                    else if(download)
                        ((ActivityInstalledComponents) getActivity()).startDownload();
                }
                // The OCR group targets the tessdata entry and writes a debug log line before
                // deleting or downloading.
                if(fromOCR)
                {
                    if(delete)
                    {
                        Log.d("Debug","Se procede a borrar -> fuente OCR");
                        ((ActivityInstalledComponents) getActivity()).deleteComponent(new File(getActivity().getExternalFilesDir(null)+File.separator+"tessdata"));
                    }
                    else if(download)
                    {
                        Log.d("Debug","Se procede a descargar -> fuente OCR");
                        ((ActivityInstalledComponents) getActivity()).startDownload();
                    }
                }
                // The dialog is dismissed even when no flag matched and nothing was done.
                dismiss();
            }
        });


        // Cancel calls nothing on the activity, so no component is touched.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return fragment;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
