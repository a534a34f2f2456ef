// Host stand-in (Forge): a block placed by an entity.
package net.minecraftforge.event.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event
{
    public static class EntityPlaceEvent extends BlockEvent
    {
        private final Object level;
        private final BlockState placedBlock;
        private final Entity entity;

        /**
         * Forge's constructor takes a block snapshot and the placed-against state, not a level and
         * state.
         */
        public EntityPlaceEvent(Object level, BlockState placedBlock, Entity entity)
        {
            this.level = level;
            this.placedBlock = placedBlock;
            this.entity = entity;
        }

        public Object getLevel() { return level; }

        public BlockState getPlacedBlock() { return placedBlock; }

        public Entity getEntity() { return entity; }
    }
}
