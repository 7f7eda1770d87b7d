/*
 * One extracted term from the term JSON: its id, used in corresp references, its key and its
 * occurrences.
 */
package com.weldarix;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties({"words", "freq", "f_norm","gf_norm","rule"})
class Term {

    public int id;
    public String key;
    public List<Occurrence> occurrences;
}
