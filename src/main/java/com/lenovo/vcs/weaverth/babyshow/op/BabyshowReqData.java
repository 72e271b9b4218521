/*
 * Carries the arguments of one show operation as public fields; category, param1 and param2
 * default to -1, while itemId starts at 0.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import android.content.Context;

/** 
 * 类描述：宝贝秀请求封装的数据
 */
public class BabyshowReqData<T> {
    public Context context;
    public String userId;
    public int itemId;  //宝贝秀ID
    public T item;
    public int category = -1; // 宝贝秀种类
    public int param1 = -1;  //存放通用参数
    public int param2 = -1;  //存放通用参数

    @Override
    public String toString() {
        // The text leaves out context and category.
        StringBuilder strBld = new StringBuilder();
        strBld.append("ReqData=[");
        strBld.append("id=").append(itemId)
              .append(", item=").append(item)
              .append(", param1=").append(param1)
              .append(", param2=").append(param2)
              .append(", userid=").append(userId);
        strBld.append("]");

        return strBld.toString();
    }
}
