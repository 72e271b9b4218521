/*
 * Draws and drives an animated chain of contacts: a center sprite with its contacts spread on a
 * circle around it, joined by lines, which the user walks from node to node. Contact data comes
 * from RelationControl's cache or from a server fetch answered through ContactQueryCallback; it is
 * filtered and cut down, then laid out by updateArroundSpriteUI. Moving to a node runs
 * startLayerTranslate, whose Tween shifts the canvas offset each frame in draw. When the Tween
 * ends, LayerAnimListener swaps the current and future sprites and reloads data. Reloads are
 * posted through ChainHandler so they run after the current callback returns, and relationPath
 * records the visited contacts with the current one on top.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.ui.chain.LeUpdateRelationReceiver;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.anim.Tween;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.anim.TweenListener;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.element.SceneElement;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.sprite.LineSprite;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.utils.ListSlicer;
import com.lenovo.vcs.weaverth.relation.ui.chain.cloud.CloudAnimation;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite2.ContactSprite;
import com.lenovo.vcs.weaverth.relation.ui.helper.ContactListFilter;
import com.lenovo.vcs.weaverth.relation.ui.helper.ContactNavigator;
import com.lenovo.vcs.weaverth.relation.ui.helper.RelationDimens;
import com.lenovo.vcs.weaverth.relation.ui.helper.SpecialContacts;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class RelationChainScene extends SceneElement implements TweenListener {
	final static String TAG = RelationChainScene.class.getSimpleName();
	
	/**
	 * Receives the Tween's begin and end; it is replaced only when startLineProgressAnimation
	 * actually starts an animation.
	 */
	private SpriteLifecycleListener listener = null;
	
	private LevelChangeListener lineListener = null;
	private RectAnimationListener progressListener = null;

	/**
	 * Created on the thread that builds the scene; postMessage sends codes 200 and 201 here.
	 */
	private Handler handler = new ChainHandler(this);

	/**
	 * Package-private so ReturnHomeTask can clear both directly. currentSprite is the node the
	 * layer centers on. futureSprite is set through setFutureSprite and, after a translation,
	 * holds the node that was current before; updateSpriteList places that node first among the
	 * neighbors.
	 */
	ContactSprite currentSprite = null;
	ContactSprite futureSprite = null;
	
	private CloudAnimation lineLayer = null;
	/**
	 * Each list is wrapped with Collections.synchronizedList, so single calls are serialized.
	 * updateSpriteList also locks arroundContacts so that its clear and refill happen as one step.
	 */
	private List<ContactSprite> sprites = Collections.synchronizedList(new ArrayList<ContactSprite>());
    private List<LineSprite> lineSprites = Collections.synchronizedList(new ArrayList<LineSprite>());
	/**
	 * Non-null only while a layer translation runs. During that time draw advances it, touches are
	 * ignored and new translations are refused, until onEnd sets it back to null.
	 */
	private Tween animation = null;

	/**
	 * Refreshed by every loadAccountInfo call. updateSpriteList and addMySelfSprite read it
	 * directly, so it must be loaded first; the constructor does this.
	 */
	public AccountDetailInfo accountInfo = null;

	/**
	 * updateSpriteList puts the future sprite's contact at index 0 of this list, and
	 * updateArroundSpriteUI then skips that slot.
	 */
	private List<ContactCloud> arroundContacts = Collections.synchronizedList(new ArrayList<ContactCloud>());
	
	// Relation Path
	Stack<ContactCloud> relationPath = new Stack<ContactCloud>();
	
	public Bitmap defaultSelectBitmap = null;
	
	public Bitmap default03Bitmap = null;
	
	public Bitmap default01Bitmap = null;
	public Bitmap default02Bitmap = null;
	public Bitmap defaultTvBitmap = null;
	public Bitmap relationBtnBitmap = null;
	public Bitmap detailBtnBitmap = null;
	public Bitmap videoCallBitmap = null;
	public Bitmap voiceCallBitmap = null;
	
	public Bitmap spriteBitmap0 = null;
	public Bitmap spriteBitmap1 = null;
	
	public Bitmap textBgBitmap = null;
	public Bitmap textSelectBgBitmap = null;
	public Bitmap textCenterBgBitmap = null;
		
	// 共用间距
	float marginBottom = 0;

	// 本层的拖动偏移
	private float offsetX = 0;
	/**
	 * The canvas translation applied in draw. It places the current sprite's center at the
	 * horizontal middle and half of marginBottom above the vertical middle.
	 */
	private float offsetY = 0;
	
	private boolean layerVisible = false;	
	
	/**
	 * Order matters: dimensions are read before anything uses marginBottom, and loadAccountInfo
	 * runs last so accountInfo is set before any data load.
	 */
	public RelationChainScene(LeBaseScene context) {
		super(context);
		
		loadDimens();
		resetLists();
		
		loadBitmaps();
		// 初始化动画层
		initLayer();

		loadAccountInfo();
	}
	
	private void loadDimens(){
		marginBottom = getScene().getResources().getDimension(R.dimen.relation_marginbottom);
	}
	
	final void resetLists() {
		clearArroundContacts();
		clearSprites();
		clearLineSprites();
		clearRelationPath();
	}

	private void loadBitmaps(){
		defaultSelectBitmap = BitmapFactory.decodeResource(getScene().getResources(), R.drawable.relation_default_select);
		default03Bitmap = BitmapFactory.decodeResource(getScene().getResources(), R.drawable.relation_default_03);
		default01Bitmap = BitmapFactory.decodeResource(getScene().getResources(), R.drawable.relation_default_01);
		default02Bitmap = BitmapFactory.decodeResource(getScene().getResources(), R.drawable.relation_default_02);
		defaultTvBitmap = BitmapFactory.decodeResource(getScene().getResources(), R.drawable.relation_default_tv);
		relationBtnBitmap = BitmapFactory.decodeResource(getScene().getResources(), R.drawable.relation_relation_btn);
		detailBtnBitmap = BitmapFactory.decodeResource(getScene().getResources(), R.drawable.relation_detail_btn);
		videoCallBitmap = BitmapFactory.decodeResource(getScene().getResources(), R.drawable.relation_video_call);
		voiceCallBitmap = BitmapFactory.decodeResource(getScene().getResources(), R.drawable.relation_voice_call);
		
		spriteBitmap0 = BitmapFactory.decodeResource(getScene().getResources(), SpecialContacts.ICON_RES_IDS[0]);
		spriteBitmap1 = BitmapFactory.decodeResource(getScene().getResources(), SpecialContacts.ICON_RES_IDS[1]);
		
		textBgBitmap = BitmapFactory.decodeResource(getScene().getResources(), R.drawable.relation_text_bg);
		textSelectBgBitmap = BitmapFactory.decodeResource(getScene().getResources(), R.drawable.relation_text_select_bg);
		textCenterBgBitmap = BitmapFactory.decodeResource(getScene().getResources(), R.drawable.relation_text_center_bg);
	}
	
	private void initLayer() {
		// The cloud layer starts with its nodes hidden; draw paints it above all sprites.
		lineLayer = new CloudAnimation(getScene(), this, 0, 0, RelationDimens.ICON_SIZE);
		lineLayer.hideNodes();
	}

	/**
	 * Builds the center sprite for the logged-in user at the layer origin, at level 0 and
	 * selected; loadMySelfContact also refreshes accountInfo.
	 */
	private ContactSprite createMySelfSprite() {
		ContactSprite sprite = new ContactSprite(getScene(), this, 0.0f, 0.0f, RelationDimens.CIRCLE_RADIUS, RelationDimens.AVATAR_SIZE);
		sprite.setContact(loadMySelfContact());
		sprite.setText(getScene().getResources().getString(R.string.relation_me));
		sprite.setDefaultAvatarRes(0);
		sprite.setSelected(true);
		sprite.setEnabled(true);
		return sprite;
	}

	/**
	 * Runs for message 200. It uses the cached own relations; when there are none it uses an empty
	 * list and starts a server fetch with no callback, so only the official and discover contacts
	 * appear until the cache fills.
	 */
	final void loadMySelfArroundData() {
		Logger.debug(TAG, "loadMySelfArroundData");

        List<ContactCloud> cacheList = RelationControl.getInstance().getMyCacheRelation();
		Logger.debug(TAG, "cacheList: " + cacheList);
		if (cacheList == null) {
			cacheList = new ArrayList<ContactCloud>();
			// 下载数据
            RelationControl.getInstance().fetchMyServerRelation(null);
		}

		// 过滤无效状态的数据。
        cacheList = ContactListFilter.filterConfirmed(cacheList);
		// 处理正式数据
		List<ContactCloud> list = dealMyArroundData(cacheList);
		
		clearArroundContacts();
        getArroundContacts().addAll(list);

		// 更新图标。
		updateArroundSpriteUI();
		
		Logger.debug(TAG, "cacheList.size(): " + cacheList.size());

		// The delay matches the (i + 1) * 120 ms given to the last of the n sprites' alpha
		// animations in updateArroundSpriteUI; with 9 contacts it is 1080 ms. new Handler() binds
		// to the calling thread's Looper.
		new Handler().postDelayed(new SendUpdateTask(this), list.size() * 120);
	}

	/**
	 * Spreads arroundContacts evenly on a circle of radius RELATION_LINE_LENGTH around the current
	 * sprite, adding one sprite and one line per contact; it requires a current sprite. For
	 * example, with 4 contacts and no future sprite the step is PI/2 and the first contact sits at
	 * -PI/2, straight above the center, since canvas y grows downward.
	 */
	private void updateArroundSpriteUI() {
		Logger.debug(TAG, "---updateArroundSpriteUI---");
        if (getArroundContacts().size() != 0) {
            List<ContactCloud> list = getArroundContacts();

			double everyAnglePI = 360f / list.size() / 180f * Math.PI;

			float centerX = getCurrentSprite().getCenterX();
			float centerY = getCurrentSprite().getCenterY();

			double startAnglePI = 0;
			if (getFutureSprite() == null) {
				// 第一次随便指一个位置
				startAnglePI = -(Math.PI / 2);
			} else {
				// Starting one step past the future sprite's direction, combined with the i - 1
				// below, puts contact i at lineAngle + i * step, so slot 0 would land exactly on
				// the future sprite.
				startAnglePI = everyAnglePI;

				float tempCenterX = getFutureSprite().getCenterX();
				float tempCenterY = getFutureSprite().getCenterY();

				// 第二次确定初始角度
				double lineAnglePI = Math.asin((tempCenterY - centerY) / (Math.sqrt((centerY - tempCenterY) * (centerY - tempCenterY)
						+ (centerX - tempCenterX) * (centerX - tempCenterX))));

				// asin only yields angles in -PI/2..PI/2, so a future sprite to the left is
				// mirrored with PI minus the angle. For example, a future sprite straight to the
				// left gives asin(0) = 0, which becomes PI.
				if (centerX > tempCenterX) {
					// 往左拖
					lineAnglePI = Math.PI - lineAnglePI;
				}

				// 从当前点和未来点的分析中确定了初始角度。
				startAnglePI += lineAnglePI;
			}
			// 一共弹出进去的次数
			int totalPushCount = list.size();

			// 计算
			for (int i = 0; i < totalPushCount; i++) {
				Logger.debug(TAG, "---i--- " + i);

				double totalAnglePI;
				if (getFutureSprite() != null) {
					// 过滤掉当前点击过的中心圈。
					if (i == 0) {
						// Index 0 holds the future sprite's contact, which already has a sprite
						// and line, so none is created for it.
						continue;
					}
					totalAnglePI = (i - 1) * everyAnglePI + startAnglePI;
				} else {
					totalAnglePI = i * everyAnglePI + startAnglePI;
				}

				Logger.debug(TAG, "totalAnglePI: " + totalAnglePI);
				float centerX1 = centerX + RelationDimens.RELATION_LINE_LENGTH * (float) Math.cos(totalAnglePI);
				float centerY1 = centerY + (float) Math.sin(totalAnglePI) * RelationDimens.RELATION_LINE_LENGTH;

				Logger.debug(TAG, "centerX: " + centerX1);
				Logger.debug(TAG, "centerY: " + centerY1);

				ContactSprite sprite = new ContactSprite(getScene(), this, centerX1, centerY1, RelationDimens.CIRCLE_RADIUS,
						RelationDimens.AVATAR_SIZE);
				sprite.setContact(list.get(i));
				// 代表第几节点的图标。
				sprite.setDefaultAvatarRes(getCurrentSprite().getDefaultAvatarRes() + 1);

                sprite.setEnabled(true);
				// Neighbors get a level one deeper than the center and start at 0.68 scale, the
				// same size highlightPair shrinks a center to.
				sprite.setScale(0.68f);
				sprite.startAlphaAnimation(-5.0f, 1.0f, (i + 1) * 120, null);

				LineSprite line = new LineSprite(getScene(), this, (int) centerX, (int) centerY, (int) centerX1, (int) centerY1,
						RelationDimens.LINE_WIDTH);
                line.setEnabled(true);
				// The line takes the neighbor's account id as its name, and hideUnrelatedSprites
				// matches on that name to decide which lines to keep.
				line.setName(list.get(i).getAccountId());
				if (list.get(i).isConfirm()) {
					line.setSelected(true);
				} else {
					line.setSelected(false);
				}
				line.startAlphaAnimation(-5.0f, 1.0f, (i + 1) * 120, null);

				addSprite(sprite);

				addLine(line);
			}
			getScene().invalidate();
		}
	}
	
	/**
	 * Copies the input, so the caller's list is not modified. It puts the official contact at 0
	 * and the discover contact at 1 only when neither is already present; if either one is there,
	 * neither is added. The result is then cut with ListSlicer.subList(0, 9).
	 */
	private List<ContactCloud> dealMyArroundData(List<ContactCloud> dataList) {
		Logger.debug(TAG, "dealMyArroundData: ");

		List<ContactCloud> realDatas = new ArrayList<ContactCloud>();
		if (dataList != null) {
			Logger.debug(TAG, "dataList: " + dataList.toString());
			realDatas.addAll(dataList);
		}
		
		// 添加其它的必备节点：官方号和发现频道。顺序不变。
		ContactCloud officialContact = SpecialContacts.createOfficialContact(getScene().getContext());
		ContactCloud discoverContact = SpecialContacts.createDiscoverContact(getScene().getContext());
		
		if (!realDatas.contains(officialContact) && !realDatas.contains(discoverContact)){
			realDatas.add(0, officialContact);
			realDatas.add(1, discoverContact);
		}
		
		// 进行截取9个
		ListSlicer<ContactCloud> filterList3 = 
				new ListSlicer<ContactCloud>();
		realDatas = filterList3.subList(realDatas, 0, 9);
		
		return realDatas;
	}

    /**
     * Builds a selected sprite at the layer origin for a contact at the given path depth.
     */
    private ContactSprite createSprite(ContactCloud cloud, int position) {
        ContactSprite sprite = new ContactSprite(getScene(), this, 0.0f, 0.0f, RelationDimens.CIRCLE_RADIUS, RelationDimens.AVATAR_SIZE);
        sprite.setContact(cloud);
        sprite.setDefaultAvatarRes(position);
        sprite.setSelected(true);
        sprite.setEnabled(true);

        return sprite;
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onBegin();
        }
    }

    @Override
    public void onUpdate(float elapsedTime) {
    }

	/**
	 * Ignored while another Tween is running, so the listener is replaced only when a new
	 * animation starts. The Tween moves the layer offset from the start point to the end point
	 * over the given duration, and progressListener receives the same rectangle.
	 */
	public void startLineProgressAnimation(float startX, float startY, float endX, float endY, int duration,
            SpriteLifecycleListener listener) {
		Logger.debug(TAG, "---startLineProgressAnimation---");
		if (animation == null) {
			this.listener = listener;
			animation = new Tween();
			animation.setListener(this);
			animation.setPositionRange(startX, startY, endX, endY);
			animation.setDuration(duration);
			animation.start();
			Logger.debug(TAG, "---startAnimation---");
			getScene().invalidate();
			if (null != progressListener) {
				progressListener.onRectChanged(startX, startY, endX, endY);
			}
		}
	}
	
	/**
	 * Queues the code on the scene's handler instead of calling directly, so the reload runs after
	 * the current animation callback has returned.
	 */
	public void postMessage(int msg) {
		Message message = handler.obtainMessage(msg);
		handler.sendMessage(message);
	}
	
	@Override
	public void onSceneSizeChanged(int width, int height) {
		super.onSceneSizeChanged(width, height);
		Logger.debug(TAG, "-----measureSelf----");
		// Without a current sprite, the layer origin itself is centered; otherwise the offset puts
		// the current sprite's center there. For example, width 1080, height 1920, marginBottom
		// 100 and a center at (200, 0) give offsets 340 and 910.
		if (getCurrentSprite() == null) {
			// 水平，垂直
            setOffsetX(getWidth() / 2);
            setOffsetY(getHeight() / 2 - marginBottom / 2);

		} else {
			// 以当前节点居中。
            setOffsetX(getWidth() / 2 - getCurrentSprite().getCenterX());
            setOffsetY(getHeight() / 2 - marginBottom / 2 - getCurrentSprite().getCenterY());
		}
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint, long gameTime) {
		if (visible) {
			if (animation != null) {
				Logger.debug(TAG, "---runAnimation---");
				animation.update(gameTime);
				getScene().increaseInvalidateCount();
				// While the Tween's position is enabled, the offset follows it; otherwise the
				// layer snaps back to center on the current sprite.
				if (animation != null && animation.isPositionEnabled()) {
					float[] values = animation.getPosition();
                    setOffsetX(values[0]);
                    setOffsetY(values[1]);
				} else {
					if (getCurrentSprite() != null) {
                        setOffsetX(getWidth() / 2 - getCurrentSprite().getCenterX());
                        setOffsetY(getHeight() / 2 - marginBottom / 2 - getCurrentSprite().getCenterY());
					}
				}
			}
			
			// Lines are drawn first so sprites cover their ends, and the cloud layer is drawn
			// last. All of it is inside the offset translation that restoreToCount undoes.
			int saveCount = canvas.save();
			canvas.translate(getOffsetX(), getOffsetY());

			// 先画线
			List<LineSprite> tempList = getLineSprites();
			for (int i = 0; i < tempList.size(); i++) {
				tempList.get(i).draw(canvas, paint, gameTime);
			}
			// 画普通精灵（包括中心点）
			List<ContactSprite> sprites = getSprites();
			for (int i = 0; i < sprites.size(); i++) {
				sprites.get(i).draw(canvas, paint, gameTime);	
			}
			
			lineLayer.draw(canvas, paint, gameTime);

			canvas.restoreToCount(saveCount);

			// 移除消亡形象
			List<LineSprite> toRemoveLineSprites = new ArrayList<LineSprite>();
			for (int i = 0; i < tempList.size(); i++) {
				LineSprite sprite = tempList.get(i);
				if (!sprite.isEnabled()) {
					toRemoveLineSprites.add(sprite);
				}
			}

			for (int i = 0; i < toRemoveLineSprites.size(); i++) {
				tempList.remove(toRemoveLineSprites.get(i));
			}
			
			List<ContactSprite> toRemove = new ArrayList<ContactSprite>();
			for (int i = 0; i < sprites.size(); i++) {
				ContactSprite sprite = sprites.get(i);
				if (!sprite.isEnabled()) {
					toRemove.add(sprite);
				}
			}
			
			for (int i = 0; i < toRemove.size(); i++) {
				sprites.remove(toRemove.get(i));				
			}
		}
	}
	
	public void setLineListener(LevelChangeListener listener) {
		lineListener = listener;
	}
	
	public void setProgressListener(RectAnimationListener listener) {
	    progressListener = listener;
	}
	
	// 数据请求后显示
	public void loadRelationData(ContactSprite sprite) {
		// 产生子节点。
        List<ContactCloud> cacheList = RelationControl.getInstance().getContactCacheList(sprite.getName());

		// An empty or missing cache triggers a server fetch, and its ContactQueryCallback applies
		// the same filters later. Otherwise confirmed contacts are kept, and filterNonTV is
		// applied unless the sprite is the logged-in user.
		if (cacheList == null || cacheList.size() == 0) {
			// 进行网络临时加载。
            RelationControl.getInstance().fetchContactServerRelation(sprite.getName(), new ContactQueryCallback(this, sprite));

		} else {
			// 过滤无效数据。
            cacheList = ContactListFilter.filterConfirmed(cacheList);
			// 过滤手机显示。
			if (!loadAccountInfo().getUserId().equals(sprite.getName())) {
				cacheList = ContactListFilter.filterNonTV(cacheList);
			}
			updateSpriteList(cacheList, sprite);
		}
	}
	

	public void addLine(LineSprite sprite) {
		if (sprite != null) {
        	lineSprites.add(sprite);
        }
	}

	/**
	 * Used by ReturnHomeTask: makes the contact the current node at the given level. Once its
	 * scale-in ends, RelocateListener posts 201 to load its neighbors.
	 */
	public void addRelationSprite(ContactCloud cloud, int position) {
		ContactSprite sprite = createSprite(cloud, position);
		
		pushCurrentSprite(sprite);
		addSprite(sprite);
		sprite.startScaleAnimation(0, 1.0f, 300, new RelocateListener(this));
	}
	
	// 通知刷新列表。监听器
	public void updateSpriteList(List<ContactCloud> originList, ContactSprite sprite) {
		// Missing input is ignored. So are results for a sprite that is no longer current, which
		// happens when a fetch answers after the user has moved on.
		if (sprite == null || originList == null) {
			return;
		}

		// 判断时滞。
		if (sprite.equals(getCurrentSprite())){
			List<ContactCloud> spriteDatas = new ArrayList<ContactCloud>();
			spriteDatas.addAll(originList);
			// 去除futureSprite的数据，稍后放在最前。
			
			if (getFutureSprite() != null){
				// The future contact is removed and then re-added at 0, so it appears once and
				// first even if the fetched list had it elsewhere. For example, [a, F, b] with
				// future F becomes [F, a, b].
				spriteDatas.remove(getFutureSprite().getContact());
			}
			
			// 把futureSprite放在ArroundList的前。
			if (getFutureSprite() != null){
				spriteDatas.add(0, getFutureSprite().getContact());
			}
			
			// 针对节点，追加官方号和发现频道
			if (sprite.getName().equals(accountInfo.getUserId())){
				// 添加其它的必备节点：官方号和发现频道。顺序不变。
				ContactCloud officialContact = SpecialContacts.createOfficialContact(getScene().getContext());
				ContactCloud discoverContact = SpecialContacts.createDiscoverContact(getScene().getContext());
				// Inserted at 1 and 2 so the slot at 0 stays reserved for the future sprite. A
				// shorter list takes them at its end instead.
				if (!spriteDatas.contains(officialContact)){
					spriteDatas.add(Math.min(1, spriteDatas.size()), officialContact);
				}
				if (!spriteDatas.contains(discoverContact)){
					spriteDatas.add(Math.min(2, spriteDatas.size()), discoverContact);
				}
			}

			ListSlicer<ContactCloud> filterList3 = 
					new ListSlicer<ContactCloud>();
			// 进行截取9个。
			spriteDatas = filterList3.subList(spriteDatas, 0, 9);

			// 赋予数据。
			synchronized (arroundContacts) {
				arroundContacts.clear();
				arroundContacts.addAll(spriteDatas);
			}

			// update UI
			updateArroundSpriteUI();
		}
	}
	
	public void setLayerVisible(boolean visible) {
		layerVisible = visible;
		getScene().invalidate();
	}
	
	/**
	 * Fades out every sprite except the current and future ones whose flag is false. It then sorts
	 * the lines: when lines for both names exist, only the future one stays; when just one exists,
	 * lines named current or future stay; otherwise all lines fade. Passing true leaves that name
	 * empty, so that sprite is not kept; showIndexSprites passes both.
	 */
	public void hideUnrelatedSprites(boolean hideCurrent, boolean hideFuture) {
		// 先隐藏云动画
		getLineLayer().hideNodes();
		String currentName = "";
		if (getCurrentSprite() != null && !hideCurrent) {
			currentName = getCurrentSprite().getName();
		}		
		String futureName = "";
		if (getFutureSprite() != null && !hideFuture) {
			futureName = getFutureSprite().getName();
		}
		
		List<ContactSprite> sprites = getSprites();

		for (int i = 0; i < sprites.size(); i++) {
			ContactSprite sprite = sprites.get(i);
			if (sprite.getName().equals(currentName) || sprite.getName().equals(futureName)) {
				continue;
			}
			sprite.fadeOut();
		}

		// 判断当前节点与未来节点的线是否存在
		boolean isCurrentExist = false;
		List<LineSprite> lineSprites = getLineSprites();
		for (int i = 0; i < lineSprites.size(); i++) {
			LineSprite lineSprite = lineSprites.get(i);
            if (lineSprite.getName().equals(currentName)) {
                isCurrentExist = true;
            }
		}
		
		boolean isFutureExist = false;
		for (int i = 0; i < lineSprites.size(); i++) {
			LineSprite lineSprite = lineSprites.get(i);
            if (lineSprite.getName().equals(futureName)) {
                isFutureExist = true;
            }
		}
		
		boolean isCompared = false;
		if (isCurrentExist && isFutureExist) {
			isCompared = true;
		}
		
		for (int i = 0; i < lineSprites.size(); i++) {
			LineSprite lineSprite = lineSprites.get(i);

            if (isCompared) {
                if (!lineSprite.getName().equals(futureName)) {
                    lineSprite.fadeOut();
                }
            } else {
                if (isCurrentExist || isFutureExist) {
                    if (!lineSprite.getName().equals(currentName) && !lineSprite.getName().equals(futureName)) {
                        lineSprite.fadeOut();
                    }
                } else {
                    lineSprite.fadeOut();
                }
            }
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		Logger.debug(TAG, "---onClick---");
		
		// 动画进行中不响应点击。
		if (animation == null) {
			List<ContactSprite> sprites = getSprites();
			//遍历
			for (int i = 0; i < sprites.size(); i++) {
				// Sprites are asked in list order, and the first one that handles the event ends
				// the loop.
				ret = sprites.get(i).onTouchEvent(event);
				if (ret) {
					return true;
				}
			}
		}
		return ret;
	}
    /**
     * Clearing animation first lets the next translation start and lets touches through.
     * listener.onEnd runs next, and for LayerAnimListener it swaps the sprites, so lineListener is
     * told the level of the new current sprite.
     */
    @Override
    public void onEnd() {
        if (animation != null) {
            animation = null;
        }
        if (listener != null) {
            listener.onEnd();
        }
        if (lineListener != null) {
            lineListener.onLevelChanged(getCurrentSprite().getDefaultAvatarRes());
        }
    }

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	/**
	 * Does nothing when no neighbors are shown. Otherwise it fades everything out, and after 300
	 * ms on the scene's handler ReturnHomeTask rebuilds the chain at targetIndex.
	 */
	public void showIndexSprites(int targetIndex) {	
		Logger.debug(TAG, "showIndexArroundSprites: " + targetIndex);
		if (getArroundContacts().size() != 0){
			Logger.debug(TAG, "returnHomeAndShowArroundSprite");
			// 隐藏所有关联节点与线
			hideUnrelatedSprites(true, true);
			getScene().handler.postDelayed(new ReturnHomeTask(this, targetIndex), 300);
		}
	}

	/**
	 * Every change of current node goes through here and pushes one entry onto relationPath,
	 * keeping the current contact on top. LayerAnimListener pops entries to undo this on a
	 * backward move.
	 */
	public void pushCurrentSprite(ContactSprite sprite) {
		this.currentSprite = sprite; 
		relationPath.push(sprite.getContact());
	}


	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public void setFutureSprite(ContactSprite futureSprite) {
		this.futureSprite = futureSprite;
	}
	
	public void addSprite(ContactSprite sprite) {
		if (sprite != null) {
        	sprites.add(sprite);
        }
	}
		
	/**
	 * Creates a new AccountServiceImpl on each call and, as a side effect, stores the current
	 * account in accountInfo.
	 */
	public AccountDetailInfo loadAccountInfo() {
		accountInfo = new AccountServiceImpl(getScene().getContext()).getCurrentAccount();
		return accountInfo;
	}
	
	public ContactCloud loadMySelfContact() {
		Logger.debug(TAG, "-----loadMySelfContactCloudData----");
		
		return ContactNavigator.toContactCloud(loadAccountInfo());
	}

	/**
	 * Entry point for the user's own chain: the sprite becomes current, and after its scale-in
	 * RefreshListener posts 200 to load its neighbors. accountInfo was just refreshed inside
	 * createMySelfSprite, so the picture check sees the latest account.
	 */
	public void addMySelfSprite() {
		ContactSprite sprite = createMySelfSprite();

		pushCurrentSprite(sprite);
		addSprite(sprite);
		
		// 动画效果，渐显。
		sprite.startScaleAnimation(0.0f, 1.0f, 300, new RefreshListener(this));
		
		// 没有头像时通知更新头像。
		if (TextUtils.isEmpty(accountInfo.getPictrueUrl() )) {
			getScene().getContext().sendBroadcast(new Intent(LeUpdateRelationReceiver.updatePortraitAction));
		}
	}

	/**
	 * Updates only the first sprite whose name is the user's account id, then stops.
	 */
	public void refreshPicture() {
		// 刷新自己的头像
		ContactCloud me = loadMySelfContact();
		List<ContactSprite> spritesTmp = sprites;

		for (int i = 0; i < spritesTmp.size(); i++) {
			if (me.getAccountId().equals(spritesTmp.get(i).getName())) {
				spritesTmp.get(i).setSpriteUrl(me.getPictrueUrl());

				if (!TextUtils.isEmpty(me.getPictrueUrl()) && spritesTmp.get(i).isEnabled()) {
					spritesTmp.get(i).setEnabled(true);
				}
				return;
			}
		}
	}
	
	/**
	 * Hides the cloud nodes, shrinks the current sprite to the neighbors' 0.68 scale and grows the
	 * future sprite from 0.68 back to 1.0.
	 */
	public void highlightPair() {
		getLineLayer().hideNodes();
		
		ContactSprite cur = getCurrentSprite();
		ContactSprite fut = getFutureSprite();
		if (cur != null) {		
			// 设置缩放的倍数，从原有大小过渡到此大小
	        cur.startScaleAnimation(1.0f, 0.68f, 400, null);
		}
		if (fut != null) {
			fut.startScaleAnimation(0.68f, 1.0f, 120, null);
		}
	}
	
	/**
	 * Shifts the offset by (current - future) over 400 so the future sprite ends where the current
	 * one was drawn. For example, current at (0, 0) and future at (100, 50) move the offset by
	 * (-100, -50). Without a future sprite, nothing happens.
	 */
	public void startLayerTranslate() {
		Logger.debug("jdoe: ", "---startLayerTranslateAnima---");
		// 只有存在未来节点时才平移本层
		if (getFutureSprite() != null) {
			final float cx = getCurrentSprite().getCenterX();
			final float cy = getCurrentSprite().getCenterY();
			final float fx = getFutureSprite().getCenterX();
			final float fy = getFutureSprite().getCenterY();

			startLineProgressAnimation(offsetX, offsetY, offsetX + (cx - fx), cy - fy + offsetY, 400, new LayerAnimListener(this));
		}
	}

	public boolean isLayerVisible() {
		return layerVisible;
	}

	public CloudAnimation getLineLayer() {
		return lineLayer;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public Tween getAnimation() {
		return animation;
	}

	public ContactSprite getCurrentSprite() {
		return currentSprite;
		
	}
	
	public ContactSprite getFutureSprite() {
		return futureSprite;
	}

	public List<ContactSprite> getSprites() {
		return sprites;
	}
	
	public void clearSprites() {
		sprites.clear();
	}

    public List<LineSprite> getLineSprites() {
        return lineSprites;
    }

    public void clearLineSprites() {
        lineSprites.clear();
    }
	
	public List<ContactCloud> getArroundContacts() {
		return arroundContacts;
	}

	public void clearArroundContacts() {
		arroundContacts.clear();
	}
	
	public void clearRelationPath() {
		relationPath.clear();
	};
	
	/**
	 * Clears each sprite's icon and drops the scene's bitmap references.
	 */
	@Override
	public void onRelease() {
		super.onRelease();
		
		List<ContactSprite> sprites = getSprites();		
		for (int i = 0; i < sprites.size(); i++) {
			sprites.get(i).clearIcon();
		}

		if (defaultSelectBitmap != null) {
			defaultSelectBitmap = null;
		}
		if (default03Bitmap != null) {
			default03Bitmap = null;
		}
		if (default01Bitmap != null) {
			default01Bitmap = null;
		}
		if (default02Bitmap != null) {
			default02Bitmap = null;
		}
		if (defaultTvBitmap != null) {
			defaultTvBitmap = null;
		}
		if (relationBtnBitmap != null) {
			relationBtnBitmap = null;
		}
		if (detailBtnBitmap != null) {
			detailBtnBitmap = null;
		}
		if (videoCallBitmap != null) {
			videoCallBitmap = null;
		}
		if (voiceCallBitmap != null) {
			voiceCallBitmap = null;
		}

		if (spriteBitmap0 != null) {
			spriteBitmap0 = null;
		}
		if (spriteBitmap1 != null) {
			spriteBitmap1 = null;
		}
		if (textBgBitmap != null) {
			textBgBitmap = null;
		}
		if (textSelectBgBitmap != null) {
			textSelectBgBitmap = null;
		}
		if (textCenterBgBitmap != null) {
			textCenterBgBitmap = null;
		}
	}

}
