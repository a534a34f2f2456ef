// Host stand-in (Minecraft): the player's inventory.
package net.minecraft.world.entity.player;

public class Inventory
{
    public int f_35977_;
}
