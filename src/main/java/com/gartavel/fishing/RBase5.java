/*
 * Compile-time int constants that place each named resource as a byte range inside a set of packed
 * data blobs: a resource runs from its OFF_ value up to, but not including, OFF_ plus the matching
 * SZ_ value. Adding an entry's size to its offset gives the offset of another entry, forming
 * chains that each end exactly on one of the SIZE_FILE_ totals. Suffixed variants (_SMALLSCR,
 * _NORMALSCR, _BIGSCR, _RU) are separate byte ranges with their own sizes. Declarations are sorted
 * by name, not by position, so sort by offset to find an entry's neighbours. Because these are
 * constant expressions, javac copies the values into each class that reads them, so changing one
 * means recompiling those classes as well.
 */
package com.gartavel.fishing;

// Byte offsets (OFF_) and sizes (SZ_) of resources inside the packed data files.
public class RBase5 {
    /**
     * The arrow images are contiguous even though the declarations list them out of data order.
     * OFF_ARROW_LEFT 400724 + SZ_ARROW_LEFT 175 = 400899 (RIGHT), then + 180 = 401079 (UP), then +
     * 181 = 401260 (DOWN), then + 187 = 401447, which is OFF_IND_HOR.
     */
    public static final int OFF_ARROW_DOWN = 401260;
    /**
     * The small-screen arrows keep the same four sizes, so their chain has the same shape: LEFT
     * 657844, RIGHT 658019, UP 658199, DOWN 658380, and 658380 + 187 = 658567, which is
     * OFF_ROLLER_1_SMALLSCR.
     */
    public static final int OFF_ARROW_DOWN_SMALLSCR = 658380;
    public static final int OFF_ARROW_LEFT = 400724;
    public static final int OFF_ARROW_LEFT_SMALLSCR = 657844;
    public static final int OFF_ARROW_RIGHT = 400899;
    public static final int OFF_ARROW_RIGHT_SMALLSCR = 658019;
    public static final int OFF_ARROW_UP = 401079;
    public static final int OFF_ARROW_UP_SMALLSCR = 658199;
    /**
     * The bank images follow the lake image: OFF_LAKE 7167 + SZ_LAKE 151606 = 158773. Then 158773
     * + 7781 = 166554 (BANK1), + 6417 = 172971 (BANK2), and + 14130 = 187101, which is OFF_BOAT0.
     */
    public static final int OFF_BANK0 = 158773;
    public static final int OFF_BANK0_SMALLSCR = 605474;
    public static final int OFF_BANK1 = 166554;
    public static final int OFF_BANK1_SMALLSCR = 608313;
    public static final int OFF_BANK2 = 172971;
    public static final int OFF_BANK2_SMALLSCR = 614730;
    /**
     * The boats run 187101 + 56522 = 243623 (BOAT1), then + 63480 = 307103 (BOAT2), then + 38749 =
     * 345852, where the _NORMALSCR boats begin. BOAT2_NORMALSCR at 384949 + 14904 = 399853, which
     * is OFF_ICONFISH.
     */
    public static final int OFF_BOAT0 = 187101;
    public static final int OFF_BOAT0_NORMALSCR = 345852;
    /**
     * The small-screen boats are chained the same way: 622579 + 12140 = 634719, then + 11974 =
     * 646693, then + 10280 = 656973, which is OFF_ICONFISH_SMALLSCR.
     */
    public static final int OFF_BOAT0_SMALLSCR = 622579;
    public static final int OFF_BOAT1 = 243623;
    public static final int OFF_BOAT1_NORMALSCR = 367657;
    public static final int OFF_BOAT1_SMALLSCR = 634719;
    public static final int OFF_BOAT2 = 307103;
    public static final int OFF_BOAT2_NORMALSCR = 384949;
    public static final int OFF_BOAT2_SMALLSCR = 646693;
    /**
     * The fish images have no screen-size variants and are not stored in name order. The chain
     * starts after OFF_UPDOWN (41175 + 199 = 41374) and goes FISH_0 to FISH_3, then PESKAR (48102
     * + 4067 = 52169), CHAKHON, STERLYAD, GHEREKH, BOOT, SAZAN, YAZ, RYAPUSHKA, UGOR, RAD_FOREL,
     * GOLAVL, LIN, ELETS, KHARIUS, PLOTVA, FOREL, SUDAK, KARP and KARAS.
     */
    public static final int OFF_FISH_0 = 41374;
    public static final int OFF_FISH_1 = 43161;
    public static final int OFF_FISH_2 = 45420;
    public static final int OFF_FISH_3 = 48102;
    public static final int OFF_FISH_BOOT = 78673;
    public static final int OFF_FISH_CHAKHON = 55098;
    public static final int OFF_FISH_ELETS = 133117;
    public static final int OFF_FISH_FOREL = 146464;
    public static final int OFF_FISH_GHEREKH = 67533;
    public static final int OFF_FISH_GOLAVL = 117210;
    /**
     * KARAS is the last fish in data order: 176303 + 5132 = 181435, which is OFF_MENUTOP_SMALLSCR.
     * The small-screen menu pieces therefore follow the full-size fish in the same chain.
     */
    public static final int OFF_FISH_KARAS = 176303;
    public static final int OFF_FISH_KARP = 162714;
    public static final int OFF_FISH_KHARIUS = 135937;
    public static final int OFF_FISH_LIN = 122122;
    public static final int OFF_FISH_PESKAR = 52169;
    public static final int OFF_FISH_PLOTVA = 141458;
    public static final int OFF_FISH_RAD_FOREL = 110826;
    public static final int OFF_FISH_RYAPUSHKA = 105295;
    public static final int OFF_FISH_SAZAN = 85335;
    public static final int OFF_FISH_STERLYAD = 57535;
    public static final int OFF_FISH_SUDAK = 157411;
    public static final int OFF_FISH_UGOR = 108037;
    public static final int OFF_FISH_YAZ = 98015;
    /**
     * The hex literals sit in the same decimal chains as everything else, so convert them before
     * comparing. 0x0128 = 296 = OFF_SKEYBG 130 + SZ_SKEYBG 166, and 0x0384 = 900 = 296 + SZ_FONT1
     * 604.
     */
    public static final int OFF_FONT1 = 0x0128;
    public static final int OFF_FONT1_RU = 0x0384;
    /**
     * The small-screen fonts start after OFF_TILE_MENU_SMALLSCR: 2892809 + 130 = 2892939
     * (SKEYBG_SMALLSCR), + 110 = 2893049 (FONT1_SMALLSCR), + 398 = 2893447 (FONT1_RU_SMALLSCR), +
     * 369 = 2893816 (FONT2_SMALLSCR).
     */
    public static final int OFF_FONT1_RU_SMALLSCR = 2893447;
    public static final int OFF_FONT1_SMALLSCR = 2893049;
    /**
     * The full-size fonts continue 900 + 741 = 1641 (FONT2), + 491 = 2132 (FONT2_RU), + 641 = 2773
     * (FONT3), + 2026 = 4799 (FONT4). FONT3 and FONT4 have no _RU entries.
     */
    public static final int OFF_FONT2 = 1641;
    public static final int OFF_FONT2_RU = 2132;
    public static final int OFF_FONT2_RU_SMALLSCR = 2894104;
    public static final int OFF_FONT2_SMALLSCR = 2893816;
    public static final int OFF_FONT3 = 2773;
    public static final int OFF_FONT3_SMALLSCR = 2894435;
    public static final int OFF_FONT4 = 4799;
    public static final int OFF_FONT4_SMALLSCR = 2895933;
    /**
     * 0x15E3 = 5603 = OFF_FONT4 4799 + SZ_FONT4 804. The menu fonts then alternate plain and _RU:
     * 5603 + 3767 = 9370, and so on up to FONT_MENU4. 26507 + 4568 = 31075, which is
     * OFF_SPLASH_NORMAL.
     */
    public static final int OFF_FONT_MENU1 = 0x15E3;
    public static final int OFF_FONT_MENU1_RU = 9370;
    public static final int OFF_FONT_MENU1_RU_SMALLSCR = 2899106;
    /**
     * The small-screen menu fonts end at 2906874 + 2736 = 2909610, which is
     * OFF_SPLASH_NORMAL_SMALLSCR.
     */
    public static final int OFF_FONT_MENU1_SMALLSCR = 2896342;
    public static final int OFF_FONT_MENU2 = 15049;
    public static final int OFF_FONT_MENU2_RU = 18459;
    public static final int OFF_FONT_MENU2_RU_SMALLSCR = 2903634;
    public static final int OFF_FONT_MENU2_SMALLSCR = 2901270;
    public static final int OFF_FONT_MENU3 = 23063;
    public static final int OFF_FONT_MENU3_SMALLSCR = 2905376;
    public static final int OFF_FONT_MENU4 = 26507;
    public static final int OFF_FONT_MENU4_SMALLSCR = 2906874;
    /**
     * An offset of 0 whose size equals a SIZE_FILE_ total marks a resource that fills a whole blob
     * by itself. Here SZ_ICON 8792 equals SIZE_FILE_12.
     */
    public static final int OFF_ICON = 0;
    public static final int OFF_ICONFISH = 399853;
    public static final int OFF_ICONFISH_SMALLSCR = 656973;
    public static final int OFF_ICONLINE = 400289;
    public static final int OFF_ICONLINE_SMALLSCR = 657409;
    /**
     * In this run the normal and small-screen indicators alternate instead of forming two blocks.
     * 401447 + 264 = 401711 (HOR_SMALLSCR), + 3657 = 405368 (VER), + 161 = 405529, + 2840 = 408369
     * (HOR_PLACE). Further on, HOR_POINTER_SMALLSCR at 411857 + 194 = 412051 (VER_POINTER), and +
     * 828 = 412879, which is OFF_ROLLER_1.
     */
    public static final int OFF_IND_HOR = 401447;
    public static final int OFF_IND_HOR_PLACE = 408369;
    public static final int OFF_IND_HOR_PLACE_SMALLSCR = 408596;
    public static final int OFF_IND_HOR_POINTER = 411482;
    public static final int OFF_IND_HOR_POINTER_SMALLSCR = 411857;
    public static final int OFF_IND_HOR_SMALLSCR = 401711;
    /**
     * The level indicator has no small-screen variants. OFF_ROLLER_3 518302 + 378 = 518680
     * (LEVEL_PLACE), + 284 = 518964 (LEVEL), + 437 = 519401 (LEVEL_BACK), and + 1986 = 521387,
     * which is OFF_PLESK_BIG_0.
     */
    public static final int OFF_IND_LEVEL = 518964;
    public static final int OFF_IND_LEVEL_BACK = 519401;
    public static final int OFF_IND_LEVEL_PLACE = 518680;
    public static final int OFF_IND_VER = 405368;
    public static final int OFF_IND_VER_PLACE = 411482;
    public static final int OFF_IND_VER_POINTER = 412051;
    public static final int OFF_IND_VER_SMALLSCR = 405529;
    public static final int OFF_LAKE = 7167;
    public static final int OFF_LAKE_SMALLSCR = 532965;
    /**
     * Each language entry is its own blob starting at byte 0. SZ_LANG and SZ_LANG0 to SZ_LANG4
     * equal SIZE_FILE_14 to SIZE_FILE_19 in order (5734, 2716, 3184, 3192, 3245, 3135).
     */
    public static final int OFF_LANG = 0;
    public static final int OFF_LANG0 = 0;
    public static final int OFF_LANG1 = 0;
    public static final int OFF_LANG2 = 0;
    public static final int OFF_LANG3 = 0;
    public static final int OFF_LANG4 = 0;
    /**
     * The map and float images interleave by screen size: 0 + 211245 = MAP_NORMALSCR, + 128843 =
     * 340088 (POPLAVOK), + 414 = 340502 (POPLAVOK_PLACE), + 306 = 340808 (MAP_SMALLSCR). The small
     * float pieces end at 398615 + 306 = 398921, which is SIZE_FILE_3.
     */
    public static final int OFF_MAP = 0;
    public static final int OFF_MAP_NORMALSCR = 211245;
    public static final int OFF_MAP_SMALLSCR = 340808;
    /**
     * The top-menu images start their blob at 0: 0 + 24147 = 24147 (MENUTOP_RU), + 15144 = 39291
     * (MENULINE), + 1530 = 40821 (MENUSEL), + 354 = 41175 (UPDOWN).
     */
    public static final int OFF_MENULINE = 39291;
    public static final int OFF_MENULINE_SMALLSCR = 197378;
    public static final int OFF_MENUSEL = 40821;
    public static final int OFF_MENUSEL_SMALLSCR = 199006;
    public static final int OFF_MENUTOP = 0;
    public static final int OFF_MENUTOP_RU = 24147;
    public static final int OFF_MENUTOP_RU_SMALLSCR = 190444;
    public static final int OFF_MENUTOP_SMALLSCR = 181435;
    public static final int OFF_PARAM = 0;
    /**
     * The PLESK sets are stored BIG_0 to BIG_5, then MED, SMALL and FISH, each following the last.
     * For example, 523726 + 369 = 524095 (MED_0) and 527061 + 147 = 527208 (FISH_0). Each
     * small-screen copy has the same size as its normal copy, so it sits exactly 171817 bytes
     * later: 693204 − 521387 = 171817.
     */
    public static final int OFF_PLESK_BIG_0 = 521387;
    public static final int OFF_PLESK_BIG_0_SMALLSCR = 693204;
    public static final int OFF_PLESK_BIG_1 = 521638;
    public static final int OFF_PLESK_BIG_1_SMALLSCR = 693455;
    public static final int OFF_PLESK_BIG_2 = 522056;
    public static final int OFF_PLESK_BIG_2_SMALLSCR = 693873;
    public static final int OFF_PLESK_BIG_3 = 522592;
    public static final int OFF_PLESK_BIG_3_SMALLSCR = 694409;
    public static final int OFF_PLESK_BIG_4 = 523205;
    public static final int OFF_PLESK_BIG_4_SMALLSCR = 695022;
    public static final int OFF_PLESK_BIG_5 = 523726;
    public static final int OFF_PLESK_BIG_5_SMALLSCR = 695543;
    public static final int OFF_PLESK_FISH_0 = 527208;
    public static final int OFF_PLESK_FISH_0_SMALLSCR = 699025;
    public static final int OFF_PLESK_FISH_1 = 527585;
    public static final int OFF_PLESK_FISH_1_SMALLSCR = 699402;
    public static final int OFF_PLESK_FISH_2 = 527977;
    public static final int OFF_PLESK_FISH_2_SMALLSCR = 699794;
    public static final int OFF_PLESK_MED_0 = 524095;
    public static final int OFF_PLESK_MED_0_SMALLSCR = 695912;
    public static final int OFF_PLESK_MED_1 = 524301;
    public static final int OFF_PLESK_MED_1_SMALLSCR = 696118;
    public static final int OFF_PLESK_MED_2 = 524588;
    public static final int OFF_PLESK_MED_2_SMALLSCR = 696405;
    public static final int OFF_PLESK_MED_3 = 524954;
    public static final int OFF_PLESK_MED_3_SMALLSCR = 696771;
    public static final int OFF_PLESK_MED_4 = 525391;
    public static final int OFF_PLESK_MED_4_SMALLSCR = 697208;
    public static final int OFF_PLESK_MED_5 = 525800;
    public static final int OFF_PLESK_MED_5_SMALLSCR = 697617;
    public static final int OFF_PLESK_SMALL_0 = 526065;
    public static final int OFF_PLESK_SMALL_0_SMALLSCR = 697882;
    public static final int OFF_PLESK_SMALL_1 = 526222;
    public static final int OFF_PLESK_SMALL_1_SMALLSCR = 698039;
    public static final int OFF_PLESK_SMALL_2 = 526429;
    public static final int OFF_PLESK_SMALL_2_SMALLSCR = 698246;
    public static final int OFF_PLESK_SMALL_3 = 526666;
    public static final int OFF_PLESK_SMALL_3_SMALLSCR = 698483;
    public static final int OFF_PLESK_SMALL_4 = 526887;
    public static final int OFF_PLESK_SMALL_4_SMALLSCR = 698704;
    public static final int OFF_PLESK_SMALL_5 = 527061;
    public static final int OFF_PLESK_SMALL_5_SMALLSCR = 698878;
    public static final int OFF_POPLAVOK = 340088;
    public static final int OFF_POPLAVOK_PLACE = 340502;
    public static final int OFF_POPLAVOK_PLACE_SMALLSCR = 398615;
    public static final int OFF_POPLAVOK_SMALLSCR = 398201;
    /**
     * 412879 + 96604 = 509483 (ROLLER_2), then + 8819 = 518302 (ROLLER_3). On small screens,
     * 658567 + 26321 = 684888, then + 5376 = 690264, then + 2940 = 693204, which is
     * OFF_PLESK_BIG_0_SMALLSCR.
     */
    public static final int OFF_ROLLER_1 = 412879;
    public static final int OFF_ROLLER_1_SMALLSCR = 658567;
    public static final int OFF_ROLLER_2 = 509483;
    public static final int OFF_ROLLER_2_SMALLSCR = 684888;
    public static final int OFF_ROLLER_3 = 518302;
    public static final int OFF_ROLLER_3_SMALLSCR = 690264;
    /**
     * S1 to S7 each fill a whole blob. Their sizes equal SIZE_FILE_5 to SIZE_FILE_11 in order,
     * from 7054 down to 331.
     */
    public static final int OFF_S1 = 0;
    public static final int OFF_S2 = 0;
    public static final int OFF_S3 = 0;
    public static final int OFF_S4 = 0;
    public static final int OFF_S5 = 0;
    public static final int OFF_S6 = 0;
    public static final int OFF_S7 = 0;
    /**
     * The shop pieces are contiguous: SHOP_ITEMS 418856 + 31558 = 450414 (ARROW), + 171 = 450585
     * (ARROW2), + 179 = 450764 (BG_TABLE), + 128 = 450892, + 155 = 451047 (ITEMS_SELECTED), + 321
     * = 451368, + 614 = 451982 (LABEL), and + 1459 = 453441, which is OFF_SHOP_MONEY_SMALLSCR.
     */
    public static final int OFF_SHOP_ARROW = 450414;
    public static final int OFF_SHOP_ARROW2 = 450585;
    public static final int OFF_SHOP_ARROW2_SMALLSCR = 502891;
    public static final int OFF_SHOP_ARROW_SMALLSCR = 502720;
    /**
     * SHOP_MONEY opens this blob at 0 and its size 13194 is where SHOP_BG starts. Then 13194 +
     * 286574 = 299768 (BG_NORMALSCR), and + 119088 = 418856 (ITEMS). SHOP_BG_SMALLSCR at 454038 is
     * 453441 + 597.
     */
    public static final int OFF_SHOP_BG = 13194;
    public static final int OFF_SHOP_BG_NORMALSCR = 299768;
    public static final int OFF_SHOP_BG_SMALLSCR = 454038;
    public static final int OFF_SHOP_BG_TABLE = 450764;
    public static final int OFF_SHOP_BG_TABLE_SMALLSCR = 503070;
    public static final int OFF_SHOP_BG_TABLE_UP = 450892;
    public static final int OFF_SHOP_BG_TABLE_UP_SMALLSCR = 503198;
    public static final int OFF_SHOP_ITEMS = 418856;
    public static final int OFF_SHOP_ITEMS_EMPTY = 451368;
    public static final int OFF_SHOP_ITEMS_EMPTY_SMALLSCR = 503522;
    public static final int OFF_SHOP_ITEMS_SELECTED = 451047;
    public static final int OFF_SHOP_ITEMS_SELECTED_SMALLSCR = 503353;
    public static final int OFF_SHOP_ITEMS_SMALLSCR = 497566;
    public static final int OFF_SHOP_LABEL = 451982;
    /**
     * The small-screen shop chain ends at 503756 + 214 = 503970, which equals SIZE_FILE_4.
     */
    public static final int OFF_SHOP_LABEL_SMALLSCR = 503756;
    public static final int OFF_SHOP_MONEY = 0;
    public static final int OFF_SHOP_MONEY_SMALLSCR = 453441;
    public static final int OFF_SHORTCODE = 0;
    /**
     * The blob holding the fonts opens with TILE_MENU at 0. Its 130 bytes end at OFF_SKEYBG, and
     * 130 + 166 = 296 = OFF_FONT1.
     */
    public static final int OFF_SKEYBG = 130;
    public static final int OFF_SKEYBG_SMALLSCR = 2892939;
    /**
     * SKY opens its blob at 0, and 7167 is where LAKE starts. On small screens, UI_FISH_2 530141 +
     * 1497 = 531638 (SKY_SMALLSCR), + 1327 = 532965 (LAKE_SMALLSCR), and + 72509 = 605474, which
     * is OFF_BANK0_SMALLSCR.
     */
    public static final int OFF_SKY = 0;
    public static final int OFF_SKY_SMALLSCR = 531638;
    /**
     * The full-size splashes are consecutive: 31075 + 423356 = 454431 (NORMAL_RU), + 414458 =
     * 868889 (SMALL), + 387275 = 1256164 (SMALL_RU), + 374488 = 1630652 (SMALL_LONG).
     */
    public static final int OFF_SPLASH_NORMAL = 31075;
    public static final int OFF_SPLASH_NORMAL_BIGSCR = 2375583;
    public static final int OFF_SPLASH_NORMAL_NORMALSCR = 2213394;
    public static final int OFF_SPLASH_NORMAL_RU = 454431;
    public static final int OFF_SPLASH_NORMAL_RU_BIGSCR = 2635057;
    public static final int OFF_SPLASH_NORMAL_RU_NORMALSCR = 2278675;
    public static final int OFF_SPLASH_NORMAL_RU_SMALLSCR = 2958655;
    public static final int OFF_SPLASH_NORMAL_SMALLSCR = 2909610;
    /**
     * After SMALL_LONG_RU come the _NORMALSCR and _BIGSCR splashes. The last of them ends at
     * 2635057 + 257752 = 2892809, which is OFF_TILE_MENU_SMALLSCR, where the small-screen set
     * starts.
     */
    public static final int OFF_SPLASH_SMALL = 868889;
    public static final int OFF_SPLASH_SMALL_LONG = 1630652;
    public static final int OFF_SPLASH_SMALL_LONG_RU = 1923934;
    public static final int OFF_SPLASH_SMALL_LONG_RU_SMALLSCR = 3033173;
    public static final int OFF_SPLASH_SMALL_LONG_SMALLSCR = 3010690;
    public static final int OFF_SPLASH_SMALL_RU = 1256164;
    public static final int OFF_SPLASH_SMALL_RU_SMALLSCR = 2989682;
    /**
     * The small-screen splashes close the largest blob: 3033173 + 26658 = 3059831, which is
     * SIZE_FILE_0.
     */
    public static final int OFF_SPLASH_SMALL_SMALLSCR = 2941391;
    public static final int OFF_TILE_MENU = 0;
    public static final int OFF_TILE_MENU_SMALLSCR = 2892809;
    /**
     * The small-screen UI fish finish their blob at 701958 + 1497 = 703455, which is SIZE_FILE_2.
     */
    public static final int OFF_UI_FISH_0 = 528369;
    public static final int OFF_UI_FISH_0_SMALLSCR = 700186;
    public static final int OFF_UI_FISH_1 = 529005;
    public static final int OFF_UI_FISH_1_SMALLSCR = 700822;
    public static final int OFF_UI_FISH_2 = 530141;
    public static final int OFF_UI_FISH_2_SMALLSCR = 701958;
    public static final int OFF_UPDOWN = 41175;
    public static final int OFF_UPDOWN_SMALLSCR = 199360;
    /**
     * These totals sort as strings, so SIZE_FILE_10 follows SIZE_FILE_1 and SIZE_FILE_20 follows
     * SIZE_FILE_2. Each total equals the offset plus size of the last resource in its blob, so if
     * a resource is resized, every later offset in that chain and this total must change together.
     */
    public static final int SIZE_FILE_0 = 3059831;
    public static final int SIZE_FILE_1 = 199582;
    public static final int SIZE_FILE_10 = 849;
    public static final int SIZE_FILE_11 = 331;
    public static final int SIZE_FILE_12 = 8792;
    public static final int SIZE_FILE_13 = 1707;
    public static final int SIZE_FILE_14 = 5734;
    public static final int SIZE_FILE_15 = 2716;
    public static final int SIZE_FILE_16 = 3184;
    public static final int SIZE_FILE_17 = 3192;
    public static final int SIZE_FILE_18 = 3245;
    public static final int SIZE_FILE_19 = 3135;
    public static final int SIZE_FILE_2 = 703455;
    public static final int SIZE_FILE_20 = 248;
    public static final int SIZE_FILE_3 = 398921;
    public static final int SIZE_FILE_4 = 503970;
    public static final int SIZE_FILE_5 = 7054;
    public static final int SIZE_FILE_6 = 4470;
    public static final int SIZE_FILE_7 = 3436;
    public static final int SIZE_FILE_8 = 4241;
    public static final int SIZE_FILE_9 = 4436;
    public static final int SZ_ARROW_DOWN = 187;
    public static final int SZ_ARROW_DOWN_SMALLSCR = 187;
    public static final int SZ_ARROW_LEFT = 175;
    public static final int SZ_ARROW_LEFT_SMALLSCR = 175;
    public static final int SZ_ARROW_RIGHT = 180;
    public static final int SZ_ARROW_RIGHT_SMALLSCR = 180;
    public static final int SZ_ARROW_UP = 181;
    public static final int SZ_ARROW_UP_SMALLSCR = 181;
    public static final int SZ_BANK0 = 7781;
    public static final int SZ_BANK0_SMALLSCR = 2839;
    public static final int SZ_BANK1 = 6417;
    public static final int SZ_BANK1_SMALLSCR = 6417;
    public static final int SZ_BANK2 = 14130;
    public static final int SZ_BANK2_SMALLSCR = 7849;
    public static final int SZ_BOAT0 = 56522;
    public static final int SZ_BOAT0_NORMALSCR = 21805;
    public static final int SZ_BOAT0_SMALLSCR = 12140;
    public static final int SZ_BOAT1 = 63480;
    public static final int SZ_BOAT1_NORMALSCR = 17292;
    public static final int SZ_BOAT1_SMALLSCR = 11974;
    public static final int SZ_BOAT2 = 38749;
    public static final int SZ_BOAT2_NORMALSCR = 14904;
    public static final int SZ_BOAT2_SMALLSCR = 10280;
    public static final int SZ_FISH_0 = 1787;
    public static final int SZ_FISH_1 = 2259;
    public static final int SZ_FISH_2 = 2682;
    public static final int SZ_FISH_3 = 4067;
    public static final int SZ_FISH_BOOT = 6662;
    public static final int SZ_FISH_CHAKHON = 2437;
    public static final int SZ_FISH_ELETS = 2820;
    public static final int SZ_FISH_FOREL = 10947;
    public static final int SZ_FISH_GHEREKH = 11140;
    public static final int SZ_FISH_GOLAVL = 4912;
    public static final int SZ_FISH_KARAS = 5132;
    public static final int SZ_FISH_KARP = 13589;
    public static final int SZ_FISH_KHARIUS = 5521;
    public static final int SZ_FISH_LIN = 10995;
    public static final int SZ_FISH_PESKAR = 2929;
    public static final int SZ_FISH_PLOTVA = 5006;
    public static final int SZ_FISH_RAD_FOREL = 6384;
    public static final int SZ_FISH_RYAPUSHKA = 2742;
    public static final int SZ_FISH_SAZAN = 12680;
    public static final int SZ_FISH_STERLYAD = 9998;
    public static final int SZ_FISH_SUDAK = 5303;
    public static final int SZ_FISH_UGOR = 2789;
    public static final int SZ_FISH_YAZ = 7280;
    public static final int SZ_FONT1 = 604;
    public static final int SZ_FONT1_RU = 741;
    public static final int SZ_FONT1_RU_SMALLSCR = 369;
    public static final int SZ_FONT1_SMALLSCR = 398;
    public static final int SZ_FONT2 = 491;
    public static final int SZ_FONT2_RU = 641;
    public static final int SZ_FONT2_RU_SMALLSCR = 331;
    public static final int SZ_FONT2_SMALLSCR = 288;
    public static final int SZ_FONT3 = 2026;
    public static final int SZ_FONT3_SMALLSCR = 1498;
    public static final int SZ_FONT4 = 804;
    public static final int SZ_FONT4_SMALLSCR = 409;
    public static final int SZ_FONT_MENU1 = 3767;
    public static final int SZ_FONT_MENU1_RU = 5679;
    public static final int SZ_FONT_MENU1_RU_SMALLSCR = 2164;
    public static final int SZ_FONT_MENU1_SMALLSCR = 2764;
    public static final int SZ_FONT_MENU2 = 3410;
    public static final int SZ_FONT_MENU2_RU = 4604;
    public static final int SZ_FONT_MENU2_RU_SMALLSCR = 1742;
    public static final int SZ_FONT_MENU2_SMALLSCR = 2364;
    public static final int SZ_FONT_MENU3 = 3444;
    public static final int SZ_FONT_MENU3_SMALLSCR = 1498;
    public static final int SZ_FONT_MENU4 = 4568;
    public static final int SZ_FONT_MENU4_SMALLSCR = 2736;
    public static final int SZ_ICON = 8792;
    public static final int SZ_ICONFISH = 436;
    public static final int SZ_ICONFISH_SMALLSCR = 436;
    public static final int SZ_ICONLINE = 435;
    public static final int SZ_ICONLINE_SMALLSCR = 435;
    public static final int SZ_IND_HOR = 264;
    public static final int SZ_IND_HOR_PLACE = 227;
    public static final int SZ_IND_HOR_PLACE_SMALLSCR = 2886;
    public static final int SZ_IND_HOR_POINTER = 375;
    public static final int SZ_IND_HOR_POINTER_SMALLSCR = 194;
    public static final int SZ_IND_HOR_SMALLSCR = 3657;
    public static final int SZ_IND_LEVEL = 437;
    public static final int SZ_IND_LEVEL_BACK = 1986;
    public static final int SZ_IND_LEVEL_PLACE = 284;
    public static final int SZ_IND_VER = 161;
    public static final int SZ_IND_VER_PLACE = 0;
    public static final int SZ_IND_VER_POINTER = 828;
    public static final int SZ_IND_VER_SMALLSCR = 2840;
    public static final int SZ_LAKE = 151606;
    public static final int SZ_LAKE_SMALLSCR = 72509;
    public static final int SZ_LANG = 5734;
    public static final int SZ_LANG0 = 2716;
    public static final int SZ_LANG1 = 3184;
    public static final int SZ_LANG2 = 3192;
    public static final int SZ_LANG3 = 3245;
    public static final int SZ_LANG4 = 3135;
    public static final int SZ_MAP = 211245;
    public static final int SZ_MAP_NORMALSCR = 128843;
    public static final int SZ_MAP_SMALLSCR = 57393;
    public static final int SZ_MENULINE = 1530;
    public static final int SZ_MENULINE_SMALLSCR = 1628;
    public static final int SZ_MENUSEL = 354;
    public static final int SZ_MENUSEL_SMALLSCR = 354;
    public static final int SZ_MENUTOP = 24147;
    public static final int SZ_MENUTOP_RU = 15144;
    public static final int SZ_MENUTOP_RU_SMALLSCR = 6934;
    public static final int SZ_MENUTOP_SMALLSCR = 9009;
    public static final int SZ_PARAM = 248;
    public static final int SZ_PLESK_BIG_0 = 251;
    public static final int SZ_PLESK_BIG_0_SMALLSCR = 251;
    public static final int SZ_PLESK_BIG_1 = 418;
    public static final int SZ_PLESK_BIG_1_SMALLSCR = 418;
    public static final int SZ_PLESK_BIG_2 = 536;
    public static final int SZ_PLESK_BIG_2_SMALLSCR = 536;
    public static final int SZ_PLESK_BIG_3 = 613;
    public static final int SZ_PLESK_BIG_3_SMALLSCR = 613;
    public static final int SZ_PLESK_BIG_4 = 521;
    public static final int SZ_PLESK_BIG_4_SMALLSCR = 521;
    public static final int SZ_PLESK_BIG_5 = 369;
    public static final int SZ_PLESK_BIG_5_SMALLSCR = 369;
    public static final int SZ_PLESK_FISH_0 = 377;
    public static final int SZ_PLESK_FISH_0_SMALLSCR = 377;
    public static final int SZ_PLESK_FISH_1 = 392;
    public static final int SZ_PLESK_FISH_1_SMALLSCR = 392;
    public static final int SZ_PLESK_FISH_2 = 392;
    public static final int SZ_PLESK_FISH_2_SMALLSCR = 392;
    public static final int SZ_PLESK_MED_0 = 206;
    public static final int SZ_PLESK_MED_0_SMALLSCR = 206;
    public static final int SZ_PLESK_MED_1 = 287;
    public static final int SZ_PLESK_MED_1_SMALLSCR = 287;
    public static final int SZ_PLESK_MED_2 = 366;
    public static final int SZ_PLESK_MED_2_SMALLSCR = 366;
    public static final int SZ_PLESK_MED_3 = 437;
    public static final int SZ_PLESK_MED_3_SMALLSCR = 437;
    public static final int SZ_PLESK_MED_4 = 409;
    public static final int SZ_PLESK_MED_4_SMALLSCR = 409;
    public static final int SZ_PLESK_MED_5 = 265;
    public static final int SZ_PLESK_MED_5_SMALLSCR = 265;
    public static final int SZ_PLESK_SMALL_0 = 157;
    public static final int SZ_PLESK_SMALL_0_SMALLSCR = 157;
    public static final int SZ_PLESK_SMALL_1 = 207;
    public static final int SZ_PLESK_SMALL_1_SMALLSCR = 207;
    public static final int SZ_PLESK_SMALL_2 = 237;
    public static final int SZ_PLESK_SMALL_2_SMALLSCR = 237;
    public static final int SZ_PLESK_SMALL_3 = 221;
    public static final int SZ_PLESK_SMALL_3_SMALLSCR = 221;
    public static final int SZ_PLESK_SMALL_4 = 174;
    public static final int SZ_PLESK_SMALL_4_SMALLSCR = 174;
    public static final int SZ_PLESK_SMALL_5 = 147;
    public static final int SZ_PLESK_SMALL_5_SMALLSCR = 147;
    public static final int SZ_POPLAVOK = 414;
    public static final int SZ_POPLAVOK_PLACE = 306;
    public static final int SZ_POPLAVOK_PLACE_SMALLSCR = 306;
    public static final int SZ_POPLAVOK_SMALLSCR = 414;
    public static final int SZ_ROLLER_1 = 96604;
    public static final int SZ_ROLLER_1_SMALLSCR = 26321;
    public static final int SZ_ROLLER_2 = 8819;
    public static final int SZ_ROLLER_2_SMALLSCR = 5376;
    public static final int SZ_ROLLER_3 = 378;
    public static final int SZ_ROLLER_3_SMALLSCR = 2940;
    public static final int SZ_S1 = 7054;
    public static final int SZ_S2 = 4470;
    public static final int SZ_S3 = 3436;
    public static final int SZ_S4 = 4241;
    public static final int SZ_S5 = 4436;
    public static final int SZ_S6 = 849;
    public static final int SZ_S7 = 331;
    public static final int SZ_SHOP_ARROW = 171;
    public static final int SZ_SHOP_ARROW2 = 179;
    public static final int SZ_SHOP_ARROW2_SMALLSCR = 179;
    public static final int SZ_SHOP_ARROW_SMALLSCR = 171;
    public static final int SZ_SHOP_BG = 286574;
    public static final int SZ_SHOP_BG_NORMALSCR = 119088;
    public static final int SZ_SHOP_BG_SMALLSCR = 43528;
    public static final int SZ_SHOP_BG_TABLE = 128;
    public static final int SZ_SHOP_BG_TABLE_SMALLSCR = 128;
    public static final int SZ_SHOP_BG_TABLE_UP = 155;
    public static final int SZ_SHOP_BG_TABLE_UP_SMALLSCR = 155;
    public static final int SZ_SHOP_ITEMS = 31558;
    public static final int SZ_SHOP_ITEMS_EMPTY = 614;
    public static final int SZ_SHOP_ITEMS_EMPTY_SMALLSCR = 234;
    public static final int SZ_SHOP_ITEMS_SELECTED = 321;
    public static final int SZ_SHOP_ITEMS_SELECTED_SMALLSCR = 169;
    public static final int SZ_SHOP_ITEMS_SMALLSCR = 5154;
    public static final int SZ_SHOP_LABEL = 1459;
    public static final int SZ_SHOP_LABEL_SMALLSCR = 214;
    public static final int SZ_SHOP_MONEY = 13194;
    public static final int SZ_SHOP_MONEY_SMALLSCR = 597;
    public static final int SZ_SHORTCODE = 1707;
    public static final int SZ_SKEYBG = 166;
    public static final int SZ_SKEYBG_SMALLSCR = 110;
    public static final int SZ_SKY = 7167;
    public static final int SZ_SKY_SMALLSCR = 1327;
    public static final int SZ_SPLASH_NORMAL = 423356;
    public static final int SZ_SPLASH_NORMAL_BIGSCR = 259474;
    public static final int SZ_SPLASH_NORMAL_NORMALSCR = 65281;
    public static final int SZ_SPLASH_NORMAL_RU = 414458;
    public static final int SZ_SPLASH_NORMAL_RU_BIGSCR = 257752;
    public static final int SZ_SPLASH_NORMAL_RU_NORMALSCR = 96908;
    public static final int SZ_SPLASH_NORMAL_RU_SMALLSCR = 31027;
    public static final int SZ_SPLASH_NORMAL_SMALLSCR = 31781;
    public static final int SZ_SPLASH_SMALL = 387275;
    public static final int SZ_SPLASH_SMALL_LONG = 293282;
    public static final int SZ_SPLASH_SMALL_LONG_RU = 289460;
    public static final int SZ_SPLASH_SMALL_LONG_RU_SMALLSCR = 26658;
    public static final int SZ_SPLASH_SMALL_LONG_SMALLSCR = 22483;
    public static final int SZ_SPLASH_SMALL_RU = 374488;
    public static final int SZ_SPLASH_SMALL_RU_SMALLSCR = 21008;
    public static final int SZ_SPLASH_SMALL_SMALLSCR = 17264;
    public static final int SZ_TILE_MENU = 130;
    public static final int SZ_TILE_MENU_SMALLSCR = 130;
    public static final int SZ_UI_FISH_0 = 636;
    public static final int SZ_UI_FISH_0_SMALLSCR = 636;
    public static final int SZ_UI_FISH_1 = 1136;
    public static final int SZ_UI_FISH_1_SMALLSCR = 1136;
    public static final int SZ_UI_FISH_2 = 1497;
    public static final int SZ_UI_FISH_2_SMALLSCR = 1497;
    public static final int SZ_UPDOWN = 199;
    public static final int SZ_UPDOWN_SMALLSCR = 222;
    /**
     * 0x0000F8 = 248 = OFF_PARAM 0 + SZ_PARAM 248, which is also SIZE_FILE_20.
     */
    public static final int off_end = 0x0000F8;
}
