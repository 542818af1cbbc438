package com.norretor.junkcleaner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norretor.commons.task.ProcessTaskManager;
import com.norretor.junkcleaner.task.CleanUtil;

import java.util.List;

public class JunkCleaner {
  public Context context;
  public JunkCleanListenner junkCleanListenner;

  public List<String> junkPaths;
  public List<String> packageNames;

  public JunkCleaner(Context context, List<String> junkPaths,
                     List<String> packageNames,
                     JunkCleanListenner junkCleanListenner) {
    this.context = context;
    this.junkPaths = junkPaths;
    this.packageNames = packageNames;
    this.junkCleanListenner = junkCleanListenner;
  }

  public void cleanAllJunk() {
    // The listener can refuse the clean, and then nothing runs.
    if (!junkCleanListenner.onStartClean()) {
      return;
    }

    // Processes are stopped first, then app caches are freed, then paths are deleted. An exception
    // skips the steps left and is only logged. The listener hears of the end on the main thread.
    new Thread() {
      @Override
      public void run() {
        try {
          if (packageNames != null && !packageNames.isEmpty()) {
            for (String s : packageNames) {
              // Try to kill the running packages
              ProcessTaskManager.killTask(context, s);
            }
          }

          CleanUtil.freeAllAppsCache(context);

          if (junkPaths != null && !junkPaths.isEmpty()) {
            for (String path : junkPaths) {
              CleanUtil.deleteFile(context, path);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            junkCleanListenner.onCompleteClean();
          }
        });
      }
    }.start();
  }
}
