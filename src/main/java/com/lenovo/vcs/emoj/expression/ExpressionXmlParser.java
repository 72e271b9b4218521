/*
 * Parses an expression XML stream into a list of items through ExpressionXmlHandler.
 */
package com.lenovo.vcs.emoj.expression;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ExpressionXmlParser {
	private String source;

	public ExpressionXmlParser(String source) {
		this.source = source;
	}

	public List<ExpressionItem> parse(InputStream inputStream)
			throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Needed so the handler receives the local names its tag checks use.
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();
		ExpressionXmlHandler handler = new ExpressionXmlHandler(this);
		sp.parse(inputStream, handler);
		// The caller's stream is closed here once parsing completes.
		inputStream.close();
		return handler.getExpressions();
	}
}
