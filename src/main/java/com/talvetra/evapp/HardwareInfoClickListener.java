/*
 * Click handler for test section header views that pops up a hardware information dialog for the
 * result it was built with. The view's tag is matched against the localized auto, RCD, insulation
 * and fan header strings to pick that tester's serial number, firmware version and date,
 * calibration date and hardware version. These are assembled into one message and shown in a
 * non-cancelable dialog closed by HardwareInfoCloseListener.
 */
package com.talvetra.evapp;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.talvetra.evapp.model.Result;

class HardwareInfoClickListener implements View.OnClickListener{

    Result result = null;
    Context context = null;

    public HardwareInfoClickListener(Context ctx, Result result)
    {
        context = ctx;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        String dialogText = "";
        // Every view using this listener needs a String tag: the cast fails on other types and
        // tag.equals needs a non-null value.
        String tag = (String) v.getTag();

        String serialNum = "";
        String firmwareVersion = "";
        String firmwareDate = "";
        String calibrationDate = "";
        String hardwareVersion = "";


        // A tag matching none of the four headers leaves all five values as empty strings, so the
        // dialog still opens, with blank fields.
        if(tag.equals(context.getString(R.string.header_auto_test)))
        {
            serialNum = result.ATserialNum.get();
            firmwareVersion = result.ATfirmwareVersion.get();
            firmwareDate = result.ATfirmwareDate.get();
            calibrationDate = result.ATcalibrationDate.get();
            hardwareVersion = result.AThardwareVersion.get();
        }
        else
        if(tag.equals(context.getString(R.string.header_rcd_test)))
        {
            serialNum = result.RCDserialNum.get();
            firmwareVersion = result.RCDfirmwareVersion.get();
            firmwareDate = result.RCDfirmwareDate.get();
            calibrationDate = result.RCDcalibrationDate.get();
            hardwareVersion = result.RCDhardwareVersion.get();
        }
        else
            if(tag.equals(context.getString(R.string.header_insulation_test)))
            {
                serialNum = result.InsulationserialNum.get();
                firmwareVersion = result.InsulationfirmwareVersion.get();
                firmwareDate = result.InsulationfirmwareDate.get();
                calibrationDate = result.InsulationcalibrationDate.get();
                hardwareVersion = result.InsulationhardwareVersion.get();
            }else
            if(tag.equals(context.getString(R.string.header_fan_test)))
            {
                serialNum = result.FANserialNum.get();
                firmwareVersion = result.FANfirmwareVersion.get();
                firmwareDate = result.FANfirmwareDate.get();
                calibrationDate = result.FANcalibrationDate.get();
                hardwareVersion = result.FANhardwareVersion.get();
            }

        // Each line is label, tabs, a colon between tabs, then the value; the tab count differs
        // per label, three for serial number and one for last calibration date, to line the colons
        // up, and the last line has no trailing newline.
        dialogText += context.getString(R.string.field_serial_num) + "\t\t\t:\t" + serialNum + "\n";
        dialogText += context.getString(R.string.field_firmware_version) + "\t\t:\t" + firmwareVersion + "\n";
        dialogText += context.getString(R.string.field_firmware_date) + "\t\t\t:\t" + firmwareDate + "\n";
        dialogText += context.getString(R.string.field_last_calibration_date) + "\t:\t" + calibrationDate + "\n";
        dialogText += context.getString(R.string.field_hardware_version) + "\t\t:\t" + hardwareVersion;

        // The dialog is built with the clicked view's context, while the labels and title come
        // from the context given to the constructor.
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle(context.getString(R.string.header_hardware_information));
        builder.setMessage(dialogText);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.string_close), new HardwareInfoCloseListener(this));
        builder.create().show();
    }
}
