/*
 * Stand-in for the tester's NFC tag (a device: an ISO 15693 dynamic tag, here an 8 KB M24LR64E,
 * that holds the tester's JSON report as an NDEF Text record) under Robolectric. A shadow of NfcV
 * that answers the ISO 15693 commands NfcCommands sends from a memory image built from a JSON
 * report file: capability container, NDEF TLV, Text record. Every reply is read from that memory.
 * connect, close and isConnected are those of Robolectric's ShadowBasicTagTechnology.
 *
 * Use: @Config(shadows = ShadowNfcV.class); Tag tag = ShadowNfcV.load(reportFile); then deliver
 * the tag in an NfcAdapter.ACTION_TAG_DISCOVERED intent (extra NfcAdapter.EXTRA_TAG) to
 * AddNewActivity.onNewIntent, or set it with DataDevice.setTag before a read starts.
 */
package com.talvetra.core.nfc;

import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

@Implements(NfcV.class)
public class ShadowNfcV extends ShadowBasicTagTechnology {

	/** Tech extra of the tag that carries its memory image, so the image travels with the Tag. */
	private static final String EXTRA_MEMORY = "memory";
	private static final int MEMORY_SIZE = 8192;
	private static final int BLOCK_SIZE = 4;
	private static final byte AFI = 0;
	private static final byte IC_REFERENCE = 0x5E;
	/** The UID, least significant byte first as a tag sends it: E0 (ISO 15693), 02 (ST), 5E (M24LR64E). */
	private static final byte[] UID = {0x21, 0x43, 0x65, (byte) 0x87, 0x10, 0x5E, 0x02, (byte) 0xE0};

	@RealObject
	private NfcV realNfcV;

	/** Builds the tag memory holding the report's text and returns a Tag for it. */
	public static Tag load(File jsonReport) throws IOException {
		byte[] text = Files.readAllBytes(jsonReport.toPath());
		// Text record: header (MB, ME, TNF well-known, SR when the payload fits one byte), type
		// length, payload length, type 'T', payload (status byte: UTF-8, language code length 2;
		// the language code; the text)
		int payload = 3 + text.length;
		ByteBuffer record = ByteBuffer.allocate(payload + 7);
		if (payload < 256) {
			record.put((byte) 0xD1).put((byte) 1).put((byte) payload);
		} else {
			record.put((byte) 0xC1).put((byte) 1).putInt(payload);
		}
		record.put((byte) 'T').put((byte) 2).put((byte) 'e').put((byte) 'n').put(text);
		// An empty report file gives an empty tag: an NDEF TLV of length 0
		int length = text.length == 0 ? 0 : record.position();
		// Capability container: magic E1, version 1.0 with read/write access, data area size / 8
		// (at most FF), bit 0 set for reads with the extended commands. Then the NDEF TLV and the
		// terminator TLV.
		ByteBuffer memory = ByteBuffer.allocate(MEMORY_SIZE).put(new byte[] {(byte) 0xE1, 0x40, (byte) 0xFF, 0x01});
		if (length < 0xFF) {
			memory.put((byte) 0x03).put((byte) length);
		} else {
			memory.put((byte) 0x03).put((byte) 0xFF).putShort((short) length);
		}
		memory.put(record.array(), 0, length).put((byte) 0xFE);

		Bundle extras = new Bundle();
		extras.putByte(NfcV.EXTRA_RESP_FLAGS, (byte) 0);
		extras.putByte(NfcV.EXTRA_DSFID, (byte) 0);
		extras.putByteArray(EXTRA_MEMORY, memory.array());
		return Tag.createMockTag(UID, new int[] {TagTechnology.NFC_V}, new Bundle[] {extras}, 0L);
	}

	/**
	 * Answers extended get system info (3B), read single block (20, 30) and read multiple blocks
	 * (23, 33), unaddressed; the 3x forms take two-byte block numbers, least significant byte
	 * first. Anything else, such as the plain get system info (2B) that cannot tell this memory's
	 * size, gets error 01 (not supported); blocks past the end get error 10.
	 */
	@Implementation
	protected byte[] transceive(byte[] command) throws IOException {
		if (!isConnected()) {
			throw new IllegalStateException("Call connect() first!");
		}
		Tag tag = realNfcV.getTag();
		byte[] memory = tag.getTechExtras(TagTechnology.NFC_V).getByteArray(EXTRA_MEMORY);
		int blocks = memory.length / BLOCK_SIZE;
		if (command[1] == 0x3B) {
			// Info flags (DSFID, AFI, memory size, IC reference), UID, DSFID, AFI, number of blocks - 1
			// (two bytes), block size - 1, IC reference
			return ByteBuffer.allocate(16).put((byte) 0).put((byte) 0x0F).put(tag.getId()).put(realNfcV.getDsfId()).put(AFI)
					.put((byte) (blocks - 1)).put((byte) ((blocks - 1) >> 8)).put((byte) (BLOCK_SIZE - 1)).put(IC_REFERENCE).array();
		}
		int first;
		int count;
		if (command[1] == 0x20 || command[1] == 0x23) {
			first = command[2] & 0xFF;
			count = command[1] == 0x23 ? (command[3] & 0xFF) + 1 : 1;
		} else if (command[1] == 0x30 || command[1] == 0x33) {
			first = (command[2] & 0xFF) | (command[3] & 0xFF) << 8;
			count = command[1] == 0x33 ? ((command[4] & 0xFF) | (command[5] & 0xFF) << 8) + 1 : 1;
		} else {
			return new byte[] {1, 0x01};
		}
		if (first + count > blocks) {
			return new byte[] {1, 0x10};
		}
		byte[] reply = new byte[1 + count * BLOCK_SIZE];
		System.arraycopy(memory, first * BLOCK_SIZE, reply, 1, count * BLOCK_SIZE);
		return reply;
	}
}
