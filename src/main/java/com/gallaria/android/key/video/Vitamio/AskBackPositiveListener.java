/*
 * Handles the confirm button of the exit dialog built by VideoViewVitamio.AskShowBack: it clears
 * the dialog guard and releases whichever player is active, ad or main. It then hides the loading
 * indicator and finishes MainActivity.mVideoActivity and clears that reference.
 */
package com.gallaria.android.key.video.Vitamio;

import android.content.DialogInterface;

import com.gallaria.hdvietphonegap.key.MainActivity;

class AskBackPositiveListener implements DialogInterface.OnClickListener
{
   final VideoViewVitamio videoView;
   AskBackPositiveListener(VideoViewVitamio vitamio)
   {
      videoView = vitamio;
   }
   public void onClick(DialogInterface dialog, int which)
   {
	   videoView.isShowBack=false;
	   if(videoView.mIsPlayAdv)
		   videoView.releaseAdv(true);
	   else
		   videoView.release(true);
	   MainActivity.mStateApp=2;
	   MainActivity.hideProgressLoading();
	   MainActivity.mVideoActivity.finish();
	   MainActivity.mVideoActivity=null;
   }
};
