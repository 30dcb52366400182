package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Stand-in for Minecraft's {@code ServerPlayer}: keeps the chat it receives, and plays the host's part of a
 * right-click or a broken block by firing Fabric's events as Fabric's hooks do.
 */
public class ServerPlayer extends Player {
    public final List<String> chat = new ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public void sendSystemMessage(Component message) {
        chat.add(message.getString());
    }

    public InteractionResult useItemOn(BlockPos pos) {
        return UseBlockCallback.EVENT.invoker().interact(this, level(), InteractionHand.MAIN_HAND, new BlockHitResult(pos));
    }

    public InteractionResult interactOn(Entity entity) {
        return UseEntityCallback.EVENT.invoker().interact(this, level(), InteractionHand.MAIN_HAND, entity, new EntityHitResult(entity));
    }

    public void destroyBlock(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        BlockEntity blockEntity = level().getBlockEntity(pos);
        level().setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        // Only the AFTER event fires here, while Fabric's hook also fires BEFORE, which can cancel
        // the break, and CANCELED when it does.
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level(), this, pos, state, blockEntity);
    }
}
