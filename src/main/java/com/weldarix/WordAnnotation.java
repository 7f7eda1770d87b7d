/*
 * Builds the wordForms span group from tagger output, one annotation element per tag, targeting
 * the token ids that Tokenize stored for the same offsets.
 */
package com.weldarix;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

class WordAnnotation extends Annotation{
    public WordAnnotation(Tags tags,String ser) throws IOException, ClassNotFoundException {
        FileInputStream fis = new FileInputStream(new File(ser));
        ObjectInputStream in = new ObjectInputStream(fis);
        // Reading the ser file accepts only classes from java.lang, java.util and this package.
        in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.*;java.util.*;com.weldarix.*;!*"));
        type = "wordForms";
        annotationElements = new ArrayList<>();
        this.tagsId = (List<TagId>) in.readObject();
        in.close();
        // The raw JSON offsets match the unadjusted offsets Tokenize kept in each TagId, and tag
        // order lets repeated offsets meet successive TagIds.
        for (Tag tag : tags.tag)
            annotationElements.add(new AnnotationElement(tag.begin, tag.end, "pos=\"" + tag.pos + "\" lemma=\"" + Tools.Replace(tag.lemma) + "\""));
    }
}
