// Stand-in for the SamsungBadger library (the count on an app's icon in Samsung's launcher), a
// device feature that is not served here: it keeps the badge saved for each app, in memory, as
// the launcher would show it.
package com.qs.samsungbadger;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Badge {

    private static final Map<String, Badge> saved = new HashMap<>();

    public String mPackage;
    public String mClass;
    public int mBadgeCount;

    public static boolean isBadgingSupported(Context context) {
        return true;
    }

    /** Removes the badges of every app; true when that was done. */
    public static synchronized boolean deleteAllBadges(Context context) {
        saved.clear();
        return true;
    }

    /** The badge saved for this app, or null when it has none. */
    public static synchronized Badge getBadge(Context context) {
        return saved.get(context.getPackageName());
    }

    /** Shows this badge on its app's icon, in place of the one shown before. */
    public synchronized void save(Context context) {
        saved.put(mPackage, this);
    }
}
