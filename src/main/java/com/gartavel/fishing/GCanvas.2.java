package com.gartavel.fishing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class GCanvas extends SurfaceView implements SurfaceHolder.Callback {
    public static int HALF_HEIGHT;
    public static int HALF_WIDTH;
    public static int HEIGHT;
    public static int WIDTH;
    public static int providerID = -1;
    private static int keyStop = 0;
    public static int gameState = 0;
    static boolean needRepaint = false;
    public static boolean russianVersion = false;
    Paint mPaint;
    boolean pause = false;
    private String networkCode = "";
    public String country_code = "";
    public String sms_No_0 = "";
    public String smsTextFromParam = "";
    public String payment_text = "";
    private boolean PAYMENTS = true;
    boolean send_sms = false;
    boolean connect_to_server = false;
    String smsParamText = "";
    private SurfaceHolder mSurfaceHolder = getHolder();

    public void processUTFParams() {
        Vector<String> v = new Vector();
        Vector<String> v_SMS_COST = new Vector();
        Vector<String> v_sms_No_0 = new Vector();
        Vector<String> v_smsText = new Vector();
        Vector<String> v_INNERPAYMENTS = new Vector();
        Vector<String> v_sms = new Vector();
        switch (providerID) {
            case 1:
                russianVersion = true;
                Log.v("Fishing_Game", "rusVersion!");

                // Every field read here falls back to a built-in value when the property is
                // absent, so after this branch none of these FishingActivity fields is null.
                FishingActivity.SMS_CANSEND = FishingActivity.fishActiv.getAppProperty("No-FishingActivity.SMS");
                if (FishingActivity.SMS_CANSEND == null) {
                    FishingActivity.SMS_CANSEND = "0";
                }
                FishingActivity.SMS_NO_0 = FishingActivity.fishActiv.getAppProperty("Short-Number");
                if (FishingActivity.SMS_NO_0 == null) {
                    FishingActivity.SMS_NO_0 = "4449";
                }
                FishingActivity.SMS_NO_1 = FishingActivity.fishActiv.getAppProperty("Short-Number1");
                if (FishingActivity.SMS_NO_1 == null) {
                    FishingActivity.SMS_NO_1 = "4446";
                }
                FishingActivity.SMS_NO_3 = FishingActivity.fishActiv.getAppProperty("Short-Number3");
                if (FishingActivity.SMS_NO_3 == null) {
                    // This must stay after SMS_NO_0 is resolved, because SMS_NO_3 falls back to
                    // whatever SMS_NO_0 ended up holding.
                    FishingActivity.SMS_NO_3 = FishingActivity.SMS_NO_0;
                }
                FishingActivity.SMS_CODE = FishingActivity.fishActiv.getAppProperty("Code");
                if (FishingActivity.SMS_CODE == null) {
                    FishingActivity.SMS_CODE = "RIB";
                }
                FishingActivity.SMS_TXT = FishingActivity.fishActiv.getAppProperty("Code");
                if (FishingActivity.SMS_TXT == null) {
                    FishingActivity.SMS_TXT = "";
                }

                FishingActivity.SMS_MONEY = FishingActivity.fishActiv.getAppProperty("Payment-Text");
                if (FishingActivity.SMS_MONEY == null)
                    FishingActivity.SMS_MONEY = "3 u.e.";
                // SMS_MONEY0 takes the unsuffixed text here. Java strings are immutable, so the
                // suffix appended below changes SMS_MONEY0 but leaves SMS_MONEY as it was.
                FishingActivity.SMS_MONEY0 = FishingActivity.SMS_MONEY;
                FishingActivity.SMS_MONEY1 = FishingActivity.fishActiv.getAppProperty("Payment-Text1");
                if (FishingActivity.SMS_MONEY1 == null)
                    FishingActivity.SMS_MONEY1 = "1 u.e.";
                FishingActivity.SMS_MONEY3 = FishingActivity.fishActiv.getAppProperty("Payment-Text3");
                if (FishingActivity.SMS_MONEY3 == null)
                    FishingActivity.SMS_MONEY3 = "3 u.e.";

                FishingActivity.SMS_MONEY0 += " bez nalogov";
                FishingActivity.SMS_MONEY1 += " bez nalogov";
                FishingActivity.SMS_MONEY3 += " bez nalogov";

                // canSendSMS is false only when the property is exactly "1". A missing property
                // defaults to "0", so sending stays enabled.
                if (FishingActivity.SMS_CANSEND.compareTo("1") == 0)
                    FishingActivity.canSendSMS = false;
                else
                    FishingActivity.canSendSMS = true;
                FishingActivity.MORE_GAMES_URL = "http://m.games-portal.example/pages/games/";
                break;
            case 2:

                russianVersion = true;

                FishingActivity.SMS_CANSEND = FishingActivity.fishActiv.getAppProperty("No-FishingActivity.SMS");
                if (FishingActivity.SMS_CANSEND == null) {
                    FishingActivity.SMS_CANSEND = "0";
                }
                FishingActivity.SMS_NO_0 = FishingActivity.fishActiv.getAppProperty("Short-Number");
                if (FishingActivity.SMS_NO_0 == null) {
                    FishingActivity.SMS_NO_0 = "1717";
                }
                FishingActivity.SMS_NO_1 = FishingActivity.fishActiv.getAppProperty("Short-Number1");
                if (FishingActivity.SMS_NO_1 == null) {
                    FishingActivity.SMS_NO_1 = "1615";
                }
                FishingActivity.SMS_NO_3 = FishingActivity.fishActiv.getAppProperty("Short-Number3");
                if (FishingActivity.SMS_NO_3 == null) {
                    // This falls back to SMS_NO_0 as resolved just above, so it must follow that
                    // step.
                    FishingActivity.SMS_NO_3 = FishingActivity.SMS_NO_0;
                }
                FishingActivity.SMS_CODE = FishingActivity.fishActiv.getAppProperty("Code");
                if (FishingActivity.SMS_CODE == null) {
                    // The prefix comes from the first line of the raw resource "smspreffix" and is
                    // followed by the fixed suffix "04D2".
                    FishingActivity.SMS_CODE = getSmsPreffixFromFile("smspreffix") + "04D2";
                }
                if (FishingActivity.SMS_CODE == null) {
                    FishingActivity.SMS_CODE = "SMS_CODE_PLACEHOLDER*04D2";
                }
                FishingActivity.SMS_TXT = FishingActivity.fishActiv.getAppProperty("Code");
                if (FishingActivity.SMS_TXT == null) {
                    FishingActivity.SMS_TXT = " ";
                }

                FishingActivity.SMS_MONEY = FishingActivity.fishActiv.getAppProperty("Payment-Text");
                if (FishingActivity.SMS_MONEY == null)
                    FishingActivity.SMS_MONEY = "3 u.e.";
                FishingActivity.SMS_MONEY0 = FishingActivity.SMS_MONEY;
                FishingActivity.SMS_MONEY1 = FishingActivity.fishActiv.getAppProperty("Payment-Text1");
                if (FishingActivity.SMS_MONEY1 == null)
                    FishingActivity.SMS_MONEY1 = "1 u.e.";
                FishingActivity.SMS_MONEY3 = FishingActivity.fishActiv.getAppProperty("Payment-Text3");
                if (FishingActivity.SMS_MONEY3 == null)
                    FishingActivity.SMS_MONEY3 = "3 u.e.";

                FishingActivity.SMS_INVITE_URL = FishingActivity.fishActiv.getAppProperty("SiteFishingURL");
                if (FishingActivity.SMS_INVITE_URL == null)
                    FishingActivity.SMS_INVITE_URL = "http://wap.studio.example/fishing/index.xhtml";

                FishingActivity.MORE_GAMES_URL = "http://wap.studio.example";

                if (FishingActivity.SMS_CANSEND.compareTo("1") == 0)
                    FishingActivity.canSendSMS = false;
                else
                    FishingActivity.canSendSMS = true;
                break;
            case 3:
                Log.v("Fishing_Game", "mcc = " + mcc + ", COUNTRY_NUM = " + COUNTRY_NUM);
                break;
            case 4:

                russianVersion = true;

                FishingActivity.SMS_CANSEND = FishingActivity.fishActiv.getAppProperty("No-FishingActivity.SMS");
                if (FishingActivity.SMS_CANSEND == null) {
                    FishingActivity.SMS_CANSEND = "0";
                }
                FishingActivity.SMS_NO_0 = FishingActivity.fishActiv.getAppProperty("Short-Number");
                if (FishingActivity.SMS_NO_0 == null) {
                    FishingActivity.SMS_NO_0 = "1046";
                }
                FishingActivity.SMS_NO_1 = FishingActivity.fishActiv.getAppProperty("Short-Number1");
                if (FishingActivity.SMS_NO_1 == null) {
                    FishingActivity.SMS_NO_1 = "1046";
                }
                FishingActivity.SMS_NO_3 = FishingActivity.fishActiv.getAppProperty("Short-Number3");
                if (FishingActivity.SMS_NO_3 == null) {
                    // This falls back to SMS_NO_0, so the order of these steps matters.
                    FishingActivity.SMS_NO_3 = FishingActivity.SMS_NO_0;
                }
                FishingActivity.SMS_CODE = FishingActivity.fishActiv.getAppProperty("Code");
                if (FishingActivity.SMS_CODE == null) {
                    FishingActivity.SMS_CODE = "";
                }
                // All three prefixes receive the same fixed value for this provider.
                FishingActivity.PREFIX_NUMBER3 = "32000+2530+_";
                FishingActivity.PREFIX_NUMBER1 = "32000+2530+_";
                FishingActivity.PREFIX_NUMBER = "32000+2530+_";

                FishingActivity.SMS_TXT = FishingActivity.fishActiv.getAppProperty("Code");
                if (FishingActivity.SMS_TXT == null) {
                    FishingActivity.SMS_TXT = "";
                }

                FishingActivity.SMS_MONEY = FishingActivity.fishActiv.getAppProperty("Payment-Text");
                if (FishingActivity.SMS_MONEY == null)
                    FishingActivity.SMS_MONEY = "около 130 руб. с НДС";
                FishingActivity.SMS_MONEY0 = FishingActivity.SMS_MONEY;
                FishingActivity.SMS_MONEY1 = FishingActivity.fishActiv.getAppProperty("Payment-Text1");
                if (FishingActivity.SMS_MONEY1 == null)
                    FishingActivity.SMS_MONEY1 = "1 у.е.";
                FishingActivity.SMS_MONEY3 = FishingActivity.fishActiv.getAppProperty("Payment-Text3");
                if (FishingActivity.SMS_MONEY3 == null)
                    FishingActivity.SMS_MONEY3 = "около 130 руб. с НДС";
                if (FishingActivity.SMS_CANSEND.compareTo("1") == 0)
                    FishingActivity.canSendSMS = false;
                else
                    FishingActivity.canSendSMS = true;
                FishingActivity.MORE_GAMES_URL = "";

                break;
            case 5:
                // The flag is forced to "0" here, so canSendSMS always ends up true for this
                // provider.
                FishingActivity.SMS_CANSEND = "0";
                if (FishingActivity.SMS_CANSEND.compareTo("1") == 0)
                    FishingActivity.canSendSMS = false;
                else
                    FishingActivity.canSendSMS = true;
                FishingActivity.MORE_GAMES_URL = "";
                break;
            default:
                // COUNTRY_NUM is the position of the operator's country prefix in the
                // '|'-separated country_code list. It is -2 when that list is null and -1 when
                // there is no operator or no match. The same index is then used to pick entries
                // from the other '|'-separated parameters.
                COUNTRY_NUM = getCountryCodeIndex(country_code);
                // On a failed lookup, payments are turned off and the numbers, texts and costs are
                // set to placeholder values rather than read from the lists.
                if (COUNTRY_NUM < 0) {
                    v = splitValue(country_code, '|');
                    PAYMENTS = false;//Выключаем функцию оплаты за смсы, если конфиг неверный
                    v = splitValue(sms_No_0, '|');
                    SMS_PHONE = "0";
                    FishingActivity.SMS_NO_0 = "0";
                    FishingActivity.SMS_NO_3 = "";
                    v_smsText = splitValue(smsTextFromParam, '|');
                    smsParamText = "0";
                    v_SMS_COST = splitValue(payment_text, '|');
                    SMS_COST = "not available";
                    FishingActivity.SMS_MONEY = "";
                    FishingActivity.SMS_MONEY0 = "";
                    FishingActivity.SMS_MONEY3 = "";
                } else {
                    v = splitValue(country_code, '|');
                    v = splitValue(sms_No_0, '|');
                    // sms_No_0, smsTextFromParam and payment_text must each hold at least
                    // COUNTRY_NUM + 1 entries. Otherwise elementAt throws
                    // ArrayIndexOutOfBoundsException.
                    SMS_PHONE = v.elementAt(COUNTRY_NUM).toString();
                    FishingActivity.SMS_NO_0 = v.elementAt(COUNTRY_NUM).toString();
                    FishingActivity.SMS_NO_3 = v.elementAt(COUNTRY_NUM).toString();
                    v_smsText = splitValue(smsTextFromParam, '|');
                    smsParamText = v_smsText.elementAt(COUNTRY_NUM).toString();
                    v_SMS_COST = splitValue(payment_text, '|');
                    SMS_COST = v_SMS_COST.elementAt(COUNTRY_NUM).toString();
                    FishingActivity.SMS_MONEY = v_SMS_COST.elementAt(COUNTRY_NUM).toString();
                    FishingActivity.SMS_MONEY0 = v_SMS_COST.elementAt(COUNTRY_NUM).toString();
                    FishingActivity.SMS_MONEY3 = v_SMS_COST.elementAt(COUNTRY_NUM).toString();
                }
                // Clearing these locals only drops references. They are not read afterward.
                v_SMS_COST = null;
                v_sms_No_0 = null;
                v_smsText = null;
                v_INNERPAYMENTS = null;
                v_sms = null;
                break;
        }
    }

    private static String mcc = null;
    static int COUNTRY_NUM = -1;
    static String SMS_PHONE = "";
    static String SMS_COST = "";
    private static Context context;

    /**
     * Reads the first line of the raw resource with the given name. It returns null if the
     * resource does not exist, if reading fails, or if the file is empty.
     */
    private String getSmsPreffixFromFile(String smsFileName) {

        String resName = "raw/" + smsFileName;
        String packageName = context.getPackageName();

        Resources res = context.getResources();
        // getIdentifier returns 0 when no resource matches the fully qualified name.
        int resourceId = res.getIdentifier(packageName + ":" + resName, null, null);
        if (resourceId == 0) {
            return null;
        } else {
            try {
                InputStream in = res.openRawResource(resourceId);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                return reader.readLine();
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Stores the first three digits of the operator code, which form the mobile country code. CDMA
     * phones use the SIM operator instead of the network operator. mcc is left null when fewer
     * than three characters are available.
     */
    private void checkMCC() {
        TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int type = telMan.getPhoneType();
        if (type != TelephonyManager.PHONE_TYPE_CDMA) {
            mcc = telMan.getNetworkOperator();
            if ((mcc == null) || (mcc.length() < 3)) {
                mcc = null;
            } else {
                mcc = mcc.substring(0, 3);
            }
        } else {
            mcc = telMan.getSimOperator();
            if ((mcc == null) || (mcc.length() < 3)) {
                mcc = null;
            } else {
                mcc = mcc.substring(0, 3);
            }
        }
    }

    /**
     * Splits str on delimiter and trims each piece, keeping empty pieces. Example: "250|255|257"
     * gives the length 11 and the last '|' at index 7, so delta is 4. The loop stops once end + 4
     * is no longer below 11, which yields "250" and "255", and the tail adds "257". A string with
     * no delimiter, including "", becomes a single element. A null str throws
     * NullPointerException.
     */
    private Vector splitValue(String str, char delimiter) {
        System.out.println("splitting strng '" + str + "' with delim '" + delimiter + "'");
        String tmp_str = "";
        Vector tmp_vect = new Vector();
        int start = 0;

        int end = 0;
        int counter = 0;
        // delta is the distance from the last delimiter to the end of the string. When end reaches
        // the last delimiter, end + delta equals the length and the loop ends.
        int delta = str.length() - str.lastIndexOf(delimiter); //check to last delimiter
        while ((end + delta) < str.length()) {
            end = str.indexOf(delimiter, start);
            tmp_str = str.substring(start, end).trim();
            start = end + 1;
            tmp_vect.addElement(tmp_str);
            counter++;
        }
        //наше условие дошло до строки с конечным  разделителем
        //добавим то, что было до него:
        tmp_str = str.substring(start, str.length()).trim();
        tmp_vect.addElement(tmp_str);
        return tmp_vect;
    }

    /**
     * Returns the index of the first entry in the '|'-separated list that the three-digit operator
     * country code starts with. An empty entry matches any code, because startsWith("") is always
     * true.
     */
    private int getCountryCodeIndex(String countriesCodes) {
        if (countriesCodes == null) {
            return -2;
        }
        TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int type = telMan.getPhoneType();
        if (type != TelephonyManager.PHONE_TYPE_CDMA) {
            networkCode = telMan.getNetworkOperator();
            if ((networkCode == null) || (networkCode.length() < 3)) {
                networkCode = null;
            } else {
                networkCode = networkCode.substring(0, 3);
            }
        } else {
            networkCode = telMan.getSimOperator();
            if ((networkCode == null) || (networkCode.length() < 3)) {
                networkCode = null;
            } else {
                networkCode = networkCode.substring(0, 3);
            }
        }

        if ((networkCode == null) || (networkCode.length() == 0))
            return -1;
        // A leading '+' is removed so that codes written as "+250" and "250" compare the same.
        if (networkCode.startsWith("+"))
            networkCode = networkCode.substring(1);
        Vector list = splitValue(countriesCodes, '|');
        String[] countries = new String[list.size()];
        for (int k = 0; k < list.size(); k++) {
            countries[k] = list.elementAt(k).toString();
        }
        for (int i = 0; i < countries.length; i++) {
            if (networkCode.startsWith(countries[i])) {
                return i;
            }
        }
        if (networkCode != null) {
            for (int i = 0; i < countries.length; i++) {
                if (networkCode.startsWith(countries[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Registers this view for surface callbacks before constructor() runs.
     */
    public void prepare(Context context) {
        mSurfaceHolder = this.getHolder();
        mSurfaceHolder.addCallback(this);

        setFocusable(true);
        constructor();
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public class Font {
        private int width;

        public int charWidth(char c) {
            return width;
        }

        /**
         * This is a fixed-width font model. Every character reports the same width, 20 by default.
         */
        public Font()
        {
            width=20;
        }

        public Font(int w)
        {
            width=w;
        }
    }

    protected void hideNotify() {
        pause();
        // The resume prompt is armed for every state except 27 and except while an SMS send or a
        // server connection is in progress.
        if (gameState != 27 && !send_sms && !connect_to_server)
            nokiaResumeFixBug = true;
    }

    protected void showNotify() {
        resume();
    }

    /**
     * needRepaint is set even when the game was not paused, so every resume forces a redraw.
     */
    public final void resume() {
        if (pause) {
            pause = false;
            needRepaint = true;
        }
        needRepaint = true;

        // Sound resumes only when it is enabled and gameState is at least 1 and not 3 or 11.
        if (PNSound.isEnable())
            if (gameState >= 1 && gameState != 3 && gameState != 11)
                PNSound.resume();
        resumeGame();
    }

    public final void pause() {
        // The pause flag makes repeated calls stop sound and call pauseGame() only once per pause.
        if (!pause) {
            PNSound.stop();
            PNSound.vibraOff();
            pause = true;
            pauseGame();
        }

        if (gameState != 27 && !send_sms && !connect_to_server)
            nokiaResumeFixBug = true;
    }

    public final void Destroy() {
        needRepaint = false;
    }

    static boolean nokiaResumeFixBug = false;

    private static int keyBitOn = 0;
    private static int keyBitOff = 0;
    private static int keyBit = 0;
    private static int keyBitSaved = 0;
    private static int keyBitLost = 0;

    /**
     * Maps a key code to one bit of the key mask. Both -666 and -7, as well as -11, share bit 5.
     * Unknown codes give 0.
     */
    private int getBitKey(int keyCode) {
        switch (keyCode) {
            case -1:
                return (1 << 0);
            case -2:
                return (1 << 1);
            case -3:
                return (1 << 2);
            case -4:
                return (1 << 3);
            case -5:
                return (1 << 7);
            case -666:
            case -7:
                return (1 << 5);
            case -6:
                return (1 << 4);
            case -10:
                return (1 << 6);
            case -11:
                return (1 << 5);
            case '#':
                return 1 << 19;
            case '1':
                return 1 << 8;
            case '2':
                return 1 << 9;
            case '3':
                return 1 << 10;
            case '4':
                return 1 << 11;
            case '5':
                return 1 << 12;
            case '6':
                return 1 << 13;
            case '7':
                return 1 << 14;
            case '8':
                return 1 << 15;
            case '9':
                return 1 << 16;
            case '0':
                return 1 << 17;
            case '*':
                return 1 << 18;
            default:
                return 0;
        }
    }

    protected final void keyPressed(int keyCode) {
        if (keyStop <= 0) {
            keyBit = getBitKey(keyCode);

            // 0x30 covers bits 4 and 5. Pressing a key whose bit is among those saved bits clears
            // both the saved and the active masks.
            if ((keyBit & (keyBitSaved & 0x30)) != 0) {
                keyBitOn = 0;
                keyBitSaved = 0;
            }
        }
    }

    protected final void keyRepeated(int keyCode) {
        if (keyStop <= 0)
            keyBit = getBitKey(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        // A release for a key that is not in keyBitSaved is recorded in keyBitLost instead of
        // clearing keyBit.
        if ((keyBitSaved & getBitKey(keyCode)) != 0)
            keyBit &= ~getBitKey(keyCode);
        else
            keyBitLost |= getBitKey(keyCode);
    }

    /**
     * While the resume prompt is armed, the game waits for any key in the low 24 bits of keyBitOn
     * or for any touch. It then resumes, restarts sound and clears the key masks, so that the
     * waking input does not also act as a game command.
     */
    void ResumeSoundNokia60() {
        if (nokiaResumeFixBug) {
            // needRepaint below is set on every call while the prompt is armed, so the prompt
            // keeps being redrawn until input arrives.
            if (((keyBitOn & 0xffffff) != 0) || touchAny()) {
                nokiaResumeFixBug = false;
                resume();
                for (int i = 0; i < 50; i++)
                    Thread.yield();
                if (PNSound.isEnable()) {
                    if (gameState >= 1 && gameState != 3 && gameState != 11)
                        PNSound.play(0);
                }
                keyBit = keyBitOff = keyBitOn = 0;
            }
            needRepaint = true;
        }
    }

    /**
     * Draws the resume prompt centered vertically. The box height is hMsg = 20 * 2 + 16 = 56,
     * which matches top + 56, and the text size is the 15 returned by Font(15).charWidth.
     */
    void DrawResumeSoundNokia60(Graphics g) {
        if (nokiaResumeFixBug) {
            g.clipRect(0, 0, WIDTH, HEIGHT, Region.Op.REPLACE);
            int fontSmallH = 20;
            Font Large = new Font(15);
            int charWidth = Large.charWidth('W');
            int hMsg = fontSmallH * 2 + 16;
            int top = HALF_HEIGHT - hMsg / 2;
            mPaint = new Paint();
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.FILL);
            g.drawRoundRect(new RectF(4, top, WIDTH + 4 - 8, top + 56), 8, 8, mPaint);
            // The same rectangle is drawn twice, first filled white and then stroked as a border
            // in this color.
            mPaint.setColor(0xff001f82);
            mPaint.setStyle(Paint.Style.STROKE);
            g.drawRoundRect(new RectF(4, top, WIDTH + 4 - 8, top + 56), 8, 8, mPaint);
            mPaint.setTextSize(charWidth);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setColor(0xfffcd305);
            g.drawText(Lang.str[127], HALF_WIDTH, HALF_HEIGHT, mPaint);
            mPaint.setColor(0xff001f82);
            g.drawText(Lang.str[0], HALF_WIDTH, HALF_HEIGHT + 2 + fontSmallH, mPaint);
        }
    }


}
