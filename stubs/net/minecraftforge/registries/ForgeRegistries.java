// Host stand-in (Forge): the block registry.
package net.minecraftforge.registries;

import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries
{
    /**
     * Starts with only an untagged air block; Forge's registry holds every block the game and mods
     * register.
     */
    public static final IForgeRegistry<Block> BLOCKS = new IForgeRegistry<>(new ResourceKey<>(ResourceLocation.parse("block")),
            ResourceLocation.parse("air"), new Block(Set.of()));
}
