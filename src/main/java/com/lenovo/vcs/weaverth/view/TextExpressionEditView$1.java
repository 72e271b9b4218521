/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lenovo.vcs.weaverth.view;

class TextExpressionEditView$1
{

}
