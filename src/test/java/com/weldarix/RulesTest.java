/*
 * Checks the building blocks directly on small hand-built inputs: neighbour overlap repair,
 * wrapping tokens in numbered w elements, the order of annotations and attribute escaping.
 */
package com.weldarix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The rules that the jobs rest on.
 */
class RulesTest {
    /**
     * Sets only the offsets, which is all the integrity check and tokenizer read here.
     */
    private static Tag tag(int begin, int end) {
        Tag tag = new Tag();
        tag.begin = begin;
        tag.end = end;
        return tag;
    }

    @Test
    void integrityRemovesOverlapsBetweenNeighbours() {
        // Touching at 5: the first tag is cut back to 4. Overlapping 0–7 and 5–9: the first keeps
        // 7 and the second moves to 8.
        List<Tag> touching = Tag.check_integrity(new ArrayList<>(List.of(tag(0, 5), tag(5, 9))));
        assertEquals(4, touching.get(0).end);
        assertEquals(5, touching.get(1).begin);
        List<Tag> overlapping = Tag.check_integrity(new ArrayList<>(List.of(tag(0, 7), tag(5, 9))));
        assertEquals(7, overlapping.get(0).end);
        assertEquals(8, overlapping.get(1).begin);
    }

    @Test
    void tokenizeHandlesMarkupEntitiesAndComments() {
        Tags tags = new Tags();
        // Inclusive offsets into "Le chat & dort.": 0–1 "Le", 3–6 "chat", 8 "&", 10–13 "dort", 14
        // ".".
        tags.tag = new ArrayList<>(List.of(tag(0, 1), tag(3, 6), tag(8, 8), tag(10, 13), tag(14, 14)));
        // The entity stands for one text character and the comment for none, so offsets match only
        // if markup is skipped.
        Tokenize tokenize = new Tokenize(tags, new StringBuffer("<p>Le ch<hi>at</hi> &amp; <!-- x -->dort.</p>"),
                "Le chat & dort.".toCharArray());
        tokenize.run();
        assertEquals("<p><w xml:id=\"t1\">Le</w> <w xml:id=\"t2\">ch</w><hi><w xml:id=\"t3\">at</w></hi>"
                + " <w xml:id=\"t4\">&amp;</w> <!-- x --><w xml:id=\"t5\">dort</w><w xml:id=\"t6\">.</w></p>",
                tokenize.getSlice().toString());
        // hi splits "chat", so its TagId holds w ids 2 and 3 but keeps the plain-text offsets 3–6;
        // five tags yield six w ids.
        TagId chat = tokenize.tagsId.get(1);
        assertEquals(List.of(2, 3), chat.getId());
        assertEquals(3, chat.getBegin());
        assertEquals(6, chat.getEnd());
        assertEquals(5, tokenize.tagsId.size());
    }

    @Test
    void sorterPutsTheLongerDescriptionFirstOnEqualBegins() {
        // On equal begins, the longer third value goes first, whatever the ends are.
        AnnotationElement late = new AnnotationElement(9, 9, "zzzzzz");
        AnnotationElement shortOne = new AnnotationElement(5, 8, "ab");
        AnnotationElement longOne = new AnnotationElement(5, 13, "abc");
        List<AnnotationElement> elements = new ArrayList<>(List.of(late, shortOne, longOne));
        elements.sort(new AnnotationSorter());
        assertEquals(List.of(longOne, shortOne, late), elements);
        // Equal begins and equal lengths compare as 0, even though the ends are 8 and 6.
        assertEquals(0, new AnnotationSorter().compare(shortOne, new AnnotationElement(5, 6, "cd")));
    }

    @Test
    void replaceEscapesForAttributesAndMarksMissingLemmas() {
        // Escapes all five XML-special characters, with the ampersand handled so that other
        // entities are not escaped twice.
        assertEquals("#noLemma", Tools.Replace(""));
        assertEquals("a&amp;b&lt;c&gt;&quot;&apos;", Tools.Replace("a&b<c>\"'"));
    }
}
