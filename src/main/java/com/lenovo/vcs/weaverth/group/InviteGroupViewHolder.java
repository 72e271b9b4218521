/*
 * Holds the row views that InviteGroupAdapter binds from group_item, stored as the row's tag.
 */
package com.lenovo.vcs.weaverth.group;

import android.widget.ImageView;
import android.widget.TextView;

class InviteGroupViewHolder
{
    ImageView ivPortrait;

    TextView tvName;
    
    TextView tvIntroduction;
    
    TextView tvUserCount = null;
}
