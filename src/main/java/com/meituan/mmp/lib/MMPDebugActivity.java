/*
 * Debug screen with several jobs: it opens a URI typed by the user, toggles the guard, WebView,
 * preload and multi-process switches, and lists live engines and the app's running processes with
 * buttons that destroy an engine or kill a process. refreshItems rebuilds the shared items list,
 * and DebugItemAdapter renders it through three view types keyed by getType. The list is refreshed
 * on resume, on the process-list button, when MMPProcessMonitor reports a killed process, and
 * through scheduleRefresh after a destroy or kill. The process listener is added in onCreate and
 * removed in onDestroy, so those two calls must stay paired.
 */
package com.meituan.mmp.lib;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.paladin.Paladin;
import com.meituan.grocery.gh.R;
import com.meituan.mmp.lib.engine.PreloadConfig;
import com.meituan.mmp.lib.executor.MMPExecutors;
import com.meituan.mmp.lib.executor.MMPTask;
import com.meituan.mmp.lib.mp.EngineManager;
import com.meituan.mmp.lib.mp.MMPProcess;
import com.meituan.mmp.lib.mp.MMPProcessMonitor;
import com.meituan.mmp.lib.utils.GuardSwitch;
import com.meituan.mmp.lib.utils.ToastUtils;
import com.meituan.mmp.main.MMPEnvHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MMPDebugActivity extends LifecycleActivity {
    static {
        Paladin.record("9157b35769ab3d5d10c1bf2448ef173f");
    }

    /**
     * Rows in display order: each TextItem header is followed by its entries. refreshItems
     * rebuilds the list in place, and the adapter reads it by position.
     */
    List<DebugItem> items = new ArrayList<>();
    DebugItemAdapter adapter = new DebugItemAdapter();
    /**
     * Kept as a field so onRestart and the clear button can change the box after onCreate.
     */
    CheckBox multiProcessCheckBox;

    /**
     * Rebuilds the list each time the monitor reports a killed process.
     */
    MMPProcessMonitor.MMPProcessListener processListener = new MMPProcessMonitor.MMPProcessListener() {
        @Override
        public void onProcessKilled(MMPProcess process) {
            refreshItems();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Paladin.trace(R.layout.hera_debugview_activity));
        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow. Pressing it arrives in onOptionsItemSelected as android.R.id.home,
        // which finishes the activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        final EditText path = findViewById(R.id.mini_app_path_txt);
        Button button = findViewById(R.id.enter_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is limited to this app's package, so only this app's activities can
                // match. Any parse or launch failure, such as no matching activity, is only
                // printed, so a bad path does nothing visible.
                try {
                    Uri uri = Uri.parse(path.getText().toString());
                    Intent intent = new Intent().setData(uri).setPackage(getPackageName());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        CheckBox guardCbEnable = findViewById(R.id.cb_guard);
        guardCbEnable.setChecked(GuardSwitch.isEnabled());
        guardCbEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GuardSwitch.setEnabled(isChecked);
            }
        });

        CheckBox loadWebViewBefore = findViewById(R.id.debug_webview_btn);
        // The box's starting state comes from DebugHelper.debugWebView, but a change is written
        // only to the "debug_webview" key of the default shared preferences; a toast then reports
        // the choice.
        loadWebViewBefore.setChecked(DebugHelper.debugWebView);
        loadWebViewBefore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceManager.getDefaultSharedPreferences(MMPEnvHelper.getContext()).edit()
                        .putBoolean("debug_webview", isChecked).apply();
                if (isChecked) {
                    ToastUtils.show("按horn配置预加载");
                } else {
                    ToastUtils.show("禁用预加载");
                }
            }
        });
        CheckBox preloadCbEnable = findViewById(R.id.cb_preload);
        // Shows PreloadConfig's current switch, and each change is handed straight back to
        // PreloadConfig.
        preloadCbEnable.setChecked(PreloadConfig.isPreloadEnabled());
        preloadCbEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreloadConfig.setPreloadEnabled(isChecked);
            }
        });

        findViewById(R.id.get_process_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshItems();
            }
        });

        multiProcessCheckBox = findViewById(R.id.debug_mp_btn);
        // Only mode 1 shows as checked; modes 0 and 2 both show unchecked. In the listener,
        // checking stores mode 1 and unchecking stores mode 2, so mode 0 can only come from the
        // clear button.
        multiProcessCheckBox.setChecked(DebugHelper.getMultiProcessMode() == 1);
        multiProcessCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DebugHelper.setMultiProcessMode(1);
                    ToastUtils.showLong("强制开启多进程");
                } else {
                    DebugHelper.setMultiProcessMode(2);
                    ToastUtils.showLong("强制关闭多进程");
                }
            }
        });

        findViewById(R.id.clear_multiProcess_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchecking fires the box's listener, which writes 2; the mode 0 is set after it.
                multiProcessCheckBox.setChecked(false);
                DebugHelper.setMultiProcessMode(0);
                ToastUtils.showLong("采用在线配置");
            }
        });

        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(adapter);

        // Paired with removeListener in onDestroy.
        MMPProcessMonitor.addListener(processListener);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the mode when the user returns to this screen. setChecked fires the listener
        // only when the state actually changes, for example a checked box with a stored 0 becomes
        // unchecked and the listener then stores 2.
        multiProcessCheckBox.setChecked(DebugHelper.getMultiProcessMode() == 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so both lists are current after returning from an opened page.
        refreshItems();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops monitor callbacks into this destroyed activity and its adapter.
        MMPProcessMonitor.removeListener(processListener);
    }

    /**
     * The order is fixed: engines header, engines, processes header, processes.
     * notifyDataSetChanged then makes the ListView redraw from the rebuilt list.
     */
    private void refreshItems() {
        items.clear();
        items.add(new TextItem("活着的引擎(不包含reload状态的引擎)"));
        items.addAll(buildAppItems());
        items.add(new TextItem("进程"));
        items.addAll(buildProcessItems());

        adapter.notifyDataSetChanged();
    }

    /**
     * Refreshes twice: once when the posted task runs and again after 1000 ms, so a change that
     * lands after the first pass still shows up in the second.
     */
    private void scheduleRefresh() {
        MMPExecutors.post(new MMPTask() {
            @Override
            public void run() {
                refreshItems();
            }
        });
        MMPExecutors.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshItems();
            }
        }, 1000);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the up arrow is handled here; every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * One AppItem per engine, in the order EngineManager.getEngines returns them.
     */
    private List<AppItem> buildAppItems() {
        List<AppItem> result = new ArrayList<>();
        for (EngineManager.EngineInfo engineInfo : EngineManager.getInstance().getEngines()) {
            result.add(new AppItem(engineInfo));
        }
        return result;
    }

    private List<ProcessItem> buildProcessItems() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        // Each process reported by ActivityManager gets a row, whether or not MMPProcess
        // recognises it.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        Map<MMPProcess, MMPProcess.ProcessState> processStates = MMPProcess.getProcessStates();
        List<ProcessItem> result = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A name that fromProcessName doesn't recognise, or that has no entry in
            // getProcessStates, leaves state null, and the row then shows only the pid.
            MMPProcess mpProcess = MMPProcess.fromProcessName(process.processName);
            MMPProcess.ProcessState state = null;
            if (mpProcess != null) {
                state = processStates.get(mpProcess);
            }
            result.add(new ProcessItem(process.processName, process.pid, state));
        }
        return result;
    }

    /**
     * Runs kill -9 through Runtime.exec on the background executor, so waitFor does not block the
     * caller. Only exit code 0 shows the toast and schedules a refresh; a non-zero code or a
     * printed exception leaves the list to the click handler's own refresh. Killing the current
     * process's pid ends this activity as well, so nothing after waitFor runs.
     */
    private void killProcess(final String processName, final int pid) {
        MMPExecutors.Background.execute(new Runnable() {
            @Override
            public void run() {
                Runtime runtime = Runtime.getRuntime();
                try {
                    Process process = runtime.exec("kill -9 " + pid + "\n");
                    int exitCode = process.waitFor();
                    if (exitCode == 0) {
                        ToastUtils.show("Process已经终止，进程id : " + pid);
                        scheduleRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Base row type. getType must return 0, 1 or 2, because ListView uses it as an index below
     * getViewTypeCount.
     */
    static abstract class DebugItem {
        abstract int getType();
    }

    static class TextItem extends DebugItem {

        /**
         * bindItem shows the button only when buttonAction is non-null, and the constructor leaves
         * buttonAction null, so header rows render with the button hidden.
         */
        String title;
        String buttonText;
        View.OnClickListener buttonAction;

        TextItem(String title) {
            this.title = title;
        }

        @Override
        int getType() {
            return 0;
        }
    }

    static class AppItem extends DebugItem {
        EngineManager.EngineInfo engineInfo;

        AppItem(EngineManager.EngineInfo engineInfo) {
            this.engineInfo = engineInfo;
        }

        @Override
        int getType() {
            return 1;
        }
    }

    static class ProcessItem extends DebugItem {
        String processName;
        int pid;
        /**
         * Null when the process is not an MMPProcess or has no recorded state.
         */
        MMPProcess.ProcessState state;

        ProcessItem(String processName, int pid, MMPProcess.ProcessState state) {
            this.processName = processName;
            this.pid = pid;
            this.state = state;
        }

        @Override
        int getType() {
            return 2;
        }
    }

    class DebugItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getViewTypeCount() {
            // Three view types, one for each getType value 0, 1 and 2.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read from items directly, so getItem and getItemId carry no data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // The new holder is only used for a freshly inflated view; a recycled view brings back
            // the holder stored in its tag.
            ItemViewHolder holder = new ItemViewHolder();
            final DebugItem item = items.get(position);
            if (convertView == null) {
                // All three types inflate the same layout, and bindItem sets what each type shows.
                // ListView recycles views only within one view type, so a header's hidden summary
                // and button never reach an engine or process row.
                convertView = LayoutInflater.from(getBaseContext()).inflate(Paladin.trace(R.layout.hera_debugview_listview_item), null);
                holder.titleView = convertView.findViewById(R.id.item_title_view);
                holder.summaryView = convertView.findViewById(R.id.item_summary_view);
                holder.actionButton = convertView.findViewById(R.id.item_button);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            bindItem(item, holder);

            return convertView;
        }

        /**
         * Cases 1 and 2 never set visibility and rely on the per-type recycling described above.
         * The engine case also keeps the layout's own button text.
         */
        private void bindItem(final DebugItem item, ItemViewHolder holder) {
            switch (item.getType()) {
                case 0: {
                    TextItem textItem = (TextItem) item;
                    holder.titleView.setText(textItem.title);
                    if (textItem.buttonAction != null) {
                        holder.actionButton.setOnClickListener(textItem.buttonAction);
                        holder.actionButton.setText(textItem.buttonText);
                        holder.actionButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.actionButton.setVisibility(View.GONE);
                    }
                    holder.summaryView.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    final AppItem appItem = (AppItem) item;
                    holder.titleView.setText(appItem.engineInfo.appId);
                    {
                        // Removes the package name from the process name: "com.example.app"
                        // becomes "", which gets the main-process label, and
                        // "com.example.app:mmp0" becomes ":mmp0", shown after the process label.
                        String summaryText = appItem.engineInfo.process.getProcessName().replace(getPackageName(), "");
                        if (summaryText.isEmpty()) {
                            summaryText = "主进程";
                        } else {
                            summaryText = "进程 " + summaryText;
                        }
                        // Each flag that is set adds its own line under the process label.
                        if (appItem.engineInfo.downloadOnly) {
                            summaryText += "\ndownloadOnly";
                        }
                        if (appItem.engineInfo.keepAlive) {
                            summaryText += "\n引擎保活";
                        }
                        holder.summaryView.setText(summaryText);
                    }
                    // Destroys the engine by appId, then schedules the double refresh so the row
                    // disappears once the engine is gone.
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EngineManager.getInstance().destroyEngine(appItem.engineInfo.appId);
                            scheduleRefresh();
                        }
                    });
                    break;
                }
                case 2: {
                    final ProcessItem processItem = (ProcessItem) item;
                    holder.titleView.setText(processItem.processName);
                    // For example, pid 1234 with a known state reads "pid: 1234" followed by the
                    // state name, with the main-process and current-process lines added below when
                    // they apply.
                    StringBuilder summaryText = new StringBuilder("pid: " + processItem.pid);
                    if (processItem.state != null) {
                        summaryText.append(" " + processItem.state.name());
                    }
                    // Compares by reference, so a name that fromProcessName doesn't recognise,
                    // returning null, never matches MAIN.
                    if (MMPProcess.MAIN == MMPProcess.fromProcessName(processItem.processName)) {
                        summaryText.append("\n 主进程");
                    }
                    if (TextUtils.equals(MMPProcess.getCurrentProcessName(), processItem.processName)) {
                        summaryText.append("\n 当前进程");
                    }
                    holder.summaryView.setText(summaryText);
                    holder.actionButton.setText("杀死进程");
                    // killProcess runs asynchronously, and this handler schedules its own refresh
                    // straight away. After a successful kill, the two scheduleRefresh calls queue
                    // four refreshes in all.
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            killProcess(processItem.processName, processItem.pid);
                            scheduleRefresh();
                        }
                    });
                    break;
                }
            }
        }

        /**
         * Caches the row's views in the convertView tag, so recycled rows skip findViewById.
         */
        private class ItemViewHolder {
            TextView titleView;
            TextView summaryView;
            Button actionButton;
        }
    }
}
