/*
 * Default ChannelBase implementation in which login and bind return false without ever calling the
 * passed callback, and the privacy, exit and event methods do nothing.
 */
package com.quavoto.plugins.interfaces;

import android.content.Context;

import com.quavoto.plugins.callbacks.StringResultCB;

public class ChannelAdapt implements ChannelBase {
    @Override
    public boolean login(Context app, StringResultCB result) {
        return false;
    }

    @Override
    public void privacyCallback(Context activity) {

    }

    @Override
    public void exit() {

    }

    @Override
    public boolean bind(String method, StringResultCB result) {
        return false;
    }

    @Override
    public void sendEvent(Context context, String method, Object info) {

    }
}
