/*
 * Lends SquareView tiles for a board, reusing released ones before building new ones; every tile a
 * pool builds shares its three drawables. Both lists change only under the lock on _available.
 */
package com.talverex.memorytest.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

public class SquareViewPool {
	private static final String TAG = "SquareViewPool";
	/**
	 * Each pool keeps its own lists, so a board only gets tiles made for it, with its drawables.
	 */
	private List<SquareView> _available = new ArrayList<SquareView>();
	private List<SquareView> _inUse = new ArrayList<SquareView>();
	private Context context;
	private LayoutGame layoutGame;
	/**
	 * Shared by every tile, passed to init in the order none, correct, not correct.
	 */
	private GradientDrawable mDrawableNone;
	private GradientDrawable mDrawableCorrect;
	private GradientDrawable mDrawableNotCorrect;
	public SquareViewPool(Context context, LayoutGame layoutGame) {
		this.context = context;
		this.layoutGame = layoutGame;
		mDrawableNone = new GradientDrawable();
		mDrawableNone.setColor(Color.WHITE);
		// Alpha runs 0 to 255, so 70 leaves the idle tile mostly see-through.
		mDrawableNone.setAlpha(70);
		
		mDrawableCorrect = new GradientDrawable();
		mDrawableCorrect.setColor(Color.WHITE);
		mDrawableCorrect.setAlpha(255);
		
		mDrawableNotCorrect = new GradientDrawable();
		mDrawableNotCorrect.setColor(Color.BLACK);
		mDrawableNotCorrect.setAlpha(100);
	}
	
	/**
	 * Restyles tiles already handed out too, as they hold these same drawables.
	 */
	public void setCornerRadius(int radius) {
		mDrawableNone.setCornerRadius(radius);
		mDrawableCorrect.setCornerRadius(radius);
		mDrawableNotCorrect.setCornerRadius(radius);
	}
	
	public SquareView getSquareView() {
		SquareView tile;
		synchronized (_available) {
			if (_available.size() != 0) {
				// releaseObject appends, so taking index 0 reuses the longest-idle tile first.
				tile = _available.get(0);
				_inUse.add(tile);
				_available.remove(0);
			} else {
				tile = new SquareView(context);
				tile.init(layoutGame, new GradientDrawable[]{
						mDrawableNone,
						mDrawableCorrect,
						mDrawableNotCorrect
				});
				_inUse.add(tile);
			}
		}
		return tile;
	}

	public void releaseObject(SquareView squareView) {
		// The tile is reset outside the lock, before it can be lent again.
		cleanUp(squareView);
		synchronized (_available) {
			_available.add(squareView);
			_inUse.remove(squareView);
		}
	}

	private void cleanUp(SquareView squareView) {
		squareView.cleanUp();
	}
}
