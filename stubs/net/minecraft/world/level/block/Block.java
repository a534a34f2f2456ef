// Host stand-in (Minecraft): a block and its tags.
package net.minecraft.world.level.block;

import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;

public class Block
{
    private final Set<TagKey<Block>> tags;

    public Block(Set<TagKey<Block>> tags) { this.tags = tags; }

    public Holder<Block> m_204297_() { return tags::contains; }
}
