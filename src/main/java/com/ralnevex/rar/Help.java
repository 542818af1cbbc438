package com.ralnevex.rar;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the help page named by "helptopic" from the app's assets.
 */
public class Help extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView view = new WebView(this);
		setContentView(view);
		view.loadUrl("file:///android_asset/" + getIntent().getStringExtra("helptopic"));
	}
}
