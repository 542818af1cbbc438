/*
 * Runs a junk scan, shows what it found in an expandable list, and cleans the chosen items.
 * onCreate loads JunkPref and the ad. If a clean was recorded recently, it skips scanning and goes
 * to the ad or the result screen; otherwise it starts a JunkScanner. The scanner's callbacks
 * update the header text and the placeholder section sizes, mostly by posting to the main thread
 * through sizeHandler. When the scan ends, the placeholder adapter is replaced by a
 * JunkCleanExpandableAdapter that slides in, and item selection then drives the displayed total.
 * The clean button shows the ad or runs JunkCleaner, after which the list slides out and
 * JunkAnimActivity opens.
 */
package com.norretor.junkcleaner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norretor.commons.anim.AnimAd;
import com.norretor.commons.anim.AppAnimationCallBack;
import com.norretor.commons.task.AppInfo;
import com.norretor.commons.utils.FormatterUtils;
import com.norretor.junkcleaner.adapter.JunkCleanExpandableAdapter;
import com.norretor.junkcleaner.adapter.JunkMultiExpandableAdapter;
import com.norretor.junkcleaner.anim.JunkAnimActivity;
import com.norretor.junkcleaner.model.CacheGroupSectionItem;
import com.norretor.junkcleaner.model.CacheSubItem;
import com.norretor.junkcleaner.model.JunkChildItem;
import com.norretor.junkcleaner.model.JunkGroupItem;
import com.norretor.junkcleaner.model.JunkGroupType;
import com.norretor.junkcleaner.task.CleanUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatDelegate;

public class JunkActivity extends BaseProcessActivity {

  /**
   * Number of placeholder sections built while scanning; getSectionType maps indices 0 to 3 onto a
   * group type.
   */
  public static final int MAX_GROUP = 4;

  public static final String JUNK_SIZE = "junk_size";
  /**
   * Recomputed by setButtonJunkSize as the sum of every group's size, selected or not;
   * onStartClean compares it with totalUsage to tell a full clean from a partial one.
   */
  public long mFixedTotalJunkSize = 0L; // fixed Total Junk number scanned at once

  public JunkCleaner junkCleaner;
  public JunkCleanListenner junkCleanListenner;
  public AnimAd animAd;

  /** For cache junk group **/
  public ExpandableListView listView;
  public JunkMultiExpandableAdapter adapter;
  /**
   * Both handlers are created with the activity, so their runnables run on the main thread where
   * views may be touched.
   */
  public Handler animationHandler = new Handler();
  public Handler sizeHandler = new Handler();
  public TextView cleaningSize, cleaningSizeSuffix, runningText, statusText;
  public JunkScanListener junkScanListener;
  /**
   * While scanning, setFreeableSizeText adds to this running total. Once the clean list is shown,
   * setButtonJunkSize replaces it with the selected size. It is checked before cleaning and passed
   * to the result screen.
   */
  public long totalUsage = 0;
  public long currentTotalUsage = 0;
  /**
   * Stays true until the slide-in animation ends; child clicks are ignored until then.
   */
  public boolean isLoading = true;
  /**
   * Set by showResultPage so that the result screen is started only once.
   */
  public boolean isShowResult = false;
  /**
   * Set when the ad is clicked; onResume clears it and continues the flow.
   */
  public boolean isAdClicked = false;

