package com.talvetra.core.nfc;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.NfcV;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * ISO 15693 commands sent to the tester's tag over NfcV, unaddressed. Every reply starts with the
 * tag's status (flags) byte. With no tag, or when the connection fails, the reply is {1}, as for
 * an error the tag reports, so the callers retry it.
 */
public class NfcCommands
{
	/** Blocks asked for in one read multiple blocks command, to stay within a transceive. */
	private static final int BLOCKS_PER_READ = 32;
	
	/**
	 * Gets the system information. The extended form is asked first, as parseTagData reads the
	 * memory size of an extended tag from two bytes; a tag that does not know it answers with an
	 * error and is asked the plain form.
	 */
	public static byte[] readStatus(Tag tag, DataDevice app)
	{
		byte[] reply = send(tag, new byte[] {0x02, 0x3B, 0x0F});
		if(reply[0] != 0)
		{
			reply = send(tag, new byte[] {0x02, 0x2B});
		}
		return reply;
	}
	
	/**
	 * Reads one block.
	 * @param block The block number, the high byte first.
	 */
	public static byte[] readBlock(Tag tag, byte[] block, DataDevice app)
	{
		if(app.isExtendedAddressing())
		{
			return send(tag, new byte[] {0x02, 0x30, block[1], block[0]});
		}
		return send(tag, new byte[] {0x02, 0x20, block[1]});
	}
	
	/**
	 * Reads byteCount bytes, rounded up to whole blocks, from firstBlock on.
	 * @param firstBlock The first block number, the high byte first.
	 * @param byteCount The number of bytes, the high byte first.
	 */
	public static byte[] readRange(Tag tag, byte[] firstBlock, byte[] byteCount, DataDevice app)
	{
		return readBlocks(tag, HexFormatter.decodeUnsignedShort(firstBlock), HexFormatter.decodeUnsignedShort(byteCount), app.isExtendedAddressing());
	}
	
	/** Reads byteCount bytes from block 0 with the extended-address command. */
	public static byte[] readExtended(Tag tag, byte[] byteCount, DataDevice app)
	{
		return readBlocks(tag, 0, HexFormatter.decodeUnsignedShort(byteCount), true);
	}
	
	private static byte[] readBlocks(Tag tag, int firstBlock, int byteCount, boolean extended)
	{
		int blocks = (byteCount + 3) / 4;
		byte[][] commands = new byte[(blocks + BLOCKS_PER_READ - 1) / BLOCKS_PER_READ][];
		for(int i = 0; i < commands.length; i++)
		{
			int block = firstBlock + i * BLOCKS_PER_READ;
			int last = Math.min(BLOCKS_PER_READ, blocks - i * BLOCKS_PER_READ) - 1;
			if(extended)
			{
				commands[i] = new byte[] {0x02, 0x33, (byte)block, (byte)(block >> 8), (byte)last, 0};
			}
			else
			{
				commands[i] = new byte[] {0x02, 0x23, (byte)block, (byte)last};
			}
		}
		return send(tag, commands);
	}
	
	/**
	 * Sends the commands over one connection. Returns one status byte and the data of all the
	 * replies, or the first reply whose status is not 0.
	 */
	private static byte[] send(Tag tag, byte[]... commands)
	{
		NfcV nfcv = tag == null ? null : NfcV.get(tag);
		if(nfcv == null)
		{
			return new byte[] {1};
		}
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write(0);
		try
		{
			nfcv.connect();
			for(byte[] command : commands)
			{
				byte[] reply = nfcv.transceive(command);
				if(reply[0] != 0)
				{
					return reply;
				}
				data.write(reply, 1, reply.length - 1);
			}
		}
		catch(IOException e)
		{
			return new byte[] {1};
		}
		finally
		{
			try
			{
				nfcv.close();
			}
			catch(IOException e)
			{
			}
		}
		return data.toByteArray();
	}
	
	/**
	 * Gets the text of the NDEF Text record in tag memory read from block 0: the capability
	 * container (4 bytes, the first 0xE1), then TLVs, of which the NDEF TLV (3) holds the record.
	 * @return The text, or null where the memory holds no such record.
	 */
	public static String decodeBytes(byte[] memory)
	{
		if(memory[0] != (byte)0xE1)
		{
			return null;
		}
		int i = 4;
		while(i < memory.length - 1 && memory[i] != (byte)0xFE)
		{
			int type = memory[i++];
			if(type == 0)
			{
				continue;
			}
			int length = memory[i++] & 0xFF;
			if(length == 0xFF)
			{
				length = HexFormatter.decodeUnsignedShort(new byte[] {memory[i], memory[i + 1]});
				i += 2;
			}
			if(type == 3)
			{
				try
				{
					NdefRecord record = new NdefMessage(Arrays.copyOfRange(memory, i, i + length)).getRecords()[0];
					byte[] payload = record.getPayload();
					if(record.getTnf() != NdefRecord.TNF_WELL_KNOWN || !Arrays.equals(record.getType(), NdefRecord.RTD_TEXT))
					{
						return null;
					}
					// Status byte: bit 7 set for UTF-16, the low 6 bits the length of the language code
					int textStart = 1 + (payload[0] & 0x3F);
					return new String(payload, textStart, payload.length - textStart, (payload[0] & 0x80) == 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16);
				}
				catch(FormatException e)
				{
					return null;
				}
			}
			i += length;
		}
		return null;
	}
}
