/*
 * Holds the executors, context, SDK config, downgrade flag and task monitor that BootManager reads
 * directly through these package-private fields. The Builder fills one instance in place, and
 * build hands back that same instance.
 */
package com.bytedance.ttgame.library.boot_manager;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

import java.util.concurrent.Executor;

/**
 * Executors and context for BootManager. With downgrade on, tasks run on the triggering thread.
 */
public class BootConfig {
    /** Told after each task: its class, the time it took (ms), where it ran and the trigger. */
    public interface TaskMonitor {
        void onTaskRun(String task, long cost, String run, int triggerFrom);
    }

    /**
     * Runs tasks whose registry line says main; when null, BootManager runs such tasks on the
     * thread that fired the trigger.
     */
    Executor mainExecutor;
    /**
     * Takes lines with no place word or any word other than main or idle; when null, those tasks
     * run on the triggering thread.
     */
    Executor serialExecutor;
    Executor idleExecutor;
    Context context;
    SdkConfig sdkConfig;
    /**
     * When true, every executor is ignored: each task runs on the triggering thread and the
     * monitor is told "caller" as its place.
     */
    boolean downgrade;
    TaskMonitor taskMonitor;

    public static class Builder {
        private final BootConfig config = new BootConfig();

        public Builder mainExecutor(Executor executor) {
            config.mainExecutor = executor;
            return this;
        }

        public Builder serialExecutor(Executor executor) {
            config.serialExecutor = executor;
            return this;
        }

        public Builder idleExecutor(Executor executor) {
            config.idleExecutor = executor;
            return this;
        }

        public Builder context(Context context) {
            config.context = context;
            return this;
        }

        public Builder sdkConfig(SdkConfig sdkConfig) {
            config.sdkConfig = sdkConfig;
            return this;
        }

        public Builder downgrade(boolean downgrade) {
            config.downgrade = downgrade;
            return this;
        }

        public Builder setTaskMonitorImpl(TaskMonitor monitor) {
            config.taskMonitor = monitor;
            return this;
        }

        public BootConfig build() {
            // Returns the builder's own instance, so setters called after build still change the
            // config already handed out.
            return config;
        }
    }
}
