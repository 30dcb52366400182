package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Stand-in for Minecraft's BlockEntity. */
public class BlockEntity {
    private final BlockState state;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.state = state;
    }

    public BlockState getBlockState() {
        return state;
    }

    /**
     * Does nothing here, while Minecraft marks the chunk for saving.
     */
    public void setChanged() {
    }

    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        saveAdditional(new ValueOutput(tag));
        return tag;
    }

    public void loadWithComponents(CompoundTag tag) {
        loadAdditional(new ValueInput(tag));
    }

    protected void saveAdditional(ValueOutput output) {
    }

    protected void loadAdditional(ValueInput input) {
    }
}
