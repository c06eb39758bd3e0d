/*
 * Stores and reads int and string values in the app's private SharedPreferences, in a file named
 * after the package. Each accessor catches exceptions, including the NullPointerException when
 * AppConfig has no context yet. In that case getters return the default and setters only print the
 * stack trace.
 */
package com.quavoto.plugins.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    private static SharedPreferences getSP(){
        Context context =  AppConfig.getContext();
        if(context == null){
            return null;
        }
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void setIntToSp(String key , int i ){
        try{
            // commit writes to storage synchronously on the calling thread before returning.
            getSP().edit().putInt(key,i).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static int getIntFromSp(String key , int def ){
        try{
            return getSP().getInt(key , def);
        }catch (Exception e){
            e.printStackTrace();
        }
        return def;
    }

    public static void setStringToSp(String key , String i ){
        try{
            getSP().edit().putString(key,i).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getStringFromSp(String key , String def ){
        try{
            return getSP().getString(key , def);
        }catch (Exception e){
            e.printStackTrace();
        }
        return def;
    }
}
