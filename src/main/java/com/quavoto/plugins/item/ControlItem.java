/*
 * Holds one serializable control entry: a rate, weight, daily limit, type, unit parameter and a
 * position filter string. checkCanUseInPos tests a requested position against that filter.
 */
package com.quavoto.plugins.item;

import java.io.Serializable;

public class ControlItem implements Serializable {
    //控制的比例
    public int mPriorityOrRate;
    //投放资源位
    public String mPos;
    //资源类型
    public SType mType;
    //一个单元有不同的ID
    public String mUnitParam;
    //权重
    public int mWeight = 0;
    //今天最大可访问
    public int mMaxPlayTimeLimitToday;
    /**
     * Returns true when mPos is null or empty, or when any comma-separated entry matches abs(pos).
     * An entry is either a single number or a min-max range, compared by absolute value, and
     * entries that fail to parse are printed and skipped. Example: with mPos "1, -3, 5-8" and pos
     * -6, absPos is 6; it misses 1 and 3, then falls within 5..8, so the method returns true.
     */
    public boolean checkCanUseInPos(int pos){
        if(mPos == null || "".equals(mPos)){
            return true;
        }
        int absPos = Math.abs(pos);
        String[] posFilters = mPos.split(",");
        for(int i = 0;i < posFilters.length;i++){
            String sigPosFilter = posFilters[i].trim();
            try {
                // Searching from index 1 ignores a leading minus sign, so "-3" is read as a single
                // value while "5-8" is read as a range.
                if(sigPosFilter.indexOf("-", 1) > 0){
                    String[] rangePos = sigPosFilter.split("-");
                    int minPos = Integer.parseInt(rangePos[0]);
                    int maxPos = Integer.parseInt(rangePos[1]);
                    int minAbsPos = Math.abs(minPos);
                    int maxAbsPos = Math.abs(maxPos);
                    if(absPos >= minAbsPos && absPos <=maxAbsPos){
                        return true;
                    }
                }else{
                    int filterPos = Integer.parseInt(sigPosFilter);
                    filterPos = Math.abs(filterPos);
                    if(filterPos == absPos){
                        return true;
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return false;

    }
}
