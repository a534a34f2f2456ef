// Host stand-in (Minecraft): the player's inventory menu.
package net.minecraft.world.inventory;

public class InventoryMenu
{
    public final int f_38840_ = 0;
    private int stateId;

    public int m_182425_() { return ++stateId; }
}
