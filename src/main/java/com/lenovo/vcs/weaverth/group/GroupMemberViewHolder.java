/*
 * Holds the four row views that GroupMemberAdapter binds, stored as the row's tag.
 */
package com.lenovo.vcs.weaverth.group;

import android.widget.ImageView;
import android.widget.TextView;

class GroupMemberViewHolder
{
    ImageView ivPortrait;

    TextView tvName;
    
    TextView tvAgree;
    
    TextView tvStatus;
}
