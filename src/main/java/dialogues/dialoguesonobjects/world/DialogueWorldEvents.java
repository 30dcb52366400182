/*
 * Handles red-quill right-clicks on blocks and entities on the server and decides whether to show
 * a dialogue or open the editor. With no sneak, a target with non-empty text gets a
 * ShowDialogueBubblePayload, and any other target gets the editor. With sneak, only a target that
 * already has text opens the editor, and everything else passes to normal handling. Block entities
 * keep their text through the holder, plain blocks through the server state map keyed by
 * GlobalPos, and entities through the extension. Breaking a block clears both stores, and a server
 * tick task checks the map every 100 overworld ticks.
 */
package dialogues.dialoguesonobjects.world;

import dialogues.dialoguesonobjects.DialogueServerState;
import dialogues.dialoguesonobjects.dialogue.BlockEntityDialogueHolder;
import dialogues.dialoguesonobjects.dialogue.DialogueData;
import dialogues.dialoguesonobjects.dialogue.DialogueLocations;
import dialogues.dialoguesonobjects.dialogue.DialogueTargetKind;
import dialogues.dialoguesonobjects.dialogue.EntityDialogueExtension;
import dialogues.dialoguesonobjects.item.ModItems;
import dialogues.dialoguesonobjects.network.DialogueNetworking;

