/*
 * Resolves resource ids from their names with Resources.getIdentifier in the app's own package,
 * then reads colours and dimensions through those ids; the layout and id lookups return the bare
 * id.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Looks resources up by name in the app's package.
 */
public class ResourceUtils {

    private static int getIdentifier(Context context, String name, String type) {
        // A name with no match of that type gives 0, which every caller here passes on as it is.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getColor(Context context, String name) {
        return ContextCompat.getColor(context, getIdentifier(context, name, "color"));
    }

    public static float getDimension(Context context, String name) {
        return context.getResources().getDimension(getIdentifier(context, name, "dimen"));
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getLayoutId(Context context, String name) {
        return getLayout(context, name);
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }
}
