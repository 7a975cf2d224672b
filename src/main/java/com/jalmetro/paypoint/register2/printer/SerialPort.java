/*
 * Opens a printer device through EloPeripheralManager and keeps the integer handle it returns.
 * Every later read, write and close passes that handle back to the same manager. A handle of -1
 * counts as not open, and readPrinter and writePrinter then skip the manager entirely.
 */
package com.jalmetro.paypoint.register2.printer;

import android.content.Context;
import android.util.Log;

import com.jalmetro.library.EloPeripheralManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {

	private static final String TAG = "SDK_API_PRINTER";
	public static final boolean USE_SDK_API = true;
	private static final String VERSION = "1.0.0";

	private FileDescriptor mFd;
	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;
	private EloPeripheralManager mEloManager;
	private int mIntFd;

	public SerialPort(Context context, File device, int baudrate, int flags) throws SecurityException, IOException {
		mEloManager = new EloPeripheralManager(context, null);
		// The device is identified by its absolute path, and the returned handle is stored
		// unchanged, including -1.
		mIntFd = mEloManager.openPrinter(device.getAbsolutePath(), baudrate, flags);
		getVersion();
		Log.d(TAG, "SerialPort(), mIntFd: " + mIntFd);
	}

	public String getVersion(){
		Log.d(TAG, "SDK API's PRINTER layer version: " + VERSION);
		return VERSION;
	}

	public InputStream getInputStream() {
		return mFileInputStream;
	}

	public OutputStream getOutputStream() {
		return mFileOutputStream;
	}

	public void close(){	
		Log.d(TAG, "closePrinter: " + mIntFd);
		mEloManager.closePrinter(mIntFd);
	}

	public int readPrinter(byte[] data){
		// Starting at -1 means an unopened handle yields -1 without calling the manager; otherwise
		// the manager's result is returned as is.
		int readLen = -1;
		Log.d(TAG, "readPrinter: " + mIntFd);
		if (mIntFd != -1)
			readLen = mEloManager.readPrinter(mIntFd, data);
		return readLen;
	}

	public void writePrinter(byte[] data, int length){
		Log.d(TAG, "writePrinter: " + mIntFd);
		// With no valid handle the write is dropped, and the caller gets no error or return value.
		if(mIntFd != -1)
			mEloManager.writePrinter(mIntFd, data, length);
	}

	private static native FileDescriptor nativeOpen(String path, int baudrate, int flags);
	private native void nativeClose();
}
