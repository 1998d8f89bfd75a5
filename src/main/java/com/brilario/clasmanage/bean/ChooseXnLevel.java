/*
 * A school year with a display name, a checked flag and its terms as ItemBeans. The year's own
 * fields are fixed by the constructor, while the terms list can be swapped and each term is fully
 * mutable.
 */
package com.brilario.clasmanage.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价分析中的学年及其学期
 */
public class ChooseXnLevel {
    private int value;
    private String name;
    private int checked;
    /** Empty until setItemBeans; a school year without terms keeps the empty list. */
    private List<ItemBeans> itemBeans = new ArrayList<>();

    public ChooseXnLevel(int value, String name, int checked) {
        this.value = value;
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public int getChecked() {
        return checked;
    }

    public List<ItemBeans> getItemBeans() {
        return itemBeans;
    }

    /**
     * Replaces the list by reference; passing null makes getItemBeans return null instead of the
     * empty list.
     */
    public void setItemBeans(List<ItemBeans> itemBeans) {
        this.itemBeans = itemBeans;
    }

    /**
     * One term: values, names and checked start at 0 or null and are filled through setters.
     */
    public static class ItemBeans {
        private int values;
        private String names;
        private int checked;

        public int getValues() {
            return values;
        }

        public void setValues(int values) {
            this.values = values;
        }

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public int getChecked() {
            return checked;
        }

        public void setChecked(int checked) {
            this.checked = checked;
        }
    }
}
