package com.norretor.junkcleaner;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Sets the subclass's layout and uses its toolbar as the action bar, with a back arrow that closes
 * the screen.
 */
public abstract class BaseProcessActivity extends AppCompatActivity {

  public abstract int getLayout();

  public abstract Toolbar getToolbar();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayout());
    setSupportActionBar(getToolbar());
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
