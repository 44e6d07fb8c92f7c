// Stand-in for Sophisticated Core's ItemDisplaySettingsCategory (not the real code). Picking the items shown on the
// storage's front belongs to the other mod's renderer, which is not here, so a change does nothing here.
package net.p3pp3rf1y.sophisticatedcore.settings.itemdisplay;

public class ItemDisplaySettingsCategory {
    public void itemsChanged() {}
}
