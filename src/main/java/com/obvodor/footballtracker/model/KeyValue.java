package com.obvodor.footballtracker.model;

/**
 * A spinner entry: an int id and the text shown for it. Two entries are equal when their ids
 * are, so an adapter finds the position of new KeyValue(id, "") for a stored id.
 */
public class KeyValue {
    private final int id;
    private final String name;

    public KeyValue(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * ArrayAdapter shows this text.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KeyValue && ((KeyValue) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
