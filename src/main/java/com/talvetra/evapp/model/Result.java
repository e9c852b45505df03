/*
 * Holds one result record as 184 public ValueHolder fields and carries it across Android parcels.
 * The no-argument constructor gives every field its own holder. applyDefaults then fills each null
 * value with "N/A" for strings, or with zero for the five numeric fields other than resultId.
 * writeToParcel and Result(Parcel) form a matched pair that carry 138 of the fields in one fixed
 * sequence of names and types: 133 strings, 2 doubles and 3 ints. resultId and 45 other fields
 * never enter the parcel, so a rebuilt copy holds only fresh holders in them.
 */
package com.talvetra.evapp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.talvetra.core.ValueHolder;

/**
 * The fields are public and non-final, so any caller can read or set a value, or even replace a
 * whole holder. Replacing a holder with null makes applyDefaults and writeToParcel throw a
 * NullPointerException when they reach that field, because both call get() on every holder they
 * touch without a check.
 */
public class Result implements Parcelable {

    /**
     * resultId is the only Long field. It is also the only field that applyDefaults skips and that
     * neither parcel method touches, so after a parcel round trip it holds only what the
     * constructor's new holder gives.
     */
    public ValueHolder<Long> resultId;
    /**
     * uuid through locType are the first eight parcel slots, all strings, written and read before
     * the two doubles.
     */
    public ValueHolder<String> uuid;
    public ValueHolder<String> datetime;
    public ValueHolder<String> evseId;
    public ValueHolder<String> client;
    public ValueHolder<String> site;
    public ValueHolder<String> location;
    public ValueHolder<String> photoFilename;
    public ValueHolder<String> locType;
    /**
     * locLAT and locLNG are the only Double fields. They travel as primitive doubles, in slots 9
     * and 10, so after Result(Parcel) they always hold a value even if the writer had only zeros
     * to send.
     */
    public ValueHolder<Double> locLAT;
    public ValueHolder<Double> locLNG;
    /**
     * testResult is an Integer, not a string. The parcel stores it as the first of three int
     * slots, at position 11, after eight strings and two doubles.
     */
    public ValueHolder<Integer> testResult;
    /**
     * Seven AT device strings, from ATserialNum to ATConType, all parcelled in declaration order
     * right after testResult.
     */
    public ValueHolder<String> ATserialNum;
    public ValueHolder<String> ATfirmwareVersion;
    public ValueHolder<String> ATfirmwareDate;
    public ValueHolder<String> ATcalibrationDate;
    public ValueHolder<String> AThardwareVersion;
    public ValueHolder<String> ATAdapter;
    public ValueHolder<String> ATConType;
    /**
     * AB block of 17 string fields. The parcel carries only the six fields ABPWMStartupDelay to
     * ABPWMImax and then ABStatus, 7 in all; the 10 fields between them live only in this object.
     */
    public ValueHolder<String> ABPWMStartupDelay;
    public ValueHolder<String> ABPWMAmplitude;
    public ValueHolder<String> ABPWMNveAmplitude;
    public ValueHolder<String> ABPWMFreq;
    public ValueHolder<String> ABPWMDutyCycle;
    public ValueHolder<String> ABPWMImax;
    public ValueHolder<String> ABMainsOnDelay;
    public ValueHolder<String> ABMainsOffDelay;
    public ValueHolder<String> ABMainsFreq;
    public ValueHolder<String> ABLevel1;
    public ValueHolder<String> ABLevel2;
    public ValueHolder<String> ABLevel3;
    public ValueHolder<String> ABNeutral;
    public ValueHolder<String> ABLN;
    public ValueHolder<String> ABLineImpedance;
    public ValueHolder<String> ABGroundLoop;
    public ValueHolder<String> ABStatus;
    /**
     * BC block, with the same 17-field shape as AB, though its impedance field is spelled
     * BCLinesImpedance. The parcel carries 16 of the 17; BCMainsOffDelay is the only one left out.
     */
    public ValueHolder<String> BCPWMStartupDelay;
    public ValueHolder<String> BCPWMAmplitude;
    public ValueHolder<String> BCPWMNveAmplitude;
    public ValueHolder<String> BCPWMFreq;
    public ValueHolder<String> BCPWMDutyCycle;
    public ValueHolder<String> BCPWMImax;
    public ValueHolder<String> BCMainsOnDelay;
    public ValueHolder<String> BCMainsOffDelay;
    public ValueHolder<String> BCMainsFreq;
    public ValueHolder<String> BCLevel1;
    public ValueHolder<String> BCLevel2;
    public ValueHolder<String> BCLevel3;
    public ValueHolder<String> BCNeutral;
    public ValueHolder<String> BCLN;
    public ValueHolder<String> BCLinesImpedance;
    public ValueHolder<String> BCGroundLoop;
    public ValueHolder<String> BCStatus;
    /**
     * CB block of 17 fields, declared with CBMainsOffDelay before CBMainsOnDelay, unlike AB and
     * BC. Declaration order has no effect on the parcel, which names each field explicitly. 13 of
     * these are parcelled; CBMainsOnDelay, CBMainsFreq, CBLinesImpedance and CBGroundLoop are not.
     */
    public ValueHolder<String> CBPWMStartupDelay;
    public ValueHolder<String> CBPWMAmplitude;
    public ValueHolder<String> CBPWMNveAmplitude;
    public ValueHolder<String> CBPWMFreq;
    public ValueHolder<String> CBPWMDutyCycle;
    public ValueHolder<String> CBPWMImax;
    public ValueHolder<String> CBMainsOffDelay;
    public ValueHolder<String> CBMainsOnDelay;
    public ValueHolder<String> CBMainsFreq;
    public ValueHolder<String> CBLevel1;
    public ValueHolder<String> CBLevel2;
    public ValueHolder<String> CBLevel3;
    public ValueHolder<String> CBNeutral;
    public ValueHolder<String> CBLN;
    public ValueHolder<String> CBLinesImpedance;
    public ValueHolder<String> CBGroundLoop;
    public ValueHolder<String> CBStatus;
    /**
     * The DSC, DSCG and DOC blocks have seven fields each and share one shape. Only the
     * MainsOffDelay and Status field of each block goes into the parcel, six strings in total, and
     * the other fifteen stay in memory only.
     */
    public ValueHolder<String> DSCMainsOffDelay;
    public ValueHolder<String> DSCLevel1;
    public ValueHolder<String> DSCLevel2;
    public ValueHolder<String> DSCLevel3;
    public ValueHolder<String> DSCNeutral;
    public ValueHolder<String> DSCLN;
    public ValueHolder<String> DSCStatus;
    public ValueHolder<String> DSCGMainsOffDelay;
    public ValueHolder<String> DSCGLevel1;
    public ValueHolder<String> DSCGLevel2;
    public ValueHolder<String> DSCGLevel3;
    public ValueHolder<String> DSCGNeutral;
    public ValueHolder<String> DSCGLN;
    public ValueHolder<String> DSCGStatus;
    public ValueHolder<String> DOCMainsOffDelay;
    public ValueHolder<String> DOCLevel1;
    public ValueHolder<String> DOCLevel2;
    public ValueHolder<String> DOCLevel3;
    public ValueHolder<String> DOCNeutral;
    public ValueHolder<String> DOCLN;
    public ValueHolder<String> DOCStatus;
    /**
     * ATErrorCode is the second Integer field and the second int slot in the parcel, placed
     * between DOCStatus and RCDserialNum.
     */
    public ValueHolder<Integer> ATErrorCode;
    /**
     * Five RCD device strings, then six groups of four (Status, TripTime, Limit, Current) for
     * HalfRCD0, HalfRCD180, RCD0, RCD180, FiveRCD0 and FiveRCD180. All 29 are parcelled in
     * declaration order.
     */
    public ValueHolder<String> RCDserialNum;
    public ValueHolder<String> RCDfirmwareVersion;
    public ValueHolder<String> RCDfirmwareDate;
    public ValueHolder<String> RCDcalibrationDate;
    public ValueHolder<String> RCDhardwareVersion;
    public ValueHolder<String> HalfRCD0Status;
    public ValueHolder<String> HalfRCD0TripTime;
    public ValueHolder<String> HalfRCD0Limit;
    public ValueHolder<String> HalfRCD0Current;
    public ValueHolder<String> HalfRCD180Status;
    public ValueHolder<String> HalfRCD180TripTime;
    public ValueHolder<String> HalfRCD180Limit;
    public ValueHolder<String> HalfRCD180Current;
    public ValueHolder<String> RCD0Status;
    public ValueHolder<String> RCD0TripTime;
    public ValueHolder<String> RCD0Limit;
    public ValueHolder<String> RCD0Current;
    public ValueHolder<String> RCD180Status;
    public ValueHolder<String> RCD180TripTime;
    public ValueHolder<String> RCD180Limit;
    public ValueHolder<String> RCD180Current;
    public ValueHolder<String> FiveRCD0Status;
    public ValueHolder<String> FiveRCD0TripTime;
    public ValueHolder<String> FiveRCD0Limit;
    public ValueHolder<String> FiveRCD0Current;
    public ValueHolder<String> FiveRCD180Status;
    public ValueHolder<String> FiveRCD180TripTime;
    public ValueHolder<String> FiveRCD180Limit;
    public ValueHolder<String> FiveRCD180Current;
    /**
     * Nine Insulation strings, from InsulationserialNum to InsulationVoltage, all parcelled in
     * declaration order straight after the RCD group.
     */
    public ValueHolder<String> InsulationserialNum;
    public ValueHolder<String> InsulationfirmwareVersion;
    public ValueHolder<String> InsulationfirmwareDate;
    public ValueHolder<String> InsulationcalibrationDate;
    public ValueHolder<String> InsulationhardwareVersion;
    public ValueHolder<String> InsulationStatus;
    public ValueHolder<String> InsulationResult;
    public ValueHolder<String> InsulationLimit;
    public ValueHolder<String> InsulationVoltage;
    /**
     * Seven FAN device strings, shaped like the AT device fields and, like them, parcelled in
     * full.
     */
    public ValueHolder<String> FANserialNum;
    public ValueHolder<String> FANfirmwareVersion;
    public ValueHolder<String> FANfirmwareDate;
    public ValueHolder<String> FANcalibrationDate;
    public ValueHolder<String> FANhardwareVersion;
    public ValueHolder<String> FANAdapter;
    public ValueHolder<String> FANConType;
    /**
     * FANAB block of 17, shaped like AB and parcelled the same way: only the six PWM fields and
     * FANABStatus go into the parcel.
     */
    public ValueHolder<String> FANABPWMStartupDelay;
    public ValueHolder<String> FANABPWMAmplitude;
    public ValueHolder<String> FANABPWMNveAmplitude;
    public ValueHolder<String> FANABPWMFreq;
    public ValueHolder<String> FANABPWMDutyCycle;
    public ValueHolder<String> FANABPWMImax;
    public ValueHolder<String> FANABMainsOnDelay;
    public ValueHolder<String> FANABMainsOffDelay;
    public ValueHolder<String> FANABMainsFreq;
    public ValueHolder<String> FANABLevel1;
    public ValueHolder<String> FANABLevel2;
    public ValueHolder<String> FANABLevel3;
    public ValueHolder<String> FANABNeutral;
    public ValueHolder<String> FANABLN;
    public ValueHolder<String> FANABLineImpedance;
    public ValueHolder<String> FANABGroundLoop;
    public ValueHolder<String> FANABStatus;
    /**
     * FANBD block of 17. The parcel carries 12 of them: the six PWM fields plus FANBDMainsOnDelay,
     * FANBDMainsFreq, FANBDLevel1, FANBDNeutral, FANBDLN and FANBDStatus.
     */
    public ValueHolder<String> FANBDPWMStartupDelay;
    public ValueHolder<String> FANBDPWMAmplitude;
    public ValueHolder<String> FANBDPWMNveAmplitude;
    public ValueHolder<String> FANBDPWMFreq;
    public ValueHolder<String> FANBDPWMDutyCycle;
    public ValueHolder<String> FANBDPWMImax;
    public ValueHolder<String> FANBDMainsOnDelay;
    public ValueHolder<String> FANBDMainsOffDelay;
    public ValueHolder<String> FANBDMainsFreq;
    public ValueHolder<String> FANBDLevel1;
    public ValueHolder<String> FANBDLevel2;
    public ValueHolder<String> FANBDLevel3;
    public ValueHolder<String> FANBDNeutral;
    public ValueHolder<String> FANBDLN;
    public ValueHolder<String> FANBDLineImpedance;
    public ValueHolder<String> FANBDGroundLoop;
    public ValueHolder<String> FANBDStatus;
    /**
     * FANErrorCode is the third and last Integer field, and the last int slot in the parcel,
     * coming right after FANBDStatus.
     */
    public ValueHolder<Integer> FANErrorCode;
    public ValueHolder<String> FanWorkingStatus;
    /**
     * The eight Evse fields, VIComments, VIStatus and TestType are all parcelled and close the
     * stream. TestType is the 138th and final value on both sides.
     */
    public ValueHolder<String> EvseSerialNumber;
    public ValueHolder<String> EvseMake;
    public ValueHolder<String> EvseModel;
    public ValueHolder<String> EvseIMEI;
    public ValueHolder<String> EvseSimNumber;
    public ValueHolder<String> EvseProjectNumber;
    public ValueHolder<String> EvseIPAddress;
    public ValueHolder<String> EvseComments;
    public ValueHolder<String> VIComments;
    public ValueHolder<String> VIStatus;
    public ValueHolder<String> TestType;

