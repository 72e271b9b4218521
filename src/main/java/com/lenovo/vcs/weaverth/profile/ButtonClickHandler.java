/*
 * Puts click listeners on two optional views and forwards their clicks to an ActionListener
 * supplied later through setAction. A click on the first view reports action code 1550 directly,
 * and a click on the second goes through dispatchAction. Null views get no listener, and clicks
 * made before a listener is set are ignored.
 */
package com.lenovo.vcs.weaverth.profile;

import android.view.View;

public class ButtonClickHandler {

    ActionListener listener;
    
    private int visibility = View.GONE;

    public ButtonClickHandler(View v1, View v2) {
        if (v1 != null) {
            v1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onAction(1550);
                }
            });
        }

        if (v2 != null) {
            v2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        dispatchAction(listener);

                }

            });

        }

    }

    final void dispatchAction(ActionListener listener) {
       
    }
    
    public void setAction(ActionListener listener) {
        // The field is read at click time, so the listener can be set or replaced after
        // construction.
        this.listener = listener;
    }
    
}
