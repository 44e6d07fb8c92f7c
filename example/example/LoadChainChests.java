// The README's example, not part of the mod: loads Chain Chests through the stand-in loader as a client would, and prints
// the payloads, menus and hanging models it registered.
package example;

import com.simibubi.create.AllPartialModels;

import java.util.Comparator;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class LoadChainChests {
    private LoadChainChests() {}

    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.CLIENT);
        System.out.println("Payloads handled on the server:");
        PayloadRegistrar.TO_SERVER.forEach((id, r) -> System.out.println("  " + id + " (version " + r.version() + ")"));
        System.out.println("Menus:");
        for (MenuType<?> menu : BuiltInRegistries.MENU) System.out.println("  " + BuiltInRegistries.MENU.getKey(menu));
        System.out.println("Hanging models, by item:");
        AllPartialModels.PACKAGES.entrySet().stream().sorted(Comparator.comparing(e -> e.getKey().toString()))
            .forEach(e -> System.out.println("  " + e.getKey() + " -> " + e.getValue().modelLocation()));
    }
}
