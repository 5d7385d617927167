/*
 * Shows the installed apps whose FLAG_SYSTEM bit is set as a checkable list and saves the package
 * names the user ticks. onCreateView inflates the layout, reads the saved selection and starts
 * SystemAppsLoadTask. That task shows a loading dialog in onPreExecute, fills apps on a worker
 * thread through loadInstalledApps, then binds SystemAppAdapter, shows the count and closes the
 * dialog in onPostExecute. A row click flips that package in the selection, writes the whole
 * selection through SelectedPackageStore and redraws the list. The stored set decides every
 * checkbox: loadSelectedPackages rereads it and replaces selectedPackages on each row draw and
 * click.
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

import com.FlashAlerts.Application.Helper_Classes.SysExpandableHeightListView;
import com.FlashAlerts.Application.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import util.Logger;
import util.SelectedPackageStore;

public class SystemAppsFragment extends Fragment {
    /**
     * Created in onPostExecute; the click listener calls notifyDataSetChanged on it to redraw the
     * checkboxes.
     */
    private SystemAppAdapter adapter;
    /**
     * Written on the worker thread by doInBackground and read on the main thread by onPostExecute
     * and the click listener; the adapter gets this same list object.
     */
    private List<SystemAppInfo> apps;
    /**
     * Set by showDialog; closed by dismissDialog from onPostExecute and from onDestroyView.
     */
    AlertDialog dialog;
    ListView listView;
    /**
     * Used for writes in updateSelection; reads go through a new SelectedPackageStore inside
     * loadSelectedPackages.
     */
    SelectedPackageStore prefs;
    /**
     * Replaced by every loadSelectedPackages call, then edited in place by updateSelection before
     * being saved.
     */
    private ArrayList<String> selectedPackages;
    /**
     * Kept so onPostExecute can look up the count label and the expandable list after loading.
     */
    private View rootView;

    /**
     * Binds each SystemAppInfo to a custom_app_list_items row and keeps the row's child views in a
     * holder stored in the row's tag.
     */
    public class SystemAppAdapter extends BaseAdapter {
        public List<SystemAppInfo> apps;
        public LayoutInflater inflater;

        public SystemAppAdapter(Context context, List<SystemAppInfo> apps) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.apps = apps;
        }

        @Override
        public int getCount() {
            // The size of the list passed in, which is the fragment's apps list itself, so the
            // count follows that list.
            return this.apps.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, boxed as an Integer, not the SystemAppInfo at it.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            SystemAppViewHolder appViewHolder;
            // A new row is built only when the list has no recycled view to hand over; its four
            // child views are looked up once and kept in the tag.
            if (view == null) {
                appViewHolder = new SystemAppViewHolder();
                view = this.inflater.inflate(R.layout.custom_app_list_items, viewGroup, false);
                appViewHolder.nameView = view.findViewById(R.id.custom_apps_title);
                appViewHolder.iconView = view.findViewById(R.id.custom_apps_icon);
                appViewHolder.packageView = view.findViewById(R.id.custom_apps_package);
                appViewHolder.checkBox = view.findViewById(R.id.custom_apps_selection);
                view.setTag(appViewHolder);
            } else {
                // Recycled rows always come from the branch above, so the tag holds a
                // SystemAppViewHolder.
                appViewHolder = (SystemAppViewHolder) view.getTag();
            }
            // Every field is set again, because a recycled row still shows the app it held before.
            appViewHolder.nameView.setText(this.apps.get(i).getLabel());
            appViewHolder.iconView.setImageDrawable(this.apps.get(i).getIcon());
            appViewHolder.packageView.setText(this.apps.get(i).getPackageName());
            // Rereads the store for each row drawn, which also replaces selectedPackages; both
            // branches are needed since a recycled checkbox keeps its old state.
            if (loadSelectedPackages(getActivity()).contains(this.apps.get(i).getPackageName())) {
                appViewHolder.checkBox.setChecked(true);
            } else {
                appViewHolder.checkBox.setChecked(false);
            }
            return view;
        }

        class SystemAppViewHolder {
            CheckBox checkBox;
            ImageView iconView;
            TextView nameView;
            TextView packageView;

            SystemAppViewHolder() {
            }
        }
    }

    public class SystemAppsLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread; onPostExecute reads apps only after this returns.
            apps = loadInstalledApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Skips the screen update if the fragment was detached while loading. onDestroyView
            // has closed the dialog.
            if (getActivity() == null) {
                return;
            }
            // A new adapter is built on each finished load, wrapping the list just loaded.
            adapter = new SystemAppAdapter(getActivity(), apps);
            listView.setAdapter(adapter);
            ((SysExpandableHeightListView) rootView.findViewById(R.id.system_apps_expandable_list)).setExpanded(true);
            // The list view's count equals apps.size(); with 42 system apps the label reads "Total
            // System Apps: 42" and the toast "42 Apps".
            String count = listView.getCount() + "";
            ((TextView) rootView.findViewById(R.id.custom_apps_count)).setText("Total System Apps: " + count);
            Toast.makeText(getActivity(), count + " Apps", Toast.LENGTH_SHORT).show();
            // Closed only after the list, label and toast are set.
            dismissDialog();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the thread that called execute, before doInBackground, so the dialog exists
            // before onPostExecute or onDestroyView dismisses it.
            showDialog();
            super.onPreExecute();
        }
    }

    /**
     * Runs on the worker thread; keeps each package that isSystemApp accepts, loading its label
     * and icon here, in the order getInstalledPackages returns.
     */
    private List<SystemAppInfo> loadInstalledApps() {
        FragmentActivity activity = getActivity();
        ArrayList<SystemAppInfo> systemApps = new ArrayList<>();
        // Detached before loading began: there is no screen to fill.
        if (activity == null) {
            return systemApps;
        }
        // Taken once, so the loop goes on if the fragment is detached meanwhile.
        PackageManager packageManager = activity.getPackageManager();
        // Flags 0 asks for no optional PackageInfo sections.
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = installedPackages.get(i);
            if (isSystemApp(packageInfo)) {
                // loadLabel gives a CharSequence, so it is turned into a String for the row title.
                systemApps.add(new SystemAppInfo(packageInfo.applicationInfo.loadLabel(packageManager).toString(), packageInfo.applicationInfo.loadIcon(packageManager), packageInfo.applicationInfo.packageName));
            }
        }
        return systemApps;
    }

    private boolean isSystemApp(PackageInfo packageInfo) {
        // Tests a single bit: flags holding FLAG_SYSTEM gives a non-zero AND and true; flags
        // without it gives 0 and false.
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Holds what one row shows; built in loadInstalledApps and never changed afterwards.
     */
    public static class SystemAppInfo {
        private final Drawable icon;
        private final String label;
        private final String packageName;

        public SystemAppInfo(String label, Drawable icon, String packageName) {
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
     * Callers reload selectedPackages first, so the list matches the store before this edit; the
     * whole list is then written back as a set. Example: [a, b] with c selected becomes [a, b, c],
     * saved as {a, b, c}.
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
        // Relies on showDialog having set dialog first.
        this.dialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching; the container only supplies layout parameters.
        this.rootView = layoutInflater.inflate(R.layout.system_app_list_activity, viewGroup, false);
        this.listView = this.rootView.findViewById(R.id.system_apps_lv);
        this.prefs = new SelectedPackageStore(getActivity());
        // Fills selectedPackages before any click arrives; the returned list is not needed here.
        loadSelectedPackages(getActivity());
        // Started at each view creation, so a recreated view loads the app list again.
        new SystemAppsLoadTask().execute();
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position is the adapter's, which indexes apps in the same order.
                String packageName = SystemAppsFragment.this.apps.get(position).packageName;
                Logger.log("Pakage = " + packageName);

                // The toggle follows the saved state: a stored package is removed, an absent one
                // is added.
                if (loadSelectedPackages(getActivity()).contains(packageName)) {
                    updateSelection(packageName, false);
                    Logger.log("Packege Removed : " + loadSelectedPackages(getActivity()));
                } else {
                    updateSelection(packageName, true);
                    Logger.log("Packege Added : " + loadSelectedPackages(getActivity()));
                }
                // Redraws the rows so each checkbox is read again from the store.
                SystemAppsFragment.this.adapter.notifyDataSetChanged();
            }
        });
        return this.rootView;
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
        // Back cannot close the dialog; only dismissDialog does.
        builder.setCancelable(false);
        this.dialog = builder.create();
        this.dialog.show();
    }

    public ArrayList<String> loadSelectedPackages(Context context) {
        Set<String> saved = new SelectedPackageStore(context).getSelectedPackages();
        // A missing saved set is treated as no selection.
        if (saved == null) {
            this.selectedPackages = new ArrayList<>();
        } else {
            this.selectedPackages = new ArrayList<>(saved);
        }
        // Returns the field itself, so changes a caller makes to the list also change
        // selectedPackages.
        return this.selectedPackages;
    }
}
