/*
 * Runs the card-reading sequence over the framed command channel. ReadCard opens the reader,
 * requires a SAM id beginning "5-", then sends find, select and read in that order and closes the
 * connection on every outcome after a successful open. ReadCardCmd parses the reply into mCard,
 * which GetFingerData reads afterwards.
 */
package com.telvetor;

import android.content.Context;

public class UsbSam extends UsbBase {

	// 寻卡，在读卡初始化后运行
	public int FindCardCmd() {
		int iCmd;
		byte[] szData = new byte[2];

		szData[0] = 0x20;
		szData[1] = 0x01;
		iCmd = SendCmd(szData, 2, 100, TIMEOUT);

		return iCmd;
	}

	// 选卡,在寻卡后运行
	public int SelCardCmd() {
		int iCmd;
		byte[] szData = new byte[2];

		szData[0] = 0x20;
		szData[1] = 0x02;
		iCmd = SendCmd(szData, 2, 100, TIMEOUT);

		return iCmd;
	}

	/*
	 * 读卡
	 */
	public int ReadCardCmd(boolean bFinger) {
		int iCmd;
		byte[] szData = new byte[2];

		// Parsed fields start at reply offset 14, or at offset 16 when fingerprint data is
		// requested.
		int iPos = 13 + 1;
		szData[0] = 0x30;
		szData[1] = 0x01;

		if (bFinger == true) {
			szData[1] = 0x10;
			iPos += 2;
		}

		iCmd = SendCmd(szData, 2, 300, TIMEOUT);
		if (0x90 != iCmd) {
			return -13;
		}

		// 根据返回值解释身份证基本信息
		mCard = invsUtil.IdCardByte2String(mData, iPos, bFinger);

		mCard.id = null;
		mCard.id1 = "";
		iCmd = 0x90;

		return iCmd;
	}

	
	public void Authenticate() {
		FindCardCmd();
		SelCardCmd();
	}

	public int GetFingerData(byte[] finger) {
		int iLen = 0;

		// mCard must already be set by a successful ReadCardCmd, and finger must hold 1024 bytes.
		if (mCard.bFinger == true) {
			System.arraycopy(mCard.finger, 0, finger, 0, 1024);
			iLen = 1024;
		}

		return iLen;
	}

	/*
	 * 读应用数据
	 */
	public int ReadApp(byte[] txt) {
		int iCmd;

		byte[] szData = new byte[2];

		szData[0] = 0x30;
		szData[1] = 0x03;

		iCmd = SendCmd(szData, 2, 100, TIMEOUT);

		return iCmd;
	}

	/*
	 * 完整的读卡先操作
	 */
	public int ReadCard(Context context, boolean bFinger) {

		long iTick = GetTickCount();
		long iVal = 0;

		int iCmd;
		int iRet = -1; // 默认返回错误

		if (1 == InitComm(context)) {
			// 检查设备型号,确保正确
			String szSamID = mSamId;

			// 此samid错误，取消读卡
			if (szSamID.substring(0, 2).equals("5-") == false) {
				CloseComm();
			} else {
				iCmd = FindCardCmd();
				// Find accepts status 0x9F or 0x80 and select accepts 0x90 or 0x81; anything else
				// returns a distinct error code.
				if (iCmd != 0x9F && iCmd != 0x80) {
					CloseComm();
					return iRet = -11;
				}

				iCmd = SelCardCmd();
				if (iCmd != 0x90 && iCmd != 0x81) {
					CloseComm();
					return iRet = -12;
				}

				// 读基本资料
				iCmd = ReadCardCmd(bFinger);
				if (0x90 != iCmd) {
					CloseComm();
					return iRet = -13;
				}

				CloseComm();
				iVal = GetTickCount() - iTick;

				return iRet = 0;
			}
		}

		return iRet;

	}

}
