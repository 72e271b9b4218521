/*
 * Scrolls the toolbar's scroll view to near the end of its content. The target y is the layout's
 * measured height minus the scroll view's height plus 50; for example, content 900 tall in a 400
 * view scrolls to 550. Any exception is caught and its stack trace printed.
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.filter;

class FilterToolBarView$1
    implements Runnable
{
    final FilterToolBarView toolBar;
    FilterToolBarView$1(FilterToolBarView filtertoolbarview)
    {
        toolBar = filtertoolbarview;
    }

    @Override
    public void run()
    {
        
        try {
            if (toolBar.scrollView != null) {

                toolBar.scrollView.scrollTo(0,toolBar.layout.getMeasuredHeight()- toolBar.scrollView.getHeight()+50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
