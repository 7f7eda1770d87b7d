/*
 * Immutable span: begin and end text offsets plus the attribute text written for it.
 */
package com.weldarix;

class AnnotationElement {
    final int begin,end;
    final String description;
    public AnnotationElement(int begin, int end, String description) {
        this.begin = begin;
        this.end = end;
        this.description = description;
    }
}
