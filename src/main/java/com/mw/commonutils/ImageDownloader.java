package com.mw.commonutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

import com.mw.activity.MWBitmap;
import com.mw.activity.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageDownloader implements MWHttpCallback{
	public Vector imArr = null;
	public String msg = "";
	
	public int maxSize = 22;
	
	ImageDownloadCallback idc = null;
	
	MWHttpConnection mh = null;
	
	public HashMap uuidImMap;
	public Bitmap fbtmpBitmap;
	
	Context ctxt;
	
	public static class ImObj{
		public String imUrl = null;
		public MWBitmap bm = null;
		
		
		public ImObj(String url){
			imUrl = url;
		}
	}
	
	
	
	public static interface ImageDownloadCallback{
		public void dataChanged();
	}
	
	public Vector rs;
	
	public void setImageDownloadCallback(ImageDownloadCallback iic){
		idc = iic;
	}
	
	public synchronized void clearImViews(){
		try{
			for (int i = 0; i < imArr.size(); i++) {			
				ImObj imObj = (ImObj)imArr.elementAt(i);
				if (imObj.bm != null) {			
					try{
						
						for (Iterator itr = imObj.bm.imViews.keySet().iterator(); itr.hasNext();) {
						try {
							((ImageView)itr.next()).setImageBitmap(fbtmpBitmap);
							
						}catch(Throwable t){
							
						}
						}
						
					}catch(Throwable t){
						
					}
					imObj.bm.imViews.clear();
					
				}
			}
		}catch(Throwable t){
			
		}
	}
	
	public synchronized void loadImageArr(){
		boolean load = false;	
		if(imArr != null){
			if(imArr.size() == 0){
				load = true;
				imArr = null;
			}
		}else{
			load = true;
		}
		if(load){
			try{
				imArr = loadImArr();
			}catch(Exception e){				
				imArr = new Vector();
				try{
					ctxt.deleteFile("imarr1.bin");
				}catch(Exception f){}
				try{
					ctxt.deleteFile("urlarr1.bin");
				}catch(Exception f){}
			}
		}
	}
	
	public Vector bitBuf;
	public Vector imUrls;
	
	public Vector loadImArr() throws Exception{
		try { 
			
			FileInputStream fos = ctxt.openFileInput("imarr.bin");
			
			ObjectInputStream os;
			
			try{
				os = new ObjectInputStream(fos);
				bitBuf = (Vector)os.readObject();
			}catch(Exception e){
				try{
					fos.close();
				}catch(Exception f){}
				throw e;
			}
			try{
				fos.close();
			}catch(Exception f){
				f.printStackTrace();
			}
			try{
				os.close();
			}catch(Exception f){
				f.printStackTrace();
			}			
			
			FileInputStream urlFos = ctxt.openFileInput("urlarr.bin");
			
			ObjectInputStream urlOs;
			try{
				urlOs = new ObjectInputStream(urlFos);
				imUrls = (Vector)urlOs.readObject();
			}catch(Exception e){
				try{
					urlFos.close();
				}catch(Exception f){}
				throw e;
			}
			
			try{
					urlFos.close();
			}catch(Exception f){
				f.printStackTrace();
			}
			try{
				urlOs.close();
			}catch(Exception f){
				f.printStackTrace();
			}			
			
			imArr = new Vector();	
			
			for(  int i = 0, bl = imUrls.size() ; i < bl ; i++){
				ImObj imO = new ImObj((String)imUrls.elementAt(0));
				byte[] b = (byte[])bitBuf.elementAt(0);
				
				imO.bm = new MWBitmap(BitmapFactory.decodeByteArray(b, 0, b.length));
				imArr.addElement(imO);
					
				bitBuf.remove(0);
				imUrls.remove(0);
				
				System.gc();
			}		
			
		}catch(Exception e){
			e.printStackTrace();
			throw new Exception("");
			
		}finally{
			if(imUrls != null){
				imUrls.clear();				
			}
			if(bitBuf != null){
				bitBuf.clear();
			}
			imUrls = null;
			bitBuf = null;			
			System.gc();
		}	
	
	return imArr;

	
	}
	

	public static Thread savingThread = null;
	public void saveImArr() throws  IOException{
		if(imArr.size() > 0){
			bitBuf = new Vector();
			imUrls = new Vector();
			for(  int i = 0, bl = imArr.size() ; i < bl ; i++){
				
				ImObj imO = (ImObj)imArr.elementAt(0);
				if (imO.bm != null && imO.bm.bitmap != null) {
					try {
						FileOutputStream fFos = ctxt.openFileOutput("output.jpg", Context.MODE_PRIVATE);
						
						imO.bm.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fFos);
						fFos.flush();
						fFos.close();
						
					}catch(Exception e){
						e.printStackTrace();					
					}
					
					FileInputStream fis = null;
					try{
						File fl = ctxt.getFileStreamPath("output.jpg");
						
						fis = new FileInputStream(fl);
						
						// read the whole file, doubling the buffer when it is nearly full
						byte b[] = new byte[Math.max((int)fl.length(), 1024)];
						int totalRead = 0;
						int r = 0;
						while ((r=fis.read(b, totalRead, 1024)) >= 0) {
							totalRead += r;
							if(totalRead+1024 >= b.length){
								byte nb[] = new byte[b.length * 2];
								System.arraycopy(b, 0, nb, 0, totalRead);
								b = nb;
							}
						}						
						
						try{
							fis.close();
						}catch(Exception f){
							f.printStackTrace();
						}						
						
						bitBuf.add(b);
						imUrls.add(imO.imUrl);
					}catch(Exception e){
						e.printStackTrace();
						try{
							if(fis != null){
								fis.close();
							}
						}catch(Exception f){}
					}
									
					imO.bm.bitmap.recycle();
					imO.bm = null;
					System.gc();
				}
				imArr.remove(0);
			}
			
				FileOutputStream fos = ctxt.openFileOutput("imarr.bin", Context.MODE_PRIVATE);
				
				ObjectOutputStream os;
				
					os = new ObjectOutputStream(fos);
				
				os.writeObject(bitBuf);
				os.flush();
				try{
					fos.close();
				}catch(Exception f){
					f.printStackTrace();
				}
				try{
					os.close();
				}catch(Exception f){
					f.printStackTrace();
				}
				FileOutputStream urlFos = ctxt.openFileOutput("urlarr.bin", Context.MODE_PRIVATE);
				
				ObjectOutputStream urlOs;
					urlOs = new ObjectOutputStream(urlFos);
				urlOs.writeObject(imUrls);
				urlOs.flush();
				try{
					urlFos.close();
				}catch(Exception f){
					f.printStackTrace();
				}
				try{
					urlOs.close();
				}catch(Exception f){
					f.printStackTrace();
				}			
				
		}
	}
	
	public void cancel(){
		idc = null;
	}
	
	
	public ImageDownloader(int maxSize, ImageDownloadCallback iic, Context ctx){
		ctxt = ctx;
		fbtmpBitmap = BitmapFactory.decodeResource(ctxt.getResources(), R.drawable.fbtmp);
		uuidImMap = new HashMap();
		
		try{
			imArr = loadImArr();
		}catch(Exception e){
			
			imArr = new Vector();
			try{
				ctxt.deleteFile("imarr.bin");
			}catch(Exception f){}
			try{
				ctxt.deleteFile("urlarr.bin");
			}catch(Exception f){}
		}
		
		this.maxSize = maxSize;
		idc = iic;	
		
		rs = new Vector();
		
	}
	
	public synchronized int getFetchCount(){
		if(imArr != null){
			return imArr.size();
		}
		return 0;
	}
	
	public ImageDownloader(int maxSize, Context ctx){
		this(maxSize, null, ctx);
		fbtmpBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.fbtmp);
	}
	
	public void reset(){
		if(savingThread == null){
			savingThread = new Thread(){
				public void run(){
					synchronized (ImageDownloader.this) {
					
						try{
							saveImArr();
						}catch(Exception e){
							e.printStackTrace();
							try{
								ctxt.deleteFile("imarr1.bin");
							}catch(Exception f){}
							try{
								ctxt.deleteFile("urlarr1.bin");
							}catch(Exception f){}
						}finally{
							if(imUrls != null){
								imUrls.clear();
							}
							if(bitBuf != null){
								bitBuf.clear();
							}
						
							imUrls = null;
							bitBuf = null;
							System.gc();
						}
						uuidImMap.clear();
					
						if(imArr != null){
							for(int i = 0 ; i < imArr.size() ; i++){
							
								ImObj ik = (ImObj)imArr.get(i);
								if(ik.bm != null){
									if(ik.bm.bitmap != null){
										ik.bm.bitmap.recycle();
									}
									ik.bm = null;
								}						
							}
							imArr.clear();
						}
						System.gc();
						savingThread = null;
					}
				}
			};
			savingThread.start();
		}
		if(mh != null){
			mh.stopAndCleanup();
		}
		
	}
	
	public Bitmap getFBTempBitmap(){
		return fbtmpBitmap;
	}
	
	public synchronized Bitmap getBitmap(String uuid, boolean findUuid){
		if(findUuid){
			MWBitmap bt = getBitmap((String)uuidImMap.get(uuid));
			if(bt != null){
				return bt.bitmap;
			}else{
				return null;
			}
		}else{
			return null;
		}
	}
	
	public synchronized MWBitmap getBitmap(String imUrl){
		if(imUrl != null){
			for ( int i = 0 , bl = imArr.size() ; i < bl ; i++) {
				ImObj ik = (ImObj)imArr.elementAt(i);
				if(imUrl.equals(ik.imUrl)){
					return ik.bm;
				}
			}
		}
		return null;

	}
	
	
	public synchronized void insertIntoIms(String imUrl){
		if(mh != null){
			mh.stopAndCleanup();
			mh = null;
		}
		
		if(imUrl.length() == 0){
			return;
		}
		for ( int i = 0 , bl = imArr.size() ; i < bl ; i++) {
			ImObj ik = (ImObj)imArr.elementAt(i);
			if(imUrl.equals(ik.imUrl)){
				imArr.remove(ik);
				imArr.insertElementAt(ik, 0);
				return ;
			}
		}		
		
		ImObj ik = new ImObj(imUrl);
		
		imArr.insertElementAt(ik, 0);
		
		// drop the oldest entry once the cache is full
		if(imArr.size() > maxSize){
			boolean fbSet = false;
			ImObj ik1 = (ImObj)imArr.elementAt(imArr.size()-1);
			if(ik1.bm != null){
				for (Iterator itr = ik1.bm.imViews.keySet().iterator(); itr.hasNext();) {
					try{
						((ImageView)itr.next()).setImageBitmap(fbtmpBitmap);
					}catch(Throwable t){}
				}
				if(ik1.bm.bitmap != null){
					ik1.bm.bitmap.recycle();
				}
				fbSet = true;
				ik1.bm = null;
			}
			imArr.removeElementAt(imArr.size()-1);
			if(fbSet){
				if(idc != null){
					idc.dataChanged();
				}
			}
		}
		
		
	}
	
	public synchronized void startImageFetch(int p){
		
		try{
		for(int i = p; ;i++){
			ImObj ik = (ImObj)imArr.elementAt(i);
			if(ik.bm == null){
				if(mh == null){
					mh = new MWHttpConnection(ik.imUrl, this);
					mh.id = i;
					mh.binary = true;
					mh.fetch();		
					return;
				}
			}
		}
		}catch(Exception e){}
		
	}
	
	public synchronized void setResponse(String resp){
		try {
			JSONObject jObj;
			JSONArray   jArray;
				
			jObj = new JSONObject(resp);
				
			jArray = jObj.getJSONObject("sd").getJSONArray("data");
			
			msg = jObj.getJSONObject("sd").getString("msg");
			
			int c = jArray.length();
			rs.clear();
			for(int i = 0 ; i < c ; i++){
				String element = jArray.getString(i);
				
				int nextIndex = 0;
				Result r = new Result();
				String uuid = "";
				String imUrl = "";
				int state = 0;
				// fields are separated by "<<>>": un, isocc, score, st, uuid, imurl
				while (true) {
					nextIndex = element.indexOf("<<>>");
					
					switch (state) {
					case 0:
						r.un = element.substring(0, nextIndex);
						state++;
						break;
					case 1:
						r.isocc = element.substring(0, nextIndex);
						state++;
						break;
					case 2:
						r.score = element.substring(0, nextIndex);
						state++;

						break;
					case 3:
						r.st = element.substring(0, nextIndex);
						state++;

						break;
					case 4:
						uuid = element.substring(0, nextIndex);
						r.uuid = uuid;
						state++;

						break;

					case 5:
						imUrl = element.substring(0);
						r.imurl = imUrl;
						state++;
						
						break;
					}

					if (nextIndex < 0)
						break;
					element = element.substring(nextIndex + 4);
				}
				rs.addElement(r);
				uuidImMap.put(uuid, imUrl);
				if (imUrl.startsWith("http://")) {
					
					insertIntoIms(imUrl);
				}
			}
			
			startImageFetch(0);


			
		} catch (JSONException e) {
				e.printStackTrace();
		}
	}
	
	public void connectionSuccessful(MWHttpConnection mtc, String response) {}
	
	public synchronized void connectionFailed(MWHttpConnection mtc, int resp, String failureResponse) {
		
		mh = null;
		if(idc != null){
			startImageFetch(mtc.id+1);
		}
	}
	public synchronized void connectionSuccessful(MWHttpConnection mtc, byte bna[], int len) {
		try{
			mh = null;
			if(idc != null){					
				ImObj ik = (ImObj)imArr.elementAt(mtc.id);
				Bitmap tempBitmap = BitmapFactory.decodeByteArray(bna, 0 , len);
				if (tempBitmap != null) {
					// scale the top-left square of the image to a 65dp thumbnail
					float scale = ctxt.getResources().getDisplayMetrics().density; 
					int w = (int)(65*scale);
					int h = (int)(65*scale);

					Bitmap resizedBitmap	=	Bitmap.createBitmap(w, w,Bitmap.Config.RGB_565);
					Canvas	canvas	=	new Canvas(resizedBitmap);

					int sWd	=	tempBitmap.getWidth();
					int sHt	=	tempBitmap.getHeight();	

					if(sWd > sHt){
						sWd = sHt;						
					}else{
						sHt = sWd;
					}

					Rect	sRect	=	new	Rect(0, 0, sWd, sHt);
					Rect dRect = new Rect(0, 0, w, h);

					canvas.drawBitmap(tempBitmap, sRect, dRect, null);
					
					tempBitmap.recycle();
					tempBitmap = resizedBitmap;
					
				}
				
				ik.bm = new MWBitmap(tempBitmap);
				
				
				
				startImageFetch(mtc.id+1);
				idc.dataChanged();	
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static class Result{
		public String un, isocc, score, uuid, st, imurl;
	}
}
