package com.lenovo.vcs.emoj.expression;

/**
 * One emoji of an emoj model (LeEmojModel): the same id/name entry as ExpressionItem.
 */
public class Expression extends ExpressionItem {
}
