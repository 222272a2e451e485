package com.mw.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import com.mw.commonutils.ImageDownloader;
import com.mw.commonutils.ImageDownloader.ImageDownloadCallback;
import com.mw.commonutils.ImageDownloader.Result;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.MWHttpConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Formatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MWLeaderBoard extends MWActivity implements OnClickListener,
		ImageDownloadCallback, MWHttpCallback {

	private MWLeaderBoard.ScoreDataAdapter m_adapter = null;
	private ArrayList m_orders;

	public String responses[][] = new String[scoreTypes.length][2];// we have
																	// country
																	// and world
																	// wide.
																	// both
																	// types.
	/**** Threads *****/
	MWHttpConnection mh = null, uniq = null, putC = null;
	public int nowShowing = 0;
	public boolean global = true;
	public String errorText = "We will upload your points as you play. You may not be asked again.";
	private String filemanagerstring, selectedImagePath;
	public int errorColor = Color.WHITE;
	ProgressDialog pdialog = null;
	ImageDownloader imd = null;
	Bitmap finalBm = null;


	public void fireUniqueCheck(String name) {
		showDialog(2);// please wait dialog.
		uniq = new MWHttpConnection(DOMAIN + "uniq="
				+ URLEncoder.encode(name) + "&uuid="
				+ URLEncoder.encode(MWDeviceGlobals.UUID) + "&appid=" + URLEncoder.encode(MWDeviceGlobals.APPID), this);
		uniq.fetch();
	}
	
	
	MWLeaderBoard.AppsAdapter hofAdapter = null;
	
	protected Dialog onCreateDialog(int id) {
		if (id == 1) {
			AlertDialog conDiag = new AlertDialog.Builder(this).create();
			conDiag.setTitle("Unable to retrieve scores.");
			conDiag.setMessage("Please Check your Internet Connection.");
			conDiag.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});
			conDiag.setCancelable(false);
			return conDiag;
		} else if (id == 2) {
			pdialog = new ProgressDialog(this);
			pdialog.setMessage("Please wait while loading...");
			pdialog.setIndeterminate(true);
			pdialog.setCancelable(false);
			pdialog.setCancelable(false);
			return pdialog;
		} else if (id == 5) {
			AlertDialog conDiag = new AlertDialog.Builder(this).create();
			conDiag.setTitle("Unable to upload picture.");
			conDiag.setMessage("Unknown Error/Please Check your Internet Connection.");
			conDiag.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					removeDialog(5);
				}
			});
			conDiag.setCancelable(true);
			return conDiag;
		}

		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.username_dialog,
				null);
		final EditText text = (EditText) textEntryView
				.findViewById(R.id.username_edit);
		final TextView infoView = (TextView) textEntryView
				.findViewById(R.id.ldbd_info_view);
		text.setText(MWDeviceGlobals.UN);
		infoView.setText(errorText);
		infoView.setTextColor(errorColor);
		AlertDialog d = new AlertDialog.Builder(this).setIcon(0)
				.setTitle("Please Choose a Display Name").setView(textEntryView)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						MWDeviceGlobals.UN = text.getText().toString();
						fireUniqueCheck(MWDeviceGlobals.UN);
					}
				}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								finish();
							}
						}).create();
		d.setCancelable(false);
		return d;

	}

	public void showUNDialog() {
		removeDialog(0);
		if (getWindow() != null) {
			try {
				showDialog(0);
			} catch (Exception e) {

			}
		}
	}

	public void fireUrl(int type) {
		fireUrl(type, global);
	}

	public void finish() {
		try{
			((ViewGroup)findViewById(R.id.ldbd_hof).getParent()).removeView(findViewById(R.id.ldbd_hof));
		}catch (Exception e) {
			
		}
		if(finalBm != null){
			finalBm.recycle();
			finalBm = null;
		}
		super.finish();
	}
	
	public void fireUrl(int type, boolean isGlobal) {
		nowShowing = type;
		global = isGlobal;
		setRank("");
		if (mh != null) {
			mh.cancel(true);
			mh = null;
		}
		m_orders.clear();
		m_adapter.notifyDataSetChanged();
		findViewById(R.id.ldbd_progresslayout).setVisibility(View.VISIBLE);
		String url = null;
		Formatter f = new Formatter();
		if( nowShowing == 0 ){
			url = DOMAIN + "type=toppers&all=" + (global ? "Y" : "N") + "&isocc="+MWDeviceGlobals.ISOCC;
			StringBuffer buf = new StringBuffer();
			String go = "SCORE_HASH_SALT_PLACEHOLDER_SCORE_HASH_SALT_PLACEHOLDER";
			for (int j = 1; j < 56; j++)
				buf.append(go.charAt(go.length() % j));
			findViewById(R.id.scorehd).setVisibility(View.INVISIBLE);
			findViewById(R.id.ldbd_listview).setVisibility(View.INVISIBLE);
			MWDeviceGlobals.HASH = MWDeviceGlobals.MD5(MWDeviceGlobals.UUID + buf);
			
		}else{
			url = DOMAIN + f.format(MWDeviceGlobals.SCORES_FETCH_PARAMS,
						URLEncoder.encode(MWDeviceGlobals.UN), (global ? "Y" : "N"), scores[type],
						URLEncoder.encode(scoreTypes[type]), MWDeviceGlobals.APPID, MWDeviceGlobals.CLIENT_VERSION,
						URLEncoder.encode(MWDeviceGlobals.UUID), MWDeviceGlobals.ISOCC);
			
			findViewById(R.id.scorehd).setVisibility(View.VISIBLE);
			findViewById(R.id.ldbd_listview).setVisibility(View.VISIBLE);
		}
		if (responses[type][(global ? 0 : 1)] != null) {
			parseAndFill(type);
			findViewById(R.id.ldbd_progresslayout).setVisibility(View.INVISIBLE);
		}else {
			mh = new MWHttpConnection(url, this);
			mh.id = type;
			mh.fetch();
		}
	}

	public void create() {


		if (scoreTypes == null || scoreTypeIms == null || DOMAIN == null) {
			finish();
		}
		GridView gv = (GridView) findViewById(R.id.ldbd_gridview);
		gv.setAdapter(new MWLeaderBoard.ImageAdapter(this, this));
		gv.setSelector(android.R.color.transparent);
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) gv.getLayoutParams();

		float smwr = getResources().getDisplayMetrics().density;
		p.height = (int) (32 * smwr + 0.5f);

		p.width = (int) (94 * smwr + 0.5f) * scoreTypeIms.length;
		gv.setLayoutParams(p);

		ListView listView = (ListView) findViewById(R.id.ldbd_listview);
		m_orders = new ArrayList();
		m_adapter = new MWLeaderBoard.ScoreDataAdapter(this, this, R.layout.ldbd_item, m_orders);
		listView.setAdapter(m_adapter);
		nowShowing = 0;
		m_adapter.notifyDataSetChanged();
		try {
			MWDeviceGlobals.UN = MWDeviceGlobals.config.getString("##usnm##");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("".equals(MWDeviceGlobals.UN)) {
			showUNDialog();
		} else {
			firePutAndGet();
		}
		
		try{
			findViewById(R.id.today_score).setVisibility(View.GONE);
		}catch (Exception e) {
			
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		float smwr = getResources().getDisplayMetrics().density;

		if (MWActivity.imd != null) {
			imd = MWActivity.imd;
			imd.setImageDownloadCallback(this);
		} else {
			imd = new ImageDownloader(11, this, this);
		}
		setContentView(R.layout.leaderboard_layout);
		create();
	}

	public void setRank(String string) {
		((TextView) findViewById(R.id.ldbd_rank_view)).setText(string);
	}

	public void parseAndFill(int type) {
		String resp = responses[type][(global ? 0 : 1)];

		try{
			((ViewGroup)findViewById(R.id.ldbd_hof).getParent()).removeView(findViewById(R.id.ldbd_hof));
		}catch (Exception e) {
			
		}
		
		try{
			findViewById(R.id.today_score).setVisibility(View.GONE);
		}catch (Exception e) {
			
		}
		
		
		if( type == 0 ){
			imd.setResponse(resp);	
			LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    final View v = vi.inflate(R.layout.hof, null);
			float smwr = getResources().getDisplayMetrics().density;
			ViewGroup m_ll = (ViewGroup)findViewById(R.id.ldbd_ldbdlayout);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.setMargins(0, 0, 0, (int)(44 * smwr));
			m_ll.addView(v, lp);
			findViewById(R.id.ldbd_progresslayout).getParent().bringChildToFront(findViewById(R.id.ldbd_progresslayout));
			final Gallery gallery = (Gallery)v.findViewById(R.id.hof_gallery);
		    gallery.setAdapter(hofAdapter = new MWLeaderBoard.AppsAdapter(this));
		    gallery.setCallbackDuringFling(true);
		    gallery.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						final int arg2, long arg3) {
					if( arg2 == arg0.getCount()-1 ){
						final ProgressDialog pd = new ProgressDialog(MWLeaderBoard.this);
						pd.setMessage("Congratulations! You set a new record.\nYour Pic will be uploaded");
						pd.setIndeterminate(true);
						pd.setCancelable(true);
						pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
								pd.cancel();
								pd.dismiss();
							}
						});
						pd.show();
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
						return;
					}
					if( imd.rs != null && imd.rs.size() > arg2 ){
						Result r = (Result) imd.rs.elementAt(arg2);
						((TextView)v.findViewById(R.id.msgView)).setText(imd.msg);
						((TextView)v.findViewById(R.id.hof_infoView)).setText(r.st.toUpperCase()+" : "+r.un.toUpperCase()+" leads with "+r.score);
					}
				}
			});
		    gallery.setOnItemSelectedListener(new Gallery.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if( arg2 == arg0.getCount()-1 ){
						return;
					}
					if( imd.rs != null && imd.rs.size() > arg2 ){
						Result r = (Result) imd.rs.elementAt(arg2);
						((TextView)v.findViewById(R.id.msgView)).setText(imd.msg);
						((TextView)v.findViewById(R.id.hof_infoView)).setText(r.st.toUpperCase()+" : "+r.un.toUpperCase()+" leads with "+r.score);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}});
		    
		    if( imd.rs.size() > 0 ){
		    	Result r = (Result) imd.rs.elementAt(0);
				((TextView)v.findViewById(R.id.msgView)).setText(imd.msg);
				((TextView)v.findViewById(R.id.hof_infoView)).setText(r.st.toUpperCase()+" : "+r.un.toUpperCase()+" leads with "+r.score);
				
		    }
		}else if( type == 1 ){
			try{
				findViewById(R.id.today_score).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.today_score)).setText("Today, You Earned $"+scores[1]+".");
			}catch (Exception e) {
				
			}
		}
		
		try {
			JSONObject jsonCont = new JSONObject(resp);
			JSONObject jsonRooms = jsonCont.getJSONObject("sd");
			String tmp = jsonRooms.getString("yr");
			System.out.println(tmp);
			String total= jsonRooms.getString("tc");
			System.out.println(total);
			setRank("You Stand - "+tmp+"/"+total);
			JSONArray jsonR1= jsonRooms.getJSONArray("data");
			for (int k = 0; k < jsonR1.length(); k++) {
				MWLeaderBoard.ScoreData sd = new MWLeaderBoard.ScoreData(this);
				sd.setRank(""+(k+1));	
				tmp = jsonR1.getString(k);
				int index1 = tmp.indexOf("<<>>");
				if(index1 < 0)
					index1 = tmp.length();
				sd.setUn(tmp.substring(0, index1));
				index1+=4;
				int index2 = tmp.indexOf("<<>>", index1);
				if(index2 < 0)
					index2 = tmp.length();
				sd.setCountry(tmp.substring(index1, index2));
				index1 = index2 + 4;
				index2 = tmp.indexOf("<<>>", index1);
				if(index2 < 0)
					index2 = tmp.length();
				sd.setScore(tmp.substring(index1, index2));
				m_orders.add(sd);
			}
			m_adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViewById(R.id.ldbd_progresslayout).setVisibility(View.INVISIBLE);
	}

	public void firePutAndGet() {
		Formatter f = new Formatter();
		String sel = "";
		for( int j = 1; j < scores.length; j++ ){
			sel = sel+scoreTypes[j]+"<<>>"+scores[j] ;
			if( j < scores.length-1 ){
				sel = sel + "***";
			}
		}
		StringBuffer buf = new StringBuffer();
		String go = "SCORE_HASH_SALT_PLACEHOLDER_SCORE_HASH_SALT_PLACEHOLDER";
		for (int j = 1; j < 56; j++)
			buf.append(go.charAt(go.length() % j));
		String hash = MWDeviceGlobals.MD5(sel+buf);
		String fbid = null;
		try{
			fbid = MWDeviceGlobals.config.getString("#s_fbid_s#");
		}catch (Exception e) {
			
		}
		putC = new MWHttpConnection(DOMAIN + f.format(MWDeviceGlobals.SCORES_PUT_PARAMS,
				URLEncoder.encode(MWDeviceGlobals.UN), "Y", MWDeviceGlobals.APPID,
				MWDeviceGlobals.CLIENT_VERSION, URLEncoder.encode(MWDeviceGlobals.UUID),
				MWDeviceGlobals.ISOCC, URLEncoder.encode(sel),URLEncoder.encode(hash))+"&playStartDay="+playStartDay+(fbid != null ? ("&fbid="+fbid) : ""), this);
		putC.fetch();
		fireUrl(nowShowing);
	}

	public void connectionSuccessful(MWHttpConnection mh, byte[] returned,
			int respCode) {
	}

	public void connectionSuccessful(MWHttpConnection mi, String returned) {

		if (mi == uniq) {
			uniq = null;
			try {
				JSONObject r = new JSONObject(returned);
				String suggestUncName = r.getString("NameSuggest");
				if ("<<>>NONE<<>>".equals(suggestUncName)) {
					// all is well.
					pdialog.cancel();
					MWDeviceGlobals.config.put("##usnm##", MWDeviceGlobals.UN);
					((AppInterface) getApplication()).nameUpdateServer();
					firePutAndGet();
				} else {
					// name is taken, the server suggests another one
					MWDeviceGlobals.UN = suggestUncName;
					errorText = "The name is already used. Please use the " +
							"suggested or choose a different one.";
					errorColor = 0xffaf0000;
					showUNDialog();
				}
			} catch (JSONException e) {
				// server response could not be parsed
				e.printStackTrace();
				pdialog.cancel();
				if (getWindow() != null) {
					try {
						showDialog(1);
					} catch (Exception e1) {

					}
				}
			}

		} else if (mi == putC) {
			putC = null;
		} else {
			responses[mi.id][(global ? 0 : 1)] = returned;
			parseAndFill(mi.id);
			mh = null;
		}

	}

	public void connectionFailed(MWHttpConnection mh, int respCode,
			String returned) {
		if (mh == uniq) {
			uniq = null;
			errorText = "Please Check your Internet Connection. Server unreachable";
			errorColor = 0xffaf0000;
			showUNDialog();
		} else if (mh == putC) {
			putC = null;
		} else {
			findViewById(R.id.ldbd_progresslayout).setVisibility(View.INVISIBLE);
			responses[mh.id][(global ? 0 : 1)] = null;
			System.err.println(respCode + "  " + returned);
			this.mh = null;
			if (getWindow() != null) {
				try {
					showDialog(1);
				} catch (Exception e1) {

				}
			}
		}
	}

	public void onClick(View v) {
		if (v == findViewById(R.id.ldbd_world_local_toggle)) {

			if ((global = !global)) {
				((Button) v).setText("World-Wide");
			} else {
				((Button) v).setText("Country-Wise");
			}
			fireUrl(nowShowing);
		} else if (v == findViewById(R.id.ldbd_chnge_player)) {
			showUNDialog();
		}
	}


	public Rect aspectFill(int SCREEN_HEIGHT, int width, int height) {
	    
	    if (width > height) {
	        return new Rect(0, 0, height, height);
	    }
	    else if (width < height) {
	        return new Rect(0, 0, width, width);
	    }

	    return new Rect(0, 0, height, height);
	}


    
	private static final int SELECT_PICTURE = 1;
	
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                Uri selectedImageUri = data.getData();

                // OI FILE Manager
                filemanagerstring = selectedImageUri.getPath();

                // MEDIA GALLERY
                selectedImagePath = getPath(selectedImageUri);

                if(selectedImagePath!=null)
                    System.out.println(selectedImagePath);
                else System.out.println("selectedImagePath is null");
                if(filemanagerstring!=null)
                    System.out.println(filemanagerstring);
                else System.out.println("filemanagerstring is null");

                //NOW WE HAVE OUR WANTED STRING
                if(selectedImagePath!=null){
                    System.out.println("selectedImagePath is the right one for you!");
                	BitmapFactory.Options options = new BitmapFactory.Options();
                	options.inJustDecodeBounds = true;
                	BitmapFactory.decodeFile(selectedImagePath, options);
                	options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 150);
                	options.inJustDecodeBounds = false;
                	Bitmap source = BitmapFactory.decodeFile(selectedImagePath, options);
                	if (source == null) {
                		showDialog(5);
                		return;
                	}
                	if(finalBm != null){
                		finalBm.recycle();
                	}
                	finalBm = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888); //width x height
                	Canvas c2 = new Canvas(finalBm);
                	Rect  destRect = new Rect(0,0,150,150); //our new x,y,width,height
                	Paint  paint = new Paint();
                	paint.setFilterBitmap(true);
                	c2.drawBitmap(source, aspectFill(150, source.getWidth(), source.getHeight()), destRect, paint);
                	source.recycle();
                	try {
						FileOutputStream out = super.openFileOutput("output.jpg", MODE_PRIVATE);
						finalBm.compress(Bitmap.CompressFormat.JPEG, 75, out);
						out.flush();
						out.close();
					} catch (Exception e) {
						System.out.println("MyLog"+e.toString());
					}
                	new Thread() {
                		public void run() {
                			postData("output.jpg");
                		}
                	}.start();
                	hofAdapter.notifyDataSetChanged();
                }
                else System.out.println("filemanagerstring is the right one for you!");
            }

        }
    }

    public static String ReadInputStream(InputStream in) throws IOException {
   	 StringBuffer stream = new StringBuffer();
   	 byte[] b = new byte[4096];
   	 for (int n; (n = in.read(b)) != -1;) {
   			stream.append(new String(b, 0, n));
   		}
   	 return stream.toString();
   }

    
   public void postData(String mySuffix) {
 	        // Create a new HttpClient and Post Header
     	HttpClient httpclient = new DefaultHttpClient();
 	    HttpPost httppost = new HttpPost(MWHttpConnection.serverAddress("http://uploads.example/upload"));
 	    
 	    
 	    httppost.setHeader("MW-uuid", MWDeviceGlobals.UUID);
 	    httppost.setHeader("MW-platform", "android");
 	    httppost.setHeader("MW-appid", MWDeviceGlobals.APPID);
 	    httppost.setHeader("MW-version", MWDeviceGlobals.CLIENT_VERSION);
 	    if( MWDeviceGlobals.HASH != null ){
 	    	httppost.setHeader("MW-hash", MWDeviceGlobals.HASH);
 	    }

 	    InputStream in = null;
 		try{
 	    	File file = getFileStreamPath(mySuffix);
 	    	in = new FileInputStream(file);
 	    	InputStreamEntity entity = new InputStreamEntity(in, file.length());
 	    	httppost.setEntity(entity);
 	    	entity.setContentType("binary/octet-stream");
 	    	InputStream data = httpclient.execute(httppost).getEntity().getContent();
 	    	System.out.println(ReadInputStream(data));	
 		}catch (Exception e) {
 			runOnUiThread(new Runnable() {
 				public void run() {
 					showDialog(5);
 				}
 			});
 			return;
 		}
 		try{
 	    	in.close();
 		}catch (Exception e) {
 			
 		}
   }
   
   public String getPath(Uri uri) {
       String[] projection = { MediaStore.Images.Media.DATA };
       Cursor cursor = managedQuery(uri, projection, null, null, null);
       if (cursor != null) {
           int column_index = cursor
           .getColumnIndex(MediaStore.Images.Media.DATA);
           if (column_index < 0) {
               return null;
           }
           cursor.moveToFirst();
           return cursor.getString(column_index);
       }
       return null;
   }

	@Override
	public void dataChanged() {
		if( hofAdapter != null ){
			hofAdapter.notifyDataSetChanged();
		}
	}

	/** One row of a score list. */
	public static class ScoreData {
		String rank = "", un = "", country = "", score = "";

		public ScoreData(MWLeaderBoard board) {
		}

		public String getRank() {
			return rank;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}

		public String getUn() {
			return un;
		}

		public void setUn(String un) {
			this.un = un;
		}

		public String getCountry() {
			return country;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}
	}

	/** The score list: one ldbd_item row (rank, name, country, score) per ScoreData. */
	public static class ScoreDataAdapter extends ArrayAdapter {
		MWLeaderBoard board;
		int layout;

		public ScoreDataAdapter(Context context, MWLeaderBoard board, int layout, ArrayList items) {
			super(context, layout, items);
			this.board = board;
			this.layout = layout;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(board).inflate(layout, null);
			}
			ScoreData sd = (ScoreData) getItem(position);
			((TextView) v.findViewById(R.id.ldbd_rank)).setText(sd.getRank());
			((TextView) v.findViewById(R.id.ldbd_un)).setText(sd.getUn());
			((TextView) v.findViewById(R.id.ldbd_cc)).setText(sd.getCountry());
			((TextView) v.findViewById(R.id.ldbd_score)).setText(sd.getScore());
			return v;
		}
	}

	/** The score type tabs: one icon (scoreTypeIms) per type, 94 dp wide; a tap shows that type. */
	public static class ImageAdapter extends BaseAdapter {
		Context context;
		MWLeaderBoard board;

		public ImageAdapter(Context context, MWLeaderBoard board) {
			this.context = context;
			this.board = board;
		}

		public int getCount() {
			return scoreTypeIms.length;
		}

		public Object getItem(int position) {
			return scoreTypes[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageView iv = new ImageView(context);
			float smwr = context.getResources().getDisplayMetrics().density;
			iv.setLayoutParams(new GridView.LayoutParams((int) (94 * smwr + 0.5f), (int) (32 * smwr + 0.5f)));
			iv.setImageResource(scoreTypeIms[position]);
			iv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					board.fireUrl(position);
				}
			});
			return iv;
		}
	}

	/**
	 * The hall of fame: one hof_item (picture, name, country) per leader in imd.rs, then the
	 * player's own item for uploading a picture.
	 */
	public static class AppsAdapter extends BaseAdapter {
		MWLeaderBoard board;

		public AppsAdapter(MWLeaderBoard board) {
			this.board = board;
		}

		public int getCount() {
			return board.imd.rs.size() + 1;
		}

		public Object getItem(int position) {
			return position < board.imd.rs.size() ? board.imd.rs.elementAt(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(board).inflate(R.layout.hof_item, null);
			}
			ImageView im = (ImageView) v.findViewById(R.id.hof_item_im);
			TextView tv = (TextView) v.findViewById(R.id.hof_item_tv);
			TextView cc = (TextView) v.findViewById(R.id.hof_item_cc);
			if (position < board.imd.rs.size()) {
				Result r = (Result) board.imd.rs.elementAt(position);
				MWBitmap bm = board.imd.getBitmap(r.imurl);
				if (bm != null && bm.bitmap != null) {
					bm.imViews.put(im, im);
					im.setImageBitmap(bm.bitmap);
				} else {
					im.setImageBitmap(board.imd.getFBTempBitmap());
				}
				tv.setText(r.un);
				cc.setText(r.isocc);
			} else {
				im.setImageBitmap(board.finalBm != null ? board.finalBm : board.imd.getFBTempBitmap());
				tv.setText("Upload your picture");
				cc.setText("");
			}
			return v;
		}
	}

}
