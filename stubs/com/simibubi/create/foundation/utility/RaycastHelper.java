// Stand-in for Create's RaycastHelper (not the real code).
package com.simibubi.create.foundation.utility;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class RaycastHelper {
    private RaycastHelper() {}

    /** The point {@code range} blocks from {@code origin} along the player's look. */
    public static Vec3 getTraceTarget(Player player, double range, Vec3 origin) { return origin.add(player.getLookAngle().scale(range)); }
}
