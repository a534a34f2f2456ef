// Host stand-in (Minecraft): m_46472_ is the dimension.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;

public record ServerLevel(ResourceKey<?> m_46472_)
{
}
