// Host stand-in (Minecraft): an item id and a count; 0 is empty.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public record ItemStack(ResourceLocation item, int count)
{
    @Override
    public String toString() { return count + " " + item; }
}
