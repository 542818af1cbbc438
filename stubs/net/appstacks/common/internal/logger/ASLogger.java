package net.appstacks.common.internal.logger;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the appstacks SDK logger (not served by a registry): planted trees receive what
 * the other stand-ins log.
 */
public final class ASLogger {

    private static final List<Tree> TREES = new CopyOnWriteArrayList<>();

    public static void plant(Tree tree) {
        TREES.add(tree);
    }

    public static void d(String tag, String message) {
        for (Tree tree : TREES) {
            tree.log(Log.DEBUG, tag, message);
        }
    }

    public abstract static class Tree {
        protected abstract void log(int priority, String tag, String message);
    }

    /** Writes to the platform log. */
    public static class DebugTree extends Tree {
        @Override
        protected void log(int priority, String tag, String message) {
            Log.println(priority, tag, message);
        }
    }
}