    /**
     * Android's unparcelling finds the Creator for this class through a public static field named
     * exactly CREATOR. Renaming or removing this field stops parcels of Result from being read
     * back. Creator is the raw Parcelable.Creator type, reachable by its simple name because
     * Result implements Parcelable.
     */
    public static final Creator CREATOR = new ResultCreator();

    /**
     * Creates a separate holder for each of the 184 fields, so no field reference starts out null
     * and no two fields share a holder. Result(Parcel) runs this first through this(), and
     * applyDefaults and writeToParcel call get() on holders without checks. A new field that those
     * methods use therefore also needs a line here, or its reference stays null and they throw on
     * it. What get() returns on a new holder is up to ValueHolder; applyDefaults treats null as
     * unset.
     */
    public Result() {
        this.resultId = new ValueHolder<>();
        this.uuid = new ValueHolder<>();
        this.datetime = new ValueHolder<>();
        this.evseId = new ValueHolder<>();
        this.client = new ValueHolder<>();
        this.site = new ValueHolder<>();
        this.location = new ValueHolder<>();
        this.photoFilename = new ValueHolder<>();
        this.locType = new ValueHolder<>();
        this.locLAT = new ValueHolder<>();
        this.locLNG = new ValueHolder<>();
        this.testResult = new ValueHolder<>();
        this.ATserialNum = new ValueHolder<>();
        this.ATfirmwareVersion = new ValueHolder<>();
        this.ATfirmwareDate = new ValueHolder<>();
        this.ATcalibrationDate = new ValueHolder<>();
        this.AThardwareVersion = new ValueHolder<>();
        this.ATAdapter = new ValueHolder<>();
        this.ATConType = new ValueHolder<>();
        this.ABPWMStartupDelay = new ValueHolder<>();
        this.ABPWMAmplitude = new ValueHolder<>();
        this.ABPWMNveAmplitude = new ValueHolder<>();
        this.ABPWMFreq = new ValueHolder<>();
        this.ABPWMDutyCycle = new ValueHolder<>();
        this.ABPWMImax = new ValueHolder<>();
        this.ABMainsOnDelay = new ValueHolder<>();
        this.ABMainsOffDelay = new ValueHolder<>();
        this.ABMainsFreq = new ValueHolder<>();
        this.ABLevel1 = new ValueHolder<>();
        this.ABLevel2 = new ValueHolder<>();
        this.ABLevel3 = new ValueHolder<>();
        this.ABNeutral = new ValueHolder<>();
        this.ABLN = new ValueHolder<>();
        this.ABLineImpedance = new ValueHolder<>();
        this.ABGroundLoop = new ValueHolder<>();
        this.ABStatus = new ValueHolder<>();
        this.BCPWMStartupDelay = new ValueHolder<>();
        this.BCPWMAmplitude = new ValueHolder<>();
        this.BCPWMNveAmplitude = new ValueHolder<>();
        this.BCPWMFreq = new ValueHolder<>();
        this.BCPWMDutyCycle = new ValueHolder<>();
        this.BCPWMImax = new ValueHolder<>();
        this.BCMainsOnDelay = new ValueHolder<>();
        this.BCMainsOffDelay = new ValueHolder<>();
        this.BCMainsFreq = new ValueHolder<>();
        this.BCLevel1 = new ValueHolder<>();
        this.BCLevel2 = new ValueHolder<>();
        this.BCLevel3 = new ValueHolder<>();
        this.BCNeutral = new ValueHolder<>();
        this.BCLN = new ValueHolder<>();
        this.BCLinesImpedance = new ValueHolder<>();
        this.BCGroundLoop = new ValueHolder<>();
        this.BCStatus = new ValueHolder<>();
        this.CBPWMStartupDelay = new ValueHolder<>();
        this.CBPWMAmplitude = new ValueHolder<>();
        this.CBPWMNveAmplitude = new ValueHolder<>();
        this.CBPWMFreq = new ValueHolder<>();
        this.CBPWMDutyCycle = new ValueHolder<>();
        this.CBPWMImax = new ValueHolder<>();
        this.CBMainsOffDelay = new ValueHolder<>();
        this.CBMainsOnDelay = new ValueHolder<>();
        this.CBMainsFreq = new ValueHolder<>();
        this.CBLevel1 = new ValueHolder<>();
        this.CBLevel2 = new ValueHolder<>();
        this.CBLevel3 = new ValueHolder<>();
        this.CBNeutral = new ValueHolder<>();
        this.CBLN = new ValueHolder<>();
        this.CBLinesImpedance = new ValueHolder<>();
        this.CBGroundLoop = new ValueHolder<>();
        this.CBStatus = new ValueHolder<>();
        this.DSCMainsOffDelay = new ValueHolder<>();
        this.DSCLevel1 = new ValueHolder<>();
        this.DSCLevel2 = new ValueHolder<>();
        this.DSCLevel3 = new ValueHolder<>();
        this.DSCNeutral = new ValueHolder<>();
        this.DSCLN = new ValueHolder<>();
        this.DSCStatus = new ValueHolder<>();
        this.DSCGMainsOffDelay = new ValueHolder<>();
        this.DSCGLevel1 = new ValueHolder<>();
        this.DSCGLevel2 = new ValueHolder<>();
        this.DSCGLevel3 = new ValueHolder<>();
        this.DSCGNeutral = new ValueHolder<>();
        this.DSCGLN = new ValueHolder<>();
        this.DSCGStatus = new ValueHolder<>();
        this.DOCMainsOffDelay = new ValueHolder<>();
        this.DOCLevel1 = new ValueHolder<>();
        this.DOCLevel2 = new ValueHolder<>();
        this.DOCLevel3 = new ValueHolder<>();
        this.DOCNeutral = new ValueHolder<>();
        this.DOCLN = new ValueHolder<>();
        this.DOCStatus = new ValueHolder<>();
        this.ATErrorCode = new ValueHolder<>();
        this.RCDserialNum = new ValueHolder<>();
        this.RCDfirmwareVersion = new ValueHolder<>();
        this.RCDfirmwareDate = new ValueHolder<>();
        this.RCDcalibrationDate = new ValueHolder<>();
        this.RCDhardwareVersion = new ValueHolder<>();
        this.HalfRCD0Status = new ValueHolder<>();
        this.HalfRCD0TripTime = new ValueHolder<>();
        this.HalfRCD0Limit = new ValueHolder<>();
        this.HalfRCD0Current = new ValueHolder<>();
        this.HalfRCD180Status = new ValueHolder<>();
        this.HalfRCD180TripTime = new ValueHolder<>();
        this.HalfRCD180Limit = new ValueHolder<>();
        this.HalfRCD180Current = new ValueHolder<>();
        this.RCD0Status = new ValueHolder<>();
        this.RCD0TripTime = new ValueHolder<>();
        this.RCD0Limit = new ValueHolder<>();
        this.RCD0Current = new ValueHolder<>();
        this.RCD180Status = new ValueHolder<>();
        this.RCD180TripTime = new ValueHolder<>();
        this.RCD180Limit = new ValueHolder<>();
        this.RCD180Current = new ValueHolder<>();
        this.FiveRCD0Status = new ValueHolder<>();
        this.FiveRCD0TripTime = new ValueHolder<>();
        this.FiveRCD0Limit = new ValueHolder<>();
        this.FiveRCD0Current = new ValueHolder<>();
        this.FiveRCD180Status = new ValueHolder<>();
        this.FiveRCD180TripTime = new ValueHolder<>();
        this.FiveRCD180Limit = new ValueHolder<>();
        this.FiveRCD180Current = new ValueHolder<>();
        this.InsulationserialNum = new ValueHolder<>();
        this.InsulationfirmwareVersion = new ValueHolder<>();
        this.InsulationfirmwareDate = new ValueHolder<>();
        this.InsulationcalibrationDate = new ValueHolder<>();
        this.InsulationhardwareVersion = new ValueHolder<>();
        this.InsulationStatus = new ValueHolder<>();
        this.InsulationResult = new ValueHolder<>();
        this.InsulationLimit = new ValueHolder<>();
        this.InsulationVoltage = new ValueHolder<>();
        this.FANserialNum = new ValueHolder<>();
        this.FANfirmwareVersion = new ValueHolder<>();
        this.FANfirmwareDate = new ValueHolder<>();
        this.FANcalibrationDate = new ValueHolder<>();
        this.FANhardwareVersion = new ValueHolder<>();
        this.FANAdapter = new ValueHolder<>();
        this.FANConType = new ValueHolder<>();
        this.FANABPWMStartupDelay = new ValueHolder<>();
        this.FANABPWMAmplitude = new ValueHolder<>();
        this.FANABPWMNveAmplitude = new ValueHolder<>();
        this.FANABPWMFreq = new ValueHolder<>();
        this.FANABPWMDutyCycle = new ValueHolder<>();
        this.FANABPWMImax = new ValueHolder<>();
        this.FANABMainsOnDelay = new ValueHolder<>();
        this.FANABMainsOffDelay = new ValueHolder<>();
        this.FANABMainsFreq = new ValueHolder<>();
        this.FANABLevel1 = new ValueHolder<>();
        this.FANABLevel2 = new ValueHolder<>();
        this.FANABLevel3 = new ValueHolder<>();
        this.FANABNeutral = new ValueHolder<>();
        this.FANABLN = new ValueHolder<>();
        this.FANABLineImpedance = new ValueHolder<>();
        this.FANABGroundLoop = new ValueHolder<>();
        this.FANABStatus = new ValueHolder<>();
        this.FANBDPWMStartupDelay = new ValueHolder<>();
        this.FANBDPWMAmplitude = new ValueHolder<>();
        this.FANBDPWMNveAmplitude = new ValueHolder<>();
        this.FANBDPWMFreq = new ValueHolder<>();
        this.FANBDPWMDutyCycle = new ValueHolder<>();
        this.FANBDPWMImax = new ValueHolder<>();
        this.FANBDMainsOnDelay = new ValueHolder<>();
        this.FANBDMainsOffDelay = new ValueHolder<>();
        this.FANBDMainsFreq = new ValueHolder<>();
        this.FANBDLevel1 = new ValueHolder<>();
        this.FANBDLevel2 = new ValueHolder<>();
        this.FANBDLevel3 = new ValueHolder<>();
        this.FANBDNeutral = new ValueHolder<>();
        this.FANBDLN = new ValueHolder<>();
        this.FANBDLineImpedance = new ValueHolder<>();
        this.FANBDGroundLoop = new ValueHolder<>();
        this.FANBDStatus = new ValueHolder<>();
        this.FANErrorCode = new ValueHolder<>();
        this.FanWorkingStatus = new ValueHolder<>();
        this.EvseSerialNumber = new ValueHolder<>();
        this.EvseMake = new ValueHolder<>();
        this.EvseModel = new ValueHolder<>();
        this.EvseIMEI = new ValueHolder<>();
        this.EvseSimNumber = new ValueHolder<>();
        this.EvseProjectNumber = new ValueHolder<>();
        this.EvseIPAddress = new ValueHolder<>();
        this.EvseComments = new ValueHolder<>();
        this.VIComments = new ValueHolder<>();
        this.VIStatus = new ValueHolder<>();
        this.TestType = new ValueHolder<>();
    }

