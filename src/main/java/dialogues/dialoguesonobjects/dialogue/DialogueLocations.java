package dialogues.dialoguesonobjects.dialogue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Utilities for obtaining and comparing stable block identifiers.
 */
public final class DialogueLocations {
    private DialogueLocations() {
    }

    /**
     * Gets the block identifier for the block at the given position.
     *
     * @param level the server level
     * @param pos the block position
     * @return the block identifier
     */
    public static Identifier blockId(ServerLevel level, BlockPos pos) {
        return blockId(level.getBlockState(pos));
    }

    /**
     * Gets the block identifier from a block entity.
     *
     * @param be the block entity
     * @return the block identifier
     */
    public static Identifier blockId(BlockEntity be) {
        return blockId(be.getBlockState());
    }

    /**
     * Gets the block identifier from a block state.
     *
     * @param state the block state
     * @return the block identifier
     */
    public static Identifier blockId(BlockState state) {
        Block block = state.getBlock();
        // The key comes from the block registry, so all states of one block share an id.
        return BuiltInRegistries.BLOCK.getKey(block);
    }

    /**
     * Creates a global position from level and block position.
     *
     * @param level the server level
     * @param pos the block position
     * @return the global position
     */
    public static GlobalPos globalPos(ServerLevel level, BlockPos pos) {
        // The dimension is part of the key, so the same coordinates in different dimensions stay
        // distinct.
        return GlobalPos.of(level.dimension(), pos);
    }

    /**
     * Checks if the block state matches the expected block identifier.
     *
     * @param state the actual block state
     * @param expectedId the expected block identifier
     * @return true if the block matches, false otherwise
     */
    public static boolean matchesExpectedBlock(BlockState state, @Nullable Identifier expectedId) {
        // A missing expected id never matches, so validation drops such entries.
        if (expectedId == null) {
            return false;
        }
        // An id that is not in the block registry also yields no match rather than an error.
        Block expected = BuiltInRegistries.BLOCK.get(expectedId).map(Holder::value).orElse(null);
        // This compares Block identity, not state, so property changes such as facing still match.
        return expected != null && state.getBlock() == expected;
    }
}
