/*
 * Resolves PlaceholderAPI placeholders under the "briretix" identifier for one online player. Each
 * request looks up the player's cached data, then the current and next rank from the rank manager,
 * and switches on the parameter name. Eligibility and progress placeholders are handed to the
 * rankup manager and the progress utility. A null player or parameter, a player not yet in the
 * cache, or an unknown parameter all give an empty string.
 */
package com.briretix.hook;

import com.briretix.BrireTixPlugin;
import com.briretix.model.PlayerData;
import com.briretix.model.Rank;
import com.briretix.requirement.Requirement;

import java.util.List;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

/**
 * PlaceholderAPI expansion for BrireTix.
 *
 * Placeholder identifier: briretix
 * Example usage: %briretix_rank%, %briretix_next_rank%, %briretix_progress_bar%
 */
public class BrireTixExpansion extends PlaceholderExpansion {

    private final BrireTixPlugin plugin;

    public BrireTixExpansion(BrireTixPlugin plugin) {
        this.plugin = plugin;
    }

    @Override public String getIdentifier() { return "briretix"; }
    @Override public String getAuthor()     { return "BrireTix"; }
    @Override public String getVersion()    { return plugin.getDescription().getVersion(); }
    /**
     * Returning true tells PlaceholderAPI to keep this expansion registered across its own
     * reloads.
     */
    @Override public boolean persist()      { return true; }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        if (player == null || params == null) return "";

        // The cache is filled only after the asynchronous load on join finishes, so placeholders
        // stay blank for a player until then.
        PlayerData data = plugin.getPlayerCache().get(player.getUniqueId());
        if (data == null) return "";

        // Both lookups may be null. The current rank is null when the stored id is no longer in
        // rankups.yml, and the next rank is null on the last rank or for an unknown id.
        Rank   currentRank = plugin.getRankManager().getRank(data.getCurrentRank());
        Rank   nextRank    = plugin.getRankManager().getNextRank(data.getCurrentRank());

        return switch (params) {
            case "rank"          -> currentRank != null ? currentRank.getName() : data.getCurrentRank();
            case "rank_id"       -> data.getCurrentRank();
            // The index is zero-based, so the third rank (index 2) shows "3"; an unknown id has
            // index -1 and shows "0".
            case "rank_number"   -> String.valueOf(plugin.getRankManager().getRankIndex(data.getCurrentRank()) + 1);
            case "prestige"      -> String.valueOf(data.getPrestige());
            case "next_rank"     -> nextRank != null ? nextRank.getName() : "";
            case "can_rankup"    -> plugin.getRankupManager().isRankupEligible(player, data) ? "true" : "false";
            // This is also "true" for an unknown rank id, because getNextRank returns null in that
            // case as well.
            case "max_rank"      -> nextRank == null ? "true" : "false";

            case "rankup_requirements" -> rankupRequirements(player, nextRank, data);
            
            case "progress"     -> String.valueOf(plugin.getProgressUtil().progressPercent(player, nextRank, data));
            case "progress_bar" -> plugin.getProgressUtil().progressBar(player, nextRank, data);
            default -> "";
        };
    }

    /**
     * Marks each requirement of the next rank as met or unmet with colour-coded ticks and crosses.
     * On the last rank it returns "Max", and when the rank has no requirements it returns a green
     * "No requirements".
     */
    private String rankupRequirements(Player player, Rank nextRank, PlayerData data) {
        if (nextRank == null) return "Max";

        List<Requirement> requirements = nextRank.getRequirements();
        StringBuilder sb = new StringBuilder();
        
        for (Requirement req : requirements) {
            boolean met = req.isMet(player, data);
            String status = met ? "§a✔ " : "§c✘ ";
            sb.append(status).append(req.getDescription()).append("§7, ");
        }

        // The builder has content only when the next rank has at least one requirement.
        if (sb.length() > 0) {
            // Remove trailing ", "
            sb.setLength(sb.length() - 2);
            return sb.toString();
        }

        return "§aNo requirements";
    }
}
