/*
 * Drives the junk cleaner under Robolectric from the manager's start call through scan, selection,
 * clean, animation and report, and tests the scanner, cleaner, size task and row sorting alone.
 * Files are written to emulated external storage, and app caches are faked as installed packages
 * with storage stats that a shadow answers per uid. Scans run on real threads, so tests poll:
 * idleUntil runs the main looper and draws frames until a condition holds, while waitFor only runs
 * the looper. The manager's singleton is cleared before each test so no listener carries over.
 */
package com.norretor.junkcleaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norretor.junkcleaner.anim.JunkAnimActivity;
import com.norretor.junkcleaner.model.CacheGroupItem;
import com.norretor.junkcleaner.model.CacheSubItem;
import com.norretor.junkcleaner.model.JunkChildItem;
import com.norretor.junkcleaner.model.JunkGroupItem;
import com.norretor.junkcleaner.model.JunkGroupType;
import com.norretor.junkcleaner.task.CacheManager;
import com.norretor.junkcleaner.task.JunkSizeCallback;
import com.norretor.junkcleaner.task.JunkSizeTask;
import com.norretor.junkcleaner.task.OverallScanTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageStatsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JunkCleanerTest.ShadowUidStorageStats.class)
public class JunkCleanerTest {

  /** Robolectric's storage stats answer per package only; this answers per uid from them. */
  @Implements(StorageStatsManager.class)
  public static class ShadowUidStorageStats extends ShadowStorageStatsManager {
    /**
     * Finds the installed app with that uid and answers with its package's stats; a uid that no
     * app has throws NameNotFoundException.
     */
    @Implementation
    protected StorageStats queryStatsForUid(UUID uuid, int uid) throws Exception {
      for (ApplicationInfo ai : RuntimeEnvironment.getApplication().getPackageManager().getInstalledApplications(0)) {
        if (ai.uid == uid) return queryStatsForPackage(uuid, ai.packageName, android.os.Process.myUserHandle());
      }
      throw new PackageManager.NameNotFoundException();
    }
  }

