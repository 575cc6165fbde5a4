/*
 * Robolectric tests that drive CustomActivity through its first-start agreement dialog and its
 * later starts, checking which activity it opens next and whether it finishes. Each test builds
 * the activity with start, then inspects the latest AlertDialog and the next started intent
 * recorded on the activity's shadow. The "base" preferences and their "isFirstStart" key are the
 * state shared with the activity. Robolectric gives each test fresh preferences, so a test that
 * needs a later start writes the flag itself before starting.
 */
package com.unity3d.player;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.os.Process;
import android.webkit.WebView;
import com.wellenix.aliya.hykb.BuildConfig;
import com.wellenix.appicon.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("base", 0);
    /**
     * This is the launcher intent from the manifest for the app id, which the first test checks
     * resolves to CustomActivity.
     */
    private final Intent launch = app.getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);

    private static CustomActivity start(Intent intent, boolean taskRoot) {
        ActivityController<CustomActivity> controller = Robolectric.buildActivity(CustomActivity.class, intent);
        // The flag is set before setup(), because setup() runs the creation lifecycle in which the
        // activity reads it.
        shadowOf(controller.get()).setIsTaskRoot(taskRoot);
        return controller.setup().get();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(int which) {
        dialog().getButton(which).performClick();
        // Idling the main looper lets work posted by the click handler run before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, and otherwise the class name, so tests compare
        // names rather than whole intents.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launchIntentResolvesToCustomActivity() {
        assertEquals(CustomActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void firstStartShowsAgreementDialog() {
        CustomActivity activity = start(launch, true);
        ShadowAlertDialog shadow = shadowOf(dialog());
        assertTrue(dialog().isShowing());
        assertFalse(shadow.isCancelable());
        assertEquals("《彼方的她》用户协议和隐私政策", shadow.getTitle().toString());
        ShadowWebView.LoadData page = shadowOf((WebView) shadow.getView()).getLastLoadData();
        assertEquals(activity.privacyContent, page.data);
        assertEquals("text/html; charset=utf-8", page.mimeType);
        assertEquals("拒绝", dialog().getButton(BUTTON_NEGATIVE).getText().toString());
        assertEquals("同意", dialog().getButton(BUTTON_POSITIVE).getText().toString());
        assertNull(started(activity));
    }

    @Test
    public void agreeStoresFlagAndStartsUnity() {
        CustomActivity activity = start(launch, true);
        click(BUTTON_POSITIVE);
        assertFalse(prefs.getBoolean("isFirstStart", true));
        assertEquals(UnityPlayerActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refuseKillsProcessStoresNothingAndAsksAgain() {
        start(launch, true);
        click(BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        // ShadowProcess only records the kill, so the test JVM keeps running and the second start
        // below can be checked.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(prefs.contains("isFirstStart"));
        start(launch, true);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void laterStartGoesStraightToUnity() {
        prefs.edit().putBoolean("isFirstStart", false).commit();
        CustomActivity activity = start(launch, true);
        assertNull(dialog());
        assertEquals(UnityPlayerActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyLauncherRelaunchIntoRunningTaskFinishes() {
        // The launcher intent in a task it does not root finishes at once, with no dialog and
        // nothing started.
        CustomActivity relaunch = start(launch, false);
        assertTrue(relaunch.isFinishing());
        assertNull(dialog());
        assertNull(started(relaunch));
        // An explicit non-launcher intent in the same position still shows the dialog, so only the
        // launcher relaunch case finishes.
        assertFalse(start(new Intent(app, CustomActivity.class), false).isFinishing());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void appIconIsAppiconAndBothIconsLoad() {
        assertEquals(R.drawable.appicon, app.getApplicationInfo().icon);
        assertNotNull(app.getDrawable(R.drawable.appicon));
        assertNotNull(app.getDrawable(R.drawable.bilibiliappicon));
    }
}
