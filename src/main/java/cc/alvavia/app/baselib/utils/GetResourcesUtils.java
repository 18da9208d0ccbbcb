/*
 * Looks up a resource id by name in the app's own package.
 */
package cc.alvavia.app.baselib.utils;

import android.content.Context;

/**
 * 按名称取资源
 */
public class GetResourcesUtils {

    /**
     * 图片资源 id（drawable，其次 mipmap）；不存在时为 0
     */
    public static int getDrableId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 when nothing matches, so mipmap is tried only after the drawable
        // lookup fails.
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        return id;
    }
}
