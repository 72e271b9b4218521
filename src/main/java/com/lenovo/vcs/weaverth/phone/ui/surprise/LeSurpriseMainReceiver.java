/*
 * Routes broadcast intents for the surprise feature by action string, each branch reading its own
 * extras and handing off to menu, selector, manager or service code. Incoming engine messages with
 * a surprise mime type start a fetch, and send results are acted on only for local ids that
 * LeSurpriseManager still lists. The ADD and SP_DOWNLOAD_FAIL branches share state with
 * LeSpShopDataManager: they move a group id out of its downloading map into the success or fail
 * map, then broadcast to ProgressStatusReceiver. ADD also marks the added group as selected in
 * every menu.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vcs.weaver.enginesdk.VellaLixMsgSender;
import com.lenovo.vcs.weaverth.phone.surprise.data.CheckSpUpdateOp;
import com.lenovo.vcs.weaverth.phone.surprise.data.SurpriseDownloadData;
import com.lenovo.vcs.weaverth.phone.ui.surprise.menu.LeSpGroup;
import com.lenovo.vcs.weaverth.phone.ui.surprise.menu.LeSpMember;
import com.lenovo.vcs.weaverth.phone.ui.surprise.menu.LeSpMenu;
import com.lenovo.vcs.weaverth.phone.ui.surprise.menu.LeSpMenuManager;
import com.lenovo.vcs.weaverth.phone.ui.surprise.menu.LeSpSelectorTool;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.data.LeSpShopDataManager;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.receive.ProgressStatusReceiver;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LeSurpriseMainReceiver extends BroadcastReceiver {

    private static final String LOGTAG = LeSurpriseMainReceiver.class.getSimpleName();

	/**
	 * Extra keys read from the engine's message intents. MSG_KEY and MSG_MINT_TYPE hold the same
	 * key, so the mime type test and the value passed on come from one extra, and the surprise id
	 * is read from the message content extra.
	 */
	private static final String MSG_ID = "msgContent";
	private static final String MSG_KEY = "mimeType";
	private static final String MSG_TO = "sender";
	private static final String MSG_MINT_TYPE = "mimeType";
	private static final String MSG_GLOBAL_ID = "msgGlobalId"; 
	private static final String MSG_LOCAL_ID = "msgLocalId";
	private static final String MSG_SUCCESS = "isSuccess";
	
    
    /**
     * Only messages whose mime type equals one of these two strings are handled; any other message
     * broadcast falls through doing nothing.
     */
    public static final String MSG_TYPE_NORMAL = "text/x-surprise";
    public static final String MSG_TYPE_BOTTLE = "text/x-surprise-bottle";

    /**
     * Actions sent inside the app, matched only after the two package-prefixed message actions
     * fail to match.
     */
    public static String SEND = "com.lenovo.vctl.weaverth.surprise.send";
    public static String SEND_PR = "com.lenovo.vctl.weaverth.surprise.send_play_result";
    public static String DOWNLOAD = "com.lenovo.vctl.weaverth.surprise.download_by_sp_id";
    public static String CHECK = "com.lenovo.vctl.weaverth.surprise.check";
    public static String MINE_TYPE = "com.lenovo.vctl.weaverth.surprise.mine_type";
    public static String GET = "com.lenovo.vctl.weaverth.surprise.get";
    public static String GET_FINISH = "com.lenovo.vctl.weaverth.surprise.get.finish";
    public static String GET_PARTLY_FINISH = "com.lenovo.vctl.weaverth.surprise.getpartly.finish";
    public static String RELOAD = "com.lenovo.vctl.weaverth.surprise.reload";
    public static String ADD = "com.lenovo.vctl.weaverth.surprise.add_sp";
    public static String ADD_CHILD = "com.lenovo.vctl.weaverth.surprise.add_sp_child";
    public static String SP_UPDATE = "com.lenovo.vctl.weaverth.surprise.update.available";
    public static String SP_DOWNLOAD_FAIL = "com.lenovo.vctl.weaverth.surprise.downlaod.fail";
    

    /**
     * Extra keys used with the actions above; SG carries a group, SG_CHILD a single member or a
     * list of members.
     */
    public static String ID = "id";
    public static String TO = "to";
    public static String PL = "pl";
    public static String SQ = "sq";
    public static String TAG = "tag";
    public static String SG = "sg";
    public static String SG_CHILD = "sg_child";
    public static String SENDER = "senderModule";
   

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or null action is ignored without any effect.
        if (intent != null) {
        	String action = intent.getAction();
            if (action != null) {
                // The action is built from the runtime package name, so it can't be a constant and
                // is compared first.
                if (action.equals(context.getPackageName() + ".message")) {
            
                    if (MSG_TYPE_NORMAL.equals(intent.getStringExtra(MSG_KEY))
                		|| MSG_TYPE_BOTTLE.equals(intent.getStringExtra(MSG_KEY))) {
                    	
                    	String msgGlobId = intent.getStringExtra(MSG_GLOBAL_ID);
                        String id = intent.getStringExtra(MSG_ID);
                        String to = intent.getStringExtra(MSG_TO);
                        // A missing sender extra defaults to ES_MSG_SENDER_ANY, which leaves tag
                        // null, as does any sender other than dialog or call.
                        int sender = intent.getIntExtra(SENDER, VellaLixMsgSender.ES_MSG_SENDER_ANY.swigValue());
                        String mineType = intent.getStringExtra(MSG_MINT_TYPE);
                        
                        String tag = null;
                        if (sender == VellaLixMsgSender.ES_MSG_SENDER_UI_DIALOG.swigValue()) tag = "P0040";
                        else if (sender == VellaLixMsgSender.ES_MSG_SENDER_UI_CALL.swigValue()) tag = "P0026";
                        
                        Log.d(LOGTAG, "receive sip surprise");
                        Log.d(LOGTAG, "id: " + id);
                        Log.d(LOGTAG, "to: " + to);
                        
                        // Both calls receive the same id, peer and tag; the second also gets the
                        // global id and mime type.
                        LeSpSelectorTool.getSurpriseMain(context, id, to, tag);
                        LeSpSelectorTool.getSpInfo(context, id, to, tag, msgGlobId, mineType);
                    }
                    
                } else if (action.equals(context.getPackageName() + ".message_sent_result")) {
                	
                	Log.d(LOGTAG, "---ON_MESSAGE_SENT_RESULT---");
                	

                    // A missing local id reads as 0. Results whose id isn't in LeSurpriseManager's
                    // list are ignored, and a listed id is popped before the result is forwarded.
                    int id = intent.getIntExtra(MSG_LOCAL_ID, 0);
                    if (LeSurpriseManager.isInLst(id)) {
                    	LeSurpriseManager.pop(id);
                    	
                        // Success defaults to true when the extra is absent; the int id is turned
                        // back into a string for sendSpResult.
                        boolean success = intent.getBooleanExtra(MSG_SUCCESS, true);
                        String msgGlobalId = intent.getStringExtra(MSG_GLOBAL_ID);
                        String msgSendTime = intent.getStringExtra("msgSentTime");
                        String remoteId = intent.getStringExtra("receiver");
                        String reason = intent.getStringExtra("reason");
                        String msgContent = intent.getStringExtra("msgContent");
                        Log.d(LOGTAG, "reason: " + reason);
                        LeSpSelectorTool.sendSpResult(context, Integer.toString(id), success, msgGlobalId, msgSendTime, remoteId,msgContent);
                        
                        Log.d(LOGTAG, "LeSurpriseMainReceiver.send: " + success);
					}
                }else if (action.equals(GET)) {//get
                    String id = intent.getStringExtra(ID);
                    String to = intent.getStringExtra(TO);
                    String tag = intent.getStringExtra(TAG);
                    // Sequence defaults to 1 when the extra is missing.
                    byte sq = intent.getByteExtra(SQ, (byte) 1);
                    LeSpSelectorTool.getSurprise(context, id, to, tag, sq);    
                } else if (action.equals(SEND)) {//send
                    String id = intent.getStringExtra(ID);
                    String to = intent.getStringExtra(TO);
                    String tag = intent.getStringExtra(TAG);
                    String type = intent.getStringExtra(MINE_TYPE);
                    
                    
					Log.d(LOGTAG, "LeSurpriseReceiver.onReceive.send: id=" + id + "; to="
							+ to + "; tag=" + tag + "; msg_type:" + type);
                    LeSurpriseManager.send(id, to, tag, type, context);
                } else if (action.equals(SEND_PR)) {//sendplayresult
                    // A missing play result counts as failure, and sequence again defaults to 1.
                    boolean success = intent.getBooleanExtra(PL, false);
                    byte sq = intent.getByteExtra(SQ, (byte) 1);
                    String to = intent.getStringExtra(TO);
                    String tag = intent.getStringExtra(TAG);
                    LeSpSelectorTool.getPlayResult(context, success, sq, tag, to);
                }else if (action.equals(DOWNLOAD)) {
                	
                	Log.d(LOGTAG, "---DOWNLOAD---");
                	
                    String id = intent.getStringExtra(ID);
                    
                    Log.d(LOGTAG, "id: " + id);
                    
                    // Starts SurpriseService to download one child by id, marked as emergency.
                    Intent txtIntent = new Intent("com.lenovo.vcs.weaverth.surprise.data.download.child.by.id");
                    txtIntent.putExtra("child", id);
                    txtIntent.putExtra("isEmergency", true);
                    txtIntent.setClass(context, com.lenovo.vcs.weaverth.phone.surprise.data.SurpriseService.class);
                    context.startService(txtIntent);
                } else if (action.equals(CHECK)) {
                	
                	// Hands a new CheckSpUpdateOp to the ViewDealer instance instead of checking
                	// here.
                	ViewDealer.getVD().submit(new CheckSpUpdateOp(context));
                } else if (action.equals(RELOAD)) {
                	
                	LeSpMenuManager.getLocalGroup(context);
                } else if (action.equals(ADD)) {
                	
                	Log.d(LOGTAG, "----ADD---");
                	
                    LeSpMenuManager mm = LeSpMenuManager.getInstance(context);

                    // A group that isn't in the intent skips the whole add branch, including the
                    // map update and broadcast.
                    LeSpGroup sg = intent.getParcelableExtra(SG);
                    if(sg != null){

                    	Log.d(LOGTAG, "LeSpGroup: " + sg.toString());
                    	
                        mm.addGroup(sg);
                        
						LeSpSelectorTool.upateChat(sg);
						
						String id = sg.getId();
						Map<String, SurpriseGroup> downLoadingMap = LeSpShopDataManager.getInstance().getDownLoadingMap();
						Map<String, SurpriseGroup> downLoadSuccessMap = LeSpShopDataManager.getInstance().getDownLoadSuccessMap();
								

				        // Takes the group from the downloading map if present, otherwise makes a
				        // new one holding only the id as group code. Each map is locked on its
				        // own, so between the two blocks the id sits in neither map. Example: id
				        // "g1" still downloading is removed there and the same object is put into
				        // the success map.
				        SurpriseGroup mGroupSuccess = null;
						synchronized (downLoadingMap) {
							if (downLoadingMap.containsKey(id)) {
								mGroupSuccess = downLoadingMap.get(id);
								downLoadingMap.remove(id);
							}
						}

						synchronized (downLoadSuccessMap) {
							if (mGroupSuccess == null) {
								mGroupSuccess = new SurpriseGroup();
								mGroupSuccess.setGroupCode(id);
							}
							downLoadSuccessMap.put(id, mGroupSuccess);
						}

				        // The broadcast carries no extras, so listeners must read the success map
				        // themselves.
				        Intent tempIntent = new Intent(ProgressStatusReceiver.SP_DOWNLOAD_SUCCESS);
				        
				        context.sendBroadcast(tempIntent);
						
						LeSpMenuManager leSpMenuManager = LeSpMenuManager.getInstance(context);
				        List<LeSpGroup> lstGroup = leSpMenuManager.getLstSpGroup();
				        List<LeSpMenu> lstSpMenu = leSpMenuManager.getLstSpMenu();
						
				        Log.d(LOGTAG, "---set item selected---");
				        
				        Log.d(LOGTAG, "sg.getId(): " + sg.getId());
				        Log.d(LOGTAG, "lstGroup.size(): " + lstGroup.size());
				        Log.d(LOGTAG, "lstSpMenu.size(): " + lstSpMenu.size());
				        
				        // Finds the added group's index in the group list by case-insensitive id
				        // and stops at the first match. Example: a match at index 2 calls
				        // setSelection(3, true) on every menu. An empty id or no match changes no
				        // selection.
				        for (int i = 0; i < lstGroup.size(); i++) {
				        	
				        	Log.d(LOGTAG, "i: " + i);
				        	
				        	if (!TextUtils.isEmpty(sg.getId()) && sg.getId().equalsIgnoreCase(lstGroup.get(i).getId())) {
					
				        		for (int j = 0; j < lstSpMenu.size(); j++) {
				        			
				        			Log.d(LOGTAG, "j: " + j);
				        			
				        			LeSpMenu menu = lstSpMenu.get(j);
				        			menu.setSelection(i + 1, true);
				        		}
				        		
				        		break;
							}
						}
                    }
                } else if (action.equals(GET_FINISH)) {
                	
					Log.d(LOGTAG, "localy group end");
					
                    LeSpMenuManager mm = LeSpMenuManager.getInstance(context);
                    // The list is passed on unchecked, so it may be null if the extra is absent.
                    List<LeSpGroup> sg = intent.getParcelableArrayListExtra(SG);
                    mm.getLocalGroupFinish(sg);
                }
               else if (ADD_CHILD.equals(action)) {
            	   Log.d(TAG, "----ADD_CHILD---");
                   // A member missing from the intent makes this branch do nothing.
                   LeSpMember lsm = intent.getParcelableExtra(SG_CHILD);
                   if( lsm != null ){
                	   Log.d(LOGTAG, "lsm.toString(): " + lsm.toString());
                	   
                       LeSpMenuManager mm = LeSpMenuManager.getInstance(context);
                       mm.addSpMember(lsm);
                       
                       // The single member is wrapped in a new group with a one-item list so
                       // upateChat can take it like a full group.
                       LeSpGroup sp = new LeSpGroup();
                       List<LeSpMember> lst = new ArrayList<LeSpMember>();
                       lst.add(lsm);
                       sp.setLst(lst);
                       LeSpSelectorTool.upateChat(sp);
                   }
               }
                 else if (GET_PARTLY_FINISH.equals(action)) {
                	 
                	 Log.d(LOGTAG, "----GET_PARTLY_FINISH---");
                   // A null or empty member list is logged as an error and not passed to the menu
                   // manager.
                   ArrayList<LeSpMember> members = intent.getParcelableArrayListExtra(SG_CHILD);
                   if( null != members && members.size() != 0 ){
                       LeSpMenuManager mm = LeSpMenuManager.getInstance(context);
                       mm.getLocalSpMembersFinish(members);
                   }else{
                	   Log.e(LOGTAG, "members==null||members.size()==0");
                   }
               } else if (SP_UPDATE.equals(action)) {
            	   Log.d(LOGTAG, "----SP_UPDATE---");
            	   // Only flags the shop button as new; no data is loaded here.
            	   LeSpMenuManager.getInstance(context).setShopBtnNew();
               } else if (SP_DOWNLOAD_FAIL.equals(action)) {
            	   Log.d(LOGTAG, "----SP_DOWNLOAD_FAIL---");
            	   
            	   // Mirrors the ADD bookkeeping, keyed by the download's identity id and moving
            	   // it into the fail map instead.
            	   SurpriseDownloadData surpriseData = intent.getParcelableExtra(SG);
            	   String id = surpriseData.getIdentityId();

					Map<String, SurpriseGroup> downLoadingMap = LeSpShopDataManager.getInstance().getDownLoadingMap();
					Map<String, SurpriseGroup> downLoadFailMap = LeSpShopDataManager.getInstance().getDownLoadFailMap();

					// If the id isn't downloading, a new group holding only the id is recorded as
					// failed.
					SurpriseGroup mGroupFail = null;
					synchronized (downLoadingMap) {
						if (downLoadingMap.containsKey(id)) {
							mGroupFail = downLoadingMap.get(id);
							downLoadingMap.remove(id);
						}
					}

					synchronized (downLoadFailMap) {
						if (mGroupFail == null) {
							mGroupFail = new SurpriseGroup();
							mGroupFail.setGroupCode(id);
						}
						downLoadFailMap.put(id, mGroupFail);
					}

					// Like the success case, this broadcast has no extras; listeners read the fail
					// map.
					Intent tempIntent = new Intent(
							ProgressStatusReceiver.SP_DOWNLOAD_FAIL);
					context.sendBroadcast(tempIntent);
            	   
            	   
               }
            }
        }
    }
}
