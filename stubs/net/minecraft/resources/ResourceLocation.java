// Host stand-in (Minecraft): an id "namespace:path".
package net.minecraft.resources;

public class ResourceLocation
{
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path)
    {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation m_135820_(String id)
    {
        int colon = id.indexOf(':');
        String namespace = colon > 0 ? id.substring(0, colon) : "minecraft";
        String path = id.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+") ? new ResourceLocation(namespace, path) : null;
    }

    public static ResourceLocation parse(String id)
    {
        ResourceLocation location = m_135820_(id);
        if (location == null)
        {
            // An invalid id throws IllegalArgumentException in this stub, whereas Minecraft
            // reports it with its own ResourceLocationException, a RuntimeException.
            throw new IllegalArgumentException("Invalid resource location: " + id);
        }
        return location;
    }

    public String m_135827_() { return namespace; }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object other) { return other instanceof ResourceLocation location && toString().equals(location.toString()); }

    @Override
    public int hashCode() { return toString().hashCode(); }
}
