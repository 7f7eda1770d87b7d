/*
 * Orders annotation elements by ascending begin offset, and among equal begins puts the element
 * with the longer description first.
 */
package com.weldarix;

import java.util.Comparator;

class AnnotationSorter implements Comparator<AnnotationElement> {
    @Override
    public int compare( AnnotationElement one, AnnotationElement another ) {
        int returnVal = 0;

        if(one.begin < another.begin) {
            returnVal = -1;
        }else if(one.begin > another.begin) {
            returnVal = 1;
        }else if(one.begin == another.begin) {
            // With begin 5 on both, a 30-char description sorts before a 20-char one. End offsets
            // are not compared, so equal begins with equal description lengths tie at 0.
            if(one.description.length() > another.description.length()) {
                returnVal = -1;
            }else if(one.description.length() < another.description.length()) {
                returnVal = 1;
            }else if(one.description.length()==another.description.length()) {
                returnVal = 0;
            }
        }
        return returnVal;
    }
}
