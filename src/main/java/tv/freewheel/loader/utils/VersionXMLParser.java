/*
 * Turns version XML text into a VersionXMLInfo, or throws IllegalVersionXMLException. This covers
 * text that cannot be parsed, any element that is missing or blank, and a fileSize that is not a
 * long. Each element is read by tag name anywhere under the root.
 */
package tv.freewheel.loader.utils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parses the version XML of an .fpk file:
 * {@code <version><apkVersion/><apiVersion/><fileSize/><checksum/><checksumAlgorithm/></version>},
 * every element required.
 */
public class VersionXMLParser {

    public VersionXMLInfo parse(String xml) throws IllegalVersionXMLException {
        Element root;
        try {
            // Any parse failure lands in the catch, including null xml, since new
            // StringReader(null) throws NullPointerException there.
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalVersionXMLException("unreadable version xml: " + e.getMessage());
        }
        VersionXMLInfo info = new VersionXMLInfo();
        // Elements are checked in this order, so the first missing one names the exception;
        // fileSize is checked last.
        info.apkVersion = text(root, "apkVersion");
        info.apiVersion = text(root, "apiVersion");
        info.checksum = text(root, "checksum");
        info.checksumAlgorithm = text(root, "checksumAlgorithm");
        try {
            // The trimmed text must be a decimal long: " 1024 " gives 1024, while "1k" or "1.5"
            // throw.
            info.fileSize = Long.parseLong(text(root, "fileSize"));
        } catch (NumberFormatException e) {
            throw new IllegalVersionXMLException("bad fileSize in version xml: " + e.getMessage());
        }
        return info;
    }

    private static String text(Element root, String name) throws IllegalVersionXMLException {
        NodeList nodes = root.getElementsByTagName(name);
        // Takes the first match at any depth, trimmed, so a missing element and one holding only
        // whitespace both count as absent.
        String text = nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
        if (text.length() == 0) {
            throw new IllegalVersionXMLException("no " + name + " in version xml");
        }
        return text;
    }

    public static class IllegalVersionXMLException extends Exception {
        private static final long serialVersionUID = 267370249776948950L;

        public IllegalVersionXMLException(String msg) { super(msg); }
    }
}
