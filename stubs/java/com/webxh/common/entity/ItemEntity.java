/*
 * Stand-in for the common library's ItemEntity: one named choice in a list.
 */
package com.webxh.common.entity;

public class ItemEntity {
    private String name;

    public ItemEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
