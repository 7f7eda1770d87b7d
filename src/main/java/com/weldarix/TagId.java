package com.weldarix;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One tagged token: its original offsets and the ids of the w elements that cover it.
 */
class TagId implements Serializable {
    private int begin, end;
    final List<Integer> id = new ArrayList<>();

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    /**
     * Hands out the live list, not a copy, so callers add ids to it directly.
     */
    public List<Integer> getId() {
        return id;
    }
}
