/*
 * Static helpers for a serial card-reader protocol: hex and UTF-16LE text conversion, an XOR
 * checksum, framing of outgoing command bytes, decoding a fixed-layout reply record into an
 * invsIdCard, and mapping negative status codes to message text. The message table ErrorMsg is
 * built while the class initialises by calling byte2Ucs2 on byte arrays, and GetErrMsg reads it by
 * fixed index. IdCardByte2String depends on byte2Ucs2 for every text field and on the Nation
 * tables for the nation lookup. There is no instance state, and everything is reached through
 * static members.
 */
package com.telvetor;

import java.io.UnsupportedEncodingException;

public class invsUtil 
{
	/**
	 * Negative status codes, one for each step of a reader exchange. GetErrMsg maps each one to an
	 * ErrorMsg entry, and any code not listed here falls back to its decimal text.
	 */
	public static final int CMD_SETMOD = -10;
	public static final int CMD_FINDCARD = -11;
	public static final int CMD_SELCARD = -12;
	public static final int CMD_READCARDID = -13;
	
	public static final int CMD_SOCKCONNECT = -14;
	public static final int CMD_DEVIDSEND = -15;
	public static final int CMD_DEVIDRECV = -16;
	
	public static final int CMD_CARDIDSEND = -17;
	public static final int CMD_CARDIDRECV = -18;
	public static final int CMD_VALIDKEYA = -19;
	
	public static final int CMD_KEYASEND = -20;
	public static final int CMD_KEYARECV = -21;
	public static final int CMD_VALIDKEYB = -22;
	
	public static final int CMD_KEYBSEND = -23;
	public static final int CMD_KEYBRECV = -24;
	public static final int CMD_CARDDATARECV = -25;
	
	public static final int CMD_DEVINVALID = -27;
	
	public static final int CMD_REGISTER = -26;
		
	/**
	 * Status codes in groups of four, one group per number in the name. Within a group the codes
	 * end in 1 to 4 (select, read, send, receive), and the groups are not numbered in a row (-17x,
	 * -18x, -19x, -33x).
	 */
	public static final int CMD_FILEREAD6011  = -172;
	public static final int CMD_FILESEL6011  = -171;
	public static final int CMD_FILESEND6011  = -173;
	public static final int CMD_FILERECV6011  = -174;
	
	public static final int CMD_FILEREAD6012  = -182;
	public static final int CMD_FILESEL6012  = -181;
	public static final int CMD_FILESEND6012  = -183;
	public static final int CMD_FILERECV6012  = -184;
	
	public static final int CMD_FILEREAD6013  = -192;
	public static final int CMD_FILESEL6013  = -191;
	public static final int CMD_FILESEND6013  = -193;
	public static final int CMD_FILERECV6013  = -194;
	
	
	public static final int CMD_FILEREAD6021  = -332;
	public static final int CMD_FILESEL6021  = -331;
	public static final int CMD_FILESEND6021  = -333;
	public static final int CMD_FILERECV6021  = -334;
	
