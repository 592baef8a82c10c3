/*
 * Finds one of three known USB reader devices by vendor and product id, opens and claims its first
 * interface, and exchanges framed command packets with it. SendCmdData wraps a command in a
 * five-byte header, a two-byte length and an XOR checksum. SendData then sends it as a bulk or a
 * class control transfer, chosen by mSdtDev, which InitComm sets from the matched product.
 * RecvCmdResult rebuilds the reply in mData from 64-byte reads and returns its status byte, after
 * which callers such as ReadSamidCmd and ReadCardId parse fields out of mData. InitComm must
 * succeed before any command, and CloseComm releases the connection.
 */
package com.telvetor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class UsbBase {

	private static final String ACTION_USB_PERMISSION = "com.guoteng.USB_PERMISSION";
	/* 计时 */
	protected final long TIMEOUT = 1500;

	/* 身份证数据 */
	public invsIdCard mCard = null; // 基本信息使用USB身份证阅读器时有效
	protected byte[] mCardId = new byte[8];

	/* 设备返回数据 */
	protected byte[] mData = new byte[2500];

	/* usb 变量 */
	private UsbDeviceConnection myDeviceConnection = null;
	UsbEndpoint epIn, epOut;

	/**
	 * Scratch space for one 64-byte read; RecvData copies at most the caller's requested length
	 * out of it.
	 */
	private byte[] mTmp = new byte[2000];

	protected String mSamId = ""; // 返回SAMID
	protected byte[] CardSn = new byte[8]; // 返回卡序列号

	protected byte[] DevId = new byte[12]; // 返回模块信息
	protected boolean mSdtDev = false; // 是sdt设备

	/**
	 * Value of the length field of the last reply (bytes after offset 6), or 0 if no length was
	 * parsed.
	 */
	int m_iDataLen = 0;

	// 比较数组，相同返回true
	protected boolean BytesEqual(byte[] A, byte[] B) {
		// Two null arrays also compare as unequal.
		if (A == null || B == null)
			return false;
		if (A.length != B.length)
			return false;

		for (int i = 0; i < A.length; i++)
			if (A[i] != B[i])
				return false;

		return true;
	}

	// 将数组填充为n
	protected void BytesFill(byte[] A, int n) {
		if (A == null)
			return;

		for (int i = 0; i < A.length; i++)
			A[i] = (byte) n;
	}

	/* 关闭USB阅读器 */
	public void CloseComm() {
		BytesFill(mCardId, 0);
		// Close errors are swallowed so the reference is still cleared and the next InitComm
		// starts from no connection.
		if (myDeviceConnection != null)
			try {
				myDeviceConnection.close();
			} catch (Exception e) {
			}
		myDeviceConnection = null;
	}

	private void getEndpoint(UsbDeviceConnection connection, UsbInterface intf) {
		// Endpoint 1 is used as OUT and endpoint 0 as IN; these are only used for the
		// bulk-transfer device.
		if (intf.getEndpoint(1) != null)
			epOut = intf.getEndpoint(1);// 对应端点的out
		if (intf.getEndpoint(0) != null)
			epIn = intf.getEndpoint(0);// 对应端点的in
	}

	/* 查找设备 */
	public static UsbDevice GetUsb(Context context) {
		// 寻找设备
		UsbManager myUsbManager = (UsbManager) context
				.getSystemService(Context.USB_SERVICE);

		UsbDevice myUsbDevice = null;
		HashMap<String, UsbDevice> deviceList = myUsbManager.getDeviceList();

		if (deviceList.size() == 0)
			return null;
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
		// If several matching devices are attached, the last one in the map's iteration order is
		// kept.
		while (deviceIterator.hasNext()) {
			UsbDevice device = deviceIterator.next();
			if ((device.getVendorId() == 0x10C4)
					&& (device.getProductId() == 0x8468))
				myUsbDevice = device;

			if ((device.getVendorId() == 0x10C4)
					&& (device.getProductId() == 0xB41E))
				myUsbDevice = device;

			if ((device.getVendorId() == 0x0400)
					&& (device.getProductId() == 0xC35A))
				myUsbDevice = device;
		}

		if (myUsbDevice == null)
			return null;

		return myUsbDevice;
	}

	/* 查找USB阅读器 */
	public static int checkUsbDev(Context context) {
		// 寻找设备
		UsbManager myUsbManager = (UsbManager) context
				.getSystemService(Context.USB_SERVICE);

		UsbDevice myUsbDevice = GetUsb(context);
		if (myUsbDevice == null)
			return -1;

		// 如果没有查到设备，或没有授权，则先请求授权；授权在用户回答后才到，这次先返回 -1
		if (!myUsbManager.hasPermission(myUsbDevice)) {
			// The answer arrives later as a broadcast with this action and nothing here waits for
			// it, so the caller has to check again.
			myUsbManager.requestPermission(
					myUsbDevice,
					PendingIntent.getBroadcast(context, 0, new Intent(
							ACTION_USB_PERMISSION), 0));
			return -1;
		}

		return 0;
	}

	/* 打开USB阅读器 */
	public int InitComm(Context context) {
		// Returns 1 on success, -3 when the reader gives no SAM id, and -1 for no device, no
		// permission, a failed open, interface or claim, or any exception.
		try {
			// 释放之前打开的连接
			CloseComm();

			// 寻找设备
			UsbManager myUsbManager = (UsbManager) context
					.getSystemService(Context.USB_SERVICE);

			UsbDevice myUsbDevice = null;
			HashMap<String, UsbDevice> deviceList = myUsbManager
					.getDeviceList();

			if (deviceList.size() == 0)
				return -1;
			Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
			while (deviceIterator.hasNext()) {
				UsbDevice device = deviceIterator.next();
				// mSdtDev follows whichever device is kept, selecting control transfers for the
				// first two products and bulk transfers for the third.
				if ((device.getVendorId() == 0x10C4)
						&& (device.getProductId() == 0x8468)) {
					myUsbDevice = device;
					mSdtDev = false;
				}
				if ((device.getVendorId() == 0x10C4)
						&& (device.getProductId() == 0xB41E)) {
					myUsbDevice = device;
					mSdtDev = false;
				}
				if ((device.getVendorId() == 0x0400)
						&& (device.getProductId() == 0xC35A)) {
					myUsbDevice = device;
					mSdtDev = true;
				}
			}

			if (myUsbDevice == null)
				return -1;

			// 授权
			if (myUsbManager.hasPermission(myUsbDevice) == false)
				myUsbManager
						.requestPermission(
								myUsbDevice,
								PendingIntent.getBroadcast(context, 0,
										new Intent(ACTION_USB_PERMISSION), 0));

			// Permission requests are answered asynchronously, so on first use this usually
			// returns -1 and a later call succeeds once access is granted.
			if (myUsbManager.hasPermission(myUsbDevice) == false)
				return -1;

			// 打开usb接口设备
			myDeviceConnection = myUsbManager.openDevice(myUsbDevice);
			if (myDeviceConnection == null)
				return -1;

			// 将设备接口连接进行配置
			UsbInterface myInterface = myUsbDevice.getInterface(0);
			if (myInterface == null)
				return -1;

			// 连接设备
			if (myDeviceConnection.claimInterface(myInterface, true) == false)
				return -1;

			// Only the bulk path needs endpoints; control transfers go through endpoint zero.
			if (mSdtDev == true)
				getEndpoint(myDeviceConnection, myInterface);

			// 读Samid，判断设备型号
			mSamId = ReadSamidCmd();
			if (mSamId == "")
				return -3;
		} catch (Exception e) {
			SystemClock.sleep(10);
			return -1;
		}
		return 1;
	}

	protected boolean SendData(byte[] data, int len) {

		boolean b = false;
		try {
			int ret;
			// Succeeds only when the whole packet is written within 100 ms; a short write or an
			// exception gives false.
			if (mSdtDev == true)
				ret = myDeviceConnection.bulkTransfer(epOut, data, len, 100);
			else
				ret = myDeviceConnection.controlTransfer(0x21, 9, 0x200, 0,
						data, len, 100);
			b = (ret == len);
		} catch (Exception e) {
			b = false;
		}

		return b;
	}

	protected int RecvData(byte[] data, int pos, int len) {

		int ret;
		try {
			// Each call reads one 64-byte report, waiting up to 1000 ms on bulk and 100 ms on
			// control.
			if (mSdtDev == true)
				ret = myDeviceConnection.bulkTransfer(epIn, mTmp, 64, 1000);
			else
				ret = myDeviceConnection.controlTransfer(0xA1, 0x01, 0x100, 0,
						mTmp, 64, 100);

			// The clamp keeps the copy inside data; a negative transfer result makes arraycopy
			// throw, which becomes -2.
			if (ret > len)
				ret = len;
			System.arraycopy(mTmp, 0, data, pos, ret);

		} catch (Exception e) {
			ret = -2;
		}

		return ret;
	}

	// 异或校验
	protected byte ChkSum(byte[] Data, int iPos, int iLen0) {
		int i;
		byte cSum;

		if ((iLen0) == 0)
			return 0;

		cSum = 0;
		for (i = 0; i < (iLen0); i++) {
			cSum ^= Data[i + iPos];
		}

		return cSum;
	}

	protected boolean SendCmdData(byte[] pData, int iLen) {
		boolean r = false;
		/*
		 * 将命令数据包传送出去
		 */
		byte[] Data = new byte[50];

		// 包头
		Data[0] = (byte) 0xaa;
		Data[1] = (byte) 0xaa;
		Data[2] = (byte) 0xaa;
		Data[3] = (byte) 0x96;
		Data[4] = (byte) 0x69;

		// Header, length, payload and checksum must fit in 50 bytes, so the payload is at most 42
		// bytes.
		if (iLen + 7 + 1 > 50)
			return r;
		// 包长度
		Data[5] = (byte) ((iLen + 1) >> 8 & 0xFF);
		Data[6] = (byte) ((iLen + 1) & 0xFF);

		System.arraycopy(pData, 0, Data, 7, iLen);

		// 校验
		Data[iLen + 7] = ChkSum(Data, 5, (iLen + 2));
		r = SendData(Data, iLen + 7 + 1);
		return r;
	}

	protected long GetTickCount() {
		return SystemClock.uptimeMillis();
	}

	/**
	 * Returns the status byte at offset 9 of a reply whose checksum matches, or 0 on timeout, a
	 * checksum mismatch or a length too large for mData.
	 */
	protected int RecvCmdResult(long iTimeOut) {
		long iTick0 = 0;
		int iLen, iLen0 = 0, iPos = 0;
		int iResult = 0; // 默认设备无返回
		boolean bHead = false;

		Arrays.fill(mData, (byte) 0);

		iResult = 0; // 默认返回错误
		iPos = 0;

		iLen0 = 0;
		bHead = false;
		m_iDataLen = 0;
		iTick0 = GetTickCount(); // 开始计时

		while (GetTickCount() - iTick0 < iTimeOut) {
			iLen = RecvData(mData, iPos, mData.length - iPos);

			// 无数据或读取出错，继续等待直到超时
			if (iLen <= 0) {
				continue;
			}

			// 数据计数
			iPos += iLen;
			// At least five bytes are needed before the header can be checked.
			if (iPos < 5) {
				continue;
			} // 引起再次读取数据

			// 判断数据头
			if (!bHead) {
				bHead = invsUtil.checkHead(mData);
				if (!bHead) {
					// Without a valid header the buffered bytes are dropped and reading restarts
					// at offset 0 after a short pause.
					iPos = 0;
					SystemClock.sleep(50);
					continue;
				}
			}

			// 取长度，完毕跳出
			if (iLen0 == 0 && iPos > 7) {
				// A full reply is iLen0 + 7 bytes; for example length bytes 00 04 mean 11 bytes in
				// total.
				int len0 = (int) (mData[6] & 0xff);
				int len1 = (int) (mData[5] & 0xff);
				len1 = len1 << 8;
				iLen0 = len0 + len1;
				if (iLen0 + 7 > mData.length)
					break;
				m_iDataLen = iLen0;
			}

			// Keeps reading until all iLen0 bytes after the length field have arrived.
			if (iPos - 7 < iLen0)
				continue;

			// 取数据完毕，开始判断数据
			if (ChkSum(mData, 5, iLen0 + 2 - 1) == mData[iLen0 + 6]) {
				byte result = mData[9];
				iResult = (int) (result & 0xff);
			}
			break;

		}

		return iResult;
	}

	/**
	 * iDelay gives the reader time before polling starts; a failed send returns 0 without reading.
	 */
	protected int SendCmd(byte[] szData, int iLen, int iDelay, long iTimeOut) {

		int iResult = 0; // 默认设备无返回

		// 发送数据包
		if (!SendCmdData(szData, iLen))
			return iResult;

		// 读数据，等待
		if (iDelay > 0)
			SystemClock.sleep(iDelay);

		// 接收返回数据，并判断状态
		iResult = RecvCmdResult(iTimeOut);

		return iResult;
	}

	// 转换samid
	protected String SamID_Caculate(byte SamID[], int iPos) {
		String szTmp;
		long iTmp;
		szTmp = "";

		{
			iTmp = 0;
			iTmp = SamID[iPos + 0] & 0xff | (((long) (SamID[iPos + 1] & 0xff)) << 8);
			szTmp = Long.toString(iTmp);

			szTmp = szTmp + "-";
			{
				iTmp = 0;
				iTmp = SamID[iPos + 2] & 0xff | (((long) (SamID[iPos + 3]& 0xff)) << 8);

				szTmp = szTmp + Long.toString(iTmp);
			}
			szTmp = szTmp + "-";
			{
				iTmp = 0;
				iTmp = SamID[iPos + 4] & 0xff
						| (((long) (SamID[iPos + 5] & 0xff)) << 8)
						| (((long) (SamID[iPos + 6] & 0xff)) << 16)
						| (((long) (SamID[iPos + 7] & 0xff)) << 24);

				szTmp = szTmp + Long.toString(iTmp);
			}

			szTmp = szTmp + "-";
			{
				iTmp = 0;
				iTmp = SamID[iPos + 8] & 0xff
				| (((long) (SamID[iPos + 9] & 0xff)) << 8)
				| (((long) (SamID[iPos + 10]& 0xff)) << 16)
				| (((long) (SamID[iPos + 11] & 0xff)) << 24);

				szTmp = szTmp + Long.toString(iTmp);
			}

			szTmp = szTmp + "-";
			{
				iTmp = 0;
				iTmp = SamID[iPos + 12] & 0xff
						| (((long) (SamID[iPos + 13] & 0xff)) << 8)
						| (((long) (SamID[iPos + 14] & 0xff)) << 16)
						| (((long) (SamID[iPos + 15] & 0xff)) << 24);

				szTmp = szTmp + Long.toString(iTmp);
			}

		}

		return szTmp;
	}

	public String ReadSamidCmd() {
		int iCmd;
		byte[] szData = new byte[2];

		// A 0x90 status means success, with the id bytes at reply offset 10.
		szData[0] = 0x12;
		szData[1] = (byte) 0xff;
		iCmd = SendCmd(szData, 2, 150, TIMEOUT);
		if (iCmd != 0x90)
			return "";

		mSamId = SamID_Caculate(mData, 10);

		return mSamId;
	}

	/********************************************************************************
	 * 读ic卡号(0x52)，成功时将8字节卡号复制到cardId
	 ********************************************************************************/
	public int ReadCardId(byte[] cardId) {
		int iCmd;
		byte[] szData = new byte[2];

		szData[0] = 0x52;
		szData[1] = 0x08;
		iCmd = SendCmd(szData, 2, 100, TIMEOUT);
		if (iCmd == 0x90) {
			// The card number is 8 bytes at reply offset 10, so cardId must hold at least 8 bytes.
			System.arraycopy(mData, 10, cardId, 0, 8);
		}
		// Returns the raw status, which callers compare with 0x90.
		return iCmd;
	}
	
}
