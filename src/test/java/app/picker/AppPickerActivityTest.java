/*
 * Robolectric tests of the picker activity's two app lists. setUp sends AsyncTask background work
 * to a paused executor and installs two user packages and three system packages. Background tasks
 * wait for finishLoading, so a test can check the loading dialogs before the lists fill. Helpers
 * find each fragment's list, build rows straight from its adapter, tap rows and read the stored
 * selection, which both lists share through SelectedPackageStore.
 */
package app.picker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.FlashAlerts.Application.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import util.SelectedPackageStore;

@RunWith(RobolectricTestRunner.class)
public class AppPickerActivityTest {

    /**
     * Holds submitted tasks until runAll is called, so loading only moves forward when a test says
     * so.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        // Set before any activity is built, so every task it starts lands on the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Flags 0 make user apps, and FLAG_SYSTEM marks the three apps that the system list
        // counts.
        install("com.example.mail", "Mail", 0);
        install("com.example.maps", "Maps", 0);
        install("com.android.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
        install("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM);
        install("com.android.clock", "Clock", ApplicationInfo.FLAG_SYSTEM);
    }

    /**
     * Labels go in nonLocalizedLabel, so a row's title reads them without string resources.
     */
    private static void install(String packageName, String label, int flags) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.flags = flags;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
    }

    private AppPickerActivity launch() {
        // setup() runs the lifecycle through resume, and finishLoading then drains the loading
        // work before the activity is returned.
        ActivityController<AppPickerActivity> controller = Robolectric.buildActivity(AppPickerActivity.class).setup();
        finishLoading();
        return controller.get();
    }

    /**
     * Idling the main looper runs posted main-thread work, and runAll runs queued background
     * tasks. The loop repeats while a pass ran any background task, since each side can queue work
     * for the other.
     */
    private void finishLoading() {
        do {
            shadowOf(getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    /**
     * Asserts that the fragment exists first, so a missing container fails here rather than as a
     * null dereference.
     */
    private static View fragmentView(AppPickerActivity activity, int id) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(id);
        assertNotNull(fragment);
        return fragment.requireView();
    }

    private static ListView list(AppPickerActivity activity, boolean system) {
        return system
                ? fragmentView(activity, R.id.system_apps).findViewById(R.id.system_apps_lv)
                : fragmentView(activity, R.id.user_apps).findViewById(R.id.custom_apps_lv);
    }

    /**
     * Matches rows by the package text view in either list, and an unlisted package fails with its
     * name.
     */
    private static int position(ListView listView, String packageName) {
        for (int i = 0; i < listView.getCount(); i++) {
            if (packageName.equals(rowText(listView, i, R.id.custom_apps_package))) {
                return i;
            }
        }
        throw new AssertionError(packageName + " is not listed");
    }

    /**
     * A null convertView builds a fresh row from the adapter's current data, so checks read its
     * present state.
     */
    private static View row(ListView listView, int position) {
        return listView.getAdapter().getView(position, null, listView);
    }

    private static String rowText(ListView listView, int position, int id) {
        return ((TextView) row(listView, position).findViewById(id)).getText().toString();
    }

    private static boolean checked(ListView listView, String packageName) {
        return ((CheckBox) row(listView, position(listView, packageName)).findViewById(R.id.custom_apps_selection)).isChecked();
    }

    /**
     * Passes the position as both the position and the id to the click listener.
     */
    private static void tap(ListView listView, String packageName) {
        int i = position(listView, packageName);
        listView.performItemClick(row(listView, i), i, i);
    }

    /**
     * A new store reads the same SharedPreferences that the fragments write to.
     */
    private static Set<String> saved() {
        return new SelectedPackageStore(RuntimeEnvironment.getApplication()).getSelectedPackages();
    }

    @Test
    public void startShowsBothScreens() {
        AppPickerActivity activity = launch();
        assertTrue(fragmentView(activity, R.id.user_apps).isShown());
        assertTrue(fragmentView(activity, R.id.system_apps).isShown());
    }

    @Test
    public void userAppsListsPackagesWithoutSystemFlag() {
        // Seeded before launch, so Maps must come up checked from the stored set.
        new SelectedPackageStore(RuntimeEnvironment.getApplication()).setSelectedPackages(new HashSet<>(Arrays.asList("com.example.maps")));
        ActivityController<AppPickerActivity> controller = Robolectric.buildActivity(AppPickerActivity.class).setup();
        // Background work is still paused here, so exactly two dialogs are up and the first is
        // still showing.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals(2, dialogs.size());
        assertTrue(dialogs.get(0).isShowing());
        finishLoading();
        // Once loading finishes, both dialogs must be closed.
        assertFalse(dialogs.get(0).isShowing());
        assertFalse(dialogs.get(1).isShowing());

        ListView listView = list(controller.get(), false);
        // The test's own package is a user app too.
        assertEquals(3, listView.getCount());
        int maps = position(listView, "com.example.maps");
        assertEquals("Maps", rowText(listView, maps, R.id.custom_apps_title));
        assertNotNull(((ImageView) row(listView, maps).findViewById(R.id.custom_apps_icon)).getDrawable());
        assertTrue(checked(listView, "com.example.maps"));
        assertFalse(checked(listView, "com.example.mail"));
        TextView count = fragmentView(controller.get(), R.id.user_apps).findViewById(R.id.custom_apps_count);
        // The header and the toast both report the same count of three.
        assertEquals("Total Installed Apps: 3", count.getText().toString());
        assertTrue(ShadowToast.showedToast("3 Apps"));
    }

    @Test
    public void systemAppsListsPackagesWithSystemFlag() {
        AppPickerActivity activity = launch();
        ListView listView = list(activity, true);
        // Settings, Phone and Clock, none of which was seeded as selected.
        assertEquals(3, listView.getCount());
        assertEquals("Phone", rowText(listView, position(listView, "com.android.phone"), R.id.custom_apps_title));
        assertFalse(checked(listView, "com.android.phone"));
        TextView count = fragmentView(activity, R.id.system_apps).findViewById(R.id.custom_apps_count);
        assertEquals("Total System Apps: 3", count.getText().toString());
        assertTrue(ShadowToast.showedToast("3 Apps"));
    }

    @Test
    public void leavingWhileLoadingClosesDialogsWithoutCrash() {
        ActivityController<AppPickerActivity> controller = Robolectric.buildActivity(AppPickerActivity.class).setup();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Destroyed while background tasks are still queued. finishLoading then runs them after
        // destroy, and the test passes only if no exception escapes and both dialogs end closed.
        controller.pause().stop().destroy();
        finishLoading();
        assertFalse(dialogs.get(0).isShowing());
        assertFalse(dialogs.get(1).isShowing());
    }

    @Test
    public void tapTogglesSelectionSharedByBothScreensAndKeptAcrossRestart() {
        AppPickerActivity activity = launch();
        ListView users = list(activity, false);
        ListView systems = list(activity, true);

        // The first tap selects Mail and saves the set at once.
        tap(users, "com.example.mail");
        assertEquals(new HashSet<>(Arrays.asList("com.example.mail")), saved());
        assertTrue(checked(users, "com.example.mail"));
        // A second tap removes the package, leaving an empty saved set rather than null.
        tap(users, "com.example.mail");
        assertEquals(new HashSet<>(), saved());
        assertFalse(checked(users, "com.example.mail"));

        tap(users, "com.example.maps");
        // A tap in the system list adds to the same saved set as the user list.
        tap(systems, "com.android.clock");
        assertEquals(new HashSet<>(Arrays.asList("com.example.maps", "com.android.clock")), saved());

        // A fresh activity rebuilds the checkboxes from the stored set only.
        AppPickerActivity again = launch();
        assertTrue(checked(list(again, false), "com.example.maps"));
        assertTrue(checked(list(again, true), "com.android.clock"));
        assertFalse(checked(list(again, true), "com.android.phone"));
    }
}
