package com.obvodor.footballtracker.model;

/**
 * A spinner entry with a long id, such as a pitch, and the text shown for it. Two entries are
 * equal when their ids are.
 */
public class LongKeyValue {
    private final long id;
    private final String name;

    public LongKeyValue(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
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
        return o instanceof LongKeyValue && ((LongKeyValue) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
