/*
 * Gates recording behind login and VIP flags, which the caller must supply through updateVipState
 * before the first press; both start false, so until then no press records.
 */
package com.custom.record.manager;

import android.content.Context;
import android.util.AttributeSet;

import e.j.a.d.g_2;

/**
 * A recorder for VIPs: a press without login asks for it (g_2.b()), one without VIP offers it
 * (g_2.a()), and only a logged-in VIP records.
 */
public class RecordLinearlayout extends RecordLinearlayoutEx {

    private boolean login;
    private boolean vip;
    private g_2 vipListener;

    public RecordLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateVipState(boolean isLogin, boolean isVip, g_2 listener) {
        login = isLogin;
        vip = isVip;
        vipListener = listener;
    }

    @Override
    protected void startRecording() {
        if (!login) {
            // vipListener is set only by updateVipState, so a press before that call finds it
            // null.
            vipListener.b();
        } else if (!vip) {
            vipListener.a();
        } else {
            super.startRecording();
        }
    }
}
