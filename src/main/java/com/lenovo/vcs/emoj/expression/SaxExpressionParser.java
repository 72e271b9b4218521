package com.lenovo.vcs.emoj.expression;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the expression XML (pic elements with id and name children) with SAX.
 */
public class SaxExpressionParser implements ExpressionParser {

	@Override
	public List<Expression> parse(InputStream inputStream) throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace awareness fills localName, which every element test below compares against.
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();
		Handler handler = new Handler();
		sp.parse(inputStream, handler);
		return handler.expressions;
	}

	@Override
	public String serialize(List<Expression> expressions) throws Exception {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><pics>");
		for (Expression e : expressions) {
			sb.append("<pic><id>").append(escape(e.getId())).append("</id><name>")
					.append(escape(e.getName())).append("</name></pic>");
		}
		return sb.append("</pics>").toString();
	}

	private static String escape(String s) {
		if (s == null) {
			// A null value is written as an empty element.
			return "";
		}
		// "&" is replaced first, so the entities added by the later replacements are not escaped
		// again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static class Handler extends DefaultHandler {
		final List<Expression> expressions = new ArrayList<Expression>();
		private Expression current;
		private final StringBuilder buffer = new StringBuilder();

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			// Text may arrive in several chunks, so it is appended until the element ends.
			buffer.append(ch, start, length);
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			if ("pic".equals(localName)) {
				current = new Expression();
			}
			// Cleared at each start tag, so the buffer holds only the innermost element's text.
			buffer.setLength(0);
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// Elements outside a pic element are ignored.
			if (current == null) {
				return;
			}
			if ("id".equals(localName)) {
				current.setId(buffer.toString());
			} else if ("name".equals(localName)) {
				current.setName(buffer.toString());
			} else if ("pic".equals(localName)) {
				// A pic is added even when its id or name is missing.
				expressions.add(current);
				current = null;
			}
		}
	}
}
