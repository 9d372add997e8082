/*
 * Builds a MimeTypeRegistry from an XML pull parser. It walks the parser's events until the end of
 * the document and adds one extension-to-type mapping for each "type" start tag; every other tag,
 * including "MimeTypes", is passed over. The parser is kept in a field, so the no-argument parse
 * reads whichever parser an earlier one-argument call stored.
 */
package com.evvimex.util;

import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MimeTypeParser { 
    private XmlPullParser parser; 
    private MimeTypeRegistry registry;
    public MimeTypeParser() { 
    } 
    public MimeTypeRegistry parse(XmlResourceParser parser) throws IOException, XmlPullParserException {
        this.parser = parser;             
        return parse();
    } 
    public MimeTypeRegistry parse() throws IOException, XmlPullParserException {
        // Each call starts a fresh registry, so mappings never carry over from an earlier parse.
        registry = new MimeTypeRegistry();
        int eventType = parser.getEventType();  
        while (eventType != XmlResourceParser.END_DOCUMENT) {  
            String name = parser.getName(); 
            switch (eventType) { 
                case XmlResourceParser.START_TAG: 
                    if (name.equals("MimeTypes")) {
                        // Do Nothing 
                    } else if (name.equals("type")) {
                        readMimeEntry();  
                    }
                    break; 
                case XmlResourceParser.END_TAG:  
                    if (name.equals("MimeTypes")) {
                        // Do Nothing 
                    }
                    break; 
            } 
            // next() moves the parser forward, so each pass of the loop handles exactly one event.
            eventType = parser.next();  
        } 
        return registry; 
    } 
    /**
     * Attributes are read by name with no namespace; a "type" tag without a mimetype attribute
     * passes null to addMapping, which lowercases it.
     */
    private void readMimeEntry() { 
        String extension = parser.getAttributeValue(null, "extension");
        String mimeType = parser.getAttributeValue(null, "mimetype");
        registry.addMapping(extension, mimeType); 
    } 
}
