/*
 * Cancels block placement per dimension, following a JSON config that is read at common setup. The
 * constructor hooks blockPlaceCancel onto the Forge event bus and onCommonSetup onto the mod bus.
 * Config.load has FileUtils copy a bundled default into the config folder if the file is absent,
 * parses it with Gson into Raw classes, turns those into BlockEntry and DimensionEntry objects,
 * and caches them by dimension. Each placement on a server level then asks
 * Config.isBlockPlacingBlocked; on true the event is cancelled and a placing player's hand slots
 * are resent.
 */
package com.evsatro.blocksbydimensionblocker;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

@Mod(BlocksByDimensionBlocker.MODID)
public class BlocksByDimensionBlocker
{
    public static final String MODID = "blocksbydimensionblocker";

    private static final Logger LOGGER = LogUtils.getLogger();

    public BlocksByDimensionBlocker()
    {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        MinecraftForge.EVENT_BUS.register(this);

        modEventBus.addListener(this::onCommonSetup);
    }

    public void onCommonSetup(final FMLCommonSetupEvent event)
    {
        Config.load();
    }





    @SubscribeEvent
    public void blockPlaceCancel(final BlockEvent.EntityPlaceEvent event)
    {
        if (!Config.isLoaded())
            return;

        BlockState state = event.getPlacedBlock();

        ServerPlayer player = null;
        boolean isCreativeMode = false;
        // Only server levels are checked, so placement events on any other level pass untouched.
        if (event.getLevel() instanceof ServerLevel level)
        {
            // This string is looked up as a key of mappedPlaceListCache, so a config "dimension"
            // value must equal it exactly to take effect.
            String dimension = level.m_46472_().m_135782_().toString();
            Block block = state.m_60734_();

            // Only a ServerPlayer placer can count as creative. Any other entity is checked with
            // isCreativeMode false and gets no slot resend.
            if (event.getEntity() instanceof ServerPlayer splayer)
            {
                player = splayer;
                isCreativeMode = splayer.m_7500_();
            }
            if (Config.isBlockPlacingBlocked(dimension, block, isCreativeMode))
            {
                event.setCanceled(true);
                if (player != null)
                {
                    updatePlayerHands(player);
                }
            }
        }
    }

