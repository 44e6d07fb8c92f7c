// Stand-in for FML's ModList (not the real code): the ids of the loaded mods.
package net.neoforged.fml;

import java.util.Set;

public class ModList {
    private static ModList instance;
    private final Set<String> ids;

    private ModList(Set<String> ids) { this.ids = ids; }
    public static ModList get() { return instance; }
    public static void of(Set<String> ids) { instance = new ModList(ids); }
    public boolean isLoaded(String modId) { return ids.contains(modId); }
}
