/*
 * Gathers the task lines from every class-path copy of the registry, then on each trigger takes
 * out the tasks whose mask meets the bits fired so far and hands each one to its executor. There
 * the task is built by reflection with a SubModuleContext and init is called. Config, the pending
 * list, the fired bits and the sub-process name are guarded by the instance lock, but tasks are
 * dispatched after it is released. Until config is set, triggers only add to the fired bits.
 */
package com.bytedance.ttgame.library.boot_manager;

import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Runs the modules' boot tasks at the start's triggers (1 init, 2 did, 8 and 32 attach, 16 did and
 * install id). The registry is the class path resource REGISTRY, one task a line:
 * "<task class> <trigger mask> [main|serial|idle]" (serial when left out). Each task runs once, at
 * the first trigger in its mask; triggers fired before loadBootTasks are kept. A sub-process set by
 * setLimitSubProcessName runs trimmed: no boot tasks.
 */
public class BootManager {
    private static final String TAG = "BootManager";
    private static final String REGISTRY = "META-INF/gsdk/boot_tasks";
    private static final BootManager INSTANCE = new BootManager();

    private BootConfig config;
    private final List<String[]> pending = new ArrayList<>();
    /**
     * Bitwise OR of every trigger seen so far; it is never cleared, so a task queued later still
     * matches a trigger fired earlier.
     */
    private int fired;
    private String limitSubProcessName;

    public static BootManager getInstance() {
        return INSTANCE;
    }

    public synchronized void config(BootConfig config) {
        this.config = config;
    }

    public synchronized void setLimitSubProcessName(String name) {
        limitSubProcessName = name;
    }

    public void loadBootTasks() {
        // Keyed by task class: a class listed twice keeps its first position but takes the later
        // line's mask and place.
        Map<String, String[]> lines = new LinkedHashMap<>();
        try {
            Enumeration<URL> urls = BootManager.class.getClassLoader().getResources(REGISTRY);
            for (URL url : Collections.list(urls)) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        // Drops everything from the first # on, so "a.B 3 main # note" becomes
                        // "a.B 3 main".
                        line = line.split("#", 2)[0].trim();
                        if (!line.isEmpty()) {
                            String[] task = line.split("\\s+");
                            lines.put(task[0], task);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "load boot tasks failed: " + e);
        }
        synchronized (this) {
            pending.addAll(lines.values());
        }
        // Trigger 0 adds no bit but runs the tasks that earlier triggers already made due.
        onTrigger(0);
    }

    public void onTrigger(int trigger) {
        List<String[]> due = new ArrayList<>();
        List<Integer> dueTriggers = new ArrayList<>();
        synchronized (this) {
            fired |= trigger;
            // Without config, or once a sub-process name is set, the trigger is only recorded and
            // nothing runs.
            if (config == null || limitSubProcessName != null) {
                return;
            }
            // Walks backwards so each removal leaves the unvisited indices in place; inserting at
            // 0 keeps due in registry order.
            for (int i = pending.size() - 1; i >= 0; i--) {
                String[] task = pending.get(i);
                // Example: mask 24 (8|16) with fired 9 (1|8) gives matched 8, which the monitor
                // gets as the trigger.
                int matched = Integer.parseInt(task[1]) & fired;
                if (matched != 0) {
                    due.add(0, pending.remove(i));
                    dueTriggers.add(0, matched);
                }
            }
        }
        for (int i = 0; i < due.size(); i++) {
            String[] task = due.get(i);
            int from = dueTriggers.get(i);
            String where = task.length > 2 ? task[2] : "serial";
            // Any place word other than main or idle, a typo included, goes to the serial
            // executor.
            Executor executor = "main".equals(where) ? config.mainExecutor : "idle".equals(where) ? config.idleExecutor : config.serialExecutor;
            Runnable run = () -> runTask(task[0], config.downgrade ? "caller" : where, from);
            if (config.downgrade || executor == null) {
                run.run();
            } else {
                executor.execute(run);
            }
        }
    }

    private void runTask(String name, String where, int trigger) {
        long start = SystemClock.elapsedRealtime();
        try {
            // The class needs a constructor taking SubModuleContext; any failure here or in init
            // is logged, and the monitor is still told the elapsed time.
            BootTask task = (BootTask) Class.forName(name).getConstructor(SubModuleContext.class)
                    .newInstance(new SubModuleContext(config.context, config.sdkConfig));
            task.init();
        } catch (Throwable t) {
            Log.e(TAG, "boot task " + name + " failed: " + t);
        }
        if (config.taskMonitor != null) {
            config.taskMonitor.onTaskRun(name, SystemClock.elapsedRealtime() - start, where, trigger);
        }
    }
}
