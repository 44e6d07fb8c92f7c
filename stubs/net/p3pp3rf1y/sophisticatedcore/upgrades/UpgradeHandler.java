// Stand-in for Sophisticated Core's UpgradeHandler (not the real code): the storage's upgrade slots, kept with its contents.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;

public class UpgradeHandler extends InventoryHandler {
    public UpgradeHandler(Supplier<CompoundTag> contents, int size) { super(contents, "upgrades", size); }
}
