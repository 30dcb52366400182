/*
 * Drives the mod's Red Quill workflow end to end with in-process server and client objects. Each
 * test builds a new server on a fresh world folder with a stone, a chest and a pig, and a player
 * holding the quill in the main hand. Right-clicks go through write, which opens the editor, types
 * into its focused EditBox and presses a labelled button. Results are read back from the server's
 * DialogueServerState, from saved block-entity and entity tags, from the player's chat and from
 * HUD renders.
 */
package dialogues.dialoguesonobjects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import dialogues.dialoguesonobjects.client.DialogueBubbleHud;
import dialogues.dialoguesonobjects.dialogue.BlockEntityDialogueHolder;
import dialogues.dialoguesonobjects.dialogue.DialogueData;
import dialogues.dialoguesonobjects.dialogue.EntityDialogueExtension;
import dialogues.dialoguesonobjects.item.ModItems;
import dialogues.dialoguesonobjects.network.DialogueNetworking;
import dialogues.dialoguesonobjects.network.DialogueNetworking.SaveDialoguePayload;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class DialoguesOnObjectsTest {
    static final BlockPos STONE = new BlockPos(2, 0, 0);
    static final BlockPos CHEST = new BlockPos(0, 0, 2);
    static Minecraft client;
    /**
     * JUnit gives each test a new empty directory, so a world saved by one test is never read by
     * another.
     */
    @TempDir
    Path world;
    MinecraftServer server;
    ServerPlayer player;
    Entity pig;

    @BeforeEach
    void start() {
        server = new MinecraftServer(world);
        server.overworld().setBlockAndUpdate(STONE, Blocks.STONE.defaultBlockState());
        server.overworld().setBlockAndUpdate(CHEST, Blocks.CHEST.defaultBlockState());
        pig = new Entity(EntityType.PIG, server.overworld());
        pig.setPos(1.5, 0, 1.5);
        server.overworld().addFreshEntity(pig);
        player = new ServerPlayer(server.overworld());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RED_QUILL));
        // Only the first test constructs a client and the static field keeps it, so its player and
        // screen are reset here to drop what the previous test left.
        client = client == null ? new Minecraft(player) : client;
        client.player = player;
        client.screen = null;
    }

    /**
     * Throws NullPointerException when no screen is open, and ClassCastException when the focused
     * child is not an EditBox.
     */
    EditBox editor() {
        return (EditBox) client.screen.getFocused();
    }

    /**
     * Typed text is appended to what the editor already holds, so an edit adds to the stored text;
     * orElseThrow fails the test when no button carries the label.
     */
    void write(Runnable rightClick, String text, String button) {
        rightClick.run();
        editor().insertText(text);
        client.screen.children().stream().filter(w -> w instanceof Button b && b.getMessage().getString().equals(button))
            .map(Button.class::cast).findFirst().orElseThrow().onPress();
    }

    /**
     * Null means the stone has no dialogue in the server's state.
     */
    DialogueData stone() {
        return DialogueServerState.get(server).simpleBlocks().get(GlobalPos.of(Level.OVERWORLD, STONE));
    }

    /**
     * Sends the payload directly, skipping the editor, so the server's handling of inputs the
     * screen would not produce can be checked.
     */
    void save(String dimension, BlockPos pos, int kind, String text) {
        ClientPlayNetworking.send(new SaveDialoguePayload((byte) kind, dimension, pos, DialogueNetworking.NIL_UUID, DialogueNetworking.NIL_UUID, text));
    }

    @Test
    void startsWithTheQuillAndTheMixins() {
        assertEquals(ModItems.RED_QUILL, BuiltInRegistries.ITEM.get(Identifier.parse("dialogues-on-objects:red_quill")).orElseThrow().value());
        assertInstanceOf(BlockEntityDialogueHolder.class, server.overworld().getBlockEntity(CHEST));
        assertInstanceOf(EntityDialogueExtension.class, pig);
    }

    @Test
    void writesOnAPlainBlock() {
        // Done closes the editor and brings one chat reply; typeId records the block's id.
        write(() -> player.useItemOn(STONE), "Old road", "gui.done");
        assertNull(client.screen);
        assertEquals(List.of("Dialogue saved"), player.chat);
        assertEquals("Old road", stone().text);
        assertEquals(Identifier.parse("stone"), stone().typeId);
    }

    @Test
    void editsKeepTheIdAndCancelSendsNothing() {
        // A sneaking right-click on a stone with no dialogue yet opens no editor.
        player.setShiftKeyDown(true);
        player.useItemOn(STONE);
        assertNull(client.screen);
        player.setShiftKeyDown(false);
        write(() -> player.useItemOn(STONE), "Old road", "gui.done");
        UUID id = stone().id;
        player.setShiftKeyDown(true);
        // Still sneaking, so the right-click edits; cancel leaves the text and the single earlier
        // chat reply unchanged, so nothing was saved.
        write(() -> player.useItemOn(STONE), " and new", "gui.cancel");
        assertEquals("Old road", stone().text);
        assertEquals(1, player.chat.size());
        // The editor starts with the stored text, so "!" is appended, giving "Old road!", and the
        // first save's id is kept.
        write(() -> player.useItemOn(STONE), "!", "gui.done");
        assertEquals("Old road!", stone().text);
        assertEquals(id, stone().id);
    }

    @Test
    void changedBlocksAreDroppedEveryHundredTicks() {
        write(() -> player.useItemOn(STONE), "Old road", "gui.done");
        server.overworld().setBlockAndUpdate(STONE, Blocks.AIR.defaultBlockState());
        // The stone is now air, yet its entry survives 99 ticks and is gone after the 100th.
        for (int tick = 1; tick < 100; tick++) {
            server.tickServer();
        }
        assertNotNull(stone());
        server.tickServer();
        assertNull(stone());
    }

    @Test
    void plainBlockDialoguesOutliveARestart() throws Exception {
        write(() -> player.useItemOn(STONE), "Old road", "gui.done");
        UUID id = stone().id;
        // The second server opens the same folder; the matching text and id show the entry was
        // written and read back.
        server.saveEverything();
        server = new MinecraftServer(world);
        assertEquals("Old road", stone().text);
        assertEquals(id, stone().id);
    }

    @Test
    void saveHandlerGuards() {
        // From the next line on, the quill is only in the off hand, which the handler accepts, as
        // the empty save below succeeds; so each later send fails for its own reason: distance,
        // another dimension, an unknown or unparsable dimension id, and kind 3.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        save("minecraft:overworld", STONE, 0, "no quill");
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.RED_QUILL));
        BlockPos far = new BlockPos(12, 0, 0);
        server.overworld().setBlockAndUpdate(far, Blocks.STONE.defaultBlockState());
        save("minecraft:overworld", far, 0, "too far");
        server.getLevel(Level.NETHER).setBlockAndUpdate(STONE, Blocks.STONE.defaultBlockState());
        save("minecraft:the_nether", STONE, 0, "another level");
        save("minecraft:nowhere", STONE, 0, "unknown dimension");
        save("Not an id", STONE, 0, "no dimension");
        save("minecraft:overworld", STONE, 3, "unknown kind");
        // Every refused save is silent.
        assertEquals(List.of(), player.chat);

        // 600 characters are typed but the chest keeps 256.
        write(() -> player.useItemOn(CHEST), "x".repeat(600), "gui.done");
        assertEquals(256, ((BlockEntityDialogueHolder) server.overworld().getBlockEntity(CHEST)).dialoguesOnObjects$get().text.length());
        // An empty text is stored, not removed, and a plain right-click on it opens the editor,
        // empty, instead of a bubble.
        save("minecraft:overworld", STONE, 0, "");
        assertEquals("", stone().text);
        player.useItemOn(STONE);
        assertEquals("", editor().getValue());
    }

    @Test
    void dialogueDataToAndFromNbt() {
        DialogueData data = new DialogueData(UUID.randomUUID(), Identifier.parse("pig"), "Oink", 42L);
        // Both calls get null as their second argument, and all four fields must survive the round
        // trip.
        DialogueData loaded = DialogueData.load(data.save(null), null);
        assertEquals(List.of(data.id, data.typeId, data.text, 42L), List.of(loaded.id, loaded.typeId, loaded.text, loaded.lastValidated));
    }

    @Test
    void writesOnABlockEntityIntoItsSavedData() {
        write(() -> player.useItemOn(CHEST), "Apples", "gui.done");
        // A new chest loaded from the placed one's tag carries the text, so it lives in the block
        // entity's own data and the stone gets no entry.
        BlockEntity loaded = new BlockEntity(CHEST, Blocks.CHEST.defaultBlockState());
        loaded.loadWithComponents(server.overworld().getBlockEntity(CHEST).saveWithoutMetadata());
        assertEquals("Apples", ((BlockEntityDialogueHolder) loaded).dialoguesOnObjects$get().text);
        assertNull(stone());
    }

    @Test
    void writesOnAnEntityIntoItsSavedData() {
        write(() -> player.interactOn(pig), "Oink", "gui.done");
        CompoundTag tag = new CompoundTag();
        pig.saveWithoutId(new ValueOutput(tag));
        Entity loaded = new Entity(EntityType.PIG, server.overworld());
        loaded.load(new ValueInput(tag));
        assertEquals("Oink", ((EntityDialogueExtension) loaded).dialoguesOnObjects$getEntityData().text);
    }

    @Test
    void breakingABlockDropsItsDialogue() {
        write(() -> player.useItemOn(STONE), "Old road", "gui.done");
        write(() -> player.useItemOn(CHEST), "Apples", "gui.done");
        // The holder is taken before the break so it can still be checked once the chest is gone.
        BlockEntityDialogueHolder chest = (BlockEntityDialogueHolder) server.overworld().getBlockEntity(CHEST);
        player.destroyBlock(STONE);
        player.destroyBlock(CHEST);
        assertNull(stone());
        assertNull(chest.dialoguesOnObjects$get());
    }

    @Test
    void readingShowsTheWrappedTextInABubble() {
        write(() -> player.useItemOn(STONE), "A stone that remembers the old road and every traveller who passed by it", "gui.done");
        // A plain right-click on a block with text shows the bubble and opens no screen.
        player.useItemOn(STONE);
        assertNull(client.screen);
        GuiGraphicsExtractor gui = client.renderHud();
        // At 6 pixels a character the first line holds 45 characters; adding " traveller" would
        // make 55, so the wrap width allows 45 to 54.
        assertEquals(List.of("A stone that remembers the old road and every", "traveller who passed by it"), gui.texts);
        // A point 140 left of centre has the fill colour, one at the centre the darker colour, and
        // a point far left stays 0, fully transparent.
        assertEquals(0xFFF5E6C8, gui.image.getRGB(gui.guiWidth() / 2 - 140, 30));
        assertEquals(0xFF5A3A1B, gui.image.getRGB(gui.guiWidth() / 2, 26));
        assertEquals(0, gui.image.getRGB(5, 100));
        // Text of spaces only leaves no lines to draw.
        DialogueBubbleHud.show("   ");
        assertEquals(List.of(), client.renderHud().texts);
    }

    @Test
    void theBubbleClosesOnAClickOutsideItAfterTheGuard() throws Exception {
        write(() -> player.useItemOn(STONE), "Old road", "gui.done");
        player.useItemOn(STONE);
        click(10, 200);
        assertEquals(List.of("Old road"), client.renderHud().texts, "a click within 0.22 s is not counted");
        // 250 ms passes the 0.22 s guard, so the next clicks count.
        Thread.sleep(250);
        click(213, 40);
        assertEquals(List.of("Old road"), client.renderHud().texts, "a click inside keeps the bubble");
        click(10, 200);
        assertEquals(List.of(), client.renderHud().texts);
    }

    /** A real left click under Xvfb at a point in GUI coordinates, held across a client tick. */
    static void click(int guiX, int guiY) throws Exception {
        int[] x = new int[1];
        int[] y = new int[1];
        // GUI coordinates are doubled to screen pixels, matching the 2 passed to the client's
        // Window.
        GLFW.glfwGetWindowPos(client.getWindow().handle(), x, y);
        xdotool("mousemove " + (x[0] + guiX * 2) + " " + (y[0] + guiY * 2));
        xdotool("mousedown 1");
        // Each tick polls GLFW events before END_CLIENT_TICK runs, so the press and the release
        // are each seen on their own tick.
        client.tick();
        xdotool("mouseup 1");
        client.tick();
    }

    static void xdotool(String args) throws Exception {
        // Arguments are split on single spaces, so none may contain one; a non-zero exit fails the
        // test.
        assertEquals(0, new ProcessBuilder(("xdotool " + args).split(" ")).inheritIO().start().waitFor());
        Thread.sleep(30);
    }
}