	// error code 
	public static final int ERR_OPENECOMM  = -1;
	
	
	/**
	 * This array is filled during class initialisation, so byte2Ucs2 runs before any other member
	 * is used. The array has 36 entries, and GetErrMsg reads indices 1 to 35 by hard-coded
	 * position, so inserting or removing an entry moves every message after that point.
	 */
	public static String[] ErrorMsg = {
			byte2Ucs2(new byte[]{} ,0,8),
			byte2Ucs2(new byte[]{} ,0,10),
			byte2Ucs2(new byte[]{} ,0,12),
			byte2Ucs2(new byte[]{} ,0,8),
			byte2Ucs2(new byte[]{} ,0,8),
			byte2Ucs2(new byte[]{(byte)0xfb,(byte)0x8b,0x61,0x53,
					0x69,0x00,0x64,0x00,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,12),
			byte2Ucs2(new byte[]{} ,0,14),
			
			
			byte2Ucs2(new byte[]{(byte)0xd1,0x53,0x01,(byte)0x90,
					(byte)0xbe,(byte)0x8b,0x07,0x59,0x69,0x00,0x64,0x00,0x1a,(byte)0x90,
					(byte)0xaf,(byte)0x8b,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,20),
			
			byte2Ucs2(new byte[]{(byte)0xa5, 0x63, 0x36,0x65,
					(byte)0xbe,(byte)0x8b,0x07,0x59,0x69,0x00,0x64,0x00,0x1a,(byte)0x90,
					(byte)0xaf,(byte)0x8b,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,20),
			byte2Ucs2(new byte[]{(byte)0xd1,0x53,0x01,(byte)0x90,
					0x61,0x53,0x69,0x00,0x64,0x00,0x1a,(byte)0x90,
					(byte)0xaf,(byte)0x8b,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,18),
			byte2Ucs2(new byte[]{(byte)0xa5, 0x63, 0x36,0x65,
					0x61,0x53,0x69,0x00,0x64,0x00,0x1a,(byte)0x90,
					(byte)0xaf,(byte)0x8b,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,18),
			
			byte2Ucs2(new byte[]{(byte)0xc6,0x5b,(byte)0xa5,(byte)0x94,
					0x41,0x00,0x21,0x68,(byte)0x8c,(byte)0x9a,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,14),
			
			byte2Ucs2(new byte[]{(byte)0xc6,0x5b,(byte)0xa5,(byte)0x94,
					0x42,0x00,0x21,0x68,(byte)0x8c,(byte)0x9a,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,14),
			
			byte2Ucs2(new byte[]{(byte)0xd1,0x53,0x01,(byte)0x90,
					(byte)0xc6,0x5b,(byte)0xa5,(byte)0x94,
					0x41,0x00,0x1a,(byte)0x90,
					(byte)0xaf,(byte)0x8b,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,18),
			
			byte2Ucs2(new byte[]{(byte)0xa5,0x63,0x36,0x65,
					(byte)0xc6,0x5b,(byte)0xa5,(byte)0x94,
					0x41,0x00,0x1a,(byte)0x90,
					(byte)0xaf,(byte)0x8b,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,18),
			
			
			byte2Ucs2(new byte[]{(byte)0xd1,0x53,0x01,(byte)0x90,
					(byte)0xc6,0x5b,(byte)0xa5,(byte)0x94,
					0x42,0x00,0x1a,(byte)0x90,
					(byte)0xaf,(byte)0x8b,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,18),
			
			byte2Ucs2(new byte[]{(byte)0xa5,0x63,0x36,0x65,
					(byte)0xc6,0x5b,(byte)0xa5,(byte)0x94,
					0x42,0x00,0x1a,(byte)0x90,
					(byte)0xaf,(byte)0x8b,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,18),
					
			byte2Ucs2(new byte[]{} ,0,18),
			
			byte2Ucs2(new byte[]{0x09,(byte)0x90, 0x36,0x00, 0x30,0x00, 0x31,0x00, 0x31,0x00, 
					(byte)0x87,0x65, (byte)0xf6,0x4e,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,18),
			
			byte2Ucs2(new byte[]{(byte)0xfb,(byte)0x8b, 0x36,0x00, 0x30,0x00, 0x31,0x00, 0x31,0x00, 
					(byte)0x87,0x65, (byte)0xf6,0x4e,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,18),
			
					
			byte2Ucs2(new byte[]{(byte)0xd1,0x53,0x01,(byte)0x90,
				0x36,0x00, 0x30,0x00, 0x31,0x00, 0x31,0x00, 
				(byte)0x87,0x65, (byte)0xf6,0x4e,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,20),
					
					
			byte2Ucs2(new byte[]{(byte)0xa5,0x63, 0x36,0x65, 0x36,0x00, 0x30,0x00, 0x31,0x00, 0x31,0x00, 
			(byte)0x87,0x65, (byte)0xf6,0x4e,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,20),
					
					
			byte2Ucs2(new byte[]{(byte)0x09,(byte)0x90, 0x36,0x00, 0x30,0x00, 0x31,0x00, 0x32,0x00, 
		(byte)0x87,0x65, (byte)0xf6,0x4e,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,18),
			
		
			byte2Ucs2(new byte[]{(byte)0xfb,(byte)0x8b, 0x36,0x00, 0x30,0x00, 0x31,0x00, 0x32,0x00,
			(byte)0x87,0x65, (byte)0xf6,0x4e,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,18),
        	
			
			byte2Ucs2(new byte[]{(byte)0xd1,0x53,0x01,(byte)0x90,
					0x36,0x00, 0x30,0x00, 0x31,0x00, 0x32,0x00, 
					(byte)0x87,0x65, (byte)0xf6,0x4e,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,20),
					
					
			byte2Ucs2(new byte[]{(byte)0xa5,0x63, 0x36,0x65, 0x36,0x00, 0x30,0x00, 0x31,0x00, 0x32,0x00, 
			(byte)0x87,0x65, (byte)0xf6,0x4e,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,20),
			
			
			byte2Ucs2(new byte[]{(byte)0x09,(byte)0x90, 0x36,0x00, 0x30,0x00, 0x31,0x00, 0x33,0x00, 
		(byte)0x87,0x65, (byte)0xf6,0x4e,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,18),
			
		
			byte2Ucs2(new byte[]{(byte)0xfb,(byte)0x8b, 0x36,0x00, 0x30,0x00, 0x31,0x00, 0x33,0x00,
			(byte)0x87,0x65, (byte)0xf6,0x4e,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,18),
        	
			
			byte2Ucs2(new byte[]{(byte)0xd1,0x53,0x01,(byte)0x90,
					0x36,0x00, 0x30,0x00, 0x31,0x00, 0x33,0x00, 
					(byte)0x87,0x65, (byte)0xf6,0x4e,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,20),
					
					
			byte2Ucs2(new byte[]{(byte)0xa5,0x63, 0x36,0x65, 0x36,0x00, 0x30,0x00, 0x31,0x00, 0x33,0x00, 
			(byte)0x87,0x65, (byte)0xf6,0x4e,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,20),
			
			
			byte2Ucs2(new byte[]{(byte)0x09,(byte)0x90, 0x36,0x00, 0x30,0x00, 0x32,0x00, 0x31,0x00, 
		(byte)0x87,0x65, (byte)0xf6,0x4e,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,18),
			
		
			byte2Ucs2(new byte[]{(byte)0xfb,(byte)0x8b, 0x36,0x00, 0x30,0x00, 0x32,0x00, 0x31,0x00,
			(byte)0x87,0x65, (byte)0xf6,0x4e,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,18),
        	
			
			byte2Ucs2(new byte[]{(byte)0xd1,0x53,0x01,(byte)0x90,
					0x36,0x00, 0x30,0x00, 0x32,0x00, 0x31,0x00, 
					(byte)0x87,0x65, (byte)0xf6,0x4e,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,20),
					
					
			byte2Ucs2(new byte[]{(byte)0xa5,0x63, 0x36,0x65, 0x36,0x00, 0x30,0x00, 0x32,0x00, 0x31,0x00, 
			(byte)0x87,0x65, (byte)0xf6,0x4e,0x19,(byte)0x95,(byte)0xef,(byte)0x8b} ,0,20),
			
			
			byte2Ucs2(new byte[]{} ,0,12),
			byte2Ucs2(new byte[]{} ,0,8),
	};
	/**
	 * IdCardByte2String reads both Nation arrays: Nation1 for codes 0x5e to 0x62 (index code minus
	 * 0x5e), and Nation for codes 1 to 56, with index 0 used as the fallback.
	 */
	public static String[] Nation1 = {};
	public static String[] Nation = {};
	/**
	 * Read only by tt, which turns each entry into a line of Java byte-literal text.
	 */
	private static String[] Nation2 = 
	{
		"",
		"",
		"",
		"",
		"",

		"",
		"",
		"",
		"",
		"",

		"",
		"",
		"",
		"",
		"",

		"",
		"",
		"",
		"",
		"",

		"",
		"",
		"",
		"",
		"",

		"",
		"",
		"",
		"",
		"",


		"",
		"",
		"",
		"",
		"",

		""

	};

	
	/**
	 * Uppercase hex digits, indexed by a nibble value from 0 to 15.
	 */
	private static byte[] hexChars = "0123456789ABCDEF".getBytes();

	
	/**
	 * Joins two hex digits into one byte, high nibble first, and accepts upper- or lowercase. A
	 * character that is not a hex digit counts as 0. For example, 'A','f' gives 10*16 = 160, which
	 * wraps to -96 in a byte, then plus 15 gives -81: the bit pattern 0xAF is still correct.
	 */
	private static byte HexToByte(char c1, char c2)
	{
		byte value = 0;
		byte value1 = 0;
		
		char []c = new char[2];
		c[0] = c1;
		c[1] = c2;
		
		for(int i=0; i<2; i++)
		{
			switch(c[i])
			{
				case 'a':case 'b':case 'c':case 'd':case 'e':case 'f':
					value1 = (byte)(c[i] + 10 - 'a');
					break;
				case 'A':case 'B':case 'C':case 'D':case 'E':case 'F':
					value1 = (byte)(c[i] + 10 - 'A');
					break;
				case '0':case '1':case '2':case '3':case '4':case '5':case '6':case '7':case '8':case '9':
					value1 = (byte)(c[i] - '0') ;
					break;
				default:
					value1 = 0;
					break;
			}
			if (i == 0)
			{
				value1 *= 16;
				
			}
			value += value1;
		}
		return value;
	}

	/**
	 * Expects a string of even length; an unpaired last character makes charAt(i+1) throw. For
	 * example, "0aFF" becomes {0x0A, (byte)0xFF}.
	 */
	public static byte[] hexStringToByte( String hex_str)
	{
		byte[] data_byte = new byte[hex_str.length()/2];
		
		int byte_len = 0;
		for (int i=0; i<hex_str.length(); i+=2)
		{
			data_byte[byte_len++] = HexToByte(hex_str.charAt(i), hex_str.charAt(i+1));
		}
		return data_byte;
	}
	
	/**
	 * Returns null for a null or empty array. len is clipped so that reading stops at the end of
	 * the array, and each byte becomes two uppercase digits, so 0x3A gives "3A".
	 */
	public static String bytesToHexString(byte[] src, int pos, int len) {
		if (src == null || src.length <= 0) {
			return null;
		}
		if(len>src.length-pos)
			len = src.length-pos;
		byte[] buf = new byte[len * 2];
		int j = 0;
		for (int i=pos; i<pos+len; i++) {
			// Masking with 0xF0 before the shift keeps a negative byte from sign-extending, so k
			// stays between 0 and 15.
			int k = (src[i] & 0xF0) >> 4;
			buf[j * 2] = hexChars[k];	
			k = src[i] & 0x0F;			
			buf[j * 2 + 1] = hexChars[k];
			j++;
		}
		return new String(buf);
	}
	public static boolean checkHead(byte[] data)
	{
		byte []head = {};
 	 	
 	 	for (int i=0; i<head.length; i++)
 	 	{
 	 		if (data[i] != head[i])
 	 			return false;
 	 	}
		return true;
	}
	/**
	 * Decodes len bytes starting at pos as UTF-16LE, two bytes per character, and then trims. trim
	 * strips leading and trailing characters up to U+0020, which removes space and NUL padding
	 * from fixed-width fields. UTF-16LE is a charset every Java platform must support, so the
	 * catch block leaves "" only in theory.
	 */
	public static String byte2Ucs2(byte[] data, int pos,int len)
	{
		String result = "";

		try {
			// no more than the array holds: an emptied one reads as ""
			result = new String(data, pos, Math.min(len, data.length - pos), "UTF-16LE").trim();
		} catch (UnsupportedEncodingException e) {

		}
		return result;
	}
	public static String Ucs22Gbk(String src)
	{
		String result = "";
        
        try 
        {
                  result = new String(src.getBytes(""), 0, src.getBytes("").length,"").trim();
        } 
        catch (UnsupportedEncodingException e) 
        {}
        return result;
	}
	/**
	 * Encoding and then decoding with the same charset gives the same well-formed text back, so
	 * the result comes out as src with trim applied.
	 */
	public static String Gbk2Ucs2(String src)
	{
		String result = "";
			       
	    try 
	    {
	    	result = new String(src.getBytes("UTF-16LE"), 0, src.getBytes("UTF-16LE").length,"UTF-16LE").trim();
	    } 
	    catch (UnsupportedEncodingException e) 
	    {}
	    return result;
	}

	/**
	 * Each text field is a fixed UTF-16LE slice at an offset from pos: name at 0 (30 bytes), sex
	 * at 30 (2), nation at 32 (4), birth at 36 (16), address at 52 (70), idNo at 122 (36), police
	 * at 158 (30), start at 188 (16) and end at 204 (16). The 1024 bytes at pos+256 go into wlt.
	 */
	public static invsIdCard IdCardByte2String(byte[] data, int pos, boolean bFinger)
	{
		invsIdCard idInfo = new invsIdCard();
		
		idInfo.name = byte2Ucs2(data, pos, 30);
		idInfo.sex = byte2Ucs2(data, pos+30, 2);
		
		
		// parseInt throws NumberFormatException if the trimmed sex field is not a decimal number.
		switch(Integer.parseInt(idInfo.sex))
		{
		case 1: 
			idInfo.sex1 = byte2Ucs2(new byte[]{}, 0,2);
			break;
		case 2:
			idInfo.sex1 = byte2Ucs2(new byte[]{}, 0,2);
			break;
		default:
			idInfo.sex1 = byte2Ucs2(new byte[]{}, 0,4);
		    break;
		}
		idInfo.nation = byte2Ucs2( data, pos+32, 4);
		
		
		// The field holds decimal digits, so the text "01" gives 1; this value then selects the
		// lookup below.
		int nationIndex = Integer.parseInt(idInfo.nation);
		
		
		switch (nationIndex)
		{
		case 0x5e:case 0x5f:case 0x60:case 0x61:case 0x62:
			idInfo.nation1 = Nation1[nationIndex-0x5e];
			break;
		default:
			// Codes outside 1 to 56 are folded to 0 so that the lookup uses the first entry.
			if(nationIndex<1||nationIndex>56)
				nationIndex = 0;
			// the emptied table reads as ""
			idInfo.nation1 = nationIndex < Nation.length ? Nation[nationIndex] : "";
			break;
		}

		idInfo.birth =  byte2Ucs2(data, pos+36, 16);
		
		
		// substring assumes the birth field decodes to at least 6 characters. For "19800101", the
		// pieces are "1980", "01" and "01", with the separators placed between them.
		idInfo.birth1 = idInfo.birth.substring(0, 4) +
		                byte2Ucs2(new byte[]{}, 0,2) +
		                idInfo.birth.substring(4, 6) + 
		                byte2Ucs2(new byte[]{}, 0,2) +
		                idInfo.birth.substring(6) +
		                byte2Ucs2(new byte[]{}, 0,2);
		
		idInfo.address = byte2Ucs2(data, pos+52, 70);
		idInfo.police =  byte2Ucs2(data, pos+158, 30);
		
		idInfo.start =   byte2Ucs2(data, pos+188, 16);
		// Same split as birth, so "20150301" becomes "2015.03.01".
		idInfo.start1 =  idInfo.start.substring(0, 4) + "." +
		                 idInfo.start.substring(4, 6) + "." +
		                 idInfo.start.substring(6);
		
		idInfo.end   =  byte2Ucs2(data, pos+204, 16);
		// Only an 8-character value is split into dotted parts; any other end value is copied
		// through unchanged.
		if (idInfo.end.length() == 8)
		{
			idInfo.end1   = idInfo.end.substring(0, 4) + "." +
			                idInfo.end.substring(4, 6) + "." +
			                idInfo.end.substring(6);
		}
		else
		    idInfo.end1 = idInfo.end;
		
		
		idInfo.idNo =  byte2Ucs2(data, pos+122, 36);
		// idInfo.wlt must already hold at least 1024 bytes, and data must hold pos+1280 bytes, or
		// arraycopy throws.
		System.arraycopy(data, pos+256, idInfo.wlt, 0, 1024);
		
		
		idInfo.bFinger = false;
		if (bFinger)
		{
			// The fingerprint length is a big-endian 16-bit value read from absolute bytes 14 and
			// 15 of data, not offsets from pos. For example, 0x04 and 0x00 give 1024.
			int len = ((data[14]&0xff)<<8) + (data[15]&0xff);
			int fingerPos = pos+256+1024;
			// The length is clamped to the destination size and to the bytes left after the fixed
			// record. bFinger becomes true only when a positive number of bytes is actually
			// copied.
			if (len > idInfo.finger.length)
				len = idInfo.finger.length;
			if (len > data.length - fingerPos)
				len = data.length - fingerPos;
			if (len > 0)
			{
				idInfo.bFinger = true;
				System.arraycopy(data, fingerPos, idInfo.finger, 0, len);
			}
		}
		
		return idInfo;
 	}
	
	/**
	 * XOR of len bytes starting at pos. For example, bytes 0x01 and 0x03 give 0x02, and a len of 0
	 * gives 0.
	 */
	public static byte ChkSum(byte[] data, int pos, int len)
	{
		byte cSum = 0;

		if (len == 0)
			return cSum;
		
		for (int i=0; i<len; i++)
			cSum ^= data[i+pos];
		return cSum;
	}
	
	
	// frame: header, 2-byte length, payload, xor checksum over length and payload
	public static byte[] CmdData(byte []data)
	{
		// Frame size is 5 header bytes, plus 2 length bytes, plus the payload, plus 1 checksum
		// byte, which is data.length + 8.
		byte buf[] = new byte[data.length+8];
		
		buf[0] = (byte) 0xaa;
		buf[1] = (byte) 0xaa;
		buf[2] = (byte) 0xaa;
		buf[3] = (byte) 0x96;
		buf[4] = (byte) 0x69;
		
		// The length field counts the payload plus the checksum byte, big-endian. Worked example:
		// a payload of {0x20, 0x01} writes 0x00 0x03, and the checksum over bytes 5 to 8 is
		// 0x00^0x03^0x20^0x01 = 0x22, stored at buf[9].
		buf[5] = (byte) (((data.length+1)>>8)&0xff);
		buf[6] = (byte) ((data.length+1)&0xff);
		
		System.arraycopy(data, 0, buf, 7, data.length);
		buf[data.length+7] = ChkSum(buf, 5, data.length+2);
		
		return buf;
	}
	
	/**
	 * Indices are not in code order: -19 maps to 11, -22 to 12 and -20 to 13, and each file group
	 * lists its select code first. An unknown code returns its decimal text, so -99 gives "-99".
	 */
	public static String GetErrMsg(int errCode)
	{
		String errMsg = "";
		
		switch(errCode)
		{
			case ERR_OPENECOMM:
				errMsg = ErrorMsg[1];
				break;
		
		
			case CMD_SETMOD:
				errMsg = ErrorMsg[2];
				break;
			case CMD_FINDCARD:
				errMsg = ErrorMsg[3];
				break;
			
			case CMD_SELCARD:
				errMsg = ErrorMsg[4];
				break;
			case CMD_READCARDID: 
				errMsg = ErrorMsg[5];
				break;
			
			case CMD_SOCKCONNECT: 
				errMsg = ErrorMsg[6];
				break;
			case CMD_DEVIDSEND: 
				errMsg = ErrorMsg[7]; //-15
				break;
			case CMD_DEVIDRECV: 
				errMsg = ErrorMsg[8]; //-16
				break;
				
			case CMD_CARDIDSEND: 
				errMsg = ErrorMsg[9]; //-17
				break;
			case CMD_CARDIDRECV: 
				errMsg = ErrorMsg[10]; //-18
				break;
			case CMD_VALIDKEYA: 
				errMsg = ErrorMsg[11]; //-19
				break;
			
			case CMD_KEYASEND: 
				errMsg = ErrorMsg[13]; //-20
				break;
			case CMD_KEYARECV: 
				errMsg = ErrorMsg[14]; //-21
				break;
			case CMD_VALIDKEYB: 
				errMsg = ErrorMsg[12]; //-22
				break;
				
			case CMD_KEYBSEND: 
				errMsg = ErrorMsg[15]; //-23
				break;
			case CMD_KEYBRECV: 
				errMsg = ErrorMsg[16]; //-24
				break;
			case CMD_CARDDATARECV: 
				errMsg = ErrorMsg[17]; //-25
				break;
				
				
			case CMD_DEVINVALID:
				errMsg = ErrorMsg[35]; //-27
				break;
			
			case CMD_REGISTER:
				errMsg = ErrorMsg[34]; //-26
				break;
				
			case CMD_FILEREAD6011:
				errMsg = ErrorMsg[19]; //-172
				break;
			case CMD_FILESEL6011: 
				errMsg = ErrorMsg[18]; //-171
				break;
			case CMD_FILESEND6011: 
				errMsg = ErrorMsg[20]; //-173
				break;
			case CMD_FILERECV6011: 
				errMsg = ErrorMsg[21]; //-174
				break;
				
				
			case CMD_FILEREAD6012:
				errMsg = ErrorMsg[23]; //-182
				break;
			case CMD_FILESEL6012: 
				errMsg = ErrorMsg[22]; //-181
				break;
			case CMD_FILESEND6012: 
				errMsg = ErrorMsg[24]; //-183
				break;
			case CMD_FILERECV6012: 
				errMsg = ErrorMsg[25]; //-184
				break;
				
				
			case CMD_FILEREAD6013:
				errMsg = ErrorMsg[27]; //-192
				break;
			case CMD_FILESEL6013: 
				errMsg = ErrorMsg[26]; //-191
				break;
			case CMD_FILESEND6013: 
				errMsg = ErrorMsg[28]; //-193
				break;
			case CMD_FILERECV6013: 
				errMsg = ErrorMsg[29]; //-194
				break;
				
				
			case CMD_FILEREAD6021:
				errMsg = ErrorMsg[31]; //-332
				break;
			case CMD_FILESEL6021: 
				errMsg = ErrorMsg[30]; //-331
				break;
			case CMD_FILESEND6021: 
				errMsg = ErrorMsg[32]; //-333
				break;
			case CMD_FILERECV6021: 
				errMsg = ErrorMsg[33]; //-334
				break;
				
				
			default:
				errMsg = "" + errCode;
				break;
		}
		return errMsg;
	}
	
	
 	/**
 	 * Formats bytes as lowercase Java byte literals, padding single digits with a zero, such as
 	 * "(byte)0x0a,". The last byte is followed by "},0,len),", which gives the argument shape used
 	 * in the ErrorMsg entries. The loop runs from pos up to len, so len acts as an end index, not
 	 * a count.
 	 */
 	public static String bytesToHexString1(byte[] src, int pos, int len) 
 	{   
 		StringBuilder stringBuilder = new StringBuilder("");   
 		if (src == null || src.length <= 0) 
 		{   
 			return null;   
 		}   
 		if(len>src.length)
 			len = src.length;
 		for (int i = pos; i < len; i++) 
 		{   
 			int v = src[i] & 0xFF;   
 			String hv = Integer.toHexString(v);   
 			if (hv.length() < 2) 
 			{   
 				hv = new StringBuilder(String.valueOf(0)).append(hv).toString();
 			}   
 			if(i==len-1)
 				hv = "(byte)0x" + hv + "},"+ 0 + "," + len + "),";
 			else
 				hv = "(byte)0x" + hv + ",";   
 			stringBuilder.append(hv);   
 		}   
 		return stringBuilder.toString();   
 	} 
 	
	
 	/**
 	 * For each Nation2 entry, this encodes the text as UTF-16LE, formats it with
 	 * bytesToHexString1, and collects the lines in the local aa. Nothing is returned or stored.
 	 */
 	public static void tt()
 	{
 		
 	 	byte[] d = null;
 	 	String cc = "";
 	 	String aa = "";
 	 	for (int i=0; i<Nation2.length; i++)
 		{
 	 		
			try {
				 d = Gbk2Ucs2(Nation2[i]).getBytes("UTF-16LE");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			cc = bytesToHexString1(d, 0, d.length) + "\r\n";
			aa += cc;
 		}
 		
 		cc +="aa";
 	}
	
	/**
	 * Joins ErrorMsg, Nation and Nation1 into one line per entry in the locals s, s1 and s2. The
	 * results stay in those locals.
	 */
	public static void t1()
	{
		String s = "";
		String s1 = "";
		String s2 = "";
		
		for (int i=0; i<ErrorMsg.length; i++)
		{
			s += ErrorMsg[i] + "\r\n";
		}
		for (int i=0; i<Nation.length; i++)
		{
			s1 += Nation[i] + "\r\n";
		}
		for (int i=0; i<Nation1.length; i++)
		{
			s2 += Nation1[i] + "\r\n";
		}
		
	}
	
	
}
