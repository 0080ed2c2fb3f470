/*
 * Moves a player one rank up or to the next prestige, and reports whether they could rank up now
 * and how long their cooldown still runs. rankUp and prestige follow the same path. Each loads
 * PlayerData through ensureData and tests every requirement with isMet, then charges them all only
 * once none is unmet. It then writes the new state to the database and then the player cache,
 * drops the cached eligibility, and finally gives rewards, messages and a GUI refresh.
 * isRankupEligible keeps a per-player result for two seconds, which both actions clear so the next
 * check sees the new rank. Cooldowns are counted in epoch seconds against the last rank-up time
 * held in PlayerData.
 */
package com.briretix.manager;

import com.briretix.BrireTixPlugin;
import com.briretix.hook.EconomyHook;
import com.briretix.model.PlayerData;
import com.briretix.model.Prestige;
import com.briretix.model.Rank;
import com.briretix.requirement.Requirement;
import com.briretix.reward.Reward;
import com.briretix.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

/**
 * Performs rank-ups and prestiges: it validates the current state (cooldown,
 * requirements), charges requirement costs, mutates the database and cache,
 * applies permissions and runs rewards & effects.
 */
public class RankupManager {

    /**
     * Source of every collaborator used here: rank and prestige managers, database, player cache,
     * config, economy hook and menu.
     */
    private final BrireTixPlugin plugin;

    /** Short-lived cache of the last eligibility evaluation per player. */
    private static final long ELIGIBILITY_TTL_MILLIS = 2000L;
    /**
     * A plain HashMap holding one entry per player until invalidateEligibility removes it; an
     * entry older than the TTL is simply recomputed and overwritten on the next check.
     */
    private final Map<UUID, long[]> eligibilityCache = new HashMap<>(); // uuid -> { computedAt, eligible(0/1) }

    public RankupManager(BrireTixPlugin plugin) {
        this.plugin = plugin;
    }

    // ------------------------------------------------------------------
    // Rank-up
    // ------------------------------------------------------------------

    /**
     * Attempts to rank the player up. Returns true on success. Sends all
     * relevant feedback messages to the player.
     */
    public boolean rankUp(Player player) {
        UUID uuid = player.getUniqueId();
        // Loads from the cache or through getOrLoad; a null result ends the attempt without any
        // message.
        PlayerData data = ensureData(player);
        if (data == null) return false;

        Rank current = plugin.getRankManager().getRank(data.getCurrentRank());
        // The reset only changes the cached PlayerData, not the database, and this attempt ends
        // without a message; a later call then starts from the first rank.
        if (current == null) {
            // Player sits on an unknown rank — reset them to the first rank.
            data.setCurrentRank(plugin.getRankManager().getFirstRank().getId());
            plugin.getPlayerCache().put(data);
            return false;
        }

        Rank next = plugin.getRankManager().getNextRank(data.getCurrentRank());
        // No next rank means the player already holds the last rank.
        if (next == null) {
            player.sendMessage(MessageUtil.get("max_rank"));
            return false;
        }

        // Cooldown check.
        if (!cooldownPassed(player, data)) {
            // cooldownPassed has already told the player how long remains.
            return false;
        }

        // Validate requirements.
        List<Requirement> unmet = unmetRequirements(player, next.getRequirements(), data);
        // Every unmet requirement is listed, not just the first, so the player sees all that is
        // missing in one message.
        if (!unmet.isEmpty()) {
            player.sendMessage(MessageUtil.get("requirements_not_met",
                    Map.of("requirements", requirementList(unmet))));
            return false;
        }

        // Charge costs.
        for (Requirement req : next.getRequirements()) {
            // Charging runs only after the check above found nothing unmet, so a failed attempt
            // costs nothing; every requirement of the next rank is charged, including those whose
            // charge does nothing.
            req.charge(player, data);
        }

        // Mutate DB + cache.
        long now = System.currentTimeMillis() / 1000L;
        // The time is in epoch seconds to match getLastRankupAt and the cooldown maths; the
        // database is written first, then the same values go into the cached PlayerData so reads
        // from the cache agree.
        plugin.getDatabaseManager().setRank(uuid, next.getId());
        plugin.getDatabaseManager().setLastRankupAt(uuid, now);
        data.setCurrentRank(next.getId());
        data.setLastRankupAt(now);
        plugin.getPlayerCache().put(data);
        // Without this, isRankupEligible could keep returning the old rank's answer for up to two
        // seconds.
        invalidateEligibility(uuid);

        // Permission assignment.
        applyRankPermission(player, next);

        // Rewards.
        executeRewards(player, next.getRewards());

        // Effects & broadcast.
        playEffects(player, next);
        // Sent to the whole server, and only when rankup.broadcast is non-empty.
        broadcastRankup(player, next);

        player.sendMessage(MessageUtil.get("rank_up",
                Map.of("rank", MessageUtil.colorize(next.getName()))));

        // Refresh the GUI.
        plugin.getMenuGui().refresh(player);
        return true;
    }

