/*
 * Command-line entry that adds a standoff span group to an XML document. In treetagger mode it
 * reads tags from the json option and builds word-form spans; otherwise it reads input sources and
 * terms from the term option and builds term spans. Both modes target the token ids stored in the
 * ser file. The group goes just before an existing closing annotations element; otherwise it is
 * wrapped in new stdf and annotations elements and placed before the text element. The result is
 * written as UTF-8 to the out path.
 */
package com.weldarix;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

class StandoffCLI {
    private static final Logger log = Logger.getLogger(CommandLine.class.getName());
    private static final Options OPTIONS = new Options();

    public static void main(String[] args) {
        // Options are looked up below by their short names; each takes one argument.
        OPTIONS.addOption("xml", "var", true, "xml input");
        OPTIONS.addOption("txt", "var", true, "xml input");
        OPTIONS.addOption("json", "var", true, "json input");
        OPTIONS.addOption("term", "var", true, "term input");
        OPTIONS.addOption("ser", "var", true, "tagsId serialize input");
        OPTIONS.addOption("out", "var", true, "output");
        OPTIONS.addOption("option", "var", true, "TreeTagger or Terminology spgGrp Generation");


        try {
            CommandLineParser parser = new DefaultParser();
            final CommandLine cmd = parser.parse(OPTIONS, args);
            StringBuffer stdf= new StringBuffer();
            final ObjectMapper mapper = new ObjectMapper();
            // Any option value other than exactly treetagger, a missing one included, selects term
            // mode.
            final boolean treetagger = Objects.equals(cmd.getOptionValue("option"), "treetagger");
            Tags tags = null;
            // Each mode reads only its own input, and a failed read ends the run.
            try {
                if (treetagger)
                    tags = mapper.readValue(new File(cmd.getOptionValue("json")), Tags.class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // The term file is read twice, once per target class; each class ignores the fields
            // the other keeps.
            File file = treetagger ? null : new File(cmd.getOptionValue("term"));
            InputSource inputsource = null;
            try {
                if (!treetagger)
                    inputsource = mapper.readValue(file, InputSource.class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Terms terms = null;
            try {
                if (!treetagger)
                    terms = mapper.readValue(file, Terms.class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (treetagger)
            {
                stdf.append(new WordAnnotation(tags, cmd.getOptionValue("ser")).createSpanGrp());
            } else  {
                stdf.append(new TermAnnotation(inputsource, terms, cmd.getOptionValue("txt"),cmd.getOptionValue("ser")).createSpanGrp());
            }
            // The lookahead split keeps </ns2:annotations> at the start of the second part, and
            // limit 2 splits only at its first occurrence, so the spans land just before it.
            String[] xml = Tools.Read(cmd.getOptionValue("xml")).split("(?=(</ns2:annotations>))", 2);
            // With no annotations block yet, the spans are wrapped in new stdf and annotations
            // elements, and the file is instead split before its first text element, which it must
            // then contain.
            if (xml.length < 2)
            {
                stdf = stdf.append("\t\t</ns2:annotations>\n\t</ns2:stdf>\n").insert(0, "\n\t<ns2:stdf>\n\t\t<ns2:annotations>\n");
                xml = Tools.Read(cmd.getOptionValue("xml")).split("(?=(<text>|<text\\s.*>))", 2);
            }
            PrintWriter writer = null;
            try {
                writer = new PrintWriter(cmd.getOptionValue("out"), "UTF-8");
            } catch (FileNotFoundException | UnsupportedEncodingException e) {
                throw new UncheckedIOException(e);
            }
            assert writer != null;
            // Writes the part before the split point, then the spans, then the rest, so the
            // document comes back whole with the block inserted.
            writer.append(xml[0]).append(stdf).append(xml[1]);
            writer.flush();
            writer.close();

        } catch (ParseException e) {
            log.log(Level.SEVERE, "Failed to parse comand line properties", e);
        } catch (ClassNotFoundException | IOException e) {
            e.printStackTrace();
        }

    }
}
