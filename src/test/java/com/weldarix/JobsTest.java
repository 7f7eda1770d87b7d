package com.weldarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The three jobs run as a user runs them, on the example files.
 */
class JobsTest {
    private static final String WORD_FORMS = "\t<ns2:stdf>\n\t\t<ns2:annotations>\n"
            + "\t\t\t<spanGrp type=\"wordForms\">\n"
            + "\t\t\t\t<span target=\"#t1\" pos=\"DET:ART\" lemma=\"le\"/>\n"
            + "\t\t\t\t<span target=\"#t2 #t3\" pos=\"NOM\" lemma=\"chat\"/>\n"
            + "\t\t\t\t<span target=\"#t4\" pos=\"VER:pres\" lemma=\"dormir\"/>\n"
            + "\t\t\t\t<span target=\"#t5\" pos=\"KON\" lemma=\"&amp;\"/>\n"
            + "\t\t\t\t<span target=\"#t6\" pos=\"VER:pres\" lemma=\"#noLemma\"/>\n"
            + "\t\t\t\t<span target=\"#t7\" pos=\"SENT\" lemma=\".\"/>\n"
            + "\t\t\t</spanGrp>\n";

    @TempDir
    Path dir;

    private String tokenize() throws Exception {
        String out = dir.resolve("tokenized.xml").toString();
        TokenizerCLI.main(new String[]{"-xml", "example/document.xml", "-txt", "example/text.txt",
                "-json", "example/tagger.json", "-out", out});
        return Files.readString(Path.of(out));
    }

    private String standoff(String option, String xml, String out) throws Exception {
        StandoffCLI.main(new String[]{"-option", option, "-xml", dir.resolve(xml).toString(),
                "-txt", "example/text.txt", "-json", "example/tagger.json", "-term", "example/terms.json",
                "-ser", dir.resolve("tokenized.ser").toString(), "-out", dir.resolve(out).toString()});
        return Files.readString(dir.resolve(out));
    }

    @Test
    void tokenizerWrapsTokensInNumberedWords() throws Exception {
        String xml = tokenize();
        assertTrue(xml.contains("<TEI xmlns=\"http://www.tei-c.org/ns/1.0\" xmlns:ns2=\"http://standoff.proposal\" >"));
        assertTrue(xml.contains("<p><w xml:id=\"t1\">Le</w> <w xml:id=\"t2\">ch</w><hi rend=\"b\"><w xml:id=\"t3\">at</w></hi>"
                + " <w xml:id=\"t4\">dort</w> <w xml:id=\"t5\">&amp;</w> <w xml:id=\"t6\">ronronne</w><w xml:id=\"t7\">.</w></p>"));
        assertTrue(Files.exists(dir.resolve("tokenized.ser")));
    }

    @Test
    void treetaggerOptionBuildsWordFormsBeforeText() throws Exception {
        tokenize();
        String xml = standoff("treetagger", "tokenized.xml", "wordforms.xml");
        assertTrue(xml.contains("</teiHeader>\n\n" + WORD_FORMS + "\t\t</ns2:annotations>\n\t</ns2:stdf>\n<text>"));
    }

    @Test
    void otherOptionAddsCandidateTermsToTheAnnotations() throws Exception {
        tokenize();
        standoff("treetagger", "tokenized.xml", "wordforms.xml");
        String xml = standoff("terms", "wordforms.xml", "terms.xml");
        assertTrue(xml.contains(WORD_FORMS + "\t\t\t\t\t<spanGrp type=\"candidatsTermes\">\n"
                + "\t\t\t\t<span target=\"#t2 #t3 #t4\" corresp=\"#entry-2\" lemma=\"chat dort\"/>\n"
                + "\t\t\t\t<span target=\"#t2 #t3\" corresp=\"#entry-1\" lemma=\"chat\"/>\n"
                + "\t\t\t</spanGrp>\n</ns2:annotations>\n\t</ns2:stdf>\n<text>"));
        assertEquals(1, xml.split("<ns2:annotations>", -1).length - 1);
    }

    @Test
    void termAnnotationTakesOnlyTheNamedSource() throws Exception {
        tokenize();
        ObjectMapper mapper = new ObjectMapper();
        File file = new File("example/terms.json");
        TermAnnotation annotation = new TermAnnotation(mapper.readValue(file, InputSource.class),
                mapper.readValue(file, Terms.class), "example/other.txt", dir.resolve("tokenized.ser").toString());
        assertEquals(1, annotation.annotationElements.size());
        assertEquals(40, annotation.annotationElements.get(0).begin);
    }
}
