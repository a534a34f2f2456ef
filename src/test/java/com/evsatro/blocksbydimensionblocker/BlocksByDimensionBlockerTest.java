/*
 * Drives the mod end to end through the event buses: the four test blocks are registered as the
 * class loads, the mod is built once, and each test writes a JSON config, posts a setup event on
 * the mod bus, then posts placement events on the game bus and checks which come back cancelled.
 * The config file, the block registry, the mod and both buses are shared by every test, so each
 * test sets up its own config before asserting anything.
 */
package com.evsatro.blocksbydimensionblocker;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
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
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BlocksByDimensionBlockerTest
{
    static final Path CONFIG = Path.of("config", BlocksByDimensionBlocker.Config.CONFIG_NAME);
    static final TagKey<Block> BASE = TagKey.m_203882_(ForgeRegistries.BLOCKS.getRegistryKey(), ResourceLocation.parse("minecraft:base"));
    /**
     * BASE must be declared above the blocks, because static fields initialise in source order and
     * Set.of(null) would throw; STONE and ORE carry the tag, TNT and GLASS carry none.
     */
    static final Block STONE = block("minecraft:stone", Set.of(BASE));
    static final Block TNT = block("minecraft:tnt", Set.of());
    static final Block ORE = block("other:ore", Set.of(BASE));
    static final Block GLASS = block("other:glass", Set.of());
    /**
     * The closing quotes sit on the last line, so the text has no trailing newline, which lets
     * firstStartCopiesDefaultAndKeepsEditedFile compare the file against it exactly.
     */
    static final String NO_TNT = """
        {"place_block_list": [{"blocks": [{"block": "minecraft:tnt"}]}]}""";

    @BeforeAll
    static void start()
    {
        // Built only once for the class, since the buses keep every listener they are given and
        // are never cleared between tests.
        new BlocksByDimensionBlocker();
    }

    static Block block(String id, Set<TagKey<Block>> tags)
    {
        Block block = new Block(tags);
        ForgeRegistries.BLOCKS.register(ResourceLocation.parse(id), block);
        return block;
    }

    static void setup()
    {
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
    }

    static void load(String json) throws IOException
    {
        // Files.writeString fails when the folder is missing, as it is after
        // firstStartCopiesDefaultAndKeepsEditedFile deletes it.
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, json);
        setup();
    }

    static ServerPlayer player(boolean creative)
    {
        return new ServerPlayer(creative, 0, null, null);
    }

    static boolean place(String dimension, Block block, Entity entity)
    {
        // A bare name gets the minecraft namespace, so "overworld" matches "minecraft:overworld"
        // in a config.
        ServerLevel level = new ServerLevel(new ResourceKey<>(ResourceLocation.parse(dimension)));
        return MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, new BlockState(block), entity));
    }

    static boolean place(String dimension, Block block)
    {
        return place(dimension, block, player(false));
    }

    @Test
    void startLoadsConfigAndCancelsOnGameBus() throws IOException
    {
        load(NO_TNT);
        assertTrue(BlocksByDimensionBlocker.Config.isLoaded());
        assertTrue(place("overworld", TNT));
    }

    @Test
    void firstStartCopiesDefaultAndKeepsEditedFile() throws IOException
    {
        Files.deleteIfExists(CONFIG);
        // deleteIfExists throws if the config folder still holds other files, so this step needs
        // it to hold only the config.
        Files.deleteIfExists(CONFIG.getParent());
        setup();
        // The first setup must copy the bundled default byte for byte, and that default must not
        // block TNT in the overworld.
        assertArrayEquals(getClass().getResourceAsStream("/config/" + BlocksByDimensionBlocker.Config.CONFIG_NAME).readAllBytes(), Files.readAllBytes(CONFIG));
        assertFalse(place("overworld", TNT));

        load(NO_TNT);
        assertEquals(NO_TNT, Files.readString(CONFIG));
        assertTrue(place("overworld", TNT));
    }

    @Test
    void readsBlockTagAndModEntries() throws IOException
    {
        load("""
            {"place_block_list": [{"blocks": [{"block": "minecraft:tnt"}, {"tag": "minecraft:base"}, {"mod": "other"}]}]}""");
        assertTrue(place("overworld", TNT));
        // STONE matches through the base tag and GLASS through the other namespace, so each entry
        // kind is tested on its own.
        assertTrue(place("overworld", STONE));
        assertTrue(place("overworld", GLASS));
    }

    @Test
    void blacklistCancelsListedAndWhitelistCancelsUnlisted() throws IOException
    {
        load("""
            {"place_block_list": [
                {"dimension": "minecraft:the_nether", "is_blacklist": true, "blocks": [{"block": "minecraft:tnt"}]},
                {"dimension": "minecraft:the_end", "is_blacklist": false, "blocks": [{"block": "minecraft:tnt"}]}]}""");
        // In the nether only listed blocks are cancelled; in the end, a whitelist, only unlisted
        // ones are.
        assertTrue(place("the_nether", TNT));
        assertFalse(place("the_nether", STONE));
        assertFalse(place("the_end", TNT));
        assertTrue(place("the_end", STONE));
    }

    @Test
    void cancelledPlacementResendsBothHands() throws IOException
    {
        load(NO_TNT);
        ItemStack mainHand = new ItemStack(ResourceLocation.parse("tnt"), 1);
        ItemStack offhand = new ItemStack(ResourceLocation.parse("torch"), 3);
        ServerPlayer player = new ServerPlayer(false, 4, mainHand, offhand);
        assertTrue(place("overworld", TNT, player));
        // Container 0, state ids 1 and 2 from a fresh menu counter, slot 40 for hotbar index 4 (36
        // + 4) and slot 45 for the offhand.
        assertEquals(List.of(new ClientboundContainerSetSlotPacket(0, 1, 40, mainHand),
                new ClientboundContainerSetSlotPacket(0, 2, 45, offhand)), player.f_8906_.sent);
    }

    @Test
    void criteriaInOneEntryNarrowEachOther() throws IOException
    {
        load("""
            {"place_block_list": [{"blocks": [
                {"tag": "minecraft:base", "mod": "minecraft"}, {"block": "minecraft:tnt", "tag": "minecraft:base"}]}]}""");
        // STONE meets both the tag and the namespace of the first entry; ORE has the tag but
        // namespace other; TNT lacks the tag that the second entry also demands.
        assertTrue(place("overworld", STONE));
        assertFalse(place("overworld", ORE));
        assertFalse(place("overworld", TNT));
    }

    @Test
    void entryWithoutDimensionAppliesEverywhere() throws IOException
    {
        load("""
            {"place_block_list": [
                {"dimension": "minecraft:overworld", "blocks": [{"block": "minecraft:tnt"}]},
                {"blocks": [{"block": "minecraft:stone"}]}]}""");
        assertTrue(place("overworld", STONE));
        assertTrue(place("the_end", STONE));
        assertFalse(place("the_end", TNT));
    }

    @Test
    void creativeSettingAndNonPlayerEntities() throws IOException
    {
        load(NO_TNT);
        // By default a creative player may place listed blocks while a non-player entity is still
        // stopped; the setting below removes the creative exemption.
        assertFalse(place("overworld", TNT, player(true)));
        assertTrue(place("overworld", TNT, new Entity()));

        load("""
            {"settings": {"creative_place_blacklist": false}, "place_block_list": [{"blocks": [{"block": "minecraft:tnt"}]}]}""");
        assertTrue(place("overworld", TNT, player(true)));
    }

    @Test
    void configMistakes() throws IOException
    {
        load(NO_TNT);
        // An unknown block id must fail the load and leave the earlier NO_TNT rules in force.
        assertThrows(IllegalArgumentException.class, () -> load("""
            {"place_block_list": [{"blocks": [{"block": "minecraft:nope"}]}]}"""));
        assertTrue(place("overworld", TNT));

        // Truncated JSON, and below an empty whitelist, must both end with nothing blocked.
        load("{\"place_block_list\": [");
        assertFalse(place("overworld", TNT));

        load("""
            {"place_block_list": [{"is_blacklist": false, "blocks": []}]}""");
        assertFalse(place("overworld", TNT));
    }
}
