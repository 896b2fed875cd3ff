package com.gartavel.fishing;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class GCanvas extends SurfaceView implements SurfaceHolder.Callback
{
	public static int HALF_WIDTH;
	public static int HEIGHT;
	static int selItem;
	static int moneymenuItem;
	static GString strTmp = null;
	static GString strMoney = null;
	static GString[] scrollText = null;
	static GString[] listItem = null;
	public static int providerID = -1;
	public static boolean longPress = false;
	public static int INTERNAL_ID = 0;
	public static int REGISTERED_CODE = 0;
	public static int REGISTERED_MONEY1 = 0;
	public static int REGISTERED_MONEY3 = 0;
	public static int REGISTERED_MONEY_SMS_1 = 0;
	public static int REGISTERED_MONEY_SMS_3 = 0;
	static int SCROLL_SIZE = 0;
	static String SMS_PHONE = "";
	static String SMS_COST = "";
	static int PRESS_X = -1;
	static int PRESS_Y = -1;
	String smsText;
	PNhttp smsInfoServer;
	String XMLcountry;
	String[] XMLcountryList;
	String XMLoperator;
	String[] XMLoperatorList;
	String XMLpriceText;
	String[] XMLpriceTextList;
	String XMLcomment;
	String[] XMLcommentList;
	String XMLsupport;
	String[] XMLsupportList;
	String XMLprefix;
	String[] XMLprefixList;
	String XMLnumber;
	String[] XMLnumberList;
	int conditionsX, conditionsY;
	/** чтоб два раза не посылать */
	boolean send_sms = false;	
	String strErrorCode = "";
	String smsParamText = "";
	private static int keyBitOn = 0;
	GString[] gsRegKey;
	GString gsKeyTitle;
	GString gsKeyboard;
	GString gsErrorCode;
	String strKey;
	int TO_REGISTERED_MONEY_SMS = 0;
	private String wapSmsKeyProject1 = "YOUR_PROJECT_ID_1/";
	private String wapSmsKeyProject3 = "YOUR_PROJECT_ID_3/";
	GString gStrConditions = null;
	private static Context context;
	private static int gameSubState = 0;//состояние в рамках одной игровой фазы( в игре, в магазине)
	static boolean needRepaint = false;
	private boolean MONETIZATION,REGISTRATION;
	static String[] strMoneyMenu;


	/**
	 * Обновление экрана регистрации и покупки денег
	 */
	void updateRegister()
	{
		switch (providerID)
		{
			case 1:
			case 2:
			case 4:
			{
				boolean codeAccepted = false;
				if (GCanvas.gameSubState == 0)
				{
					TO_REGISTERED_MONEY_SMS = 0;
					Shop.loadImgMoney();
					strTmp = new GString(Lang.str[27], 0);
					strMoney = new GString(Lang.str[58]
							+ " "
							+ (Shop.money + REGISTERED_MONEY1 + REGISTERED_MONEY3)
							+ "(" + (REGISTERED_MONEY1 + REGISTERED_MONEY3)
							+ ")", 1);
					gsErrorCode = new GString("", 0);
					int menuItem=0;
					if (REGISTERED_CODE == 0)
					{
						if (providerID == 1)
						{
							strMoneyMenu = new String[4];
						}
						else
						{
							strMoneyMenu = new String[3];
						}
						strMoneyMenu[menuItem++] = Lang.str[20];
					}
					else
					{
						if (providerID == 1)
						{
							strMoneyMenu = new String[3];
						}
						else
						{
							strMoneyMenu = new String[2];
						}

					}
					if (providerID == 1)
						strMoneyMenu[menuItem++] = Lang.str[21];
					strMoneyMenu[menuItem++] = Lang.str[24];
					strMoneyMenu[menuItem++] = Lang.str[173];
					makeListItem(strMoneyMenu, moneymenuItem);
					setSoftKeyLR(Lang.str[120],
							Lang.str[122]);
					needRepaint = true;
					gameSubState++;
				}
				switch (GCanvas.gameSubState)
				{
					case 1:
					{
						//ввод с помощью кнопок ВВерх-вниз
						scrollListItem();
						boolean touchDirectItem = false;
						//ввод с помощью тача
						int touchI = touchItem();
						if (touchI >= 0 && touchI < listItem.length)
						{
							selItem = touchI;
							touchDirectItem = true;
						}
						
						if ((keyBitOn & 0x1090) != 0
								|| touchOK() || touchDirectItem)
						{
							moneymenuItem = selItem;
							// make SMS
							String textSmsMessage = Lang.str[57];
							this.smsText = "";
							if(FishingActivity.SMS_CODE != null &&  FishingActivity.SMS_CODE.length() > 0){
								this.smsText = FishingActivity.SMS_CODE + "_";
							}
							if (providerID == 1)
							{
								switch ((REGISTERED_CODE == 0)? moneymenuItem : moneymenuItem+1)
								{
									case 0:
										if(FishingActivity.PREFIX_NUMBER != null){
											this.smsText = FishingActivity.PREFIX_NUMBER + this.smsText;
										}
										
										this.smsText += "FISH0_" + INTERNAL_ID;
										textSmsMessage += "\n"
												+ FishingActivity.SMS_MONEY0;
										TO_REGISTERED_MONEY_SMS = 0;

										break;
									case 1:
										if(FishingActivity.PREFIX_NUMBER1  != null){
											this.smsText = FishingActivity.PREFIX_NUMBER1 + this.smsText;
										}
										
										this.smsText += "FISH1_" + INTERNAL_ID;
										textSmsMessage += "\n"
												+ FishingActivity.SMS_MONEY1;
										TO_REGISTERED_MONEY_SMS = 1;

										break;
									case 2:
										if(FishingActivity.PREFIX_NUMBER3  != null){
											this.smsText = FishingActivity.PREFIX_NUMBER3 + this.smsText;
										}
										
										this.smsText += "FISH3_" + INTERNAL_ID;
										textSmsMessage += "\n"
												+ FishingActivity.SMS_MONEY3;
										TO_REGISTERED_MONEY_SMS = 3;
										break;
									case 3:// ввод кода регистрации
										strKey = "";
										gsRegKey = new GString[4];
										for (int i = 0; i < gsRegKey.length; i++)
											gsRegKey[i] = new GString(strKey, 0);
										gsKeyTitle = new GString(
												Lang.str[30], 0);
										setSoftKeyLR(null,
												Lang.str[122]);
										GCanvas.gameSubState = 5;
										needRepaint = true;
										return;
								}
							}
							else
							{
								switch ((REGISTERED_CODE == 0)? moneymenuItem : moneymenuItem+1)
								{
									case 0:
										if(FishingActivity.PREFIX_NUMBER != null){
											this.smsText = FishingActivity.PREFIX_NUMBER + this.smsText;
										}
										
										this.smsText += "FISH0_" + INTERNAL_ID;

										textSmsMessage += "\n"
												+ FishingActivity.SMS_MONEY0;

										TO_REGISTERED_MONEY_SMS = 0;
										break;
									case 1:
										if(FishingActivity.PREFIX_NUMBER3  != null){
											this.smsText = FishingActivity.PREFIX_NUMBER3 + this.smsText;
										}
										
										this.smsText += "FISH3_" + INTERNAL_ID;
										textSmsMessage += "\n"
												+ FishingActivity.SMS_MONEY3;

										TO_REGISTERED_MONEY_SMS = 3;
										break;
									case 2:// ввод кода регистрации
										strKey = "";
										gsRegKey = new GString[4];
										for (int i = 0; i < gsRegKey.length; i++)
											gsRegKey[i] = new GString(strKey, 0);
										gsKeyTitle = new GString(
												Lang.str[30], 0);
										setSoftKeyLR(null,
												Lang.str[122]);
										GCanvas.gameSubState = 5;
										needRepaint = true;
										return;
								}
							}
							FishingActivity.SMS_TXT = this.smsText;
							needRepaint = true;
							makeScrollText(null, textSmsMessage);
						
							setSoftKeyLR(Lang.str[160],
									Lang.str[133]);
							GCanvas.gameSubState++;
							clearPressed();
						}
						needRepaint = true;
						break;
					}
					case 2:
					{
						up_down(scrollText, SCROLL_SIZE);
						if ((keyBitOn & 0x20) != 0
								|| touchCANCEL())
						{
							GCanvas.gameSubState = 0;
							clearPressed();
							return;
						}
						else if ((keyBitOn & 0x1090) != 0
								|| touchOK())
						{
							makeScrollText(null, Lang.str[144]);
							GCanvas.gameSubState++;
							needRepaint = true;
							clearPressed();
						}
						
						
						break;
					}
					case 3:
					{//Отправка SMS
						if (!send_sms)
						{
							send_sms = true;
							if (FishingActivity.send(TO_REGISTERED_MONEY_SMS))
							{
								makeScrollText(null, Lang.str[145]);
								if (TO_REGISTERED_MONEY_SMS == 1)
									REGISTERED_MONEY_SMS_1++;
								else if (TO_REGISTERED_MONEY_SMS == 3)
									REGISTERED_MONEY_SMS_3++;
								saveParams();
							}
							else
							{
								makeScrollText(null, Lang.str[146]);
							}
							send_sms = false;
							needRepaint = true;
							setSoftKeyLR(null, Lang.str[133]);
							GCanvas.gameSubState++;
						}
						break;
					}
					case 4:{
						up_down(scrollText, SCROLL_SIZE);
						break;
					}
					case 5:{//Экран ввода кода регистрации
						if ((keyBitOn & 0x20) != 0
								|| touchCANCEL())
						{
							GCanvas.gameSubState = 0;
							clearPressed();
							return;
						}
						if (strErrorCode.length() != 0
								&& ((keyBitOn & 0x1090) != 0 || touchOK())
								&& !longPress)
						{
							if (codeAccepted)
							{
								GCanvas.gameSubState = 0;
								break;
							}
							strKey = "";
							gsRegKey[0].setString(strKey);
							gsRegKey[1].setString(strKey);
							gsRegKey[2].setString(strKey);
							gsRegKey[3].setString(strKey);
							strErrorCode = "";
							gsErrorCode.setString(strErrorCode);
							setSoftKeyLR(null, Lang.str[122]);
							needRepaint = true;
							clearPressed();
							return;
						}
						if ((keyBitOn & 0xc0000) != 0
								&& strKey.length() > 0)
						{
							strKey = strKey.substring(0, strKey.length() - 1);
							needRepaint = true;
						}
						if (strKey.length() < 16 && (keyBitOn & 0x3ff00) != 0)
						{

							if ((keyBitOn & 0x20000) != 0)
							{
								strKey += "0";
							}
							else if ((keyBitOn & 0x100) != 0)
							{
								strKey += "1";
							}
							else if ((keyBitOn & 0x200) != 0)
							{
								strKey += "2";
							}
							else if ((keyBitOn & 0x400) != 0)
							{
								strKey += "3";
							}
							else if ((keyBitOn & 0x800) != 0)
							{
								strKey += "4";
							}
							else if ((keyBitOn & 0x1000) != 0)
							{
								strKey += "5";
							}
							else if ((keyBitOn & 0x2000) != 0)
							{
								strKey += "6";
							}
							else if ((keyBitOn & 0x4000) != 0)
							{
								strKey += "7";
							}
							else if ((keyBitOn & 0x8000) != 0)
							{
								strKey += "8";
							}
							else if ((keyBitOn & 0x10000) != 0)
							{
								strKey += "9";
							}
							needRepaint = true;
						}
						int keyId = getKeyIdByCoords(PRESS_X, PRESS_Y);
						if (keyId > -1)
						{
							if (keyId <= 9 && strKey.length() < 16)
							{
								strKey += keyId;
							}
							else if (keyId > 9 && strKey.length() > 0)
							{
								strKey = strKey.substring(0,
										strKey.length() - 1);

							}
							PRESS_X = -1;
							PRESS_Y = -1;
							needRepaint = true;
							clearPressed();
						}
						

						if (needRepaint)
						{
							int lenS = strKey.length();
							setSoftKeyLR(lenS == 16 ? Lang.str[128]
									: null, Lang.str[122]);
							gsRegKey[0].setString(strKey.substring(0, Math.min(
									lenS, 4)));
							gsRegKey[1].setString(strKey.substring(Math.min(
									lenS, 4), Math.min(lenS, 8)));
							gsRegKey[2].setString(strKey.substring(Math.min(
									lenS, 8), Math.min(lenS, 12)));
							gsRegKey[3].setString(strKey.substring(Math.min(
									lenS, 12), Math.min(lenS, 16)));
							return;
						}
						else if (strKey.length() == 16
								&& ((keyBitOn & 0x1090) != 0 || touchOK()))
						{
							longPress = true;
						}
						else
						{
							break;
						}
						// проверка контрольной суммы введённого ключа
						try
						{
							int CRC_16 = Integer.parseInt(strKey.substring(11, 16));
							int uniq_key = Integer.parseInt(strKey.substring(1, 11));
							String strHidenumber = Integer
									.toHexString(INTERNAL_ID);

							while (strHidenumber.length() < 10)
								strHidenumber = "0" + strHidenumber;
							String strUniq_key = Integer.toHexString(uniq_key);
							while (strUniq_key.length() < 8)
							{
								strUniq_key = "0" + strUniq_key;
							}
							int sms_command = Integer.parseInt(strUniq_key
									.substring(0, 1));
							switch (crc16((strHidenumber + strUniq_key)
									.toUpperCase())
									- CRC_16 + sms_command)
							{
								case 0:
									REGISTERED_CODE = uniq_key;
									strErrorCode = Lang.str[56];
									codeAccepted = true;
									break;
								case 1:
									if(REGISTERED_MONEY_SMS_1 > 0){
										REGISTERED_MONEY_SMS_1--;
										REGISTERED_MONEY1 += 10000;
									}
									strErrorCode = Lang.str[56];
									codeAccepted = true;
									break;
								case 3:
									if(REGISTERED_MONEY_SMS_3 > 0){
										REGISTERED_MONEY_SMS_3--;
										REGISTERED_MONEY3 += 35000;
									}
									strErrorCode = Lang.str[56];
									codeAccepted = true;
									break;
								default:
									if (strErrorCode.length() == 0)
									{
										strErrorCode = Lang.str[55];
										codeAccepted = false;
									}
							}
						}
						catch (Exception e)
						{
							if (strErrorCode.length() == 0)
							{
								strErrorCode = Lang.str[55];
								codeAccepted = false;
							}
						}
						saveParams();
						gsErrorCode.setString(strErrorCode);
						needRepaint = true;
						break;
					}
				}
				if (((keyBitOn & 0x20) != 0 || touchCANCEL())
						&& !codeAccepted)
				{
					if (GCanvas.gameSubState == 4)
					{
						GCanvas.gameSubState = 0;
						break;
					}

					setState(2, null, null);
					Shop.imgMoney = null;
					strMoney = null;
				}

				break;
			}
			case 5:
			{
				boolean codeAccepted = false;
				switch (GCanvas.gameSubState)
				{
					case 0:
					{
						TO_REGISTERED_MONEY_SMS = 0;
						Shop.loadImgMoney();
						strTmp = new GString(Lang.str[27], 0);
						strMoney = new GString(Lang.str[58]
								+ " "
								+ (Shop.money + REGISTERED_MONEY1 + REGISTERED_MONEY3)
								+ "(" + (REGISTERED_MONEY1 + REGISTERED_MONEY3)
								+ ")", 1);
						gsErrorCode = new GString("", 0);
						int menuItem=0;
						if (REGISTERED_CODE == 0)
						{
							strMoneyMenu = new String[4];
							strMoneyMenu[menuItem++] = Lang.str[20];
						}
						else
						{
							strMoneyMenu = new String[3];
						}
						strMoneyMenu[menuItem++] = Lang.str[21];
						strMoneyMenu[menuItem++] = Lang.str[24];
						strMoneyMenu[menuItem++] = Lang.str[173];
						makeListItem(strMoneyMenu, moneymenuItem);
						setSoftKeyLR(Lang.str[120],
								Lang.str[122]);
						needRepaint = true;
						GCanvas.gameSubState++;
						break;
					}
					case 1:
					{
						scrollListItem();
						boolean touchDirectItem = false;
						int touchI = touchItem();
						if (touchI >= 0 && touchI < listItem.length)
						{
							selItem = touchI;
							touchDirectItem = true;
						}
						if ((keyBitOn & 0x1090) == 0 && (!touchOK() || longPress)
								&& !touchDirectItem)
						{
							break;
						}
						longPress = true;
						moneymenuItem = selItem;
						// код оператора для запроса к платёжному сервису
						TelephonyManager telMan = (TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE);
						String imsiStr;
						if (telMan.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
						{
							imsiStr = telMan.getNetworkOperator();
						}
						else
						{
							imsiStr = telMan.getSimOperator();
						}
						String ipAddrStr = null;
						try
						{
							Enumeration<NetworkInterface> networkInterfaces = NetworkInterface
									.getNetworkInterfaces();
							while (networkInterfaces.hasMoreElements())
							{
								Enumeration<InetAddress> inetAddresses = networkInterfaces
										.nextElement().getInetAddresses();
								while (inetAddresses.hasMoreElements())
								{
									ipAddrStr = inetAddresses.nextElement().getHostAddress();
									Log.v("Fishing_GartaVel", "ip = " + ipAddrStr);
								}
							}
						}
						catch (SocketException e)
						{
							e.printStackTrace();
						}
						String requestStr = "http://pay.wapsmskey.com/";
						smsInfoServer = null;
						switch ((REGISTERED_CODE == 0)? moneymenuItem : moneymenuItem+1)
						{
							case 0:
								TO_REGISTERED_MONEY_SMS = 0;
								requestStr += wapSmsKeyProject3;
								break;
							case 1:
								requestStr += wapSmsKeyProject1;
								TO_REGISTERED_MONEY_SMS = 1;
								break;
							case 2:
								requestStr += wapSmsKeyProject3;
								TO_REGISTERED_MONEY_SMS = 3;
								break;
							case 3:// ввод кода регистрации
							{
								strKey = "";
								gsRegKey = new GString[4];
								for (int i = 0; i < gsRegKey.length; i++)
									gsRegKey[i] = new GString(strKey, 0);
								gsKeyTitle = new GString(
										Lang.str[30], 0);
								setSoftKeyLR(null,
										Lang.str[122]);
								GCanvas.gameSubState = 11;
								Log.v("Fishing_GartaVel", "going to 11");
								needRepaint = true;
								return;
							}
						}
						requestStr += "?format=xml";
						if (imsiStr != null)
						{
							requestStr += "&imsi=" + imsiStr;
						}
						if (ipAddrStr != null)
						{
							requestStr += "&ip=" + ipAddrStr;
						}
						needRepaint = true;
						makeScrollText(null, Lang.str[50]);
						setSoftKeyLR(null, Lang.str[121]);
						smsInfoServer = new PNhttp(requestStr);
						smsInfoServer.start();
						GCanvas.gameSubState = 2;
						clearPressed();
						break;
					}
					case 2:
					{// ожидание и разбор ответа сервиса
						up_down(scrollText, SCROLL_SIZE);
						if ((keyBitOn & 0x20) != 0
								|| (touchCANCEL() && !longPress))
						{
							longPress = true;
							GCanvas.gameSubState = 0;
							clearPressed();
							return;
						}
						if (smsInfoServer.isAlive())
						{
							Thread.yield();
							break;
						}
						if (smsInfoServer.error())
						{
							makeScrollText(null, Lang.str[52]);
							setSoftKeyLR(null, Lang.str[122]);
							GCanvas.gameSubState = 6;
							return;
						}
						String s = smsInfoServer.getResponse();
						Log.v("AndriodAuxilary2", "response = " + s);
						Document doc = getDocument(s);
						int length = doc.getChildNodes().getLength();
						if (length > 0)
						{
							NodeList list = doc.getElementsByTagName("error_code");
							if (list.getLength() > 0)
							{
								makeScrollText(null, Lang.str[54]);
								setSoftKeyLR(null, Lang.str[122]);
								GCanvas.gameSubState = 6;
								return;
							}
							list = doc.getElementsByTagName("count");
							if (list.getLength() == 0)
							{
								makeScrollText(null, Lang.str[54]);
								setSoftKeyLR(null, Lang.str[122]);
								GCanvas.gameSubState = 6;
								return;
							}
							String countNodeName = list.item(0).getNodeName();
							if (!countNodeName.equals("count"))
							{
								makeScrollText(null, Lang.str[54]);
								setSoftKeyLR(null, Lang.str[122]);
								GCanvas.gameSubState = 6;
								return;
							}
							String countStr = list.item(0).getFirstChild().getNodeValue();
							if (countStr.equals("0"))
							{
								makeScrollText(null, Lang.str[181]);
								setSoftKeyLR(null, Lang.str[122]);
								GCanvas.gameSubState = 6;
								return;
							}
							if (countStr.equals("1"))
							{// один оператор
								list = doc.getElementsByTagName("country");
								if (list.getLength() > 0)
									XMLcountry = list.item(0).getFirstChild().getNodeValue();
								list = doc.getElementsByTagName("operator");
								if (list.getLength() > 0)
									XMLoperator = list.item(0).getFirstChild().getNodeValue();
								list = doc.getElementsByTagName("price_text");
								if (list.getLength() > 0)
									XMLpriceText = list.item(0).getFirstChild().getNodeValue();
								list = doc.getElementsByTagName("comment");
								if (list.getLength() > 0)
									XMLcomment = list.item(0).getFirstChild().getNodeValue();
								list = doc.getElementsByTagName("support");
								if (list.getLength() > 0)
									XMLsupport = list.item(0).getFirstChild().getNodeValue();
								list = doc.getElementsByTagName("prefix");
								if (list.getLength() > 0)
									XMLprefix = list.item(0).getFirstChild().getNodeValue();
								list = doc.getElementsByTagName("isnn");
								if (list.getLength() > 0)
									XMLnumber = list.item(0).getFirstChild().getNodeValue();
								Log.v("Fishing_GartaVel", "XMLnumber = " + XMLnumber);
								makeScrollText(null, Lang.str[180] + ": " + XMLoperator
										+ " (" + XMLcountry + ")" + "\n" + Lang.str[57]
										+ " " + XMLpriceText);
								setSoftKeyLR(Lang.str[160], Lang.str[121]);
								if (gStrConditions == null)
								{
									gStrConditions = new GString(Lang.str[8], 0);
									conditionsX = HALF_WIDTH;
									conditionsY = HEIGHT * 2 / 3;
								}
								GCanvas.gameSubState = 3;
								return;
							}
							// несколько операторов - список для выбора
							int numOperators = Integer.parseInt(countStr);
							if (numOperators != doc.getElementsByTagName("item").getLength())
							{
								makeScrollText(null, Lang.str[54]);
								setSoftKeyLR(null, Lang.str[122]);
								GCanvas.gameSubState = 6;
								return;
							}
							XMLcountryList = new String[numOperators];
							XMLoperatorList = new String[numOperators];
							XMLpriceTextList = new String[numOperators];
							XMLcommentList = new String[numOperators];
							XMLsupportList = new String[numOperators];
							XMLprefixList = new String[numOperators];
							XMLnumberList = new String[numOperators];
							NodeList listCountry = doc.getElementsByTagName("country");
							NodeList listOperator = doc.getElementsByTagName("operator");
							NodeList listPriceText = doc.getElementsByTagName("price_text");
							NodeList listComment = doc.getElementsByTagName("comment");
							NodeList listSupport = doc.getElementsByTagName("support");
							NodeList listPrefix = doc.getElementsByTagName("prefix");
							NodeList listNumber = doc.getElementsByTagName("isnn");
							Log.v("AndriodAuxilary2", "countries:" + listCountry.getLength());
							Log.v("AndriodAuxilary2", "operators:" + listOperator.getLength());
							Log.v("AndriodAuxilary2", "pricetexts:" + listPriceText.getLength());
							Log.v("AndriodAuxilary2", "comments:" + listComment.getLength());
							Log.v("AndriodAuxilary2", "supports:" + listSupport.getLength());
							Log.v("AndriodAuxilary2", "prefixes:" + listPrefix.getLength());
							Log.v("AndriodAuxilary2", "numbers:" + listNumber.getLength());
							if (listCountry.getLength() == numOperators
									&& listOperator.getLength() == numOperators
									&& listPriceText.getLength() == numOperators
									&& listComment.getLength() == numOperators
									&& listSupport.getLength() == numOperators
									&& listPrefix.getLength() == numOperators
									&& listNumber.getLength() == numOperators)
							{
								for (int i = 0; i < numOperators; i++)
								{
									XMLcountryList[i] = listCountry.item(i).getFirstChild().getNodeValue();
									XMLoperatorList[i] = listOperator.item(i).getFirstChild().getNodeValue();
									XMLpriceTextList[i] = listPriceText.item(i).getFirstChild().getNodeValue();
									XMLcommentList[i] = listComment.item(i).getFirstChild().getNodeValue();
									XMLsupportList[i] = listSupport.item(i).getFirstChild().getNodeValue();
									XMLprefixList[i] = listPrefix.item(i).getFirstChild().getNodeValue();
									XMLnumberList[i] = listNumber.item(i).getFirstChild().getNodeValue();
								}
								for (int i = 0; i < XMLoperatorList.length; i++)
								{
									XMLoperatorList[i] += "(" + XMLcountryList[i] + ")";
								}
								makeListItem(XMLoperatorList, 0);
								setSoftKeyLR(Lang.str[120], Lang.str[121]);
								GCanvas.gameSubState = 4;
								strTmp = new GString(Lang.str[182], 0);
								break;
							}
							makeScrollText(null, Lang.str[54]);
							setSoftKeyLR(null, Lang.str[122]);
							GCanvas.gameSubState = 6;
							return;
						}
						break;
					}
					case 3:
					{// информация об операторе и цене
						if (gStrConditions != null)
						{
							int condHalfWidth = gStrConditions.getWidth() / 2;
							int condHalfHeight = gStrConditions.getHeight() / 2;
							// нажатие на "условия"
							if (PRESS_X > conditionsX - condHalfWidth
									&& PRESS_X < conditionsX + condHalfWidth
									&& PRESS_Y > conditionsY - condHalfHeight
									&& PRESS_Y < conditionsY + condHalfHeight
									&& !longPress)
							{
								longPress = true;
								GCanvas.gameSubState = 7;
								makeScrollText(Lang.str[8], XMLcomment + "\n" + XMLsupport);
								setSoftKeyLR(null, Lang.str[122]);
								return;
							}
						}
						up_down(scrollText, SCROLL_SIZE);
						if ((keyBitOn & 0x1090) == 0 && (!touchOK() || longPress))
						{
							if ((keyBitOn & 0x20) == 0 && (!touchCANCEL() || longPress))
							{
								break;
							}
							longPress = true;
							GCanvas.gameSubState = 0;
							clearPressed();
							return;
						}
						longPress = true;
						FishingActivity.SMS_TXT = XMLprefix + "3481+FISH"
								+ TO_REGISTERED_MONEY_SMS + "_" + INTERNAL_ID;
						Log.v("Fishing_GartaVel", "XMLnumber = " + XMLnumber);
						FishingActivity.SMS_NO = XMLnumber;
						GCanvas.gameSubState = 8;
						makeScrollText(null, Lang.str[144]);
						setSoftKeyLR(null, null);
						return;
					}
					case 4:
					{// выбор оператора из списка
						scrollListItem();
						boolean touchDirectItem = false;
						int touchI = touchItem();
						if (touchI >= 0 && touchI < listItem.length)
						{
							selItem = touchI;
							touchDirectItem = true;
						}
						if ((keyBitOn & 0x1090) == 0 && (!touchOK() || longPress)
								&& !touchDirectItem)
						{
							break;
						}
						longPress = true;
						strTmp = null;
						if (XMLcountryList.length > selItem && XMLoperatorList.length > selItem
								&& XMLpriceTextList.length > selItem && XMLcommentList.length > selItem
								&& XMLsupportList.length > selItem && XMLprefixList.length > selItem
								&& XMLnumberList.length > selItem)
						{
							XMLcountry = null;
							XMLoperator = XMLoperatorList[selItem];
							XMLpriceText = XMLpriceTextList[selItem];
							XMLcomment = XMLcommentList[selItem];
							XMLsupport = XMLsupportList[selItem];
							XMLprefix = XMLprefixList[selItem];
							XMLnumber = XMLnumberList[selItem];
							makeScrollText(null, Lang.str[180] + ": " + XMLoperator
									+ "\n" + Lang.str[57] + " " + XMLpriceText);
							setSoftKeyLR(Lang.str[160], Lang.str[121]);
							if (gStrConditions == null)
							{
								gStrConditions = new GString(Lang.str[8], 0);
								conditionsX = HALF_WIDTH;
								conditionsY = HEIGHT * 2 / 3;
							}
							GCanvas.gameSubState = 3;
							break;
						}
						makeScrollText(null, Lang.str[54]);
						setSoftKeyLR(null, Lang.str[122]);
						GCanvas.gameSubState = 6;
						return;
					}
					case 7:
					{// текст условий
						up_down(scrollText, SCROLL_SIZE);
						if ((keyBitOn & 0x20) == 0 && (!touchCANCEL() || longPress))
						{
							break;
						}
						longPress = true;
						String scrollTextStr = Lang.str[180] + ": " + XMLoperator;
						if (XMLcountry != null)
						{
							scrollTextStr += " (" + XMLcountry + ")";
						}
						scrollTextStr += "\n" + Lang.str[57] + " " + XMLpriceText;
						makeScrollText(null, scrollTextStr);
						setSoftKeyLR(Lang.str[160], Lang.str[121]);
						GCanvas.gameSubState = 3;
						clearPressed();
						return;
					}
					case 8:
					{//Отправка SMS
						up_down(scrollText, SCROLL_SIZE);
						if (!send_sms)
						{
							send_sms = true;
							if (FishingActivity.send(TO_REGISTERED_MONEY_SMS))
							{
								makeScrollText(null, Lang.str[145]);
								if (TO_REGISTERED_MONEY_SMS == 1)
									REGISTERED_MONEY_SMS_1++;
								else if (TO_REGISTERED_MONEY_SMS == 3)
									REGISTERED_MONEY_SMS_3++;
								saveParams();
							}
							else
							{
								makeScrollText(null, Lang.str[146]);
							}
							send_sms = false;
							needRepaint = true;
							setSoftKeyLR(null, Lang.str[133]);
							GCanvas.gameSubState = 9;
						}
						break;
					}
					case 9:
					{
						up_down(scrollText, SCROLL_SIZE);
						if ((keyBitOn & 0x20) == 0 && (!touchCANCEL() || longPress))
						{
							break;
						}
						longPress = true;
						GCanvas.gameSubState = 0;
						clearPressed();
						return;
					}
					case 11:
					{//Экран ввода кода регистрации
						if ((keyBitOn & 0x20) != 0
								|| (touchCANCEL() && !longPress))
						{
							longPress = true;
							GCanvas.gameSubState = 0;
							clearPressed();
							return;
						}
						if (strErrorCode.length() != 0
								&& ((keyBitOn & 0x1090) != 0 || touchOK())
								&& !longPress)
						{
							if (codeAccepted)
							{
								GCanvas.gameSubState = 0;
								break;
							}
							strKey = "";
							gsRegKey[0].setString(strKey);
							gsRegKey[1].setString(strKey);
							gsRegKey[2].setString(strKey);
							gsRegKey[3].setString(strKey);
							strErrorCode = "";
							gsErrorCode.setString(strErrorCode);
							setSoftKeyLR(null, Lang.str[122]);
							needRepaint = true;
							clearPressed();
							return;
						}
						if ((keyBitOn & 0xc0000) != 0
								&& strKey.length() > 0)
						{
							strKey = strKey.substring(0, strKey.length() - 1);
							needRepaint = true;
						}
						if (strKey.length() < 16 && (keyBitOn & 0x3ff00) != 0)
						{

							if ((keyBitOn & 0x20000) != 0)
							{
								strKey += "0";
							}
							else if ((keyBitOn & 0x100) != 0)
							{
								strKey += "1";
							}
							else if ((keyBitOn & 0x200) != 0)
							{
								strKey += "2";
							}
							else if ((keyBitOn & 0x400) != 0)
							{
								strKey += "3";
							}
							else if ((keyBitOn & 0x800) != 0)
							{
								strKey += "4";
							}
							else if ((keyBitOn & 0x1000) != 0)
							{
								strKey += "5";
							}
							else if ((keyBitOn & 0x2000) != 0)
							{
								strKey += "6";
							}
							else if ((keyBitOn & 0x4000) != 0)
							{
								strKey += "7";
							}
							else if ((keyBitOn & 0x8000) != 0)
							{
								strKey += "8";
							}
							else if ((keyBitOn & 0x10000) != 0)
							{
								strKey += "9";
							}
							needRepaint = true;
						}
						int keyId = getKeyIdByCoords(PRESS_X, PRESS_Y);
						if (keyId > -1)
						{
							if (keyId <= 9 && strKey.length() < 16)
							{
								strKey += keyId;
							}
							else if (keyId > 9 && strKey.length() > 0)
							{
								strKey = strKey.substring(0,
										strKey.length() - 1);

							}
							PRESS_X = -1;
							PRESS_Y = -1;
							needRepaint = true;
							clearPressed();
						}

						if (needRepaint)
						{
							int lenS = strKey.length();
							setSoftKeyLR(lenS == 16 ? Lang.str[128]
									: null, Lang.str[122]);
							gsRegKey[0].setString(strKey.substring(0, Math.min(
									lenS, 4)));
							gsRegKey[1].setString(strKey.substring(Math.min(
									lenS, 4), Math.min(lenS, 8)));
							gsRegKey[2].setString(strKey.substring(Math.min(
									lenS, 8), Math.min(lenS, 12)));
							gsRegKey[3].setString(strKey.substring(Math.min(
									lenS, 12), Math.min(lenS, 16)));
							return;
						}
						else if (strKey.length() == 16
								&& ((keyBitOn & 0x1090) != 0 || touchOK()))
						{
							longPress = true;
						}
						else
						{
							break;
						}
						// проверка контрольной суммы введённого ключа
						try
						{
							int CRC_16 = Integer.parseInt(strKey.substring(11, 16));
							int uniq_key = Integer.parseInt(strKey.substring(1, 11));
							String strHidenumber = Integer.toHexString(INTERNAL_ID);
							while (strHidenumber.length() < 10)
								strHidenumber = "0" + strHidenumber;
							String strUniq_key = Integer.toHexString(uniq_key);
							while (strUniq_key.length() < 8)
							{
								strUniq_key = "0" + strUniq_key;
							}
							int sms_command = Integer.parseInt(strUniq_key.substring(0, 1));
							switch (crc16((strHidenumber + strUniq_key).toUpperCase()) - CRC_16 + sms_command)
							{
								case 0:
									REGISTERED_CODE = uniq_key;
									strErrorCode = Lang.str[56];
									codeAccepted = true;
									break;
								case 1:
									if(REGISTERED_MONEY_SMS_1 > 0){
										REGISTERED_MONEY_SMS_1--;
										REGISTERED_MONEY1 += 10000;
									}
									strErrorCode = Lang.str[56];
									codeAccepted = true;
									break;
								case 3:
									if(REGISTERED_MONEY_SMS_3 > 0){
										REGISTERED_MONEY_SMS_3--;
										REGISTERED_MONEY3 += 35000;
									}
									strErrorCode = Lang.str[56];
									codeAccepted = true;
									break;
								default:
									if (strErrorCode.length() == 0)
									{
										strErrorCode = Lang.str[55];
										codeAccepted = false;
									}
							}
						}
						catch (Exception e)
						{
							if (strErrorCode.length() == 0)
							{
								strErrorCode = Lang.str[55];
								codeAccepted = false;
							}
						}
						saveParams();
						gsErrorCode.setString(strErrorCode);
						needRepaint = true;
						break;
					}
				}
				if (((keyBitOn & 0x20) != 0 || touchCANCEL())
						&& !codeAccepted)
				{
					setState(2, null, null);
					Shop.imgMoney = null;
					strMoney = null;
				}
				break;
			}
			default:
				if (GCanvas.gameSubState == 0)
				{
					TO_REGISTERED_MONEY_SMS = 0;
					Shop.loadImgMoney();
					strTmp = new GString(Lang.str[27], 0);
					strMoney = new GString(Lang.str[58]
							+ " "
							+ (Shop.money + REGISTERED_MONEY1 + REGISTERED_MONEY3)
							+ "(" + (REGISTERED_MONEY1 + REGISTERED_MONEY3)
							+ ")", 1);
					gsErrorCode = new GString("", 0);
					int menuItem=0;
					if (REGISTERED_CODE == 0 && !REGISTRATION)
					{
						strMoneyMenu = new String[2];
						strMoneyMenu[menuItem++] = Lang.str[20];
						strMoneyMenu[menuItem++] = Lang.str[24];
					}
					else {
						if(MONETIZATION) {
							strMoneyMenu = new String[1];
							strMoneyMenu[menuItem++] = Lang.str[24];
						}
						else 
							strMoneyMenu = new String[0];
					}
					
					makeListItem(strMoneyMenu, moneymenuItem);
					setSoftKeyLR(Lang.str[120],
							Lang.str[122]);
					needRepaint = true;
					GCanvas.gameSubState++;
				}
				switch (GCanvas.gameSubState)
				{
					case 1:
						scrollListItem();
						boolean touchDirectItem = false;
						int touchI = touchItem();
						if (touchI >= 0 && touchI < listItem.length)
						{
							selItem = touchI;
							touchDirectItem = true;
						}

						if ((keyBitOn & 0x1090) != 0 || touchOK() || touchDirectItem)
						{
							
							moneymenuItem = selItem;
							// make SMS
							int FUNC_CODE;
							String textSmsMessage = Lang.str[57];

							this.smsText = smsParamText;

							if(REGISTERED_CODE == 0){
								FUNC_CODE = moneymenuItem;
							}
							else{
								FUNC_CODE = moneymenuItem+1;
							}
							if (FUNC_CODE >= 2) {
								
								strKey = "";
								gsRegKey = new GString[4];
								for (int i = 0; i < gsRegKey.length; i++)
									gsRegKey[i] = new GString(strKey, 0);
								gsKeyTitle = new GString(
										Lang.str[30], 0);
								setSoftKeyLR(null,
										Lang.str[122]);
								GCanvas.gameSubState = 5;
								needRepaint = true;
								return;
							}
							FishingActivity.SMS_NO = FishingActivity.SMS_NO_0 = FishingActivity.SMS_NO_1 = FishingActivity.SMS_NO_3 = SMS_PHONE;
							textSmsMessage += "\n" + SMS_COST;
							TO_REGISTERED_MONEY_SMS = (FUNC_CODE <= 1)? FUNC_CODE:3;
							
							FishingActivity.SMS_TXT = this.smsText;
							needRepaint = true;
							makeScrollText(null, textSmsMessage);
							setSoftKeyLR(Lang.str[160],
									Lang.str[133]);
							GCanvas.gameSubState++;
							clearPressed();
						}
						needRepaint = true;
						break;
					case 2:
						up_down(scrollText, SCROLL_SIZE);
						if ((keyBitOn & 0x20) != 0
								|| touchCANCEL())
						{
							GCanvas.gameSubState = 0;
							clearPressed();
							return;
						}
						else if ((keyBitOn & 0x1090) != 0
								|| touchOK())
						{
							makeScrollText(null, Lang.str[144]);
							GCanvas.gameSubState++;
							needRepaint = true;
							clearPressed();
						}
						break;
					case 3:
						if (!send_sms)
						{
							send_sms = true;
							if (FishingActivity.send(TO_REGISTERED_MONEY_SMS))
							{
								makeScrollText(null, Lang.str[145]);
								if (TO_REGISTERED_MONEY_SMS == 1){
									REGISTERED_MONEY_SMS_1++;
									System.out.println("+20000 monetok");
									REGISTERED_MONEY1 += 20000;
								}
								else if (TO_REGISTERED_MONEY_SMS == 3){
									REGISTERED_MONEY_SMS_3++;
									System.out.println("SMS_3");
								}
								else{
									System.out.println("Zaregistrirovano! )) ");
									INTERNAL_ID = 1;
									REGISTERED_CODE = 1;
								}
								saveParams();
							}
							else
							{
								makeScrollText(null, Lang.str[146]);
							}
							send_sms = false;
							needRepaint = true;
							setSoftKeyLR(null, Lang.str[133]);
							GCanvas.gameSubState++;
						}
						break;
					case 4:
						up_down(scrollText, SCROLL_SIZE);
						break;
					case 5:
						if ((keyBitOn & 0x20) != 0
								|| touchCANCEL())
						{
							GCanvas.gameSubState = 0;
							clearPressed();
							return;
						}
						if (strErrorCode.length() != 0
								&& ((keyBitOn & 0x1090) != 0 || touchOK()))
						{
							strKey = "";
							gsRegKey[0].setString(strKey);
							gsRegKey[1].setString(strKey);
							gsRegKey[2].setString(strKey);
							gsRegKey[3].setString(strKey);
							strErrorCode = "";
							gsErrorCode.setString(strErrorCode);
							setSoftKeyLR(null, Lang.str[122]);
							needRepaint = true;
							clearPressed();
							return;
						}
						if ((keyBitOn & 0xc0000) != 0
								&& strKey.length() > 0)
						{
							strKey = strKey.substring(0, strKey.length() - 1);
							needRepaint = true;
						}
						if (strKey.length() < 16 && (keyBitOn & 0x3ff00) != 0)
						{

							if ((keyBitOn & 0x20000) != 0)
							{
								strKey += "0";
							}
							else if ((keyBitOn & 0x100) != 0)
							{
								strKey += "1";
							}
							else if ((keyBitOn & 0x200) != 0)
							{
								strKey += "2";
							}
							else if ((keyBitOn & 0x400) != 0)
							{
								strKey += "3";
							}
							else if ((keyBitOn & 0x800) != 0)
							{
								strKey += "4";
							}
							else if ((keyBitOn & 0x1000) != 0)
							{
								strKey += "5";
							}
							else if ((keyBitOn & 0x2000) != 0)
							{
								strKey += "6";
							}
							else if ((keyBitOn & 0x4000) != 0)
							{
								strKey += "7";
							}
							else if ((keyBitOn & 0x8000) != 0)
							{
								strKey += "8";
							}
							else if ((keyBitOn & 0x10000) != 0)
							{
								strKey += "9";
							}
							needRepaint = true;
						}
						// нажатие на экранную клавиатуру
						if (PRESS_X != -1 && PRESS_Y != -1
								&& PRESS_Y < HEIGHT - getSKeyHeight())
						{
							int wChar = GString.charWidth('4', 0) * 2;
							int xi = HALF_WIDTH - gsKeyboard.length() * wChar
									/ 2;
							int yi = HEIGHT * 3 / 4;

							if (PRESS_X >= xi && PRESS_X <= gsKeyboard.length() *
									wChar + xi && PRESS_Y >= yi && PRESS_Y <=
									gsKeyboard.getHeight() + yi)
							{
								int chr = Math.max(0, (PRESS_X - xi) / wChar);
								if (chr <= 9 && strKey.length() < 16)
								{
									strKey += chr;
								}
								else if (chr > 9 && strKey.length() > 0)
								{
									strKey = strKey.substring(0,
											strKey.length() - 1);

								}
								PRESS_X = -1;
								PRESS_Y = -1;
								needRepaint = true;
							}
							clearPressed();
						}

						if (needRepaint)
						{
							int lenS = strKey.length();
							setSoftKeyLR(lenS == 16 ? Lang.str[128]
									: null, Lang.str[122]);
							gsRegKey[0].setString(strKey.substring(0, Math.min(
									lenS, 4)));
							gsRegKey[1].setString(strKey.substring(Math.min(
									lenS, 4), Math.min(lenS, 8)));
							gsRegKey[2].setString(strKey.substring(Math.min(
									lenS, 8), Math.min(lenS, 12)));
							gsRegKey[3].setString(strKey.substring(Math.min(
									lenS, 12), Math.min(lenS, 16)));
							return;
						}
						else if (!(strKey.length() == 16
								&& ((keyBitOn & 0x1090) != 0 || touchOK())))
						{
							break;
						}
						// проверка контрольной суммы введённого ключа
						try
						{
							int CRC_16 = Integer.parseInt(strKey.substring(11, 16));
							int uniq_key = Integer.parseInt(strKey.substring(1, 11));

							String strHidenumber = Integer.toHexString(INTERNAL_ID);
							while (strHidenumber.length() < 10)
								strHidenumber = "0" + strHidenumber;
							String strUniq_key = Integer.toHexString(uniq_key);
							while (strUniq_key.length() < 8)
							{
								strUniq_key = "0" + strUniq_key;
							}
							int sms_command = Integer.parseInt(strUniq_key.substring(0, 1));
							switch (crc16((strHidenumber + strUniq_key).toUpperCase()) - CRC_16+ sms_command)
							{
								case 0:
									REGISTERED_CODE = uniq_key;
									strErrorCode = Lang.str[56];
									break;
								case 1:
									if(REGISTERED_MONEY_SMS_1 > 0){
										REGISTERED_MONEY_SMS_1--;
										REGISTERED_MONEY1 += 20000;
									}
									strErrorCode = Lang.str[56];
									break;
								case 3:
									if(REGISTERED_MONEY_SMS_3 > 0){
										REGISTERED_MONEY_SMS_3--;
										REGISTERED_MONEY3 += 20000;
									}
									strErrorCode = Lang.str[56];
									break;
								default:
									if (strErrorCode.length() == 0)
										strErrorCode = Lang.str[55];
							}
						}
						catch (Exception e)
						{
							if (strErrorCode.length() == 0)
								strErrorCode = Lang.str[55];
						}
						saveParams();
						gsErrorCode.setString(strErrorCode);
						needRepaint = true;
						break;
				}
				if ((keyBitOn & 0x20) != 0 || touchCANCEL())
				{

					setState(2, null, null);
					Shop.imgMoney = null;
					strMoney = null;
				}

				break;
		}
	}
	




}
