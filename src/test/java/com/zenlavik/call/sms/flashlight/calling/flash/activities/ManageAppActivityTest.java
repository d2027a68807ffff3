/*
 * Fakes three launchable apps in Robolectric's package manager and drives the app-choice screen.
 * Taps choose and unchoose apps, and the choice is stored as JSON under "apps_list" in the "data1"
 * preferences. Chosen apps are listed first and marked, uninstalled ones are dropped, and a tap
 * during loading keeps choices not yet shown. open() rebuilds the screen each time and returns its
 * rows plus the counter text, so one string compares the whole list.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavik.call.sms.flashlight.calling.flash.R;
import com.zenlavik.call.sms.flashlight.calling.flash.appinfo.AppItem;
import com.zenlavik.call.sms.flashlight.calling.flash.appinfo.AppKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManageAppActivityTest {
    private final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    private final SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("data1", 0);
    private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    private ManageAppActivity screen;
    private ListView list;

    @Before
    public void installApps() {
        // Runs AsyncTask work on the calling thread, so setup() returns with the list already
        // filled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each name gets the package com.<lower-case name>, a PackageInfo to install it, and a
        // launcher ResolveInfo whose nonLocalizedLabel is the shown name.
        for (String name : new String[]{"Alpha", "Beta", "Gamma"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com." + name.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            ResolveInfo app = new ResolveInfo();
            app.nonLocalizedLabel = name;
            app.activityInfo = new ActivityInfo();
            app.activityInfo.packageName = info.packageName;
            app.activityInfo.name = info.packageName + ".Main";
            app.activityInfo.applicationInfo = info.applicationInfo;
            packages.installPackage(info);
            packages.addResolveInfoForIntent(launcher, app);
        }
    }

    /** Opens the list; returns its rows as "label" or "label*" (chosen), then the counter. */
    private String open() {
        screen = Robolectric.buildActivity(ManageAppActivity.class).setup().get();
        list = (ListView) screen.findViewById(R.id.manage_app_listview);
        String rows = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AppItem app = (AppItem) list.getAdapter().getItem(i);
            // As the expected strings show, getPackageName() yields the shown label, such as
            // Alpha.
            rows += app.getPackageName() + (app.isSelected() ? "* " : " ");
        }
        // A row reading "Flash on Call and SMS" follows the fake apps in every expectation.
        return rows + "(" + ((TextView) screen.findViewById(R.id.tvCount)).getText() + ")";
    }

    @Test
    public void tapsChooseAppsThatAreStoredAndListedFirstNextTime() {
        // Nothing is chosen yet, so the counter shows empty text rather than 0.
        assertEquals("Alpha Beta Gamma Flash on Call and SMS ()", open());
        // Taps Gamma and then Beta, giving 2; tapping Beta again unchooses it and leaves only
        // Gamma stored.
        shadowOf(list).performItemClick(2);
        shadowOf(list).performItemClick(1);
        assertEquals("2", ((TextView) screen.findViewById(R.id.tvCount)).getText().toString());
        shadowOf(list).performItemClick(1);
        // The stored JSON puts the label under packageName and the package under label.
        assertEquals("[{\"packageName\":\"Gamma\",\"label\":\"com.gamma\"}]", data.getString("apps_list", null));
        screen.findViewById(R.id.manage_app_active_container).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.manage_app_title_container_up).performClick();
        assertTrue(screen.isFinishing());

        // Reopened, the stored Gamma comes first and marked, and the counter reads 1.
        assertEquals("Gamma* Alpha Beta Flash on Call and SMS (1)", open());
        shadowOf(list).performItemClick(0);
        assertEquals("", ((TextView) screen.findViewById(R.id.tvCount)).getText().toString());
        // Unchoosing the last app removes the key rather than storing an empty list.
        assertNull(data.getString("apps_list", null));
    }

    @Test
    public void chosenAppsComeFirstAndUninstalledOnesAreDropped() {
        // "Old" names a package that is not installed.
        data.edit().putString("apps_list", "[{\"packageName\":\"Gamma\",\"label\":\"com.gamma\"},"
                + "{\"packageName\":\"Old\",\"label\":\"com.old\"},{\"packageName\":\"Beta\",\"label\":\"com.beta\"}]").commit();
        // Chosen apps lead as Beta then Gamma, while the rewritten store keeps Gamma then Beta and
        // loses Old.
        assertEquals("Beta* Gamma* Alpha Flash on Call and SMS (2)", open());
        assertEquals("[{\"packageName\":\"Gamma\",\"label\":\"com.gamma\"},{\"packageName\":\"Beta\",\"label\":\"com.beta\"}]",
                data.getString("apps_list", null));
        for (String gone : new String[]{"com.gamma", "com.beta"}) {
            packages.removePackage(gone);
            packages.removeResolveInfosForIntent(launcher, gone);
        }
        // Once both chosen apps are uninstalled, neither is listed and the key is removed.
        assertEquals("Alpha Flash on Call and SMS ()", open());
        assertNull(data.getString("apps_list", null));
    }

    @Test
    public void aTapWhileTheListLoadsKeepsChosenAppsNotListedYet() {
        data.edit().putString("apps_list", "[{\"packageName\":\"Gamma\",\"label\":\"com.gamma\"}]").commit();
        List<Runnable> load = new ArrayList<>();
        // Queues the background work instead of running it, so the test decides when loading
        // happens.
        ShadowPausedAsyncTask.overrideExecutor(load::add);
        screen = Robolectric.buildActivity(ManageAppActivity.class).setup().get();
        load.get(0).run(); // every app is handed to the screen, which lists them one by one
        // Only one main-thread task runs, so the list holds just its first row, Alpha, when
        // tapped.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf((ListView) screen.findViewById(R.id.manage_app_listview)).performItemClick(0);
        // Runs the remaining list tasks after the tap.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The tap added Alpha, while Gamma, chosen before but not yet listed at the time of the
        // tap, stays chosen.
        assertEquals("Alpha* Gamma* Beta Flash on Call and SMS (2)", open());
    }

    @Test
    public void withNoNotificationAccessScreenTheActiveRowOpensAccessibilitySettings() {
        // With activity checking on, startActivity throws for an intent that nothing resolves.
        // That leaves the notification-listener settings screen unavailable here, and only the
        // accessibility intent below resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent accessibility = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.Accessibility";
        packages.addResolveInfoForIntent(accessibility, settings);
        open();
        screen.findViewById(R.id.manage_app_active_container).performClick();
        assertEquals(accessibility.getAction(), shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void equalAppKeysFindEachOtherInHashSets() {
        // Holds only if AppKey's hashCode agrees with equals.
        assertTrue(new HashSet<>(Collections.singletonList(new AppKey("Gamma", "com.gamma"))).contains(new AppKey("Gamma", "com.gamma")));
    }
}
