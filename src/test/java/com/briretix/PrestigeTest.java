/*
 * Drives /prestige: a refusal below the required rank, and a prestige that charges money,
 * announces it to others and resets the rank. It also checks that the last prestige is the
 * highest.
 */
package com.briretix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.ConsolePlayer;

class PrestigeTest extends ServerTestBase {

    @Test
    void prestigeAtTheRequiredRankRaisesPrestigeAndResetsRank() throws Exception {
        start();
        ConsolePlayer steve = join("Steve");
        ConsolePlayer alex = join("Alex");
        economy().depositPlayer(steve, 5000);
        assertEquals("You cannot prestige yet: Reach elite", run(steve, "Steve /prestige"));
        // A refused prestige leaves the balance untouched.
        assertEquals(5000, economy().getBalance(steve));

        setRank(steve, "elite");
        String received = run(steve, "Steve /prestige");
        assertTrue(received.contains("Welcome to Prestige I, Steve!"), received);
        assertTrue(received.endsWith("You prestiged to level 1! Your rank is now Default."), received);
        assertTrue(alex.getReceived().contains("Steve reached prestige 1!"));
        // The whole 5,000 is taken.
        assertEquals(0, economy().getBalance(steve));
        assertEquals(1, stored(steve).getPrestige());
        assertEquals("default", stored(steve).getCurrentRank());
    }

    @Test
    void unmetPrestigeRequirementChargesNothingAndLastPrestigeIsMax() throws Exception {
        start();
        ConsolePlayer steve = join("Steve");
        // At prestige 1 the next one costs 10,000, so 9,999 falls one short.
        plugin.getDatabaseManager().setPrestige(steve.getUniqueId(), 1);
        setRank(steve, "elite");
        economy().depositPlayer(steve, 9999);
        assertEquals("You cannot prestige yet: Money: 10,000", run(steve, "Steve /prestige"));
        assertEquals(9999, economy().getBalance(steve));

        economy().depositPlayer(steve, 1);
        run(steve, "Steve /prestige");
        // The second prestige reset the rank to default, so elite is set again before the cap is
        // checked.
        setRank(steve, "elite");
        assertEquals("You have reached the highest prestige.", run(steve, "Steve /prestige"));
        assertEquals(2, stored(steve).getPrestige());
    }
}
