/*
 * Holds one related film's id, name and poster URL, and fetches that poster over the network into
 * a Drawable that callers read with getDrawable. Either LoadImage variant fills mDrawable; until
 * one succeeds or setDrawable is called, getDrawable returns null.
 */
package com.gallaria.android.key.Api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.net.URL;

public class RelateFilm {
	int mMovieID;
	String mMovieName;
	String mLink;

	Drawable mDrawable;

	public RelateFilm(String linkImage, String movieName,int movieID)
	{
		mLink = linkImage;
		mDrawable = null;
		mMovieName = movieName;
		mMovieID = movieID;
	}
	public void LoadImage()
	{
		// Each pass opens mLink, decodes the stream and wraps any bitmap it gets. A failed pass
		// prints a message and leaves mDrawable as it was. The loop ends once mDrawable is
		// non-null, or after three passes (count 0, 1, 2).
		int count = 0;
		do {
			try {
				URL newurl = new URL(mLink);

				Bitmap mIcon_val = BitmapFactory.decodeStream(newurl
						.openConnection().getInputStream());
				if (mIcon_val != null)
					mDrawable = new BitmapDrawable(mIcon_val);
			} catch (Exception ex) {
				System.out.println("load poster failed:");
			}
			count++;
		} while (mDrawable == null && count <= 2);
	}
	public void LoadImage(int Width, int Height)
	{
		int count = 0;
		do {
			try {
				URL newurl = new URL(mLink);

				Bitmap mIcon_val = BitmapFactory.decodeStream(newurl
						.openConnection().getInputStream());
				if (mIcon_val != null) {
					// Scales to exactly Width by Height without filtering, so a poster whose
					// aspect ratio differs is stretched.
					mIcon_val = Bitmap.createScaledBitmap(mIcon_val, Width,
							Height, false);
					mDrawable = new BitmapDrawable(mIcon_val);
				}
			} catch (Exception ex) {
				System.out.println("load poster failed:");
			}
			count++;
		} while (mDrawable == null && count <= 2);
	}
	public String getMovieName()
	{
		return mMovieName;
	}
	public int getID()
	{
		return mMovieID;
	}
	public void setLink(String linkImage)
	{
		mLink =linkImage;
	}
	public String getLink()
	{
		return mLink;

	}
	public void setDrawable(Drawable imgdrawble)
	{
		mDrawable=imgdrawble;
	}
	public Drawable getDrawable()
	{
		return mDrawable;
	}
}
