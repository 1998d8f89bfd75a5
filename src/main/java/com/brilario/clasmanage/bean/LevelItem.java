package com.brilario.clasmanage.bean;

/**
 * Element type of the level lists kept by DpdrActivity. Nothing reads or writes its members, so it
 * has none; instances carry only their type.
 */
public class LevelItem {
}
