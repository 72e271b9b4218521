/*
 * Receives the action index, 0 or 1, chosen in GroupMemberManageDialog.
 */
package com.lenovo.vcs.weaverth.group;

public interface GroupMemberManageListener {

    void onActionSelected(int action);

}
