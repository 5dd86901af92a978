// Stand-in for Minecraft's Level (host, not this mod): block states, block entities and entities of one world side.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/** Absent blocks are air. No ticking, physics or neighbour updates. */
public abstract class Level {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    /** Every playSound call, in order. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    /** Positions whose block entity called setChanged. */
    public final Set<BlockPos> changedBlockEntities = new LinkedHashSet<>();
    private final Map<BlockPos, BlockState> blockStates;
    private final Map<BlockPos, BlockEntity> blockEntities;
    private final List<Entity> entities = new ArrayList<>();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;

    /** With {@code shared}, this level sees that level's block states and block entities. */
    protected Level(boolean isClientSide, Level shared) {
        this.isClientSide = isClientSide;
        this.blockStates = shared != null ? shared.blockStates : new HashMap<>();
        this.blockEntities = shared != null ? shared.blockEntities : new HashMap<>();
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blockStates.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Puts the state at pos: the old state's onRemove runs, the block entity goes if the block changed,
     * and an EntityBlock gets its new block entity. Flags are taken but nothing else is updated.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        blockStates.put(pos, state);
        old.onRemove(this, pos, state, false);
        BlockEntity existing = blockEntities.get(pos);
        if (existing != null && (!state.hasBlockEntity() || !state.is(old.getBlock()))) {
            removeBlockEntity(pos);
        } else if (existing != null) {
            existing.setBlockState(state);
        }
        if (state.hasBlockEntity() && !blockEntities.containsKey(pos)) {
            BlockEntity created = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
            if (created != null) {
                created.setLevel(this);
                blockEntities.put(pos, created);
            }
        }
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void removeBlockEntity(BlockPos pos) {
        blockEntities.remove(pos);
    }

    /** Posts EntityJoinLevelEvent; unless cancelled, the entity joins this level. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) {
            return false;
        }
        entity.setLevel(this);
        return entities.add(entity);
    }

    /** Stand-in: called by Entity.discard. */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : List.copyOf(entities)) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, pos, sound, source, volume, pitch));
    }

    /** One recorded sound; {@code except} is the player who hears it locally instead. */
    public record PlayedSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
