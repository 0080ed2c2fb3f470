/*
 * Checks the plugin's PlaceholderAPI expansion for one player, the operators of the placeholder
 * requirement, and that can_rankup is worked out again after a rank-up.
 */
package com.briretix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.briretix.requirement.PlaceholderRequirement;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatColor;

import org.junit.jupiter.api.Test;

import standin.ConsolePlayer;

class PlaceholderTest extends ServerTestBase {

    @Test
    void expansionAnswersEachPlaceholderForThePlayer() throws Exception {
        start();
        ConsolePlayer steve = join("Steve");
        setRank(steve, "member");
        economy().depositPlayer(steve, 1000);

        // A placeholder of another expansion is left as written. Member is rank number 2, and
        // progress is 50 with one of two requirements met.
        assertEquals("&aMember|member|2|0|&bVeteran|false|false|50|%other_rank%", PlaceholderAPI.setPlaceholders(steve,
                "%briretix_rank%|%briretix_rank_id%|%briretix_rank_number%|%briretix_prestige%|%briretix_next_rank%"
                + "|%briretix_can_rankup%|%briretix_max_rank%|%briretix_progress%|%other_rank%"));
        // Colours are stripped because requirement lines and the bar carry colour codes.
        assertEquals("✘ Level: 5, ✔ Money: 1,000 ■■■■■□□□□□", ChatColor.stripColor(
                PlaceholderAPI.setPlaceholders(steve, "%briretix_rankup_requirements% %briretix_progress_bar%")));
        setRank(steve, "elite");
        assertEquals("true Max", PlaceholderAPI.setPlaceholders(steve, "%briretix_max_rank% %briretix_rankup_requirements%"));
    }

    @Test
    void placeholderRequirementComparesNumbersAndText() throws Exception {
        start();
        ConsolePlayer steve = join("Steve");
        // Each row is placeholder, operator, value and expected result; Steve is at rank 1,
        // default. Numbers are compared as numbers, so 1 == 1.0 holds. A placeholder that stays
        // unresolved fails, and plain text works on the left.
        String[][] cases = {
            {"%briretix_rank_number%", ">=", "1", "true"}, {"%briretix_rank_number%", ">", "1", "false"},
            {"%briretix_rank_number%", "<=", "0", "false"}, {"%briretix_rank_number%", "<", "2", "true"},
            {"%briretix_rank_number%", "!=", "1", "false"}, {"%briretix_rank_number%", "==", "1.0", "true"},
            {"%briretix_rank_id%", "==", "default", "true"}, {"%briretix_rank_id%", "!=", "default", "false"},
            {"%briretix_rank_id%", "contains", "fau", "true"}, {"%briretix_rank_id%", "starts", "def", "true"},
            {"%briretix_rank_id%", "ends", "def", "false"}, {"%nobody_here%", "==", "1", "false"},
            {"2026", "starts", "20", "true"},
        };
        for (String[] c : cases) {
            // The constructor takes the value before the operator, so c[2] comes before c[1].
            PlaceholderRequirement requirement = new PlaceholderRequirement(c[0], c[2], c[1]);
            assertEquals(Boolean.parseBoolean(c[3]), requirement.isMet(steve, null), String.join(" ", c));
        }
    }

    @Test
    void eligibilityIsWorkedOutAgainAfterARankup() throws Exception {
        // Every "amount: 100" becomes 0, so the first rank-up is free and can_rankup is true at
        // once. At member the next rank's requirements are unmet, so it turns false.
        edit("rankups.yml", "amount: 100", "amount: 0");
        edit("config.yml", "confirmation: true", "confirmation: false");
        start();
        ConsolePlayer steve = join("Steve");
        assertEquals("true", PlaceholderAPI.setPlaceholders(steve, "%briretix_can_rankup%"));
        server.handle("Steve /rankup");
        assertEquals("false", PlaceholderAPI.setPlaceholders(steve, "%briretix_can_rankup%"));
    }
}
