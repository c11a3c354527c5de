/*
 * Shows related films in a Gallery found under the given root view, with left and right arrow
 * buttons that step the selection and a double tap that asks the MediaController to play the film
 * at the current position. selectedImagePosition is the shared state: the arrows move it within
 * bounds, the item-selected listener overwrites it with the gallery's position, and the double tap
 * reads it. Each change passes the position to GalleryImageAdapter as the center and refreshes the
 * adapter, so item sizes follow the selection.
 */
package com.gallaria.android.key.customgallery;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.gallaria.android.key.Api.RelateFilm;
import com.gallaria.android.key.video.MediaController;
import com.dorvalor.app.phonegap.R;

import java.util.ArrayList;

//CUSTOM GALLERY CLASS
public class CustomGallery {
	
	WindowManager mWindowManager;
	
	//Gallery
	private Gallery gallery;
	private GalleryImageAdapter galImageAdapter;
	private ImageButton leftArrowImageView,rightArrowImageView;
	/**
	 * Index of the current film; it starts at 0, and the arrow checks keep it between 0 and the
	 * last index.
	 */
	private int selectedImagePosition = 0;
	
	GestureDetector mGestureDetector;	
	private GestureDetector.SimpleOnGestureListener mGestureListener 
    			= new GestureDetector.SimpleOnGestureListener() {

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) 
        {        	
        	 // Uses the stored selection, not the item under the tap, so the film played is the
        	 // one last selected.
        	 setSelectedImage(selectedImagePosition);
        	 return true;
        }

    };

    private ArrayList<RelateFilm> m_lstRelateFilm;
    
    MediaController mController;
	Activity mActivity;
    private View mRoot;
	
	/**
	 * The UI is set up at once, so root must already hold the arrows and the gallery with these
	 * ids.
	 */
	public CustomGallery(View root,Activity activity, ArrayList<RelateFilm> relateFilm ,MediaController controller) {
		mRoot = root;
		mActivity = activity;
		m_lstRelateFilm = relateFilm;
		mController = controller;
		setupUI();		
	}

	// Set up the gallery, its arrows and listeners
	private void setupUI()
	{
		leftArrowImageView = (ImageButton)mRoot.findViewById(R.id.left_arrow_imageview);
		rightArrowImageView = (ImageButton)mRoot.findViewById(R.id.right_arrow_imageview);		
		gallery = (Gallery)mRoot.findViewById(R.id.gallery);
		
		mGestureDetector = new GestureDetector(gallery.getContext(), mGestureListener);
		
		leftArrowImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At position 0 the index stays put, but the selection and center are still
				// reapplied and the adapter refreshed.
				if (selectedImagePosition > 0 ){
					selectedImagePosition--;			
				} 
							
				gallery.setSelection(selectedImagePosition,false);
				// The center is set before notifying, so rebuilt items are sized from the new
				// position.
				galImageAdapter.setImageCenter(selectedImagePosition);
				galImageAdapter.notifyDataSetChanged();
			}
		});
		rightArrowImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Bounded by the last index: with 5 films the position stops at 4.
				if (selectedImagePosition < m_lstRelateFilm.size()-1 ){
					selectedImagePosition++;			
				}	
					
				gallery.setSelection(selectedImagePosition,false);
				galImageAdapter.setImageCenter(selectedImagePosition);
				galImageAdapter.notifyDataSetChanged();
			}
		});
		
		gallery.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Move events are not passed to the detector, and returning false leaves every
				// event to the Gallery, so its own scrolling still works.
				if (MotionEvent.ACTION_MOVE != event.getAction())
				{
					mGestureDetector.onTouchEvent(event);
				}
				return false;
			}
		});
		
		//Handler for zoom in/ zoom out of selected image		
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
	                long id) 
			{
				// Swipes land here too. With 5 films, positions 1 to 3 show both arrows, 0 hides
				// the left and 4 hides the right; with a single film, position 0 takes the left
				// branch, so the right arrow is hidden separately after binding.
				selectedImagePosition = pos;
				// Show or hide the arrows depending on the selected position
				if ((selectedImagePosition > 0) && selectedImagePosition < m_lstRelateFilm.size() - 1 )
				{							
					leftArrowImageView.setVisibility(View.VISIBLE);
					rightArrowImageView.setVisibility(View.VISIBLE);
				}								
				else if(selectedImagePosition == 0)
				{					
					leftArrowImageView.setVisibility(View.INVISIBLE);
				}				
				else if(selectedImagePosition == m_lstRelateFilm.size() - 1)
				{					
					rightArrowImageView.setVisibility(View.INVISIBLE);
				}	
				
				 changeBorderForSelectedImage(selectedImagePosition);
				galImageAdapter.setImageCenter(selectedImagePosition);
				galImageAdapter.notifyDataSetChanged();
			}
			
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		
		
		//Bind the related films to the gallery
		galImageAdapter = new GalleryImageAdapter(mActivity , m_lstRelateFilm);
		gallery.setAdapter(galImageAdapter);
		// With an empty list, no initial selection is made.
		if (m_lstRelateFilm.size() > 0 )
		{
			gallery.setSelection(selectedImagePosition,false);
		}
		// Hide the right arrow when there is only one film
		if (m_lstRelateFilm.size() == 1 )
		{
			rightArrowImageView.setVisibility(View.INVISIBLE);
		}

		
	}
	
	
	//Change the style of selected image to remove the previous selected image border
	private void changeBorderForSelectedImage(int selectedItemPos){
		
		// Only the children currently laid out are reset to the plain border; the selected one
		// then gets the highlighted border, with 3-pixel padding leaving room for it to show.
		int count = gallery.getChildCount();
	    for (int i = 0; i < count; i++) {
	        ImageView imageView = (ImageView) gallery.getChildAt(i);
	        imageView.setBackgroundDrawable(mRoot.getResources().getDrawable(R.drawable.image_border));
	        imageView.setPadding(3, 3, 3, 3);
	    }
	    
	    ImageView imageView = (ImageView) gallery.getSelectedView();
	    imageView.setBackgroundDrawable(mRoot.getResources().getDrawable(R.drawable.selected_image_border));
	    imageView.setPadding(3, 3, 3, 3);
	    
	}
	
	//Let the controller play the selected related film
	private void setSelectedImage(int selectedImagePosition){
		
		// The position is an index into the same related-film list the gallery shows.
		mController.SelectFilmRelate(selectedImagePosition);
		
	}
	
	
}
