/*
 * Wraps one private SharedPreferences file with a getter and setter per key. Getters give false or
 * 0 when nothing is stored; setters use apply, so a new value is readable at once in this process
 * while the disk write happens later.
 */
package com.talreto.share_wifi_3g_4ghotspot.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** What the rating prompt needs to remember: rated, "later" taps and opens. */
public class AppPreferences {
    private static final String RATED = "rated";
    private static final String RATE_LATER_COUNT = "rate_later_count";
    private static final String OPEN_COUNT = "open_count";
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        // Every instance opens the same file, so values written through one are seen by any other.
        this.preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public boolean isRated() {
        return this.preferences.getBoolean(RATED, false);
    }

    public void setRated(boolean rated) {
        this.preferences.edit().putBoolean(RATED, rated).apply();
    }

    public int getRateLaterCount() {
        return this.preferences.getInt(RATE_LATER_COUNT, 0);
    }

    public void setRateLaterCount(int count) {
        this.preferences.edit().putInt(RATE_LATER_COUNT, count).apply();
    }

    public int getOpenCount() {
        return this.preferences.getInt(OPEN_COUNT, 0);
    }

    public void setOpenCount(int count) {
        this.preferences.edit().putInt(OPEN_COUNT, count).apply();
    }
}
