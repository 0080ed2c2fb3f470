/*
 * Resolves a placeholder string for the player through PlaceholderApiHook and compares the result
 * with an expected value using the stored operator; nothing is ever charged.
 */
package com.briretix.requirement;

import com.briretix.hook.PlaceholderApiHook;
import com.briretix.model.PlayerData;

import org.bukkit.entity.Player;

public class PlaceholderRequirement implements Requirement {

    private final String placeholder;
    private final String expected;
    private final String operator;

    public PlaceholderRequirement(String placeholder, String expected, String operator) {
        this.placeholder = placeholder;
        this.expected = expected;
        this.operator = operator;
    }

    @Override
    public String getType() { return "placeholder"; }

    @Override
    public boolean isMet(Player player, PlayerData data) {
        return matches(resolve(player));
    }

    private boolean matches(String actual) {
        try {
            // If both strings parse as numbers, the comparison is numeric, so "12.0" equals "12"
            // under the default operator.
            double a = Double.parseDouble(actual);
            double e = Double.parseDouble(expected);
            return switch (operator) {
                case ">=" -> a >= e;
                case "<=" -> a <= e;
                case ">" -> a > e;
                case "<" -> a < e;
                case "!=" -> a != e;
                // Throwing here sends the text operators to the string branch even when both sides
                // are numbers, e.g. "123" contains "2".
                case "contains", "starts", "ends" -> throw new NumberFormatException(); // compared as text below
                default -> a == e;
            };
        } catch (NumberFormatException ignored) {
            // Reached when either side is not a number; the ordering operators >=, <=, > and <
            // then fall to the default and mean exact string equality, and any unknown operator
            // means equality in both branches.
            return switch (operator) {
                case "!=" -> !actual.equals(expected);
                case "contains" -> actual.contains(expected);
                case "starts" -> actual.startsWith(expected);
                case "ends" -> actual.endsWith(expected);
                default -> actual.equals(expected);
            };
        }
    }

    private String resolve(Player player) {
        return PlaceholderApiHook.setPlaceholders(player, placeholder);
    }

    @Override
    public String getProgressText(Player player, PlayerData data) {
        String actual = resolve(player);
        // A met requirement shows just the resolved value; an unmet one also gives the expected
        // value, e.g. "3 (need 5)".
        return matches(actual) ? actual : actual + " (need " + expected + ")";
    }

    @Override
    public long charge(Player player, PlayerData data) {
        return 0; // placeholders reflect external state and are never consumed
    }

    @Override
    public String getDescription() { return placeholder + " " + operator + " " + expected; }
}
