// The host's part: registers blocks, starts the mod, then posts placements.
package example;

import com.evsatro.blocksbydimensionblocker.BlocksByDimensionBlocker;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

public class Server
{
    public static void main(String[] args) throws IOException
    {
        List<String> lines = new String(System.in.readAllBytes()).lines().map(String::trim)
                .filter(line -> !line.isEmpty() && !line.startsWith("#")).toList();
        for (String line : lines)
        {
            String[] words = line.split("\\s+");
            if (words[0].equals("block"))
            {
                Set<TagKey<Block>> tags = Stream.of(words).skip(2)
                        .map(tag -> TagKey.<Block>m_203882_(ForgeRegistries.BLOCKS.getRegistryKey(), ResourceLocation.parse(tag))).collect(Collectors.toSet());
                ForgeRegistries.BLOCKS.register(ResourceLocation.parse(words[1]), new Block(tags));
            }
        }

        // Forge builds the mod class itself while loading mods, but this host constructs it
        // directly, so listeners added in its constructor exist before the setup event below.
        new BlocksByDimensionBlocker();
        // In Forge the loader posts FMLCommonSetupEvent; here it is posted by hand, once.
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());

        for (String line : lines)
        {
            String[] words = line.split("\\s+");
            if (words[0].equals("place"))
            {
                ResourceLocation id = ResourceLocation.parse(words[2]);
                Entity entity = words[3].equals("entity") ? new Entity() : new ServerPlayer(words[3].equals("creative"),
                        words.length > 4 ? Integer.parseInt(words[4]) : 0, new ItemStack(id, 1), new ItemStack(ResourceLocation.parse("air"), 0));
                ServerLevel level = new ServerLevel(new ResourceKey<>(ResourceLocation.parse(words[1])));
                boolean cancelled = MinecraftForge.EVENT_BUS.post(
                        new BlockEvent.EntityPlaceEvent(level, new BlockState(ForgeRegistries.BLOCKS.getValue(id)), entity));
                System.out.println(line + (cancelled ? ": cancelled" : ": placed"));
                if (entity instanceof ServerPlayer player)
                {
                    player.f_8906_.sent.forEach(packet -> System.out.println("    " + packet));
                }
            }
        }
    }
}
