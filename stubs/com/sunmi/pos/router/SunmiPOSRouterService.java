// Stand-in for the Sunmi POS router service: connecting hands over the stand-in router at once.
package com.sunmi.pos.router;

import android.content.Context;

public class SunmiPOSRouterService {
    public interface ConnectCallback {
        void onConnect();

        void onDisconnect();
    }

    private static final SunmiPOSRouterService INSTANCE = new SunmiPOSRouterService();
    private SunmiPosRouterInterface routerInterface;

    public static SunmiPOSRouterService getInstance() { return INSTANCE; }

    public void connectService(Context context, ConnectCallback callback) {
        routerInterface = new SunmiPosRouterInterface(context.getApplicationContext());
        callback.onConnect();
    }

    public SunmiPosRouterInterface getSunmiPosRouterInterface() { return routerInterface; }
}
