package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * The set of selected package names, kept in SharedPreferences so that both app screens share it
 * and it outlives them.
 */
public class SelectedPackageStore {

    private static final String PREFS = "selected_packages";
    private static final String KEY = "packages";

    private final SharedPreferences prefs;

    public SelectedPackageStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The saved set, or null when none has been saved yet.
     */
    public Set<String> getSelectedPackages() {
        return this.prefs.getStringSet(KEY, null);
    }

    public void setSelectedPackages(Set<String> packages) {
        this.prefs.edit().putStringSet(KEY, packages).apply();
    }
}
