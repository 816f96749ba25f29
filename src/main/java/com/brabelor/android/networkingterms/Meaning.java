/*
 * Shows one networking term and its meaning per page in a swipeable pager, starting at the
 * position passed in the launching intent, and lets the user add or remove the visible term from a
 * favorites list. The term list and start index come from the intent extras, and meanings are
 * looked up in a static map held by NetworkingTermsActivity. strCurrentTerm follows the selected
 * page and drives both the favorites menu title and what the add or remove action stores.
 * Favorites persist as one Vector.toString() string in shared preferences, which getFavorite_terms
 * parses back into a sorted array.
 */
package com.brabelor.android.networkingterms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.Vector;

public class Meaning extends Activity implements ViewPager.OnPageChangeListener {
	
	

	/**
	 * Set by onCreateOptionsMenu; decides whether the menu offers add or remove for the current
	 * term.
	 */
	Boolean isfav=false;
	String[] arrTerms;
	/**
	 * Index into arrTerms of the page shown; starts from the intent's position extra and is
	 * updated on each page change.
	 */
	private int iGPosition=0;
	/**
	 * Term on the visible page; compared against the stored favorites and written to or removed
	 * from them.
	 */
	String strCurrentTerm="";
	
	private ViewPager pager;  
 	MyPagerAdapter adapter;  
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.meaning);
		
		// Any failure in this block, such as missing extras or a position outside arrTerms, is
		// printed and leaves the screen without a working pager.
		try
		{
			Bundle extras = getIntent().getExtras();
			String data = extras.getString("com.brabelor.android.geometry.GeometryTermsActivity.term");
			arrTerms =extras.getStringArray("terms_array");
			iGPosition = extras.getInt("position");
			strCurrentTerm=arrTerms[iGPosition];
			

			
			AdView adView = (AdView) this.findViewById(R.id.xadView1);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);			

			
			
			 
			// The banner is hidden when no ad loads, so it takes no layout space, and is made
			// visible again once one arrives.
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					adView.setVisibility(View.GONE);
				}

				@Override
				public void onAdLoaded() {
					 adView.setVisibility(View.VISIBLE);
					 
					super.onAdLoaded();
				}
			});
		
			
			// Logs the term from the separate term extra, not from arrTerms; Splash.TrackEvent
			// depends on the static context that Splash.onCreate stores.
			Splash.TrackEvent("Meaning Screen", "Screen viewed", data+ "- Meaning viewed", null);
	        pager = (ViewPager) findViewById(R.id.viewPager);  
	        adapter = new MyPagerAdapter();  
	        pager.setAdapter(adapter);  
	        pager.setCurrentItem(iGPosition, true);
	        // Keeps one page on each side of the current one built, so a neighbor is ready when
	        // the user swipes.
	        pager.setOffscreenPageLimit(1);
	        pager.refreshDrawableState();
	        // Attached after the starting page is set, so onPageSelected does not fire for it;
	        // strCurrentTerm was already set from the extras above.
	        pager.setOnPageChangeListener(this);
	        
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		try
		{
			// Reset each time the menu is built, which also happens after each page change through
			// invalidateOptionsMenu.
			isfav=false;
			if(getFavorite_terms()!=null)
			{
				String[] temp_string=getFavorite_terms();
				
				for (int i = 0; i < temp_string.length; i++) {
					temp_string[i] = temp_string[i].trim();
				}
				
				for(int i=0;i<temp_string.length;i++)
				{	
					// The match ignores case and any surrounding spaces.
					if(temp_string[i].equalsIgnoreCase(strCurrentTerm))
						
					{
						isfav=true;
					}
				}
				
		}
			
		// These titles are the keys that onOptionsItemSelected dispatches on, so its string checks
		// must stay identical to them.
		menu.add("About Us").setIcon(R.drawable.about_us);
		
		if(isfav)
		{
			menu.add("Remove from Favorites").setIcon(R.drawable.favorite);
		}
		
		else
		{
			menu.add("Add to Favorites").setIcon(R.drawable.favorite);
		}
		
		}
		
		catch(Exception ex)
		{
			System.out.print(""+ex.getMessage());
		}
	
		return super.onCreateOptionsMenu(menu);
		
	}

	/**
	 * Dispatches on the item title. Add, About Us, and any other title are handled; any other
	 * title is treated as remove. Add and remove rewrite the whole stored list, refresh the list
	 * in NetworkingTermsActivity when its fav_flag is set, and close this screen.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		
	
		
		if (item.getTitle().equals("Add to Favorites"))
		{
			Vector<String> Fav_old=new Vector<String>();
			
			Vector <String> Fav_new;
			
			String[] temp_string;
			if(getFavorite_terms()!=null)
			{
			
				temp_string=getFavorite_terms();
			for(int i=0;i<temp_string.length;i++)
			{
				Fav_old.addElement(temp_string[i]);
			}
			}
			
			// Fav_new is the same Vector as Fav_old, not a copy. The term is appended without a
			// duplicate check, since the menu offers add only for terms not already stored.
			Fav_new=Fav_old;
			Fav_new.addElement(strCurrentTerm);
			
			SharedPreferences favprefer=getSharedPreferences("favpreference_accounting", Activity.MODE_WORLD_READABLE);
		    SharedPreferences.Editor readeditor = favprefer.edit();
		    // Stored as Vector.toString(), for example [ARP, TCP]; getFavorite_terms strips the
		    // brackets and splits on the commas.
		    readeditor.putString("vector3", Fav_new.toString());
		    readeditor.commit();
		
		    item.setTitle("Remove from Favorites");
		    
		    if(NetworkingTermsActivity.fav_flag)
		    {
		    
		    NetworkingTermsActivity.temp_terms = Fav_new;
				
				
									
			NetworkingTermsActivity.list_terms.setAdapter(new ArrayAdapter<String>(this,
		      	          android.R.layout.simple_list_item_1, getFavorite_terms()));
		    }
		    
		    Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
		    Splash.TrackEvent("Meaning Screen", "Screen viewed", "Add to favourites clicked", null);
		    finish();
		}
		
		else if (item.getTitle().equals("About Us"))
		{
			Splash.TrackEvent("Meaning Screen", "Screen viewed", "About us clicked", null);
			Intent i=new Intent(this.getBaseContext(), AboutUs.class);
			startActivity(i);
		}
		
		else

		{
		// Reached for the remove title; the item is retitled before the stored list is rewritten.
		item.setTitle("Add to Favorites");
		    
    
	    
	    Vector <String> temp_vector=new Vector<String>();
	    
	    String[] temp_string;
		if(getFavorite_terms()!=null)
		{
			
			temp_string=getFavorite_terms();
		for(int i=0;i<temp_string.length;i++)
		{
			// Keeps every stored term except exact, case-sensitive matches of the current one.
			if(!temp_string[i].equals(strCurrentTerm))
			{
			temp_vector.addElement(temp_string[i]);
			}
		}
		
		SharedPreferences favprefer=getSharedPreferences("favpreference_accounting", Activity.MODE_WORLD_READABLE);
	    SharedPreferences.Editor readeditor = favprefer.edit();
	    readeditor.putString("vector3", temp_vector.toString());
	    readeditor.commit();
	    
		if(NetworkingTermsActivity.fav_flag)
	    {
	    
	    NetworkingTermsActivity.temp_terms = temp_vector;
			
			
								
		NetworkingTermsActivity.list_terms.setAdapter(new ArrayAdapter<String>(this,
	      	          android.R.layout.simple_list_item_1, getFavorite_terms()));
	    }
		Toast.makeText(this, "Removed from favorites", Toast.LENGTH_SHORT).show();
		Splash.TrackEvent("Meaning Screen", "Screen viewed", "Remove from favourites clicked", null);
		finish();
		}
		}
		
		super.onOptionsItemSelected(item);

		return true;
	}
	
	
	/**
	 * Splits data on splitChar and drops empty pieces, so repeated or trailing separators add
	 * nothing. Trace for "a,,b," with ',': a is added, the empty piece between the commas is
	 * skipped, b is added, and indexStart then equals the length, so no tail is read; the result
	 * is [a, b]. Empty data yields a zero-length array.
	 */
	public static final String[] splitString (final String data, final char splitChar )
	{
		
		final Vector v = new Vector();
		
		int indexStart = 0;
		int indexEnd = data.indexOf ( splitChar );
		
		if ( indexEnd != -1 )
		{
			while ( indexEnd != -1 )
			{
				String s = data.substring ( indexStart, indexEnd );
				
				if ( s.length() > 0 )
					v.addElement ( s );
				
				
				indexStart = indexEnd + 1;
				indexEnd = data.indexOf ( splitChar, indexStart );
			}
			
			if ( indexStart != data.length() )
			{
				String s = data.substring ( indexStart );
				
				if ( s.length() > 0 )
					v.addElement ( s );
			}	
		}
		else
		{
				if ( data.length() > 0 )
					v.addElement ( data );
		}
			
		final String s[] = new String[v.size()];
		v.copyInto ( s );
		
		return s;
		
	}
	 /**
	  * Results of the last parse in getFavorite_terms, kept between calls.
	  */
	 String data_substring;
    String[] favour_string;
    
	/**
	 * Reads the stored favorites string, removes its first and last characters (the brackets that
	 * Vector.toString() writes), splits it on commas, trims each piece and sorts ignoring case.
	 * For [TCP, arp] that gives arp, then TCP. When nothing has been stored, the parse is skipped
	 * and whatever favour_string already holds is returned, which is null until a parse has run.
	 */
	public String[] getFavorite_terms()
	{
		SharedPreferences settings = getSharedPreferences("favpreference_accounting", Activity.MODE_WORLD_READABLE);
		String data=settings.getString("vector3", "");
		
		if(data!="")
		{
		data_substring=data.substring(1, data.length()-1);
		
		favour_string=splitString(data_substring, ',');
		
		for(int i=0;i<favour_string.length;i++)
		{
			favour_string[i] = favour_string[i].trim();
		}
		
		Arrays.sort(favour_string,String.CASE_INSENSITIVE_ORDER);
		}
		return favour_string;
		
	}
	
	
	private void displayMeaning(View v , int iPosition)
	{
		
		
		TextView term=(TextView)v.findViewById(R.id.textViewTerm);
		TextView meaning=(TextView)v.findViewById(R.id.textViewMeaning);
		
		 String strterm=arrTerms[iPosition];
		 
		 term.setText(strterm);
		 // Looks up the meaning by the trimmed term; a term missing from the map throws here, and
		 // instantiateItem catches it.
		 String strmeaning = NetworkingTermsActivity.term_meaning_hash.get(strterm.trim()).toString();
		 meaning.setText(strmeaning);		 
		 
		
		
		
	}

	
	
	
	public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	  }

	  @Override
	  protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }

	@Override
	protected void onResume() {
		super.onResume();
		// Flag is true only while this screen is in the foreground; onPause clears it.
		NetworkingTermsActivity.showAdd=true;
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		NetworkingTermsActivity.showAdd=false;
	}	

	 /**
	  * Builds one page per entry of arrTerms; each page view also serves as its own key object for
	  * the pager.
	  */
	 private class MyPagerAdapter extends PagerAdapter {  
		  


	         
	        public int getCount() {  
	            return arrTerms.length;  
	        }  

	        public Object instantiateItem(View collection, int position) {  
	        
	        	View v=null;
	        	LayoutInflater inflater = null;  
	        	 
	        	try
	        	{
	            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	            // Added at child index 0; the pager tracks pages by the returned object, not by
	            // child order.
	            v = inflater.inflate(R.layout.meaning_item, null);  
	            ((ViewPager) collection).addView(v, 0);  

	            // The tag records which position this page shows.
	            v.setTag(position);
	            displayMeaning(v , position);
	        	}
	        	catch (Exception e) {
					e.printStackTrace();
				}
	            
	           

	            return v ;  

	        }  

	        

	        @Override  
	        public void destroyItem(View container, int position, Object object) {  
	           
	            ((ViewPager) container).removeView((View) object);  
	        }  

	        @Override  
	        public boolean isViewFromObject(View view, Object object) {  
	            // An identity check is enough because instantiateItem returns the view itself as
	            // the key.
	            return view == ((View) object);  
	        }  

	        @Override  
	        public Parcelable saveState() {  
	            // Nothing extra is saved; pages are rebuilt from arrTerms.
	            return null;  
	        }  
	    } 
	 
	
	 
		public void onPageScrollStateChanged(int arg0) {
			// DO NOTHING
			
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// DO NOTHING
			
		}

		/**
		 * Keeps strCurrentTerm on the visible page and rebuilds the menu, so the favorites item
		 * matches and acts on the term the user sees.
		 */
		public void onPageSelected(int position) {
			pager.refreshDrawableState();
			
			iGPosition = position;
			strCurrentTerm=arrTerms[iGPosition];
			ActivityCompat.invalidateOptionsMenu(this);
	}


	
	
}
