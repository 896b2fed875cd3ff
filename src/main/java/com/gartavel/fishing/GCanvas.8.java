package com.gartavel.fishing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GCanvas extends SurfaceView implements SurfaceHolder.Callback {
	public static int HEIGHT  ;
	public static int WIDTH  ;
	public static int HALF_WIDTH;

	private static Context context;
	public static int providerID  = -1;
	private static int keyBitOn    = 0;    

	
	static GString[] scrollText = null;


	/**
	 * Game substate
	 */
	private static int gameSubState = 0;

	/** Set to true if Canvas need to be repainted */
	static boolean needRepaint=false;
	
	public static boolean longPress=false;
	
	public static int REGISTERED_MONEY_FRIEND=0;
	static GString strMoney;
	static GString strTmp  ;
	static int SCROLL_SIZE   = 0;
	static int PRESS_X   = -1;
	static int PRESS_Y   = -1;
	private static int KEYBOARD_TOP  = HEIGHT*3/5;	
	
	public static Document getDocument( String xmlS )
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try
        {
            // reject DOCTYPE declarations so no external entities get resolved
            factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
        } catch ( ParserConfigurationException e ) {
            // parser does not support this feature
        }

        //get the first document from the XML string
        Document doc = null;
        DocumentBuilder builder = null;

        try
        {
            InputSource is = new InputSource( );
            builder = factory.newDocumentBuilder();
            is.setCharacterStream( new StringReader( xmlS ) );

            //'parse' the XML in the StringReader
            doc =  builder.parse( is );
          
        } catch ( Exception e) {
            e.printStackTrace();
           
        }
       
        return doc;
    }
	
	
	private String partnerID= "YOUR_PARTNER_ID";
	GString gsRegKey[];
	GString gsKeyboard;
	GString gsKeyTitle;
	GString gsErrorCode;
	boolean send_sms=false;
	private PNhttp moreGamesServer=null;
	GString gsPhoneTitle;
	GString gsPhoneInvait;
	GString gStrConditions=null;
	String strPhoneInvait = "+" ;
	void drawRegister(Graphics g){
		drawTextBackground(g);
		if (providerID == 3)
		{
			switch(gameSubState)
			{
			case 3:
				int y = RBase.MENU_TOP_Y + Shop.imgMoney.getHeight() / 3;

				if (Shop.imgMoney != null)
					g.drawBitmap(Shop.imgMoney, HALF_WIDTH , y, 0x10 | 1);
				y += Shop.imgMoney.getHeight();

				strMoney.draw(g,HALF_WIDTH,y,0x10 | 1);
				y += strMoney.getHeight();

				drawListItem(g, y, HEIGHT - 40 - 40);
				break;
			default:
				drawTextScreen(g);				
				break;
			}

		}
		else if (providerID == 5)
		{
			if (gameSubState == 1)
			{
				int y = RBase.MENU_TOP_Y + Shop.imgMoney.getHeight() / 3;

				if (Shop.imgMoney != null)
					g.drawBitmap(Shop.imgMoney, HALF_WIDTH , y, 0x10 | 1);
				y += Shop.imgMoney.getHeight();

				strMoney.draw(g,HALF_WIDTH,y,0x10 | 1);
				y += strMoney.getHeight();

				drawListItem(g, y, HEIGHT - 40 - 40);			
				
			}
			else if (gameSubState == 3)
			{
				drawTextScreen(g);
				if (gStrConditions != null)
					gStrConditions.draw(g, conditionsX, conditionsY, 1 | 2);
			}
			else if (gameSubState == 4)
			{
				drawListItem(g, RBase.MENU_TOP_Y, HEIGHT - 40 - 40);
				if (strTmp != null)
					strTmp.draw(g,HALF_WIDTH,RBase.MENU_TOP_Y - 2,0x20 | 1);
			}
			else if (gameSubState == 11)
			{
				
				int y = RBase.CODE_TITLE_TOP; 
				int h = GString.getHeight(0) + 2;
				int w = GString.charWidth('0', 0) * 16 + 6 + 2;
				int x = HALF_WIDTH-w / 2 - 2;
				
				

				gsKeyTitle.draw(g,x,y,0x10 | 4);
			
				y+=gsKeyTitle.getHeight() + 5;
				
				
				for(int i=0;i<4;i++)
				{
					
					g.setColor(-13945262);
					g.fillRect(x, y, w/4-2, h+2);
					g.setColor(-15179387);
					g.drawRect(x, y, w/4-2, h+2);
					
					gsRegKey[i].draw(g,x+w/8-1,y+2,0x10 | 1);
					
					
					x+=w/4;
					
					
				}
				
				y+=h*2-14;
				
				if (gsErrorCode.length() != 0 )//error
				{
					w = GString.charWidth('0', 0) * 16 + 6 + 2;
					x = HALF_WIDTH-w / 2 - 2;
					
					g.setColor(-13945262);
					g.fillRect(x, y, w, h+2); 
					g.setColor(-15179387);
					g.drawRect(x, y, w, h+2);
					gsErrorCode.draw(g,HALF_WIDTH,y,0x10 | 1);
					
					
				}
				
				y+=h*2-6;
				
				w = GString.charWidth('4', 0) * 2;
				x= HALF_WIDTH- (gsKeyboard.length()*w)/2;
				
				
				KEYBOARD_TOP=y;
				 for(int i=0;i<gsKeyboard.length();i++)
				 {
					 
					 Rect r=getKeyRect(i);
					 
					g.setColor(-12566432);
					g.fillRect(r.left+1, r.top-1, r.width()-2, r.height()+2);
					g.setColor(-15179387);
					g.drawRect(r.left+1, r.top-1, r.width()-2, r.height()+2);
					
					gsKeyboard.drawChar(g, i, r.centerX(), r.centerY()-gsKeyboard.getHeight()/2, 0x10 | 1);
					 
				 }
				
				
				
			}
			else
				drawTextScreen(g);
		}
		else
		{
			if (gameSubState == 1)
			{
				int y = RBase.MENU_TOP_Y + Shop.imgMoney.getHeight() / 3;

				if (Shop.imgMoney != null)
					g.drawBitmap(Shop.imgMoney, HALF_WIDTH , y, 0x10 | 1);
				y += Shop.imgMoney.getHeight();

				strMoney.draw(g,HALF_WIDTH,y,0x10 | 1);
				y += strMoney.getHeight();

				drawListItem(g, y, HEIGHT - 40 - 40);			
				
			}
						else if (gameSubState == 5)
			{
				
				int y = RBase.CODE_TITLE_TOP; 
				int h = GString.getHeight(0) + 2;
				int w = GString.charWidth('0', 0) * 16 + 6 + 2;
				int x = HALF_WIDTH-w / 2 - 2;
				
				

				gsKeyTitle.draw(g,x,y,0x10 | 4);
			
				y+=gsKeyTitle.getHeight() + 5;
				
				
				for(int i=0;i<4;i++)
				{
					
					g.setColor(-13945262);
					g.fillRect(x, y, w/4-2, h+2);
					g.setColor(-15179387);
					g.drawRect(x, y, w/4-2, h+2);
					
					gsRegKey[i].draw(g,x+w/8-1,y+2,0x10 | 1);
					
					
					x+=w/4;
					
					
				}
				
				y+=h*2-14;
				
				if (gsErrorCode.length() != 0 )//error
				{
					w = GString.charWidth('0', 0) * 16 + 6 + 2;
					x = HALF_WIDTH-w / 2 - 2;
					
					g.setColor(-13945262);
					g.fillRect(x, y, w, h+2); 
					g.setColor(-15179387);
					g.drawRect(x, y, w, h+2);
					gsErrorCode.draw(g,HALF_WIDTH,y,0x10 | 1);
					
					
				}
				
				y+=h*2-6;
				
				w = GString.charWidth('4', 0) * 2;
				x= HALF_WIDTH- (gsKeyboard.length()*w)/2;
				
				
				KEYBOARD_TOP=y;
				 for(int i=0;i<gsKeyboard.length();i++)
				 {
					 
					 Rect r=getKeyRect(i);
					 
					g.setColor(-12566432);
					g.fillRect(r.left+1, r.top-1, r.width()-2, r.height()+2);
					g.setColor(-15179387);
					g.drawRect(r.left+1, r.top-1, r.width()-2, r.height()+2);
					
					gsKeyboard.drawChar(g, i, r.centerX(), r.centerY()-gsKeyboard.getHeight()/2, 0x10 | 1);
					 
				 }
				
				
				
			}
			else
				drawTextScreen(g);
		}

	}
	
	void updateInvait(){

		
		switch(gameSubState){
		case 0:			
			makeScrollText(Lang.str[174],Lang.str[137]);
			setSoftKeyLR(Lang.str[125],Lang.str[122]);
			needRepaint=true;
			gameSubState=1;
			
			break;
			
		case 1:
			up_down(scrollText, SCROLL_SIZE);
			if ((keyBitOn & 0x20) != 0 || touchCANCEL() && !longPress)
			{
				longPress=true;
				setState(2, null, null);			
				break;
			}
			
			if ((keyBitOn & 0x1090) != 0 || touchOK() && !longPress )
			{
				longPress=true;
				makeScrollText(null, Lang.str[50]);
				setSoftKeyLR(null,Lang.str[121]);
				needRepaint= true;
				gameSubState=6;		
				moreGamesServer=new PNhttp("http://pay.wapsmskey.com/APP_ID/?partner_id="+partnerID+"&format=xml");
				moreGamesServer.start(); 
				clearPressed();
			}
			break;
			
		case 6:
			up_down(scrollText, SCROLL_SIZE);
			if ((keyBitOn & 0x20) == 0 && (!touchCANCEL() || longPress))
			{
				if (moreGamesServer.isAlive())
				{
					Thread.yield();
					break;
				}
				
				else
				{
					if (moreGamesServer.error())
					{
						needRepaint  = true;
						makeScrollText(null, Lang.str[52]);
						setSoftKeyLR(null,Lang.str[122]);
						gameSubState = 7;
					}
					else
					{
						String s =  moreGamesServer.getResponse();
						Log.v("AndriodAuxilary2", "response = "+s);
						  
						Document doc=getDocument(s);
	
						NodeList titleNodes = doc.getElementsByTagName("link_url");
						
						if ( titleNodes.getLength() > 0)
						{
							String tmp = titleNodes.item(0).getFirstChild().getNodeValue();
							
						
							
							if (tmp!=null)
							{
								FishingActivity.SMS_INVITE_URL=tmp;
								
								
								gsPhoneTitle=new GString(Lang.str[140],0);
								strPhoneInvait="+";
								gsPhoneInvait=new GString(strPhoneInvait,0);
								
								setSoftKeyLR(Lang.str[174],Lang.str[121]);
								needRepaint=true;
								gameSubState=2;
								
							}
							else
							{
								makeScrollText(null, Lang.str[52]);
								setSoftKeyLR(null,Lang.str[122]);
								gameSubState = 7;
							}
													
						}
					}
				}				
				break;
			}
			
			longPress=true;		
			setState(2);
			clearPressed();
			break;
			
		case 7:
			up_down(scrollText, SCROLL_SIZE);
			if ((keyBitOn & 0x20) != 0 || touchCANCEL() && !longPress )
			{
				longPress=true;		
				setState(2, null, Lang.str[120]);
				clearPressed();
			}
			break;			
		case 2:
			
			if ((keyBitOn  & 0x0c0000) != 0  && strPhoneInvait.length()>0 )
			{
				strPhoneInvait = strPhoneInvait.substring(0,strPhoneInvait.length()-1);
				needRepaint=true;
				
			}
			
			if (strPhoneInvait.length() < 16 && (keyBitOn  & 0x3ff00) != 0 )
			{
				if ((keyBitOn  & 0x020000) != 0  )
				{
					if ((strPhoneInvait.length()==0))
						strPhoneInvait+="+";
					else
						strPhoneInvait+="0";
				}
				else
				
				if ((keyBitOn & 0x100) != 0  )
					strPhoneInvait+="1";
				else
				if ((keyBitOn & 0x200) != 0  )
					strPhoneInvait+="2";
				else
				if ((keyBitOn & 0x400) != 0  )
					strPhoneInvait+="3";
				else if ((keyBitOn & 0x800) != 0  )
					strPhoneInvait+="4";
				else if ((keyBitOn & 0x1000) != 0  )
					strPhoneInvait+="5";
				else if ((keyBitOn & 0x2000) != 0  )
					strPhoneInvait+="6";
				else if ((keyBitOn & 0x4000) != 0  )
					strPhoneInvait+="7";
				else if ((keyBitOn & 0x8000) != 0  )
					strPhoneInvait+="8";
				else if ((keyBitOn & 0x10000) != 0  )
					strPhoneInvait+="9";
								
				needRepaint=true;
				
			}
			
			int i=getKeyIdByCoords(PRESS_X, PRESS_Y);
			if (i>-1)
			{
				if (i<=9 && strPhoneInvait.length()<16)
				{
					if (strPhoneInvait.length()==0 && i==0 )
						strPhoneInvait+="+";
					else
					strPhoneInvait+=i;
				}
				else
					if (i>9&& strPhoneInvait.length()>1)					
						strPhoneInvait=strPhoneInvait.substring(0,strPhoneInvait.length()-1);
			
				PRESS_X=-1;
				PRESS_Y=-1;
				needRepaint=true;
				clearPressed();				
			
			}
			
			if (needRepaint)
			{
				gsPhoneInvait.setString(strPhoneInvait);
			}	
			
			if ((keyBitOn & (0x20 )) != 0 || touchCANCEL()&& !longPress )
			{
				longPress=true;		
				
				setState(2,null,Lang.str[120]);
				break;
			}
			
			if (strPhoneInvait.length()>1 && ((keyBitOn & 0x10) != 0 || touchOK() && !longPress))
			{
				longPress=true;	
				makeScrollText(Lang.str[174], Lang.str[144]);
				gameSubState=3;
				Log.v("Fishing_Acme", "*********  gss to 3");
				needRepaint=true;
				clearPressed();
			}
			
			break;
			
		case 3:				
			
			if (!send_sms){
				send_sms=true;
				
				if (FishingActivity.sendTo(strPhoneInvait, Lang.str[138]+FishingActivity.SMS_INVITE_URL))
				{
					makeScrollText(Lang.str[174], Lang.str[139]);
					if (REGISTERED_MONEY_FRIEND < 1000)
					{
						REGISTERED_MONEY_FRIEND += 100;
						Shop.money += 100;
					}
					else
					if (REGISTERED_MONEY_FRIEND < 1100)
					{
						REGISTERED_MONEY_FRIEND += 10;
						Shop.money += 10;
					}
					else
					if (REGISTERED_MONEY_FRIEND < 1100)
					{
						REGISTERED_MONEY_FRIEND += 1;
						Shop.money += 1;
					}
				}
				else
					makeScrollText(Lang.str[174], Lang.str[146]);
				send_sms=false;
				
				needRepaint=true;
				setSoftKeyLR(null,Lang.str[133]);
				gameSubState=4;
				Log.v("Fishing_Acme", "*********  gss to 4");
				
				clearPressed();
				
			}
			break;
			
		case 4:
			up_down(scrollText, SCROLL_SIZE);
			if ((keyBitOn & 0x20) != 0 || touchCANCEL() && !longPress)
			{				
				longPress=true;		
				Log.v("Fishing_Acme", "*********  gs to menu");
				setState(2,null,Lang.str[120]);
				break;
			}
			
			break;
		}
	}
	
	int conditionsX;
	int conditionsY;

	int getKeyIdByCoords(int x, int y) {
		for(int i=0; i<gsKeyboard.length(); i++) 
			if(getKeyRect(i).contains(x, y)) 
				return i;
		return -1;		
	}
	
	Rect getKeyRect(int i) {
		int y; 
		int h = GString.getHeight(0) + 2;
		int w = GString.charWidth('0', 0) * 16 + 6 + 2;
		int x = HALF_WIDTH-w / 2 - 2;
		
		
		int rW = (int) Math.round(0.99*WIDTH / 6);
		int rH = rW;
		
		
		x= HALF_WIDTH-((rW * 5)/2);
		y=KEYBOARD_TOP;
		
		int _x, _y;
		if(i<5) {
			_x = x + i*rW; 
			_y = y;
		} else 
			if (i>=5 && i<10){
				_x = x + (i-5)*rW;
				_y = y + rH;
			} 
		
			else if (i == 10) {
				_x = x;
				_y = y + 2*rH + 2;
			} 
		
			else {
				_x = -1;
				_y = -1;
			} 
		
		return new Rect(_x, _y, _x+rW, _y+rH );
	}
	
	
	
	
	void drawInvait(Graphics g){
		drawTextBackground(g);
		
		if (gameSubState == 2)
		{
			int y,h = GString.getHeight(0) + 2;
			h=(GString.getHeight(0) + 2)*5/3;
			int w = GString.charWidth('0', 0) * 16 + 6 + 2;
			int x = HALF_WIDTH - w / 2 - 2;
			
			
			if (FishingActivity.screenType != 3)
				y = HEIGHT / 3;
			else
				y = HEIGHT / 7;


			gsPhoneTitle.draw(g, x, y, 0x20 | 4);
			
			y+=gsPhoneTitle.getHeight() + 5;
			
			g.setClip(0, 0, WIDTH , HEIGHT);
			g.setColor(-12566432);
			g.fillRect(x, y, w-2, h*2/3); 
			g.setColor(-15179387);
			g.drawRect(x, y, w-2, h*2/3);
			
			gsPhoneInvait.draw(g,x+1,y+2,0x10 | 4);
			
			
			KEYBOARD_TOP=y+(h*2/3+15);
			g.setClip(0, 0, WIDTH , HEIGHT);
			
			 for(int i=0;i<gsKeyboard.length();i++)
			 {
				 
				 Rect r=getKeyRect(i);
				 
				g.setColor(-12566432);
				g.fillRect(r.left+1, r.top-1, r.width()-2, r.height()+2);
				g.setColor(-15179387);
				g.drawRect(r.left+1, r.top-1, r.width()-2, r.height()+2);
				
				gsKeyboard.drawChar(g, i, r.centerX(), r.centerY()-gsKeyboard.getHeight()/2, 0x10 | 1);
				 
			 }
			
		}	
		else
		{
			
			drawTextScreen(g);
		}
	}
	
	
	private StringBuffer readLine(DataInputStream in, StringBuffer s)			throws IOException {
		int i = in.read();
		while (i != '\n' && i != -1) {
			if (i != '\r')
				s.append((char) i);
			i = in.read();
		}
		return s;
	}
	
	private Vector loadShortCode(String file){
		try {
			Vector ar = new Vector(60);
			StringBuffer line = new StringBuffer();
			DataInputStream in;
			
			Resources res= context.getResources();
			
			int id= res.getIdentifier(context.getPackageName()+":raw/"+file, null, null);
			
			InputStream is  = res.openRawResource(id);
			
			in = new DataInputStream(is);

			while (true) {
				String info[] = new String[6];
				int l = readLine(in, line).length();
				if (l <= 0)
					break;
				String s = line.toString();
				int str = 0, end = s.indexOf(";", str);
				for (int i = 0; i < 5; i++) {
					info[i] = s.substring(str, end);
					str = end + 1;
					end = s.indexOf(";",str);
				}
				info[5] = s.substring(str);
				ar.addElement(info);
				line.delete(0, line.length());
			}
			in.close();
			
			return ar;
		} catch (Exception e) {
			
			return null;
		}
	}

}
