// Stand-in for the Sunmi POS router: the callback of one router request.
package com.sunmi.pos.router;

public interface SunmiPosRouterCallback {
    void startRequest();

    void startCheckCard();

    void cardExistStates(int state);

    void checkCardSuccess(int cardType);

    void response(String json);

    abstract class Stub implements SunmiPosRouterCallback {
    }
}
