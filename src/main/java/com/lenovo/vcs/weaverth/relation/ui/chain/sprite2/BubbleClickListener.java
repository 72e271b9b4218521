/*
 * Callback a speech bubble invokes when it is tapped inside its circle.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite2;

public interface BubbleClickListener {

    void onClick();
}
