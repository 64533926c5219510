package com.bytedance.ttgame.library.boot_manager;

/**
 * A piece of module start-up that BootManager runs once, at the trigger its registry line names.
 */
public abstract class BootTask {
    protected final SubModuleContext context;

    public BootTask(SubModuleContext context) {
        this.context = context;
    }

    public abstract void init();
}
