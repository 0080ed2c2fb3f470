package com.briretix.manager;

import com.briretix.BrireTixPlugin;
import com.briretix.model.PlayerData;
import com.briretix.model.Rank;
import com.briretix.util.MessageUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PromptManager {

    private final BrireTixPlugin plugin;
    private final Map<UUID, Long> nextPromptTimes = new HashMap<>();


    private static final String RANKUP_TOKEN  = "\u0001";
    private static final String DECLINE_TOKEN = "\u0002";

    public PromptManager(BrireTixPlugin plugin) {
        this.plugin = plugin;
    }

    // -------------------------------------------------------------------------
    // Config
    // -------------------------------------------------------------------------

    public boolean isEnabled() {
        return plugin.getConfigManager().getBoolean("rankup_prompt.enabled", true);
    }

    // -------------------------------------------------------------------------
    // Triggers
    // -------------------------------------------------------------------------

    /** Called from PlayerListener on join. */
    public void tryPromptOnJoin(Player player) {
        if (!isEnabled()) return;
        if (!plugin.getConfigManager().getBoolean("rankup_prompt.prompt_on_join", true)) return;

        PlayerData data = plugin.getPlayerCache().get(player.getUniqueId());
        if (data == null) return;

        if (!canPrompt(player, data)) return;

        showPrompt(player, data);
    }

    /**
     * Does nothing unless the rankup_prompt.interval config value is
     * greater than 0.
     *
     * Iterates all online players; prompts any eligible player whose prompt
     * time has passed.
     */
    public void tick() {
        if (!isEnabled()) return;

        int interval = plugin.getConfigManager().getInt("rankup_prompt.interval", 0);
        if (interval <= 0) return; // disabled

        for (Player player : Bukkit.getOnlinePlayers()) {
            PlayerData data = plugin.getPlayerCache().get(player.getUniqueId());
            if (data == null) continue;
            if (!canPrompt(player, data)) continue;

            showPrompt(player, data);
        }
    }

    // -------------------------------------------------------------------------
    // Core checks
    // -------------------------------------------------------------------------

    private boolean canPrompt(Player player, PlayerData data) {
        if (!player.hasPermission("briretix.use")) return false;

        // No prompt while the rankup cooldown is running
        if (plugin.getRankupManager().getRemainingCooldown(data) > 0L) return false;

        // Only prompt if rankup would actually succeed
        if (!plugin.getRankupManager().isRankupEligible(player, data)) return false;

        // Respect prompt interval
        Long next = nextPromptTimes.get(player.getUniqueId());
        if (next != null && System.currentTimeMillis() < next) return false;

        return true;
    }

    // -------------------------------------------------------------------------
    // Sending
    // -------------------------------------------------------------------------

    /**
     * Sends the prompt using a full TextComponent built from the message
     * template; the button placeholders are filled with unique tokens and the
     * final string is split on them to insert the clickable buttons.
     */
    public void showPrompt(Player player, PlayerData data) {
        Rank nextRank = plugin.getRankManager().getNextRank(data.getCurrentRank());
        if (nextRank == null) return;

        String rankupLabel  = MessageUtil.get("rankup_button");
        String declineLabel = MessageUtil.get("decline_button");

        String template = MessageUtil.get("rankup_prompt", Map.of(
                "rank",             MessageUtil.colorize(nextRank.getName()),
                "rankup_button",    RANKUP_TOKEN,
                "decline_button",   DECLINE_TOKEN
        ));

        TextComponent root = new TextComponent("");

        String[] afterRankup = template.split(RANKUP_TOKEN, 2);
        root.addExtra(new TextComponent(afterRankup[0]));

        if (afterRankup.length == 2) {
            root.addExtra(button(rankupLabel, "/briretix prompt rankup", "&a&oClick to rank up!"));

            String[] afterDecline = afterRankup[1].split(DECLINE_TOKEN, 2);
            root.addExtra(new TextComponent(afterDecline[0]));

            if (afterDecline.length == 2) {
                root.addExtra(button(declineLabel, "/briretix prompt decline", "&c&oClick to dismiss"));
                root.addExtra(new TextComponent(afterDecline[1]));
            }
        }

        player.spigot().sendMessage(root);
        updatePromptTime(player, System.currentTimeMillis() + promptIntervalMillis());
    }

    private TextComponent button(String label, String command, String hoverText) {
        TextComponent c = new TextComponent(label);
        c.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
        c.setHoverEvent(new HoverEvent(
                HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder(MessageUtil.colorize(hoverText)).create()));
        return c;
    }


    // -------------------------------------------------------------------------
    // Actions
    // -------------------------------------------------------------------------

    public void onRankup(Player player) {
        boolean success = plugin.getRankupManager().rankUp(player);
        if (success) {
            updatePromptTime(player, System.currentTimeMillis() + promptIntervalMillis());
        }
    }

    public void onDecline(Player player) {
        player.sendMessage(MessageUtil.get("prompt_declined"));
        long dismiss = plugin.getConfigManager().getLong("rankup_prompt.dismiss_seconds", 300L) * 1000L;
        updatePromptTime(player, System.currentTimeMillis() + dismiss);
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private long promptIntervalMillis() {
        int intervalSeconds = plugin.getConfigManager().getInt("rankup_prompt.interval", 0);
        return Math.max(30, intervalSeconds) * 1000L;
    }

    public void updatePromptTime(Player player, long time) {
        nextPromptTimes.put(player.getUniqueId(), time);
    }

    public void clear(Player player) {
        nextPromptTimes.remove(player.getUniqueId());
    }
}