    /* Fills every unset value except resultId with "N/A" or a zero number. */
    public static Result applyDefaults(final Result r) {
        // r is changed in place and the same reference is returned, so the call can be used inline
        // or its result ignored. A null r throws a NullPointerException here at the first field.
        // Each check fills only a null; any value already set is left alone, so calling this twice
        // changes nothing the second time. Example: with uuid set to "abc" and nothing else set,
        // uuid stays "abc", datetime becomes "N/A", locLAT 0.0, testResult 0, and resultId stays
        // as it was.
        if (r.uuid.get() == null) { r.uuid.set("N/A"); }
        if (r.datetime.get() == null) { r.datetime.set("N/A"); }
        if (r.evseId.get() == null) { r.evseId.set("N/A"); }
        if (r.client.get() == null) { r.client.set("N/A"); }
        if (r.site.get() == null) { r.site.set("N/A"); }
        if (r.location.get() == null) { r.location.set("N/A"); }
        if (r.photoFilename.get() == null) { r.photoFilename.set("N/A"); }
        if (r.locType.get() == null) { r.locType.set("N/A"); }
        // locLAT and locLNG get a Double and testResult an Integer. This matches the
        // readDouble/readInt types in Result(Parcel) and the writeDouble/writeInt calls in writeToParcel. A "N/A"
        // string here would fail those calls when writing.
        if (r.locLAT.get() == null) { r.locLAT.set(0.0); }
        if (r.locLNG.get() == null) { r.locLNG.set(0.0); }
        if (r.testResult.get() == null) { r.testResult.set(0); }
        // Each string holder from here on gets the same "N/A" text. Since "N/A" is an ordinary
        // string, a reader of the parcel cannot tell a defaulted field from one that a caller set
        // to "N/A" itself.
        if (r.ATserialNum.get() == null) { r.ATserialNum.set("N/A"); }
        if (r.ATfirmwareVersion.get() == null) { r.ATfirmwareVersion.set("N/A"); }
        if (r.ATfirmwareDate.get() == null) { r.ATfirmwareDate.set("N/A"); }
        if (r.ATcalibrationDate.get() == null) { r.ATcalibrationDate.set("N/A"); }
        if (r.AThardwareVersion.get() == null) { r.AThardwareVersion.set("N/A"); }
        if (r.ATAdapter.get() == null) { r.ATAdapter.set("N/A"); }
        if (r.ATConType.get() == null) { r.ATConType.set("N/A"); }
        if (r.ABPWMStartupDelay.get() == null) { r.ABPWMStartupDelay.set("N/A"); }
        if (r.ABPWMAmplitude.get() == null) { r.ABPWMAmplitude.set("N/A"); }
        if (r.ABPWMNveAmplitude.get() == null) { r.ABPWMNveAmplitude.set("N/A"); }
        if (r.ABPWMFreq.get() == null) { r.ABPWMFreq.set("N/A"); }
        if (r.ABPWMDutyCycle.get() == null) { r.ABPWMDutyCycle.set("N/A"); }
        if (r.ABPWMImax.get() == null) { r.ABPWMImax.set("N/A"); }
        // ABMainsOnDelay to ABGroundLoop get "N/A" here even though writeToParcel leaves them out.
        // The default therefore lives only in this object and does not reach a copy rebuilt from a
        // parcel.
        if (r.ABMainsOnDelay.get() == null) { r.ABMainsOnDelay.set("N/A"); }
        if (r.ABMainsOffDelay.get() == null) { r.ABMainsOffDelay.set("N/A"); }
        if (r.ABMainsFreq.get() == null) { r.ABMainsFreq.set("N/A"); }
        if (r.ABLevel1.get() == null) { r.ABLevel1.set("N/A"); }
        if (r.ABLevel2.get() == null) { r.ABLevel2.set("N/A"); }
        if (r.ABLevel3.get() == null) { r.ABLevel3.set("N/A"); }
        if (r.ABNeutral.get() == null) { r.ABNeutral.set("N/A"); }
        if (r.ABLN.get() == null) { r.ABLN.set("N/A"); }
        if (r.ABLineImpedance.get() == null) { r.ABLineImpedance.set("N/A"); }
        if (r.ABGroundLoop.get() == null) { r.ABGroundLoop.set("N/A"); }
        if (r.ABStatus.get() == null) { r.ABStatus.set("N/A"); }
        if (r.BCPWMStartupDelay.get() == null) { r.BCPWMStartupDelay.set("N/A"); }
        if (r.BCPWMAmplitude.get() == null) { r.BCPWMAmplitude.set("N/A"); }
        if (r.BCPWMNveAmplitude.get() == null) { r.BCPWMNveAmplitude.set("N/A"); }
        if (r.BCPWMFreq.get() == null) { r.BCPWMFreq.set("N/A"); }
        if (r.BCPWMDutyCycle.get() == null) { r.BCPWMDutyCycle.set("N/A"); }
        if (r.BCPWMImax.get() == null) { r.BCPWMImax.set("N/A"); }
        if (r.BCMainsOnDelay.get() == null) { r.BCMainsOnDelay.set("N/A"); }
        if (r.BCMainsOffDelay.get() == null) { r.BCMainsOffDelay.set("N/A"); }
        if (r.BCMainsFreq.get() == null) { r.BCMainsFreq.set("N/A"); }
        if (r.BCLevel1.get() == null) { r.BCLevel1.set("N/A"); }
        if (r.BCLevel2.get() == null) { r.BCLevel2.set("N/A"); }
        if (r.BCLevel3.get() == null) { r.BCLevel3.set("N/A"); }
        if (r.BCNeutral.get() == null) { r.BCNeutral.set("N/A"); }
        if (r.BCLN.get() == null) { r.BCLN.set("N/A"); }
        if (r.BCLinesImpedance.get() == null) { r.BCLinesImpedance.set("N/A"); }
        if (r.BCGroundLoop.get() == null) { r.BCGroundLoop.set("N/A"); }
        if (r.BCStatus.get() == null) { r.BCStatus.set("N/A"); }
        if (r.CBPWMStartupDelay.get() == null) { r.CBPWMStartupDelay.set("N/A"); }
        if (r.CBPWMAmplitude.get() == null) { r.CBPWMAmplitude.set("N/A"); }
        if (r.CBPWMNveAmplitude.get() == null) { r.CBPWMNveAmplitude.set("N/A"); }
        if (r.CBPWMFreq.get() == null) { r.CBPWMFreq.set("N/A"); }
        if (r.CBPWMDutyCycle.get() == null) { r.CBPWMDutyCycle.set("N/A"); }
        if (r.CBPWMImax.get() == null) { r.CBPWMImax.set("N/A"); }
        if (r.CBMainsOffDelay.get() == null) { r.CBMainsOffDelay.set("N/A"); }
        if (r.CBMainsOnDelay.get() == null) { r.CBMainsOnDelay.set("N/A"); }
        if (r.CBMainsFreq.get() == null) { r.CBMainsFreq.set("N/A"); }
        if (r.CBLevel1.get() == null) { r.CBLevel1.set("N/A"); }
        if (r.CBLevel2.get() == null) { r.CBLevel2.set("N/A"); }
        if (r.CBLevel3.get() == null) { r.CBLevel3.set("N/A"); }
        if (r.CBNeutral.get() == null) { r.CBNeutral.set("N/A"); }
        if (r.CBLN.get() == null) { r.CBLN.set("N/A"); }
        if (r.CBLinesImpedance.get() == null) { r.CBLinesImpedance.set("N/A"); }
        if (r.CBGroundLoop.get() == null) { r.CBGroundLoop.set("N/A"); }
        if (r.CBStatus.get() == null) { r.CBStatus.set("N/A"); }
        // The DSC, DSCG and DOC fields outside the parcel are also defaulted. In-memory readers
        // see "N/A" for them, while a copy rebuilt by Result(Parcel) holds only the constructor's
        // fresh holders in those fields.
        if (r.DSCMainsOffDelay.get() == null) { r.DSCMainsOffDelay.set("N/A"); }
        if (r.DSCLevel1.get() == null) { r.DSCLevel1.set("N/A"); }
        if (r.DSCLevel2.get() == null) { r.DSCLevel2.set("N/A"); }
        if (r.DSCLevel3.get() == null) { r.DSCLevel3.set("N/A"); }
        if (r.DSCNeutral.get() == null) { r.DSCNeutral.set("N/A"); }
        if (r.DSCLN.get() == null) { r.DSCLN.set("N/A"); }
        if (r.DSCStatus.get() == null) { r.DSCStatus.set("N/A"); }
        if (r.DSCGMainsOffDelay.get() == null) { r.DSCGMainsOffDelay.set("N/A"); }
        if (r.DSCGLevel1.get() == null) { r.DSCGLevel1.set("N/A"); }
        if (r.DSCGLevel2.get() == null) { r.DSCGLevel2.set("N/A"); }
        if (r.DSCGLevel3.get() == null) { r.DSCGLevel3.set("N/A"); }
        if (r.DSCGNeutral.get() == null) { r.DSCGNeutral.set("N/A"); }
        if (r.DSCGLN.get() == null) { r.DSCGLN.set("N/A"); }
        if (r.DSCGStatus.get() == null) { r.DSCGStatus.set("N/A"); }
        if (r.DOCMainsOffDelay.get() == null) { r.DOCMainsOffDelay.set("N/A"); }
        if (r.DOCLevel1.get() == null) { r.DOCLevel1.set("N/A"); }
        if (r.DOCLevel2.get() == null) { r.DOCLevel2.set("N/A"); }
        if (r.DOCLevel3.get() == null) { r.DOCLevel3.set("N/A"); }
        if (r.DOCNeutral.get() == null) { r.DOCNeutral.set("N/A"); }
        if (r.DOCLN.get() == null) { r.DOCLN.set("N/A"); }
        if (r.DOCStatus.get() == null) { r.DOCStatus.set("N/A"); }
        // ATErrorCode is one of the three int fields, so it defaults to 0 rather than "N/A".
        if (r.ATErrorCode.get() == null) { r.ATErrorCode.set(0); }
        // The RCD and Insulation strings are all parcelled, so the "N/A" set here for them does
        // survive a round trip.
        if (r.RCDserialNum.get() == null) { r.RCDserialNum.set("N/A"); }
        if (r.RCDfirmwareVersion.get() == null) { r.RCDfirmwareVersion.set("N/A"); }
        if (r.RCDfirmwareDate.get() == null) { r.RCDfirmwareDate.set("N/A"); }
        if (r.RCDcalibrationDate.get() == null) { r.RCDcalibrationDate.set("N/A"); }
        if (r.RCDhardwareVersion.get() == null) { r.RCDhardwareVersion.set("N/A"); }
        if (r.HalfRCD0Status.get() == null) { r.HalfRCD0Status.set("N/A"); }
        if (r.HalfRCD0TripTime.get() == null) { r.HalfRCD0TripTime.set("N/A"); }
        if (r.HalfRCD0Limit.get() == null) { r.HalfRCD0Limit.set("N/A"); }
        if (r.HalfRCD0Current.get() == null) { r.HalfRCD0Current.set("N/A"); }
        if (r.HalfRCD180Status.get() == null) { r.HalfRCD180Status.set("N/A"); }
        if (r.HalfRCD180TripTime.get() == null) { r.HalfRCD180TripTime.set("N/A"); }
        if (r.HalfRCD180Limit.get() == null) { r.HalfRCD180Limit.set("N/A"); }
        if (r.HalfRCD180Current.get() == null) { r.HalfRCD180Current.set("N/A"); }
        if (r.RCD0Status.get() == null) { r.RCD0Status.set("N/A"); }
        if (r.RCD0TripTime.get() == null) { r.RCD0TripTime.set("N/A"); }
        if (r.RCD0Limit.get() == null) { r.RCD0Limit.set("N/A"); }
        if (r.RCD0Current.get() == null) { r.RCD0Current.set("N/A"); }
        if (r.RCD180Status.get() == null) { r.RCD180Status.set("N/A"); }
        if (r.RCD180TripTime.get() == null) { r.RCD180TripTime.set("N/A"); }
        if (r.RCD180Limit.get() == null) { r.RCD180Limit.set("N/A"); }
        if (r.RCD180Current.get() == null) { r.RCD180Current.set("N/A"); }
        if (r.FiveRCD0Status.get() == null) { r.FiveRCD0Status.set("N/A"); }
        if (r.FiveRCD0TripTime.get() == null) { r.FiveRCD0TripTime.set("N/A"); }
        if (r.FiveRCD0Limit.get() == null) { r.FiveRCD0Limit.set("N/A"); }
        if (r.FiveRCD0Current.get() == null) { r.FiveRCD0Current.set("N/A"); }
        if (r.FiveRCD180Status.get() == null) { r.FiveRCD180Status.set("N/A"); }
        if (r.FiveRCD180TripTime.get() == null) { r.FiveRCD180TripTime.set("N/A"); }
        if (r.FiveRCD180Limit.get() == null) { r.FiveRCD180Limit.set("N/A"); }
        if (r.FiveRCD180Current.get() == null) { r.FiveRCD180Current.set("N/A"); }
        if (r.InsulationserialNum.get() == null) { r.InsulationserialNum.set("N/A"); }
        if (r.InsulationfirmwareVersion.get() == null) { r.InsulationfirmwareVersion.set("N/A"); }
        if (r.InsulationfirmwareDate.get() == null) { r.InsulationfirmwareDate.set("N/A"); }
        if (r.InsulationcalibrationDate.get() == null) { r.InsulationcalibrationDate.set("N/A"); }
        if (r.InsulationhardwareVersion.get() == null) { r.InsulationhardwareVersion.set("N/A"); }
        if (r.InsulationStatus.get() == null) { r.InsulationStatus.set("N/A"); }
        if (r.InsulationResult.get() == null) { r.InsulationResult.set("N/A"); }
        if (r.InsulationLimit.get() == null) { r.InsulationLimit.set("N/A"); }
        if (r.InsulationVoltage.get() == null) { r.InsulationVoltage.set("N/A"); }
        // FAN strings default the same way; FANErrorCode further down is the only non-string in
        // this stretch and gets 0.
        if (r.FANserialNum.get() == null) { r.FANserialNum.set("N/A"); }
        if (r.FANfirmwareVersion.get() == null) { r.FANfirmwareVersion.set("N/A"); }
        if (r.FANfirmwareDate.get() == null) { r.FANfirmwareDate.set("N/A"); }
        if (r.FANcalibrationDate.get() == null) { r.FANcalibrationDate.set("N/A"); }
        if (r.FANhardwareVersion.get() == null) { r.FANhardwareVersion.set("N/A"); }
        if (r.FANAdapter.get() == null) { r.FANAdapter.set("N/A"); }
        if (r.FANConType.get() == null) { r.FANConType.set("N/A"); }
        if (r.FANABPWMStartupDelay.get() == null) { r.FANABPWMStartupDelay.set("N/A"); }
        if (r.FANABPWMAmplitude.get() == null) { r.FANABPWMAmplitude.set("N/A"); }
        if (r.FANABPWMNveAmplitude.get() == null) { r.FANABPWMNveAmplitude.set("N/A"); }
        if (r.FANABPWMFreq.get() == null) { r.FANABPWMFreq.set("N/A"); }
        if (r.FANABPWMDutyCycle.get() == null) { r.FANABPWMDutyCycle.set("N/A"); }
        if (r.FANABPWMImax.get() == null) { r.FANABPWMImax.set("N/A"); }
        if (r.FANABMainsOnDelay.get() == null) { r.FANABMainsOnDelay.set("N/A"); }
        if (r.FANABMainsOffDelay.get() == null) { r.FANABMainsOffDelay.set("N/A"); }
        if (r.FANABMainsFreq.get() == null) { r.FANABMainsFreq.set("N/A"); }
        if (r.FANABLevel1.get() == null) { r.FANABLevel1.set("N/A"); }
        if (r.FANABLevel2.get() == null) { r.FANABLevel2.set("N/A"); }
        if (r.FANABLevel3.get() == null) { r.FANABLevel3.set("N/A"); }
        if (r.FANABNeutral.get() == null) { r.FANABNeutral.set("N/A"); }
        if (r.FANABLN.get() == null) { r.FANABLN.set("N/A"); }
        if (r.FANABLineImpedance.get() == null) { r.FANABLineImpedance.set("N/A"); }
        if (r.FANABGroundLoop.get() == null) { r.FANABGroundLoop.set("N/A"); }
        if (r.FANABStatus.get() == null) { r.FANABStatus.set("N/A"); }
        if (r.FANBDPWMStartupDelay.get() == null) { r.FANBDPWMStartupDelay.set("N/A"); }
        if (r.FANBDPWMAmplitude.get() == null) { r.FANBDPWMAmplitude.set("N/A"); }
        if (r.FANBDPWMNveAmplitude.get() == null) { r.FANBDPWMNveAmplitude.set("N/A"); }
        if (r.FANBDPWMFreq.get() == null) { r.FANBDPWMFreq.set("N/A"); }
        if (r.FANBDPWMDutyCycle.get() == null) { r.FANBDPWMDutyCycle.set("N/A"); }
        if (r.FANBDPWMImax.get() == null) { r.FANBDPWMImax.set("N/A"); }
        if (r.FANBDMainsOnDelay.get() == null) { r.FANBDMainsOnDelay.set("N/A"); }
        if (r.FANBDMainsOffDelay.get() == null) { r.FANBDMainsOffDelay.set("N/A"); }
        if (r.FANBDMainsFreq.get() == null) { r.FANBDMainsFreq.set("N/A"); }
        if (r.FANBDLevel1.get() == null) { r.FANBDLevel1.set("N/A"); }
        if (r.FANBDLevel2.get() == null) { r.FANBDLevel2.set("N/A"); }
        if (r.FANBDLevel3.get() == null) { r.FANBDLevel3.set("N/A"); }
        if (r.FANBDNeutral.get() == null) { r.FANBDNeutral.set("N/A"); }
        if (r.FANBDLN.get() == null) { r.FANBDLN.set("N/A"); }
        if (r.FANBDLineImpedance.get() == null) { r.FANBDLineImpedance.set("N/A"); }
        if (r.FANBDGroundLoop.get() == null) { r.FANBDGroundLoop.set("N/A"); }
        if (r.FANBDStatus.get() == null) { r.FANBDStatus.set("N/A"); }
        // FANErrorCode is the last int field and defaults to 0, like testResult and ATErrorCode.
        if (r.FANErrorCode.get()== null) { r.FANErrorCode.set(0); }
        // FanWorkingStatus through TestType finish the list, ending with the last field declared,
        // so every field except resultId has a null check here.
        if (r.FanWorkingStatus.get() == null) { r.FanWorkingStatus.set("N/A"); }
        if (r.EvseSerialNumber.get() == null) { r.EvseSerialNumber.set("N/A"); }
        if (r.EvseMake.get() == null) { r.EvseMake.set("N/A"); }
        if (r.EvseModel.get() == null) { r.EvseModel.set("N/A"); }
        if (r.EvseIMEI.get() == null) { r.EvseIMEI.set("N/A"); }
        if (r.EvseSimNumber.get() == null) { r.EvseSimNumber.set("N/A"); }
        if (r.EvseProjectNumber.get() == null) { r.EvseProjectNumber.set("N/A"); }
        if (r.EvseIPAddress.get() == null) { r.EvseIPAddress.set("N/A"); }
        if (r.EvseComments.get() == null) { r.EvseComments.set("N/A"); }
        if (r.VIComments.get() == null) { r.VIComments.set("N/A"); }
        if (r.VIStatus.get() == null) { r.VIStatus.set("N/A"); }
        if (r.TestType.get() == null) { r.TestType.set("N/A"); }
        // The argument itself is returned, not a copy, so the caller and any other holder of the
        // reference see the filled values.
        return r;
    }

