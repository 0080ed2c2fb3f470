/*
 * Holds one player's rank state in memory: the uuid and name are fixed at creation, while the
 * current rank id, prestige level and last rank-up time change through setters, used by the
 * rank-up and prestige code, which writes the same values to the database itself.
 */
package com.briretix.model;

import java.util.UUID;

/** Per-player persistent rank state. */
public class PlayerData {

    private final UUID uuid;
    private final String playerName;
    /**
     * A rank id, compared with rank ids by the rank manager and by the prestige check.
     */
    private String currentRank;
    private int prestige;
    private long lastRankupAt; // epoch seconds

    public PlayerData(UUID uuid, String playerName, String currentRank, int prestige, long lastRankupAt) {
        this.uuid = uuid;
        this.playerName = playerName;
        this.currentRank = currentRank;
        this.prestige = prestige;
        this.lastRankupAt = lastRankupAt;
    }

    public UUID getUuid() { return uuid; }

    public String getPlayerName() { return playerName; }

    public String getCurrentRank() { return currentRank; }

    public void setCurrentRank(String currentRank) { this.currentRank = currentRank; }

    public int getPrestige() { return prestige; }

    public void setPrestige(int prestige) { this.prestige = prestige; }

    public long getLastRankupAt() { return lastRankupAt; }

    public void setLastRankupAt(long lastRankupAt) { this.lastRankupAt = lastRankupAt; }
}
