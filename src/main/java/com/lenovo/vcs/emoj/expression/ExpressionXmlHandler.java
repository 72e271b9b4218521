/*
 * SAX handler that collects expressions from XML. Each pic element starts a new item, the text of
 * its id and name children fills that item, and closing pic adds it to the list. A shared buffer
 * holds the text read since the latest start tag.
 */
package com.lenovo.vcs.emoj.expression;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class ExpressionXmlHandler extends DefaultHandler {

	final ExpressionXmlParser owner;
	private List<ExpressionItem> expressions;
	private ExpressionItem current;
	private StringBuilder buffer;

	ExpressionXmlHandler(final ExpressionXmlParser owner) {
		super();
		this.owner = owner;
	}
 
	public List<ExpressionItem> getExpressions() {
		return expressions;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		buffer.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Matches on local names, which the parser reports because it is namespace aware.
		if (localName.equals("id")) {
			current.setId(buffer.toString());
		} else if (localName.equals("name")) {
			current.setName(buffer.toString());
		} else if (localName.equals("pic")) {
			expressions.add(current);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		expressions = new ArrayList<ExpressionItem>();
		buffer = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("pic")) {
			current = new ExpressionItem();
		}
		// Cleared at every start tag, so the buffer holds only the text that follows the last
		// opened element.
		buffer.setLength(0);
	}
}
