/*
 * Lets the user walk the file system and return a path. The entries list and the adapter's labels
 * are filled in the same order, so a clicked position indexes straight into entries. Tapping a
 * folder, or "..", reopens the list there, and tapping a file returns that file. The OK button
 * returns the folder being shown, and Cancel returns RESULT_CANCELED.
 */
package com.ralnevex.rar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.unzippro.rarzipnew.superunrar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Folder browser. Started with "browsesrc" (the folder to open), "browseflonly" (folders only)
 * and "browsetitle" (a string id); answers the chosen folder (or a picked file) in "browseres"
 * with RESULT_OK.
 */
public class Browse extends AppCompatActivity {
	/**
	 * The folder on screen, which the OK button returns.
	 */
	private File current;
	private boolean foldersOnly;
	private final ArrayList<File> entries = new ArrayList<>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browse);

		Intent intent = getIntent();
		foldersOnly = intent.getBooleanExtra("browseflonly", false);
		int title = intent.getIntExtra("browsetitle", 0);
		// A title of 0, or a missing one, keeps the activity's default title.
		if (title != 0)
			setTitle(title);
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView list = findViewById(R.id.browse_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener((parent, view, position, id) -> {
			File f = entries.get(position);
			if (f.isDirectory())
				show(f);
			else
				done(f.getPath());
		});
		// "browsesrc" must be present, because the File constructor throws on a null path.
		show(new File(intent.getStringExtra("browsesrc")).getAbsoluteFile());
	}

	/**
	 * Lists ".." (while there is a parent), then the folders and, unless folders only, the files,
	 * each group by name.
	 */
	private void show(File dir) {
		current = dir;
		entries.clear();
		ArrayList<String> labels = new ArrayList<>();
		File parent = dir.getParentFile();
		// The file system root has no parent, so no ".." row appears there.
		if (parent != null) {
			entries.add(parent);
			labels.add("..");
		}
		// listFiles gives null for an unreadable folder, which then lists only "..".
		File[] files = dir.listFiles();
		if (files != null) {
			// Folders sort first, then names case-insensitively. For folder "b" and files "c.txt"
			// and "A.txt", the rows are "..", "b/", "A.txt", "c.txt".
			Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
					: a.getName().compareToIgnoreCase(b.getName()));
			for (File f : files) {
				if (f.isDirectory() || !foldersOnly) {
					entries.add(f);
					labels.add(f.isDirectory() ? f.getName() + "/" : f.getName());
				}
			}
		}
		((TextView) findViewById(R.id.browse_path)).setText(dir.getPath());
		adapter.clear();
		adapter.addAll(labels);
	}

	public void btnok_clicked(View v) {
		done(current.getPath());
	}

	public void btncancel_clicked(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	private void done(String path) {
		Intent intent = new Intent();
		intent.putExtra("browseres", path);
		setResult(RESULT_OK, intent);
		finish();
	}
}
