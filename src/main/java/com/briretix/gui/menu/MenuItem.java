/*
 * Mutable holder for one menu entry, filled through setters and read back through getters. Nothing
 * here checks or copies what it is given, so a list passed to a setter is stored as is, and the
 * same object is returned later.
 */
package com.briretix.gui.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One item of a menu file, with its slots and click actions. */
public class MenuItem {

    private final String id;
    /**
     * Starting values until a setter runs: a stone item with an empty name and no lore, no click
     * actions and no slots.
     */
    private String material = "STONE";
    private String displayName = "";
    private List<String> lore = new ArrayList<>();
    private int priority;
    private List<String> leftClick = new ArrayList<>();
    private List<String> rightClick = new ArrayList<>();
    /**
     * Unlike the list fields, this starts as null rather than empty, so a reader must handle an
     * item with no view requirement.
     */
    private Map<String, Object> viewRequirement;
    private List<Integer> slots = new ArrayList<>();
    /**
     * Both flags start false and priority starts at 0 unless set.
     */
    private boolean auto;
    private boolean fillAll;

    public MenuItem(String id) {
        this.id = id;
    }

    public String getId() { return id; }

    public String getMaterial() { return material; }

    public void setMaterial(String material) { this.material = material; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public List<String> getLore() { return lore; }

    public void setLore(List<String> lore) { this.lore = lore; }

    public int getPriority() { return priority; }

    public void setPriority(int priority) { this.priority = priority; }

    public List<String> getLeftClick() { return leftClick; }

    public void setLeftClick(List<String> leftClick) { this.leftClick = leftClick; }

    public List<String> getRightClick() { return rightClick; }

    public void setRightClick(List<String> rightClick) { this.rightClick = rightClick; }

    public Map<String, Object> getViewRequirement() { return viewRequirement; }

    public void setViewRequirement(Map<String, Object> viewRequirement) { this.viewRequirement = viewRequirement; }

    public List<Integer> getSlots() { return slots; }

    public void setSlots(List<Integer> slots) { this.slots = slots; }

    public boolean isAuto() { return auto; }

    public void setAuto(boolean auto) { this.auto = auto; }

    public boolean isFillAll() { return fillAll; }

    public void setFillAll(boolean fillAll) { this.fillAll = fillAll; }
}
