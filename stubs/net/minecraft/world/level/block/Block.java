package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's Block. */
public class Block {
    public final boolean hasBlockEntity;
    private final BlockState defaultState = new BlockState(this);

    public Block(boolean hasBlockEntity) {
        this.hasBlockEntity = hasBlockEntity;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