  /**
   * After finishing load cache junk asynchronous, show Junk items(file/folder) clean listview
   **/
  public JunkCleanExpandableAdapter cleanAdapter;
  /**
   * Every checkbox change recomputes the selected total and the header text from scratch.
   */
  public JunkCleanExpandableAdapter.CheckBoxCallback checkBoxCallback =
      new JunkCleanExpandableAdapter.CheckBoxCallback() {
        @Override
        public void onCheckedChanged() {
          setButtonJunkSize();
        }
      };
  public ExpandableListView.OnGroupClickListener groupClickListener =
      new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
          // Returning false leaves the list's default expand and collapse behaviour in place.
          return false;
        }
      };
  public ExpandableListView.OnChildClickListener onChildClickListener =
      new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
                                    int childPosition,
                                    long id) {
          if (!isLoading) {
            JunkChildItem item = (JunkChildItem) cleanAdapter.getChild(groupPosition, childPosition);
            // The system cache row does not toggle a selection; it only shows or hides its sub
            // rows.
            if (item.isSystemCache) {
              boolean expanded = !item.isOpened;
              cleanAdapter.setSystemCacheVisibility(expanded);
            } else {
              // Flipping the flag alone does not redraw the row, so the adapter is notified and
              // the total is recomputed.
              item.isSelected = !item.isSelected;
              cleanAdapter.notifyDataSetChanged();
              setButtonJunkSize();
            }
          }
          return false;
        }
      };
  public JunkScanner junkScanner;
  public View buttonClean;
  public JunkPref junkPref;

  static {
    // Allows AppCompat to inflate vector drawables referenced from resources.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  /**
   * Builds one empty section per group type for the loading list. onGettingSystemCache assumes the
   * cache section is at index 0. onSuccessOverallScan uses each type's ordinal as its index, so
   * that ordinal must match its position here.
   */
  private ArrayList<CacheGroupSectionItem> buildItemLoading() {
    ArrayList<CacheGroupSectionItem> sectionList = new ArrayList<>();
    for (int i = 0; i < MAX_GROUP; i++) {
      CacheGroupSectionItem item = new CacheGroupSectionItem();
      item.type = getSectionType(i);
      sectionList.add(item);
    }
    return sectionList;
  }

  private JunkGroupType getSectionType(int i) {
    switch (i) {
      case 0:
        return JunkGroupType.CACHE_JUNK;
      case 1:
        return JunkGroupType.OBSOLETE_APK;
      case 2:
        return JunkGroupType.LOG_FILE;
      case 3:
        return JunkGroupType.TMP_FILE;
      default:
        // Any index outside 0 to 3 falls back to the cache section.
        return JunkGroupType.CACHE_JUNK;
    }
  }

  private void initAd() {
    JunkCleanManager manager = JunkCleanManager.get();
    int adFlow = manager.getAdFlow();
    // The ad is used only when the flow value is 2 or 3. Otherwise animAd stays null and the clean
    // button cleans directly.
    if (adFlow == 2 || adFlow == 3) {
      animAd = manager.getAnimAd();
      if (animAd != null) {
        animAd.loadAd(new AppAnimationCallBack.AnimAdTask() {
          @Override
          public void doNextTask() {
            // When the ad finishes, startAnim either cleans or shows the result screen, depending
            // on the stored clean time.
            startAnim();
          }

          @Override
          public void onAdClick() {
            isAdClicked = true;
          }
        });
      }
    } else {
      animAd = null;
    }
  }

  @Override
  public int getLayout() {
    return R.layout.activity_junk;
  }

  @Override
  public Toolbar getToolbar() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.txt_junk_cleaner);
    return toolbar;
  }

  private void initAdapter() {
    // Placeholder adapter used only while scanning; showCleanExpandableAdapter replaces it.
    adapter = new JunkMultiExpandableAdapter(this, buildItemLoading());
    listView.setAdapter(adapter);
    listView.setOnGroupClickListener(groupClickListener);
    adapter.notifyDataSetChanged();
  }

  private void initJunkListeners() {
    junkScanListener = new JunkScanListener() {
      @Override
      public void onStartScanning() {
        // Views are looked up here rather than in onCreate. The later callbacks touch them, so
        // this callback has to come first.
        initView();
        initAdapter();
      }

      @Override
      public void onErrorGettingSystemCache() {
        // Unlike the other callbacks, this sets the text directly instead of posting it.
        runningText.setText(getString(R.string.junk_scan));
      }

      @Override
      public void onBeginSortingApp(int numberInstalledApp) {
        sizeHandler.post(new Runnable() {
          @Override
          public void run() {
            runningText.setText(R.string.junk_scan_system_cache);
          }
        });
      }

      @Override
      public void onLoadingInstalledApp(final AppInfo info) {
        sizeHandler.post(new Runnable() {
          @Override
          public void run() {
            runningText.setText(info.getPackageName());
          }
        });
      }

      @Override
      public void onGetPathCache(final String path) {
        sizeHandler.post(new Runnable() {
          @Override
          public void run() {
            runningText.setText(path);
          }
        });
      }

      @Override
      public void onGettingAppCacheFile(CacheSubItem item, final String path) {
        sizeHandler.post(new Runnable() {
          @Override
          public void run() {
            runningText.setText(path);
          }
        });
      }

      @Override
      public void onGettingSystemCache(final CacheSubItem item) {
        sizeHandler.post(new Runnable() {
          @Override
          public void run() {
            runningText.setText(item.packageName);
            // System cache sizes build up in the cache section, index 0, one app at a time.
            adapter.getGroup(0 /** Cache junk index = 0*/).cacheSize += item.cacheableSize;
            adapter.notifyDataSetChanged();
          }
        });
      }

      @Override
      public void onSortingAppCache(final JunkChildItem junkChildItem, final long freeableSize) {
        // Called directly, so totalUsage grows on the calling thread; only the text update is
        // posted.
        setFreeableSizeText(freeableSize);
        sizeHandler.post(new Runnable() {
          @Override
          public void run() {
            statusText.setText(R.string.jcl_sorting);
            runningText.setText(junkChildItem.packageName);
          }
        });
      }

      @Override
      public void onSortingSystemCache(final CacheSubItem cacheSubItem) {
        sizeHandler.post(new Runnable() {
          @Override
          public void run() {
            // Here the whole update, including the addition to totalUsage, runs on the main
            // thread.
            setFreeableSizeText(cacheSubItem.cacheableSize);
          }
        });
      }

      @Override
      public void onFinishSortingJunkFile() {
        sizeHandler.post(new Runnable() {
          @Override
          public void run() {
            // Clears the loading state of the cache section once junk file sorting ends.
            adapter.getGroup(0).isLoading = false;
            adapter.notifyDataSetChanged();
          }
        });
      }

      @Override
      public void onFinishScan(List<JunkGroupItem> junkGroups) {
        animationHandler.post(new Runnable() {
          @Override
          public void run() {
            // Posted to the main thread because initCleanAdapter swaps the list adapter and starts
            // animations.
            initCleanAdapter();
          }
        });
      }

      @Override
      public void onSuccessOverallScan(List<JunkGroupItem> junkGroups) {
        for (JunkGroupItem item : junkGroups) {
          // The cache group is skipped because its size already arrived through the system cache
          // callbacks. Each other group adds its size to the header total and to its placeholder
          // section.
          if (item.type != JunkGroupType.CACHE_JUNK) {
            setFreeableSizeText(item.size);
            adapter.getGroup(item.type.ordinal()).cacheSize += item.size;
            adapter.notifyDataSetChanged();
          }
        }
      }
    };

    junkCleanListenner = new JunkCleanListenner() {
      @Override
      public boolean onStartClean() {
        // If nothing is selected, a toast is shown and false is returned, so JunkCleaner does not
        // clean.
        if (totalUsage == 0) {
          Toast.makeText(JunkActivity.this, getString(R.string.junk_clean_toast_when_0), Toast.LENGTH_LONG)
              .show();
          return false;
        }

        // Mark junk is already cleaned
        if (totalUsage == mFixedTotalJunkSize) {
          // The time is recorded here only when the whole found size is selected, for example 120
          // MB of 120 MB. For a partial selection, only startJunkClean's system cache check can
          // record it.
          junkPref.putTimeCleaned();
        }

        return true;
      }

      @Override
      public void onCompleteClean() {
        // Cleaning has finished; the slide-out animation ends by opening the result screen.
        setSlideOutAnimation();
      }
    };
  }

  private void initCleanAdapter() {
    // The scanner decides whether loading has finished; if not, the placeholder list stays.
    if (junkScanner.finishLoading()) { // clean items adapter
      showCleanExpandableAdapter();
    }
  }

  private void initView() {
    cleaningSize = findViewById(R.id.junk_clean_top_text_size);
    cleaningSizeSuffix = findViewById(R.id.junk_clean_top_text_size_suffix);
    listView = findViewById(R.id.junk_clean_expandable_list_view);
    runningText = findViewById(R.id.junk_clean_top_running_text);
    statusText = findViewById(R.id.junk_clean_top_status);
    buttonClean = findViewById(R.id.bt_clean);
    // Hidden until the slide-in animation ends and the selected total is known.
    buttonClean.setVisibility(View.GONE);
    buttonClean.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A loaded ad is shown first, and its doNextTask starts the clean through startAnim;
        // without one, cleaning starts at once.
        if (animAd != null && animAd.isAdLoaded()) {
          animAd.showAd();
        } else {
          startJunkClean();
        }
      }
    });
  }

  /**
   * Totals are rebuilt from scratch, so repeated calls give the same result. A selected group adds
   * its size and subtracts its unselected children; an unselected group adds only its selected
   * children. For example, a selected group of 100 with an unselected child of 40 counts 60, and
   * an unselected group with a selected child of 30 counts 30.
   */
  private void setButtonJunkSize() {
    /**
     * Calculate the fixed junk size
     */
    mFixedTotalJunkSize = 0;
    long totalSize = 0;
    for (int i = 0; i < cleanAdapter.getGroupCount(); i++) {
      JunkGroupItem groupItem = (JunkGroupItem) cleanAdapter.getGroup(i);

      // Fixed Junk size
      mFixedTotalJunkSize += groupItem.size;

      if (groupItem.isSelected) totalSize += groupItem.size;

      if (groupItem.isSelected) {
        for (int j = 0; j < cleanAdapter.getChildrenCount(i); j++) {
          JunkChildItem item = (JunkChildItem) cleanAdapter.getChild(i, j);
          if (!item.isSelected) totalSize -= item.size;
        }
      } else {
        for (int j = 0; j < cleanAdapter.getChildrenCount(i); j++) {
          JunkChildItem item = (JunkChildItem) cleanAdapter.getChild(i, j);
          if (item.isSelected) totalSize += item.size;
        }
      }
    }
    // Replaces the running scan total with the current selection, which is what gets cleaned and
    // reported.
    totalUsage = totalSize;
    if (currentTotalUsage < totalSize) currentTotalUsage = totalSize;
    String[] formatSize = FormatterUtils.formatShortFileSizeArray(this, totalSize);
    cleaningSize.setText(formatSize[0]);
    cleaningSizeSuffix.setText(formatSize[1]);
    // The header shows the selected size in large text and the full found size below it.
    runningText.setText(FormatterUtils.formatShortFileSize2(this, mFixedTotalJunkSize));
    statusText.setText(getString(R.string.junk_total_found));
  }

  /**
   * Adds to totalUsage and formats the text on the calling thread; only the view update is posted
   * to the main thread.
   */
  private void setFreeableSizeText(long freeableSize) {
    totalUsage += freeableSize;
    final String[] junkText = FormatterUtils.formatFileSizeArray(this, totalUsage);
    sizeHandler.post(new Runnable() {
      @Override
      public void run() {
        cleaningSize.setText(junkText[0]);
        cleaningSizeSuffix.setText(junkText[1]);
      }
    });
  }

  private void setSlideInAnimation() {
    // Hidden until the layout animation runs; onAnimationEnd sets alpha back to 1.
    listView.setAlpha(0.0f);

    // Clears any earlier layout animation before a new one is set.
    listView.setLayoutAnimation(null);

    //Create a new animation set, true: all animation will use same interpolator
    AnimationSet set = new AnimationSet(true);

    //Fade in over 300 milliseconds
    Animation animation = new AlphaAnimation(0.5f, 1.0f);
    animation.setDuration(300);

    //Add animation to animation set
    set.addAnimation(animation);

    // Each row slides in from one row width to the right while fading from half to full opacity.
    animation = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
    );
    animation.setDuration(300);
    animation.setInterpolator(new DecelerateInterpolator());

    set.addAnimation(animation);

    // Delays the start by 100 ms.
    set.setStartOffset(100);

    set.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Row clicks and the clean button are enabled only after the list has finished appearing.
        listView.setAlpha(1.0f);
        isLoading = false;
        setButtonJunkSize();
        buttonClean.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    // Setting the animation on the expandableListView
    LayoutAnimationController controller = new
        LayoutAnimationController(set, 0.2f);

    // A delay of 0.2 staggers the rows so they start one after another.
    listView.setLayoutAnimation(controller);
    listView.startLayoutAnimation();
  }

  private void setSlideOutAnimation() {
    // The reverse of the slide-in. fillAfter keeps the rows faded and shifted one width to the
    // left until the activity finishes.
    listView.setLayoutAnimation(null);
    AnimationSet animationSet = new AnimationSet(true);
    Animation fadeOut = new AlphaAnimation(1.0f, 0.5f);
    fadeOut.setDuration(300);
    fadeOut.setFillAfter(true);
    animationSet.addAnimation(fadeOut);

    Animation translateOut = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
    );
    translateOut.setDuration(300);
    translateOut.setFillAfter(true);
    translateOut.setInterpolator(new DecelerateInterpolator());
    animationSet.addAnimation(translateOut);

    animationSet.setFillAfter(true);

    animationSet.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The result screen opens only after the list has left the screen.
        showResultPage();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.2f);
    listView.setLayoutAnimation(controller);
    listView.startLayoutAnimation();
  }

  private void showCleanExpandableAdapter() {
    // Groups come from the finished scan and replace the placeholder adapter on the same list
    // view.
    List<JunkGroupItem> groupItems = junkScanner.getJunkGroupItems();
    cleanAdapter = new JunkCleanExpandableAdapter(this, listView, groupItems);
    cleanAdapter.setCheckboxCallback(checkBoxCallback);
    listView.setAdapter(cleanAdapter);
    listView.setOnGroupClickListener(groupClickListener);
    listView.setOnChildClickListener(onChildClickListener);
    setSlideInAnimation();
  }

  @Override
  public void onDestroy() {
    // Releases the loader registered under id_junk_child before the activity is torn down.
    getLoaderManager().destroyLoader(R.id.id_junk_child);
    super.onDestroy();
  }

  private void showResultPage() {
    // onCreate, startAnim and the slide-out end can all reach this method; the flag allows only
    // one launch.
    if (isShowResult) {
      return;
    }
    isShowResult = true;

    // Passes the cleaned total as JUNK_SIZE. On the recently-cleaned path no scan ran, so it is 0.
    startActivity(new Intent(this, JunkAnimActivity.class)
        .putExtra(JUNK_SIZE, totalUsage));
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    junkPref = JunkPref.get(this);
    initAd();

    // A clean recorded less than 30 minutes ago skips scanning entirely, so junkScanner stays null
    // on this path.
    if (junkPref.isJunkCleaned()) {
      if (animAd != null && animAd.isAdLoaded()) {
        animAd.showAd();
      } else {
        showResultPage();
      }
    } else {
      initJunkListeners();
      junkScanner = new JunkScanner(this, junkScanListener);
      junkScanner.startScan();
    }
  }

  /**
   * Reached when the ad finishes or after returning from an ad click. It rechecks the stored time,
   * because the clean may already have been recorded.
   */
  private void startAnim() {
    if (junkPref.isJunkCleaned()) {
      showResultPage();
    } else {
      startJunkClean();
    }
  }

  private void startJunkClean() {
    ArrayList<String> pathsToClean = new ArrayList<>();
    ArrayList<String> processesToKill = new ArrayList<>();
    // Fills both lists from the scanner's results; JunkCleaner then stops those processes and
    // deletes those paths.
    CleanUtil.prepareForJunkCleaner(junkScanner, pathsToClean, processesToKill);

    // Mark cache is already cleaned
    if (cleanAdapter != null) {
      try {
        // The first child of group 0 is treated as the system cache row. If it is selected, the
        // clean time is stored. Any exception, such as one from an empty child list, is printed
        // and cleaning continues.
        JunkGroupItem cacheGroup = (JunkGroupItem) cleanAdapter.getGroup(0);
        if (cacheGroup.childItems.get(0).isSelected) {
          // System Cache
          junkPref.putTimeCleaned();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // cleanAllJunk asks onStartClean first and returns without cleaning if nothing is selected.
    junkCleaner =
        new JunkCleaner(this, pathsToClean, processesToKill, junkCleanListenner);
    junkCleaner.cleanAllJunk();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The flag is cleared before continuing, so each ad click resumes the flow only once.
    if (isAdClicked) {
      isAdClicked = false;
      startAnim();
    }
  }
}
