/*
 * Holds one name string set at construction and never changed.
 */
package com.jalvodex.marshmello.core;

public class NameHolder {

    private String name;

    public NameHolder(String name) {
        this.name = name;
    }


    public String getName() {
        return name;
    }
}
