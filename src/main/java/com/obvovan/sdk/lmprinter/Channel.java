/*
 * Describes how to reach a printer: one of four transport types, plus an info string that holds an
 * IP address, a MAC address or a local name, and is empty for USB. Each static factory fills in
 * only the platform handles its transport needs and leaves the rest null. Because the constructor
 * is private, every instance comes from one of these factories. The package-private getters let
 * the driver generator read those handles when it configures a connection.
 */
package com.obvovan.sdk.lmprinter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.usb.UsbManager;

public final class Channel {
    public enum ChannelType {
        USB,
        Wifi,
        Bluetooth,
        BluetoothLowEnergy
    };

    /**
     * Set only by newUsbChannel; null for every other channel type.
     */
    private UsbManager usbManager = null;
    /**
     * Set by the Bluetooth and Bluetooth Low Energy factories; null for USB and Wifi channels.
     */
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * Set only by newBluetoothLowEnergyChannel.
     */
    private Context context = null;
    private final ChannelType channelType;
    private final String channelInfo;

    /**
     * Private, so type and info are fixed at creation and handles can only be attached by the
     * factories below.
     */
    private Channel(ChannelType channelType, String channelInfo){
        this.channelType = channelType;
        this.channelInfo = channelInfo;
    }

    public static Channel newUsbChannel(UsbManager usbManager) {
        // A USB channel is identified by its manager rather than an address, so its info string is
        // empty.
        final Channel newChannel = new Channel(ChannelType.USB, "");
        newChannel.usbManager = usbManager;
        return newChannel;
    }

    public static Channel newWifiChannel(String ipAddress) {
        return new Channel(ChannelType.Wifi, ipAddress);
    }

    public static Channel newBluetoothChannel(String macAddress, BluetoothAdapter bluetoothAdapter) {
        final Channel newChannel = new Channel(ChannelType.Bluetooth, macAddress);
        newChannel.bluetoothAdapter = bluetoothAdapter;
        return newChannel;
    }

    public static Channel newBluetoothLowEnergyChannel(String localName, Context context, BluetoothAdapter bluetoothAdapter) {
        final Channel newChannel = new Channel(ChannelType.BluetoothLowEnergy, localName);
        newChannel.bluetoothAdapter = bluetoothAdapter;
        newChannel.context = context;
        return newChannel;
    }

    public ChannelType getChannelType(){
        return channelType;
    }
    public String getChannelInfo(){
        return channelInfo;
    }

    /**
     * Package-private; returns null unless the channel came from newUsbChannel.
     */
    UsbManager getUsbManager() {
        return usbManager;
    }

    BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    Context getContext() {
        return context;
    }
}
