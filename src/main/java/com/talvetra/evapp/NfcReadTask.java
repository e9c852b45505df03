/*
 * Reads the data stored on an NFC tag in the background and hands it to the add-new activity's
 * parsers. onPreExecute shows a progress dialog, and doInBackground runs readDevice, which probes
 * the tag and reads its bytes into activity.lastTagData. onPostExecute then runs onReadFinished on
 * the UI thread, which closes the dialog, decodes the bytes to text and picks a parser from the
 * result's test type and the configured tester type. All three AsyncTask type slots that carry
 * data are Void, so every value travels through activity fields such as lastTagData, readAttempts,
 * retryCount and dataRecorded.
 */
package com.talvetra.evapp;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talvetra.core.nfc.DataDevice;
import com.talvetra.core.nfc.NfcCommands;
import com.talvetra.core.nfc.HexFormatter;

class NfcReadTask extends AsyncTask<Void, String, Void> {
    /**
     * The task reads and writes this activity's fields directly instead of returning data.
     */
    final AddNewActivity activity;
    /**
     * Shown in onPreExecute and dismissed in onReadFinished.
     */
    private final ProgressDialog progressDialog;

    NfcReadTask(AddNewActivity addNewActivity) {
        this.activity = addNewActivity;
        this.progressDialog = new ProgressDialog(this.activity);
    }