    /* Resends the main hand and offhand slots so the client shows the unplaced item again */
    public static void updatePlayerHands(ServerPlayer player)
    {
        // The main-hand slot index is 36 plus f_35977_ of m_150109_(): a value of 2 gives slot 38.
        // The second packet always targets index 45 with the m_21206_() stack.
        player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(
                player.f_36095_.f_38840_,
                player.f_36095_.m_182425_(),
                36 + player.m_150109_().f_35977_,
                player.m_21205_()
        ));
        player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(
                player.f_36095_.f_38840_,
                player.f_36095_.m_182425_(),
                45,
                player.m_21206_()
        ));
    }

    /**
     * Static state shared by load, which writes it, and isBlockPlacingBlocked, which reads it
     * during placement events.
     */
    public static class Config
    {
        public static final String CONFIG_NAME = MODID + "-lock_place_blocks.json";


        /**
         * While null, isBlockPlacingBlocked returns false whatever the caches hold.
         */
        private static ConfigData data;
        private static boolean isLoaded = false;
        public static boolean isLoaded() { return isLoaded; }

        private static Map<String, DimensionEntry> mappedPlaceListCache = new HashMap<>();
        /**
         * The single entry without a dimension. It is consulted for every dimension, including
         * those that have a mapped entry.
         */
        private static DimensionEntry unmappedPlaceListCache = null;

        public static class Setting
        {
            /**
             * When true, creative players skip every placement check, whatever the lists say.
             */
            @SerializedName(value = "creative_place_blacklist")
            public boolean doCreativeModePlayersPlaceBlackListBlocks = true;
            @SerializedName(value = "creative_break_blacklist")
            public boolean doCreativeModePlayersBreakBlackListBlocks = true;
        }


        public static class BlockEntry
        {
            public Block block = null;
            public TagKey<Block> tag = null;
            public String mod = null;

            /**
             * Turns the raw JSON strings into a registry Block, a block TagKey and a mod
             * namespace. Any of them left null is not checked.
             */
            public BlockEntry(Raw raw)
            {
                if (raw.block != null)
                {
                    ResourceLocation id = ResourceLocation.m_135820_(raw.block);
                    block = ForgeRegistries.BLOCKS.containsKey(id) ? ForgeRegistries.BLOCKS.getValue(id) : null;
                    if (block == null)
                    {
                        LOGGER.warn("Unknown block '{}' in block entry", raw.block);
                    }
                }
                if (raw.tag != null)
                {
                    tag = TagKey.m_203882_(ForgeRegistries.BLOCKS.getRegistryKey(), ResourceLocation.parse(raw.tag));
                }
                mod = raw.mod;
                // The exception leaves DimensionEntry, ConfigData and load uncaught, so one bad
                // entry aborts the whole load.
                if (block == null && tag == null && mod == null)
                {
                    throw new IllegalArgumentException("Block entry must have at least one of 'block', 'tag' or 'mod' defined");
                }
            }

            public boolean check(Block block)
            {
                // Every criterion that is set must hold. For example, an entry with both tag and
                // mod matches only blocks in that tag that are also registered under that mod
                // namespace.
                return (this.block    == null || this.block ==                                 block)
                    && (tag           == null || block.m_204297_().m_203656_(tag))
                    && (mod           == null || mod.equals(ForgeRegistries.BLOCKS.getKey(block).m_135827_()) );
            }

            /**
             * Gson target. Its implicit no-arg constructor keeps the null defaults for any key
             * missing from the JSON.
             */
            public static class Raw
            {
                public String block = null;
                public String tag = null;
                public String mod = null;
            }
        }

        public static class DimensionEntry
        {
            public String dimension;
            public boolean isBlacklist;
            /**
             * BlockEntry does not override equals here, so two identical raw entries become two
             * set members.
             */
            public Set<BlockEntry> blocks = new HashSet<>();

            public DimensionEntry(Raw raw)
            {
                dimension = raw.dimension;
                isBlacklist = raw.isBlacklist;
                for (BlockEntry.Raw r : raw.blocks)
                {
                    blocks.add(new BlockEntry(r));
                }
            }

            public static class Raw /* Deserialization from JSON */
            {
                public String dimension = null;
                /**
                 * A dimension entry without "is_blacklist" is treated as a blacklist.
                 */
                @SerializedName(value = "is_blacklist")
                public boolean isBlacklist = true;
                public Set<BlockEntry.Raw> blocks = new HashSet<>();
            }
        }

        public static class ConfigData
        {
            public Setting settings = new Setting();
            public List<DimensionEntry> placeList = new ArrayList<>();

            public ConfigData(Raw raw)
            {
                settings = raw.settings;
                for (DimensionEntry.Raw r : raw.placeList)
                {
                    placeList.add(new DimensionEntry(r));
                }
            }

            public static class Raw /* Deserialization from JSON */
            {
                public Setting settings = new Setting();

                @SerializedName(value = "place_block_list")
                public List<DimensionEntry.Raw> placeList = new ArrayList<>();
            }
        }



        public static void load()
        {
            // A null result covers a failed default copy, an unreadable file and malformed JSON.
            ConfigData.Raw raw = FileUtils.loadConfig(CONFIG_NAME, ConfigData.Raw.class);
            if (raw == null)
            {
                // Config could not be read; leave placing unrestricted
                data = null;
                return;
            }
            // Building ConfigData resolves every block entry, so it can throw before the caches
            // are touched.
            data = new ConfigData(raw);


            // The caches are reset only after a successful parse. A failed reload sets data to
            // null instead, which already disables every check.
            mappedPlaceListCache.clear();
            unmappedPlaceListCache = null;

            for (DimensionEntry entry : data.placeList)
            {
                // Skipping matters for whitelists: with no blocks, anyMatch is always false, which
                // equals isBlacklist false, so every block would be refused.
                if (entry.blocks.isEmpty())
                {
                    LOGGER.warn("No blocks defined for dimension '{}', skipping", entry.dimension);
                    continue;
                }
                if (entry.dimension != null)
                {
                    // A later entry for the same dimension replaces an earlier one in the map.
                    mappedPlaceListCache.put(entry.dimension, entry);
                }
                else
                {
                    if (unmappedPlaceListCache == null)
                    {
                        // The first dimension-less entry wins, and later ones are only logged.
                        unmappedPlaceListCache = entry;
                    }
                    else
                    {
                        LOGGER.error("Multiple unmapped dimension entries found, only the first one will be used");
                    }
                }
            }


            LOGGER.info("Config loaded successfully");
            isLoaded = true;
        }





        public static boolean isBlockPlacingBlocked(String dimension, Block block, boolean isCreativeMode)
        {
            if (data == null)
            {
                return false;
            }

            // Creative placements return before either list is consulted.
            if (isCreativeMode && data.settings.doCreativeModePlayersPlaceBlackListBlocks)
            {
                return false;
            }


            DimensionEntry placeListData = mappedPlaceListCache.get(dimension);
            // A list blocks when isBlacklist equals "some entry matches". For a blacklist, a match
            // gives true == true and blocks. For a whitelist, no match gives false == false and
            // blocks, while a match lets placement fall through.
            if (placeListData != null
                    && placeListData.isBlacklist == placeListData.blocks.stream().anyMatch(be -> be.check(block)))
            {
                return true;
            }

            // The unmapped entry still applies when the mapped one allowed the block, so a block
            // must pass both lists to be placed.
            return unmappedPlaceListCache != null
                    && unmappedPlaceListCache.isBlacklist == unmappedPlaceListCache.blocks.stream().anyMatch(be -> be.check(block));
        }
    }





    public static class FileUtils
    {
        public static final Gson gson = new Gson();

        public static Path getConfigPath(String configName)
        {
            // Relative path, resolved against the process working directory.
            return Paths.get("config/" + configName);
        }

        public static boolean copyDefaultConfig(String configName)
        {
            Path path = getConfigPath(configName);
            // An existing file is never overwritten, so user edits survive restarts.
            if (!Files.exists(path))
            {
                // The bundled default is read from the same "config/" path inside the mod's
                // resources.
                try (InputStream in = FileUtils.class.getResourceAsStream("/config/" + configName))
                {
                    Files.createDirectories(path.getParent());
                    Files.copy(in, path);
                    return true;
                }
                catch (IOException e)
                {
                    LOGGER.error("Error during copy config '" + configName + "'", e);
                    return false;
                }
            }
            return true;
        }

        public static <T> T loadConfig(String configName, Class<T> tClass)
        {
            // A false here means the default could not be written, and loading stops without
            // reading anything.
            if (!copyDefaultConfig(configName))
            {
                return null;
            }

            try (Reader reader = Files.newBufferedReader(getConfigPath(configName)))
            {
                // Gson fills the Raw tree through their no-arg constructors, so absent keys keep
                // the initializer defaults.
                return gson.fromJson(reader, tClass);
            }
            catch (IOException | JsonSyntaxException e)
            {
                LOGGER.error("Error during loading config '" + configName + "'", e);
                return null;
            }
        }
    }
}
