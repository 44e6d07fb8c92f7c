// Stand-in for Minecraft's Player (not the real code): inventory, game mode, reach and the open menu.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final Inventory inventory = new Inventory(this);
    private final PlayerEnderChestContainer enderChestInventory = new PlayerEnderChestContainer();
    /** Messages shown above the hotbar or in chat, oldest first. */
    public final List<Component> messages = new ArrayList<>();
    public AbstractContainerMenu containerMenu;
    public GameType gameMode = GameType.SURVIVAL;

    public Player(Level level) { super(level); }
    @Override public float getEyeHeight() { return 1.62f; }
    public Inventory getInventory() { return inventory; }
    public PlayerEnderChestContainer getEnderChestInventory() { return enderChestInventory; }
    public ItemStack getMainHandItem() { return inventory.getSelected(); }
    /**
     * An off-hand stack is silently ignored here; Minecraft's Player puts it in the off-hand slot.
     */
    public void setItemInHand(InteractionHand hand, ItemStack stack) { if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack); }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    /**
     * Gives the attribute's default and ignores modifiers, unlike Minecraft, which applies the
     * player's attribute modifiers.
     */
    public double getAttributeValue(Attribute attribute) { return attribute.defaultValue(); }
    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }
    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }
    public void drop(ItemStack stack, boolean includeThrower) { level.addFreshEntity(new ItemEntity(level, getX(), getEyePosition().y - 0.3, getZ(), stack.split(stack.getCount()))); }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }
}
