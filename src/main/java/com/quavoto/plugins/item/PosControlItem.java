/*
 * Expands one JSON control record into one PosControlItem per listed position. All the resulting
 * items share the record's type, rate and daily limit.
 */
package com.quavoto.plugins.item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PosControlItem {
    public int mRate = 0;
    public int mPosition;
    public SType mType = SType.Fault;
    public int  mMaxLimitToday;
    /**
     * Reads ext_site as comma-separated positions, plus ext_type, ext_prop and ext_limit. Any
     * exception stops parsing and returns the items built so far; for example, "3, x, 5" yields
     * only the item for 3, and an empty ext_site yields an empty list.
     */
    public static List<PosControlItem> convertFromJson(JSONObject item)
    {
        List<PosControlItem> result = new ArrayList<>();
        try{
            String posStr = item.optString("ext_site","");
            List<String> posStrList = new ArrayList<>();
            if(posStr.contains(",")){
                String[] posSplit = posStr.split(",");
                for(int i =0  ;i< posSplit.length;i++){
                    posStrList.add(posSplit[i].trim());
                }
            }else{
                // A lone position without commas is not trimmed, so surrounding spaces make
                // parseInt fail.
                posStrList.add(posStr);
            }
            SType itemType = SType.getType(item.optInt("ext_type",-1));
            for (int i = 0; i < posStrList.size(); i++) {
                PosControlItem sigItem = new PosControlItem();
                sigItem.mPosition = Integer.parseInt(posStrList.get(i));

                // A missing or unknown ext_type (read as -1) gives Fault; in that case a
                // non-negative position becomes ScreenAd and a negative one becomes Video.
                if(itemType == SType.Fault){
                    //根据位置判定类型
                    sigItem.mType = (sigItem.mPosition >=0 ? SType.ScreenAd : SType.Video);
                }else{
                    sigItem.mType = itemType;
                }
                sigItem.mRate = item.optInt("ext_prop",0);
                // Rates above 100 are divided once by 10 using integer division: 250 becomes 25,
                // and 1500 becomes 150.
                if(sigItem.mRate > 100){
                    sigItem.mRate = sigItem.mRate/10;
                }
                sigItem.mMaxLimitToday = item.optInt("ext_limit",0);
                result.add(sigItem);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  result;
    }

}
