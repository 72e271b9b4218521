/*
 * Draws the relation-chain view as two scene layers, a background layer and a relation layer that
 * holds the contact sprites, which every constructor creates and registers with the base scene. A
 * handler drives start-up: message 100 plays a background expand animation and then posts 101, and
 * 101 notifies the earth-scale listener and adds the user's own sprite, while the first onDraw
 * posts 101 directly. The relation layer reports each change of its rectangle to the background so
 * the background follows it. The remaining methods forward focus, level, home and red-dot requests
 * to the relation layer or build full-screen dialogs.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite.AnimationListener;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite.LevelChangeListener;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite.RectAnimationListener;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite.RelationChainScene;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite.RelationSpriteScene;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite2.ContactSprite;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.List;

public class LeRelationShipScene extends LeBaseScene {
	
	private static final String TAG = LeRelationShipScene.class.getSimpleName();

	/**
	 * Notified when message 101 runs; while it is null, message 101 only adds the self sprite.
	 */
	EarthScaleListener leEarthScaleAnimationListener = null;

	RelationSpriteScene leRelationBgLayer = null;
	
	private RelationChainScene leRelationShipLayer = null;
	
	/**
	 * True until the first onDraw; every constructor sets it through resetFirstDraw so the
	 * start-up message is sent once per view.
	 */
	private boolean firstDraw = true;
	
	final RelationSpriteScene getLeRelationBgLayer() {
		return leRelationBgLayer;
	}
	
	final RelationChainScene getLeRelationShipLayer() {
		return leRelationShipLayer;
	}

	/**
	 * Built with no looper argument, so it is bound to the looper of the thread that constructs
	 * the view, and each message runs later on that thread instead of inside the caller, including
	 * when the caller is onDraw.
	 */
	private Handler sceneHandler = new Handler() {
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
				case 100:{
					if (getLeRelationBgLayer() != null) {
						// Expands the background from 0 to 1 over 2000 and only chains to message
						// 101 once the animation ends, so the self sprite appears after the
						// expansion.
						getLeRelationBgLayer().startExpandFromPoint(0, 1, 2000, new AnimationListener() {
    						@Override
    						public void onAnimationProgress(final float progress) {
    						}
    						
    						@Override
    						public void onAnimationEnd() {
    							sendSceneMessage(101);
    						}
    					});						
					}
				}
					break;
				case 101: {
					if (leEarthScaleAnimationListener != null) {
						leEarthScaleAnimationListener.onEarthScaleEnd();
					}
					
					// Message 101 is the one place the self sprite is added, whether it is reached
					// from message 100 or from the first onDraw.
					initPaint();
				}
					break;
				default:
					break;
			}
		}
	};

	public LeRelationShipScene(Context context) {
		super(context);
		initLayers();
		resetFirstDraw();
	}

	public LeRelationShipScene(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayers();
		resetFirstDraw();
	}

	public LeRelationShipScene(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayers();
		resetFirstDraw();
	}
	
	private void resetFirstDraw() { 
	    firstDraw = true;
	}

	/**
	 * Both layers are made visible and added to the base scene; the rect listener reads the
	 * background field on each call and skips the call when that field is null.
	 */
	private void initLayers() {
		leRelationBgLayer = new RelationSpriteScene(this);
		leRelationBgLayer.visible = true;
		addSceneItem(leRelationBgLayer);

		leRelationShipLayer = new RelationChainScene(this);
		leRelationShipLayer.visible = true;
		addSceneItem(leRelationShipLayer);
		
		// Let the background follow the movement of the relation layer
		leRelationShipLayer.setProgressListener(new RectAnimationListener() {
			
			@Override
			public void onRectChanged(float left, float top, float right,
					float bottom) {
				if(leRelationBgLayer != null) {
					// The background moves to a rectangle anchored at its own touch point with the
					// width and height of the relation rect, over 400; for example touch (5, 5)
					// and rect (10, 20, 110, 70) give (5, 5, 105, 55).
					leRelationBgLayer.startExpandFromRect(leRelationBgLayer.getTouchX(), leRelationBgLayer.getTouchY(), leRelationBgLayer.getTouchX() + (right - left), leRelationBgLayer.getTouchY() + (bottom - top), 400, null);
				}
			}
		});
	}

	public void initPaint() {
	    if(getLeRelationShipLayer() != null) {
	        getLeRelationShipLayer().addMySelfSprite();
	    }
	}


	/**
	 * Messages are queued instead of handled inline, so callers such as onDraw and animation-end
	 * callbacks return before the message is handled.
	 */
	public void sendSceneMessage(int what) {
		Message message = sceneHandler.obtainMessage(what);
		sceneHandler.sendMessage(message);
	}
	
	/**
	 * Does nothing for a null contact, when there is no center sprite, or when the sprite list is
	 * empty. If a sprite whose name equals the contact's account id is already shown, its voice
	 * click runs at once; otherwise unrelated sprites are hidden, the contact goes first in the
	 * surrounding-contacts list, the sprites are rebuilt after 400, and after 2250 the matching
	 * sprite is searched for again and clicked.
	 */
	public void focusOrAddContact(final ContactCloud contact) {
	    if(contact == null) {
	        return;
	    }
	    
	    final String accountId = contact.getAccountId();
	    if(getCenterSprite() != null) {
	        List<ContactSprite> contacts = getLeRelationShipLayer().getSprites();
	        if((contacts == null) || (contacts.size() == 0)) {
	            return;
	        }
	        
	        for(int i = 0; i < contacts.size(); i ++) {
	            ContactSprite sprite = contacts.get(i);
	            String id = sprite.getName();
	            if(accountId.equals(id)) {
	                sprite.onVoiceClick();
	                return;
	            }
	        }
	        
	        getLeRelationShipLayer().hideUnrelatedSprites(false, false);
	        
	        // The contact is inserted at index 0 of the list the layer returns, and that same list
	        // object is handed to updateSpriteList in the first delayed task.
	        final List arroundContactCloud = getLeRelationShipLayer().getArroundContacts();
	        arroundContactCloud.add(0, contact);
	        
	        // Rebuild the sprites with the new contact, then focus it once the layout has settled
    	    handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLeRelationShipLayer().updateSpriteList(arroundContactCloud, getLeRelationShipLayer().getCurrentSprite());
                }
            }, 400);
    	    
    	    // The 2250 delay falls well after the 400 rebuild; if no sprite matches the account id
    	    // by then, the task returns without clicking anything.
    	    handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<ContactSprite> contacts = getLeRelationShipLayer().getSprites();
                    if((contacts == null) || (contacts.size() == 0)) {
                        return;
                    }
                    
                    for(int i = 0; i < contacts.size(); i ++) {
                        ContactSprite sprite = contacts.get(i);
                        String id = sprite.getName();
                        if(accountId.equals(id)) {
                            sprite.onVoiceClick();
                            return;
                        }
                    }
                }
            }, 2250);
	        
	    }
	    
	}
	
	public void initHandler() {
	    getLeRelationShipLayer().refreshPicture();
	}
	
    /**
     * Asks the relation layer to show the sprites for the given index; the broadcast receiver
     * calls it with 0 after it resets the level view.
     */
    public void returnHome(int requestIndex) {
        Logger.log(TAG, "---------returnHomeAndShowArroundSprite---------");
        if (getLeRelationShipLayer() != null) {
            getLeRelationShipLayer().showIndexSprites(requestIndex);
        }
    }
	
	/**
	 * Drops pending scene messages and the scene items, once the activity is destroyed.
	 */
	public void release() {
		// Passing null removes every pending message and callback on sceneHandler, so a queued 100
		// or 101 cannot run once this has been called.
		sceneHandler.removeCallbacksAndMessages(null);
		sceneItems.clear();
	}
	
	/**
	 * Builds the dialog but does not show it. Taps on the outer layout or the cancel layout
	 * dismiss it, and cancel also records a BI event.
	 */
	public Dialog initGesture() {
		// Create custom dialog object
		final Dialog dialog = new Dialog(this.getContext(), R.style.relation_full_screen_dialog);
		dialog.setContentView(R.layout.relation_fullscreen_dialog);
		
		dialog.findViewById(R.id.relation_dialog_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss(); 
			}
		});
		dialog.findViewById(R.id.relation_dialog_center_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.findViewById(R.id.relation_detail_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.findViewById(R.id.relation_relation_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.findViewById(R.id.relation_voice_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.findViewById(R.id.relation_video_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.findViewById(R.id.relation_send_msg_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.findViewById(R.id.relation_cancel_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss(); 
				WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct(
						"E1015", "E1390", "");
			}
		});
		
		return dialog;
	}
	
	/**
	 * Returns the dialog without showing it, with only voice, video and cancel entries; only
	 * cancel dismisses it, recording the same BI event as initGesture.
	 */
	public Dialog createTvDialog() {
		// Create custom dialog object
		final Dialog dialog = new Dialog(this.getContext(), R.style.relation_full_screen_dialog);
		dialog.setContentView(R.layout.relation_fullscreen_tv_dialog);

		dialog.findViewById(R.id.relation_voice_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.findViewById(R.id.relation_video_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.findViewById(R.id.relation_cancel_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss(); 
				WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct(
						"E1015", "E1390", "");
			}
		});
		
		return dialog;
	}
	
	/**
	 * Null when the relation layer is missing; focusOrAddContact takes a null here as its signal
	 * to do nothing.
	 */
	public ContactSprite getCenterSprite() {
		return getLeRelationShipLayer() != null ? getLeRelationShipLayer().getCurrentSprite() : null;
	}
	
    @Override
    public void onDraw(Canvas canvas) {
    	// Cleared before drawing so the count afterwards reflects only requests made during this
    	// frame.
    	resetInvalidateCount();
    	
    	// The first frame triggers the initial sprite setup
    	if(firstDraw) {
    	    // Posted instead of run inline, so the self sprite is added after this draw has
    	    // returned.
    	    sendSceneMessage(101);
    	    firstDraw = false;
    	}
    	
    	super.onDraw(canvas);
    	
    	// If the base scene reports redraw requests made while drawing, the count is cleared and
    	// another frame is requested, which keeps the loop going until a frame ends with no
    	// request.
    	int count = getRequestInvalidateCount();
    	if(count > 0) {
    	    resetInvalidateCount();
    	    invalidate();
    	}
    	
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         
    }
	
	public void setLeEarthScaleAnimationListener(EarthScaleListener leEarthScaleAnimationListener) {
		this.leEarthScaleAnimationListener = leEarthScaleAnimationListener;
	}

	/**
	 * Ignored when the relation layer is missing.
	 */
	public void setOnLeLeavelChangeListener(LevelChangeListener listener) {
	    if(getLeRelationShipLayer() != null) {
	        getLeRelationShipLayer().setLineListener(listener);
	    }
	}
	
	public void setQYTRedDotShow(boolean show) {       
        getLeRelationShipLayer().setLayerVisible(show);
	}
	
}
