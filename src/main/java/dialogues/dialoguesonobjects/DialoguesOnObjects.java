/*
 * Runs when the mod loads on either side and registers items, network payload types, server
 * payload handlers and world event hooks, then logs one line.
 */
package dialogues.dialoguesonobjects;

import dialogues.dialoguesonobjects.item.ModItems;
import dialogues.dialoguesonobjects.network.DialogueNetworking;
import dialogues.dialoguesonobjects.world.DialogueWorldEvents;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DialoguesOnObjects implements ModInitializer {
	// This logger is used to write text to the console and the log file.
	public static final String MOD_ID = "dialogues-on-objects";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Builds an identifier in this mod's namespace, e.g. id("dialogue_bubble_hud") gives namespace
	 * dialogues-on-objects with path dialogue_bubble_hud.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	@Override
	public void onInitialize() {
		ModItems.register();
		// Payload types are registered before the handlers for them, as Fabric needs a payload
		// type registered before a receiver for it.
		DialogueNetworking.registerPayloadTypes();
		DialogueNetworking.registerServerHandlers();
		DialogueWorldEvents.register();

		LOGGER.info("Dialogues on Objects initialized");
	}
}