    /**
     * Leaves its result in activity.lastTagData: null if the read failed, a single 0 byte if the
     * tag holds no data, otherwise the raw response. readAttempts counts the tries of each command.
     */
    protected Void readDevice(Void... params) {
        final DataDevice app = (DataDevice) this.activity.getApplication();
        // Cleared first so a read that fails or is skipped leaves null, and data from an earlier
        // run is not reused.
        this.activity.lastTagData = null;
        byte[] readStatus = NfcCommands.readStatus(app.getTag(), app);
        // parseTagData decides whether the status reply is usable; if it is not, the method
        // returns at once with lastTagData still null.
        if (this.activity.parseTagData(readStatus)) {
            int tagEmpty = 0;
            byte[] readBlock = null;
            // A null reply or one whose first byte is 1 is retried, with at most 10 tries;
            // readAttempts is the loop counter.
            for (this.activity.readAttempts = 0; (readBlock == null || readBlock[0] == (byte) 1) && this.activity.readAttempts < 10; ++this.activity.readAttempts) {
                readBlock = NfcCommands.readBlock(app.getTag(), new byte[]{0x0, 0x0}, app);
            }
            // The block must start with 0x00 and then 0xE1, or the tag is not read any further.
            if (readBlock[0] != (byte) 0 || readBlock[1] != (byte) 0xE1) {
                return null;
            }
            byte[] length = new byte[2];
            this.activity.readAttempts = 0;
            int readBlockRange = 0;
            int readExtended = 0;
            // Bit 0 of the block's fifth byte selects the extended read below, but only if the
            // device also reports extended addressing.
            if ((readBlock[4] & 1) == 1) {
                readExtended = 1;
            }
            byte[] readRange = null;
            // This uses the same rule as the loop above: retry on null or a first byte of 1, up to
            // 10 tries, with readAttempts reset to 0 just before.
            while ((readRange == null || readRange[0] == (byte) 1) && this.activity.readAttempts < 10) {

                readRange = NfcCommands.readRange(app.getTag(), new byte[]{0x0, 0x01}, new byte[]{0x0, 0x0C}, app);
                ++this.activity.readAttempts;
            }

            // Two reply layouts are recognised by their second byte, 1 or 3; each has a marker
            // byte where 0 means the tag holds no data and 0xFF means a two-byte length follows.
            if (readRange[0] == (byte) 0 && readRange[1] == (byte) 1) {
                // In this layout the marker is byte 6, a two-byte length sits in bytes 7 and 8,
                // and any other marker means a one-byte length taken from byte 7.
                if (readRange[6] == (byte) 0) {
                    tagEmpty = 1;
                } else if (readRange[6] == (byte) 0xFF) {
                    // length starts as zeros, so += just copies the two bytes in, and
                    // decodeUnsignedShort reads them as one value.
                    length[0] += readRange[7];
                    length[1] += readRange[8];
                    // The value gets 12 added and is rounded up to a multiple of 4 plus 4 more: a
                    // length of 30 gives 42, 42 % 4 is 2, so 42 + 2 + 4 = 48. An exact multiple
                    // such as 28 + 12 = 40 is left as it is.
                    readBlockRange = HexFormatter.decodeUnsignedShort(length) + 12;
                    if (readBlockRange % 4 > 0) {
                        readBlockRange += (4 - readBlockRange % 4) + 4;
                    }
                    // length now holds the rounded value that both reads below pass to the tag.
                    length = HexFormatter.encodeUnsignedShort(readBlockRange);
                } else {
                    // Only the low byte is set, from byte 7, leaving the high byte 0.
                    length[1] += readRange[7];
                    readBlockRange = HexFormatter.decodeUnsignedShort(length) + 12;
                    if (readBlockRange % 4 > 0) {
                        readBlockRange += (4 - readBlockRange % 4) + 4;
                    }
                    length = HexFormatter.encodeUnsignedShort(readBlockRange);
                }
            } else if (readRange[0] == (byte) 0 && readRange[1] == (byte) 3) {
                if (readRange[2] == (byte) 0) {
                    tagEmpty = 1;
                } else if (readRange[2] == (byte) 0xFF) {
                    length[0] += readRange[3];
                    length[1] += readRange[4];
                    readBlockRange = HexFormatter.decodeUnsignedShort(length) + 12;
                    if (readBlockRange % 4 > 0) {
                        readBlockRange += (4 - readBlockRange % 4) + 4;
                    }
                    length = HexFormatter.encodeUnsignedShort(readBlockRange);
                } else {
                    length[1] += readRange[2];
                    readBlockRange = HexFormatter.decodeUnsignedShort(length) + 12;
                    if (readBlockRange % 4 > 0) {
                        readBlockRange += (4 - readBlockRange % 4) + 4;
                    }
                    length = HexFormatter.encodeUnsignedShort(readBlockRange);
                }
            }
            // If neither layout matched, tagEmpty stays 0 and readBlockRange stays 0, so both read loops
            // are skipped and lastTagData stays null.
            if (tagEmpty == 0) {

                this.activity.readAttempts = 0;
                // The extended read needs both the tag's bit and the device's extended addressing;
                // otherwise a range read from address 0 is used.
                if (readExtended != 0 && app.isExtendedAddressing()) { // if our NFC device is Extended memory

                    // The readBlockRange != 0 check stops any read with an unset length; a reply
                    // is retried on null or a first byte of 1, up to 10 tries.
                    while ((this.activity.lastTagData == null || this.activity.lastTagData[0] == (byte) 1) && this.activity.readAttempts < 10 && readBlockRange != 0) {

                        this.activity.lastTagData = NfcCommands.readExtended(app.getTag(), length, app);
                        ++this.activity.readAttempts;
                    }
                } else {   // if our NFC is Standard memory

                    while ((this.activity.lastTagData == null || this.activity.lastTagData[0] == (byte) 1) && this.activity.readAttempts < 10
                            && readBlockRange != 0) {
                        // This reads from address 0 over the rounded length, so the reply covers
                        // the bytes in front of the data as well.
                        this.activity.lastTagData = NfcCommands.readRange(app.getTag(), new byte[]{0x0, 0x0}, length, app);
                        ++this.activity.readAttempts;
                    }
                }
            } else {
                this.activity.lastTagData = new byte[1];
                this.activity.lastTagData[0] = 0;
            }
            return null;
        }
        return null;
    }

