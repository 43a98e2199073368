/*
 * Build-wide settings that other classes read statically: the game type, the database types and
 * their category, the in-app products, credits and premium items. The game type, for instance,
 * decides FSQuestion's default imageType. Every field is static final, but credits is a growable
 * ArrayList that starts empty.
 */
package com.pribevel.utils;

import com.pribevel.dataClasses.Credit;
import com.pribevel.enums.EDbType;
import com.pribevel.enums.EDbTypeCategory;
import com.pribevel.enums.EGameType;
import com.pribevel.enums.EIabProduct;
import com.pribevel.enums.EPremiumItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppConstants {

    //--- CHOOSE GAME TYPE ---//
    public final static EGameType gameType = EGameType.EMOJI_QUIZ;

    //--- CHOOSE LANGUAGES ---//
    public final static EDbType defaultDbType = EDbType.EN;
    public final static EDbTypeCategory dbTypeCategory = EDbTypeCategory.LANGUAGE;
    /**
     * Arrays.asList gives a fixed-size list whose elements can be read or replaced, but add and
     * remove throw UnsupportedOperationException. defaultDbType comes first, so EN is the first
     * entry.
     */
    public final static List<EDbType> supportedDbTypes = Arrays.asList(defaultDbType, EDbType.ES, EDbType.FR, EDbType.DE, EDbType.PT, EDbType.AR, EDbType.PL, EDbType.IW);

    //--- CHOOSE INAPP PRODUCTS ---//
    public static final List<EIabProduct> iabProducts = Arrays.asList(
            EIabProduct.PREMIUM,
            EIabProduct.PURCHASE1,
            EIabProduct.PURCHASE2,
            EIabProduct.PURCHASE3,
            EIabProduct.PURCHASE4);

    //--- CHOOSE CREDITS ---//
    public static final List<Credit> credits = new ArrayList<Credit>();

    //--- CHOOSE INAPP ITEMS ---//
    public static final List<EPremiumItem> premiumItems = Arrays.asList(
            EPremiumItem.COINS,
            EPremiumItem.NO_ADS);

}