import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public final class DialogueWorldEvents {
	private DialogueWorldEvents() {}

	public static void register() {
		UseBlockCallback.EVENT.register(DialogueWorldEvents::onUseBlock);
		UseEntityCallback.EVENT.register(DialogueWorldEvents::onUseEntity);
		PlayerBlockBreakEvents.AFTER.register(DialogueWorldEvents::onBlockBroken);

		ServerTickEvents.END_SERVER_TICK.register((MinecraftServer server) -> {
				// The clock is overworld game time, so the check runs when it is a multiple of
				// 100: tick 2300 runs, tick 2301 does not. Each level then gets its own validate
				// pass.
				if (server.overworld().getGameTime() % 100L != 0L) {
					return;
				}
				for (ServerLevel serverLevel : server.getAllLevels()) {
					DialogueServerState.get(server).simpleBlocks().validate(serverLevel);
				}
			}
		);
	}

	/**
	 * Produces the dimension string that handleSave turns back into a key with
	 * Identifier.tryParse. The three built-in dimensions are written out, and any other dimension
	 * uses its identifier.
	 */
	private static String dimensionId(ServerLevel level) {
		ResourceKey<Level> dim = level.dimension();
		if (dim.equals(Level.OVERWORLD)) {
			return "minecraft:overworld";
		}
		if (dim.equals(Level.NETHER)) {
			return "minecraft:the_nether";
		}
		if (dim.equals(Level.END)) {
			return "minecraft:the_end";
		}
		return dim.identifier().toString();
	}

	private static boolean holdingRedQuill(Player player) {
		return player.getMainHandItem().is(ModItems.RED_QUILL)
			|| player.getOffhandItem().is(ModItems.RED_QUILL);
	}

	/**
	 * A holder answers for itself, and a spot with no block entity is looked up in the server map.
	 * A block entity that is not a holder gives null, so it never counts as having dialogue.
	 */
	private static DialogueData getBlockDialogueData(ServerLevel level, ServerPlayer player, BlockPos pos) {
		BlockEntity be = level.getBlockEntity(pos);
		if (be instanceof BlockEntityDialogueHolder holder) {
			return holder.dialoguesOnObjects$get();
		}
		if (be == null) {
			MinecraftServer srv = player.level().getServer();
			if (srv != null) {
				return DialogueServerState.get(srv).simpleBlocks().get(DialogueLocations.globalPos(level, pos));
			}
		}
		return null;
	}

	/**
	 * Empty text counts the same as no dialogue, in both the show and the edit paths.
	 */
	private static boolean hasNonEmptyBlockDialogue(ServerLevel level, ServerPlayer player, BlockPos pos) {
		DialogueData data = getBlockDialogueData(level, player, pos);
		return data != null && !data.text.isEmpty();
	}

	private static InteractionResult onUseBlock(Player player, Level world, InteractionHand hand, BlockHitResult hit) {
		// Client calls and non-server players pass, so only the server decides. Passing also lets
		// normal block use go ahead when the quill is not held.
		if (world.isClientSide() || !(world instanceof ServerLevel serverLevel)
			|| !(player instanceof ServerPlayer serverPlayer)) {
			return InteractionResult.PASS;
		}
		if (!holdingRedQuill(player)) {
			return InteractionResult.PASS;
		}
		BlockPos pos = hit.getBlockPos();
		// Sneaking only edits existing text. On a blank block the sneak-click goes to normal
		// handling instead of opening an empty editor.
		if (player.isShiftKeyDown()) {
			if (hasNonEmptyBlockDialogue(serverLevel, serverPlayer, pos)) {
				return openEditorForBlock(serverLevel, serverPlayer, pos);
			}
			return InteractionResult.PASS;
		}
		if (hasNonEmptyBlockDialogue(serverLevel, serverPlayer, pos)) {
			return tryShowBlockDialogue(serverLevel, serverPlayer, pos);
		}
		return openEditorForBlock(serverLevel, serverPlayer, pos);
	}

	private static InteractionResult openEditorForBlock(ServerLevel level, ServerPlayer player, BlockPos pos) {
		BlockEntity be = level.getBlockEntity(pos);
		// Any block entity sets BLOCK_ENTITY, even one that is not a holder. Only a spot with no
		// block entity sets SIMPLE_BLOCK.
		byte kind;
		if (be != null) {
			kind = (byte) DialogueTargetKind.BLOCK_ENTITY.ordinal();
		} else {
			kind = (byte) DialogueTargetKind.SIMPLE_BLOCK.ordinal();
		}
		DialogueData existing = null;
		if (be instanceof BlockEntityDialogueHolder holder) {
			existing = holder.dialoguesOnObjects$get();
		} else if (be == null) {
			GlobalPos gp = DialogueLocations.globalPos(level, pos);
			MinecraftServer srv = player.level().getServer();
			if (srv != null) {
				existing = DialogueServerState.get(srv).simpleBlocks().get(gp);
			}
		}
		// With no stored dialogue the editor gets NIL_UUID and empty text, and the server gives it
		// a new id when it is saved.
		UUID dialogueId = existing != null ? existing.id : DialogueNetworking.NIL_UUID;
		String text = existing != null ? existing.text : "";

		ServerPlayNetworking.send(player, new DialogueNetworking.OpenDialogueEditorPayload(
			kind,
			dimensionId(level),
			pos,
			DialogueNetworking.NIL_UUID,
			dialogueId,
			text
		));
		return InteractionResult.SUCCESS;
	}

	/**
	 * Reads the data again and sends its text. SUCCESS ends the interaction so the block's own use
	 * does not also run.
	 */
	private static InteractionResult tryShowBlockDialogue(ServerLevel level, ServerPlayer player, BlockPos pos) {
		DialogueData data = getBlockDialogueData(level, player, pos);
		if (data == null || data.text.isEmpty()) {
			return InteractionResult.PASS;
		}
		ServerPlayNetworking.send(player, new DialogueNetworking.ShowDialogueBubblePayload(data.text));
		return InteractionResult.SUCCESS;
	}

	private static DialogueData getEntityDialogueData(Entity entity) {
		if (entity instanceof EntityDialogueExtension ext) {
			return ext.dialoguesOnObjects$getEntityData();
		}
		return null;
	}

	private static boolean hasNonEmptyEntityDialogue(Entity entity) {
		DialogueData data = getEntityDialogueData(entity);
		return data != null && !data.text.isEmpty();
	}

	/**
	 * Sends the entity's UUID so the server can find it again. blockPos is set to BlockPos.ZERO
	 * and is not read for the ENTITY kind.
	 */
	private static InteractionResult openEditorForEntity(ServerLevel level, ServerPlayer player, Entity entity) {
		DialogueData existing = getEntityDialogueData(entity);
		UUID dialogueId = existing != null ? existing.id : DialogueNetworking.NIL_UUID;
		String text = existing != null ? existing.text : "";
		ServerPlayNetworking.send(player, new DialogueNetworking.OpenDialogueEditorPayload(
			(byte) DialogueTargetKind.ENTITY.ordinal(),
			dimensionId(level),
			BlockPos.ZERO,
			entity.getUUID(),
			dialogueId,
			text
		));
		return InteractionResult.SUCCESS;
	}

	/**
	 * Uses the same show/edit/sneak rules as onUseBlock, applied to the entity extension.
	 */
	private static InteractionResult onUseEntity(Player player, Level world, InteractionHand hand, Entity entity,
		EntityHitResult hitResult) {
		if (world.isClientSide() || !(world instanceof ServerLevel serverLevel)
			|| !(player instanceof ServerPlayer serverPlayer)) {
			return InteractionResult.PASS;
		}
		if (!holdingRedQuill(player)) {
			return InteractionResult.PASS;
		}
		if (player.isShiftKeyDown()) {
			if (hasNonEmptyEntityDialogue(entity)) {
				return openEditorForEntity(serverLevel, serverPlayer, entity);
			}
			return InteractionResult.PASS;
		}
		if (hasNonEmptyEntityDialogue(entity)) {
			return tryShowEntityDialogue(serverPlayer, entity);
		}
		return openEditorForEntity(serverLevel, serverPlayer, entity);
	}

	private static InteractionResult tryShowEntityDialogue(ServerPlayer player, Entity entity) {
		DialogueData data = getEntityDialogueData(entity);
		if (data == null || data.text.isEmpty()) {
			return InteractionResult.PASS;
		}
		ServerPlayNetworking.send(player, new DialogueNetworking.ShowDialogueBubblePayload(data.text));
		return InteractionResult.SUCCESS;
	}

	/**
	 * Runs after the block is gone and drops any map entry at that spot, whatever the block was.
	 * The block entity passed in is the removed one, and its holder data is cleared as well.
	 */
	private static void onBlockBroken(Level world, Player player, BlockPos pos, BlockState state,
		BlockEntity blockEntity) {
		if (world.isClientSide() || !(world instanceof ServerLevel serverLevel)) {
			return;
		}
		GlobalPos gp = DialogueLocations.globalPos(serverLevel, pos);
		DialogueServerState.get(serverLevel.getServer()).simpleBlocks().remove(gp);
		if (blockEntity instanceof BlockEntityDialogueHolder holder) {
			holder.dialoguesOnObjects$clear();
		}
	}
}
