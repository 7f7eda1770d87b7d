/*
 * Static helpers that read a whole text file and escape a lemma for an XML attribute value.
 */
package com.weldarix;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;

public class Tools {

    /**
     * Lines are rejoined with "\n", so CRLF endings become LF; an I/O error ends the run.
     */
    public static String Read(String path) {
        StringBuilder file = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(path))) {
            String sCurrentLine;
            while ((sCurrentLine = br.readLine()) != null)
                file.append(sCurrentLine).append("\n");

        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file.toString();
    }

    public static String Replace(String string) {
        if(string.equals(""))
            string="#noLemma";
        // An empty lemma becomes #noLemma. The ampersand is replaced first so the entities added
        // by the later replaces are not escaped again; for example a<b becomes a&lt;b, not
        // a&amp;lt;b.
        return string.replace("&", "&amp;").replace("'", "&apos;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
