/*
 * Holds one loaded menu's id, title, size and items in load order, and from them derives the
 * auto-slot list, the rank template item and the fixed item at a given slot.
 */
package com.briretix.gui.menu;

import java.util.ArrayList;
import java.util.List;

public class Menu {

    private final String id;
    private final String title;
    private final int size;
    private final List<MenuItem> items = new ArrayList<>();

    public Menu(String id, String title, int size) {
        this.id = id;
        this.title = title;
        this.size = size;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return size;
    }

    public void addItem(MenuItem item) {
        if (item != null) {
            items.add(item);
        }
    }

    public List<MenuItem> getItems() {
        return items;
    }

    public MenuItem getAutoItem() {
        for (MenuItem item : items) {
            if (item.isAuto()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Joins the slots of every auto item. An auto item without slots claims everything except the
     * last row: for size 54 that is slots 0 to 44, and for size 9 it is none.
     */
    public List<Integer> getAutoSlots() {
        List<Integer> slots = new ArrayList<>();
        for (MenuItem item : items) {
            if (item.isAuto()) {
                if (item.getSlots().isEmpty()) {
                    for (int s = 0; s < size - 9; s++) {
                        slots.add(s);
                    }
                } else {
                    slots.addAll(item.getSlots());
                }
            }
        }
        return slots;
    }

    /**
     * Returns the first fixed item in load order that lists the slot; auto and fill-all items
     * never match.
     */
    public MenuItem getItemAt(int slot) {
        for (MenuItem item : items) {
            if (item.isFillAll() || item.isAuto()) {
                continue;
            }
            if (item.getSlots().contains(slot)) {
                return item;
            }
        }
        return null;
    }
}
