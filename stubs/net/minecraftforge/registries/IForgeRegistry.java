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
    private final V defaultValue;

    public IForgeRegistry(ResourceKey<?> registryKey, ResourceLocation defaultKey, V defaultValue)
    {
        this.registryKey = registryKey;
        this.defaultValue = defaultValue;
        register(defaultKey, defaultValue);
    }

    public void register(ResourceLocation key, V value)
    {
        values.put(key, value);
        keys.put(value, key);
    }

    /**
     * Unknown ids always fall back to the default here; Forge returns null for them in a registry
     * without a default.
     */
    public V getValue(ResourceLocation key) { return values.getOrDefault(key, defaultValue); }

    public boolean containsKey(ResourceLocation key) { return values.containsKey(key); }

    public ResourceLocation getKey(V value) { return keys.get(value); }

    public ResourceKey<?> getRegistryKey() { return registryKey; }
}
