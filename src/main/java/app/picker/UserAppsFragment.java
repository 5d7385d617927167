/*
 * Lists the installed apps without the FLAG_SYSTEM bit, each with a checkbox, and saves the ticked
 * package names through SelectedPackageStore. onCreateView inflates the layout, primes
 * selectedPackages and starts UserAppsLoadTask. That task shows a non-cancelable dialog first,
 * builds apps on a worker thread with loadInstalledApps, then attaches AppAdapter, shows the total
 * and dismisses the dialog. Each row click rereads the saved set, adds or removes that package,
 * stores the result and redraws the list. Checkboxes always follow the saved set, because getView
 * rereads it for every row.
 */
package app.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.FlashAlerts.Application.Helper_Classes.ExpandableHeightListView;
import com.FlashAlerts.Application.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import util.Logger;
import util.SelectedPackageStore;

public class UserAppsFragment extends Fragment {

    /**
     * Built when loading finishes; clicks call notifyDataSetChanged on it.
     */
    private AppAdapter adapter;
    /**
     * Filled by doInBackground on the worker thread; onPostExecute and the click listener read it
     * on the main thread, and the adapter wraps the same list.
     */
    private List<UserAppInfo> apps;
    /**
     * Assigned in showDialog and dismissed in dismissDialog, which onPostExecute and onDestroyView
     * both call.
     */
    private AlertDialog dialog;
    private ListView listView;
    /**
     * Writes the selection in updateSelection; reading is done by a separate store made in
     * loadSelectedPackages.
     */
    private SelectedPackageStore prefs;
    /**
     * loadSelectedPackages swaps in a new list on every call; updateSelection changes that list
     * and saves it.
     */
    private ArrayList<String> selectedPackages;
    /**
     * Held so the load task can reach the count label and the expandable list.
     */
    private View rootView;

    /**
     * Turns each UserAppInfo into a custom_app_list_items row, caching each row's child views in a
     * holder kept as the view's tag.
     */
    public class AppAdapter extends BaseAdapter {

        public List<UserAppInfo> apps;
        public LayoutInflater inflater;

        /**
         * One per row view, so getView avoids findViewById on recycled rows.
         */
        class AppViewHolder {
            CheckBox checkBox;
            ImageView iconView;
            TextView nameView;
            TextView packageView;
        }

        public AppAdapter(Context context, List<UserAppInfo> apps) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.apps = apps;
        }

        @Override
        public int getCount() {
            // Follows the size of the list given to the constructor, which is the fragment's own
            // apps list.
            return this.apps.size();
        }

