/*
 * Jackson target for the tagger JSON: a file field and the list of tags that Tokenize walks in
 * order.
 */
package com.weldarix;

import java.util.List;

public class Tags {
        public String file ;
        public List<Tag> tag;
}
