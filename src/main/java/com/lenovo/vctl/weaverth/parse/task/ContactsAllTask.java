/*
 * Downloads a user's contacts from the cloud in one POST, optionally as an incremental request
 * based on the stored list and object versions. The constructor always targets CONTACT_GET_ALL
 * with a page that starts at 0 and holds 500 entries. Results come back in two ways. run returns
 * the parsed list, while runForMem switches the ContactsAllJsonHandler into its in-memory mode and
 * returns the map it builds. getContactsMem reads that map, which is only meaningful after a
 * response has been parsed.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.ContactsAllJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 查询用户所有二代联系人信息task.
 *
 */
public class ContactsAllTask extends ICloudTask<ContactCloud> {

	private static final String TAG = "ContactsCloudTask";

	private IJsonHandler<ContactCloud> mHandler;

	private JsonParse mJsonParse;

	public ContactsAllTask(Context context, String token , UpdateVersion updateVersion) {
		super(context, token);

		// 实例化处理handler
		mHandler = new ContactsAllJsonHandler(context, mToken,updateVersion);

		// 实例化调用云端任务实例
		mJsonParse = new JsonParse();

		// 初始化参数
		initHandler(ApiAction.CONTACT_GET_ALL, updateVersion,"500");
	}

    /**
     * A null ApiAction, or one outside the two contact cases, leaves the handler without a URL or
     * params.
     */
    private void initHandler(ApiAction apiType, UpdateVersion updateVersion, String count) {
        if (apiType == null) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", mToken);
        //用于分页，起始位置
        params.put("firstNumber", "0");
        //用于分页，数量
        params.put("countNumber", count);

        switch (apiType) {
            case CONTACT_GET_ALL:
			case CONTACT_GET_RECOMMEND:
                 // Each version is added only when it is present. A missing one is logged and its
                 // key is simply left out.
                 if (updateVersion != null) {
                    if (updateVersion.getContactListVersion() != null) {
                        params.put("updateAt", updateVersion.getContactListVersion());
                    } else {
                        Logger2.debug(TAG, "contactList listUpdateAt is null");
                    }
                    if(updateVersion.getContactObjectVersion() != null){
                        params.put("userUpdateAt", updateVersion.getContactObjectVersion());
                    } else {
                        Logger2.debug(TAG, "contactList userUpdateAt is null");
                    }
                }
                this.mHandler.setUrl(super.getApi(apiType));
                this.mHandler.setParams(params);
                break;
			default:
				break;
		}
	}

	/*
	 * 获得缓存，在未获取云端响应之前处于无效状态
	 */
	public Map<String, ContactCloud> getContactsMem() {
		Map<String, ContactCloud> result = null;

		// Returns null when the handler is not a ContactsAllJsonHandler.
		if (mHandler instanceof ContactsAllJsonHandler) {
			result = ((ContactsAllJsonHandler) mHandler).getContactsMem();
		}

		return result;
	}
	
	/*
	 * 初始化内存cache
	 */
	public void initContactsMem() {
		if (mHandler instanceof ContactsAllJsonHandler) {
			((ContactsAllJsonHandler) mHandler).initContactsMem(false);
		}
	}

	@Override
	public List<ContactCloud> run()	{
		Logger2.info(TAG,"Execute query contacts information task with server.");
		List<ContactCloud> objList = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
		if (objList == null || objList.isEmpty()) {
			objList = null;
		} else {
    	Logger2.debug(TAG,"Get contacts information success! Size:"+objList.size());
		}
    
		return objList;
	}

	public Map<String, ContactCloud> runForMem() {
		Logger2.info(TAG,"Execute query contacts information task for memory cache");
		
		// Memory mode must be switched on before parsing so the handler fills its map during
		// getParseData. The list that getParseData returns is ignored here.
		if (mHandler instanceof ContactsAllJsonHandler) {
			((ContactsAllJsonHandler) mHandler).initContactsMem(true);
		}
		mJsonParse.getParseData(mHandler, NetConnect.POST, true);
		
		return getContactsMem();
	}
}
