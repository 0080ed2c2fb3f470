/*
 * Drives the rank list and confirmation menus by opening them with commands and sending click
 * lines. Each slot is read through slot() as TYPE xN "name" | lore. The tests cover the status,
 * progress bar and requirement lines of each rank, a click on each status, paging over many ranks,
 * and custom items from menus/rankups.yml. Those items have console and player actions, slot
 * lists, refresh, close and a view permission.
 */
package com.briretix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.ConsolePlayer;

class MenuTest extends ServerTestBase {

    /**
     * The item that fills slots with nothing else to show.
     */
    private static final String FILLER = "GRAY_STAINED_GLASS_PANE x1 \" \"";

    @Test
    void ranksMenuShowsEachRankWithStatusProgressAndRequirementsAndAnswersClicks() throws Exception {
        start();
        ConsolePlayer steve = join("Steve");
        ConsolePlayer alex = joinOp("Alex");
        setRank(steve, "member");
        // As a member with 1,000 money, Steve meets Veteran's money requirement but not its level
        // requirement.
        economy().depositPlayer(steve, 1000);

        // Alex opens the menu for Steve, and Steve, as the viewer, receives the inventory line.
        assertTrue(run(steve, "Alex /rankups Steve").startsWith("inventory \"Ranks\""));
        assertTrue(slot(steve, 0).contains("\"Default\" | Status: Completed | Progress: 100% ■■■■■■■■■■"));
        assertTrue(slot(steve, 1).contains("\"Member\" | Status: Current"));
        // Progress is the share of requirements met: 1 of 2 gives 50%, drawn as five filled of ten
        // boxes. Each requirement shows a tick or a cross and current/needed.
        assertEquals("GOLD_INGOT x1 \"Veteran\" | Status: Next | Progress: 50% ■■■■■□□□□□ | Requirements: "
                + "| ✘ Level: 5: 0/5 | ✔ Money: 1,000: 1,000/1,000", slot(steve, 2));
        assertTrue(slot(steve, 3).contains("\"Elite\" | Status: Locked"));
        assertEquals(FILLER, slot(steve, 45));
        // Four ranks fit on one page, so neither page button is shown in 45 or 53.
        assertEquals(FILLER, slot(steve, 53));

        assertEquals("You are currently at Member.", run(steve, "click Steve 1"));
        // Clicking a locked rank gives the unmet previous rank as the reason.
        assertEquals("You do not meet the requirements: Complete the previous rank", run(steve, "click Steve 3"));
        assertTrue(run(steve, "click Steve 2").startsWith("inventory \"Confirm rank-up\""));
        assertTrue(slot(steve, 11).contains("Rank up to Veteran"));
        // Slot 15 of the confirmation menu closes it without ranking up.
        assertEquals("inventory closed", run(steve, "click Steve 15"));
        assertNull(steve.getOpenInventory());
        assertTrue(run(alex, "Alex /rankups Bob").contains("Player not found."));
    }

    @Test
    void pageButtonsShowOnlyWhereAPageExistsAndTurnIt() throws Exception {
        StringBuilder many = new StringBuilder("rankups:\n");
        for (int i = 0; i < 50; i++) {
            many.append("  r").append(i).append(":\n    display-name: R").append(i).append('\n');
        }
        // Fifty ranks, r0 to r49, replace the rank list. Slots 0–44 show 45 per page, so there are
        // two pages.
        edit("rankups.yml", "rankups:\n", many.toString());
        start();
        ConsolePlayer steve = join("Steve");
        server.handle("Steve /rankups");
        // The first page has no previous page, so slot 45 stays filler.
        assertEquals(FILLER, slot(steve, 45));
        assertTrue(slot(steve, 53).contains("Next page"));

        server.handle("click Steve 53");
        assertTrue(slot(steve, 0).contains("\"R45\""));
        assertTrue(slot(steve, 45).contains("Previous page"));
        assertEquals(FILLER, slot(steve, 53));
        // The last page has no next button, so a click on 53 sends nothing.
        assertTrue(run(steve, "click Steve 53").isEmpty());

        server.handle("click Steve 45");
        assertTrue(slot(steve, 0).contains("\"R0\""));
    }

    @Test
    void menuActionsSlotListsAndViewPermission() throws Exception {
        // Adds three items. tools uses a slot list with a range, 46-47,50. secret is shown only
        // with briretix.admin. again refreshes the menu.
        edit("menus/rankups.yml", "    slots: all\n", """
                    slots: all
                  tools:
                    material: BARRIER
                    slots: 46-47,50
                    left_click:
                      - "console:briretix admin give %player% 5"
                      - "player:prestige"
                    right_click:
                      - "open:confirmation"
                  secret:
                    material: ARROW
                    display_name: Secret
                    slots: 51
                    view_requirement:
                      permission: briretix.admin
                    left_click:
                      - close
                  again:
                    material: ARROW
                    slots: 52
                    left_click:
                      - refresh
                """);
        start();
        ConsolePlayer steve = join("Steve");
        server.handle("Steve /rankups");
        assertEquals("BARRIER x1", slot(steve, 46));
        assertEquals("BARRIER x1", slot(steve, 47));
        assertEquals("BARRIER x1", slot(steve, 50));

        // The left click runs the console give with %player% filled in, then makes Steve run
        // /prestige, whose refusal he receives.
        assertTrue(run(steve, "click Steve 46").contains("You cannot prestige yet: Reach elite"));
        assertEquals(5, economy().getBalance(steve));
        assertTrue(run(steve, "click Steve 52").startsWith("inventory \"Ranks\""));
        // Steve fails the view requirement, so slot 51 shows filler and a click on it does
        // nothing.
        assertEquals(FILLER, slot(steve, 51));
        assertTrue(run(steve, "click Steve 51").isEmpty());
        // A right click closes the open menu first, then opens the confirmation menu.
        assertTrue(run(steve, "click Steve 47 right").startsWith("inventory closed\ninventory \"Confirm rank-up\""));

        ConsolePlayer alex = joinOp("Alex");
        server.handle("Alex /rankups");
        // Alex is an op, so he sees and can use the secret item.
        assertEquals("ARROW x1 \"Secret\"", slot(alex, 51));
        assertEquals("inventory closed", run(alex, "click Alex 51"));
    }
}
