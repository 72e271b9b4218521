/*
 * Declares one callback that receives the clicked item's int position.
 */
package com.lenovo.vcs.weaverth.profile.tools.droplist;

public  interface MyOnItemClickListener {
    public void onItemClick(int position);
}
