/*
 * One place a term appears: its text, begin and end offsets, and source file key.
 */
package com.weldarix;

class Occurrence {
    public String text;
    public int begin;
    public int end;
    public int file;

}
