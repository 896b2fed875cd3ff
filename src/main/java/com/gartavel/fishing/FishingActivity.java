/*
 * Runs the fishing game as a full-screen, portrait activity that hosts a GCanvas view and connects
 * it to Android services through static fields and Handlers for toasts, the browser, the banner
 * and exiting. A boolean kept in a private file, written by setNeedResume and read by needResume,
 * together with the saved-state bundle, decides whether onCreate restores the game. Accelerometer
 * readings become cast, hook and rod-angle inputs in GCanvas, Fishing and Rod. send and sendTo set
 * the static SMS fields, start a thread that runs run(), and poll OnlineWait until run clears it
 * and leaves its outcome in smsResult.
 */
package com.gartavel.fishing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.gsm.SmsManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;

public class  	FishingActivity extends Activity implements Runnable, SensorEventListener {		  
	private static final String ADMOB_PUB_ID = "YOUR_ADMOB_PUB_ID";
	private ExitHandler handler;
	private SurfaceView	fishingView;
	/**
	 * Set true by onPause so onResume calls view.resume only after a real pause; onCreate starts
	 * it as false.
	 */
	private boolean wasPaused;
	
	public static String SMS_NO;
    public static String SMS_NO_0, SMS_NO_1, SMS_NO_3;
    public static String SMS_PORT;
    public static String SMS_TXT;
    public static String SMS_CANSEND;
    public static String SMS_CODE;
    public static String SMS_MONEY;
    public static String SMS_MONEY0="";
    public static String SMS_MONEY1="";
    public static String SMS_MONEY3="";
    public static String PREFIX_NUMBER="";
    public static String PREFIX_NUMBER1="";
    public static String PREFIX_NUMBER3="";

    public static String SMS_INVITE_URL = "http://wap.gamestudio.example/fishing/index.xhtml";

    public static String RESUME_STATE_FILENAME = "resumeState";
    
	public static String PARTNER;
	public static String MORE_GAMES_URL;

	/**
	 * Compared with absolute accelerometer readings in onSensorChanged: a Y value above 15 can
	 * trigger a cast and a Z value above 14 can trigger a hook.
	 */
	public static final float SENSOR_X_TRESHOLD=3.0f;
	public static final float SENSOR_Y_TRESHOLD=15.0f;
	public static final float SENSOR_Z_TRESHOLD=14.0f;

	private static final String SMS_ACTION_NAME = "com.gartavel.fishing.smsAction";

 	public static String sVersion = "1.3.09";

 	public static int versionCode = 0;
	
	public static String siteURL = "http://wap.gamestudio.example";
	
	public static boolean canSendSMS = true;

	static boolean smsResult = false;
	/**
	 * Polled by the thread in run() and set from outside this class; volatile so the polling
	 * thread sees the change.
	 */
	public static volatile boolean smsStateRecieved;
	public static boolean smsNotSent;
	/**
	 * Set true by send and sendTo before they start the sending thread; they spin on it until
	 * run() clears it as its last step.
	 */
	static volatile boolean OnlineWait = false;

	public static int windowW = 0;
	public static int windowH = 0;
	public static int screenType = 0;


	public GCanvas view;

	public static FishingActivity fishActiv=null;
	
	public static int density;

	public static BannerHandler bannerHandler;

	public static final int BANNER_HIDE = 1;
	public static final int BANNER_SHOW = 0;	

	private static String currentToastText;

	public static ToastHandler toastHandler;
	
	public static ToBrowserHandler browserHandler;

	public static boolean wasResumed;

