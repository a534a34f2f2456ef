// Host stand-in (Minecraft): a player on the server.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Entity
{
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();
    public final InventoryMenu f_36095_ = new InventoryMenu();
    private final Inventory inventory = new Inventory();
    private final boolean creative;
    private final ItemStack mainHand;
    private final ItemStack offhand;

    public ServerPlayer(boolean creative, int selected, ItemStack mainHand, ItemStack offhand)
    {
        this.creative = creative;
        this.inventory.f_35977_ = selected;
        this.mainHand = mainHand;
        this.offhand = offhand;
    }

    public boolean m_7500_() { return creative; }

    public Inventory m_150109_() { return inventory; }

    /**
     * Fixed at construction here; in Minecraft the main hand holds whatever the selected hotbar
     * slot has.
     */
    public ItemStack m_21205_() { return mainHand; }

    public ItemStack m_21206_() { return offhand; }
}
