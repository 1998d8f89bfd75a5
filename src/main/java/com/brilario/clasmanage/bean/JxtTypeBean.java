/*
 * Pairs a type name with a checked flag, both set in the constructor and changeable through plain
 * setters; `toString` prints both.
 */
package com.brilario.clasmanage.bean;

public class JxtTypeBean {

    String TypeName;
    boolean isChecken;

    public JxtTypeBean(String typeName, boolean isChecken) {
        TypeName = typeName;
        this.isChecken = isChecken;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public boolean isChecken() {
        return isChecken;
    }

    /**
     * The getter and setter drop the `is` prefix of the field, following the boolean bean naming
     * pattern.
     */
    public void setChecken(boolean checken) {
        isChecken = checken;
    }

    @Override
    public String toString() {
        return "JxtTypeBean{" +
                "TypeName='" + TypeName + '\'' +
                ", isChecken=" + isChecken +
                '}';
    }
}
