/*
 * Enumerates resource types and converts between them and the integer codes 0 to 5, with Fault
 * standing for any unknown code.
 */
package com.quavoto.plugins.item;

public enum SType {
    Fault,
    ScreenAd,//0
    Video,  //1
    Banner ,//2
    Native ,//3
    OpenScreen ,//4
    FullVideo;
    /**
     * Any code outside 0 to 5, including -1, maps to Fault.
     */
    public static SType getType(int val){
        switch (val){
            case 0:
                return ScreenAd;
            case 1:

                return Video;
            case 2:

                return Banner;
            case 3:

                return Native;
            case 4:

                return  OpenScreen;
            case 5:
                return FullVideo;
            default:
                return Fault;
        }
    }

    public int getVal(){
        switch (this){
            case  ScreenAd:
                return 0;
            case Video:
                return 1;
            case Banner:
                return 2;
            case Native:
                return 3;
            case OpenScreen:
                return  4;
            case FullVideo:
                return 5;
        }
        // Only Fault reaches this line, so getType(getVal(t)) returns t for every constant, Fault
        // included.
        return  -1;
    }
}
