/*
 * Supplies one prebuilt row per related film, inflating every row in the constructor and keeping
 * rows and name labels in arrays indexed by position. Each row shows the film name and a marker
 * for the channel currently playing. Focus is tracked as an index: AddFocus highlights a name and
 * records its position, and RemoveFocus resets the index.
 */
package com.gallaria.android.key.customgallery;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.RelateFilm;
import com.dorvalor.app.phonegap.R;

import java.util.ArrayList;

public class GridViewImageAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<RelateFilm> mListRelative;
	/**
	 * Rows and their name labels are built once and indexed by film position.
	 */
	private View[] mArrView;
	private TextView[] mArrName ;
	private int itemHeight;
	/**
	 * Index of the focused row; it is 0 both initially and after RemoveFocus.
	 */
	private int mCurFocus = 0;
	
	//Inflates one row per related film up front
	public GridViewImageAdapter(Context c,ArrayList<RelateFilm> lst){
		mContext = c;
		mListRelative = lst;
		mArrName = new TextView[lst.size()];
		mArrView = new View[lst.size()];
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i =0 ;i< lst.size();i++)
		{
			View gridView = inflater.inflate(R.layout.list_view_row_item, null);
			TextView textView = (TextView) gridView.findViewById(R.id.textViewItem);
			ImageView ivISPlay = (ImageView) gridView.findViewById(R.id.ivEpiCurent);
			textView.setText(mListRelative.get(i).getMovieName());
			// The playing marker shows only when a channel is playing and its current ID matches
			// this film's ID.
			if (Api.m_playChannel != null && mListRelative.get(i).getID() == Api.m_playChannel.GetCurrentChannelTV())
				ivISPlay.setVisibility(View.VISIBLE);
			else
				ivISPlay.setVisibility(View.INVISIBLE);
			gridView.setBackgroundDrawable(null);
			mArrName[i] = textView;
			mArrView[i] = gridView;
		}
	}      
	
	@Override
	public int getCount() {
		return mListRelative.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	public int getItemHeight() {
		return this.itemHeight;
	}
     
    public void RemoveFocus(int pos)
    {
        if (pos >= 0 && pos < getCount())
        {
            mCurFocus =0;
            mArrName[pos].setVisibility(View.VISIBLE);
        }

    }

    public void AddFocus(int pos)
    {
        // Positions outside 0 to count-1 are ignored, so a stale index does nothing.
        if (pos >= 0 && pos < getCount())
        {
            mArrName[pos].setTextColor(Color.WHITE);
            mArrName[pos].setVisibility(View.VISIBLE);
            mArrName[pos].requestFocus();
            mArrName[pos].bringToFront();
            mCurFocus = pos;
        }
    }
	
    public int getIdxItemFocus()
    {
    	return mCurFocus;
    }
	@Override
	public long getItemId(int position) {
		return 0;
	}

    public float getTopItem(int pos)
    {
        // Returns the row's top edge within its parent, which reflects layout only after the row
        // has been laid out.
        return mArrView[pos].getTop();
    }

    public float getBottomItem(int pos)
    {
        return mArrView[pos].getBottom();
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent)
	{
        // Both branches return the stored row, so a recycled view is never reused and each
        // position keeps its own row.
        if (convertView != null)
        {
            return mArrView[position];
        }

        return mArrView[position];
    }
	
}
