/*
 * One text cell; its name is set once in the constructor and has no setter.
 */
package com.brilario.clasmanage.bean;

/**
 * 成绩表中的一格
 */
public class Bean {
    private String name;

    public Bean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
