/*
 * Follows the plugin through its life. Enabling writes the default files, registers the commands
 * and loads ranks, prestiges, menus and both hooks. Player data outlives a stop and start, bad
 * config entries are dropped, and reload picks up edited files. System.out is swapped around the
 * first test so the startup and shutdown lines can be checked.
 */
package com.briretix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briretix.hook.PlaceholderApiHook;
import com.briretix.model.Rank;
import com.briretix.requirement.Requirement;
import com.briretix.reward.Reward;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.ConsolePlayer;

class LifecycleTest extends ServerTestBase {

    @Test
    void enableWritesDefaultsAndLoadsEverythingAndStopDisables() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream is swapped before start so the enable lines land in the buffer. The finally
        // block restores it even when an assertion fails.
        System.setOut(new PrintStream(out, true));
        try {
            start();
            for (String file : List.of("config.yml", "rankups.yml", "prestiges.yml", "menus/rankups.yml", "menus/confirmation.yml",
                    "messages/en.yml", "messages/es.yml", "messages/fr.yml", "messages/de.yml")) {
                // The file name is the assertion message, so a failure names the default that was
                // not written.
                assertTrue(Files.exists(root.resolve("plugins/BrireTix/" + file)), file);
            }
            for (String command : List.of("rankup", "rankups", "prestige", "briretix")) {
                assertNotNull(server.getPluginCommand(command).getExecutor(), command);
            }
            // Four ranks are loaded, the default, member, veteran and elite that the other tests
            // use.
            assertEquals(4, plugin.getRankManager().getRanks().size());
            assertNotNull(plugin.getPrestigeManager().getNextPrestige(0));
            assertNotNull(plugin.getMenuManager().getMenu("confirmation"));
            assertTrue(plugin.getEconomyHook().hasEconomy() && plugin.getEconomyHook().hasPermission());
            assertTrue(PlaceholderApiHook.isEnabled());
            // Stopping inside the try captures the disable line. The @AfterEach stop then finds
            // server null and does nothing.
            stop();
        } finally {
            System.setOut(console);
        }
        assertTrue(out.toString().contains("Created by: Acme Works"));
        assertTrue(out.toString().contains("BrireTix enabled successfully!"));
        assertTrue(out.toString().contains("BrireTix disabled."));
    }

    @Test
    void newPlayerIsStoredAtFirstRankAndKeepsRankAndPrestigeAcrossRestart() throws Exception {
        start();
        ConsolePlayer steve = join("Steve");
        assertEquals("default", stored(steve).getCurrentRank());
        setRank(steve, "veteran");
        plugin.getDatabaseManager().setPrestige(steve.getUniqueId(), 2);

        server.handle("quit Steve");
        // Quitting drops the player from the cache, so the values after rejoin must come from the
        // database.
        assertNull(plugin.getPlayerCache().get(steve.getUniqueId()));

        stop();
        // The restart uses the same temporary folder, so the stored data is still there.
        start();
        steve = join("Steve");
        assertEquals("veteran", plugin.getPlayerCache().get(steve.getUniqueId()).getCurrentRank());
        assertEquals(2, plugin.getPlayerCache().get(steve.getUniqueId()).getPrestige());
    }

    @Test
    void unknownOrBadRequirementAndRewardEntriesAreSkipped() throws Exception {
        // After member's xp entry come three bad entries: an unknown type, a level that is no int,
        // and a permission without its key. Each throws IllegalArgumentException in
        // RequirementParser (NumberFormatException is one) and is skipped with a warning.
        edit("rankups.yml", "      - type: xp\n        amount: 100\n", """
                      - type: xp
                        amount: 100
                      - type: flying
                      - type: level
                        level: high
                      - type: permission
                """);
        // Adds an unknown teleport reward and a give of an unknown material, both to be dropped,
        // before the valid BREAD give.
        edit("rankups.yml", "      - type: give\n        material: BREAD\n", """
                      - type: teleport
                      - type: give
                        material: UNOBTAINIUM
                      - type: give
                        material: BREAD
                """);
        start();
        Rank member = plugin.getRankManager().getRank("member");
        assertEquals(List.of("xp"), member.getRequirements().stream().map(Requirement::getType).toList());
        assertEquals(List.of("give", "message"), member.getRewards().stream().map(Reward::getType).toList());
        // The first rank needs nothing, since players start there.
        assertTrue(plugin.getRankManager().getFirstRank().getRequirements().isEmpty());
    }

    @Test
    void reloadReadsChangedRanksAndLanguage() throws Exception {
        start();
        ConsolePlayer alex = joinOp("Alex");
        edit("rankups.yml", "&aMember", "&aMitglied");
        // Both edits are made after start, so only the reload command can bring them in.
        edit("config.yml", "language: en", "language: de");

        // The reply is already German, so the language is read again before the answer is
        // formatted.
        assertEquals("BrireTix-Konfiguration neu geladen.", run(alex, "Alex /briretix reload"));
        // substring(2) skips the two-character colour code in front of the name.
        assertEquals("Mitglied", plugin.getRankManager().getRank("member").getName().substring(2));
        assertTrue(run(alex, "Alex /rankups").contains("slot 1: IRON_INGOT x1 \"Mitglied\" | Status: Nächster"));
    }
}
