/*
 * Runs the mini-program debug screen against one registered engine and a faked process list, then
 * uses each control in turn. These are the path field and enter button, the global switches, the
 * multi-process mode box and its reset, and the list of engines and processes with its per-row
 * buttons. Real sleep processes back the process rows so the kill button acts on something the
 * test can watch, and the finally block ends both whatever happens.
 */
package com.meituan.mmp.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.grocery.gh.R;
import com.meituan.mmp.lib.engine.PreloadConfig;
import com.meituan.mmp.lib.executor.MMPExecutors;
import com.meituan.mmp.lib.mp.EngineManager;
import com.meituan.mmp.lib.mp.MMPProcess;
import com.meituan.mmp.lib.utils.GuardSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MMPDebugActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        info.pid = pid;
        return info;
    }

    private static TextView row(ListView list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    @Test
    public void debugScreenOpensSwitchesListsAndActs() throws Exception {
        // One engine named shop in MMP0; it becomes list row 1 below.
        EngineManager.getInstance().addEngine(new EngineManager.EngineInfo("shop", MMPProcess.MMP0, false, true));
        // Every process row names a process of this test's own: the kill button really kills.
        Process mainStandIn = new ProcessBuilder("sleep", "60").start();
        Process sleeper = new ProcessBuilder("sleep", "60").start();
        try {
            useDebugScreen(mainStandIn, sleeper);
        } finally {
            mainStandIn.destroyForcibly();
            sleeper.destroyForcibly();
        }
    }

    private void useDebugScreen(Process mainStandIn, Process sleeper) throws Exception {
        // Process.pid() is a long; it is narrowed because RunningAppProcessInfo stores the pid as
        // an int.
        int pid = (int) sleeper.pid();
        // The shadowed ActivityManager reports exactly two processes, the main one and :mmp0, each
        // with the pid of a real sleep process.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                process(app.getPackageName(), (int) mainStandIn.pid()), process(app.getPackageName() + ":mmp0", pid)));
        MMPDebugActivity activity = Robolectric.buildActivity(MMPDebugActivity.class).setup().get();
        assertTrue(activity.getSupportActionBar() != null);

        ((EditText) activity.findViewById(R.id.mini_app_path_txt)).setText("grocery://www.grocery.com/mmp?appId=shop");
        activity.findViewById(R.id.enter_button).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("grocery://www.grocery.com/mmp?appId=shop"), opened.getData());
        // The opened intent is pinned to this app's package, so the URI resolves only within the
        // app.
        assertEquals(app.getPackageName(), opened.getPackage());

        ((CheckBox) activity.findViewById(R.id.cb_guard)).setChecked(false);
        // The assertion reads the global switch, not the box, so unticking must write straight
        // through.
        assertFalse(GuardSwitch.isEnabled());
        ((CheckBox) activity.findViewById(R.id.cb_preload)).setChecked(false);
        assertFalse(PreloadConfig.isPreloadEnabled());
        ((CheckBox) activity.findViewById(R.id.debug_webview_btn)).setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("debug_webview", false));
        CheckBox multiProcess = activity.findViewById(R.id.debug_mp_btn);
        multiProcess.setChecked(true);
        // The mode follows the box: checked gives 1, unchecked 2, and the clear button sets 0 and
        // unticks the box.
        assertEquals(1, DebugHelper.getMultiProcessMode());
        multiProcess.setChecked(false);
        assertEquals(2, DebugHelper.getMultiProcessMode());
        multiProcess.setChecked(true);
        activity.findViewById(R.id.clear_multiProcess_status).performClick();
        assertEquals(0, DebugHelper.getMultiProcessMode());
        assertFalse(multiProcess.isChecked());
        // The toast is posted to the main looper and appears only after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("采用在线配置", ShadowToast.getTextOfLatestToast());

        ListView list = activity.findViewById(R.id.list_view);
        ListAdapter adapter = list.getAdapter();
        // Five rows: index 1 is the shop engine, index 3 the main process and index 4 the :mmp0
        // process with its pid and state.
        assertEquals(5, adapter.getCount());
        assertEquals("shop", row(list, 1, R.id.item_title_view).getText().toString());
        assertEquals("进程 :mmp0\n引擎保活", row(list, 1, R.id.item_summary_view).getText().toString());
        assertTrue(row(list, 3, R.id.item_summary_view).getText().toString().contains("主进程"));
        assertEquals("pid: " + pid + " IDLE", row(list, 4, R.id.item_summary_view).getText().toString());

        row(list, 1, R.id.item_button).performClick();
        // Removal shows at once in EngineManager, but the list shrinks only after the main looper
        // runs the refresh.
        assertTrue(EngineManager.getInstance().getEngines().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, adapter.getCount());

        // With engine row 1 gone, the rows move up by one: index 3 is now the :mmp0 process, so
        // this button targets the sleeper, not the main process.
        Button kill = (Button) row(list, 3, R.id.item_button);
        assertEquals("杀死进程", kill.getText().toString());
        kill.performClick();
        assertTrue(sleeper.waitFor(10, TimeUnit.SECONDS));
        // 137 is 128 plus signal 9, the exit value Java reports for a process ended by SIGKILL.
        assertEquals(137, sleeper.exitValue());
        // An empty task is awaited on the background executor and the main looper drained before
        // the result toast is read.
        MMPExecutors.Background.submit(() -> { }).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Process已经终止，进程id : " + pid, ShadowToast.getTextOfLatestToast());
        // The main-process row was never clicked, so its sleep process must still be running.
        assertTrue(mainStandIn.isAlive());
    }
}
