/*
 * Mutable data holder for one question and its options, each a nested QuestionnaireBeanItem with
 * its own type, value and itemType; it has no logic beyond getters and setters.
 */
package com.brilario.clasmanage.ui.jxt.bean;

import java.util.List;

/**
 * A question as edited in the survey composer; itemType 1 = text options, 2 = image options.
 */
public class QuestionnaireBean {
    private String name;
    private String type;
    private int itemType;
    /**
     * Not initialised, so getItem returns null until setItem is called.
     */
    private List<QuestionnaireBeanItem> item;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<QuestionnaireBeanItem> getItem() {
        return item;
    }

    public void setItem(List<QuestionnaireBeanItem> item) {
        this.item = item;
    }

    /**
     * One option of a question; its fields, like the outer ones, stay null or 0 until set.
     */
    public static class QuestionnaireBeanItem {
        private String type;
        private String value;
        /**
         * Kept per option as well as per question, with the same default of 0 until set.
         */
        private int itemType;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