    /**
     * Rebuilds a Result from a parcel written by writeToParcel. Reads must follow exactly the
     * write order and types there: 8 strings (uuid to locType), 2 doubles (locLAT, locLNG), 1 int (testResult),
     * then strings with ints at ATErrorCode and FANErrorCode. A change to either list without the other
     * shifts every later read onto the wrong field.
     */
    public Result(final Parcel in) {
        // Runs the no-argument constructor first so every holder exists. Fields that are never
        // read here (resultId, ABMainsOnDelay to ABGroundLoop, BCMainsOffDelay, CBMainsOnDelay, CBMainsFreq and the others skipped below) come
        // back as fresh, empty holders rather than null references.
        this();
        // Logs once for each rebuilt object under the EVAPP tag, the same tag writeToParcel uses
        // for each write.
        Log.i("EVAPP", "Parcel constructor");
        // Parcel.readString returns null where writeString wrote null. A string field that was
        // unset and not defaulted on the writing side therefore comes back null, not "N/A".
        this.uuid.set(in.readString());
        this.datetime.set(in.readString());
        this.evseId.set(in.readString());
        this.client.set(in.readString());
        this.site.set(in.readString());
        this.location.set(in.readString());
        this.photoFilename.set(in.readString());
        this.locType.set(in.readString());
        // readDouble and readInt return primitives, so locLAT, locLNG and testResult always hold a
        // value afterwards. That value is 0.0 or 0 whenever the writer sent a default or a
        // substitute.
        this.locLAT.set(in.readDouble());
        this.locLNG.set(in.readDouble());
        this.testResult.set(in.readInt());
        // Strings resume at slot 12 with the seven AT fields, in the same order as the
        // declarations.
        this.ATserialNum.set(in.readString());
        this.ATfirmwareVersion.set(in.readString());
        this.ATfirmwareDate.set(in.readString());
        this.ATcalibrationDate.set(in.readString());
        this.AThardwareVersion.set(in.readString());
        this.ATAdapter.set(in.readString());
        this.ATConType.set(in.readString());
        this.ABPWMStartupDelay.set(in.readString());
        this.ABPWMAmplitude.set(in.readString());
        this.ABPWMNveAmplitude.set(in.readString());
        this.ABPWMFreq.set(in.readString());
        this.ABPWMDutyCycle.set(in.readString());
        this.ABPWMImax.set(in.readString());
        // ABMainsOnDelay to ABGroundLoop are not in the parcel, so the next string read goes to ABStatus. The
        // same holds for every gap in this list; the write side skips the same numbers.
        this.ABStatus.set(in.readString());
        // The BC reads run from BCMainsOnDelay straight to BCMainsFreq, so BCMainsOffDelay is not
        // restored. writeToParcel skips it at the same point.
        this.BCPWMStartupDelay.set(in.readString());
        this.BCPWMAmplitude.set(in.readString());
        this.BCPWMNveAmplitude.set(in.readString());
        this.BCPWMFreq.set(in.readString());
        this.BCPWMDutyCycle.set(in.readString());
        this.BCPWMImax.set(in.readString());
        this.BCMainsOnDelay.set(in.readString());
        this.BCMainsFreq.set(in.readString());
        this.BCLevel1.set(in.readString());
        this.BCLevel2.set(in.readString());
        this.BCLevel3.set(in.readString());
        this.BCNeutral.set(in.readString());
        this.BCLN.set(in.readString());
        this.BCLinesImpedance.set(in.readString());
        this.BCGroundLoop.set(in.readString());
        this.BCStatus.set(in.readString());
        // CBMainsOffDelay follows CBPWMImax and is followed directly by CBLevel1. Later, CBStatus
        // follows CBLN with no impedance or ground-loop read in between.
        this.CBPWMStartupDelay.set(in.readString());
        this.CBPWMAmplitude.set(in.readString());
        this.CBPWMNveAmplitude.set(in.readString());
        this.CBPWMFreq.set(in.readString());
        this.CBPWMDutyCycle.set(in.readString());
        this.CBPWMImax.set(in.readString());
        this.CBMainsOffDelay.set(in.readString());
        this.CBLevel1.set(in.readString());
        this.CBLevel2.set(in.readString());
        this.CBLevel3.set(in.readString());
        this.CBNeutral.set(in.readString());
        this.CBLN.set(in.readString());
        this.CBStatus.set(in.readString());
        // These six strings are MainsOffDelay then Status for DSC, DSCG and DOC in turn. Swapping
        // a pair here without the same change in writeToParcel would put a delay value into a
        // status field.
        this.DSCMainsOffDelay.set(in.readString());
        this.DSCStatus.set(in.readString());
        this.DSCGMainsOffDelay.set(in.readString());
        this.DSCGStatus.set(in.readString());
        this.DOCMainsOffDelay.set(in.readString());
        this.DOCStatus.set(in.readString());
        // This is one of three int slots in the stream, with testResult and FANErrorCode. Reading it as a
        // string would consume the wrong bytes for all fields after it.
        this.ATErrorCode.set(in.readInt());
        // Reads all 29 RCD strings in declaration order, from RCDserialNum to FiveRCD180Current.
        this.RCDserialNum.set(in.readString());
        this.RCDfirmwareVersion.set(in.readString());
        this.RCDfirmwareDate.set(in.readString());
        this.RCDcalibrationDate.set(in.readString());
        this.RCDhardwareVersion.set(in.readString());
        this.HalfRCD0Status.set(in.readString());
        this.HalfRCD0TripTime.set(in.readString());
        this.HalfRCD0Limit.set(in.readString());
        this.HalfRCD0Current.set(in.readString());
        this.HalfRCD180Status.set(in.readString());
        this.HalfRCD180TripTime.set(in.readString());
        this.HalfRCD180Limit.set(in.readString());
        this.HalfRCD180Current.set(in.readString());
        this.RCD0Status.set(in.readString());
        this.RCD0TripTime.set(in.readString());
        this.RCD0Limit.set(in.readString());
        this.RCD0Current.set(in.readString());
        this.RCD180Status.set(in.readString());
        this.RCD180TripTime.set(in.readString());
        this.RCD180Limit.set(in.readString());
        this.RCD180Current.set(in.readString());
        this.FiveRCD0Status.set(in.readString());
        this.FiveRCD0TripTime.set(in.readString());
        this.FiveRCD0Limit.set(in.readString());
        this.FiveRCD0Current.set(in.readString());
        this.FiveRCD180Status.set(in.readString());
        this.FiveRCD180TripTime.set(in.readString());
        this.FiveRCD180Limit.set(in.readString());
        this.FiveRCD180Current.set(in.readString());
        this.InsulationserialNum.set(in.readString());
        this.InsulationfirmwareVersion.set(in.readString());
        this.InsulationfirmwareDate.set(in.readString());
        this.InsulationcalibrationDate.set(in.readString());
        this.InsulationhardwareVersion.set(in.readString());
        this.InsulationStatus.set(in.readString());
        this.InsulationResult.set(in.readString());
        this.InsulationLimit.set(in.readString());
        this.InsulationVoltage.set(in.readString());
        // FAN device fields come straight after InsulationVoltage, with no number between them.
        this.FANserialNum.set(in.readString());
        this.FANfirmwareVersion.set(in.readString());
        this.FANfirmwareDate.set(in.readString());
        this.FANcalibrationDate.set(in.readString());
        this.FANhardwareVersion.set(in.readString());
        this.FANAdapter.set(in.readString());
        this.FANConType.set(in.readString());
        this.FANABPWMStartupDelay.set(in.readString());
        this.FANABPWMAmplitude.set(in.readString());
        this.FANABPWMNveAmplitude.set(in.readString());
        this.FANABPWMFreq.set(in.readString());
        this.FANABPWMDutyCycle.set(in.readString());
        this.FANABPWMImax.set(in.readString());
        // FANABStatus is read directly after FANABPWMImax, with the same layout as AB.
        this.FANABStatus.set(in.readString());
        this.FANBDPWMStartupDelay.set(in.readString());
        this.FANBDPWMAmplitude.set(in.readString());
        this.FANBDPWMNveAmplitude.set(in.readString());
        this.FANBDPWMFreq.set(in.readString());
        this.FANBDPWMDutyCycle.set(in.readString());
        this.FANBDPWMImax.set(in.readString());
        // The FANBD reads skip FANBDMainsOffDelay, FANBDLevel2, FANBDLevel3, FANBDLineImpedance
        // and FANBDGroundLoop.
        this.FANBDMainsOnDelay.set(in.readString());
        this.FANBDMainsFreq.set(in.readString());
        this.FANBDLevel1.set(in.readString());
        this.FANBDNeutral.set(in.readString());
        this.FANBDLN.set(in.readString());
        this.FANBDStatus.set(in.readString());
        // FANErrorCode is the last int slot; every read after it is a string.
        this.FANErrorCode.set(in.readInt());
        this.FanWorkingStatus.set(in.readString());
        this.EvseSerialNumber.set(in.readString());
        this.EvseMake.set(in.readString());
        this.EvseModel.set(in.readString());
        this.EvseIMEI.set(in.readString());
        // EvseIPAddress is read before EvseProjectNumber and EvseSimNumber. writeToParcel uses the same reversed
        // order, so the pairing holds; reordering one side alone swaps these three values.
        this.EvseIPAddress.set(in.readString());
        this.EvseProjectNumber.set(in.readString());
        this.EvseSimNumber.set(in.readString());
        this.EvseComments.set(in.readString());
        this.VIComments.set(in.readString());
        this.VIStatus.set(in.readString());
        // TestType is the 138th read and the last one. The writer must produce exactly these 138
        // values in this order and with these types for every field to land where it belongs.
        this.TestType.set(in.readString());
    }

