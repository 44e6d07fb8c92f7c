// Stand-in for Sophisticated Core's IStorageWrapper (not the real code): a storage's inventory, upgrades and settings.
package net.p3pp3rf1y.sophisticatedcore.api;

import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.p3pp3rf1y.sophisticatedcore.settings.SettingsHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

public interface IStorageWrapper {
    IItemHandlerModifiable getInventoryHandler();
    UpgradeHandler getUpgradeHandler();
    SettingsHandler getSettingsHandler();
}
