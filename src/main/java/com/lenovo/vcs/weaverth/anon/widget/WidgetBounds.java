/*
 * Plain holder for four integer edges of a rectangle, with no behavior.
 */
package com.lenovo.vcs.weaverth.anon.widget;

class WidgetBounds {
    int left;
    
    int top;
    
    int right;
    
    int bottom;
}
