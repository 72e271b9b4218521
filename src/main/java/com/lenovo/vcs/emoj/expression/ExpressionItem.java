/*
 * Holder for one expression's id and name, filled while the XML is parsed.
 */
package com.lenovo.vcs.emoj.expression;

public class ExpressionItem {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
