/*
 * Long-press menu for a chat message, built on BaseMenuView from the dialog_chat_list_menu layout.
 * showMenu first hides all five items and shows delete; for type 0 it then reveals copy, resend,
 * redownload and the ear toggle according to the message type and its status fields, before
 * calling the base showMenu. The item fields stay null until initOther has looked them up, so
 * showMenu and clearViewVisable depend on it having run.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.view.BaseMenuView;

public class LeChatLongClickMenuView extends BaseMenuView{
	
    public static final int CHAT_LONG_ITEM_NORMAL = 1;
    public static final int CHAT_LONG_ITEM_RESEND = 2;
    
    public static final int CHAT_LONG_ITEM_SWITCH_EAR = 3;
    public static final int CHAT_LONG_ITEM_SWITCH_COPY = 4;

	private LinearLayout long_delete = null;
	private LinearLayout long_switch_ear = null;
	private LinearLayout long_resend = null;
	private LinearLayout long_copy = null;
	private LinearLayout long_redownload = null;
	
	private TextView 	long_switch_ear_text = null;
    
    
    public LeChatLongClickMenuView(Context context)
    {
        super(context);
    }
    
    public LeChatLongClickMenuView(Context context, AttributeSet attrs)
    {
    	
        super(context, attrs);
    }
    
    public LeChatLongClickMenuView(Context context, AttributeSet attrs, int defStyle)
    {
    	
        super(context, attrs, defStyle);
    }

    @Override
    public void initLayoutID()
    {
    	setLayoutID(R.layout.dialog_chat_list_menu);
    }
    
    @Override
    public void initOther()
    {
		super.initOther();
    	
    	long_delete = (LinearLayout) findViewById(R.id.ll_menu_delete);
    	long_switch_ear = (LinearLayout) findViewById(R.id.ll_menu_switch_ear);
    	long_resend = (LinearLayout) findViewById(R.id.ll_menu_resend);
    	long_copy = (LinearLayout) findViewById(R.id.ll_menu_copy);
    	long_redownload = (LinearLayout) findViewById(R.id.ll_menu_redownload);
    	
    	long_switch_ear_text = (TextView) findViewById(R.id.tv_menu_switch_ear);
   }

    /**
     * Any nonzero type shows the menu with delete as its only item.
     */
    public void showMenu(LeChatInfo info, int type)
    {
    
    	clearViewVisable();
    	
    	long_delete.setVisibility(View.VISIBLE);
    	
    	if (type != 0) 
    	{
    		super.showMenu();
		}
    	
    	else 
    	{
    		// item options depend on the message type and its send/download status
    		if (info.getType() == 1) {
	
			    // Type 1 always offers copy, and adds resend only when its message status is 3.
			    long_copy.setVisibility(View.VISIBLE);
			    
			    if (info.getMsgStatus() == 3) 
			    {
				    long_resend.setVisibility(View.VISIBLE);
			    }
		    }
		    
			// Audio status 5 adds resend, 6 adds redownload, other values add neither; the ear
			// toggle always shows, labelled with the loudspeaker string when ear mode is on and
			// the ear string otherwise, and left as it was if the data helper is missing. For
			// example, status 6 with ear mode on gives delete, redownload and the loudspeaker
			// label.
			if (info.getType() == 2) 
    		{
				switch (info.getAudioStatus()) 
				{
				case 5:
					long_resend.setVisibility(View.VISIBLE);
					break;
				case 6:
					long_redownload.setVisibility(View.VISIBLE);
					break;
				}
				
	    		long_switch_ear.setVisibility(View.VISIBLE);
				
				LeChatDataHelper dh = LeChatDataHelper.getInstance();
				
				if (dh != null) 
				{
					if (dh.getEarMode()) 
					{
						long_switch_ear_text.setText(R.string.dialog_chat_menu_switch_loudspeaker);
					} 
					else 
					{
						long_switch_ear_text.setText(R.string.dialog_chat_menu_switch_ear);
					}
				}
    		}
			
		    // Type 3 checks two separate status fields, so resend and redownload can appear
		    // together.
		    if (info.getType() == 3) 
		    {
		    	if (info.getMediaStatus() == 4) {
					long_resend.setVisibility(View.VISIBLE);
				}
				if (info.getAudioStatus() == 3) {
					long_redownload.setVisibility(View.VISIBLE);
				}
		    }
		    
			if (info.getType() == 1) {
		    
			    long_copy.setVisibility(View.VISIBLE);
			    
			    if (info.getMsgStatus() == 3) 
			    {
				    long_resend.setVisibility(View.VISIBLE);
			    }
		    }
			
			// Type 15 offers resend only when its media status is 4.
			if (info.getType() == 15) {
			    if (info.getMediaStatus() == 4) 
			    {
			    	 long_resend.setVisibility(View.VISIBLE);
			    }
		    }
			
			super.showMenu();
    	}
    
    }
    
    @Override
    public void closeMenu()
    {
    	super.closeMenu();
    }
    
    /**
     * Every item is reset to GONE so no option from a previously shown message carries over.
     */
    private void clearViewVisable()
	{
		long_delete.setVisibility(View.GONE);
		long_switch_ear.setVisibility(View.GONE);
		long_resend.setVisibility(View.GONE);
		long_copy.setVisibility(View.GONE);
		long_redownload.setVisibility(View.GONE);
		
	}
	

}
