/*
 * Runs the tokenizer and standoff command-line entry points the way a user would, on the example
 * files, with every output going to a per-test temporary directory. Order matters: the tokenizer
 * writes tokenized.xml and tokenized.ser, which every standoff run reads; the treetagger run
 * writes wordforms.xml, which the terms runs then read. The assertions compare exact output text,
 * including tabs and newlines, so any change in indentation or attribute order breaks them.
 */
package com.weldarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.File;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The three jobs run as a user runs them, on the example files.
 */
class JobsTest {
    /**
     * Expected word-form spans: "#t2 #t3" is the one token split by hi markup, the ampersand lemma
     * comes out escaped, and "#noLemma" is what Tools.Replace returns for an empty string.
     */
    private static final String WORD_FORMS = "\t<ns2:stdf>\n\t\t<ns2:annotations>\n"
            + "\t\t\t<spanGrp type=\"wordForms\">\n"
            + "\t\t\t\t<span target=\"#t1\" pos=\"DET:ART\" lemma=\"le\"/>\n"
            + "\t\t\t\t<span target=\"#t2 #t3\" pos=\"NOM\" lemma=\"chat\"/>\n"
            + "\t\t\t\t<span target=\"#t4\" pos=\"VER:pres\" lemma=\"dormir\"/>\n"
            + "\t\t\t\t<span target=\"#t5\" pos=\"KON\" lemma=\"&amp;\"/>\n"
            + "\t\t\t\t<span target=\"#t6\" pos=\"VER:pres\" lemma=\"#noLemma\"/>\n"
            + "\t\t\t\t<span target=\"#t7\" pos=\"SENT\" lemma=\".\"/>\n"
            + "\t\t\t</spanGrp>\n";
    /**
     * Appended after the first text so the tests can check that everything past the annotated text
     * is copied through unchanged.
     */
    private static final String SECOND_TEXT = "<text><p>b</p></text>\n</TEI>\n";

    /**
     * JUnit gives each test a fresh directory, so no test sees files written by another.
     */
    @TempDir
    Path dir;

    private String tokenize(String document, String json) throws Exception {
        String out = dir.resolve("tokenized.xml").toString();
        // No path is given for the serialized file, yet the first test finds tokenized.ser next to
        // the output.
        TokenizerCLI.main(new String[]{"-xml", document, "-txt", "example/text.txt", "-json", json, "-out", out});
        return Files.readString(Path.of(out));
    }

    private String tokenize() throws Exception {
        return tokenize("example/document.xml", "example/tagger.json");
    }

    /** The example document with a second text element after the first. */
    private String twoTexts() throws Exception {
        Path document = dir.resolve("two.xml");
        // This relies on the example ending in exactly "</TEI>\n"; if it does not match, replace
        // changes nothing and the endsWith checks fail.
        Files.writeString(document, Files.readString(Path.of("example/document.xml")).replace("</TEI>\n", SECOND_TEXT));
        return document.toString();
    }

    private String standoff(String xml, String out, String... mode) throws Exception {
        // A mutable list is needed because the mode arguments are appended after the shared ones.
        List<String> args = new ArrayList<>(List.of("-xml", dir.resolve(xml).toString(), "-txt", "example/text.txt",
                "-ser", dir.resolve("tokenized.ser").toString(), "-out", dir.resolve(out).toString()));
        args.addAll(List.of(mode));
        StandoffCLI.main(args.toArray(new String[0]));
        return Files.readString(dir.resolve(out));
    }

    private String wordForms(String xml) throws Exception {
        // Writes wordforms.xml, the input that terms reads.
        return standoff(xml, "wordforms.xml", "-option", "treetagger", "-json", "example/tagger.json");
    }

    private String terms(String term) throws Exception {
        return standoff("wordforms.xml", "terms.xml", "-option", "terms", "-term", term);
    }

