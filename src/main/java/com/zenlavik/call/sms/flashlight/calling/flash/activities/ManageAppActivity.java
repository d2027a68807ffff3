/*
 * Lets the user choose, from every launcher activity on the device, which apps are selected. The
 * choice is kept as a JSON list of AppKey objects under "apps_list" in the private "data1"
 * preferences. onCreate binds the adapter to installedApps and starts LoadAppsTask, which reads
 * and prunes the stored keys on a background thread, then queries the package manager and hands
 * each app to the UI thread, where selected ones are placed first. Each list tap flips an item's
 * flag, rebuilds selectedApps from the flags and writes the list back at once, storing null when
 * nothing is selected.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavik.call.sms.flashlight.calling.flash.R;
import com.zenlavik.call.sms.flashlight.calling.flash.adapter.AppListAdapter;
import com.zenlavik.call.sms.flashlight.calling.flash.appinfo.AppItem;
import com.zenlavik.call.sms.flashlight.calling.flash.appinfo.AppKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ManageAppActivity extends AppCompatActivity {

    private TextView activeStatusView;
    private TextView activeTitleView;
    private AppListAdapter adapter;
    private TextView countView;
    /**
     * This is the same list instance the adapter shows, so changes here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<AppItem> installedApps = new ArrayList<>();
    /**
     * Static so the loader task can read the preferences opened in onCreate; it is null until
     * onCreate has run.
     */
    private static SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Holds the keys of the chosen apps; it is replaced wholesale when LoadAppsTask parses the
     * stored JSON.
     */
    private ArrayList<AppKey> selectedApps = new ArrayList<>();

    /**
     * A package counts as installed when the package manager can resolve it; NameNotFoundException
     * means it is absent.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows the number of selected keys, or an empty label when there are none: 3 keys show "3"
     * and zero shows nothing.
     */
    private void updateCount() {
        if (!(this.countView == null || this.selectedApps == null)) {
            this.countView.setText(this.selectedApps.size() > 0 ? String.valueOf(this.selectedApps.size()) : "");
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.manage_app_title_container_up:
                    finish();
                    return;
                case R.id.manage_app_active_container:
                    openNotificationAccess();
                    return;
                default:
                    return;
            }
        }
    };


    private void openNotificationAccess() {
        Intent intent;
        try {
            // A device with no notification listener settings screen gets the accessibility
            // settings instead.
            intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            startActivityForResult(intent, 0);
        }
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @SuppressLint({"CommitPrefEdits"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_app);
        prefs = getSharedPreferences("data1", MODE_PRIVATE);
        this.prefsEditor = prefs.edit();
        findViewById(R.id.manage_app_title_container_up).setOnClickListener(this.clickListener);
        findViewById(R.id.manage_app_active_container).setOnClickListener(this.clickListener);
        this.activeTitleView = (TextView) findViewById(R.id.manage_app_active_text_title);
        this.activeStatusView = (TextView) findViewById(R.id.manage_app_active_text_status);
        this.countView = (TextView) findViewById(R.id.tvCount);
        ListView listView = (ListView) findViewById(R.id.manage_app_listview);
        this.adapter = new AppListAdapter(this, 0, this.installedApps);
        listView.setAdapter(this.adapter);
        new LoadAppsTask().execute(new Void[0]);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                if (ManageAppActivity.this.installedApps.get(position).isSelected()) {
                    ManageAppActivity.this.installedApps.get(position).setSelected(false);
                } else {
                    ManageAppActivity.this.installedApps.get(position).setSelected(true);
                }
                ManageAppActivity.this.adapter.notifyDataSetChanged();
                // The keys of the listed apps are rebuilt after every tap, so they mirror the
                // selection flags in installedApps; keys of apps not listed yet are kept.
                for (AppItem listed : ManageAppActivity.this.installedApps) {
                    // remove(Object) matches by AppKey.equals and drops one occurrence per call.
                    ManageAppActivity.this.selectedApps.remove(listed.toKey());
                }
                for (AppItem app : ManageAppActivity.this.installedApps) {
                    if (app.isSelected()) {
                        ManageAppActivity.this.selectedApps.add(app.toKey());
                    }
                }
                ManageAppActivity.this.updateCount();
                String appsJson;
                // An empty selection is saved as null, which makes the loader skip parsing on the
                // next start.
                if (ManageAppActivity.this.selectedApps.isEmpty()) {
                    appsJson = null;
                } else {
                    appsJson = new Gson().toJson(ManageAppActivity.this.selectedApps);
                }
                ManageAppActivity.this.prefsEditor.putString("apps_list", appsJson);
                ManageAppActivity.this.prefsEditor.apply();
            }
        });
    }

    @SuppressLint({"StaticFieldLeak"})
    private class LoadAppsTask extends AsyncTask<Object, AppItem, Void> {
        private LoadAppsTask() {
        }

        // Runs on the worker thread: it prunes the stored selection, then publishes one AppItem
        // per launcher activity so the UI thread can add them one by one.
        protected Void loadApps(Void... voids) {
            String selectedAppString = ManageAppActivity.prefs.getString("apps_list", null);
            if (selectedAppString != null) {
                // The TypeToken carries the generic list type, which Gson needs to build AppKey
                // elements rather than plain maps.
                ManageAppActivity.this.selectedApps = new Gson().fromJson(selectedAppString, new TypeToken<ArrayList<AppKey>>() {
                }.getType());
                // Drop stored entries whose apps are no longer installed
                ArrayList<AppKey> removeList = new ArrayList<>();
                // Iterating over a copy lets entries be removed from selectedApps without a
                // ConcurrentModificationException.
                removeList.addAll(ManageAppActivity.this.selectedApps);
                Iterator<AppKey> it = removeList.iterator();
                while (it.hasNext()) {
                    AppKey app = it.next();
                    // The key's label is checked as a package name, matching how the loop below
                    // fills setLabel with activityInfo.packageName.
                    if (!ManageAppActivity.this.isAppInstalled(app.getLabel())) {
                        ManageAppActivity.this.selectedApps.remove(app);
                    }
                }
                if (ManageAppActivity.this.selectedApps.isEmpty()) {
                    ManageAppActivity.this.prefsEditor.putString("apps_list", null);
                } else {
                    ManageAppActivity.this.prefsEditor.putString("apps_list", new Gson().toJson(ManageAppActivity.this.selectedApps));
                }
                // commit blocks until the data is written; this code runs on the worker thread, so
                // the UI thread does not wait for it.
                ManageAppActivity.this.prefsEditor.commit();
            }
            PackageManager pm = ManageAppActivity.this.getApplicationContext().getPackageManager();
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            // One ResolveInfo comes back per launcher activity, so a package with two launcher
            // activities yields two items.
            List<ResolveInfo> ril = ManageAppActivity.this.getApplicationContext().getPackageManager().queryIntentActivities(i, 0);
            ManageAppActivity.this.installedApps.clear();
            for (ResolveInfo ri : ril) {
                AppItem app = new AppItem();
                // setPackageName receives the visible label, and setLabel receives the package
                // name.
                app.setPackageName(ri.loadLabel(pm).toString());
                app.setIcon(ri.loadIcon(pm));
                app.setLabel(ri.activityInfo.packageName);
                publishProgress(app);
            }
            return null;
        }

        void postResult(Void ad) {
            super.onPostExecute(ad);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onProgressUpdate(AppItem... appItems) {
            addAppItem(appItems);
        }

        protected void onPostExecute(Void ad) {
            postResult(ad);
        }

        // Selected apps are placed ahead of the unselected ones
        void addAppItem(AppItem... appItems) {
            super.onProgressUpdate(appItems);
            AppItem appItem = appItems[0];
            // updateCount runs for each published app, so the count shown tracks selectedApps
            // after pruning.
            ManageAppActivity.this.updateCount();
            // Insertion keeps selected items in a leading block. With [A selected, B unselected],
            // a selected C goes in at index 1, giving [A, C, B]. If every item is selected, the
            // loop runs to the end and C is appended.
            if (ManageAppActivity.this.selectedApps.contains(appItem.toKey())) {
                appItem.setSelected(true);
                if (ManageAppActivity.this.installedApps.isEmpty()) {
                    ManageAppActivity.this.installedApps.add(0, appItem);
                } else {
                    ArrayList<AppItem> appItemList = new ArrayList<>();
                    appItemList.addAll(ManageAppActivity.this.installedApps);
                    int i = 0;
                    while (i < appItemList.size()) {
                        if (!appItemList.get(i).isSelected()) {
                            ManageAppActivity.this.installedApps.add(i, appItem);
                            break;
                        }
                        i++;
                    }
                    if (i == appItemList.size()) {
                        ManageAppActivity.this.installedApps.add(appItem);
                    }
                }
            } else {
                ManageAppActivity.this.installedApps.add(appItem);
            }
            ManageAppActivity.this.adapter.notifyDataSetChanged();
        }

        // The cast succeeds because onCreate passes an actual Void[] to execute, and AsyncTask
        // hands that same array here.
        protected Void doInBackground(Object... voids) {
            return loadApps((Void[]) voids);
        }
    }

    protected void onResume() {
        super.onResume();
    }
}
