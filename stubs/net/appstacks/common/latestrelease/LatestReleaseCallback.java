package net.appstacks.common.latestrelease;

/**
 * Stand-in for the appstacks latest-release SDK's callback (not served by a registry); all three
 * are called on the main thread.
 */
public interface LatestReleaseCallback {

    void onFetching();

    void onFetchSuccess(LatestReleaseInfo latestReleaseInfo);

    void onFetchFailure(Throwable throwable);
}
