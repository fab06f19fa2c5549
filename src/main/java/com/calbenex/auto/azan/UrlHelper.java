package com.calbenex.auto.azan;

public class UrlHelper {

    static AppStrings constants;
    static String result;

    public static String stripMarketPrefix(String urlOrId) {
        try{
            result = urlOrId.replace(constants.marketUrlPrefix, "");
        }catch (Exception e){

        }
        return result;
    }
}