    /**
     * Returns 0, the Parcelable content bitmask with no flags set. Every parcelled value here is a
     * string or a number, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /* Write order must match the read order of Result(Parcel). */
    @Override
    public void writeToParcel(final Parcel out, final  int flags) {
        // Logs each call under EVAPP, the tag Result(Parcel) uses, so writes and reads can be
        // matched in the log.
        Log.i("EVAPP", "writeToParcel");
        // One try covers every write, but it catches only IllegalArgumentException. A
        // NullPointerException from the double writes or from a string holder that has been
        // replaced with null passes through to the caller.
        try {
            // writeString accepts null, so an unset string field does not throw here and is read
            // back as null. Calling applyDefaults before parcelling writes "N/A" instead.
            out.writeString(uuid.get());
            out.writeString(datetime.get());
            out.writeString(evseId.get());
            out.writeString(client.get());
            out.writeString(site.get());
            out.writeString(location.get());
            out.writeString(photoFilename.get());
            out.writeString(locType.get());
            // locLAT and locLNG are unboxed from Double. A holder that is still null here throws
            // a NullPointerException, and only the int writes below catch that.
            out.writeDouble(locLAT.get());
            out.writeDouble(locLNG.get());
            // Only a NullPointerException from unboxing testResult is caught and logged. The 0 that
            // applyDefaults would give is written instead, so Result(Parcel) still finds an int here
            // and writing goes on with ATserialNum.
            try {
                out.writeInt(testResult.get());
            } catch (NullPointerException e) {
                // Logged under the EV tag, not EVAPP or EVCam, so a log filter on EVAPP alone does
                // not show these substitutions.
                Log.i("EV", "Error: " + e);
                // The 0 keeps the int slot filled. If nothing were written here, the next
                // readString in Result(Parcel) would start at the wrong position and misread every
                // field after it.
                out.writeInt(0);
            }
            // The seven AT device strings follow the int, as on the read side.
            out.writeString(ATserialNum.get());
            out.writeString(ATfirmwareVersion.get());
            out.writeString(ATfirmwareDate.get());
            out.writeString(ATcalibrationDate.get());
            out.writeString(AThardwareVersion.get());
            out.writeString(ATAdapter.get());
            out.writeString(ATConType.get());
            // AB writes the six PWM strings and then goes straight to ABStatus.
            out.writeString(ABPWMStartupDelay.get());
            out.writeString(ABPWMAmplitude.get());
            out.writeString(ABPWMNveAmplitude.get());
            out.writeString(ABPWMFreq.get());
            out.writeString(ABPWMDutyCycle.get());
            out.writeString(ABPWMImax.get());
            // ABMainsOnDelay to ABGroundLoop are left out, matching the gap in Result(Parcel).
            out.writeString(ABStatus.get());
            out.writeString(BCPWMStartupDelay.get());
            out.writeString(BCPWMAmplitude.get());
            out.writeString(BCPWMNveAmplitude.get());
            out.writeString(BCPWMFreq.get());
            out.writeString(BCPWMDutyCycle.get());
            out.writeString(BCPWMImax.get());
            out.writeString(BCMainsOnDelay.get());
            out.writeString(BCMainsFreq.get());
            out.writeString(BCLevel1.get());
            out.writeString(BCLevel2.get());
            out.writeString(BCLevel3.get());
            out.writeString(BCNeutral.get());
            out.writeString(BCLN.get());
            out.writeString(BCLinesImpedance.get());
            out.writeString(BCGroundLoop.get());
            out.writeString(BCStatus.get());
            // The CB block writes 13 strings: the six PWM fields, CBMainsOffDelay, the three
            // levels, CBNeutral, CBLN and CBStatus.
            out.writeString(CBPWMStartupDelay.get());
            out.writeString(CBPWMAmplitude.get());
            out.writeString(CBPWMNveAmplitude.get());
            out.writeString(CBPWMFreq.get());
            out.writeString(CBPWMDutyCycle.get());
            out.writeString(CBPWMImax.get());
            out.writeString(CBMainsOffDelay.get());
            out.writeString(CBLevel1.get());
            out.writeString(CBLevel2.get());
            out.writeString(CBLevel3.get());
            out.writeString(CBNeutral.get());
            out.writeString(CBLN.get());
            out.writeString(CBStatus.get());
            // For DSC, DSCG and DOC, only the MainsOffDelay and Status pairs are written, in the
            // same order that Result(Parcel) reads them.
            out.writeString(DSCMainsOffDelay.get());
            out.writeString(DSCStatus.get());
            out.writeString(DSCGMainsOffDelay.get());
            out.writeString(DSCGStatus.get());
            out.writeString(DOCMainsOffDelay.get());
            out.writeString(DOCStatus.get());
            // Same guarded int write as testResult, for the second int slot.
            try {
                out.writeInt(ATErrorCode.get());
            } catch (NullPointerException e) {
                Log.i("EV", "Error: " + e);
                // Example: a Result whose ATErrorCode was never set writes 0 here, and the reader
                // stores 0 in ATErrorCode, the same value applyDefaults would have given.
                out.writeInt(0);
            }
            // The 29 RCD strings follow, then nine Insulation strings, with no gaps in either
            // group.
            out.writeString(RCDserialNum.get());
            out.writeString(RCDfirmwareVersion.get());
            out.writeString(RCDfirmwareDate.get());
            out.writeString(RCDcalibrationDate.get());
            out.writeString(RCDhardwareVersion.get());
            out.writeString(HalfRCD0Status.get());
            out.writeString(HalfRCD0TripTime.get());
            out.writeString(HalfRCD0Limit.get());
            out.writeString(HalfRCD0Current.get());
            out.writeString(HalfRCD180Status.get());
            out.writeString(HalfRCD180TripTime.get());
            out.writeString(HalfRCD180Limit.get());
            out.writeString(HalfRCD180Current.get());
            out.writeString(RCD0Status.get());
            out.writeString(RCD0TripTime.get());
            out.writeString(RCD0Limit.get());
            out.writeString(RCD0Current.get());
            out.writeString(RCD180Status.get());
            out.writeString(RCD180TripTime.get());
            out.writeString(RCD180Limit.get());
            out.writeString(RCD180Current.get());
            out.writeString(FiveRCD0Status.get());
            out.writeString(FiveRCD0TripTime.get());
            out.writeString(FiveRCD0Limit.get());
            out.writeString(FiveRCD0Current.get());
            out.writeString(FiveRCD180Status.get());
            out.writeString(FiveRCD180TripTime.get());
            out.writeString(FiveRCD180Limit.get());
            out.writeString(FiveRCD180Current.get());
            out.writeString(InsulationserialNum.get());
            out.writeString(InsulationfirmwareVersion.get());
            out.writeString(InsulationfirmwareDate.get());
            out.writeString(InsulationcalibrationDate.get());
            out.writeString(InsulationhardwareVersion.get());
            out.writeString(InsulationStatus.get());
            out.writeString(InsulationResult.get());
            out.writeString(InsulationLimit.get());
            out.writeString(InsulationVoltage.get());
            // The seven FAN device strings, then FANAB's six PWM strings and FANABStatus.
            out.writeString(FANserialNum.get());
            out.writeString(FANfirmwareVersion.get());
            out.writeString(FANfirmwareDate.get());
            out.writeString(FANcalibrationDate.get());
            out.writeString(FANhardwareVersion.get());
            out.writeString(FANAdapter.get());
            out.writeString(FANConType.get());
            out.writeString(FANABPWMStartupDelay.get());
            out.writeString(FANABPWMAmplitude.get());
            out.writeString(FANABPWMNveAmplitude.get());
            out.writeString(FANABPWMFreq.get());
            out.writeString(FANABPWMDutyCycle.get());
            out.writeString(FANABPWMImax.get());
            out.writeString(FANABStatus.get());
            // The FANBD block writes 12 strings, jumping from FANBDMainsFreq to FANBDLevel1 and
            // from FANBDLevel1 to FANBDNeutral.
            out.writeString(FANBDPWMStartupDelay.get());
            out.writeString(FANBDPWMAmplitude.get());
            out.writeString(FANBDPWMNveAmplitude.get());
            out.writeString(FANBDPWMFreq.get());
            out.writeString(FANBDPWMDutyCycle.get());
            out.writeString(FANBDPWMImax.get());
            out.writeString(FANBDMainsOnDelay.get());
            out.writeString(FANBDMainsFreq.get());
            out.writeString(FANBDLevel1.get());
            out.writeString(FANBDNeutral.get());
            out.writeString(FANBDLN.get());
            out.writeString(FANBDStatus.get());
            // Same guarded int write for the third int slot, FANErrorCode.
            try {
                out.writeInt(FANErrorCode.get());
            } catch (NullPointerException e) {
                Log.i("EV", "Error: " + e);
                out.writeInt(0);
            }
            // Only strings are written from here to the end, eleven in all.
            out.writeString(FanWorkingStatus.get());
            out.writeString(EvseSerialNumber.get());
            out.writeString(EvseMake.get());
            out.writeString(EvseModel.get());
            out.writeString(EvseIMEI.get());
            // EvseIPAddress, EvseProjectNumber, EvseSimNumber in this order, the same reversed order Result(Parcel)
            // reads.
            out.writeString(EvseIPAddress.get());
            out.writeString(EvseProjectNumber.get());
            out.writeString(EvseSimNumber.get());
            out.writeString(EvseComments.get());
            out.writeString(VIComments.get());
            out.writeString(VIStatus.get());
            // TestType is the 138th and last value written, matching the final readString in
            // Result(Parcel).
            out.writeString(TestType.get());
        } catch (IllegalArgumentException e) {
            // Logs under the EVCam tag and returns normally without rethrowing, so the caller gets
            // no sign of the failure. Writing stops at the failing call, and the values after it
            // are not written.
            Log.d("EVCam", "error: " + e);
        }
    }
}