  private Application app;
  private File ext;
  /**
   * Each fake package gets its own uid from 10100 up, so a per-uid lookup finds exactly one
   * package.
   */
  private int nextUid = 10100;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    ext = Environment.getExternalStorageDirectory();
    JunkCleanManager.instance = null;
    // The app itself gets 10000 cache bytes in every test.
    cache(app.getPackageName(), 10000);
  }

  /**
   * Installs pkg with a fresh uid unless it is the app's own package, then records its cache size
   * in the storage stats service; only cacheBytes is set.
   */
  private void cache(String pkg, long bytes) {
    if (!pkg.equals(app.getPackageName())) {
      PackageInfo pi = new PackageInfo();
      pi.packageName = pkg;
      pi.applicationInfo = new ApplicationInfo();
      pi.applicationInfo.packageName = pkg;
      pi.applicationInfo.uid = nextUid++;
      pi.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
      shadowOf(app.getPackageManager()).installPackage(pi);
    }
    StorageStats stats = new StorageStats();
    stats.cacheBytes = bytes;
    StorageStatsManager ssm = (StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE);
    shadowOf(ssm).addStorageStats(StorageManager.UUID_DEFAULT, pkg, android.os.Process.myUserHandle(), stats);
  }

  /**
   * Writes size zero bytes under external storage, creating parent folders, so the file's length
   * equals size.
   */
  private File file(String path, int size) throws Exception {
    File f = new File(ext, path);
    f.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(f)) {
      out.write(new byte[size]);
    }
    return f;
  }

  /** Runs the main looper and draws the screen with the frame time, as frames would (Robolectric draws nothing). */
  private static void idleUntil(Activity screen, BooleanSupplier done) throws Exception {
    // An offscreen 480x800 bitmap to draw the window on.
    Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
    // Sixty seconds, since the scans run on real threads, not the looper.
    long deadline = System.nanoTime() + 60_000_000_000L; // the scans run on real threads
    while (!done.getAsBoolean() && System.nanoTime() < deadline) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      View decor = screen.getWindow().getDecorView();
      // Sets the window's drawing time to now, so animations drawn in this frame see the clock
      // move.
      ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
      decor.draw(canvas);
      Thread.sleep(10);
    }
    // Fails if the deadline passed before the condition held.
    assertTrue("timed out", done.getAsBoolean());
  }

  /**
   * Starting through the manager must launch JunkActivity; the captured intent then creates it
   * with the same extras.
   */
  private JunkActivity startJunk() throws Exception {
    JunkCleanManager.get().start(app);
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(JunkActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(JunkActivity.class, intent).setup().get();
  }

  private JunkActivity scanned() throws Exception {
    final JunkActivity a = startJunk();
    // The scan counts as done once the clean adapter exists and loading is over.
    idleUntil(a, () -> a.cleanAdapter != null && !a.isLoading);
    return a;
  }

  private static JunkChildItem child(JunkGroupItem group, String title) {
    for (JunkChildItem c : group.childItems) if (title.equals(c.title)) return c;
    return null;
  }

  /**
   * Caches read are 40000 for foo, 0 for bar and 10000 for the app, 50000 in all, but the cache
   * group holds 47000: foo's 40000 system cache plus the 6000 and 1000 cache files. The 10000
   * stays out.
   */
  @Test
  public void scanListCleanAnimateReport() throws Exception {
    cache("com.example.foo", 40000);
    cache("com.example.bar", 0);
    File appCache = file("Android/data/com.example.foo/cache/img.bin", 6000);
    File unticked = file("Android/data/com.example.bar/cache/keep.bin", 1000);
    File apk = file("Download/old.apk", 3000);
    File log = file("logs/app.log", 2000);
    File tmp = file("t.tmp", 500);
    File temp = file("a/b/x.temp", 700);
    final List<Object[]> reports = new ArrayList<>();
    JunkCleanManager.get().setJunkCleanerListener((activity, isCleanedJunk) -> reports.add(new Object[]{activity, isCleanedJunk, SystemClock.uptimeMillis()}));

    final JunkActivity a = startJunk();
    // Before the scan finishes the progress list already has four groups, the fourth for temp
    // files.
    assertEquals(4, a.adapter.getGroupCount());
    assertEquals(JunkGroupType.TMP_FILE, a.adapter.getGroup(3).type);
    idleUntil(a, () -> a.cleanAdapter != null && !a.isLoading);
    assertEquals(50000, a.adapter.getGroup(0).cacheSize); // every app's cache, as read
    assertEquals(3000, a.adapter.getGroup(1).cacheSize);

    List<JunkGroupItem> groups = a.cleanAdapter.getData();
    assertEquals(4, groups.size());
    JunkGroupItem cacheGroup = groups.get(0);
    assertEquals("Cache junk", cacheGroup.title);
    assertEquals(47000, cacheGroup.size);
    JunkChildItem system = cacheGroup.childItems.get(0);
    assertTrue(system.isSystemCache);
    assertEquals(40000, system.size);
    assertEquals(1, system.subItems.size()); // this app's 10000 bytes stay under the threshold
    assertEquals("com.example.foo", system.subItems.get(0).packageName);
    // The scanned system cache row's icon and app item must survive Java serialisation inside a
    // CacheGroupItem; writeObject throws if any part cannot be serialised.
    CacheGroupItem saved = new CacheGroupItem();
    saved.icon = system.icon;
    saved.subItemsArray.add(system.subItems.get(0)); // its icon was set by the scan
    new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(saved);
    JunkChildItem appItem = cacheGroup.childItems.get(1), barItem = cacheGroup.childItems.get(2);
    // The two app cache rows come in either order, so they are swapped if needed to find foo's.
    if (!"com.example.foo".equals(appItem.packageName)) { appItem = barItem; barItem = cacheGroup.childItems.get(1); }
    assertEquals(6000, appItem.size);
    assertEquals(appCache.getAbsolutePath(), appItem.cachePaths.get(0));
    assertEquals("Obsolete APKs", groups.get(1).title);
    assertEquals(3000, child(groups.get(1), "old.apk").size);
    assertEquals(2000, child(groups.get(2), "app.log").size);
    // Temp group is 500 + 700 = 1200 bytes, yet its .tmp child starts unselected.
    assertEquals(1200, groups.get(3).size);
    assertFalse(child(groups.get(3), "t.tmp").isSelected);
    assertEquals(700, child(groups.get(3), "x.temp").size);
    // Selected total 52000 = 47000 + 3000 + 2000, temp files left out; 52000 / 1024 = 50.78 shows
    // as "50.8" KB, while the running text divides by 1000 and shows "52.0 KB".
    assertEquals(52000, a.totalUsage);
    assertEquals("50.8", a.cleaningSize.getText().toString());
    assertEquals("KB", a.cleaningSizeSuffix.getText().toString());
    assertEquals("52.0 KB", a.runningText.getText().toString());
    assertEquals(View.VISIBLE, a.buttonClean.getVisibility());
    // Unticking bar's 1000-byte row leaves 51000.
    a.onChildClickListener.onChildClick(a.listView, null, 0, cacheGroup.childItems.indexOf(barItem), 0);
    assertEquals(51000, a.totalUsage);

    a.buttonClean.performClick();
    // Cleaning finishes the activity and deletes only selected files; the temp files and bar's
    // unticked cache stay.
    idleUntil(a, () -> a.isFinishing() && !appCache.exists() && !apk.exists() && !log.exists());
    assertTrue(tmp.exists() && temp.exists() && unticked.exists());
    assertTrue(JunkPref.get(app).isJunkCleaned());
    Intent next = shadowOf(a).getNextStartedActivity();
    // The animation screen receives the 51000 bytes cleaned as JUNK_SIZE.
    assertEquals(51000, next.getLongExtra(JunkActivity.JUNK_SIZE, 0));

    long started = SystemClock.uptimeMillis();
    final JunkAnimActivity anim = Robolectric.buildActivity(JunkAnimActivity.class, next).setup().get();
    TextView size = anim.findViewById(R.id.tv_cleaning_anim_size);
    assertEquals(16, ((ViewGroup) anim.findViewById(R.id.rl_icon_anim_root)).getChildCount());
    idleUntil(anim, () -> anim.viewDone.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, anim.layoutAnim.getVisibility());
    // The report comes from the animation activity with false, at least 5000 ms after it started,
    // and the size counter ends at "0 B".
    idleUntil(anim, () -> !reports.isEmpty());
    assertSame(anim, reports.get(0)[0]);
    assertEquals(false, reports.get(0)[1]);
    assertTrue((long) reports.get(0)[2] - started >= 5000); // the 5 s animation, then the done check
    assertEquals("0 B", size.getText().toString());
  }

  /**
   * Runs the looper only, with no drawing, for up to ten seconds; it does not assert, so callers
   * check afterwards.
   */
  private static void waitFor(BooleanSupplier done) throws Exception {
    long deadline = System.nanoTime() + 10_000_000_000L;
    while (!done.getAsBoolean() && System.nanoTime() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }

  /**
   * Every call is logged by method name and answered with null, which suits void methods only; a
   * method returning a primitive would fail when null is unboxed.
   */
  private static JunkScanListener scanListener(final List<String> calls) {
    return (JunkScanListener) Proxy.newProxyInstance(JunkScanListener.class.getClassLoader(),
        new Class<?>[]{JunkScanListener.class}, (proxy, method, args) -> {
          calls.add(method.getName());
          return null;
        });
  }

  /**
   * The cleaner is given only the log's path, yet when onCompleteClean fires both the log and the
   * file under the cache-named folder must already be gone.
   */
  @Test
  public void cleanerReportsTheEndOnceFilesAndAppCachesAreGone() throws Exception {
    final File log = file("junk.log", 10);
    final File ownCache = file(app.getExternalCacheDir().getName() + "/thumbs/t.bin", 10);
    final List<Boolean> leftAtEnd = new ArrayList<>();
    new JunkCleaner(app, Collections.singletonList(log.getPath()), null, new JunkCleanListenner() {
      @Override public boolean onStartClean() { return true; }
      @Override public void onCompleteClean() { leftAtEnd.add(log.exists() || ownCache.exists()); }
    }).cleanAllJunk();
    waitFor(() -> !leftAtEnd.isEmpty());
    assertEquals(Collections.singletonList(false), leftAtEnd);
  }

  @Test
  public void scanFinishesWithNoInstalledApps() throws Exception {
    // With the app's own package removed nothing is installed, and the scan must still reach
    // onFinishScan; the list is synchronized because callbacks come from other threads.
    shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    new JunkScanner(app, scanListener(calls)).startScan();
    waitFor(() -> calls.contains("onFinishScan"));
    assertTrue(calls.contains("onFinishScan"));
  }

  /**
   * The first package is not installed; the task still reports progress for each, counting 1 then
   * 2, never calls the error callback, and fills the app's 10000 bytes.
   */
  @Test
  public void sizeTaskGoesOnPastAnUninstalledPackage() throws Exception {
    HashMap<String, CacheSubItem> apps = new HashMap<>();
    for (String pkg : new String[]{"com.example.gone", app.getPackageName()}) {
      CacheSubItem item = new CacheSubItem();
      item.packageName = pkg;
      apps.put(pkg, item);
    }
    final List<Integer> counts = Collections.synchronizedList(new ArrayList<>());
    new JunkSizeTask(app, new JunkSizeCallback() {
      @Override public void onGetSystemSize(CacheSubItem item, int count) { counts.add(count); }
      @Override public void onGetSystemSizeError() { counts.add(-1); }
    }, apps).execute().get();
    assertEquals(Arrays.asList(1, 2), counts);
    assertEquals(10000, apps.get(app.getPackageName()).cacheableSize);
  }

  /**
   * A task cancelled before execute still calls onSuccess once with what it found.
   */
  @Test
  public void cancelledOverallScanHandsOnWhatItFound() throws Exception {
    final List<List<JunkGroupItem>> found = new ArrayList<>();
    OverallScanTask task = new OverallScanTask(app, new OverallScanTask.OnScanFileListener() {
      @Override public void onSuccess(List<JunkGroupItem> groups) { found.add(groups); }
      @Override public void onScanning(String folder) {}
    });
    task.cancel(false);
    task.execute();
    waitFor(() -> !found.isEmpty());
    assertEquals(1, found.size());
  }

  /**
   * Units of packages c, a, a, b become rows in first-seen order c, a, b; a row is selected only
   * when all its units are, so a's mixed pair gives false and b's one selected unit gives true.
   */
  @Test
  public void appCacheRowsTakeTheSelectionOfAllTheirOwnUnits() {
    List<CacheSubItem> units = new ArrayList<>();
    for (String unit : new String[]{"c-", "a+", "a-", "b+"}) {
      CacheSubItem item = new CacheSubItem();
      item.packageName = unit.substring(0, 1);
      item.selected = unit.endsWith("+");
      units.add(item);
    }
    List<JunkChildItem> rows = CacheManager.sortJunkChildItems(app, units, scanListener(new ArrayList<>()));
    assertEquals(Arrays.asList(false, false, true), Arrays.asList(rows.get(0).isSelected, rows.get(1).isSelected, rows.get(2).isSelected));
  }

  /**
   * Unchecks each checked group until the total is 0; clean then only shows the toast, starting
   * nothing, deleting nothing and not marking the junk cleaned.
   */
  @Test
  public void nothingSelectedRefusesToClean() throws Exception {
    File apk = file("old.apk", 3000);
    final JunkActivity a = scanned();
    for (int i = 0; i < a.cleanAdapter.getGroupCount(); i++) {
      View group = a.cleanAdapter.getGroupView(i, false, null, a.listView);
      CheckBox check = group.findViewById(R.id.junk_group_list_check_box);
      if (check.isChecked()) check.performClick();
    }
    assertEquals(0, a.totalUsage);
    a.buttonClean.performClick();
    assertEquals(app.getString(R.string.junk_clean_toast_when_0), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(a).getNextStartedActivity());
    assertFalse(a.isFinishing());
    assertTrue(apk.exists());
    assertFalse(JunkPref.get(app).isJunkCleaned());
  }

  /**
   * Starts at 30000 system cache + 4000 of APKs + 2000 of logs = 36000, with temp files unselected
   * and the app's 10000 left out.
   */
  @Test
  public void selectionArithmetic() throws Exception {
    cache("com.example.foo", 30000);
    file("a.apk", 3000);
    file("b.apk", 1000);
    file("c.log", 2000);
    file("d.tmp", 500);
    file("e.temp", 700);
    final JunkActivity a = scanned();
    assertEquals(30000 + 4000 + 2000, a.totalUsage);
    int apkGroup = 1, logGroup = 2, tmpGroup = 3;
    // a selected group loses an unchecked child
    List<JunkChildItem> apks = a.cleanAdapter.getData().get(apkGroup).childItems;
    a.onChildClickListener.onChildClick(a.listView, null, apkGroup, apks.indexOf(child(a.cleanAdapter.getData().get(apkGroup), "b.apk")), 0);
    // Unticking b.apk takes off 1000: 35000.
    assertEquals(35000, a.totalUsage);
    // an unselected group gains a checked child
    List<JunkChildItem> tmps = a.cleanAdapter.getData().get(tmpGroup).childItems;
    a.onChildClickListener.onChildClick(a.listView, null, tmpGroup, tmps.indexOf(child(a.cleanAdapter.getData().get(tmpGroup), "e.temp")), 0);
    // Ticking e.temp adds 700 to its unselected group: 35700.
    assertEquals(35700, a.totalUsage);
    // group check boxes select and clear all their children
    a.cleanAdapter.getGroupView(tmpGroup, false, null, a.listView).findViewById(R.id.junk_group_list_check_box).performClick();
    // Ticking the temp group adds its remaining 500: 36200; unticking the log group then removes
    // 2000: 34200.
    assertEquals(36200, a.totalUsage);
    a.cleanAdapter.getGroupView(logGroup, false, null, a.listView).findViewById(R.id.junk_group_list_check_box).performClick();
    assertEquals(34200, a.totalUsage);
    // 34200 / 1024 = 33.40, shown as "33.4".
    assertEquals("33.4", a.cleaningSize.getText().toString());
    assertEquals("36.3 KB", a.runningText.getText().toString());
    // the system cache row opens its app rows instead of being unchecked
    a.onChildClickListener.onChildClick(a.listView, null, 0, 0, 0);
    // Clicking the system cache row opens its app rows and leaves the total at 34200.
    assertTrue(a.cleanAdapter.getData().get(0).childItems.get(0).isOpened);
    assertEquals(34200, a.totalUsage);
  }

  /**
   * 25000 bytes of system cache is left out: the cache group is empty with size 0, while the
   * scanner's system cache item still holds the 25000.
   */
  @Test
  public void systemCacheAtThresholdIsLeftOut() throws Exception {
    cache("com.example.foo", 25000);
    JunkActivity a = scanned();
    JunkGroupItem cacheGroup = a.cleanAdapter.getData().get(0);
    assertTrue(cacheGroup.childItems.isEmpty());
    assertEquals(0, cacheGroup.size);
    assertEquals(25000, a.junkScanner.systemCacheItem.size);
  }

  /**
   * A clean 31 minutes ago lets the scan run; 29 minutes ago makes the activity finish at once
   * with no scanner and JUNK_SIZE 0, and the animation screen shows done at once, has no icon root
   * and reports true in under 5000 ms.
   */
  @Test
  public void cleanWithinThirtyMinutesSkipsScanAndAnimation() throws Exception {
    final List<Boolean> reports = new ArrayList<>();
    final long[] reportedAt = new long[1];
    JunkCleanManager.get().setJunkCleanerListener((activity, isCleanedJunk) -> {
      reports.add(isCleanedJunk);
      reportedAt[0] = SystemClock.uptimeMillis();
    });
    JunkPref pref = JunkPref.get(app);
    // Writes the preference straight through its SharedPreferences under "time_cleaned", in epoch
    // milliseconds.
    pref.sharedPreferences.edit().putLong("time_cleaned", System.currentTimeMillis() - 31 * 60 * 1000).apply();
    JunkActivity first = startJunk();
    idleUntil(first, () -> first.cleanAdapter != null);
    assertFalse(first.isFinishing());

    pref.sharedPreferences.edit().putLong("time_cleaned", System.currentTimeMillis() - 29 * 60 * 1000).apply();
    JunkActivity a = startJunk();
    assertNull(a.junkScanner);
    assertTrue(a.isFinishing());
    Intent next = shadowOf(a).getNextStartedActivity();
    assertEquals(0, next.getLongExtra(JunkActivity.JUNK_SIZE, -1));
    long started = SystemClock.uptimeMillis();
    final JunkAnimActivity anim = Robolectric.buildActivity(JunkAnimActivity.class, next).setup().get();
    assertEquals(View.VISIBLE, anim.viewDone.getVisibility());
    assertEquals(View.GONE, anim.layoutAnim.getVisibility());
    assertNull(anim.findViewById(R.id.rl_icon_anim_root));
    idleUntil(anim, () -> !reports.isEmpty());
    assertEquals(Boolean.TRUE, reports.get(0));
    assertTrue(reportedAt[0] - started < 5000);
  }
}
