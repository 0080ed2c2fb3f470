package com.briretix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.ConsolePlayer;

class PromptAndAutorankupTest extends ServerTestBase {

    private static final String PROMPT = "You can rank up to Member! [Rank Up] | [Dismiss]";

    @Test
    void eligiblePlayerIsPromptedOnJoinAndItsButtonRanksUp() throws Exception {
        // With XP amount 0, Steve is eligible for Member as he joins.
        edit("rankups.yml", "amount: 100", "amount: 0");
        start();
        ConsolePlayer steve = join("Steve");
        tickUntil(() -> steve.getReceived().contains(PROMPT));
        // The prompt is one text line plus two buttons that run the prompt subcommands.
        assertEquals(List.of(PROMPT, "  button [Rank Up] runs /briretix prompt rankup",
                "  button [Dismiss] runs /briretix prompt decline"), steve.getReceived());

        assertTrue(run(steve, "Steve /briretix prompt rankup").endsWith("You ranked up to Member!"));
        assertEquals("member", stored(steve).getCurrentRank());
    }

    @Test
    void promptRepeatsByIntervalAndDeclineHoldsItForDismissSeconds() throws Exception {
        edit("rankups.yml", "amount: 100", "amount: 0");
        edit("config.yml", "interval: 0", "interval: 30");
        // Keeps Steve at default between the waits so he stays eligible for the prompt.
        edit("config.yml", "enabled: true\n  # Seconds between checks.", "enabled: false\n  # Seconds between checks.");
        edit("config.yml", "dismiss_seconds: 300", "dismiss_seconds: 0");
        start();
        ConsolePlayer steve = join("Steve");
        tickUntil(() -> steve.getReceived().contains(PROMPT));
        steve.getReceived().clear();
        // 600 ticks are 30 seconds at 20 ticks a second, one interval.
        for (int i = 0; i < 600; i++) server.tick();
        assertTrue(steve.getReceived().isEmpty(), "held for the interval after the join prompt");

        assertEquals("Rank-up prompt dismissed for now.", run(steve, "Steve /briretix prompt decline"));
        for (int i = 0; i < 600; i++) server.tick();
        // With dismiss_seconds 0, decline holds nothing and the next interval prompts again.
        assertTrue(steve.getReceived().contains(PROMPT), "prompted again once dismiss_seconds passed");

        // 300 seconds outlast the 600 ticks below, so only the decline reply arrives.
        edit("config.yml", "dismiss_seconds: 0", "dismiss_seconds: 300");
        server.handle("briretix reload");
        run(steve, "Steve /briretix prompt decline");
        for (int i = 0; i < 600; i++) server.tick();
        assertEquals("Rank-up prompt dismissed for now.", String.join("\n", steve.getReceived()));
    }

    @Test
    void autorankupRanksEligibleOnlinePlayersEachInterval() throws Exception {
        edit("rankups.yml", "amount: 100", "amount: 0");
        // An interval of 1 second means a check every 20 ticks.
        edit("config.yml", "interval: 30", "interval: 1");
        start();
        ConsolePlayer steve = join("Steve");
        for (int i = 0; i < 20; i++) server.tick();
        assertEquals("member", stored(steve).getCurrentRank());
        for (int i = 0; i < 20; i++) server.tick();
        // The second interval leaves Member, because Veteran needs level and money Steve lacks.
        assertEquals("member", stored(steve).getCurrentRank());
    }
}