    /**
     * Runs on the UI thread through onPostExecute, so it may touch the dialog, toasts and panels.
     */
    protected void onReadFinished(Void result) {

        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (this.activity.lastTagData == null) {
            this.activity.retryOrFail(this.activity.retryCount, "Unable to read data, remove phone and then try again.");
            return;
        }
        // Every failure case goes to the same retry path. A first byte of 0xAF is also
        // rejected.
        if (this.activity.lastTagData.length == 1 && this.activity.lastTagData[0] == (byte) 0) {
            this.activity.retryOrFail(this.activity.retryCount, "Unable to read data, remove phone and then try again.");
            return;
        }
        if (this.activity.lastTagData[0] == (byte) 0xAF) {
            this.activity.retryOrFail(this.activity.retryCount, "Unable to read data, remove phone and then try again.");
            return;
        }
        // At least two bytes are needed, because the first is dropped below; for example, a single
        // byte of 5 fails here.
        if (this.activity.lastTagData.length <= 1) {
            this.activity.retryOrFail(this.activity.retryCount, "Unable to read data, remove phone and then try again.");
            return;
        }
        // This drops the first byte, the one checked above. The new array is as long as the reply,
        // so its last slot stays 0: for a 5-byte reply, bytes 1 to 4 fill indices 0 to 3 and index
        // 4 is 0.
        byte[] tagMemory = new byte[this.activity.lastTagData.length];
        for (int i = 1; i < this.activity.lastTagData.length; i++) {
            tagMemory[i - 1] = this.activity.lastTagData[i];
        }
        this.activity.tagText = NfcCommands.decodeBytes(tagMemory);
        // A missing NFC adapter or text that decodeBytes could not produce counts as a failed
        // read.
        if (this.activity.nfcAdapter == null || this.activity.tagText == null) {
            this.activity.retryOrFail(this.activity.retryCount, "Unable to read data, remove phone and then try again.");
        } else if (ResultParser.isValidJson(this.activity.tagText)) {
            // The tester type defaults to EV100 when unset, so only an explicit EV110 selects the
            // EV110 parser.
            final String testerType = this.activity.preferences.getString("SETTINGS_TESTERTYPE", "EV100");
            // The toast shows as soon as the text is valid JSON, before any parser runs, so it
            // also appears when parsing then fails.
            Toast.makeText(this.activity.getApplicationContext(), this.activity.context.getString(R.string.string_transfer_complete), Toast.LENGTH_SHORT).show();
            // A CableTest result always uses the insulation-only parser, whatever tester type is set.
            if ("CableTest".equals(AddNewActivity.result.TestType.get())) {
                try {
                    // The parsers return false on success, and only then is the data marked
                    // recorded and the retry count reset; a report they reject, or one they throw
                    // on, is read again, as an unreadable one is.
                    if (!this.activity.resultParser.parseInsulationOnly(this.activity.tagText, this.activity.getApplicationContext(), this.activity.cableTestPanel)) {
                        this.activity.dataRecorded = true;
                        this.activity.retryCount = 0;
                    } else {
                        this.activity.retryOrFail(this.activity.retryCount, this.activity.context.getString(R.string.string_invalid_data));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.activity.retryOrFail(this.activity.retryCount, this.activity.context.getString(R.string.string_invalid_data));
                }
            } else if ("EV110".equals(testerType)) {
                try {
                    if (!this.activity.resultParser.parseEv110(this.activity.tagText, this.activity.getApplicationContext(), this.activity.evse110Panel)) {
                        this.activity.dataRecorded = true;
                        this.activity.retryCount = 0;
                    } else {
                        this.activity.retryOrFail(this.activity.retryCount, this.activity.context.getString(R.string.string_invalid_data));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.activity.retryOrFail(this.activity.retryCount, this.activity.context.getString(R.string.string_invalid_data));
                }
            } else {
                try {
                    if (!this.activity.resultParser.parseEv100(this.activity.tagText, this.activity.getApplicationContext(), this.activity.evseTestPanel)) {
                        this.activity.dataRecorded = true;
                        this.activity.retryCount = 0;
                    } else {
                        this.activity.retryOrFail(this.activity.retryCount, this.activity.context.getString(R.string.string_invalid_data));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.activity.retryOrFail(this.activity.retryCount, this.activity.context.getString(R.string.string_invalid_data));
                }
            }

        } else {
            // This branch also reuses retryCount unchanged, so it counts toward the same retry
            // limit as the other failures.
            this.activity.retryOrFail(this.activity.retryCount, "Phone lost NFC signal during test, remove phone and then try again.");
        }
    }

    /**
     * Runs on AsyncTask's worker thread, so readDevice only writes activity fields and never
     * touches views.
     */
    @Override
    protected Void doInBackground(Void... params) {
        return readDevice(params);
    }

    /**
     * Runs on the UI thread after doInBackground returns.
     */
    @Override
    protected void onPostExecute(Void result) {
        onReadFinished(result);
    }

    /**
     * Runs on the UI thread before doInBackground starts, so the dialog is up for the whole read.
     */
    protected void onPreExecute() {
        this.progressDialog.setMessage(this.activity.context.getString(R.string.nfc_keep_close));
        this.progressDialog.show();
    }
}
