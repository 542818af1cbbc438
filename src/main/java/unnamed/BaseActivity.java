package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The appcompat base of the app's own screens.
 */
public class BaseActivity extends AppCompatActivity {
}
