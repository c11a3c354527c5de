/*
 * Pairs a movie ID with its name in public fields set by the constructor.
 */
package com.gallaria.android.key.Api;

public class MovieNew {
	
	public int mMovieID;
	public String mMovieName;
	
	public MovieNew(int id, String name) {
		
		mMovieID=id;
		mMovieName=name;
		
		
	}
	
	

}
