/*
 * Receives the server's contact list for one sprite and hands a filtered copy to the scene.
 * onResult casts the raw result to a list. handleResult then keeps only confirmed contacts,
 * applies ContactListFilter.filterNonTV unless the sprite is the logged-in user, and calls
 * updateSpriteList, which ignores results for a sprite that is no longer current.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite2.ContactSprite;
import com.lenovo.vcs.weaverth.relation.ui.helper.ContactListFilter;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.List;

class ContactQueryCallback implements ResultCallback {
	
	final RelationChainScene owner;
	final ContactSprite sprite;
	
	ContactQueryCallback(RelationChainScene owner, ContactSprite sprite) {
		this.owner = owner;
		this.sprite = sprite;
	}

    public void handleResult(boolean isSucc, int code, List<ContactCloud> objList) {
        Logger.debug(RelationChainScene.TAG, "on Query Result isSucc: " + isSucc + " code: " + code);

        // A failed query leaves the scene untouched.
        if (isSucc) {
            List<ContactCloud> dataList = ContactListFilter.filterConfirmed(objList);

            if (!owner.loadAccountInfo().getUserId().equals(sprite.getName())) {
                dataList = ContactListFilter.filterNonTV(dataList);
            }
            owner.updateSpriteList(dataList, sprite);
        }
    }

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onResult(boolean isSucc, int code, Object result) {
		handleResult(isSucc, code, (List) result);
	}
}
