// Stand-in for Sophisticated Core's NoopStorageWrapper (not the real code): the storage with nothing in it, for "no parent".
package net.p3pp3rf1y.sophisticatedcore.util;

import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.settings.SettingsHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

public final class NoopStorageWrapper implements IStorageWrapper {
    public static final NoopStorageWrapper INSTANCE = new NoopStorageWrapper();

    private NoopStorageWrapper() {}
    @Override public IItemHandlerModifiable getInventoryHandler() { return new InventoryHandler(CompoundTag::new, "inventory", 0); }
    @Override public UpgradeHandler getUpgradeHandler() { return new UpgradeHandler(CompoundTag::new, 0); }
    @Override public SettingsHandler getSettingsHandler() { return new SettingsHandler(); }
}
