// Host stand-in (Minecraft): tells whether a value has a tag.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface Holder<T>
{
    boolean m_203656_(TagKey<T> tag);
}
