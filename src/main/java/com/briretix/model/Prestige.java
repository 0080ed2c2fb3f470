/*
 * Data holder for one prestige level, keyed by the index fixed at construction. Only the required
 * rank, reset rank, requirements and rewards can be read back; name and material have setters but
 * no getters.
 */
package com.briretix.model;

import com.briretix.requirement.Requirement;
import com.briretix.reward.Reward;

import java.util.ArrayList;
import java.util.List;

/** One prestige level, as read from prestiges.yml. */
public class Prestige {

    private final int index;
    private String name;
    private String material;
    /**
     * Both rank ids start as an empty string rather than null, and both lists start empty, so the
     * getters of an unset prestige give no nulls.
     */
    private String requiredRank = "";
    private String resetRank = "";
    private List<Requirement> requirements = new ArrayList<>();
    private List<Reward> rewards = new ArrayList<>();

    public Prestige(int index) {
        this.index = index;
    }

    public void setName(String name) { this.name = name; }

    public void setMaterial(String material) { this.material = material; }

    public String getRequiredRank() { return requiredRank; }

    public void setRequiredRank(String requiredRank) { this.requiredRank = requiredRank; }

    public String getResetRank() { return resetRank; }

    public void setResetRank(String resetRank) { this.resetRank = resetRank; }

    public List<Requirement> getRequirements() { return requirements; }

    public void setRequirements(List<Requirement> requirements) { this.requirements = requirements; }

    public List<Reward> getRewards() { return rewards; }

    public void setRewards(List<Reward> rewards) { this.rewards = rewards; }
}
