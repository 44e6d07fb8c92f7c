package com.fenvolin.fenvolin.mixin;

import com.fenvolin.fenvolin.ChainChestDrops;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * remap is off because these targets are Create's own methods, matched by the exact names and
 * descriptors written here.
 */
@Mixin(value = ChainConveyorBlockEntity.class, remap = false)
public abstract class ChainConveyorBlockEntityMixin {

    /** Conveyor destroyed: drop everything hung on it. */
    @Inject(method = "destroy()V", at = @At("HEAD"), remap = false)
    private void fenvolin$dropHung(CallbackInfo ci) {
        // HEAD runs before Create's destroy logic, so the drop sees the conveyor as it was before
        // teardown.
        ChainChestDrops.dropAll((ChainConveyorBlockEntity) (Object) this);
    }

    /** A span is being broken: drop what hangs on the connection to {@code target}. */
    @Inject(method = "removeConnectionTo(Lnet/minecraft/core/BlockPos;)Z", at = @At("HEAD"), remap = false)
    private void fenvolin$dropOnChainBreak(BlockPos target, CallbackInfoReturnable<Boolean> cir) {
        // At HEAD the connection to target is still present, so its packages can be found; this
        // runs even if removal then returns false.
        ChainChestDrops.dropOnConnection((ChainConveyorBlockEntity) (Object) this, target);
    }

    /** After Create has cleaned up invalid connections, drop whatever was left orphaned. */
    @Inject(method = "removeInvalidConnections()V", at = @At("TAIL"), remap = false)
    private void fenvolin$dropOrphaned(CallbackInfo ci) {
        // TAIL: only what survives Create's cleanup is treated as orphaned.
        ChainChestDrops.dropOrphaned((ChainConveyorBlockEntity) (Object) this);
    }
}
