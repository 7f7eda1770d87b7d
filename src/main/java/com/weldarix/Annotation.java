package com.weldarix;

import java.util.ArrayList;
import java.util.List;

abstract class Annotation {
    String type;
    List<AnnotationElement> annotationElements = null;
    List<TagId> tagsId;
    private int getIndexBegin(int Begin) {
        for (int i = 0; i < tagsId.size(); i++) {
            if (tagsId.get(i) != null)
                if (tagsId.get(i).getBegin() == Begin)
                    return i;
        }
        return -1;
    }
    private int getIndexEnd(int End) {
        for (int i = 0; i < tagsId.size(); i++) {
            if (tagsId.get(i) != null)
                if (tagsId.get(i).getEnd() ==  End)
                    return  i;
        }
        return -1;
    }
    /**
     * Joins every id of the given tags into one quoted target, e.g. ids 3,4,5 give "#t3 #t4 #t5".
     */
    private String joinIds(List<TagId> tags) {
        String result = "";
        List<Integer> ids = new ArrayList<>();
        for(TagId tag :tags)
            ids.addAll(tag.getId());
        for (int id:ids) {
            // indexOf finds the first copy, so a repeated leading id also gets the opening quote.
            if (ids.indexOf(id) == 0)
                result += "\"#t"+id;
            else
                result+=" #t"+id;
        }
        return result+"\"";
    }
    public StringBuffer createSpanGrp() {
        // Annotation elements are written as spans, each pointing at the word ids of the tags
        // whose begin and end offsets match.
        StringBuffer spanGrp = new StringBuffer("\t\t\t<spanGrp type=\""+type+"\">\n");
        int begin, end;
        assert annotationElements != null;
        for (AnnotationElement annotationElement : annotationElements) {
            spanGrp.append("\t\t\t\t<span target=");
            // A lookup returns -1 when no tag matches; the subList call then throws.
            begin = getIndexBegin(annotationElement.begin);
            end = getIndexEnd(annotationElement.end);
            spanGrp.append(joinIds(tagsId.subList(begin, end + 1)));
            // Begin and end on one tag means a span over every id of that tag. In wordForms that tag
            // is dropped so a later element with the same offsets matches the next tag; term spans
            // may share tags, so theirs stay.
            if (end == begin && type.equals("wordForms"))
                tagsId.remove(begin);
            spanGrp.append(" ").append(annotationElement.description);
            spanGrp.append("/>\n");
        }
        spanGrp.append("\t\t\t</spanGrp>\n");
        return spanGrp;
   }
}
