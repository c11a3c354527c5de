package com.gallaria.android.key.customgallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.gallaria.android.key.Api.RelateFilm;
import com.dorvalor.app.phonegap.R;

import java.net.URL;
import java.util.ArrayList;

//GALLERY IMAGE ADAPTER
public class GalleryImageAdapter extends BaseAdapter {
   
 private Activity context;
 /**
  * This field is static, so it is shared by every adapter instance and replaced each time getView
  * builds a new view.
  */
 private static ImageView imageView;
 private int m_positionImgCenter = 0;
 private ArrayList<RelateFilm> m_lstRelateFilm;
 
      
 public GalleryImageAdapter( Activity  c, ArrayList<RelateFilm> plotsImages)
 {
    context = c;    
    m_lstRelateFilm = plotsImages;
    
 }   

 public void setImageCenter(int index)
 {
	 m_positionImgCenter = index;
 }
 
 public int getCount() {    
	return m_lstRelateFilm.size();
 }

 public Object getItem(int position) {    
  return null;
 }

 public long getItemId(int position) {    
  return 0;
 }

 public View getView(int position, View convertView, ViewGroup parent) 
 {
  
	 // A new ImageView is built only when there is no recycled view. Otherwise the holder comes
	 // from the view's tag. The holder is local, so a poster that arrives later lands on this view.
	 final ViewHolder holder;
	 if (convertView == null) 
	 {
		 holder = new ViewHolder();  
		 imageView = new ImageView(context);  
		 imageView.setPadding(3, 3, 3, 3);
    
		 holder.imageView = imageView;
		 imageView.setTag(holder);
	  }
	 else
	 {
		 holder = (ViewHolder) convertView.getTag();
	 }
     
  // Items shrink the farther they are from the center position
  int imgWidth = context.getResources().getInteger(R.integer.width_poster);
  // Height also reads width_poster, so every poster is drawn square.
  int imgHeight = context.getResources().getInteger(R.integer.width_poster);
  int imgScale = context.getResources().getInteger(R.integer.scale_poster);;

  // The position is copied here so the handler and the download thread refer to the same film.
  int index =  position;
  Drawable poster = m_lstRelateFilm.get(position).getDrawable();
  if ( poster != null)
  {
	  
	  // Poster already downloaded
	  holder.imageView.setImageDrawable(poster);
	  holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		  
	  	  // find the adaptive size of each element in gallery
		  int scale = imgScale * Math.abs(position - m_positionImgCenter);
		  holder.imageView.setLayoutParams(new Gallery.LayoutParams(imgWidth - scale, imgHeight - scale));
	  
  }
  else
  {
	  // Created inside getView, which runs on the UI thread, so handleMessage can touch views.
	  final Handler handler =new Handler()
	  {
           @Override
           public void handleMessage(Message message)
           {
               Bitmap bp = (Bitmap)message.obj;
               if (bp != null)
               {
            	   Drawable dr= new BitmapDrawable(bp);
            	  
                   // The decoded poster is cached on the film, so later getView calls take the
                   // branch above without downloading again.
                   m_lstRelateFilm.get(index).setDrawable(dr);
                   holder.imageView.setImageDrawable(dr);
                   holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                   // find the adaptive size of each element in gallery
                   int scale = imgScale * Math.abs(index - m_positionImgCenter);
                   
                   holder.imageView.setLayoutParams(new Gallery.LayoutParams(imgWidth - scale, imgHeight - scale));
               }
           }
       };

       // Download the poster in the background and hand it to the UI thread
       Thread thread = new Thread()
       {
          @Override
          public void run()
          {
              try 
              {
            	  String linkImage = m_lstRelateFilm.get(index).getLink();
            	  URL url = new URL(linkImage);
            	  Bitmap bmp;                 
                  bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream()); 
                  // decodeStream may yield null. The handler ignores a null bitmap.
                  Message message = handler.obtainMessage(1,bmp); 
                  handler.sendMessage(message); 
    }
	catch (Exception e) 
	{
		// Any download or decode failure ends the thread, and the item stays without an image.
		System.out.println("aaaaa:");
	}
          }
       };
       thread.start();
  }
 	
  return imageView;
 }
 
 private static class ViewHolder {
	  ImageView imageView;
 }
}
