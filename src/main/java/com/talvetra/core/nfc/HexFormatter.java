package com.talvetra.core.nfc;

public class HexFormatter
{
	/**
	 * Decodes a HEX equivalent (Byte array) to a 16-bit unsigned value
	 	(valid values - 0 to 65535)
	 * @param arr Two bytes, the high byte first.
	 */
	public static int decodeUnsignedShort(byte[] arr)
	{
		int val = 0;
		
		// (byte)0xFF is -1, so this branch is taken only for negative bytes, which are shifted
		// back to 0..255.
		if(arr[1] <= (byte)0xFF)
		{
			val += (arr[1] + 0x100);
		}
		else
		{
			val += arr[1];
		}
		
		// For the high byte, arr[0]*256 + 0x10000 equals (arr[0] + 0x100) * 256. Example: {0x01,
		// (byte)0xF4} gives 256 + 244 = 500.
		if(arr[0] <= (byte)0xFF)
		{
			val += (arr[0]*256 + 0x10000);
		}
		else
		{
			val += arr[0]*256;
		}
		
		return val;
	}
	
	/**
	 * Takes a single byte and converts it to a hex string representing it's value.
	 * The hex string contains a space at the end for readability (when concatenating bytes):
	 *  Example conversions:
	 *  	- '0xff' > 'ff '
	 *  	- '0x0e' > '0e '
	 *  	- '0x11' > '11 '
	 * @param b A byte.
	 * @return A hex string with a space embedded.
	 */
	public static String byteToHex(byte b)
	{
		String hex;
		
		//if negative:
		if(b<0) 
		{
			hex = Integer.toString((b + 0x100),16) + " ";
		}
		
		//If single digit:
		else if(b<=0x0f) 
		{
			hex = "0" + Integer.toString(b, 16) + " ";
		} 
		
		//All other values of 'b'
		else 
		{
			hex = Integer.toString(b,16) + " ";
		}
		
		return hex;
	}
	
	/**
	 * Returns a byte[2], where the two cells have a value equal to a decoded 16-bit unsigned value.
		(Converts unsigned short values to Hex)
	 * @param value The 16-bit unsigned value.
	 * @return Hex values equal to the decoded value as a byte array.
	 */
	public static byte[] encodeUnsignedShort(int value)
	{
		// Expects 0..65535. Example: 500 gives msb 1 and lsb 244, stored as {0x01, (byte)0xF4}.
		int msb = value/0x100;
		int lsb = value - msb*0x100;
		
		return new byte[] {(byte)msb, (byte)lsb};
	}
}
