/*
 * Command-line entry that tokenizes the body of an XML document against tagger output. It splits
 * the XML before its first text element. The part after the split is tokenized with the json tags
 * and the plain text from txt. The header plus the tokenized body is written to out, and the TagId
 * list is serialized next to it as StandoffCLI's ser input. The default namespace declaration also
 * gains the ns2 prefix that StandoffCLI's inserted elements use.
 */
package com.weldarix;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

class TokenizerCLI {
    private static final Logger log = Logger.getLogger(CommandLine.class.getName());
    private static final Options OPTIONS = new Options();

    public static void main(String[] args) {
        OPTIONS.addOption("xml", "var", true, "xml input");
        OPTIONS.addOption("json", "var", true, "json input");
        OPTIONS.addOption("txt", "var", true, "txt input");
        OPTIONS.addOption("out", "var", true, "output");
        try {
            final CommandLineParser parser = new DefaultParser();
            final CommandLine cmd = parser.parse(OPTIONS, args);
            // The lookahead keeps the text element's start in xml[1], and only xml[1] is
            // tokenized, so header markup is not counted. A file without a text element leaves xml
            // with one part.
            String[] xml = Tools.Read(cmd.getOptionValue("xml")).split("(?=(<text>|<text\\s.*>))", 2);
            ObjectMapper mapper = new ObjectMapper();
            Tags tags = null;
            try {
                tags = mapper.readValue(new File(cmd.getOptionValue("json")), Tags.class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Read rejoins lines with \n; Tokenize compares these newlines with the slice to keep
            // offsets aligned.
            char[] text = Tools.Read(cmd.getOptionValue("txt")).toCharArray();
            Tokenize tokenize = new Tokenize(tags, new StringBuffer(xml[1]), text);
            tokenize.run();
            PrintWriter writer = null;
            try {
                writer = new PrintWriter(cmd.getOptionValue("out"), "UTF-8");
                // The ser path is the output path with its ".xml" extension changed to ".ser", or
                // ".ser" added, so the two files are named alike.
                File serFile = new File(cmd.getOptionValue("out").replaceFirst("(\\.xml)?$", ".ser"));
                ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(serFile));
                // Written after run, so the list holds the TagIds of the whole slice; StandoffCLI
                // reads it back through a filtered ObjectInputStream.
                oos.writeObject(tokenize.tagsId);
                oos.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            assert writer != null;
            String xmlns = "xmlns=\"http://www.tei-c.org/ns/1.0\"";
            // Only the exact declaration string is matched; one written differently gets no ns2
            // prefix.
            xml[0] = xml[0].replace(xmlns,xmlns+" xmlns:ns2=\"http://standoff.proposal\" ");
            // The tokenized slice takes the place of xml[1] in the output.
            writer.append(xml[0]).append(tokenize.getSlice());
            writer.flush();
            writer.close();
        } catch (ParseException e) {
            // Only parse errors are caught here; I/O failures leave main as UncheckedIOException.
            log.log(Level.SEVERE, "Failed to parse comand line properties", e);
        }
    }
}
