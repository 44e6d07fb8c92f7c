/*
 * Entry point that wires the hanging-chest mod into the game at load time and offers two helpers
 * used throughout the mod. The constructor registers the four client-to-server payloads, the menus
 * and, on the client only, the screens, models and model-reload hook. isHangable decides whether a
 * stack may hang at all. findPackage finds a conveyor package by its net id.
 */
package com.fenvolin.fenvolin;

import com.fenvolin.fenvolin.client.ChestModels;
import com.fenvolin.fenvolin.client.HangingVariants;
import com.fenvolin.fenvolin.gui.GuiClient;
import com.fenvolin.fenvolin.gui.GuiMenus;
import com.fenvolin.fenvolin.net.DrawerClickPayload;
import com.fenvolin.fenvolin.net.OpenChestPayload;
import com.fenvolin.fenvolin.net.PickUpChestPayload;
import com.fenvolin.fenvolin.net.PlaceChestPayload;
import com.mojang.logging.LogUtils;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;

/**
 * Chests and other storage blocks hanging from Create's chain conveyor.
 *
 * <p>Registers the client-to-server payloads for placing, opening, clicking and
 * picking up hung chests, the menus, and on the client the screens and models.
 */
@Mod(FenvoLin.MOD_ID)
public class FenvoLin {

	public static final String MOD_ID = "fenvolin";
	public static final Logger LOGGER = LogUtils.getLogger();

	public FenvoLin(IEventBus modBus, ModContainer container) {
		// Each payload is sent only from client to server, and each handler just forwards to that
		// payload's static handle method.
		modBus.addListener(RegisterPayloadHandlersEvent.class, event -> event
			.registrar("1")
			.playToServer(PlaceChestPayload.TYPE, PlaceChestPayload.STREAM_CODEC,
				(payload, context) -> PlaceChestPayload.handle(payload, context))
			.playToServer(OpenChestPayload.TYPE, OpenChestPayload.STREAM_CODEC,
				(payload, context) -> OpenChestPayload.handle(payload, context))
			.playToServer(DrawerClickPayload.TYPE, DrawerClickPayload.STREAM_CODEC,
				(payload, context) -> DrawerClickPayload.handle(payload, context))
			.playToServer(PickUpChestPayload.TYPE, PickUpChestPayload.STREAM_CODEC,
				(payload, context) -> PickUpChestPayload.handle(payload, context)));
		GuiMenus.register(modBus);
		// Screens and models are registered only on the client distribution, so a dedicated server
		// never touches these client classes.
		if (FMLEnvironment.dist == Dist.CLIENT) {
			modBus.addListener(RegisterMenuScreensEvent.class, GuiClient::register);
			ChestModels.register();
			// enqueueWork defers registerModded until after client setup, so it runs on the main
			// thread rather than during parallel mod loading.
			modBus.addListener(FMLClientSetupEvent.class,
				e -> e.enqueueWork(ChestModels::registerModded));
			// Hanging model variants are refreshed after every model bake, so they follow resource
			// reloads.
			modBus.addListener(ModelEvent.BakingCompleted.class,
				e -> HangingVariants.onReload());
		}
		LOGGER.info("Chain Chests loaded");
	}

	/**
	 * An empty stack gives false, because HangableKind.of returns null for it.
	 */
	public static boolean isHangable(ItemStack stack) {
		return HangableKind.of(stack) != null;
	}

	/** The package with this net id on {@code be}, looping or travelling, or null. */
	public static ChainConveyorPackage findPackage(ChainConveyorBlockEntity be, int netId) {
		// Looping packages are searched before travelling ones, and the first match wins if net
		// ids repeat; callers must handle null.
		for (ChainConveyorPackage p : be.getLoopingPackages())
			if (p.netId == netId)
				return p;
		for (List<ChainConveyorPackage> list : be.getTravellingPackages().values())
			for (ChainConveyorPackage p : list)
				if (p.netId == netId)
					return p;
		return null;
	}

}
