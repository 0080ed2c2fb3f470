/*
 * Exercises /rankup end to end, through the confirmation menu and directly. It checks what each
 * requirement charges and the rewards, messages, broadcasts and effects that follow. It also
 * covers refusals, the cooldown and the op's bypass of it, and ranking up another player by name.
 */
package com.briretix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Firework;
import org.junit.jupiter.api.Test;

import standin.ConsolePlayer;

class RankupTest extends ServerTestBase {

    @Test
    void confirmItemRanksUpChargingXpAndGivingRewardsAndEffects() throws Exception {
        start();
        ConsolePlayer steve = join("Steve");
        ConsolePlayer alex = join("Alex");
        // Member costs 100 XP, so 150 leaves 50.
        server.handle("xp Steve 150");

        assertTrue(run(steve, "Steve /rankup").contains("inventory \"Confirm rank-up\""));
        assertTrue(slot(steve, 11).contains("Rank up to Member"));
        String received = run(steve, "click Steve 11");

        assertEquals("member", stored(steve).getCurrentRank());
        assertNull(steve.getOpenInventory());
        assertEquals(50, steve.getTotalExperience());
        assertEquals("BREAD x16", String.valueOf(steve.getInventory().getItem(0)));
        // Rewards come first, then the title, the sound, the broadcast and finally the rank-up
        // message.
        assertTrue(received.contains("You received bread.\nWelcome to the Members, Steve!\ntitle: RANK UP! / You are now Member\n"
                + "sound: ENTITY_PLAYER_LEVELUP 1.0 1.0\nSteve ranked up to Member!\nYou ranked up to Member!"), received);
        assertTrue(alex.getReceived().contains("Steve ranked up to Member!"));
        // A firework entity in the world shows the effect was spawned.
        assertTrue(steve.getWorld().getEntities().stream().anyMatch(Firework.class::isInstance));
        server.handle("quit Steve");
        // With Vault, the rank permission is still there after a rejoin.
        assertTrue(join("Steve").hasPermission("briretix.rank.member"));
    }

    @Test
    void directRankupChargesLevelsAndMoneyAndRewardsPermissions() throws Exception {
        edit("config.yml", "confirmation: true", "confirmation: false");
        start();
        ConsolePlayer steve = join("Steve");
        ConsolePlayer alex = join("Alex");
        setRank(steve, "member");
        steve.setLevel(7);
        // Veteran takes 5 levels and 1,000 money, leaving level 2 and 500.
        economy().depositPlayer(steve, 1500);

        assertTrue(run(steve, "Steve /rankup").contains("You ranked up to Veteran!"));
        assertEquals(2, steve.getLevel());
        assertEquals(500, economy().getBalance(steve));
        assertTrue(alex.getReceived().contains("Steve is now a Veteran!"));
        server.handle("quit Steve");
        // Rejoining keeps the rank, and with cooldown 0 the next rank-up can follow at once.
        join("Steve");

        assertTrue(run(steve, "Steve /rankup").contains("You ranked up to Elite!"));
        assertEquals("EMERALD x5", String.valueOf(steve.getInventory().getItem(0)));
        assertEquals("You are already at the highest rank.", run(steve, "Steve /rankup"));
        assertEquals("elite", stored(steve).getCurrentRank());
    }

    @Test
    void unmetRequirementsAndCooldownChargeNothingUnlessBypassed() throws Exception {
        // A 60-second cooldown is set, and confirmation is turned off so every /rankup acts at
        // once.
        edit("config.yml", "cooldown: 0", "cooldown: 60");
        edit("config.yml", "confirmation: true", "confirmation: false");
        start();
        ConsolePlayer steve = join("Steve");
        server.handle("xp Steve 99");
        assertEquals("You do not meet the requirements: XP: 100", run(steve, "Steve /rankup"));
        // A refusal leaves the XP untouched.
        assertEquals(99, steve.getTotalExperience());

        server.handle("xp Steve 1");
        assertTrue(run(steve, "Steve /rankup").contains("You ranked up to Member!"));
        steve.setLevel(5);
        economy().depositPlayer(steve, 1000);
        // Either text can appear, depending on the time that has passed since the first rank-up. A
        // refusal charges neither level nor money.
        assertTrue(run(steve, "Steve /rankup").matches("You must wait (59s|1m 0s) before ranking up again."));
        assertEquals(5, steve.getLevel());
        assertEquals(1000, economy().getBalance(steve));

        ConsolePlayer alex = joinOp("Alex");
        server.handle("xp Alex 100");
        run(alex, "Alex /rankup");
        // As an op, Alex skips the cooldown and gets to the requirement check instead of the wait
        // message.
        assertTrue(run(alex, "Alex /rankup").startsWith("You do not meet the requirements"));

        ConsolePlayer bob = join("Bob");
        server.handle("xp Bob 150");
        server.handle("level Bob -5");
        // Removing five levels after 150 XP leaves the XP requirement unmet.
        assertEquals("You do not meet the requirements: XP: 100", run(bob, "Bob /rankup"), "spent levels are no XP");
    }

    @Test
    void adminRanksUpAnotherPlayerByName() throws Exception {
        start();
        ConsolePlayer steve = join("Steve");
        ConsolePlayer alex = joinOp("Alex");
        server.handle("xp Steve 100");

        // The admin names Steve, and Steve is ranked up with his own XP.
        run(alex, "Alex /rankup Steve");
        assertEquals("member", stored(steve).getCurrentRank());
        assertEquals("Player not found.", run(alex, "Alex /rankup Bob"));
        // Steve still receives the rank-up messages, though Alex gave the command.
        assertFalse(steve.getReceived().isEmpty());
    }
}
