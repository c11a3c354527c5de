/*
 * Supplies SimplePlayerActivity with the full-player layout and the content URL; Api.m_playMovie
 * must be set before the base class asks for it.
 */
package com.google.android.exoplayer.demo.full;

import com.dorvalor.app.phonegap.R;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.Utilities;
import com.google.android.exoplayer.demo.simpleTV.SimplePlayerActivity;

/**
 * The movie player that PlayerPlugin starts for movies.play: plays Api.m_playMovie's link (the HD
 * link, or the backup link when Utilities.mIsHD is off) through SimplePlayerActivity.
 */
public class FullPlayerActivity extends SimplePlayerActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.player_activity_full;
	}

	@Override
	protected String getContentUrl() {
		// Read on each call, so the current Utilities.mIsHD picks the link.
		return Utilities.mIsHD ? Api.m_playMovie.GetLinkPlay() : Api.m_playMovie.GetLinkBackup();
	}
}
