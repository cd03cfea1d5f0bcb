/*
 * Saves the text from the hosting activity's "TextoEntrada" intent extra as one serialized String
 * in the app's external files directory. The file name is "txt_" plus the name typed by the user,
 * so "notes" becomes "txt_notes". An existing file is never overwritten; a toast reports it
 * instead. OK saves and then dismisses whatever the outcome, and I/O errors show the not-saved
 * message.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldatix.eldatix.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class SaveTextDialog extends DialogFragment
{
	
	private Button okButton;
	private Button cancelButton;
	private EditText fileNameInput;
	
	private String text;
	
	/**
	 * Checks for the file and writes it on the UI thread. An empty name still gives the file
	 * "txt_".
	 */
	private void saveFile()
	{
		try
		{
			String saveFileName = fileNameInput.getText().toString();
			
			File file = new File(getActivity().getExternalFilesDir(null) + File.separator + "txt_" + saveFileName);
			
			if(file.exists() == false)
			{
				FileOutputStream fileOutput = new FileOutputStream(getActivity().getExternalFilesDir(null) + File.separator + "txt_" + saveFileName);
				ObjectOutputStream objectOutput = new ObjectOutputStream(fileOutput);
				objectOutput.writeObject(text);
				Resources resources = getResources();
				String msg = resources.getString(R.string.file_saved);
				Toast.makeText(getActivity(), msg,Toast.LENGTH_SHORT).show();
				objectOutput.close();
				fileOutput.close();
			}
			else
			{
				// The file is left untouched and nothing is written when the name is already
				// taken.
				Toast.makeText(getActivity(), "El archivo ya existe",Toast.LENGTH_SHORT).show();
			}
			
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			Toast.makeText(getActivity(), getResources().getString(R.string.file_not_saved), Toast.LENGTH_SHORT).show();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Toast.makeText(getActivity(), getResources().getString(R.string.file_not_saved), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_dialog_fragment_create_file_saved_text, container, false);
		getDialog().setTitle(getResources().getString(R.string.fragment_create_file_saved_text_title));
		
		Intent intent = getActivity().getIntent();
		// Read from the activity's intent rather than from fragment arguments.
		text = intent.getStringExtra("TextoEntrada");
		
		okButton = (Button)view.findViewById(R.id.fragment_dialog_frament_create_file_saved_text_ok);
		cancelButton = (Button)view.findViewById(R.id.fragment_dialog_frament_create_file_saved_text_cancel);
		fileNameInput = (EditText)view.findViewById(R.id.fragment_dialog_frament_create_file_saved_text_edit_text);
	
		okButton.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// saveFile finishes, toasts included, before the dialog closes.
				saveFile();
				dismiss();
			}
		});
		
		cancelButton.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dismiss();				
			}
		});
		
		
		return view;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	

}
