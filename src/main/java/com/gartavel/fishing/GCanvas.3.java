package com.gartavel.fishing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class GCanvas extends SurfaceView implements SurfaceHolder.Callback {
    public static int providerID = -1;

    private static int keyBitOn = 0, keyBitOff = 0;
    private static int keyBit = 0, keyBitSaved = 0, keyBitLost = 0;
    public static int gameState = 0;
    private static int gameSubState = 0;
    static boolean needRepaint = false;
    private static String mcc = null;
    public static Vector mccVector;

    public static boolean russianVersion = false;
    public static boolean needRestoreTransactions = true;

    Vector vCode;
    static int playerLevel = 0;
    static int caughtOnLevel = 0;

    /*для шрифтов*/
    static int ROW_DY;

    private static Context context;
    private static byte[] file_buf = null;
    private static int file_num = -1;

    public static int INTERNAL_ID = 0;
    public static int REGISTERED_CODE = 0;
    public static int REGISTERED_MONEY1 = 0;
    public static int REGISTERED_MONEY3 = 0;
    public static int REGISTERED_MONEY_SMS_1 = 0;
    public static int REGISTERED_MONEY_SMS_3 = 0;
    public static int REGISTERED_MONEY_FRIEND = 0;
    public static int STATISTIC_ID = -1;
    public static int STATISTIC_RANGE = 9999999;
    public static String STATISTIC_NAME = "USER00";
    public static int STATISTIC_TOTAL_SCORE = 0;

    static boolean isEnableVibra = false;

    /*для статистики*/
    static int[] stat_scores = new int[10];
    static int[] stat_names = new int[stat_scores.length];
    static long[] stat_date = new long[stat_scores.length];

    /*для страны и языка*/
    static int COUNTRY_NUM = -1;
    static int LANGUAGE_NUM = -1;
    static String SMS_PREFIX = "";
    static String SMS_PHONE = "";
    static String SMS_COST = "";

    private static int versionCode = 0;
    static String[] strMenu;

    static Bitmap[] imgFish;

    /**
     * For messages regarding to banner promotions
     */
    private static Message m;

    Game game;

    /*для меню*/
    static boolean b_more_games = false;

    GString gsKeyboard;
    boolean pause = false;

    private boolean PAYMENTS = true;
    private boolean MONETIZATION;
    private boolean REGISTRATION;
    private boolean inviteEnabled;
    private boolean showInternalId;

    GMap map;

    public class Font {
        public int charWidth(char ch) {
            return width;
        }

        public Font() {
            this.width = 20;
        }

        public Font(int width) {
            this.width = width;
        }

        private int width;
    }

    /**
     * Splits text into lines that fit into the given width.
     */
    public static String[] parseText(String _text, int _width, Font f) {
        if (_text == null) {
            return null;
        }
        // This is only the initial capacity. _width below the width of 'W' makes the divisor 0 and
        // throws ArithmeticException; text shorter than one line gives capacity 0, which Vector
        // accepts.
        Vector result = new Vector((int) _text.length() / (_width / f.charWidth('W')), 10);
        int delimPos = 0, startPos = 0, len = 0;
        char[] lttrs = _text.toCharArray();
        byte[] lens = new byte[lttrs.length];
        byte[][] map = new byte[256][];
        for (int i = 0; i < lttrs.length; i++) {
            char ch = lttrs[i];
            // A char is 16 bits, so ch >> 16 is always 0 and only map[0] is ever used. The cache
            // is keyed by the low byte alone, and chars that share a low byte get the width of the
            // first one seen.
            int i1 = (int) (ch >> 16);
            int i2 = (int) (ch & 0xFF);
            byte[] m = map[i1];
            if (m == null) {
                m = new byte[256];
                map[i1] = m;
            }
            // A zero entry means the width is not cached yet. A char whose real width is 0 is
            // measured again each time it appears.
            if (m[i2] == 0) {
                m[i2] = (byte) f.charWidth(ch);
            }
            lens[i] = m[i2];
        }
        for (int count = 0; count < lttrs.length; count++) {
            final char c = lttrs[count];
            if (c == '\n') {
                result.addElement(new String(lttrs, startPos, count - startPos));
                delimPos = startPos = count + 1;
                len = 0;
            } else {
                if (c == ' ') {
                    delimPos = count;
                }
                len += lens[count];
                if (len >= _width) {
                    // There was no space on this line, so the word is broken at the current char.
                    // Closing punctuation is let past the limit so it is not pushed alone onto the
                    // next line, unless it is the last char.
                    if (delimPos == startPos) {
                        if (count + 1 < lttrs.length) {
                            if (lttrs[count] == '.') {
                                continue;
                            }
                            if (lttrs[count] == ',') {
                                continue;
                            }
                            if (lttrs[count] == '!') {
                                continue;
                            }
                            if (lttrs[count] == '?') {
                                continue;
                            }
                            if (lttrs[count] == ')') {
                                continue;
                            }
                            if (lttrs[count] == ';') {
                                continue;
                            }
                            if (lttrs[count] == ':') {
                                continue;
                            }
                        }
                        result.addElement(new String(lttrs, startPos, count - startPos));
                        // The char that overflowed starts the next line, so it is not dropped.
                        delimPos = startPos = count;
                    } else {
                        result.addElement(new String(lttrs, startPos, delimPos - startPos));
                        // The line is cut at the last space, and the space itself is skipped.
                        delimPos = startPos = delimPos + 1;
                    }
                    len = 0;
                    // The widths from the new line start up to the current char are summed again,
                    // so the carried-over part of the word counts toward the next line.
                    for (int pos = startPos; pos <= count; pos++) {
                        len += lens[pos];
                    }
                }
            }
        }
        // Whatever follows the last break becomes the final line. Text ending in '\n' adds no
        // empty trailing line; empty text gives an empty array.
        if (startPos < _text.length()) {
            result.addElement(new String(lttrs, startPos, lttrs.length - startPos));
        }
        String[] rs = new String[result.size()];
        for (int i = 0; i < rs.length; i++) {
            rs[i] = (String) result.elementAt(i);
        }
        result.removeAllElements();
        return rs;
    }

    public static String[] parseTextG(String _text, int _width, int NUM_GFONT) {
        if (_text == null) {
            return null;
        }
        // The width of '0' in font NUM_GFONT is used to estimate the line count. Zero fits per
        // line still throws; a negative result returns null.
        int capacity = (int) _text.length() / (_width / GString.charWidth('0', NUM_GFONT));
        if (capacity < 0) {
            return null;
        }
        Vector result = new Vector(capacity, 10);
        int delimPos = 0, startPos = 0, len = 0;
        char[] lttrs = _text.toCharArray();
        byte[] lens = new byte[lttrs.length];
        byte[][] map = new byte[256][];
        for (int i = 0; i < lttrs.length; i++) {
            char ch = lttrs[i];
            int i1 = (int) (ch >> 16);
            int i2 = (int) (ch & 0xFF);
            byte[] m = map[i1];
            if (m == null) {
                m = new byte[256];
                map[i1] = m;
            }
            if (m[i2] == 0) {
                m[i2] = (byte) GString.charWidth(ch, NUM_GFONT);
            }
            lens[i] = m[i2];
        }
        for (int count = 0; count < lttrs.length; count++) {
            final char c = lttrs[count];
            if (c == '\n') {
                result.addElement(new String(lttrs, startPos, count - startPos));
                delimPos = startPos = count + 1;
                len = 0;
            } else {
                if (c == ' ') {
                    delimPos = count;
                }
                len += lens[count];
                if (len >= _width) {
                    if (delimPos == startPos) {
                        if (count + 1 < lttrs.length) {
                            if (lttrs[count] == '.') {
                                continue;
                            }
                            if (lttrs[count] == ',') {
                                continue;
                            }
                            if (lttrs[count] == '!') {
                                continue;
                            }
                            if (lttrs[count] == '?') {
                                continue;
                            }
                            if (lttrs[count] == ')') {
                                continue;
                            }
                            if (lttrs[count] == ';') {
                                continue;
                            }
                            if (lttrs[count] == ':') {
                                continue;
                            }
                        }
                        result.addElement(new String(lttrs, startPos, count - startPos));
                        delimPos = startPos = count;
                    } else {
                        result.addElement(new String(lttrs, startPos, delimPos - startPos));
                        delimPos = startPos = delimPos + 1;
                    }
                    len = 0;
                    for (int pos = startPos; pos <= count; pos++) {
                        len += lens[pos];
                    }
                }
            }
        }
        if (startPos < _text.length()) {
            result.addElement(new String(lttrs, startPos, lttrs.length - startPos));
        }

        String[] rs = new String[result.size()];
        for (int i = 0; i < rs.length; i++) {
            rs[i] = (String) result.elementAt(i);
        }
        result.removeAllElements();
        return rs;
    }

    public final void paint(Graphics g) {
        /*реализация нажатия не одновременно а последовательно !!!*/
        keyBitOn = (~keyBitSaved) & keyBit;
        keyBitOff = keyBitSaved & (~keyBit);
        keyBitSaved = keyBit;

        if ((g != null) && !pause) {
            draw(g);
        }

        // If any key was marked lost during this frame, all held keys are dropped, so no press
        // carries over into the next frame.
        if (keyBitLost != 0) {
            keyBit = 0;
        }
        keyBitLost = 0;
    }

    /*считывание игровых параметров*/

    private static final void loadParams()
    {
        try {

            DataInputStream dis = new DataInputStream(context.openFileInput("settings"));
            readStreamParams(dis);
            dis.close();
            // The params are written back right after reading, so a file in the old layout is
            // rewritten in the current layout with the current version code in front.
            saveParams();

        } catch (Exception e) {
            System.out.println("E:loadParams" + e.getMessage());
        }
    }

    public static final void saveParams() {
        /*записываем*/

        try {
            DataOutputStream dos = new DataOutputStream(context.openFileOutput("settings", Context.MODE_PRIVATE));
            writeStreamParams(dos);

            dos.close();
        } catch (Exception
                e) {
            System.out.println("E:saveParams" + e.getMessage());
        }
    }

    public static boolean loadByteArray(byte[] tmpb,
            String name) {
        return loadByteArray(tmpb, name, 0) >= 0;
    }

    public static int loadByteArray(byte[] tmpb,
            String name,
            int skipSize) {

        try {

            Resources res = context.getResources();
            int resId = res.getIdentifier(name, null, null);
            InputStream is = res.openRawResource(resId);

            // skip may move fewer bytes than asked, so it is called again until the whole offset
            // is passed. If the stream ends first, skip keeps returning 0 and this loop does not
            // exit.
            while (skipSize > 0) {
                skipSize
                        -= is.skip(skipSize);
            }
            int offp = 0;
            int readq;
            // Reading goes on until the stream ends or the buffer is full. The count returned is
            // the number of bytes read, and can be less than tmpb.length for a short resource.
            while ((readq
                    = is.read(tmpb, offp,
                            tmpb.length - offp)) >= 0 && readq < tmpb.length) {
                offp += readq;
            }

            is.close();
            return offp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static byte[][] loadByteArrays(String name, short[] sizes) {
        byte[][] res;

        try {
            Resources resources = context.getResources();
            int resId = resources.getIdentifier(name, null, null);
            InputStream is = resources.openRawResource(resId);
            res = new byte[sizes.length][];
            // The raw resource is read in order as back-to-back chunks, whose lengths are given by
            // sizes. Any failure returns null instead of a partial result.
            for (int i = 0; i < res.length; i++) {
                byte[] tmpb = new byte[sizes[i]];
                int offp = 0;
                int readq;
                while ((readq = is.read(tmpb, offp, tmpb.length - offp)) >= 0 && readq < tmpb.length) {
                    offp += readq;
                }
                res[i] = tmpb;
            }

            is.close();
            return res;
        } catch (Exception e) {
            return null;
        }
    }

    public static final Bitmap loadBitmap(int OFF_, int SZ_, int f_num) {
        Bitmap res = null;

        // Only one data file is kept in memory. Asking for a different f_num drops the buffer and
        // loads that file whole, so it pays to group requests by file.
        if (file_num != f_num) {

            // The old buffer is released before the new one is allocated, so two large files are
            // not held at once.
            file_buf = null;

            file_buf = new byte[RBase.F_SIZE[f_num]];

            loadByteArray(file_buf, context.getPackageName() + ":raw/d" + f_num);
            file_num = f_num;
        }

        try {
            // The image lives at OFF_..OFF_+SZ_ inside the cached file. If decoding fails this
            // returns null.
            res = BitmapFactory.decodeByteArray(file_buf, OFF_, SZ_);
        } catch (Exception ex) {
            res = null;
            Log.v("fishing", "E loadImage2: " + OFF_ + "|" + SZ_ + "  ex:" + ex);
        }

        return res;
    }

    /**
     * This frees the shared file buffer. The next loadBitmap(int,int,int) call reads its file
     * again.
     */
    public static final void closeBitmapBuff() {
        file_buf = null;
        file_num = -1;
    }

    public static Bitmap loadBitmap(String name) {
        Bitmap res = null;
        try {

            Resources resources = context.getResources();
            int resId = resources.getIdentifier(context.getPackageName() + ":raw/" + name, null, null);
            res = BitmapFactory.decodeResource(resources, resId);
        } catch (Exception e) {
            System.out.println("ERR loadBitmap:" + name + "|" + e.getMessage());

        }
        return res;
    }

    private final void constructor() {

        try {
            versionCode = FishingActivity.fishActiv.getPackageManager().getPackageInfo(FishingActivity.fishActiv.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If there is no version code, it is built from the version name. When the package gives
        // no name, FishingActivity.sVersion is used instead.
        if (versionCode == 0) {

            try {
                String versionString = FishingActivity.fishActiv.getPackageManager().getPackageInfo(FishingActivity.fishActiv.getPackageName(), 0).versionName;
                if (versionString == null) {
                    versionString = new String(FishingActivity.sVersion);
                }
                // A version name such as "1.3.09" becomes 1309 by dropping the dots. This is the
                // number compared with 1000 and 1308 when the settings file is read back.
                versionCode = Integer.valueOf(versionString.replace(".", ""));
            } catch (PackageManager.NameNotFoundException e) {

                e.printStackTrace();

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        /*загрузка общих параметров*/

        loadParamUtf("param");

        loadParams();

        GString.init();
        ROW_DY = GString.getHeight(0) + RBase.ITEM_SPACE_Y;

        loadMenuBitmaps();

        gsKeyboard = new GString("0123456789<", 0);

        showInternalId = false;

        /*выбираем язык*/
        if (!russianVersion && LANGUAGE_NUM < 0) {

            vCode = loadShortCode("code");
            setState(28);
        } else {
            if (russianVersion) {
                LANGUAGE_NUM = 100;
                STATISTIC_NAME = "РЫБАК.";
            }
            loadLanguagePack();
            setState(0);
        }

        imgFish = new Bitmap[23];
    }

    private void checkCountry(){
        Log.v("Fishing_Studio", "provideId = " + providerID    );
        // Providers 4 and 1, or a build without monetization, skip country selection. Otherwise
        // the country is picked by MCC, and indexOf gives -1 when the MCC is not in mccVector.
        if ((providerID == 4 || providerID == 1) || !MONETIZATION) {
            setState(0);
        } else {
            checkMCC();
            if (COUNTRY_NUM < 0) {
                COUNTRY_NUM = mccVector.indexOf(mcc);
                setState(29);
            } else {
                setState(0);
            }
        }
    }

    static void setState(int newState) {
        setState(newState, null, null);
    }

    /**
     * Each change of state resets the sub-state, forces a repaint, sets the soft keys and clears
     * pressed keys, so no press leaks into the new screen.
     */
    static void setState(int newState, String sL, String sR) {
        gameState = newState;
        gameSubState = 0;
        needRepaint = true;
        setSoftKeyLR(sL, sR);
        clearPressed();
        // The banner is shown only in state 3. When REGISTERED_CODE is nonzero, what=1 is sent,
        // which is the same message hideBanner sends.
        if (newState == 3) {
            showBanner();
        } else {
            hideBanner();
        }
    }

    private static void showBanner() {
        m = Message.obtain(FishingActivity.bannerHandler);
        if (REGISTERED_CODE == 0) {
            m.what = 0;
        } else {
            m.what = 1;
        }
        m.sendToTarget();
    }

    private static void hideBanner() {
        m = Message.obtain(FishingActivity.bannerHandler);
        m.what = 1;
        m.sendToTarget();
    }

    /**
     * The array size and the last slots, "more games" when siteURL is set and Lang.str[9] last,
     * must agree with the fixed entries filled below for the same flag combination.
     */
    private final void initMenu() {

        if (inviteEnabled) {
            if (FishingActivity.siteURL != null) {
                // && binds tighter than ||, so this reads (REGISTRATION && !MONETIZATION) ||
                // !PAYMENTS. When it holds, the Lang.str[26] entry is left out and the menu has
                // one item fewer.
                if (REGISTRATION && !MONETIZATION || !PAYMENTS) {
                    strMenu = new String[8];
                    strMenu[6] = Lang.str[17];
                    strMenu[7] = Lang.str[9];
                    b_more_games = true;
                } else {
                    strMenu = new String[9];
                    strMenu[7] = Lang.str[17];
                    strMenu[8] = Lang.str[9];
                    b_more_games = true;
                }
            } else {
                if (REGISTRATION && !MONETIZATION || !PAYMENTS) {
                    strMenu = new String[7];
                    strMenu[6] = Lang.str[9];
                    b_more_games = false;
                } else {
                    strMenu = new String[8];
                    strMenu[7] = Lang.str[9];
                    b_more_games = false;
                }
            }
        } else {
            if (FishingActivity.siteURL != null) {
                if (REGISTRATION && !MONETIZATION || !PAYMENTS) {
                    strMenu = new String[7];
                    strMenu[5] = Lang.str[17];
                    strMenu[6] = Lang.str[9];
                    b_more_games = true;
                } else {
                    strMenu = new String[8];
                    strMenu[6] = Lang.str[17];
                    strMenu[7] = Lang.str[9];
                    b_more_games = true;
                }
            } else {
                if (REGISTRATION && !MONETIZATION || !PAYMENTS) {
                    strMenu = new String[6];
                    strMenu[5] = Lang.str[9];
                    b_more_games = false;
                } else {
                    strMenu = new String[7];
                    strMenu[6] = Lang.str[9];
                    b_more_games = false;
                }
            }
        }

        if (inviteEnabled) {
            if (REGISTRATION && !MONETIZATION || !PAYMENTS) {
                strMenu[0] = Lang.str[1];
                strMenu[1] = Lang.str[174];
                strMenu[2] = Lang.str[4];
                strMenu[3] = Lang.str[7];
                strMenu[4] = Lang.str[8];
                strMenu[5] = Lang.str[11];
            } else {
                strMenu[0] = Lang.str[1];
                strMenu[1] = Lang.str[174];
                strMenu[2] = Lang.str[26];
                strMenu[3] = Lang.str[4];
                strMenu[4] = Lang.str[7];
                strMenu[5] = Lang.str[8];
                strMenu[6] = Lang.str[11];
            }
        } else {
            if (REGISTRATION && !MONETIZATION || !PAYMENTS) {
                strMenu[0] = Lang.str[1];
                strMenu[1] = Lang.str[4];
                strMenu[2] = Lang.str[7];
                strMenu[3] = Lang.str[8];
                strMenu[4] = Lang.str[11];
            } else {
                strMenu[0] = Lang.str[1];
                strMenu[1] = Lang.str[26];
                strMenu[2] = Lang.str[4];
                strMenu[3] = Lang.str[7];
                strMenu[4] = Lang.str[8];
                strMenu[5] = Lang.str[11];
            }
        }
    }

    private void pauseGame() {
        // Pausing acts only during play (state 3) with a game present, and it also opens the pause
        // menu.
        if (gameState == 3) {
            if(game!=null){
                game.setPause();
                toPauseMenu();
            }
        }
    }

    private void resumeGame(){
        if (gameState == 3) {
            if(game!=null){
                game.setResume();
            }
        }
    }

    /**
     * Field order here must match readStreamParams exactly, since the file has no tags. Any new
     * field goes at the end and needs a version check on the read side, as the level fields have.
     */
    private static void writeStreamParams(DataOutputStream dos) throws IOException {
        dos.writeInt(versionCode);
        dos.writeInt(LANGUAGE_NUM);
        dos.writeInt(COUNTRY_NUM);

        dos.writeUTF(SMS_PREFIX);
        dos.writeUTF(SMS_PHONE);
        dos.writeUTF(SMS_COST);
        dos.writeInt(INTERNAL_ID);
        dos.writeInt(REGISTERED_CODE);
        dos.writeInt(REGISTERED_MONEY1);
        dos.writeInt(REGISTERED_MONEY3);
        dos.writeInt(REGISTERED_MONEY_SMS_1);
        dos.writeInt(REGISTERED_MONEY_SMS_3);
        dos.writeInt(REGISTERED_MONEY_FRIEND);
        dos.writeInt(STATISTIC_ID);
        dos.writeInt(STATISTIC_RANGE);
        dos.writeInt(STATISTIC_TOTAL_SCORE);
        dos.writeUTF(STATISTIC_NAME);
        dos.writeInt(Shop.money);
        for (int i = 0; i < Shop.MAX_ITEMS; i++) {
            dos.writeInt(Shop.item_type[i]);
            dos.writeInt(Shop.item_defect[i]);
        }
        dos.writeBoolean(isEnableVibra);
        for (int i = 0; i < stat_scores.length; i++) {
            dos.writeInt(stat_scores[i]);
            dos.writeInt(stat_names[i]);
            dos.writeLong(stat_date[i]);
        }
        dos.writeBoolean(needRestoreTransactions);
        dos.writeInt(playerLevel);
        dos.writeInt(caughtOnLevel);
    }

    private static void readStreamParams(DataInputStream dis) throws IOException {
        int oldVersionCode = dis.readInt();
        /*
         * старые сохранения начинались с индекса языка
         */
        if(oldVersionCode<1000){
             LANGUAGE_NUM = oldVersionCode;
        }else{
             LANGUAGE_NUM = dis.readInt();
        }

        COUNTRY_NUM = dis.readInt();
        SMS_PREFIX = dis.readUTF();
        SMS_PHONE = dis.readUTF();
        SMS_COST = dis.readUTF();
        INTERNAL_ID = dis.readInt();
        REGISTERED_CODE = dis.readInt();
        REGISTERED_MONEY1 = dis.readInt();
        REGISTERED_MONEY3 = dis.readInt();
        REGISTERED_MONEY_SMS_1 = dis.readInt();
        REGISTERED_MONEY_SMS_3 = dis.readInt();
        REGISTERED_MONEY_FRIEND = dis.readInt();
        STATISTIC_ID = dis.readInt();
        STATISTIC_RANGE = dis.readInt();
        STATISTIC_TOTAL_SCORE = dis.readInt();
        STATISTIC_NAME = dis.readUTF();
        Shop.money = dis.readInt();
        for (int i = 0; i < Shop.MAX_ITEMS; i++) {
            Shop.item_type[i] = dis.readInt();
            Shop.item_defect[i] = dis.readInt();
        }
        isEnableVibra = dis.readBoolean();
        for (int i = 0; i < stat_scores.length; i++) {
            stat_scores[i] = dis.readInt();
            stat_names[i] = dis.readInt();
            stat_date[i] = dis.readLong();
        }
        needRestoreTransactions= dis.readBoolean();
        // Only saves written with a version code above 1308 carry the level fields; older files
        // end after the transaction flag, so these two reads are skipped for them and the previous
        // values stay.
        if (oldVersionCode>1308) {
           playerLevel = dis.readInt();
           caughtOnLevel = dis.readInt();
        }
    }

    private final void update(int timeFrame) {
        try {
            switch (gameState) {
                case 0:
                    updateStart(timeFrame);
                    break;
                case 1:
                    updateSplash(timeFrame);
                    break;
                case 2:
                    updateMenu();
                    break;
                case 3:
                    updateGame(timeFrame);
                    break;
                case 6:
                    updateOptions();
                    break;
                case 8:
                    updateHelpText();
                    break;
                case 9:
                    updateAbout();
                    break;
                case 10:
                    updateExitConf();
                    break;
                case 11:
                    updatePauseMenu();
                    break;
                case 14:
                    updateMoreGames();
                    break;
                case 16:
                    updateInvait();
                    break;
                case 17:
                    updatePlay2Play();
                    break;
                case 18:
                    updateShop();
                    break;
                case 19: {
                    updateMap(timeFrame);
                    break;
                }
                case 21:
                    updateRegister();
                    break;
                case 25:
                    updateStatMenu();
                    break;
                case 26:
                    updateStatistics();
                    break;
                case 27:
                    updateStatisticsOnline(timeFrame);
                    break;
                case 28:
                    updateSelectLanguage();
                    break;
                case 29:
                    updateSelectCountry();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
