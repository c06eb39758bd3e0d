/*
 * Declares channel operations: login and bind return a boolean and deliver results through a
 * StringResultCB, alongside privacy, exit and event-sending hooks.
 */
package com.quavoto.plugins.interfaces;

import android.content.Context;

import com.quavoto.plugins.callbacks.StringResultCB;

public interface ChannelBase {
  public boolean login(Context app, StringResultCB result);
  public void privacyCallback(Context activity);
  public void exit();
  public boolean bind(String method, StringResultCB callBack);
  public void sendEvent(Context context,String action, Object mPlayer);
}
