// Host stand-in (Minecraft): keeps the packets sent.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;

public class ServerGamePacketListenerImpl
{
    /**
     * Kept here for inspection; Minecraft's listener writes packets to the client connection
     * instead of keeping them.
     */
    public final List<ClientboundContainerSetSlotPacket> sent = new ArrayList<>();

    public void m_9829_(ClientboundContainerSetSlotPacket packet) { sent.add(packet); }
}