        @Override
        public Object getItem(int i) {
            // Hands back the position as a boxed Integer rather than a UserAppInfo.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            AppViewHolder appViewHolder;
            // With no recycled view a row is inflated and its holder built and tagged; otherwise
            // the holder comes from the tag.
            if (view == null) {
                view = this.inflater.inflate(R.layout.custom_app_list_items, viewGroup, false);
                appViewHolder = new AppViewHolder();
                appViewHolder.nameView = view.findViewById(R.id.custom_apps_title);
                appViewHolder.iconView = view.findViewById(R.id.custom_apps_icon);
                appViewHolder.packageView = view.findViewById(R.id.custom_apps_package);
                appViewHolder.checkBox = view.findViewById(R.id.custom_apps_selection);
                view.setTag(appViewHolder);
            } else {
                appViewHolder = (AppViewHolder) view.getTag();
            }
            // All three views are rewritten each time, or a reused row would keep the previous
            // app's label, icon and package.
            appViewHolder.nameView.setText(this.apps.get(i).getLabel());
            appViewHolder.iconView.setImageDrawable(this.apps.get(i).getIcon());
            appViewHolder.packageView.setText(this.apps.get(i).getPackageName());
            // Reads the stored set again for each row, which also resets selectedPackages; both
            // branches set the checkbox, since a reused one keeps its old state.
            if (UserAppsFragment.this.loadSelectedPackages(UserAppsFragment.this.getActivity()).contains(this.apps.get(i).getPackageName())) {
                appViewHolder.checkBox.setChecked(true);
            } else {
                appViewHolder.checkBox.setChecked(false);
            }
            return view;
        }
    }

    public class UserAppsLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Off the main thread; the list is read only after onPostExecute starts.
            UserAppsFragment.this.apps = loadInstalledApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            FragmentActivity activity = getActivity();
            // Skips the screen update if the fragment is no longer attached when loading
            // finishes. onDestroyView has closed the dialog.
            if (activity == null) {
                return;
            }
            // The adapter gets the list just loaded; each completed load makes a new one.
            UserAppsFragment.this.adapter = new AppAdapter(activity, UserAppsFragment.this.apps);
            listView.setAdapter(adapter);
            ((ExpandableHeightListView) rootView.findViewById(R.id.custom_apps_expandable_list)).setExpanded(true);
            // Matches apps.size(); for 17 user apps the label shows "Total Installed Apps: 17" and
            // the toast "17 Apps".
            String count = listView.getCount() + "";

            ((TextView) rootView.findViewById(R.id.custom_apps_count)).setText("Total Installed Apps: " + count);
            Toast.makeText(getActivity(), count + " Apps", Toast.LENGTH_SHORT).show();
            // Dismissed after the screen is filled.
            dismissDialog();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Shown on the calling thread before the background work starts, so dialog is set
            // before any dismiss.
            showDialog();
            super.onPreExecute();
        }
    }

    /**
     * Fixed label, icon and package name for one row, set once in loadInstalledApps.
     */
    public static class UserAppInfo {
        private final Drawable icon;
        private final String label;
        private final String packageName;

        public UserAppInfo(String label, Drawable icon, String packageName) {
            this.label = label;
            this.icon = icon;
            this.packageName = packageName;
        }

        public Drawable getIcon() {
            return this.icon;
        }

        public String getLabel() {
            return this.label;
        }

        public String getPackageName() {
            return this.packageName;
        }
    }

    /**
     * Worker-thread loader that keeps the packages isSystemApp rejects, reading each label and
     * icon, in the order the package manager lists them.
     */
    private List<UserAppInfo> loadInstalledApps() {
        FragmentActivity activity = getActivity();
        ArrayList<UserAppInfo> userApps = new ArrayList<>();
        // Detached before loading began: there is no screen to fill.
        if (activity == null) {
            return userApps;
        }
        // Taken once, so the loop goes on if the fragment is detached meanwhile.
        PackageManager packageManager = activity.getPackageManager();
        // 0 requests no extra PackageInfo sections.
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = installedPackages.get(i);
            // Negated test: only packages without FLAG_SYSTEM are kept, the reverse of the system
            // list.
            if (!isSystemApp(packageInfo)) {
                // The CharSequence from loadLabel becomes the String shown as the row title.
                userApps.add(new UserAppInfo(packageInfo.applicationInfo.loadLabel(packageManager).toString(), packageInfo.applicationInfo.loadIcon(packageManager), packageInfo.applicationInfo.packageName));
            }
        }
        return userApps;
    }

    private boolean isSystemApp(PackageInfo packageInfo) {
        // Non-zero only when FLAG_SYSTEM is set in flags; flags of 0 gives false, so the package
        // counts as a user app.
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Expects selectedPackages freshly loaded by the caller; the edited list is then saved whole
     * as a set. Example: selection [x] with y added becomes [x, y], stored as {x, y}.
     */
    private void updateSelection(String packageName, boolean selected) {
        if (selected) {
            this.selectedPackages.add(packageName);
        } else {
            this.selectedPackages.remove(packageName);
        }
        this.prefs.setSelectedPackages(new HashSet<>(this.selectedPackages));
    }

    public void dismissDialog() {
        // Depends on showDialog having run first.
        this.dialog.dismiss();
    }

    public ArrayList<String> loadSelectedPackages(Context context) {
        Set<String> saved = new SelectedPackageStore(context).getSelectedPackages();
        // No saved set means an empty selection.
        if (saved == null) {
            this.selectedPackages = new ArrayList<>();
        } else {
            this.selectedPackages = new ArrayList<>(saved);
        }
        // The field is returned as is, so a caller's edits reach selectedPackages directly.
        return this.selectedPackages;
    }

    // Closes the loading dialog if the view goes while loading, for the window goes with it.
    @Override
    public void onDestroyView() {
        dismissDialog();
        super.onDestroyView();
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(getLayoutInflater().inflate(R.layout.loading_dialog, null));
        // Not cancelable, so the dialog stays until dismissDialog closes it.
        builder.setCancelable(false);
        this.dialog = builder.create();
        this.dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Not attached here; the parent only gives layout parameters.
        this.rootView = layoutInflater.inflate(R.layout.custom_app_list_activity, viewGroup, false);
        this.listView = this.rootView.findViewById(R.id.custom_apps_lv);
        this.prefs = new SelectedPackageStore(getActivity());
        // Fills selectedPackages before the first click; the return value is not used.
        loadSelectedPackages(getActivity());
        // Runs again on each view creation, reloading the package list.
        new UserAppsLoadTask().execute();
        this.listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // position indexes apps directly, because the adapter shows apps in the
                        // same order.
                        String packageName = UserAppsFragment.this.apps.get(position).packageName;
                        Logger.log("Package = " + packageName);

                        // Decided by the saved set: a stored package is removed, any other is
                        // added.
                        if (loadSelectedPackages(getActivity()).contains(packageName)) {
                            updateSelection(packageName, false);
                            Logger.log("Package Removed : " +
                                    loadSelectedPackages(getActivity()));
                        } else {
                            updateSelection(packageName, true);
                            Logger.log("Package Added : " +
                                    loadSelectedPackages(getActivity()));
                        }
                        // Forces the rows to redraw so every checkbox is read again from the
                        // store.
                        UserAppsFragment.this.adapter.notifyDataSetChanged();
                    }
                });
        return this.rootView;
    }
}
