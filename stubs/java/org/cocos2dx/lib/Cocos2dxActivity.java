/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here): it shows a plain
 * surface where the game's renderer would draw.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;

public class Cocos2dxActivity extends Activity {

	private SurfaceView mSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSurfaceView = new SurfaceView(this);
		mSurfaceView.setFocusableInTouchMode(true);
		setContentView(mSurfaceView);
	}

	public SurfaceView getSurfaceView() {
		return mSurfaceView;
	}
}
