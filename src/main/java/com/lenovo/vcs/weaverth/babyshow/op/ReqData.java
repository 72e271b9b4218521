/*
 * Mutable request holder passed to IBabyshowDataService methods; callers set its public fields
 * directly.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import android.content.Context;

public class ReqData<T> {
    /**
     * -1 marks an unset value, and BabyshowMemService.queryList rejects any type below zero.
     */
    public int type = -1;
    public int param1 = -1;
    public int param2 = -1;
    public T item;
    public int id;
    public Context context; //netService用
    public String userid;
    public String token;
    
    /**
     * type, context and token are left out of the string.
     */
    public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("ReqData=[");
		sb.append("id=").append(id).append(", item=").append(item);
		sb.append(", param1=").append(param1).append(", param2=").append(param2);
		sb.append(", userid=").append(userid);
		sb.append("]");
		return sb.toString();
	}
}
