// Host stand-in (Minecraft): a key, m_135782_ its location.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation m_135782_)
{
}
