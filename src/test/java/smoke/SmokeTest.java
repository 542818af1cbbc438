package smoke;
import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import androidx.appcompat.app.AppCompatActivity;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void res() {
    assertEquals("RAR Zip Unrar", RuntimeEnvironment.getApplication().getString(com.unzippro.rarzipnew.superunrar.R.string.app_name));
    AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    assertNotNull(a.getSupportActionBar());
  }
}
