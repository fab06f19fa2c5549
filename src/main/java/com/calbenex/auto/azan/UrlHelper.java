package com.calbenex.auto.azan;

public class UrlHelper {

    static String result;

    public static String stripMarketPrefix(String urlOrId) {
        try{
            result = urlOrId.replace(AppStrings.marketUrlPrefix, "");
        }catch (Exception e){

        }
        return result;
    }
}
