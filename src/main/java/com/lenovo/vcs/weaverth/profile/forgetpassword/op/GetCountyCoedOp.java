/*
 * Loads the country-code list from a text asset and hands it to SelectCountyCodeActivity. exec
 * parses the asset into the list field, and op then reads that field. op shows a list only when
 * exec has already run and parsed at least one line; otherwise the activity is sent a message
 * instead.
 */
package com.lenovo.vcs.weaverth.profile.forgetpassword.op;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.profile.forgetpassword.CountryItem;
import com.lenovo.vcs.weaverth.profile.forgetpassword.SelectCountyCodeActivity;
import com.lenovo.vctl.weaverth.common.log.ExceptionLogger;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GetCountyCoedOp extends AbstractOp<SelectCountyCodeActivity>{
	
	private final String countryFileName = "countrycode.txt";
	/**
	 * The activity passed to the constructor, kept so the asset can be opened through its
	 * resources.
	 */
	private Context context;
	/**
	 * Filled by exec and read by op; it stays null until exec runs.
	 */
	private List<CountryItem> list;

	public GetCountyCoedOp(SelectCountyCodeActivity activity) {
		super(activity);
		context = activity;
		Log.d("TMP", "start GetCountyCoedOp");
	}
	
	private List<CountryItem> changToList(List<CountryItem> list){
		list = new ArrayList<CountryItem>();
		for(int i =0 ;i<20;i++){
			CountryItem item = new CountryItem();
			item.setCode(i+"");
			item.setName("countyName"+i);
			list.add(item);
		}
		return list;
	}
	
	// Each line is read as "code:name:..."; the code gets a "00" prefix
	private List<CountryItem> getFromAssets(String fileName) {  
		Log.d("TMP", "start GetCountyCoedOp getFromAssets");
        List<CountryItem> list = new ArrayList<CountryItem>();  
        try {  
            InputStreamReader inputReader = new InputStreamReader(  
                    context.getResources().getAssets().open(fileName));  
            BufferedReader bufReader = new BufferedReader(inputReader);  
            String line = "";  
            while ((line = bufReader.readLine()) != null){
            	Log.d("TMP", "start GetCountyCoedOp getFromAssets line:" + line);
            	// A colon at index 0 does not pass the check, so the code before the first
            	// colon must be at least one character; other lines are skipped.
            	int find = line.indexOf(":");
            	if(find >0){
            		// For the line "86:China:x", code is "86" and name starts as "China:x"; the
            		// cut below leaves "China", so the item gets code "0086" and name "China".
            		String code = line.substring(0,find);
            		String name = line.substring(find+1,line.length());
            		// The name needs a colon after it. With none, indexOf gives -1 and substring
            		// throws; the catch below logs this, and reading stops with the items
            		// collected so far.
            		int myNameFrom = name.indexOf(":");
            		name = name.substring(0,myNameFrom);
            		CountryItem item = new CountryItem();
            		item.setCode("00"+ code);
            		item.setName(name);
            		list.add(item);
            	}
            }  
        } catch (Exception e) {  
        	// Any failure here, including a missing asset, is logged, and the items parsed up to
        	// that point are returned, so the result is a list and never null.
        	ExceptionLogger.error("GetCountyCoedOp","getFromAssets fail !", e);
        }  
        return list;  
    }  
	


	@Override
	protected void exec() {
		 try {
			list = getFromAssets(countryFileName);
		} catch (Exception e) {
			ExceptionLogger.error("GetCountyCoedOp","getFromAssets fail !", e);
		}
	}

	@Override
	public OperationClass getOpClass() {
		return OperationClass.USER;
	}

	@Override
	protected void op() {
		// Loading is removed in both branches; a null or empty list goes to the message branch.
		activity.removeLoading();
			if(list!=null&&list.size()>0){
				activity.showCountryList(list);
			}else{
				activity.showMessage("");
		}
		
	}

	@Override
	public int isSame(IOperation cmp) {
		// Returns 0 for any other GetCountyCoedOp instance and -1 for every other operation.
		return cmp instanceof GetCountyCoedOp ? 0 : -1;
	}

	
	@Override
	public boolean handleNetworkFailure() {
		return true;
	}

}
