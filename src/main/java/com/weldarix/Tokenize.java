/*
 * Wraps each tagged token of an XML text slice in a <w xml:id="tN"> element and records, per tag,
 * the ids it produced. It walks the slice char by char. Markup, comments and entity syntax are
 * copied through, and a text offset advances only on character content, where it is compared with
 * the current tag's begin and end. Matching uses integrity-adjusted tags, while each TagId keeps
 * the tag's original offsets so annotations built from the raw tags can find it. run must be
 * called before getSlice returns the tokenized text.
 */
package com.weldarix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class Tokenize {

    /**
     * Filled by run as each tag closes, in tag order; TokenizerCLI serializes it.
     */
    final List<TagId> tagsId;
    private final Tags tags;
    private StringBuffer slice;
    /**
     * Plain text of the document; offset indexes into it, and its newlines keep offset in step
     * with the slice.
     */
    private final char[] text;

    public Tokenize(Tags tags, StringBuffer slice, char[] text) {
        this.tagsId = new ArrayList<>();
        this.tags = tags;
        this.slice = slice;
        this.text = text;
    }

    public void run() {
        int id = 1;
        boolean incomment = false;
        boolean searchend = false;
        boolean innode = false;
        boolean symbol = false;
        List<Tag> tagsBeforeIntegrity = new ArrayList<>();
        // Copies are taken before check_integrity edits the tags in place, so the two iterators
        // advance together and each TagId records unadjusted offsets.
        for (Tag tag : tags.tag) tagsBeforeIntegrity.add(new Tag(tag));
        Tag.check_integrity(tags.tag);
        int offset = 0;
        Iterator<Tag> tagIterator = tags.tag.iterator();
        Iterator<Tag> tagItBeforeIntegrity = tagsBeforeIntegrity.iterator();
        // An empty tag list makes next throw NoSuchElementException.
        Tag currentTag = tagIterator.next();
        Tag currentBeforeIntegrity = tagItBeforeIntegrity.next();
        TagId tagId = new TagId();
        StringBuffer buffer = new StringBuffer();
        int index = 0;
        char[] chars = slice.toString().toCharArray();
        for (Character ch : chars) {
            if (ch == '<') {
                if (searchend) {
                    innode = true;
                    // When the previous char is '>', that '>' opened no w because a '<' followed
                    // it, so no </w> is needed here.
                    if (!(slice.charAt(index - 1) == '>'))
                        buffer.append("</w>").append(ch);
                    else
                        buffer.append(ch);
                    // The tag ends right at this markup, so its TagId is finished and the next tag
                    // becomes current.
                    if (offset == currentTag.end) {
                        searchend = false;
                        tagId.setEnd(currentBeforeIntegrity.end);
                        tagsId.add(tagId);
                        currentTag = getNext(tagIterator);
                        currentBeforeIntegrity = getNext(tagItBeforeIntegrity);
                        tagId = new TagId();
                    }
                } else {
                    innode = true;
                    buffer.append(ch);
                }
                // From a comment start on, content is copied verbatim until -->.
                if (slice.substring(index, index + 4).equals("<!--"))
                    incomment = true;
            } else if (ch == '>' && (innode)&&!incomment) {
                // Inside a token, markup followed by text reopens a new w with a fresh id added to
                // the same TagId, so a token split by markup gets several ids.
                if (searchend && !(slice.charAt(index +1) == '<')) {
                    innode = false;
                    buffer.append(ch).append("<w xml:id=\"").append("t").append(id).append("\">");
                    tagId.id.add(id++);
                } else {
                    innode = false;
                    buffer.append(ch);
                }
            } else if (incomment) {
                buffer.append(ch);
                // incomment ends on the first char of -->; the rest is copied by the in-node
                // branch, and its '>' clears innode.
                if (slice.substring(index,index+3).equals("-->"))
                    incomment = false;
            } else if (!innode) {
                // Where the text has a newline at offset but the slice char differs, offset skips
                // it, keeping text and slice aligned where the slice lacks that line break.
                if (offset < text.length) {
                    if (text[offset] == '\n')
                        if(ch != text[offset])
                            offset++;
                }
                // An entity such as &amp; counts as one text offset; symbol holds until its ';' is
                // reached.
                if (ch == '&' && slice.substring(index,index+8).contains(";")&&!symbol) {
                    symbol = true;
                    // An entity that starts a tag opens its w here; the ';' branch below closes
                    // it.
                    if (offset == currentTag.begin) {
                        buffer.append("<w xml:id=\"t").append(id).append("\">");
                        searchend = true;
                        tagId.setBegin(currentBeforeIntegrity.begin);
                        tagId.id.add(id++);
                    }
                }
                // A one-char tag is opened and closed at once; ends are inclusive, so a tag 12..12
                // over "," gives <w xml:id="t7">,</w> when id is 7.
                if (offset == currentTag.end && offset == currentTag.begin&&!symbol) {
                    buffer.append("<w xml:id=\"t").append(id).append("\">").append(ch).append("</w>");
                    if (!symbol)
                        ++offset;
                    searchend = false;
                    tagId.setBegin(currentBeforeIntegrity.begin);
                    tagId.setEnd(currentBeforeIntegrity.end);
                    tagId.id.add(id++);
                    tagsId.add(tagId);
                    currentTag = getNext(tagIterator);
                    currentBeforeIntegrity = getNext(tagItBeforeIntegrity);
                    tagId = new TagId();
                } else if (offset == currentTag.end&&!symbol) {
                    // A space at the end offset is left outside the w.
                    if(ch == ' ')
                        buffer.append("</w>").append(ch);
                    else
                        buffer.append(ch).append("</w>");
                    ++offset;
                    searchend = false;
                    tagId.setEnd(currentBeforeIntegrity.end);
                    tagsId.add(tagId);
                    currentTag = getNext(tagIterator);
                    currentBeforeIntegrity = getNext(tagItBeforeIntegrity);
                    tagId = new TagId();
                } else if (offset == currentTag.begin&&!symbol) {
                    buffer.append("<w xml:id=\"t").append(id).append("\">").append(ch);
                    ++offset;
                    // From here, text is copied until offset reaches currentTag.end.
                    searchend = true;
                    tagId.setBegin(currentBeforeIntegrity.begin);
                    tagId.id.add(id++);
                } else if (symbol){
                    buffer.append(ch);
                    // At ';' the entity's single offset is spent, and the tag closes if it ended
                    // on that entity.
                    if(ch ==';'){
                        if (offset == currentTag.end) {
                            buffer.append("</w>");
                            searchend = false;
                            tagId.setEnd(currentBeforeIntegrity.end);
                            tagsId.add(tagId);
                            currentTag = getNext(tagIterator);
                            currentBeforeIntegrity = getNext(tagItBeforeIntegrity);
                            tagId = new TagId();
                        }
                        symbol = false;
                        ++offset;
                    }
                }
                else {
                    buffer.append(ch);
                    ++offset;
                }
            } else {
                buffer.append(ch);
            }
            index++;
        }
        // The tokenized text replaces the input slice; getSlice returns it.
        slice = buffer;
    }

    public StringBuffer getSlice() {
        return slice;
    }

    private Tag getNext(Iterator<Tag> itc){
        // Once the list is used up, returns a new Tag with begin and end 0, so run continues
        // without a real current tag.
        return itc.hasNext() ? itc.next() : new Tag();
    }
}
