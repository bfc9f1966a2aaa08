/*
 * Mutable event object that carries one int type code, set at construction and changeable through
 * the setter.
 */
package com.jallavo.boboapi.pojo;

public class HomeEventBus {
    private int intType=0;

    public HomeEventBus(int intType) {
        this.intType = intType;
    }

    public int getIntType() {
        return intType;
    }

    public void setIntType(int intType) {
        this.intType = intType;
    }
}
