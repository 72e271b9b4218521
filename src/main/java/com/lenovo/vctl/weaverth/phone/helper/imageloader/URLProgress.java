/*
 * Mutable byte-count record that loaders update and getPercent turns into a capped percentage,
 * optionally spread over numbered steps.
 */
package com.lenovo.vctl.weaverth.phone.helper.imageloader;

public class URLProgress {
    public int progress;

    public int total;

    public int allsteps = 0;

    public int currentstep = 0;

    public int getPercent() {
        int percent = 0;

        // with sub-steps, each step covers an equal share of the overall percentage
        if(total != 0) {
            percent = progress*100 / total;
        }
        if(allsteps != 0) {
            // Progress 50 of 200 (25%) at step 2 of 4 gives 25/4 = 6 plus 100/4 = 25, so 31;
            // currentstep counts from 1.
            percent = percent/allsteps + (currentstep-1)*100/allsteps;
        }

        if(percent > 100) {
           percent = 100;
        }

        return percent;
    }

    public void clear() {
        progress = 0;
        total = 0;
    }
}
