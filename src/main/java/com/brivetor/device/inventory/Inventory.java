/*
 * Public entry point that builds a snapshot of the peripherals on the device. The constructor
 * reads platform information and, only for supported platforms, creates one sub-inventory per
 * peripheral kind and runs collect. collect resets every sub-inventory, gives each the platform,
 * then offers it every attached USB device, and finally lets a detected printer add cash drawers.
 * The public query methods delegate to the matching sub-inventory.
 */
package com.brivetor.device.inventory;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.brivetor.device.DeviceManager;
import com.brivetor.device.ProductInfo;
import com.brivetor.device.enums.BcrEnableControl;
import com.brivetor.device.enums.ConnectionType;

import java.util.Map;

public class Inventory {
    private static final String TAG = "Inventory";

    private Context context;
    private ProductInfo productInfo;
    private MsrInventory msrInventory;
    private BcrInventory bcrInventory;
    private PrinterInventory printerInventory;
    private CashDrawerInventory cashDrawerInventory;
    private CfdInventory cfdInventory;

    public Inventory(Context context) {
        // Keeps the application context rather than the caller's, since it is held for the
        // object's lifetime and used to reach the USB system service.
        this.context = context.getApplicationContext();
        productInfo = DeviceManager.getPlatformInfo();
        // On an unsupported platform the sub-inventories stay null and nothing is collected.
        if(isEloSdkSupported()){
            msrInventory = new MsrInventory(this.context);
            bcrInventory = new BcrInventory(this.context);
            printerInventory = new PrinterInventory(this.context);
            cashDrawerInventory = new CashDrawerInventory(this.context);
            cfdInventory = new CfdInventory(this.context);
            collect();
        }
    }

    public boolean isEloSdkSupported(){
        // Without product info no platform can be checked, so the answer is false.
        if(productInfo == null) return false;
        switch (productInfo.eloPlatform){
            case I_SERIES_1:
            case I_SERIES_2:
            case PAYPOINT_1:
            case PAYPOINT_REFRESH:
            case PAYPOINT_2:
            case PUCK:
                return true;
            default:
                return false;
        }
    }

    public ProductInfo getProductInfo(){
        return productInfo;
    }

    /**
     * Clearing first means a repeated call rebuilds the snapshot instead of adding to the entries
     * from the last run.
     */
    public void collect(){
        msrInventory.clearInventory();
        bcrInventory.clearInventory();
        printerInventory.clearInventory();
        cashDrawerInventory.clearInventory();
        cfdInventory.clearInventory();
        // Platform devices go in before USB devices so that a USB match can replace a platform
        // default, such as a USB printer replacing the platform RONGTA on PAYPOINT_1.
        collectPlatformDevices();
        collectUsbDevices();
        // Runs last because the drawer setup needs both the platform's built-in flag and the final
        // printer. A printer reporting 0 drawers, such as RONGTA, leaves the platform drawer as it
        // was.
        if(printerInventory.hasPrinter()) {
            int numCashDrawersSupported = printerInventory.numCashDrawersSupported();
            if (numCashDrawersSupported > 0) {
                cashDrawerInventory.addCashDrawerDevice(numCashDrawersSupported);
            }
        }
    }

    private void collectPlatformDevices() {
        msrInventory.collectPlatformDevice(productInfo.eloPlatform);
        bcrInventory.collectPlatformDevice(productInfo.eloPlatform);
        printerInventory.collectPlatformDevice(productInfo.eloPlatform);
        cashDrawerInventory.collectPlatformDevice(productInfo.eloPlatform);
        cfdInventory.collectPlatformDevice(productInfo.eloPlatform);
    }

    /**
     * Offers each attached USB device to every sub-inventory in turn; each one ignores devices it
     * does not recognise.
     */
    private void collectUsbDevices() {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        Map<String, UsbDevice> deviceList = manager.getDeviceList();
        for (UsbDevice device : deviceList.values()) {
            Log.d(TAG, "Collecting device " + device.getDeviceName() +
                    ", VendorId = " + device.getVendorId() +
                    ", ProductId = " + device.getProductId());
            msrInventory.collectUsbDevice(device);
            bcrInventory.collectUsbDevice(device);
            printerInventory.collectUsbDevice(device);
            cashDrawerInventory.collectUsbDevice(device);
            cfdInventory.collectUsbDevice(device);
        }
    }

    public boolean hasMsr() {
        return msrInventory.hasMsr();
    }

    public MsrSupported getMsrDeviceType(){
        return msrInventory.getDeviceType();
    }

    public boolean hasBarCodeReader() {
        return bcrInventory.hasBcr();
    }

    public BcrSupported getBcrDeviceType(){
        return bcrInventory.getDeviceType();
    }

    public boolean barCodeReaderSupports2d() {
        return bcrInventory.bcrSupports2d();
    }

    public boolean barCodeReaderSupportsKeyboardMode(){
        return bcrInventory.supportsKeyboardMode();
    }

    public boolean barCodeReaderSupportsVComMode(){
        return bcrInventory.supportsVComMode();
    }

    public boolean barCodeReaderCanSetKeyboardMode(){
        return bcrInventory.canSetKeyboardMode();
    }

    /**
     * Returns null when no reader was found.
     */
    public BcrEnableControl barCodeReaderEnableControl(){
        return bcrInventory.enableControl();
    }

    public boolean hasCashDrawer() {
        return  cashDrawerInventory.hasCashDrawer();
    }

    /**
     * Reports the count even when hasCashDrawer is false, as on PAYPOINT_2 without a
     * drawer-capable printer.
     */
    public int getNumCashDrawers(){
        return cashDrawerInventory.getNumCashDrawers();
    }

    public boolean isCashDrawerOpenSenseSettable() {
        return cashDrawerInventory.isOpenSenseLevelSettable();
    }

    /**
     * Always true, because CashDrawerInventory hard-codes it.
     */
    public boolean isCashDrawerStateReadable(){
        return cashDrawerInventory.isStateReadable();
    }

    public boolean isCashDrawerBuiltIn(){
        return cashDrawerInventory.isBuiltIn();
    }

    public boolean hasPrinter(){
        return printerInventory.hasPrinter();
    }

    public PrinterSupported getPrinterDeviceType(){
        return printerInventory.getDeviceType();
    }

    /**
     * Returns null when no printer was found.
     */
    public ConnectionType getPrinterConnectionType(){
        return printerInventory.connectionType();
    }

    public boolean isPrinterChineseModeSupported() {
        return printerInventory.isChineseModeSupported();
    }

    public boolean isPrinterPaperOutSupported() {
        return printerInventory.isPaperOutSupported();
    }

    public boolean hasCfd(){
        return cfdInventory.hasCfd();
    }

    public CfdSupported getCfdDeviceType() { return cfdInventory.getDeviceType(); }

    /**
     * Hard-coded to false; no sub-inventory tracks this.
     */
    public boolean hasFtdi(){
        return false;
    }

}
