/*
 * Holds a season's movie id and a display name cut from the movie name.
 */
package com.gallaria.android.key.Api;

public class Season {
    int  mMovieIDSeason;
    String mNameSeason;
    public Season(int movieID, String movieName){
    	String  name  = movieName;
    	// Keeps the text from the last "Season" onward and turns each ')' into a space, so "Show
    	// (Season 2)" becomes "Season 2 ". A name without "Season" is kept whole.
    	int num = name.lastIndexOf("Season") ;
    	if(num >= 0  ){
    		name = name.substring(num).replace(')', ' ');
    	}
    	
        mMovieIDSeason = movieID;
        mNameSeason =  name;
    }
    public void setMovieID(int movieID){
        mMovieIDSeason = movieID;
    }
    
    public int getMovieID()
    {
        return mMovieIDSeason;
    }
    public void setMovieName(String movieName){
        mNameSeason = movieName;

    }
    
    public String getMovieName(){
        return  mNameSeason;
    }

   
}
