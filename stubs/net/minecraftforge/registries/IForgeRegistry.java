// Host stand-in (Forge): values by id.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V>
{
    private final ResourceKey<?> registryKey;
    private final Map<ResourceLocation, V> values = new HashMap<>();
    private final Map<V, ResourceLocation> keys = new HashMap<>();

    public IForgeRegistry(ResourceKey<?> registryKey) { this.registryKey = registryKey; }

    public void register(ResourceLocation key, V value)
    {
        values.put(key, value);
        keys.put(value, key);
    }

    public V getValue(ResourceLocation key) { return values.get(key); }

    public ResourceLocation getKey(V value) { return keys.get(value); }

    public ResourceKey<?> getRegistryKey() { return registryKey; }
}
