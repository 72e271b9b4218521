/*
 * Reads a list of Expression objects from a stream and serializes such lists into strings.
 */
package com.lenovo.vcs.emoj.expression;

import java.io.InputStream;
import java.util.List;

public interface ExpressionParser {

    List<Expression> parse(InputStream inputStream) throws Exception;

    String serialize(List<Expression> expression) throws Exception;

}