    // ------------------------------------------------------------------
    // Prestige
    // ------------------------------------------------------------------

    /**
     * Prestiges the player (resets them to the prestige's reset-rank and
     * increments their prestige level). All checks happen before anything is
     * mutated.
     */
    public boolean prestige(Player player) {
        UUID uuid = player.getUniqueId();
        PlayerData data = ensureData(player);
        if (data == null) return false;

        // Looked up from the current prestige level; null means no higher prestige exists.
        Prestige next = plugin.getPrestigeManager().getNextPrestige(data.getPrestige());
        if (next == null) {
            player.sendMessage(MessageUtil.get("prestige_max"));
            return false;
        }

        // All-or-nothing eligibility: every check must pass before anything
        // is mutated, so a failed attempt never charges anything.
        if (!next.getRequiredRank().isEmpty() && !next.getRequiredRank().equals(data.getCurrentRank())) {
            // An empty required rank lets a player prestige from any rank; otherwise the current
            // rank id must equal it exactly, e.g. required "Z" while on "Y" stops here.
            player.sendMessage(MessageUtil.get("prestige_not_ready",
                    Map.of("requirements", "Reach " + next.getRequiredRank())));
            return false;
        }

        List<Requirement> unmet = unmetRequirements(player, next.getRequirements(), data);
        if (!unmet.isEmpty()) {
            player.sendMessage(MessageUtil.get("prestige_not_ready",
                    Map.of("requirements", requirementList(unmet))));
            return false;
        }

        // As in rankUp, costs are taken only after every check has passed; unlike rankUp, no
        // cooldown applies here and lastRankupAt is left as it was.
        for (Requirement req : next.getRequirements()) {
            req.charge(player, data);
        }

        // An empty reset rank falls back to the first rank's id.
        String resetRank = next.getResetRank().isEmpty()
                ? plugin.getRankManager().getFirstRank().getId()
                : next.getResetRank();

        // One level per call, e.g. prestige 2 becomes 3; the database gets both prestige and rank
        // before the cache does.
        int newPrestige = data.getPrestige() + 1;
        plugin.getDatabaseManager().setPrestige(uuid, newPrestige);
        plugin.getDatabaseManager().setRank(uuid, resetRank);
        data.setPrestige(newPrestige);
        data.setCurrentRank(resetRank);
        plugin.getPlayerCache().put(data);
        invalidateEligibility(uuid);

        executeRewards(player, next.getRewards());
        broadcastPrestige(player, newPrestige);

        // The reset rank is looked up again by id to show its display name.
        player.sendMessage(MessageUtil.get("prestige_success",
                Map.of("rank", MessageUtil.colorize(plugin.getRankManager().getRank(resetRank).getName()),
                       "prestige", String.valueOf(newPrestige))));

        plugin.getMenuGui().refresh(player);
        return true;
    }

    // ------------------------------------------------------------------
    // Eligibility checks
    // ------------------------------------------------------------------

    /**
     * Returns true if the player currently meets the requirements of their
     * next rank. Cooldown is not part of this check; it is available
     * separately via {@link #getRemainingCooldown(PlayerData)}.
     */
    public boolean isRankupEligible(Player player, PlayerData data) {
        UUID uuid = player.getUniqueId();
        long nowMillis = System.currentTimeMillis();
        long[] cached = eligibilityCache.get(uuid);
        // A result under two seconds old is reused, e.g. computed at 10,000 ms and asked at 11,500
        // ms returns the cached value, while at 12,000 ms it is recomputed; a balance or level
        // change in between is not seen until expiry or invalidation.
        if (cached != null && nowMillis - cached[0] < ELIGIBILITY_TTL_MILLIS) {
            return cached[1] == 1L;
        }

        Rank next = plugin.getRankManager().getNextRank(data.getCurrentRank());
        // A player on the last rank counts as not eligible, and that false is cached too.
        boolean eligible = next != null && unmetRequirements(player, next.getRequirements(), data).isEmpty();
        eligibilityCache.put(uuid, new long[] { nowMillis, eligible ? 1L : 0L });
        return eligible;
    }

