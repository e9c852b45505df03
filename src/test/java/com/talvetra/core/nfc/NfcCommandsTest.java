package com.talvetra.core.nfc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.nfc.Tag;

import com.talvetra.evapp.AddNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNfcV.class)
public class NfcCommandsTest {
	private final File report = new File("src/test/resources/reports/cable.json");
	private final DataDevice app = (DataDevice) RuntimeEnvironment.getApplication();

	@Test
	public void commandsReadTheTagMemoryWithPlainAndExtendedAddresses() throws Exception {
		Tag tag = ShadowNfcV.load(report);
		byte[] info = NfcCommands.readStatus(tag, app);
		assertEquals(16, info.length);
		assertEquals(0, info[0]);
		assertArrayEquals(tag.getId(), Arrays.copyOfRange(info, 2, 10));
		byte[] memory = null;
		for (boolean extended : new boolean[] {false, true}) {
			app.setExtendedAddressing(extended);
			// Block 0 holds the capability container, block 1 on the NDEF TLV with a three-byte length
			assertArrayEquals(new byte[] {0, (byte) 0xE1, 0x40, (byte) 0xFF, 0x01}, NfcCommands.readBlock(tag, new byte[] {0, 0}, app));
			byte[] tlv = NfcCommands.readRange(tag, new byte[] {0, 1}, new byte[] {0, 12}, app);
			assertEquals(13, tlv.length);
			assertEquals(3, tlv[1]);
			assertEquals((byte) 0xFF, tlv[2]);
			// 1 KB takes several read multiple blocks commands
			memory = NfcCommands.readRange(tag, new byte[] {0, 0}, new byte[] {4, 0}, app);
			assertEquals(1025, memory.length);
			assertEquals(new String(Files.readAllBytes(report.toPath())), NfcCommands.decodeBytes(Arrays.copyOfRange(memory, 1, 1025)));
		}
		// Memory without the capability container holds no report
		assertNull(NfcCommands.decodeBytes(Arrays.copyOfRange(memory, 2, 1025)));
		app.setExtendedAddressing(false);
		assertArrayEquals(memory, NfcCommands.readExtended(tag, new byte[] {4, 0}, app));
		// An error of the tag, here a read past its 8 KB, or no tag at all
		assertArrayEquals(new byte[] {1, 0x10}, NfcCommands.readExtended(tag, new byte[] {0x20, 4}, app));
		assertArrayEquals(new byte[] {1}, NfcCommands.readBlock(null, new byte[] {0, 0}, app));
	}

	@Test
	public void parseTagDataTellsTheTagFromItsSystemInfo() throws Exception {
		AddNewActivity activity = Robolectric.buildActivity(AddNewActivity.class).get();
		byte[] info = NfcCommands.readStatus(ShadowNfcV.load(report), app);
		assertTrue(activity.parseTagData(info));
		assertEquals("e0 02 5e 10 87 65 43 21 ", app.getUid());
		assertEquals("ISO 15693 M24LR64E true 07 ff ", tagInfo());
		// The third UID byte (reply byte 7) tells the product, the first (byte 9) the technology
		Object[][] cases = {{7, 0x2C, "ISO 15693 M24LR64 true 07 ff "}, {7, 0xF9, "ISO 15693 detected product true 07 ff "},
				{7, 0x10, "ISO 15693 Unknown product false ff "}, {9, 0xD0, "ISO 14443 M24LR64E true 07 ff "},
				{9, 0x00, "Unknown techno M24LR64E true 07 ff "}};
		for (Object[] c : cases) {
			byte[] changed = info.clone();
			changed[(Integer) c[0]] = (byte) (int) (Integer) c[1];
			assertTrue(activity.parseTagData(changed));
			assertEquals(c[2], tagInfo());
		}
		// An error reply, or one too short, is taken only after an ISO 15693 tag, with defaults
		assertFalse(activity.parseTagData(new byte[] {1, 0x01}));
		assertFalse(activity.parseTagData(Arrays.copyOf(info, 11)));
		activity.parseTagData(info);
		assertTrue(activity.parseTagData(new byte[] {1, 0x01}));
		assertEquals("ISO 15693 Unknown product false 3F ", tagInfo());
	}

	private String tagInfo() {
		return app.getTechnology() + " " + app.getProductName() + " " + app.isExtendedAddressing() + " " + app.getMemorySize();
	}
}
