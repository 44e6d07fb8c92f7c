package com.fenvolin.fenvolin.gui;

import com.fenvolin.fenvolin.FenvoLin;
import com.jaquadro.minecraft.storagedrawers.block.tile.BlockEntityDrawers;
import com.jaquadro.minecraft.storagedrawers.inventory.ContainerDrawers;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;

/**
 * Opens a Storage Drawers drawer hanging on a chain conveyor in the drawer's
 * own screen, through {@link HungDrawerMenu}.
 */
public final class DrawerGui {
    private DrawerGui() {}

    /** Our own menu type for hung drawers. */
    public static MenuType<ContainerDrawers> createType() {
        // The client rebuilds the drawer from the item stack written in open().
        return IMenuTypeExtension.create(HungDrawerMenu::fromBuffer);
    }

    /**
     * Opens the hung drawer. Returns false if the menu could not be opened so
     * the caller can fall back.
     */
    public static boolean open(ServerPlayer player, BlockEntityDrawers tile, ChainConveyorBlockEntity be,
                               ChainConveyorPackage box, Runnable changed, Runnable closed) {
        try {
            // Runs before the copy, so the stack sent to the client is taken after it.
            changed.run();
            ItemStack synced = box.item.copy(); // snapshot for the buffer
            Level level = player.level();
            Vec3 at = box.worldPosition != null ? box.worldPosition : Vec3.atCenterOf(be.getBlockPos());
            level.playSound(null, at.x, at.y, at.z, SoundEvents.WOODEN_DOOR_OPEN, SoundSource.BLOCKS,
                0.5F, level.random.nextFloat() * 0.1F + 0.9F);

            // Registration event has passed, so .get() is safe here.
            MenuType<ContainerDrawers> type = (MenuType<ContainerDrawers>) GuiMenus.DRAWERS.get();
            // The buffer writer sends the stack that HungDrawerMenu.fromBuffer decodes on the
            // client, so both must use the same codec.
            var opened = player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> HungDrawerMenu.create(type, id, inv, tile, be, box, changed,
                    () -> {
                        level.playSound(null, at.x, at.y, at.z, SoundEvents.WOODEN_DOOR_CLOSE, SoundSource.BLOCKS,
                            0.5F, level.random.nextFloat() * 0.1F + 0.9F);
                        // Reached only from the server-side menu, after the close sound.
                        closed.run();
                    }),
                box.item.getHoverName()), buf -> ItemStack.STREAM_CODEC.encode(buf, synced));
            // An empty result means no menu opened, and the caller falls back.
            return opened.isPresent();
        } catch (Throwable t) {
            // The caller falls back.
            FenvoLin.LOGGER.warn("Could not open Storage Drawers menu on chain, using fallback", t);
            // Any failure, including Storage Drawers classes failing to resolve, reports false
            // instead of throwing.
            return false;
        }
    }
}
