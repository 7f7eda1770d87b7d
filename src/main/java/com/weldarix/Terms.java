/*
 * Jackson target that keeps only the terms list of the term JSON.
 */
package com.weldarix;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties({"metadata", "input_sources","words", "variations"})
class Terms {
    public List<Term> terms;
}
