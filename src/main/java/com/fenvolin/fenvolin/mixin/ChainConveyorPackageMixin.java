package com.fenvolin.fenvolin.mixin;

import com.fenvolin.fenvolin.client.HangingVariants;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * On the client, lets {@link HangingVariants} adjust the physics data of a package based on the
 * carried item, so hung containers pick their own model.
 */
@Mixin(value = ChainConveyorPackage.class, remap = false)
public abstract class ChainConveyorPackageMixin {

    /**
     * Shadow binds to the package's own item field; name and type must match the target exactly.
     */
    @Shadow public ItemStack item;

    @Inject(
            method = "physicsData(Lnet/minecraft/world/level/LevelAccessor;)Lcom/simibubi/create/content/kinetics/chainConveyor/ChainConveyorPackage$ChainConveyorPackagePhysicsData;",
            at = @At("RETURN"), remap = false)
    private void fenvolin$pickModel(
            LevelAccessor level,
            CallbackInfoReturnable<ChainConveyorPackage.ChainConveyorPackagePhysicsData> cir) {
        // RETURN sees the finished physics data, which may be null.
        var data = cir.getReturnValue();
        // Only client-side calls are adjusted; server-side data is returned untouched.
        if (data != null && level.isClientSide()) HangingVariants.apply(item, data);
    }
}
