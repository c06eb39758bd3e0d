/*
 * Loads key=value properties text through DataFileUtil.readToString and caches one Properties per
 * file. readConfig uses apk_info.cnf and readScenarioConfig uses scenario.cnf, each loaded on its
 * first call. Missing keys return the caller's default.
 */
package com.quavoto.plugins.utils;

import android.content.Context;

import java.io.StringReader;
import java.util.Properties;

/**
 *  属性配置文件读取帮助類
 */
public class PropertyHelper {
    private static java.util.Properties config;
    private static java.util.Properties  scenarioConfig;

    /**
     * 从apk配置文件中 读取相应的 配置
     * @param ctx 读取资源 有可能需要用到
     * @param name
     * @return
     */
    private static Properties readProperty(Context ctx , String name ){
        if( null == ctx ){
            ctx = AppConfig.getContext();
        }
        String info = DataFileUtil.readToString(ctx ,name);
        Properties c = new Properties();
        try {
            // A failed load is only logged and leaves an empty or partly filled Properties, which
            // is cached like a good one, so later lookups return defaults without reloading.
            c.load(new StringReader(info));
        } catch(Exception e){
            LogHelper.printE("readProperty: "+e.getMessage());
        }
        return c;
    }

    /**
     * 读取 apk_info.cnf 中的配置
     * @param ctx 读取资源 有可能需要用到
     * @param name
     * @param def
     * @return
     */
    public static String readConfig(Context ctx , String name , String def ){
        // ctx matters only on the first call, since later calls reuse the cached Properties.
        if( null == config ){
            config = readProperty(ctx , "apk_info.cnf");
        }
        if( config == null ){
            return def ;
        }
        return config.getProperty(name, def );
    }


    public static String readScenarioConfig(Context ctx , String name , String def ){
        if( scenarioConfig == null ){
            scenarioConfig = readProperty(ctx , "scenario.cnf");
        }
        if( scenarioConfig == null ){
            return def ;
        }
        return scenarioConfig.getProperty(name, def );
    }
}
