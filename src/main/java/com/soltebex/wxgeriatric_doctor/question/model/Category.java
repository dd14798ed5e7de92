/*
 * An immutable pair of a numeric id and a display name for one tab of the question search; both
 * values are set once in the constructor.
 */
package com.soltebex.wxgeriatric_doctor.question.model;

/**
 * A tab of the question search.
 */
public class Category {
    private final long id;
    private final String name;

    public Category(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
