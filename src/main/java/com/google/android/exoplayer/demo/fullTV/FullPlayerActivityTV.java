/*
 * Plays the current live channel full screen on the TV layout, reusing SimplePlayerActivity's
 * Smooth Streaming player and changing only which layout and link it uses.
 */
package com.google.android.exoplayer.demo.fullTV;

import com.dorvalor.app.phonegap.R;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.Utilities;
import com.google.android.exoplayer.demo.simpleTV.SimplePlayerActivity;

/**
 * The live channel player that PlayerPlugin starts for tv.play: plays Api.m_playChannel's link (the
 * HD link, or the backup link when Utilities.mIsHD is off) through SimplePlayerActivity.
 */
public class FullPlayerActivityTV extends SimplePlayerActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.player_activity_full_tv;
	}

	@Override
	protected String getContentUrl() {
		// Read on each preparePlayer, so a change to mIsHD or m_playChannel takes effect at the
		// next resume.
		return Utilities.mIsHD ? Api.m_playChannel.GetLinkPlay() : Api.m_playChannel.GetLinkBackup();
	}
}