    public static SensorManager sensorManager;

	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 	requestWindowFeature(Window.FEATURE_NO_TITLE);
	 	getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON  );
	 	getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );

	 	sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        toastHandler = new ToastHandler();

        browserHandler = new ToBrowserHandler();
        
        bannerHandler = new BannerHandler();
        
        fishActiv = this;
        
		GCanvas.setContext( getApplicationContext() );
		
		this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		screenType=getScreenType();
		
		view = new GCanvas(this);
		
	    RelativeLayout ll = new RelativeLayout(this);
	    ll.addView(view);
		setContentView(ll);

        hideBanner();

        PNSound.setVibrator((Vibrator)getSystemService("vibrator"));
		PNSound.setContext(this.getApplicationContext());

		windowH = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		windowW = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();

		DisplayMetrics dm=new DisplayMetrics();
		((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

	
		density=(int) dm.xdpi;
		// A fresh launch has no bundle and no stored flag, so false is written again; a saved
		// bundle or a stored true flag restores the game through view.resume.
		if((savedInstanceState == null)&&(needResume()==false)){
			setNeedResume(false);
		}else{
			view.resume();
		}
		
		handler = new ExitHandler();
		view.setExitHandler(handler);
		wasPaused=false;
	} 
	
	/**
	 * Posted by the game view to quit; the resume flag is cleared before finish so the next launch
	 * starts fresh.
	 */
	public class ExitHandler extends Handler{
		  public void handleMessage(Message m){
		      setNeedResume(false);
		  
			  finish();
		  }
	}	
	
	public class ToastHandler extends Handler{
	      public void handleMessage(Message m){
	          // m.obj must hold a String; the toast is shown on the thread that owns this handler,
	          // which is the one running onCreate.
	          String s = (String)m.obj;
	          Log.v("Fishing_Android_Universal", "in ToastHandler, showing toast '" + s + "'");
	          Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
	      }
	    }

	public class ToBrowserHandler extends Handler{
	      public void handleMessage(Message m){
		      Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( MORE_GAMES_URL ) );
		      startActivity( intent );
	      }
	}

	public class BannerHandler extends Handler{
	      public void handleMessage(Message m){
	          // Only BANNER_HIDE and BANNER_SHOW are acted on; any other what value is ignored.
	          switch(m.what){
	              case  BANNER_HIDE:
	                  hideBanner();
	                  break;
	              case BANNER_SHOW:
	                  showBanner(true);
	                  break;
	          }
	      }
	    }

	@Override
	public void onPause()
	{		
		super.onPause();
		getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON  );
		// Guarded because onSaveInstanceState may already have paused the view.
		if(view.pause==false){
			view.pause();
		}
		wasPaused=true;
		
		// Pairs with the registration in onResume, so sensor events stop while the activity is
		// paused.
		sensorManager.unregisterListener(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Storing true means a restart after the process is killed restores the game, even if the
		// bundle is lost.
		setNeedResume(true);
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		outState.putBoolean("wasStarted", true);
		super.onSaveInstanceState(outState);
		if(view.pause==false){
			view.pause();
		}
			
	}
	@Override
	public void onStart()
	{
		// The activity is about to become visible.
		super.onStart();
	}
	
	
	@Override
	public void onResume()
	{
		// The activity has become visible (it is now "resumed").
		super.onResume();
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON  );
		if(wasPaused==true){
			view.resume();
		}

    	 // Register this class as a listener for the accelerometer sensor
	     List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
	     // Devices with no accelerometer register nothing; otherwise the first listed sensor is
	     // used.
	     if (sensors.size() > 0) {
	      sensorManager.registerListener(this, sensors.get(0),                 
	                      SensorManager.SENSOR_DELAY_GAME);
	     }
	 		

	}
	@Override
	public void onDestroy()
	{
		// The activity is about to be destroyed.
		  super.onDestroy();
		  view.killThread();
		  // After a normal destroy the stored flag is false, but a later onCreate that gets a
		  // saved bundle still resumes through the savedInstanceState check.
		  setNeedResume(false);
	}
	@Override
	public void onStop()
	{
		// The activity is no longer visible (it is now "stopped")
		 super.onStop();
		 getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON  );
	}	
	
	/**
	 * Overwrites the file with one boolean; if writing fails the error is printed and wasResumed
	 * is still updated.
	 */
	private void setNeedResume(boolean state){
		DataOutputStream dos;
		
		try{
			dos = new DataOutputStream( getApplicationContext().openFileOutput(RESUME_STATE_FILENAME, MODE_PRIVATE));
			
			dos.writeBoolean(state);

			dos.close();

		}catch(Exception e){
			System.out.println("E:saveParams"+e.getMessage());
		}
		wasResumed = state;

	}
	
	/**
	 * Also refreshes windowH, windowW and density as a side effect. The checks run in order, so
	 * for example 1280x800 gives XLARGE, 960x540 fails the width test and gives 540x960, 854x480
	 * and 800x480 both give 480X854_HDPI, 320x240 gives 240X320_LDPI and 480x320 falls through to
	 * 320X480_MDPI.
	 */
	public  int getScreenType(){
		int res=0;
		
		windowH = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		windowW = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();

		DisplayMetrics dm=new DisplayMetrics();
		((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

	
		density=(int) dm.xdpi;

		
		if((windowH>=800)&&(windowW>=600)){
			res=GCanvas.SCREEN_TYPE_XLARGE;
		}else if(windowH>900){
			res=GCanvas.SCREEN_TYPE_540x960;
		}else if(windowH>600){//NORMAL
			res=GCanvas.SCREEN_TYPE_480X854_HDPI;
		}else if(windowH<450){//SMALLSCREEN
			res=GCanvas.SCREEN_TYPE_240X320_LDPI;
		}else{
			res=GCanvas.SCREEN_TYPE_320X480_MDPI;
		}
		return(res);
	}

	/**
	 * Returns false when the file is missing or cannot be read.
	 */
	private boolean needResume(){
		DataInputStream dis;
		boolean res=false;
		try{
			dis = new DataInputStream( getApplicationContext().openFileInput(RESUME_STATE_FILENAME));
			
			res=dis.readBoolean();
			dis.close();
		}catch(Exception e){
			System.out.println("E:saveParams"+e.getMessage());

		}		
		
		return(res);
		
	}

	/**
	 * When SMS_PORT is set, the message goes as a data SMS to that port and the port is also
	 * appended to the address; otherwise it goes as text. The result comes from smsNotSent once
	 * the send has been reported; any exception, including a bad port number, leaves notSent true
	 * and smsResult false. Callers stay blocked until this method returns and clears OnlineWait.
	 */
	public void run() {
		String address;
		if (SMS_PORT != null) {
	        address = SMS_NO + ":" + SMS_PORT;
	    } else address = SMS_NO;

    	SmsManager smsManager = SmsManager.getDefault();
		boolean notSent = true;
		PendingIntent pi;
    	Intent smsIntent;
		try {
		    smsStateRecieved = false;
		    smsIntent = new Intent(SMS_ACTION_NAME);
		    pi = PendingIntent.getBroadcast(getApplicationContext(), 0, smsIntent, 0 );

		    if (SMS_PORT != null) smsManager.sendDataMessage(address, null, Short.parseShort(SMS_PORT), SMS_TXT.getBytes(), pi, null);
		    else{
		    	Log.v("Fishing_Android_Universal", "sending to '" + address + "': " + SMS_TXT);
		    	smsManager.sendTextMessage(address, null, SMS_TXT, pi, null);
		    }

		    // Blocks until SmsStateReciever reports this send.
		    while (!smsStateRecieved ){
		        Thread.sleep(100);
		    }
		    notSent=smsNotSent;
		} catch ( Exception ex ) {
		}
		if(notSent==false){
			smsResult=true;
		}else{
			smsResult=false;
		}
		OnlineWait=false;
	}

	public static boolean send(int sms_no)
	{
		// When providerID is 5, SMS_NO is used as it already stands.
		if (GCanvas.providerID != 5) {

			// Indexes other than 0, 1 and 3 fall back to SMS_NO_0; for example send(2) uses
			// SMS_NO_0.
			switch (sms_no) {
			    case 0: FishingActivity.SMS_NO = FishingActivity.SMS_NO_0; break;
			    case 1: FishingActivity.SMS_NO = FishingActivity.SMS_NO_1; break;
			    case 3: FishingActivity.SMS_NO = FishingActivity.SMS_NO_3; break;
			    default: FishingActivity.SMS_NO = FishingActivity.SMS_NO_0; break;
			}
		}

		OnlineWait=true;

		new Thread(fishActiv).start();

		// Blocks the calling thread, polling every 10 ms; if the caller is the UI thread, the UI
		// stalls until the SMS outcome arrives.
		while (OnlineWait) {
			try { Thread.sleep(10); } catch (Exception exp) {}
		}

		return smsResult;
	}

	public static boolean sendTo(String strPhone, String strMessage)
	{		
		// SMS_NO and SMS_TXT are swapped for this one send and restored afterwards, so a later
		// send() keeps its own number and text.
		String saveNo = FishingActivity.SMS_NO;
		String saveTtxt = FishingActivity.SMS_TXT;
		FishingActivity.SMS_NO = strPhone;

		// providerID 1 sends a fixed invitation text, 2, 3 and 5 send an invitation with
		// SMS_INVITE_URL, and any other provider sends the caller's strMessage.
		if (GCanvas.providerID == 1) {
			FishingActivity.SMS_TXT = "Приглашаю на рыбалку: http://wap.partner.example/category58/p/games/game.do";
		} else if (GCanvas.providerID == 2 || GCanvas.providerID == 3 || GCanvas.providerID == 5) {
			FishingActivity.SMS_TXT = "Приглашаю на рыбалку: " + SMS_INVITE_URL;
		} else {
			FishingActivity.SMS_TXT = strMessage;
		}

		OnlineWait = true;
		new Thread(fishActiv).start();

		while (OnlineWait) {
			try { Thread.sleep(10); } catch (Exception exp) {}
		}

		FishingActivity.SMS_NO = saveNo;
		FishingActivity.SMS_TXT = saveTtxt;


		return smsResult;
	}
	
	  /**
	   * Returns null for every key.
	   */
	  public  String getAppProperty(String key) {
		    return null;
		  }

	  /**
	   * Safe to call from any thread, but toastHandler must already exist, which happens in
	   * onCreate.
	   */
	  public static void showToast (String s)
	   {
           currentToastText = s;
           Log.v("Fishing_Android_Universal", "inside showToast, s = " + s);
           Message m = Message.obtain(toastHandler);

           m.obj = s;

           m.sendToTarget();
       }	  
	    
	    public void onSensorChanged(SensorEvent event) {
			float xValue = 0f;
		    float yValue = 0f;

	    	// On XLARGE screens the first two axes are swapped before use.
	    	if(screenType==GCanvas.SCREEN_TYPE_XLARGE){
	    		xValue= event.values[1];
	    		yValue= event.values[0];
	    	}else{
	    		xValue= event.values[0];
	    		yValue= event.values[1];
	    	}
	    	
		    	if(Math.abs(yValue)>SENSOR_Y_TRESHOLD){
		    		// A cast is flagged only once per reset of SENSOR_CAST, and only while a game
		    		// is running in the prepare or win state.
		    		if(GCanvas.SENSOR_CAST==false&&GCanvas.gameState==GCanvas.GS_GAME){
			    		switch (Fishing.state){
			    			case Fishing.G_PREPARE:
			    			case Fishing.G_WIN:
			    				GCanvas.SENSOR_CAST=true;
			    			break;
			    		}
		    		}
		    	}
		    	// The Z axis is read straight from values[2], so the XLARGE axis swap does not
		    	// affect it.
		    	if(Math.abs(event.values[2])>SENSOR_Z_TRESHOLD){
		    		if((GCanvas.SENSOR_HOOK==false)&&(GCanvas.gameState==GCanvas.GS_GAME)){
		    		switch (Fishing.state){
		    			case Fishing.G_WAIT:
		    				if (Fishing.line != null) {
		    					if(Fishing.line.bite==true){
                            		GCanvas.SENSOR_HOOK=true;
                                }
		    				}
		    			break;
		    		}
		    	}
		    	}
				// Readings within ±1.5 are a dead zone; the excess is scaled so 10 units map to
				// the full AX_MAX-AX_MIN span. For example, x=4.0 with a span of 40 gives
				// -round(2.5*40/10) = -10.
				if(Math.abs(xValue)>1.5){
		    		switch (Fishing.state){
		    			case Fishing.G_WAIT:
		    			case Fishing.G_PREPARE:
		    			case Fishing.G_PROCESS:
		    				if(GCanvas.gameState==GCanvas.GS_GAME){

		    			        Rod.targetAX= -Math.round((xValue-1.5f*Math.signum(xValue)) * (Rod.AX_MAX-Rod.AX_MIN) / 10f);
		    				}
		    			break;
		    		}
		    	}
	    }
	 
	    public void onAccuracyChanged(Sensor sensor, int accuracy) {
	        // Required for interface, not used
	    }
	    
	  //------------------------------------------- b a n n e r ---------------------------------------------------------

	    public static void showBanner () {	        showBanner(false);     }
	    public static void showBanner (boolean r) {

        }
	    public static void hideBanner () {    }


	//---------------------------------------- b a n n e r  e  n d ---------------------------------------------------------
	  
}
