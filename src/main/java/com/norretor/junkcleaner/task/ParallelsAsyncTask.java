package com.norretor.junkcleaner.task;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * This is an implementation of async task which runs in parallel instead of serially.
 * It wraps an AsyncTask, delegating all the functionalities to it, and encapsulates
 * the call of {@link android.os.AsyncTask#executeOnExecutor(Executor, Object...)}.
 * You can directly call {@link #execute(Object...)}  which uses a default thread pool to
 * run in parallel.
 *
 */
public abstract class ParallelsAsyncTask<Params, Progress, Result> {

  /* The actual async task doing the actual stuff */
  public InnerTask<Params, Progress, Result> mTask;

  /**
   * Cancel the currently executing task.
   */
  public final boolean cancel(final boolean mayInterruptIfRunning) {
    return mTask.cancel(mayInterruptIfRunning);
  }

  /**
   * Executes the task with the specified parameters in parallel.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public ParallelsAsyncTask<Params, Progress, Result> execute(final Params... params) {
    // THREAD_POOL_EXECUTOR lets several of these tasks run at once, instead of queuing on
    // AsyncTask's serial default.
    mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    return this;
  }

  /**
   * Schedules the task to be executed the specified Executor. I.e. it's possible to run
   * it in serial or parallel / sequential order.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public ParallelsAsyncTask<Params, Progress, Result> executeOnExecutor(final Executor exec, final Params... params) {
    mTask.executeOnExecutor(exec, params);
    return this;
  }

  /**
   * Default constructor initializing the async internal task
   */
  public ParallelsAsyncTask() {
    // The inner task is created before the subclass constructor body runs. It holds a strong
    // reference back to this wrapper.
    mTask = new InnerTask<>(this);

  }

  /**
   * To be implemented by subclasses.
   *
   * @see {@link android.os.AsyncTask#doInBackground(Object...)}
   */
  public abstract Result doInBackground(Params... params);

  /**
   * Delegates to the inner task.
   *
   * @see {@link android.os.AsyncTask#get()}
   */
  public Result get() throws InterruptedException, ExecutionException {
    // Blocks until the background work finishes, so it should not be called on the main thread.
    return mTask.get();
  }

  /**
   * Delegates to the inner task.
   *
   * @see {@link AsyncTask#get(long, java.util.concurrent.TimeUnit)}
   */
  public Result get(final long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException,
      TimeoutException {
    return mTask.get(timeout, unit);
  }

  /**
   * Delegates to the inner task.
   *
   * @see {@link android.os.AsyncTask#getStatus()}
   */
  public AsyncTask.Status getStatus() {
    return mTask.getStatus();
  }

  /**
   * Delegates to the inner task.
   *
   * @see {@link android.os.AsyncTask#isCancelled()}
   */
  public boolean isCancelled() {
    return mTask.isCancelled();
  }

  /**
   * May be overridden by subclasses.
   *
   * @see {@link android.os.AsyncTask#onCancelled()}
   */
  public void onCancelled() {
  }

  /**
   * May be overridden by subclasses.
   *
   * @see {@link android.os.AsyncTask#onCancelled(Object)}
   */
  public void onCancelled(final Result result) {
    onCancelled();
  }

  /**
   * May be overridden by subclasses.
   *
   * @see {@link android.os.AsyncTask#onPostExecute(Object)}
   */
  public void onPostExecute(final Result result) {
  }

  /**
   * May be overridden by subclasses.
   *
   * @see {@link android.os.AsyncTask#onPreExecute()}
   */
  public void onPreExecute() {
  }

  /**
   * May be overridden by subclasses.
   *
   * @see {@link android.os.AsyncTask#onProgressUpdate(Object...)}
   */
  public void onProgressUpdate(final Progress... values) {
  }

  /**
   * Make {@link AsyncTask#publishProgress(Object...)} accessible through {@link InnerTask}
   */
  public final void publishProgress(final Progress... values) {
    // publishProgress is protected on AsyncTask, so it is reached through InnerTask.
    mTask.callPublishProgress(values);
  }

  /**
   * The actual inner {@link AsyncTask} which wraps the {@link ParallelsAsyncTask }'s
   * implementation.
   */
  public static class InnerTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public ParallelsAsyncTask<Params, Progress, Result> mWrapper;

    public InnerTask(final ParallelsAsyncTask<Params,Progress,Result> wrapper) {
      super();
      mWrapper = wrapper;
    }

    public void callPublishProgress(final Progress... values) {
      publishProgress(values);
    }

    @Override
    public Result doInBackground(final Params... params) {
      return mWrapper.doInBackground(params);
    }

    @Override
    public void onCancelled(final Result result) {
      mWrapper.onCancelled(result);
    }

    @Override
    public void onPostExecute(final Result result) {
      mWrapper.onPostExecute(result);
    }

    @Override
    public void onPreExecute() {
      mWrapper.onPreExecute();
    }

    @Override
    public void onProgressUpdate(final Progress... values) {
      mWrapper.onProgressUpdate(values);
    }

    @Override
    public void onCancelled() {
      mWrapper.onCancelled();
    }

  }

}
