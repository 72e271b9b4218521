package com.lenovo.vcs.weaverth.profile.tools;

/**
 *  可以进行下拉菜单选择的EditText输入框。
 */
public interface ILoginCountryEditViewAction {

    /**
     * 执行弹出列表的监听事件
     */
    void dropListAction();

}
