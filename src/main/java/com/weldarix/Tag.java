package com.weldarix;

import java.util.List;

public class Tag {
    public String pos, lemma;
    public int begin, end;

    public Tag() {
        // zero args
    }
    // create a copy of another tag
    public Tag(Tag tag) {
        this.pos = tag.pos;
        this.lemma = tag.lemma;
        this.begin = tag.begin;
        this.end = tag.end;
    }
    /**
     * Removes overlaps between neighbours in place, e.g. prev 0-5 then 5-9 gives prev 0-4; prev
     * 0-7 then 5-9 gives begin 8.
     */
    public static List<Tag> check_integrity(List<Tag> tags) {
        // check the overlap of end and begin of elements
        // begin = end of prev: prev.end is decremented
        // begin < prev.end: begin is set to prev.end+1
        for (Tag tag : tags) {
            // indexOf uses identity here, since Tag does not override equals.
            int index = tags.indexOf(tag);
            if (index > 0) {
                if (tag.begin == tags.get(index - 1).end)
                    --tags.get(index - 1).end;
                if (tag.begin < tags.get(index - 1).end)
                    tag.begin = tags.get(index - 1).end + 1;
            }
        }
        return tags;
    }
}
