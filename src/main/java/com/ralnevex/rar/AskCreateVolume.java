/*
 * Asks the user for the name and size of an archive volume and returns the choice to the caller as
 * one encoded string. The dialog is prefilled from the "arcname" and "volsize" extras and can
 * browse for a destination folder. It finishes with "C" for cancel, or with "Y" or "A" followed by
 * the size, a "|" separator and the name.
 */
package com.ralnevex.rar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.unzippro.rarzipnew.superunrar.R;

import androidx.appcompat.app.AppCompatActivity;

public class AskCreateVolume extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies when the layout is inflated.
		SystemF.setTheme(this, 2);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ask_create_volume);

		Intent intent = getIntent();
		EditText arcnameCtrl = findViewById(R.id.askcreatevol_name);
		arcnameCtrl.append(intent.getStringExtra("arcname"));
		AutoCompleteTextView volsizeCtrl = findViewById(R.id.askcreatevol_volsize);
		Spinner volSizeItemCtrl = findViewById(R.id.askcreatevol_volsizeitem);
		VolumeSize.fillVolSizeList(this,volsizeCtrl,volSizeItemCtrl);
		VolumeSize.fillVolItemList(this,volSizeItemCtrl);
		// A missing "volsize" extra falls back to 0.
		VolumeSize.setVolSizeValue(volsizeCtrl,volSizeItemCtrl,intent.getLongExtra("volsize",0));
	}

	public void btnbrowse_clicked(View v)
	{
		Intent intent=new Intent(this,Browse.class);
		intent.putExtra("browseflonly",true);
		intent.putExtra("browsetitle",R.string.browse_for_folder);
		intent.putExtra("browsesrc",PathF.removeNameFromPath(((EditText)findViewById(R.id.askcreatevol_name)).getText().toString()));
		// Request code 3 is matched in onActivityResult; the browser shows only folders and starts
		// from the folder of the current name.
		startActivityForResult(intent,3);
	}

	public void btncancel_clicked(View v)
	{
		done("C");
	}

	public void btncreate_clicked(View v)
	{
		btnsuccess_clicked(false);
	}

	public void btncreateall_clicked(View v)
	{
		btnsuccess_clicked(true);
	}

	public final void btnsuccess_clicked(boolean is_create_all)
	{
		String name_str=((EditText)findViewById(R.id.askcreatevol_name)).getText().toString();
		long cvs=VolumeSize.getVolSize(findViewById(R.id.askcreatevol_volsize),findViewById(R.id.askcreatevol_volsizeitem));
		// For example, create-all with size 1048576 and name /sdcard/a.rar gives
		// "A1048576|/sdcard/a.rar".
		done((is_create_all ? "A" : "Y")+String.valueOf(cvs)+"|"+name_str);
	}

	@SuppressLint("SetTextI18n")
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		// Other request codes, and cancelled or data-less results, leave the name unchanged.
		if(requestCode==3)
		{
			if(resultCode==RESULT_OK && data!=null)
			{
				String destStr=PathF.addEndSlash(data.getStringExtra("browseres"));
				EditText nameCtrl=findViewById(R.id.askcreatevol_name);
				String oldName=nameCtrl.getText().toString();
				// Joins the chosen folder, with a trailing slash, to what PathF.pointToName
				// returns for the old text, then moves the cursor to the end.
				nameCtrl.setText(PathF.addEndSlash(destStr)+PathF.pointToName(oldName));
				nameCtrl.setSelection(nameCtrl.getText().length());
			}
		}
	}
	
	/**
	 * Every exit returns RESULT_OK, cancel included, so the first character of "resstr" is what
	 * tells the caller the outcome.
	 */
	public final void done(String result_str)
	{
		Intent intent=new Intent();
		intent.putExtra("resstr",result_str);
		setResult(RESULT_OK,intent);
		finish();
	}
}
