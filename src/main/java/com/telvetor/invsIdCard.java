/*
 * A plain holder of public fields with no behavior. The wlt and finger buffers each start as 1024
 * zero bytes, and bFinger starts false.
 */
package com.telvetor;

/**
 * 身份证信息：原始字段和显示用字段（带 1 的）、照片数据 wlt 和指纹数据 finger。
 */
public class invsIdCard {
	public String name;
	public String sex;
	public String sex1;
	public String nation;
	public String nation1;
	public String birth;
	public String birth1;
	public String address;
	public String police;
	public String start;
	public String start1;
	public String end;
	public String end1;
	public String idNo;
	public String id;
	public String id1;
	public byte[] wlt = new byte[1024];
	public byte[] finger = new byte[1024];
	public boolean bFinger;
}
