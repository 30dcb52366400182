/*
 * Lets a player holding the red quill attach a text dialogue to a block, block entity or entity,
 * by carrying the edit to the server and storing it there. registerPayloadTypes tells Fabric the
 * wire format of three payloads: two go to the client (open the editor, show a bubble) and one
 * comes back (save). registerServerHandlers hooks the save payload to handleSave. handleSave
 * repeats every check itself (quill held, dimension, kind, reach) before writing a DialogueData to
 * the server state map, a block entity holder or an entity extension.
 */
package dialogues.dialoguesonobjects.network;

import dialogues.dialoguesonobjects.DialogueServerState;
import dialogues.dialoguesonobjects.DialoguesOnObjects;
import dialogues.dialoguesonobjects.dialogue.BlockEntityDialogueHolder;
import dialogues.dialoguesonobjects.dialogue.DialogueData;
import dialogues.dialoguesonobjects.dialogue.DialogueLocations;
import dialogues.dialoguesonobjects.dialogue.DialogueTargetKind;
import dialogues.dialoguesonobjects.dialogue.EntityDialogueExtension;
import dialogues.dialoguesonobjects.item.ModItems;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class DialogueNetworking {
	/**
	 * Marker UUID. As dialogueId it means the target has no dialogue yet, and handleSave swaps it
	 * for a fresh random id. As entityId it fills block payloads, where it is never read.
	 */
	public static final UUID NIL_UUID = UUID.fromString("00000000-0000-0000-0000-000000000000");

	/**
	 * Encodes a UUID as two longs, most significant half first, so each one takes 16 bytes on the
	 * wire.
	 */
	static final StreamCodec<RegistryFriendlyByteBuf, UUID> UUID_CODEC =
		StreamCodec.composite(
			ByteBufCodecs.LONG,
			UUID::getMostSignificantBits,
			ByteBufCodecs.LONG,
			UUID::getLeastSignificantBits,
			UUID::new
		);

	private DialogueNetworking() {}

	/**
	 * The save type goes into the serverbound registry and the other two into the clientbound one.
	 * The save receiver in registerServerHandlers depends on this registration.
	 */
	public static void registerPayloadTypes() {
		registerPayloadFabric(
			OpenDialogueEditorPayload.TYPE,
			OpenDialogueEditorPayload.STREAM_CODEC,
			false
		);
		registerPayloadFabric(
			ShowDialogueBubblePayload.TYPE,
			ShowDialogueBubblePayload.STREAM_CODEC,
			false
		);
		registerPayloadFabric(
			SaveDialoguePayload.TYPE,
			SaveDialoguePayload.STREAM_CODEC,
			true
		);
	}

	/**
	 * The c2s flag picks the direction: true means the client sends it, false means the server
	 * sends it.
	 */
	private static <T extends CustomPacketPayload> void registerPayloadFabric(
		CustomPacketPayload.Type<T> type,
		StreamCodec<RegistryFriendlyByteBuf, T> codec,
		boolean c2s
	) {
		if (c2s) {
			PayloadTypeRegistry.serverboundPlay().register(type, codec);
		} else {
			PayloadTypeRegistry.clientboundPlay().register(type, codec);
		}
	}

	public static void registerServerHandlers() {
		// The receiver only queues handleSave on the server's executor, so the world is read and
		// changed inside the server's own task loop.
		ServerPlayNetworking.registerGlobalReceiver(
			SaveDialoguePayload.TYPE,
			(payload, context) ->
				context.server().execute(() -> handleSave(payload, context.player()))
		);
	}

	/**
	 * Each failed check returns without telling the player. The "Dialogue saved" message is sent
	 * only when control falls through the switch.
	 */
	private static void handleSave(SaveDialoguePayload payload, ServerPlayer player) {
		// Checked again here because the player may have switched items since the editor opened.
		if (!player.getMainHandItem().is(ModItems.RED_QUILL)
			&& !player.getOffhandItem().is(ModItems.RED_QUILL)) {
			return;
		}

		String text = StringUtil.trimChatMessage(payload.text());
		// The text is cut to its first 512 characters: a 600-character message keeps characters 0
		// to 511.
		if (text.length() > 512) {
			text = text.substring(0, 512);
		}

		// The client sends the dimension as a string, and a malformed one makes tryParse return
		// null, which ends the save.
		Identifier dimKey = Identifier.tryParse(payload.dimensionId());
		if (dimKey == null) {
			return;
		}
		ResourceKey<Level> dim = ResourceKey.create(Registries.DIMENSION, dimKey);
		MinecraftServer srv = player.level().getServer();
		if (srv == null) {
			return;
		}
		ServerLevel level = srv.getLevel(dim);
		if (level == null) {
			return;
		}

		// kind is the DialogueTargetKind ordinal sent as a byte. Any byte that is negative or at
		// least values().length is dropped before it is used as an index.
		DialogueTargetKind[] kinds = DialogueTargetKind.values();
		int kindIndex = payload.kind();
		if (kindIndex < 0 || kindIndex >= kinds.length) {
			return;
		}
		DialogueTargetKind kind = kinds[kindIndex];
		// A real id is reused, so re-editing a dialogue keeps its identity.
		UUID dialogueUuid = payload.dialogueId().equals(NIL_UUID) ? UUID.randomUUID() : payload.dialogueId();
		long tick = level.getGameTime();

		switch (kind) {
			// Plain blocks have nowhere to keep data, so the dialogue goes into the server-wide
			// map keyed by GlobalPos and replaces any earlier entry at that spot.
			case SIMPLE_BLOCK -> {
				BlockPos pos = payload.blockPos();
				if (!canReachBlock(player, level, pos)) {
					return;
				}
				Identifier typeId = DialogueLocations.blockId(level, pos);
				if (typeId == null) {
					return;
				}
				GlobalPos gp = DialogueLocations.globalPos(level, pos);
				DialogueData data = new DialogueData(dialogueUuid, typeId, text, tick);
				DialogueServerState.get(srv).simpleBlocks().put(gp, data);
			}
			case BLOCK_ENTITY -> {
				BlockPos pos = payload.blockPos();
				if (!canReachBlock(player, level, pos)) {
					return;
				}
				BlockEntity be = level.getBlockEntity(pos);
				// Only block entities that implement the holder can store text. Any other block
				// entity ends the save here.
				if (be instanceof BlockEntityDialogueHolder holder) {
					Identifier typeId = DialogueLocations.blockId(be);
					if (typeId == null) {
						return;
					}
					holder.dialoguesOnObjects$set(new DialogueData(dialogueUuid, typeId, text, tick));
				} else {
					return;
				}
			}
			case ENTITY -> {
				// The entity is looked up by UUID in the payload's dimension. It must also be in
				// the player's level and within reach.
				Entity entity = findEntity(srv, dim, payload.entityId());
				if (entity == null || !canReachEntity(player, entity)) {
					return;
				}
				Identifier typeId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
				if (typeId == null) {
					return;
				}
				if (entity instanceof EntityDialogueExtension ext) {
					ext.dialoguesOnObjects$setEntityData(new DialogueData(dialogueUuid, typeId, text, tick));
				}
			}
		}

		player.sendSystemMessage(Component.literal("Dialogue saved"));
	}

	/**
	 * Returns null if either the dimension or the entity is not found.
	 */
	private static Entity findEntity(MinecraftServer server, ResourceKey<Level> dim, UUID entityUuid) {
		ServerLevel level = server.getLevel(dim);
		if (level == null) {
			return null;
		}
		return level.getEntity(entityUuid);
	}

	/**
	 * Reach is strict: the squared distance from the player's block position must stay under 100.
	 * A block 6 east and 8 up gives 36 + 64 = 100 and is rejected.
	 */
	private static boolean canReachBlock(ServerPlayer player, ServerLevel level, BlockPos pos) {
		if (!level.equals(player.level())) {
			return false;
		}
		return player.blockPosition().distSqr(pos) < 100.0; // 10^2
	}

	/**
	 * Unlike canReachBlock, this uses exact double positions instead of block positions.
	 */
	private static boolean canReachEntity(ServerPlayer player, Entity entity) {
		if (!entity.level().equals(player.level())) {
			return false;
		}
		return player.distanceToSqr(entity) < 100.0;
	}

	/**
	 * Tells the client to open the editor with the current text. Its fields match
	 * SaveDialoguePayload one for one, so the client can send the same target back with the edited
	 * text.
	 */
	public record OpenDialogueEditorPayload(
		byte kind,
		String dimensionId,
		BlockPos blockPos,
		UUID entityId,
		UUID dialogueId,
		String existingText
	) implements CustomPacketPayload {
		public static final Type<OpenDialogueEditorPayload> TYPE =
			new Type<>(DialoguesOnObjects.id("open_dialogue_editor"));

		/**
		 * The order of pairs here is the order on the wire, and the decoder reads fields back in
		 * that same order.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, OpenDialogueEditorPayload> STREAM_CODEC =
			StreamCodec.composite(
				ByteBufCodecs.BYTE,
				OpenDialogueEditorPayload::kind,
				ByteBufCodecs.STRING_UTF8,
				OpenDialogueEditorPayload::dimensionId,
				BlockPos.STREAM_CODEC,
				OpenDialogueEditorPayload::blockPos,
				UUID_CODEC,
				OpenDialogueEditorPayload::entityId,
				UUID_CODEC,
				OpenDialogueEditorPayload::dialogueId,
				ByteBufCodecs.STRING_UTF8,
				OpenDialogueEditorPayload::existingText,
				OpenDialogueEditorPayload::new
			);

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/**
	 * Carries only the text that the client should show in a bubble.
	 */
	public record ShowDialogueBubblePayload(String text) implements CustomPacketPayload {
		public static final Type<ShowDialogueBubblePayload> TYPE =
			new Type<>(DialoguesOnObjects.id("show_dialogue_bubble"));

		public static final StreamCodec<RegistryFriendlyByteBuf, ShowDialogueBubblePayload> STREAM_CODEC =
			StreamCodec.composite(
				ByteBufCodecs.STRING_UTF8,
				ShowDialogueBubblePayload::text,
				ShowDialogueBubblePayload::new
			);

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/**
	 * The client's save request, checked in full by handleSave. blockPos is read only for the two
	 * block kinds, and entityId only for ENTITY.
	 */
	public record SaveDialoguePayload(
		byte kind,
		String dimensionId,
		BlockPos blockPos,
		UUID entityId,
		UUID dialogueId,
		String text
	) implements CustomPacketPayload {
		public static final Type<SaveDialoguePayload> TYPE =
			new Type<>(DialoguesOnObjects.id("save_dialogue"));

		public static final StreamCodec<RegistryFriendlyByteBuf, SaveDialoguePayload> STREAM_CODEC =
			StreamCodec.composite(
				ByteBufCodecs.BYTE,
				SaveDialoguePayload::kind,
				ByteBufCodecs.STRING_UTF8,
				SaveDialoguePayload::dimensionId,
				BlockPos.STREAM_CODEC,
				SaveDialoguePayload::blockPos,
				UUID_CODEC,
				SaveDialoguePayload::entityId,
				UUID_CODEC,
				SaveDialoguePayload::dialogueId,
				ByteBufCodecs.STRING_UTF8,
				SaveDialoguePayload::text,
				SaveDialoguePayload::new
			);

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}
}
