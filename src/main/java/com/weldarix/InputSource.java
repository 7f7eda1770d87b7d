/*
 * Jackson target that keeps only the input_sources map, from source key to file path, out of the
 * term JSON.
 */
package com.weldarix;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

@JsonIgnoreProperties({"metadata","words","terms", "variations"})
class InputSource {
    public Map<String,String> input_sources;
}