    @Test
    void tokenizerWrapsTokensInNumberedWords() throws Exception {
        String xml = tokenize(twoTexts(), "example/tagger.json");
        assertTrue(xml.contains("<TEI xmlns=\"http://www.tei-c.org/ns/1.0\" xmlns:ns2=\"http://standoff.proposal\" >"));
        assertTrue(xml.contains("<p><w xml:id=\"t1\">Le</w> <w xml:id=\"t2\">ch</w><hi rend=\"b\"><w xml:id=\"t3\">at</w></hi>"
                + " <w xml:id=\"t4\">dort</w> <w xml:id=\"t5\">&amp;</w> <w xml:id=\"t6\">ronronne</w><w xml:id=\"t7\">.</w></p>"));
        assertTrue(xml.endsWith(SECOND_TEXT));
        assertTrue(Files.exists(dir.resolve("tokenized.ser")));
        // A missing tagger file must surface as UncheckedIOException rather than a checked
        // exception.
        assertThrows(UncheckedIOException.class, () -> tokenize("example/document.xml", "missing.json"));
    }

    @Test
    void treetaggerOptionBuildsWordFormsBeforeText() throws Exception {
        tokenize(twoTexts(), "example/tagger.json");
        String xml = wordForms("tokenized.xml");
        // The stand-off block sits between the header and the first text element.
        assertTrue(xml.contains("</teiHeader>\n\n" + WORD_FORMS + "\t\t</ns2:annotations>\n\t</ns2:stdf>\n<text>"));
        assertTrue(xml.endsWith(SECOND_TEXT));
    }

    @Test
    void otherOptionAddsCandidateTermsToTheAnnotations() throws Exception {
        tokenize();
        wordForms("tokenized.xml");
        String xml = terms("example/terms.json");
        // The term spans must join the existing annotations element after the word forms, not open
        // a new one.
        assertTrue(xml.contains(WORD_FORMS + "\t\t\t\t\t<spanGrp type=\"candidatsTermes\">\n"
                + "\t\t\t\t<span target=\"#t2 #t3 #t4\" corresp=\"#entry-2\" lemma=\"chat dort\"/>\n"
                + "\t\t\t\t<span target=\"#t2 #t3\" corresp=\"#entry-1\" lemma=\"chat\"/>\n"
                + "\t\t\t</spanGrp>\n</ns2:annotations>\n\t</ns2:stdf>\n<text>"));
        // Counts occurrences by splitting; the -1 limit keeps trailing empty pieces so the count
        // stays exact.
        assertEquals(1, xml.split("<ns2:annotations>", -1).length - 1);
        // The one-word term sorts first here, for its longer id, and its tag must stay for the other.
        Path term = dir.resolve("terms.json");
        Files.writeString(term, "{\"input_sources\": {\"1\": \"example/text.txt\"}, \"terms\": ["
                + "{\"id\": 1234567, \"occurrences\": [{\"text\": \"chat\", \"begin\": 5, \"end\": 8, \"file\": 1}]},"
                + "{\"id\": 2, \"occurrences\": [{\"text\": \"chat dort\", \"begin\": 5, \"end\": 13, \"file\": 1}]}]}");
        // Both terms cover "chat" at 5 to 8, yet the two-word term must still get all three ids.
        assertTrue(terms(term.toString()).contains("<span target=\"#t2 #t3 #t4\" corresp=\"#entry-2\""));
        assertThrows(UncheckedIOException.class, () -> terms("missing.json"));
    }

    @Test
    void termAnnotationTakesOnlyTheNamedSource() throws Exception {
        tokenize();
        ObjectMapper mapper = new ObjectMapper();
        File file = new File("example/terms.json");
        // Only the occurrences from example/other.txt are kept, so one element with begin 40
        // remains.
        TermAnnotation annotation = new TermAnnotation(mapper.readValue(file, InputSource.class),
                mapper.readValue(file, Terms.class), "example/other.txt", dir.resolve("tokenized.ser").toString());
        assertEquals(1, annotation.annotationElements.size());
        assertEquals(40, annotation.annotationElements.get(0).begin);
    }
}
