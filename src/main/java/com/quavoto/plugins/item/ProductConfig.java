/*
 * Plain holder for three app string fields: mAppId, mAppKey and mAppReward.
 */
package com.quavoto.plugins.item;

public class ProductConfig {
   public String mAppId;
   public String mAppKey;
   public String mAppReward;
}
