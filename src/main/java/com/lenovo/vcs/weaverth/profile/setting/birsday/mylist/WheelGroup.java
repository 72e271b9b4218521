/*
 * Holds a fixed-size row of WheelItemPainter objects, all created in the constructor and kept at
 * one shared size that setPosition updates on each of them. setItemText labels one slot, and draw
 * paints every slot in order inside a saved and restored canvas state.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday.mylist;

import android.graphics.Canvas;

public class WheelGroup {
	private WheelItemPainter[] items;
	private int count = 0;
	private float positionX;
	private float positionY;

	private WheelGroup() {

	}

	public WheelGroup(int count, float xSize, float ySize) {
		this.count = count;
		this.positionX = xSize;
		this.positionY = ySize;
		items = new WheelItemPainter[count];

		for (int i = 0; i < count; i++) {
			WheelItemPainter item = new WheelItemPainter();
			item.setSize(xSize, ySize);
			items[i] = item;
		}
	}

	public void setPosition(float xSize, float ySize) {
		for (int i = 0; i < count; i++) {
			WheelItemPainter item = items[i];
			item.setSize(xSize, ySize);
		}
		this.positionX = xSize;
		this.positionY = ySize;
	}

	/**
	 * An index outside 0..count-1 is ignored; the slot's own index is passed to the painter with
	 * the label.
	 */
	public void setItemText(int index, String data, int dir, int min) {
		if (index < 0 || index >= count) {
			return;
		}
		items[index].setLabel(data, dir, min, index);
	}

	public void draw(Canvas canvas) {
		canvas.save();
		if (count != 0) {
			for (int i = 0; i < count; i++) {
				items[i].draw(canvas);
			}
		}
		canvas.restore();
	}

}
