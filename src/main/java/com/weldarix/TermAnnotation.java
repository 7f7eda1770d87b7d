/*
 * Builds the candidatsTermes span group. It first finds the key of the input source whose path
 * ends with the given text file's path. It then keeps only the term occurrences from that source
 * and sorts them. These are paired with the TagId list that tokenizing serialized. Each element's
 * description references the term's entry id and carries the escaped occurrence text as its lemma.
 */
package com.weldarix;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class TermAnnotation extends Annotation {
    /**
     * Source key of the annotated file; -1 until BuildAnnotationElements finds a match.
     */
    private int key = -1;
    public TermAnnotation(InputSource inputSource, Terms terms, String file, String ser) throws IOException, ClassNotFoundException {
        FileInputStream fis = new FileInputStream(new File(ser));
        ObjectInputStream in = new ObjectInputStream(fis);
        // Reading the ser file accepts only classes from java.lang, java.util and this package;
        // the filter rejects any other class.
        in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.*;java.util.*;com.weldarix.*;!*"));
        type = "candidatsTermes";
        annotationElements = BuildAnnotationElements(inputSource, terms, file);
        //noinspection unchecked
        this.tagsId = (List<TagId>) in.readObject();
        in.close();

    }
    private List<AnnotationElement> BuildAnnotationElements(InputSource inputSource, Terms terms, String file) {

        List<AnnotationElement> annotationElements = new ArrayList<>();

        //generate the key needed for annotation element
        for (Map.Entry<String, String> entry : inputSource.input_sources.entrySet()) {
            // The first source whose path ends with the given file's path sets key; with no match
            // it stays -1, which no occurrence has.
            if (Paths.get(entry.getValue()).endsWith(Paths.get(file))) {
                // endsWith compares whole path names, so a source "/data/in/doc.txt" matches file
                // "in/doc.txt" but not "c.txt". The key must be a numeric string, or parseInt
                // throws NumberFormatException.
                key = Integer.parseInt(entry.getKey());
                break;
            }
        }
        // generate annotation elements
        for (Term term : terms.terms)
            for (Occurrence occurrence : term.occurrences)
                if (occurrence.file == key)
                    annotationElements.add(new AnnotationElement(occurrence.begin, occurrence.end, "corresp=\"#entry-" + term.id + "\" lemma=\"" + Tools.Replace(occurrence.text) + "\""));
        // Sorting puts elements in text order, which createSpanGrp walks against the ordered TagId
        // list.
        Collections.sort(annotationElements,new AnnotationSorter());
        return annotationElements;

    }
}