    /** Drops the cached eligibility result for the player. */
    public void invalidateEligibility(UUID uuid) {
        eligibilityCache.remove(uuid);
    }

    /** Returns remaining cooldown in seconds (0 if no cooldown applies). */
    public long getRemainingCooldown(PlayerData data) {
        // Uses the same config key as cooldownPassed, but does not check the bypass permission, so
        // a bypassing player can still get a non-zero remainder.
        int cooldown = plugin.getConfigManager().getInt("rankup.cooldown", 0);
        if (cooldown <= 0) return 0;
        long elapsed = System.currentTimeMillis() / 1000L - data.getLastRankupAt();
        // Clamped at 0 once the cooldown is over, e.g. cooldown 60 with the last rank-up 100 s ago
        // gives max(0, -40) = 0.
        return Math.max(0, cooldown - elapsed);
    }

    // ------------------------------------------------------------------
    // Internals
    // ------------------------------------------------------------------

    private PlayerData ensureData(Player player) {
        UUID uuid = player.getUniqueId();
        // The cache is tried first; on a miss getOrLoad receives the uuid, the player's name and
        // the first rank id.
        PlayerData data = plugin.getPlayerCache().get(uuid);
        if (data == null) {
            data = plugin.getPlayerCache().getOrLoad(uuid, player.getName(),
                    plugin.getRankManager().getFirstRank().getId());
        }
        return data;
    }

    /** Returns true if the player is allowed to rank up right now (cooldown is respected unless they have the bypass perm). */
    private boolean cooldownPassed(Player player, PlayerData data) {
        // The bypass is checked before the config, so such players never get the cooldown message.
        if (player.hasPermission("briretix.bypass.cooldown")) return true;
        int cooldown = plugin.getConfigManager().getInt("rankup.cooldown", 0);
        // A cooldown of 0 or below turns the check off.
        if (cooldown <= 0) return true;
        long elapsed = System.currentTimeMillis() / 1000L - data.getLastRankupAt();
        long remaining = cooldown - elapsed;
        // Example: cooldown 300 with the last rank-up 120 s ago gives remaining 180, sent as "3m
        // 0s" via formatTime.
        if (remaining > 0) {
            player.sendMessage(MessageUtil.get("cooldown", Map.of("time", formatTime(remaining))));
            return false;
        }
        return true;
    }

    /**
     * Calls isMet on each requirement in list order and keeps the failures in that order; an empty
     * result means all are met.
     */
    private List<Requirement> unmetRequirements(Player player, List<Requirement> requirements, PlayerData data) {
        List<Requirement> unmet = new ArrayList<>();
        for (Requirement req : requirements) {
            if (!req.isMet(player, data)) unmet.add(req);
        }
        return unmet;
    }

    private String requirementList(List<Requirement> reqs) {
        // Empty input yields a single formatted "None".
        if (reqs.isEmpty()) return "§cNone";
        StringBuilder sb = new StringBuilder();
        for (Requirement r : reqs) {
            sb.append("§c").append(r.getDescription()).append("§7, ");
        }
        // Drops the trailing comma and space after the last entry, e.g. descriptions A and B give
        // "§cA§7, §cB§7".
        return sb.substring(0, sb.length() - 2);
    }

    private void executeRewards(Player player, List<Reward> rewards) {
        // Null entries are skipped.
        for (Reward reward : rewards) {
            // Rewards are given in list order.
            if (reward != null) reward.give(player);
        }
    }

    private void applyRankPermission(Player player, Rank rank) {
        // A rank with a null or empty permission node grants nothing.
        if (rank.getPermission() == null || rank.getPermission().isEmpty()) return;
        grantPermission(player, rank.getPermission());
    }

    /** Grants the node through Vault when so configured; used for rank permissions and permission rewards. */
    public void grantPermission(Player player, String permission) {
        EconomyHook vault = plugin.getEconomyHook();
        // Vault is used by default (config default true), but only when the hook exists and
        // reports permission support; otherwise the node is attached to the player directly.
        boolean useVault = plugin.getConfigManager().getBoolean("rankup.use_vault_permission", true);
        if (useVault && vault != null && vault.hasPermission()) {
            vault.addPermission(player, permission);
        } else {
            // Fallback: a temporary attachment (lost on quit).
            player.addAttachment(plugin, permission, true);
        }
    }

