/*
 * A SAX handler that collects the trimmed text of every Address element into a list and parses the
 * text of a TTL element as a long. startDocument creates the list and text buffer, startElement
 * clears the buffer, characters appends to it, and endElement reads it. getAddresses returns null
 * until a parse has started, and each new document replaces the earlier list.
 */
package com.lenovo.lps.reaper.sdk.task;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class AddressHandler extends DefaultHandler {

    private List addresses;

    private long ttl;

    private StringBuilder text;

    AddressHandler(AddressResolver resolver) {
    }

    public final List getAddresses() {
        return addresses;
    }

    /**
     * @return the ttl
     */
    public final long getTtl() {
        return ttl;
    }

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        text.append(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        if (localName.equalsIgnoreCase("Address")) {
            this.addresses.add(this.text.toString().trim());
        } else if (localName.equalsIgnoreCase("TTL")) {
            // Long.parseLong throws NumberFormatException on text that is not a number, and it
            // escapes through the parser; with several TTL elements the last one wins.
            this.ttl = Long.parseLong(this.text.toString().trim());
        }
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();
        // Starts with capacity 1 but grows as more Address elements arrive.
        this.addresses = new ArrayList(1);
        this.text = new StringBuilder();
    }

    @Override
    public final void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        this.text.setLength(0);
    }
}
