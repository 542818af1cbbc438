package net.appstacks.common.latestrelease;

/**
 * Stand-in for the appstacks latest-release SDK's release info (not served by a registry): the
 * version code of the latest release.
 */
public class LatestReleaseInfo {

    private final int version;

    LatestReleaseInfo(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
