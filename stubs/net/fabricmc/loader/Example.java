package net.fabricmc.loader;

import dialogues.dialoguesonobjects.dialogue.BlockEntityDialogueHolder;
import dialogues.dialoguesonobjects.dialogue.EntityDialogueExtension;

import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The example start, the host's part of a game: the stand-in loader, a server with a stone, a chest and a pig beside
 * a player holding the Red Quill, and the client. Plays each job once with the texts given as arguments (stone,
 * chest, pig) and prints what the player sees; the bubbles are written to run/bubble-*.png.
 */
public final class Example {

    public static void main(String[] args) throws Exception {
        Knot.launch();
        Play.run(args);
        System.exit(0);
    }

    /** Kept apart, so that no Minecraft class loads before the loader has started. */
    private static final class Play {
        private static final BlockPos STONE = new BlockPos(2, 64, 0);
        private static final BlockPos CHEST = new BlockPos(0, 64, 2);
        private static final Path WORLD = Path.of(System.getProperty("java.io.tmpdir"), "dialogues-world-" + System.nanoTime());
        private static ServerPlayer player;
        private static Minecraft client;

        static void run(String[] args) throws Exception {
            MinecraftServer server = start();
            ServerLevel level = server.overworld();
            Entity pig = new Entity(EntityType.PIG, level);
            pig.setPos(1.5, 64, 1.5);
            level.addFreshEntity(pig);
            level.setBlockAndUpdate(CHEST, Blocks.CHEST.defaultBlockState());
            client = new Minecraft(player);
            System.out.println("Red Quill in the item registry under " + BuiltInRegistries.ITEM.getKey(player.getMainHandItem().item()));

            write("stone", () -> player.useItemOn(STONE), args[0]);
            read("stone", () -> player.useItemOn(STONE));
            player.setShiftKeyDown(true);
            open("stone, sneaking", () -> player.useItemOn(STONE));
            press("gui.cancel");
            player.setShiftKeyDown(false);
            write("chest", () -> player.useItemOn(CHEST), args[1]);
            read("chest", () -> player.useItemOn(CHEST));
            write("pig", () -> player.interactOn(pig), args[2]);
            read("pig", () -> player.interactOn(pig));

            BlockEntity chest = new BlockEntity(CHEST, Blocks.CHEST.defaultBlockState());
            chest.loadWithComponents(level.getBlockEntity(CHEST).saveWithoutMetadata());
            CompoundTag tag = new CompoundTag();
            pig.saveWithoutId(new ValueOutput(tag));
            Entity newPig = new Entity(EntityType.PIG, level);
            newPig.load(new ValueInput(tag));
            System.out.println("Saved and loaded into a new chest: " + ((BlockEntityDialogueHolder) chest).dialoguesOnObjects$get().text
                + "; into a new pig: " + ((EntityDialogueExtension) newPig).dialoguesOnObjects$getEntityData().text);
            BlockEntityDialogueHolder placed = (BlockEntityDialogueHolder) level.getBlockEntity(CHEST);
            player.destroyBlock(CHEST);
            System.out.println("The chest is broken; its dialogue: " + placed.dialoguesOnObjects$get());

            server.saveEverything();
            server = start();
            client.player = player;
            System.out.println("The server saved; a new server starts on the same world folder");
            read("stone", () -> player.useItemOn(STONE));
            player.destroyBlock(STONE);
            server.overworld().setBlockAndUpdate(STONE, Blocks.STONE.defaultBlockState());
            write("stone, broken and placed again", () -> player.useItemOn(STONE), args[0]);
            server.overworld().setBlockAndUpdate(STONE, Blocks.CHEST.defaultBlockState());
            for (int tick = 0; tick < 100; tick++) {
                server.tickServer();
            }
            server.overworld().setBlockAndUpdate(STONE, Blocks.STONE.defaultBlockState());
            open("stone, a chest for 100 ticks", () -> player.useItemOn(STONE));
        }

        private static MinecraftServer start() {
            MinecraftServer server = new MinecraftServer(WORLD);
            server.overworld().setBlockAndUpdate(STONE, Blocks.STONE.defaultBlockState());
            player = new ServerPlayer(server.overworld());
            player.setPos(0.5, 64, 0.5);
            Item quill = BuiltInRegistries.ITEM.get(Identifier.parse("dialogues-on-objects:red_quill")).orElseThrow().value();
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(quill));
            return server;
        }

        private static void open(String name, Runnable rightClick) {
            rightClick.run();
            System.out.println("[" + name + "] right-click: " + (client.screen == null ? "no editor"
                : "editor " + client.screen.getTitle().getString() + " with \"" + ((EditBox) client.screen.getFocused()).getValue() + "\""));
        }

        private static void write(String name, Runnable rightClick, String text) {
            open(name, rightClick);
            ((EditBox) client.screen.getFocused()).insertText(text);
            System.out.print("  typed \"" + text + "\";");
            press("gui.done");
        }

        private static void press(String label) {
            int chat = player.chat.size();
            client.screen.children().stream().filter(w -> w instanceof Button b && b.getMessage().getString().equals(label))
                .map(Button.class::cast).findFirst().orElseThrow().onPress();
            System.out.println("  " + label + " pressed; chat: " + player.chat.subList(chat, player.chat.size()));
        }

        private static void read(String name, Runnable rightClick) throws Exception {
            rightClick.run();
            GuiGraphicsExtractor gui = client.renderHud();
            File picture = new File("run/bubble-" + name + ".png");
            picture.getParentFile().mkdirs();
            ImageIO.write(gui.image, "png", picture);
            System.out.println("[" + name + "] right-click: the bubble shows " + gui.texts + " in " + picture);
        }
    }
}
