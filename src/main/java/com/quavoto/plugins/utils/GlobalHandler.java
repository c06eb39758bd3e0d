/*
 * A lazily created singleton wrapping a Handler bound to the main Looper, so work posted through
 * it runs on the UI thread no matter which thread posts it.
 */
package com.quavoto.plugins.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quavoto.plugins.callbacks.BooleanResultCB;

public class GlobalHandler {
    private static GlobalHandler mInstance;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            //处理消息队列
            Log.e("Unity","handleMessage:"+msg.what);
            // No message codes are handled; each message is only logged.
            switch (msg.what) {


                default:
                    break;
            }
        }
    };
    private GlobalHandler(){
    }


    public static GlobalHandler getInstance(){
        if(mInstance == null){
            mInstance = new GlobalHandler();
        }
        return mInstance;
    }
    /**
     * Seconds are converted to milliseconds with truncation, so 1.5 gives 1500 and 0.0004 gives 0.
     * The callback always receives true and may be null.
     */
    public void waitForSeconds(float time,final BooleanResultCB callBack){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(callBack != null){
                    callBack.OnResult(true);
                }
            }
        },(long)(time*1000));
    }
    /**
     * Always queues the runnable, even when called from the main thread, so it runs after the
     * current message rather than inline.
     */
    public void executeOnMainThread(Runnable runInMain){
        mHandler.post(runInMain);
    }
}
