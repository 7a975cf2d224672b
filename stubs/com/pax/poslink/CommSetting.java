// Stand-in for the PAX POSLink SDK: how the stand-in terminal would be reached (recorded only).
package com.pax.poslink;

public class CommSetting {
    public String timeOut = "";
    public String destIP = "";
    public String destPort = "";
    public String macAddr = "";
    public String type = "";
    public String baudRate = "";
    public String serialPort = "";
    private boolean enableProxy;

    public boolean isEnableProxy() { return enableProxy; }

    public void setEnableProxy(boolean enableProxy) { this.enableProxy = enableProxy; }

    @Override
    public String toString() {
        return type + " " + destIP + ":" + destPort + " " + macAddr;
    }
}