    private void playEffects(Player player, Rank rank) {
        // The subtitle is shown only together with a non-empty title, and %rank% is replaced with
        // the raw rank name before colorizing.
        String title = plugin.getConfigManager().getString("rankup.effects.title");
        String subtitle = plugin.getConfigManager().getString("rankup.effects.subtitle");
        if (!title.isEmpty()) {
            // Fade-in, stay and fade-out in ticks: 10, 60 and 20, that is 0.5 s, 3 s and 1 s at 20
            // ticks per second.
            player.sendTitle(
                    MessageUtil.colorize(title.replace("%rank%", rank.getName())),
                    MessageUtil.colorize(subtitle.replace("%rank%", rank.getName())),
                    10, 60, 20);
        }
        String soundSpec = plugin.getConfigManager().getString("rankup.effects.sound");
        if (!soundSpec.isEmpty()) playSound(player, soundSpec);
        // Fireworks are on unless rankup.effects.firework is set to false.
        if (plugin.getConfigManager().getBoolean("rankup.effects.firework", true)) spawnFirework(player);
    }

    private void broadcastRankup(Player player, Rank rank) {
        String broadcast = plugin.getConfigManager().getString("rankup.broadcast");
        if (!broadcast.isEmpty()) {
            // Placeholders are replaced before colorizing, so the inserted player and rank names
            // also pass through colorize.
            plugin.getServer().broadcastMessage(MessageUtil.colorize(
                    broadcast.replace("%player%", player.getName())
                             .replace("%rank%", rank.getName())));
        }
    }

    private void broadcastPrestige(Player player, int prestige) {
        // Same pattern as broadcastRankup, with %prestige% replaced by the new level.
        String broadcast = plugin.getConfigManager().getString("prestige.broadcast");
        if (!broadcast.isEmpty()) {
            plugin.getServer().broadcastMessage(MessageUtil.colorize(
                    broadcast.replace("%player%", player.getName())
                             .replace("%prestige%", String.valueOf(prestige))));
        }
    }

    /** Parses a sound spec like {@code ENTITY_PLAYER_LEVELUP,1,1} (name, volume, pitch) and plays it. */
    private void playSound(Player player, String spec) {
        String[] parts = spec.split(",");
        try {
            // An unknown sound name or a non-numeric volume or pitch throws into the catch below,
            // so nothing plays; a missing volume or pitch defaults to 1, e.g.
            // "ENTITY_PLAYER_LEVELUP" alone plays at volume 1 and pitch 1.
            Sound sound = Sound.valueOf(parts[0].trim().toUpperCase());
            float volume = parts.length > 1 ? Float.parseFloat(parts[1].trim()) : 1f;
            float pitch = parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 1f;
            player.playSound(player.getLocation(), sound, volume, pitch);
        } catch (Exception ignored) {
            // Invalid sound spec in config — skip silently.
        }
    }

    /** Spawns a firework one block above the player's location. */
    private void spawnFirework(Player player) {
        Location loc = player.getLocation().add(0, 1, 0);
        Firework firework = player.getWorld().spawn(loc, Firework.class);
        FireworkMeta meta = firework.getFireworkMeta();
        FireworkEffect effect = FireworkEffect.builder()
                .with(FireworkEffect.Type.BALL_LARGE)
                .withColor(Color.fromRGB(0xFF, 0xAA, 0x00), Color.fromRGB(0xFF, 0x55, 0x55))
                .withFade(Color.fromRGB(0xFF, 0xAA, 0x00))
                .flicker(true)
                .trail(true)
                .build();
        meta.addEffect(effect);
        // Power sets how long the rocket flies before it bursts.
        meta.setPower(1);
        firework.setFireworkMeta(meta);
    }

    /**
     * Gives hours and minutes from an hour up, minutes and seconds from a minute up, and seconds
     * otherwise: 3725 gives "1h 2m" (leftover seconds are dropped), 125 gives "2m 5s" and 45 gives
     * "45s".
     */
    public String formatTime(long seconds) {
        if (seconds >= 3600) {
            return (seconds / 3600) + "h " + ((seconds % 3600) / 60) + "m";
        } else if (seconds >= 60) {
            return (seconds / 60) + "m " + (seconds % 60) + "s";
        }
        return seconds + "s";
    }
}
