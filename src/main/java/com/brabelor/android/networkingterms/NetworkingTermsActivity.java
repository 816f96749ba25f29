/*
 * Presents a glossary of networking terms parsed from an XML resource. Terms appear in an
 * expandable list grouped by first character, and a flat list shows search hits and saved
 * favorites. onCreate parses the resource into group headers, terms and a term-to-meaning map,
 * then sorts the terms into per-character buckets. fillchildren packs the non-empty buckets into
 * the rows the adapter shows under each header. Typing filters either all terms or the favorites
 * into temp_terms, and fav_flag, switched from the menu, picks which. A timer offers an
 * interstitial ad on each tick while the screen is resumed.
 */
package com.brabelor.android.networkingterms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as its own listener for search typing, grouped-row taps and flat-row taps, so each handler
 * reads the shared fields below directly.
 */
public class NetworkingTermsActivity extends Activity implements TextWatcher,
		ExpandableListView.OnChildClickListener, AdapterView.OnItemClickListener {

	EditText etSearch;
	TextView tv1;
	/**
	 * Static, like fav_flag and the three collections below, so these values are shared by every
	 * instance of this screen in the same process.
	 */
	static ListView list_terms;
	ExpandableListView exp_list;
	/**
	 * True while the favorites list is shown; onTextChanged then filters favorites instead of all
	 * terms.
	 */
	static boolean fav_flag;
	/**
	 * Rows of the flat list, either search hits or favorites. Adapters wrap this same vector, so
	 * its order is the order onItemClick indexes into.
	 */
	static Vector<String> temp_terms = new Vector<String>();
	/**
	 * Maps each trimmed term to its trimmed meaning; a repeated term keeps the last meaning read.
	 */
	static HashMap<String, String> term_meaning_hash = new HashMap<String, String>();
	/**
	 * Meanings in document order, stored untrimmed.
	 */
	static Vector<String> terms_meaning = new Vector<String>();
	/**
	 * Group headers in document order. getGroup pairs keys[i] with children[i], so a header lines
	 * up with its terms only when the resource lists headers in fillchildren's order: 0, 1, 4,
	 * then A to Z, with empty buckets left out.
	 */
	Vector<String> keys = new Vector<String>();
	/**
	 * Every parsed term in document order; the non-favorites search scans this.
	 */
	Vector<String> terms = new Vector<String>();
	/**
	 * Next free slot in temp. fillchildren advances it and never resets it, so fillchildren runs
	 * once per instance.
	 */
	int index_count = 0;
	String data_substring;
	/**
	 * One row per key, sized in onCreate from the number of keys.
	 */
	String[][] temp;
	ExpandableListAdapter mAdapter;
	/**
	 * Group rows read by the adapter and onChildClick; once fillchildren returns, this is the same
	 * array as temp.
	 */
	String[][] children;
	/**
	 * favour_string holds the last favorites read by getFavorite_terms; the others hold each
	 * bucket as an array.
	 */
	String[] favour_string, strA, strB, strC, strD, strE, strF, strG, strH,
			strI, strJ, strK, strL, strM, strN, strO, strP, strQ, strR, strS,
			strT, strU, strV, strW, strX, strY, strZ, strZERO, strONE, strFOUR;
	/**
	 * Per-character buckets filled in onCreate from each term's first character; ZERO, ONE and
	 * FOUR hold terms starting with 0, 1 and 4.
	 */
	Vector<String> A = new Vector<String>();
	Vector<String> B = new Vector<String>();
	Vector<String> C = new Vector<String>();
	Vector<String> D = new Vector<String>();
	Vector<String> E = new Vector<String>();
	Vector<String> F = new Vector<String>();
	Vector<String> G = new Vector<String>();
	Vector<String> H = new Vector<String>();
	Vector<String> I = new Vector<String>();
	Vector<String> J = new Vector<String>();
	Vector<String> K = new Vector<String>();
	Vector<String> L = new Vector<String>();
	Vector<String> M = new Vector<String>();
	Vector<String> N = new Vector<String>();
	Vector<String> O = new Vector<String>();
	Vector<String> P = new Vector<String>();
	Vector<String> Q = new Vector<String>();
	Vector<String> R = new Vector<String>();
	Vector<String> S = new Vector<String>();
	Vector<String> T = new Vector<String>();
	Vector<String> U = new Vector<String>();
	Vector<String> V = new Vector<String>();
	Vector<String> W = new Vector<String>();
	Vector<String> X = new Vector<String>();
	Vector<String> Y = new Vector<String>();
	Vector<String> Z = new Vector<String>();
	Vector<String> ZERO = new Vector<String>();
	Vector<String> ONE = new Vector<String>();
	Vector<String> FOUR = new Vector<String>();
	ArrayAdapter<String> listadap;
	ArrayAdapter<String> favadap;
	/**
	 * Drives the interstitial ticks; created in onCreate and cancelled in onDestroy.
	 */
	public static Timer timer;
	
	 /**
	  * Rebuilt by exitDialog on every back press before it is shown.
	  */
	 AlertDialog.Builder ExitConfirmationDialog;
	 /**
	  * Replaced by a new instance on each tick that requests an ad.
	  */
	 InterstitialAd interstitialAd;
	 /**
	  * Gate read on each timer tick. onResume sets it and onPause clears it, so ads are requested
	  * only while this screen is resumed.
	  */
	 public static boolean showAdd=false;
	
    /**
     * Builds everything once, in this order: layout and banner ad, ad timer, XML parse, grouping,
     * then listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field R shadows the resource class, so it is written out in full.
        setContentView(com.brabelor.android.networkingterms.R.layout.main);
        getWindow().setBackgroundDrawableResource(com.brabelor.android.networkingterms.R.drawable.background);
        etSearch = (EditText) findViewById(com.brabelor.android.networkingterms.R.id.editTextSearch);
        exp_list = (ExpandableListView) findViewById(com.brabelor.android.networkingterms.R.id.expandableListView1);
        list_terms = (ListView) findViewById(com.brabelor.android.networkingterms.R.id.listView1);
        AdView adView2 = (AdView) this.findViewById(com.brabelor.android.networkingterms.R.id.xadView2);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView2.loadAd(adRequest);
	    
	    // The timer must exist before showAdmobFullScreenAds schedules its task on it.
	    timer = new Timer();
		showAdmobFullScreenAds();
        
        // Keep only one group expanded at a time
       
        exp_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
          
           @Override
           public void onGroupExpand(int groupPosition)
           {
               // Loops over every group from mAdapter rather than tracking the last one opened, so
               // the rule holds however the earlier group was expanded.
               int len = mAdapter.getGroupCount();
               for (int i = 0; i < len; i++) {
                   if (i != groupPosition)
                       exp_list.collapseGroup(i);
               }
           }
       });
        
        Resources res = getResources();
        fav_flag = false;
        XmlResourceParser xrp = res.getXml(com.brabelor.android.networkingterms.R.xml.networking);
        try {
            // Moves past the start-of-document event. The loop checks one event per pass, and the
            // "key" and "string" branches consume extra events themselves.
            xrp.next();
            int eventtype = xrp.getEventType();

            while (eventtype != XmlPullParser.END_DOCUMENT) {
                if (eventtype == XmlPullParser.START_TAG) {
                    String name = xrp.getName();
                    String meaning = null;
                    // For a key tag, the text right after it becomes a group header.
                    if (name.equals("key")) {
                        xrp.next();
                        String text = xrp.getText().trim();
                        keys.add(text);
                    }
                    // For a string tag, the text inside it is the term, and the next text event
                    // after that, wherever it sits, is its meaning; any tags between them are
                    // skipped.
                    if (name.equals("string")) {
                        xrp.next();
                        String term = xrp.getText().trim();
                        terms.add(term);
                        xrp.next();
                        // Skips tag events until a text event. This reuses eventtype, which the
                        // loop's own next() then overwrites.
                        while ((eventtype = xrp.getEventType()) != XmlPullParser.TEXT)
                            xrp.next();
                        meaning = xrp.getText().trim();
                        term_meaning_hash.put(term, meaning);
                        terms_meaning.add(xrp.getText());
                    }
                }
                // After a "string" branch this steps past the meaning's text node.
                eventtype = xrp.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        }
        xrp.close();

        // fillchildren writes one row per non-empty bucket, so it throws if there are more
        // non-empty buckets than keys.
        temp = new String[keys.size()][];

        // The adapter reads children and keys on each callback instead of copying them, so the
        // assignment of children below still reaches it.
        mAdapter = new MyExpandableListAdapter();
        exp_list.setAdapter(mAdapter);

        // Puts each term in the bucket for its first character. The match is case-sensitive, and a
        // term starting with any other character goes in no bucket, although search still finds
        // it.
        for (int i = 0; i < terms.size(); i++) {
            switch (terms.elementAt(i).charAt(0)) {
            case 'A':
                A.add(terms.elementAt(i));
                break;
            case 'B':
                B.add(terms.elementAt(i));
                break;
            case 'C':
                C.add(terms.elementAt(i));
                break;
            case 'D':
                D.add(terms.elementAt(i));
                break;
            case 'E':
                E.add(terms.elementAt(i));
                break;
            case 'F':
                F.add(terms.elementAt(i));
                break;
            case 'G':
                G.add(terms.elementAt(i));
                break;
            case 'H':
                H.add(terms.elementAt(i));
                break;
            case 'I':
                I.add(terms.elementAt(i));
                break;
            case 'J':
                J.add(terms.elementAt(i));
                break;
            case 'K':
                K.add(terms.elementAt(i));
                break;
            case 'L':
                L.add(terms.elementAt(i));
                break;
            case 'M':
                M.add(terms.elementAt(i));
                break;
            case 'N':
                N.add(terms.elementAt(i));
                break;
            case 'O':
                O.add(terms.elementAt(i));
                break;
            case 'P':
                P.add(terms.elementAt(i));
                break;
            case 'Q':
                Q.add(terms.elementAt(i));
                break;
            case 'R':
                R.add(terms.elementAt(i));
                break;
            case 'S':
                S.add(terms.elementAt(i));
                break;
            case 'T':
                T.add(terms.elementAt(i));
                break;
            case 'U':
                U.add(terms.elementAt(i));
                break;
            case 'V':
                V.add(terms.elementAt(i));
                break;
            case 'W':
                W.add(terms.elementAt(i));
                break;
            case 'X':
                X.add(terms.elementAt(i));
                break;
            case 'Y':
                Y.add(terms.elementAt(i));
                break;
            case 'Z':
                Z.add(terms.elementAt(i));
                break;
            case '0':
                ZERO.add(terms.elementAt(i));
                break;
            case '1':
                ONE.add(terms.elementAt(i));
                break;
            case '4':
                FOUR.add(terms.elementAt(i));
                break;
            }
        }

        // An out-of-range write in fillchildren is caught here, and children is then left
        // unassigned.
        try {
            children = fillchildren();
        } catch (java.lang.ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        etSearch.addTextChangedListener(this);
        exp_list.setOnChildClickListener(this);
        list_terms.setOnItemClickListener(this);
        // Starts in browse mode: the grouped list shows, and the flat list stays hidden until a
        // search or the favorites menu.
        exp_list.setVisibility(View.VISIBLE);
        list_terms.setVisibility(View.GONE);

    }
    
    /**
     * Copies each non-empty bucket into the next slot of temp in the fixed order 0, 1, 4, A to Z,
     * and returns temp. Example: if only ONE holds 2 terms and A holds 5, temp[0] gets ONE's 2
     * terms and temp[1] gets A's 5, and index_count ends at 2. Rows past index_count stay null.
     */
    public String[][] fillchildren() {
        if (!(ZERO.size() == 0)) {
            strZERO = ZERO.toArray(new String[ZERO.size()]);
            temp[index_count] = strZERO;
            index_count++;
        }
        if (!(ONE.size() == 0)) {
            strONE = ONE.toArray(new String[ONE.size()]);
            temp[index_count] = strONE;
            index_count++;
        }
        if (!(FOUR.size() == 0)) {
            strFOUR = FOUR.toArray(new String[FOUR.size()]);
            temp[index_count] = strFOUR;
            index_count++;
        }
        if (!(A.size() == 0)) {
            strA = A.toArray(new String[A.size()]);
            temp[index_count] = strA;
            index_count++;
        }
        if (!(B.size() == 0)) {
            strB = B.toArray(new String[B.size()]);
            temp[index_count] = strB;
            index_count++;
        }
        if (!(C.size() == 0)) {
            strC = C.toArray(new String[C.size()]);
            temp[index_count] = strC;
            index_count++;
        }
        if (!(D.size() == 0)) {
            strD = D.toArray(new String[D.size()]);
            temp[index_count] = strD;
            index_count++;
        }
        if (!(E.size() == 0)) {
            strE = E.toArray(new String[E.size()]);
            temp[index_count] = strE;
            index_count++;
        }
        if (!(F.size() == 0)) {
            strF = F.toArray(new String[F.size()]);
            temp[index_count] = strF;
            index_count++;
        }
        if (!(G.size() == 0)) {
            strG = G.toArray(new String[G.size()]);
            temp[index_count] = strG;
            index_count++;
        }
        if (!(H.size() == 0)) {
            strH = H.toArray(new String[H.size()]);
            temp[index_count] = strH;
            index_count++;
        }
        if (!(I.size() == 0)) {
            strI = I.toArray(new String[I.size()]);
            temp[index_count] = strI;
            index_count++;
        }
        if (!(J.size() == 0)) {
            strJ = J.toArray(new String[J.size()]);
            temp[index_count] = strJ;
            index_count++;
        }
        if (!(K.size() == 0)) {
            strK = K.toArray(new String[K.size()]);
            temp[index_count] = strK;
            index_count++;
        }
        if (!(L.size() == 0)) {
            strL = L.toArray(new String[L.size()]);
            temp[index_count] = strL;
            index_count++;
        }
        if (!(M.size() == 0)) {
            strM = M.toArray(new String[M.size()]);
            temp[index_count] = strM;
            index_count++;
        }
        if (!(N.size() == 0)) {
            strN = N.toArray(new String[N.size()]);
            temp[index_count] = strN;
            index_count++;
        }
        if (!(O.size() == 0)) {
            strO = O.toArray(new String[O.size()]);
            temp[index_count] = strO;
            index_count++;
        }
        if (!(P.size() == 0)) {
            strP = P.toArray(new String[P.size()]);
            temp[index_count] = strP;
            index_count++;
        }
        if (!(Q.size() == 0)) {
            strQ = Q.toArray(new String[Q.size()]);
            temp[index_count] = strQ;
            index_count++;
        }
        if (!(R.size() == 0)) {
            strR = R.toArray(new String[R.size()]);
            temp[index_count] = strR;
            index_count++;
        }
        if (!(S.size() == 0)) {
            strS = S.toArray(new String[S.size()]);
            temp[index_count] = strS;
            index_count++;
        }
        if (!(T.size() == 0)) {
            strT = T.toArray(new String[T.size()]);
            temp[index_count] = strT;
            index_count++;
        }
        if (!(U.size() == 0)) {
            strU = U.toArray(new String[U.size()]);
            temp[index_count] = strU;
            index_count++;
        }
        if (!(V.size() == 0)) {
            strV = V.toArray(new String[V.size()]);
            temp[index_count] = strV;
            index_count++;
        }
        if (!(W.size() == 0)) {
            strW = W.toArray(new String[W.size()]);
            temp[index_count] = strW;
            index_count++;
        }
        if (!(X.size() == 0)) {
            strX = X.toArray(new String[X.size()]);
            temp[index_count] = strX;
            index_count++;
        }
        if (!(Y.size() == 0)) {
            strY = Y.toArray(new String[Y.size()]);
            temp[index_count] = strY;
            index_count++;
        }
        if (!(Z.size() == 0)) {
            strZ = Z.toArray(new String[Z.size()]);
            temp[index_count] = strZ;
            index_count++;
        }
        return temp;
    }
    
    
    /**
     * Schedules a repeating task whose first run and period are both 1000 * 90 ms.
     */
    private void showAdmobFullScreenAds() {
		/* Try to show an interstitial every 90 seconds. */
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The task runs on the timer's background thread, so it hops to the UI thread
				// before reading showAdd and touching the ad.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.i("run", "in run ");
						// Skips the tick while paused; the timer itself keeps firing.
						if(showAdd){
						showAdd();
						}
					}
				});
			}
		}, 1000 * 90, 1000 * 90);

	}
    
    /**
     * Creates a fresh interstitial on each call, requests an ad and shows it once it loads. A
     * failed load only reaches the base listener, so nothing shows until a later tick.
     */
    private void showAdd() {
		Log.i("showAdd", "in showAdd ");
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(com.brabelor.android.networkingterms.R.string.admob_interstitial_ad_unit_id));
	    AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});
	}
    
    /**
     * Items carry no ids; onOptionsItemSelected tells them apart by their title text.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        menu.add("About Us").setIcon(com.brabelor.android.networkingterms.R.drawable.about_us);
        menu.add("Favorites").setIcon(com.brabelor.android.networkingterms.R.drawable.favorite);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Favorites item renames itself to "Networking Terms", so choosing it again falls into
        // the last branch, which names it back. Any title other than "About Us" also lands there.
        if (item.getTitle().equals("Favorites")) {
            // The watcher is detached while the box is cleared, so the reset does not run
            // onTextChanged and rebuild a list midway through the switch.
            etSearch.removeTextChangedListener(this);
            etSearch.setText("");
            etSearch.addTextChangedListener(this);
            fav_flag = true;
            item.setTitle("Networking Terms");
            item.setIcon(com.brabelor.android.networkingterms.R.drawable.ac_terms_list);
            setTitle("Favorites");
            temp_terms = new Vector<String>();
            // getFavorite_terms returns null until favorites have been read at least once in this
            // instance. The list then shows temp_terms empty.
            if (getFavorite_terms() != null) {
                // Each call rereads and re-sorts the preferences. The loop copies the sorted
                // favorites into temp_terms, which becomes the flat list.
                for (int i = 0; i < getFavorite_terms().length; i++) {
                    temp_terms.addElement(getFavorite_terms()[i]);
                }

            }
            favadap = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, temp_terms);
            list_terms.setAdapter(favadap);
            exp_list.setVisibility(View.GONE);
            list_terms.setVisibility(View.VISIBLE);

        } else if(item.getTitle().equals("About Us")){
            Splash.TrackEvent("Terms activity", "Button clicked" , "About us clicked", null);
            Intent intent = new Intent(this,AboutUs.class);
            startActivity(intent);
        }else {
            // Returns to browse mode: clears the search without triggering onTextChanged and shows
            // the grouped list again.
            etSearch.removeTextChangedListener(this);
            etSearch.setText("");
            etSearch.addTextChangedListener(this);
            fav_flag = false;
            item.setTitle("Favorites");
            item.setIcon(com.brabelor.android.networkingterms.R.drawable.favorite);
            list_terms.setVisibility(View.GONE);
            exp_list.setVisibility(View.VISIBLE);
            setTitle("Networking Terms");
        }
        super.onOptionsItemSelected(item);
        return true;

    }

    
    /**
     * Opens Meaning for a tapped grouped row. The position sent is the child index within its
     * group, and it indexes the group's array that is sent as terms_array.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        Intent i = new Intent(getBaseContext(), Meaning.class);
        i.putExtra("com.brabelor.android.geometry.GeometryTermsActivity.term",
                children[groupPosition][childPosition]);
        i.putExtra("position", childPosition);
        String[] arrterms = children[groupPosition];
        i.putExtra("terms_array", arrterms);
        startActivity(i);
        return true;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    /**
     * Rebuilds the flat list on every edit. Empty text lists all favorites in favorites mode,
     * because every string contains the empty string; otherwise it shows the grouped list.
     * Non-empty text keeps the terms or favorites that contain it, ignoring case. For example,
     * "ip" keeps "TCP/IP" and "SIP".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String temp_string[];
        if (etSearch.getText().length() == 0) {
            if (fav_flag) {
                // temp_terms is cleared in place and refilled, and the new adapter below wraps
                // this same vector.
                if (!(temp_terms.size() == 0)) {
                    temp_terms.clear();
                }
                String searchtext = etSearch.getText().toString();
                if (getFavorite_terms() != null) {
                    temp_string = getFavorite_terms();
                    for (int i = 0; i < temp_string.length; i++) {
                        if (temp_string[i].toLowerCase().contains(
                                searchtext.toLowerCase())) {
                            temp_terms.addElement(temp_string[i]);
                        }
                    }
                }
                exp_list.setVisibility(View.GONE);
                listadap = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, temp_terms);
                list_terms.setAdapter(listadap);
                list_terms.setVisibility(View.VISIBLE);
            } else {
                list_terms.setVisibility(View.GONE);
                exp_list.setVisibility(View.VISIBLE);
            }
        } else {
            if (!(temp_terms.size() == 0)) {
                temp_terms.clear();
            }
            String searchtext = etSearch.getText().toString();
            if (fav_flag) {
                if (getFavorite_terms() != null) {
                    temp_string = getFavorite_terms();
                    for (int i = 0; i < temp_string.length; i++) {
                        if (temp_string[i].toLowerCase().contains(
                                searchtext.toLowerCase())) {
                            temp_terms.addElement(temp_string[i]);
                        }
                    }
                }
            } else {
                // Searches the full term list, so terms that are in no bucket still show up here.
                for (int i = 0; i < terms.size(); i++) {
                    if (terms.elementAt(i).toLowerCase()
                            .contains(searchtext.toLowerCase())) {
                        temp_terms.addElement(terms.elementAt(i));
                    }
                }
            }
            exp_list.setVisibility(View.GONE);
            listadap = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, temp_terms);
            list_terms.setAdapter(listadap);
            list_terms.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens Meaning for a flat-list row. position indexes temp_terms, because the adapter shows
     * that vector in order, and the whole current list is sent as terms_array so position matches
     * it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Splash.TrackEvent("Terms activity", "List item clicked" , temp_terms
            .elementAt(position).trim()+" - Clicked", null);

        Intent i = new Intent(this, Meaning.class);
        i.putExtra("com.brabelor.android.geometry.GeometryTermsActivity.term",
                temp_terms.elementAt(position).trim());
        i.putExtra("position", position);
        // A snapshot of the current hits in row order.
        String[] arrterms = temp_terms.toArray(new String[0]);
        i.putExtra("terms_array", arrterms);
        startActivity(i);
    }

    /**
     * Serves headers from keys and rows from children. It builds a new TextView for every header
     * and row and never reuses convertView.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {
        // children[i] holds the terms of group keys[i].

        public Object getChild(int groupPosition, int childPosition) {
            return children[groupPosition][childPosition];
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public int getChildrenCount(int groupPosition) {
            return children[groupPosition].length;
        }

        /**
         * Row height and left padding are raw pixels chosen by screen width in pixels: 480 and up
         * gives 80 px rows with a 75 px indent, 320–479 gives 60/45, and under 320 gives 40/15.
         */
        public TextView getGenericView() {
            // The width is read on every call, so a later rebuild of rows after rotation uses the
            // new width.
            Display display = getWindowManager().getDefaultDisplay();
            int screenwidth;

            // Display.getSize exists from API 13; older releases fall back to getWidth.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                display.getSize(size);
                screenwidth = size.x;
            } else {
                screenwidth = display.getWidth(); // deprecated
            }

            // The three width ranges below cover every int, so one branch always replaces this
            // null.
            TextView textView = null;

            if (screenwidth >= 480) {
                {
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 80);
                    textView = new TextView(NetworkingTermsActivity.this, null,
                            android.R.attr.textAppearanceMedium);
                    textView.setLayoutParams(lp);
                    textView.setGravity(Gravity.CENTER_VERTICAL
                            | Gravity.LEFT);
                    textView.setPadding(75, 0, 0, 0);
                }
            } else if (screenwidth>=320 && screenwidth<480) {
                {
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 60);
                    textView = new TextView(NetworkingTermsActivity.this, null,
                            android.R.attr.textAppearanceMedium);
                    textView.setLayoutParams(lp);
                    textView.setGravity(Gravity.CENTER_VERTICAL
                            | Gravity.LEFT);
                    textView.setPadding(45, 0, 0, 0);
                }

            } else if (screenwidth<320) {
                {
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 40);
                    textView = new TextView(NetworkingTermsActivity.this, null,
                            android.R.attr.textAppearanceMedium);
                    textView.setLayoutParams(lp);
                    textView.setGravity(Gravity.CENTER_VERTICAL
                            | Gravity.LEFT);
                    textView.setPadding(15, 0, 0, 0);
                }

            }
            return textView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            TextView textView = getGenericView();
            textView.setText(getChild(groupPosition, childPosition)
                    .toString());
            return textView;
        }

        public Object getGroup(int groupPosition) {
            return keys.elementAt(groupPosition);
        }

        public int getGroupCount() {
            return keys.size();
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            TextView textView = getGenericView();
            textView.setText(getGroup(groupPosition).toString());
            return textView;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Ids are positions, and these do not change because keys and children are set only in
         * onCreate.
         */
        public boolean hasStableIds() {
            return true;
        }

    }

    public String[] getFavorite_terms() {
        // Reads the saved favorites string stored under "vector3", then trims, sorts and caches
        // the pieces in favour_string. If the check below fails, favour_string is returned as it
        // was, so an earlier read's array is reused.
        SharedPreferences settings = getSharedPreferences("favpreference_accounting", Activity.MODE_WORLD_READABLE);
        String data = settings.getString("vector3", "");
        if (data != "") {
            // Drops the first and last characters; for example, "[dns, ARP]" becomes "dns, ARP"
            // before it is split on ','.
            data_substring = data.substring(1, data.length() - 1);
            favour_string = Meaning.splitString(data_substring, ',');
            for (int n = 0; n < favour_string.length; n++) {
                favour_string[n] = favour_string[n].trim();
            }
            // Sorting ignores case, so "arp" and "ARP" compare as equal.
            Arrays.sort(favour_string, String.CASE_INSENSITIVE_ORDER);
        }
        return favour_string;
    }
    
    
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
    
    @Override
    public void onBackPressed()
    {
        // Back never leaves directly; it asks first through a dialog that is built fresh each
        // time.
        exitDialog();
        ExitConfirmationDialog.show();
    }
        
    private void exitDialog() {

        // Only configures the builder; onBackPressed shows it.
        ExitConfirmationDialog = new AlertDialog.Builder(this);
        ExitConfirmationDialog.setTitle(getResources().getString(com.brabelor.android.networkingterms.R.string.app_name));

        String alertMessage = "Do you want to exit Networking Terms?";
        ExitConfirmationDialog.setMessage(alertMessage);
        ExitConfirmationDialog.setPositiveButton("Yes. Exit", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Splash.TrackEvent("Search screen", "Exit Confirmed" , "App Closed "  , null);
                        // finish closes this screen, and killProcess then ends the whole app
                        // process, including the ad timer's thread and all static fields.
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                });

        ExitConfirmationDialog.setNegativeButton("No. Continue",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses the dialog and leaves the app as it was.
                dialog.dismiss();
            }
        });

    }
    
    @Override
	public void onStart() {
		// Pairs with activityStop in onStop, so Analytics sees each period this screen is visible.
		super.onStart();
		// Report the activity start to Analytics.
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
		// Opens the ad gate; the timer, running since onCreate, acts on it from its next tick.
		showAdd=true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the gate, so ticks that fire while paused do nothing.
		showAdd=false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends this screen's ad ticks, which would otherwise keep using it after it is gone.
		timer.cancel();
	}
}
