/*
 * Data holder for one rank; it has no constructor arguments, so every value is filled in by a
 * setter and each one can be read back.
 */
package com.briretix.model;

import com.briretix.requirement.Requirement;
import com.briretix.reward.Reward;

import java.util.ArrayList;
import java.util.List;

/** One step of the rank ladder, as read from rankups.yml. */
public class Rank {

    /**
     * The four text fields stay null until they are set, while requirements and rewards start as
     * empty lists; a setter stores the given list itself.
     */
    private String id;
    private String name;
    private String material;
    private String permission;
    private List<Requirement> requirements = new ArrayList<>();
    private List<Reward> rewards = new ArrayList<>();

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getMaterial() { return material; }

    public void setMaterial(String material) { this.material = material; }

    public String getPermission() { return permission; }

    public void setPermission(String permission) { this.permission = permission; }

    public List<Requirement> getRequirements() { return requirements; }

    public void setRequirements(List<Requirement> requirements) { this.requirements = requirements; }

    public List<Reward> getRewards() { return rewards; }

    public void setRewards(List<Reward> rewards) { this.rewards = rewards; }
}
