/*
 * Callbacks for moving down or up, and for reporting the selected item.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday;

public interface IInfiniteListViewValue {

    void down(InfiniteItems value);

    void up(InfiniteItems value);

    void getSelectValue(InfiniteItems value);

}
