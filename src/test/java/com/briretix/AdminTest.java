/*
 * Drives the briretix admin subcommands through console lines typed as a player would type them.
 * It checks the answer each sender receives and the resulting state in the player cache, the
 * database and the Vault economy. Each test starts the plugin fresh in its own temporary folder
 * and joins players before issuing commands. Where cache or store are updated across ticks, the
 * test waits with tickUntil.
 */
package com.briretix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.ConsolePlayer;

class AdminTest extends ServerTestBase {

    @Test
    void adminSetGiveAndResetAreStoredAndCached() throws Exception {
        start();
        ConsolePlayer steve = join("Steve");
        ConsolePlayer alex = joinOp("Alex");

        // The console line starts with the acting player's name. The test waits for both Alex's
        // reply and Steve's cached rank before it reads the stored rank.
        run(alex, "Alex /briretix admin set Steve veteran");
        tickUntil(() -> alex.getReceived().contains("Set Steve's rank to Veteran.")
                && "veteran".equals(plugin.getPlayerCache().get(steve.getUniqueId()).getCurrentRank()));
        assertEquals("veteran", stored(steve).getCurrentRank());

        // Give answers within the same handle call. The amount is echoed as a double, so 500 reads
        // "500.0".
        assertEquals("Gave 500.0 to Steve.", run(alex, "Alex /briretix admin give Steve 500"));
        assertEquals(500, economy().getBalance(steve));

        // Prestige is raised only in the database, so the checks below show that reset brings the
        // stored prestige from 3 back to 0.
        plugin.getDatabaseManager().setPrestige(steve.getUniqueId(), 3);
        assertEquals("Set Steve's rank to Default.", run(alex, "Alex /briretix admin reset Steve"));
        tickUntil(() -> "default".equals(plugin.getPlayerCache().get(steve.getUniqueId()).getCurrentRank()));
        assertEquals(0, plugin.getPlayerCache().get(steve.getUniqueId()).getPrestige());
        assertEquals(0, stored(steve).getPrestige());
    }

    @Test
    void adminErrorsAnswerAndChangeNothing() throws Exception {
        start();
        ConsolePlayer steve = join("Steve");
        ConsolePlayer alex = joinOp("Alex");
        // Steve is not an op, so he is refused, and nothing is charged or set.
        assertEquals("You do not have permission to do that.", run(steve, "Steve /briretix admin give Steve 5"));
        assertEquals("Player not found.", run(alex, "Alex /briretix admin set Bob member"));
        assertEquals("Unknown rank: knight", run(alex, "Alex /briretix admin set Steve knight"));
        assertEquals("Invalid amount: lots", run(alex, "Alex /briretix admin give Steve lots"));
        // A negative amount is refused with the same message as text that is not a number.
        assertEquals("Invalid amount: -5", run(alex, "Alex /briretix admin give Steve -5"));
        // Leaving out player and amount gives the usage line.
        assertEquals("Usage: /briretix admin <set|give|reset> <player> [rank|amount]", run(alex, "Alex /briretix admin give"));
        assertEquals(0, economy().getBalance(steve));
        assertEquals("default", stored(steve).getCurrentRank());
    }

    @Test
    void withoutVaultGiveAnswersMoneyIsUnmetAndRankPermissionIsAnAttachment() throws Exception {
        // Confirmation is turned off so /rankup acts at once. start(false, true) runs with
        // PlaceholderAPI but without Vault.
        edit("config.yml", "confirmation: true", "confirmation: false");
        start(false, true);
        ConsolePlayer steve = join("Steve");
        ConsolePlayer alex = joinOp("Alex");
        // Without Vault, EconomyHook holds no economy, so give answers with this message and
        // changes no balance.
        assertEquals("No Vault economy provider found!", run(alex, "Alex /briretix admin give Steve 5"));

        server.handle("xp Steve 100");
        run(steve, "Steve /rankup");
        // 100 XP meets the first rank-up, and the rank permission is granted even with no Vault
        // permission provider.
        assertTrue(steve.hasPermission("briretix.rank.member"));
        steve.setLevel(5);
        // Level 5 meets the level requirement, so only Money is listed: with no economy it stays
        // unmet.
        assertEquals("You do not meet the requirements: Money: 1,000", run(steve, "Steve /rankup"));

        server.handle("quit Steve");
        // After a rejoin the permission is gone, so without Vault it lasted only for the session.
        assertFalse(join("Steve").hasPermission("briretix.rank.member"));
    }

    @Test
    void tabCompletionOffersSubcommandsActionsPlayersAndRanks() throws Exception {
        start();
        ConsolePlayer steve = join("Steve");
        ConsolePlayer alex = joinOp("Alex");
        assertEquals(List.of("reload", "prompt"), server.tabComplete(steve, "briretix "));
        // Admin is offered only to ops, placed between reload and prompt.
        assertEquals(List.of("reload", "admin", "prompt"), server.tabComplete(alex, "briretix "));
        assertEquals(List.of("set", "give", "reset"), server.tabComplete(alex, "briretix admin "));
        // Player names are completed by prefix regardless of case, so "st" gives Steve.
        assertEquals(List.of("Steve"), server.tabComplete(alex, "briretix admin give st"));
        assertEquals(List.of("member"), server.tabComplete(alex, "briretix admin set Steve m"));
        assertEquals(List.of("rankup", "decline"), server.tabComplete(steve, "briretix prompt "));
    }
}
