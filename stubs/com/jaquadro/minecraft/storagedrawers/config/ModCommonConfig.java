// Stand-in for Storage Drawers' common config (not the real code): what a broken drawer drops.
package com.jaquadro.minecraft.storagedrawers.config;

public final class ModCommonConfig {
    public static final ModCommonConfig INSTANCE = new ModCommonConfig();
    public final Drawers DRAWERS = new Drawers();

    private ModCommonConfig() {}

    public static final class Drawers {
        public final Storage storage = new Storage();
    }

    public static final class Storage {
        public final Value<DropMode> dropMode = new Value<>(DropMode.KEEP);
    }

    /** KEEP: the item keeps its contents; DROP: contents and upgrades spill and the item comes out bare. */
    public enum DropMode { KEEP, DROP }

    public static final class Value<T> {
        private T value;

        Value(T value) { this.value = value; }
        public T get() { return value; }
        public void set(T value) { this.value = value; }
    }
}
