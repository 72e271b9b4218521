/*
 * Holds the eight group_item views that MyGroupAdapter binds, stored as the row's tag so recycled
 * rows skip findViewById.
 */
package com.lenovo.vcs.weaverth.group;

import android.widget.ImageView;
import android.widget.TextView;

class MyGroupViewHolder
{
    ImageView ivPortrait;

    TextView tvName;
    
    TextView tvIntroduction;
    
    ImageView ivStatus = null;

    ImageView ivGroupFull;

    TextView tvUserCount;

    ImageView ivGenderLimit;

    ImageView ivAnon;
}
