/*
 * Stores test results as rows of a SQLite table named results, plus a second table, myresults,
 * that holds only uuids and marks a subset of those rows. The constructor only builds the open
 * helper. openDatabase must run before any insert, query or delete, because each of those methods
 * works through the database field and only openDatabase assigns it; closeDatabase ends that
 * period. Writes copy a Result field by field into ContentValues, and every query passes its
 * cursor to readResults, which rebuilds one Result per row by column name. The same column names
 * are spelled out in the projection array, in readResults and in saveResult, and all three must
 * agree with the table's columns.
 */
package com.talvetra.evapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talvetra.core.database.Marker;
import com.talvetra.evapp.model.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance owns one helper and at most one open database handle at a time. Its only mutable
 * state is the database field, so two instances share data only through the database file, not
 * through memory.
 */
public class ResultStore extends Marker {

	/**
	 * Projection passed to both database.query calls; queryJoinedResults selects results.* instead
	 * and does not use it. Each name that readResults looks up must be in this array, or that
	 * lookup fails for the two plain queries. A new column therefore has to be added here, in
	 * readResults, in saveResult and in the table itself. Order here does not matter, because
	 * readResults finds each value by name, not by position.
	 */
	private static final String[] columns = {
			"resultId",
			"uuid",
			"datetime",
			"evseId",
			"client",
			"site",
			"location",
			"photoFilename",
			"locType",
			"locLAT",
			"locLNG",
			"testResult",
			"ATserialNum",
			"ATfirmwareVersion",
			"ATfirmwareDate",
			"ATcalibrationDate",
			"AThardwareVersion",
			"ATAdapter",
			"ATConType",
			"ABPWMStartupDelay",
			"ABPWMAmplitude",
			"ABPWMNveAmplitude",
			"ABPWMFreq",
			"ABPWMDutyCycle",
			"ABPWMImax",
			"ABMainsOnDelay",
			"ABMainsOffDelay",
			"ABMainsFreq",
			"ABLevel1",
			"ABLevel2",
			"ABLevel3",
			"ABNeutral",
			"ABLN",
			"ABLineImpedance",
			"ABGroundLoop",
			"ABStatus",
			"BCPWMStartupDelay",
			"BCPWMAmplitude",
			"BCPWMNveAmplitude",
			"BCPWMFreq",
			"BCPWMDutyCycle",
			"BCPWMImax",
			"BCMainsOnDelay",
			"BCMainsOffDelay",
			"BCMainsFreq",
			"BCLevel1",
			"BCLevel2",
			"BCLevel3",
			"BCNeutral",
			"BCLN",
			"BCLinesImpedance",
			"BCGroundLoop",
			"BCStatus",
			"CBPWMStartupDelay",
			"CBPWMAmplitude",
			"CBPWMNveAmplitude",
			"CBPWMFreq",
			"CBPWMDutyCycle",
			"CBPWMImax",
			"CBMainsOffDelay",
			"CBMainsOnDelay",
			"CBMainsFreq",
			"CBLevel1",
			"CBLevel2",
			"CBLevel3",
			"CBNeutral",
			"CBLN",
			"CBLinesImpedance",
			"CBGroundLoop",
			"CBStatus",
			"DSCMainsOffDelay",
			"DSCLevel1",
			"DSCLevel2",
			"DSCLevel3",
			"DSCNeutral",
			"DSCLN",
			"DSCStatus",
			"DSCGMainsOffDelay",
			"DSCGLevel1",
			"DSCGLevel2",
			"DSCGLevel3",
			"DSCGNeutral",
			"DSCGLN",
			"DSCGStatus",
			"DOCMainsOffDelay",
			"DOCLevel1",
			"DOCLevel2",
			"DOCLevel3",
			"DOCNeutral",
			"DOCLN",
			"DOCStatus",
			"ATErrorCode",
			"RCDserialNum",
			"RCDfirmwareVersion",
			"RCDfirmwareDate",
			"RCDcalibrationDate",
			"RCDhardwareVersion",
			"HalfRCD0Status",
			"HalfRCD0TripTime",
			"HalfRCD0Limit",
			"HalfRCD0Current",
			"HalfRCD180Status",
			"HalfRCD180TripTime",
			"HalfRCD180Limit",
			"HalfRCD180Current",
			"RCD0Status",
			"RCD0TripTime",
			"RCD0Limit",
			"RCD0Current",
			"RCD180Status",
			"RCD180TripTime",
			"RCD180Limit",
			"RCD180Current",
			"FiveRCD0Status",
			"FiveRCD0TripTime",
			"FiveRCD0Limit",
			"FiveRCD0Current",
			"FiveRCD180Status",
			"FiveRCD180TripTime",
			"FiveRCD180Limit",
			"FiveRCD180Current",
			"InsulationserialNum",
			"InsulationfirmwareVersion",
			"InsulationfirmwareDate",
			"InsulationcalibrationDate",
			"InsulationhardwareVersion",
			"InsulationStatus",
			"InsulationResult",
			"InsulationLimit",
			"InsulationVoltage",
			"FANserialNum",
			"FANfirmwareVersion",
			"FANfirmwareDate",
			"FANcalibrationDate",
			"FANhardwareVersion",
			"FANAdapter",
			"FANConType",
			"FANABPWMStartupDelay",
			"FANABPWMAmplitude",
			"FANABPWMNveAmplitude",
			"FANABPWMFreq",
			"FANABPWMDutyCycle",
			"FANABPWMImax",
			"FANABMainsOnDelay",
			"FANABMainsOffDelay",
			"FANABMainsFreq",
			"FANABLevel1",
			"FANABLevel2",
			"FANABLevel3",
			"FANABNeutral",
			"FANABLN",
			"FANABLineImpedance",
			"FANABGroundLoop",
			"FANABStatus",
			"FANBDPWMStartupDelay",
			"FANBDPWMAmplitude",
			"FANBDPWMNveAmplitude",
			"FANBDPWMFreq",
			"FANBDPWMDutyCycle",
			"FANBDPWMImax",
			"FANBDMainsOnDelay",
			"FANBDMainsOffDelay",
			"FANBDMainsFreq",
			"FANBDLevel1",
			"FANBDLevel2",
			"FANBDLevel3",
			"FANBDNeutral",
			"FANBDLN",
			"FANBDLineImpedance",
			"FANBDGroundLoop",
			"FANBDStatus",
			"FANErrorCode",
			"FanWorkingStatus",
			"EvseSerialNumber",
			"EvseMake",
			"EvseModel",
			"EvseIMEI",
			"EvseSimNumber",
			"EvseProjectNumber",
			"EvseIPAddress",
			"EvseComments",
			"VIComments",
			"VIStatus",
			"TestType"
	};

	/**
	 * Null from construction until openDatabase runs, so any insert, query or delete called before
	 * that fails on a null reference. After closeDatabase it still points at the handle the helper
	 * has closed, and it is only replaced when openDatabase runs again.
	 */
	SQLiteDatabase database;
	/**
	 * Typed as the plain SQLiteOpenHelper but holding a ResultsDatabaseHelper. Both openDatabase
	 * and closeDatabase go through it, so it must live as long as the store.
	 */
	SQLiteOpenHelper helper;

	/**
	 * Building an SQLiteOpenHelper does not open the file, so the constructor does no disk work.
	 * Any create or upgrade of the database happens on the first getWritableDatabase call in
	 * openDatabase.
	 */
	public ResultStore(Context context) {
		helper = new ResultsDatabaseHelper(context);
	}

	/**
	 * Builds one Result per cursor row, with values taken by column name rather than position.
	 * This works for this projection and for the "results.*" query in queryJoinedResults. The
	 * cursor is consumed and closed here, and an empty cursor gives an empty list. For a NULL column,
	 * getString gives null, while getLong, getInt and getDouble read it back as zero, so a missing
	 * number looks the same as a stored 0.
	 */
	private List readResults(Cursor cursor) {
		// A raw List. Each element added below is a Result, so callers cast when they read from
		// it.
		List ret = new ArrayList();
		// A new cursor sits before its first row. The first moveToNext moves to row 0, and the
		// loop stops once moveToNext returns false after the last row.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// A fresh Result for each row, so no value carries over from one row to the next.
				// Each field is filled through its set method.
				Result result = new Result();
				// Read as a long and set into the object, so a Result read back carries the row id
				// that saveResult recorded when it was inserted.
				result.resultId.set(cursor.getLong(cursor.getColumnIndex("resultId")));
				// Text columns come back through getString, which keeps SQL NULL as Java null
				// rather than turning it into an empty string.
				result.uuid.set(cursor.getString(cursor.getColumnIndex("uuid")));
				result.datetime.set(cursor.getString(cursor.getColumnIndex("datetime")));
				result.evseId.set(cursor.getString(cursor.getColumnIndex("evseId")));
				result.client.set(cursor.getString(cursor.getColumnIndex("client")));
				result.site.set(cursor.getString(cursor.getColumnIndex("site")));
				result.location.set(cursor.getString(cursor.getColumnIndex("location")));
				result.photoFilename.set(cursor.getString(cursor.getColumnIndex("photoFilename")));
				result.locType.set(cursor.getString(cursor.getColumnIndex("locType")));
				// Latitude and longitude are read with getDouble. The numeric zero rule in the
				// method comment applies here, so a missing position reads back as 0.0, 0.0.
				result.locLAT.set(cursor.getDouble(cursor.getColumnIndex("locLAT")));
				result.locLNG.set(cursor.getDouble(cursor.getColumnIndex("locLNG")));
				// testResult is one of the few integer reads, along with ATErrorCode and
				// FANErrorCode further down. Most other measurement columns are handled as text in
				// both directions.
				result.testResult.set(cursor.getInt(cursor.getColumnIndex("testResult")));
				result.ATserialNum.set(cursor.getString(cursor.getColumnIndex("ATserialNum")));
				result.ATfirmwareVersion.set(cursor.getString(cursor.getColumnIndex("ATfirmwareVersion")));
				result.ATfirmwareDate.set(cursor.getString(cursor.getColumnIndex("ATfirmwareDate")));
				result.ATcalibrationDate.set(cursor.getString(cursor.getColumnIndex("ATcalibrationDate")));
				result.AThardwareVersion.set(cursor.getString(cursor.getColumnIndex("AThardwareVersion")));
				result.ATAdapter.set(cursor.getString(cursor.getColumnIndex("ATAdapter")));
				result.ATConType.set(cursor.getString(cursor.getColumnIndex("ATConType")));
				// The readings from here on are read as strings and were written from the Result's
				// own getters. The cursor returns them as stored, and no number parsing or unit
				// conversion happens in this class.
				result.ABPWMStartupDelay.set(cursor.getString(cursor.getColumnIndex("ABPWMStartupDelay")));
				result.ABPWMAmplitude.set(cursor.getString(cursor.getColumnIndex("ABPWMAmplitude")));
				result.ABPWMNveAmplitude.set(cursor.getString(cursor.getColumnIndex("ABPWMNveAmplitude")));
				result.ABPWMFreq.set(cursor.getString(cursor.getColumnIndex("ABPWMFreq")));
				result.ABPWMDutyCycle.set(cursor.getString(cursor.getColumnIndex("ABPWMDutyCycle")));
				result.ABPWMImax.set(cursor.getString(cursor.getColumnIndex("ABPWMImax")));
				result.ABMainsOnDelay.set(cursor.getString(cursor.getColumnIndex("ABMainsOnDelay")));
				result.ABMainsOffDelay.set(cursor.getString(cursor.getColumnIndex("ABMainsOffDelay")));
				result.ABMainsFreq.set(cursor.getString(cursor.getColumnIndex("ABMainsFreq")));
				result.ABLevel1.set(cursor.getString(cursor.getColumnIndex("ABLevel1")));
				result.ABLevel2.set(cursor.getString(cursor.getColumnIndex("ABLevel2")));
				result.ABLevel3.set(cursor.getString(cursor.getColumnIndex("ABLevel3")));
				result.ABNeutral.set(cursor.getString(cursor.getColumnIndex("ABNeutral")));
				result.ABLN.set(cursor.getString(cursor.getColumnIndex("ABLN")));
				result.ABLineImpedance.set(cursor.getString(cursor.getColumnIndex("ABLineImpedance")));
				result.ABGroundLoop.set(cursor.getString(cursor.getColumnIndex("ABGroundLoop")));
				result.ABStatus.set(cursor.getString(cursor.getColumnIndex("ABStatus")));
				result.BCPWMStartupDelay.set(cursor.getString(cursor.getColumnIndex("BCPWMStartupDelay")));
				result.BCPWMAmplitude.set(cursor.getString(cursor.getColumnIndex("BCPWMAmplitude")));
				result.BCPWMNveAmplitude.set(cursor.getString(cursor.getColumnIndex("BCPWMNveAmplitude")));
				result.BCPWMFreq.set(cursor.getString(cursor.getColumnIndex("BCPWMFreq")));
				result.BCPWMDutyCycle.set(cursor.getString(cursor.getColumnIndex("BCPWMDutyCycle")));
				result.BCPWMImax.set(cursor.getString(cursor.getColumnIndex("BCPWMImax")));
				result.BCMainsOnDelay.set(cursor.getString(cursor.getColumnIndex("BCMainsOnDelay")));
				result.BCMainsOffDelay.set(cursor.getString(cursor.getColumnIndex("BCMainsOffDelay")));
				result.BCMainsFreq.set(cursor.getString(cursor.getColumnIndex("BCMainsFreq")));
				result.BCLevel1.set(cursor.getString(cursor.getColumnIndex("BCLevel1")));
				result.BCLevel2.set(cursor.getString(cursor.getColumnIndex("BCLevel2")));
				result.BCLevel3.set(cursor.getString(cursor.getColumnIndex("BCLevel3")));
				result.BCNeutral.set(cursor.getString(cursor.getColumnIndex("BCNeutral")));
				result.BCLN.set(cursor.getString(cursor.getColumnIndex("BCLN")));
				result.BCLinesImpedance.set(cursor.getString(cursor.getColumnIndex("BCLinesImpedance")));
				result.BCGroundLoop.set(cursor.getString(cursor.getColumnIndex("BCGroundLoop")));
				result.BCStatus.set(cursor.getString(cursor.getColumnIndex("BCStatus")));
				result.CBPWMStartupDelay.set(cursor.getString(cursor.getColumnIndex("CBPWMStartupDelay")));
				result.CBPWMAmplitude.set(cursor.getString(cursor.getColumnIndex("CBPWMAmplitude")));
				result.CBPWMNveAmplitude.set(cursor.getString(cursor.getColumnIndex("CBPWMNveAmplitude")));
				result.CBPWMFreq.set(cursor.getString(cursor.getColumnIndex("CBPWMFreq")));
				result.CBPWMDutyCycle.set(cursor.getString(cursor.getColumnIndex("CBPWMDutyCycle")));
				result.CBPWMImax.set(cursor.getString(cursor.getColumnIndex("CBPWMImax")));
				result.CBMainsOffDelay.set(cursor.getString(cursor.getColumnIndex("CBMainsOffDelay")));
				result.CBMainsOnDelay.set(cursor.getString(cursor.getColumnIndex("CBMainsOnDelay")));
				result.CBMainsFreq.set(cursor.getString(cursor.getColumnIndex("CBMainsFreq")));
				result.CBLevel1.set(cursor.getString(cursor.getColumnIndex("CBLevel1")));
				result.CBLevel2.set(cursor.getString(cursor.getColumnIndex("CBLevel2")));
				result.CBLevel3.set(cursor.getString(cursor.getColumnIndex("CBLevel3")));
				result.CBNeutral.set(cursor.getString(cursor.getColumnIndex("CBNeutral")));
				result.CBLN.set(cursor.getString(cursor.getColumnIndex("CBLN")));
				result.CBLinesImpedance.set(cursor.getString(cursor.getColumnIndex("CBLinesImpedance")));
				result.CBGroundLoop.set(cursor.getString(cursor.getColumnIndex("CBGroundLoop")));
				result.CBStatus.set(cursor.getString(cursor.getColumnIndex("CBStatus")));
				result.DSCMainsOffDelay.set(cursor.getString(cursor.getColumnIndex("DSCMainsOffDelay")));
				result.DSCLevel1.set(cursor.getString(cursor.getColumnIndex("DSCLevel1")));
				result.DSCLevel2.set(cursor.getString(cursor.getColumnIndex("DSCLevel2")));
				result.DSCLevel3.set(cursor.getString(cursor.getColumnIndex("DSCLevel3")));
				result.DSCNeutral.set(cursor.getString(cursor.getColumnIndex("DSCNeutral")));
				result.DSCLN.set(cursor.getString(cursor.getColumnIndex("DSCLN")));
				result.DSCStatus.set(cursor.getString(cursor.getColumnIndex("DSCStatus")));
				result.DSCGMainsOffDelay.set(cursor.getString(cursor.getColumnIndex("DSCGMainsOffDelay")));
				result.DSCGLevel1.set(cursor.getString(cursor.getColumnIndex("DSCGLevel1")));
				result.DSCGLevel2.set(cursor.getString(cursor.getColumnIndex("DSCGLevel2")));
				result.DSCGLevel3.set(cursor.getString(cursor.getColumnIndex("DSCGLevel3")));
				result.DSCGNeutral.set(cursor.getString(cursor.getColumnIndex("DSCGNeutral")));
				result.DSCGLN.set(cursor.getString(cursor.getColumnIndex("DSCGLN")));
				result.DSCGStatus.set(cursor.getString(cursor.getColumnIndex("DSCGStatus")));
				result.DOCMainsOffDelay.set(cursor.getString(cursor.getColumnIndex("DOCMainsOffDelay")));
				result.DOCLevel1.set(cursor.getString(cursor.getColumnIndex("DOCLevel1")));
				result.DOCLevel2.set(cursor.getString(cursor.getColumnIndex("DOCLevel2")));
				result.DOCLevel3.set(cursor.getString(cursor.getColumnIndex("DOCLevel3")));
				result.DOCStatus.set(cursor.getString(cursor.getColumnIndex("DOCStatus")));
				result.DOCNeutral.set(cursor.getString(cursor.getColumnIndex("DOCNeutral")));
				result.DOCLN.set(cursor.getString(cursor.getColumnIndex("DOCLN")));
				// An integer read in the middle of the string block. A row with no AT error stored
				// as NULL reads back as 0, the same as a stored 0.
				result.ATErrorCode.set(cursor.getInt(cursor.getColumnIndex("ATErrorCode")));
				result.RCDserialNum.set(cursor.getString(cursor.getColumnIndex("RCDserialNum")));
				result.RCDfirmwareVersion.set(cursor.getString(cursor.getColumnIndex("RCDfirmwareVersion")));
				result.RCDfirmwareDate.set(cursor.getString(cursor.getColumnIndex("RCDfirmwareDate")));
				result.RCDcalibrationDate.set(cursor.getString(cursor.getColumnIndex("RCDcalibrationDate")));
				result.RCDhardwareVersion.set(cursor.getString(cursor.getColumnIndex("RCDhardwareVersion")));
				result.HalfRCD0Status.set(cursor.getString(cursor.getColumnIndex("HalfRCD0Status")));
				result.HalfRCD0TripTime.set(cursor.getString(cursor.getColumnIndex("HalfRCD0TripTime")));
				result.HalfRCD0Limit.set(cursor.getString(cursor.getColumnIndex("HalfRCD0Limit")));
				result.HalfRCD0Current.set(cursor.getString(cursor.getColumnIndex("HalfRCD0Current")));
				result.HalfRCD180Status.set(cursor.getString(cursor.getColumnIndex("HalfRCD180Status")));
				result.HalfRCD180TripTime.set(cursor.getString(cursor.getColumnIndex("HalfRCD180TripTime")));
				result.HalfRCD180Limit.set(cursor.getString(cursor.getColumnIndex("HalfRCD180Limit")));
				result.HalfRCD180Current.set(cursor.getString(cursor.getColumnIndex("HalfRCD180Current")));
				result.RCD0Status.set(cursor.getString(cursor.getColumnIndex("RCD0Status")));
				result.RCD0TripTime.set(cursor.getString(cursor.getColumnIndex("RCD0TripTime")));
				result.RCD0Limit.set(cursor.getString(cursor.getColumnIndex("RCD0Limit")));
				result.RCD0Current.set(cursor.getString(cursor.getColumnIndex("RCD0Current")));
				result.RCD180Status.set(cursor.getString(cursor.getColumnIndex("RCD180Status")));
				result.RCD180TripTime.set(cursor.getString(cursor.getColumnIndex("RCD180TripTime")));
				result.RCD180Limit.set(cursor.getString(cursor.getColumnIndex("RCD180Limit")));
				result.RCD180Current.set(cursor.getString(cursor.getColumnIndex("RCD180Current")));
				result.FiveRCD0Status.set(cursor.getString(cursor.getColumnIndex("FiveRCD0Status")));
				result.FiveRCD0TripTime.set(cursor.getString(cursor.getColumnIndex("FiveRCD0TripTime")));
				result.FiveRCD0Limit.set(cursor.getString(cursor.getColumnIndex("FiveRCD0Limit")));
				result.FiveRCD0Current.set(cursor.getString(cursor.getColumnIndex("FiveRCD0Current")));
				result.FiveRCD180Status.set(cursor.getString(cursor.getColumnIndex("FiveRCD180Status")));
				result.FiveRCD180TripTime.set(cursor.getString(cursor.getColumnIndex("FiveRCD180TripTime")));
				result.FiveRCD180Limit.set(cursor.getString(cursor.getColumnIndex("FiveRCD180Limit")));
				result.FiveRCD180Current.set(cursor.getString(cursor.getColumnIndex("FiveRCD180Current")));
				result.InsulationserialNum.set(cursor.getString(cursor.getColumnIndex("InsulationserialNum")));
				result.InsulationfirmwareVersion.set(cursor.getString(cursor.getColumnIndex("InsulationfirmwareVersion")));
				result.InsulationfirmwareDate.set(cursor.getString(cursor.getColumnIndex("InsulationfirmwareDate")));
				result.InsulationcalibrationDate.set(cursor.getString(cursor.getColumnIndex("InsulationcalibrationDate")));
				result.InsulationhardwareVersion.set(cursor.getString(cursor.getColumnIndex("InsulationhardwareVersion")));
				result.InsulationStatus.set(cursor.getString(cursor.getColumnIndex("InsulationStatus")));
				result.InsulationResult.set(cursor.getString(cursor.getColumnIndex("InsulationResult")));
				result.InsulationLimit.set(cursor.getString(cursor.getColumnIndex("InsulationLimit")));
				result.InsulationVoltage.set(cursor.getString(cursor.getColumnIndex("InsulationVoltage")));
				result.FANserialNum.set(cursor.getString(cursor.getColumnIndex("FANserialNum")));
				result.FANfirmwareVersion.set(cursor.getString(cursor.getColumnIndex("FANfirmwareVersion")));
				result.FANfirmwareDate.set(cursor.getString(cursor.getColumnIndex("FANfirmwareDate")));
				result.FANcalibrationDate.set(cursor.getString(cursor.getColumnIndex("FANcalibrationDate")));
				result.FANhardwareVersion.set(cursor.getString(cursor.getColumnIndex("FANhardwareVersion")));
				result.FANAdapter.set(cursor.getString(cursor.getColumnIndex("FANAdapter")));
				result.FANConType.set(cursor.getString(cursor.getColumnIndex("FANConType")));
				result.FANABPWMStartupDelay.set(cursor.getString(cursor.getColumnIndex("FANABPWMStartupDelay")));
				result.FANABPWMAmplitude.set(cursor.getString(cursor.getColumnIndex("FANABPWMAmplitude")));
				result.FANABPWMNveAmplitude.set(cursor.getString(cursor.getColumnIndex("FANABPWMNveAmplitude")));
				result.FANABPWMFreq.set(cursor.getString(cursor.getColumnIndex("FANABPWMFreq")));
				result.FANABPWMDutyCycle.set(cursor.getString(cursor.getColumnIndex("FANABPWMDutyCycle")));
				result.FANABPWMImax.set(cursor.getString(cursor.getColumnIndex("FANABPWMImax")));
				result.FANABMainsOnDelay.set(cursor.getString(cursor.getColumnIndex("FANABMainsOnDelay")));
				result.FANABMainsOffDelay.set(cursor.getString(cursor.getColumnIndex("FANABMainsOffDelay")));
				result.FANABMainsFreq.set(cursor.getString(cursor.getColumnIndex("FANABMainsFreq")));
				result.FANABLevel1.set(cursor.getString(cursor.getColumnIndex("FANABLevel1")));
				result.FANABLevel2.set(cursor.getString(cursor.getColumnIndex("FANABLevel2")));
				result.FANABLevel3.set(cursor.getString(cursor.getColumnIndex("FANABLevel3")));
				result.FANABNeutral.set(cursor.getString(cursor.getColumnIndex("FANABNeutral")));
				result.FANABLN.set(cursor.getString(cursor.getColumnIndex("FANABLN")));
				result.FANABLineImpedance.set(cursor.getString(cursor.getColumnIndex("FANABLineImpedance")));
				result.FANABGroundLoop.set(cursor.getString(cursor.getColumnIndex("FANABGroundLoop")));
				result.FANABStatus.set(cursor.getString(cursor.getColumnIndex("FANABStatus")));
				result.FANBDPWMStartupDelay.set(cursor.getString(cursor.getColumnIndex("FANBDPWMStartupDelay")));
				result.FANBDPWMAmplitude.set(cursor.getString(cursor.getColumnIndex("FANBDPWMAmplitude")));
				result.FANBDPWMNveAmplitude.set(cursor.getString(cursor.getColumnIndex("FANBDPWMNveAmplitude")));
				result.FANBDPWMFreq.set(cursor.getString(cursor.getColumnIndex("FANBDPWMFreq")));
				result.FANBDPWMDutyCycle.set(cursor.getString(cursor.getColumnIndex("FANBDPWMDutyCycle")));
				result.FANBDPWMImax.set(cursor.getString(cursor.getColumnIndex("FANBDPWMImax")));
				result.FANBDMainsOnDelay.set(cursor.getString(cursor.getColumnIndex("FANBDMainsOnDelay")));
				result.FANBDMainsOffDelay.set(cursor.getString(cursor.getColumnIndex("FANBDMainsOffDelay")));
				result.FANBDMainsFreq.set(cursor.getString(cursor.getColumnIndex("FANBDMainsFreq")));
				result.FANBDLevel1.set(cursor.getString(cursor.getColumnIndex("FANBDLevel1")));
				result.FANBDLevel2.set(cursor.getString(cursor.getColumnIndex("FANBDLevel2")));
				result.FANBDLevel3.set(cursor.getString(cursor.getColumnIndex("FANBDLevel3")));
				result.FANBDNeutral.set(cursor.getString(cursor.getColumnIndex("FANBDNeutral")));
				result.FANBDLN.set(cursor.getString(cursor.getColumnIndex("FANBDLN")));
				result.FANBDLineImpedance.set(cursor.getString(cursor.getColumnIndex("FANBDLineImpedance")));
				result.FANBDGroundLoop.set(cursor.getString(cursor.getColumnIndex("FANBDGroundLoop")));
				result.FANBDStatus.set(cursor.getString(cursor.getColumnIndex("FANBDStatus")));
				// FAN error code, read as an int like ATErrorCode, with the same NULL-as-zero
				// effect.
				result.FANErrorCode.set(cursor.getInt(cursor.getColumnIndex("FANErrorCode")));
				result.FanWorkingStatus.set(cursor.getString(cursor.getColumnIndex("FanWorkingStatus")));
				result.EvseSerialNumber.set(cursor.getString(cursor.getColumnIndex("EvseSerialNumber")));
				result.EvseMake.set(cursor.getString(cursor.getColumnIndex("EvseMake")));
				result.EvseModel.set(cursor.getString(cursor.getColumnIndex("EvseModel")));
				result.EvseIMEI.set(cursor.getString(cursor.getColumnIndex("EvseIMEI")));
				result.EvseSimNumber.set(cursor.getString(cursor.getColumnIndex("EvseSimNumber")));
				result.EvseProjectNumber.set(cursor.getString(cursor.getColumnIndex("EvseProjectNumber")));
				result.EvseIPAddress.set(cursor.getString(cursor.getColumnIndex("EvseIPAddress")));
				result.EvseComments.set(cursor.getString(cursor.getColumnIndex("EvseComments")));
				result.VIComments.set(cursor.getString(cursor.getColumnIndex("VIComments")));
				result.VIStatus.set(cursor.getString(cursor.getColumnIndex("VIStatus")));
				result.TestType.set(cursor.getString(cursor.getColumnIndex("TestType")));
				// Rows are added in cursor order, so the list keeps whatever ORDER BY the calling
				// query asked for.
				ret.add(result);
			}
		}
		cursor.close();
		return ret;
	}

	/**
	 * Inserts the Result as a new row in results and returns the same object with its resultId
	 * updated. It never updates an existing row, so saving an object twice stores two rows. Use
	 * existsResult first if a duplicate uuid and evseId pair must be avoided.
	 */
	public Result saveResult(Result result) {
		// Keys are column names and must match the table exactly. An unknown key makes the insert
		// fail, and the failure then shows up only as the -1 id below.
		ContentValues values = new ContentValues();
		// resultId is never put, so the database assigns the row id. The value the caller had in
		// resultId is ignored and then overwritten below.
		values.put("uuid", result.uuid.get());
		values.put("evseId", result.evseId.get());
		values.put("datetime", result.datetime.get());
		values.put("client", result.client.get());
		values.put("site", result.site.get());
		values.put("location", result.location.get());
		values.put("photoFilename", result.photoFilename.get());
		values.put("locType", result.locType.get());
		// Coordinates are stored from the Result's own values. readResults brings them back with
		// getDouble.
		values.put("locLAT", result.locLAT.get());
		values.put("locLNG", result.locLNG.get());
		// testResult, ATErrorCode and FANErrorCode are the values readResults reads back as
		// integers.
		values.put("testResult", result.testResult.get());
		values.put("ATserialNum", result.ATserialNum.get());
		values.put("ATfirmwareVersion", result.ATfirmwareVersion.get());
		values.put("ATfirmwareDate", result.ATfirmwareDate.get());
		values.put("ATcalibrationDate", result.ATcalibrationDate.get());
		values.put("AThardwareVersion", result.AThardwareVersion.get());
		values.put("ATAdapter", result.ATAdapter.get());
		values.put("ATConType", result.ATConType.get());
		values.put("ABPWMStartupDelay", result.ABPWMStartupDelay.get());
		values.put("ABPWMAmplitude", result.ABPWMAmplitude.get());
		values.put("ABPWMNveAmplitude", result.ABPWMNveAmplitude.get());
		values.put("ABPWMFreq", result.ABPWMFreq.get());
		values.put("ABPWMDutyCycle", result.ABPWMDutyCycle.get());
		values.put("ABPWMImax", result.ABPWMImax.get());
		values.put("ABMainsOnDelay", result.ABMainsOnDelay.get());
		values.put("ABMainsOffDelay", result.ABMainsOffDelay.get());
		values.put("ABMainsFreq", result.ABMainsFreq.get());
		values.put("ABLevel1", result.ABLevel1.get());
		values.put("ABLevel2", result.ABLevel2.get());
		values.put("ABLevel3", result.ABLevel3.get());
		values.put("ABNeutral", result.ABNeutral.get());
		values.put("ABLN", result.ABLN.get());
		values.put("ABLineImpedance", result.ABLineImpedance.get());
		values.put("ABGroundLoop", result.ABGroundLoop.get());
		values.put("ABStatus", result.ABStatus.get());
		values.put("BCPWMStartupDelay", result.BCPWMStartupDelay.get());
		values.put("BCPWMAmplitude", result.BCPWMAmplitude.get());
		values.put("BCPWMNveAmplitude", result.BCPWMNveAmplitude.get());
		values.put("BCPWMFreq", result.BCPWMFreq.get());
		values.put("BCPWMDutyCycle", result.BCPWMDutyCycle.get());
		values.put("BCPWMImax", result.BCPWMImax.get());
		values.put("BCMainsOnDelay", result.BCMainsOnDelay.get());
		values.put("BCMainsOffDelay", result.BCMainsOffDelay.get());
		values.put("BCMainsFreq", result.BCMainsFreq.get());
		values.put("BCLevel1", result.BCLevel1.get());
		values.put("BCLevel2", result.BCLevel2.get());
		values.put("BCLevel3", result.BCLevel3.get());
		values.put("BCNeutral", result.BCNeutral.get());
		values.put("BCLN", result.BCLN.get());
		values.put("BCLinesImpedance", result.BCLinesImpedance.get());
		values.put("BCGroundLoop", result.BCGroundLoop.get());
		values.put("BCStatus", result.BCStatus.get());
		values.put("CBPWMStartupDelay", result.CBPWMStartupDelay.get());
		values.put("CBPWMAmplitude", result.CBPWMAmplitude.get());
		values.put("CBPWMNveAmplitude", result.CBPWMNveAmplitude.get());
		values.put("CBPWMFreq", result.CBPWMFreq.get());
		values.put("CBPWMDutyCycle", result.CBPWMDutyCycle.get());
		values.put("CBPWMImax", result.CBPWMImax.get());
		values.put("CBMainsOffDelay", result.CBMainsOffDelay.get());
		values.put("CBMainsOnDelay", result.CBMainsOnDelay.get());
		values.put("CBMainsFreq", result.CBMainsFreq.get());
		values.put("CBLevel1", result.CBLevel1.get());
		values.put("CBLevel2", result.CBLevel2.get());
		values.put("CBLevel3", result.CBLevel3.get());
		values.put("CBNeutral", result.CBNeutral.get());
		values.put("CBLN", result.CBLN.get());
		values.put("CBLinesImpedance", result.CBLinesImpedance.get());
		values.put("CBGroundLoop", result.CBGroundLoop.get());
		values.put("CBStatus", result.CBStatus.get());
		values.put("DSCMainsOffDelay", result.DSCMainsOffDelay.get());
		values.put("DSCLevel1", result.DSCLevel1.get());
		values.put("DSCLevel2", result.DSCLevel2.get());
		values.put("DSCLevel3", result.DSCLevel3.get());
		values.put("DSCNeutral", result.DSCNeutral.get());
		values.put("DSCLN", result.DSCLN.get());
		values.put("DSCStatus", result.DSCStatus.get());
		values.put("DSCGMainsOffDelay", result.DSCGMainsOffDelay.get());
		values.put("DSCGLevel1", result.DSCGLevel1.get());
		values.put("DSCGLevel2", result.DSCGLevel2.get());
		values.put("DSCGLevel3", result.DSCGLevel3.get());
		values.put("DSCGNeutral", result.DSCGNeutral.get());
		values.put("DSCGLN", result.DSCGLN.get());
		values.put("DSCGStatus", result.DSCGStatus.get());
		values.put("DOCMainsOffDelay", result.DOCMainsOffDelay.get());
		values.put("DOCLevel1", result.DOCLevel1.get());
		values.put("DOCLevel2", result.DOCLevel2.get());
		values.put("DOCLevel3", result.DOCLevel3.get());
		values.put("DOCNeutral", result.DOCNeutral.get());
		values.put("DOCLN", result.DOCLN.get());
		values.put("DOCStatus", result.DOCStatus.get());
		// ATErrorCode is stored here among the string columns. readResults takes it back with
		// getInt.
		values.put("ATErrorCode", result.ATErrorCode.get());
		values.put("RCDserialNum", result.RCDserialNum.get());
		values.put("RCDfirmwareVersion", result.RCDfirmwareVersion.get());
		values.put("RCDfirmwareDate", result.RCDfirmwareDate.get());
		values.put("RCDcalibrationDate", result.RCDcalibrationDate.get());
		values.put("RCDhardwareVersion", result.RCDhardwareVersion.get());
		values.put("HalfRCD0Status", result.HalfRCD0Status.get());
		values.put("HalfRCD0TripTime", result.HalfRCD0TripTime.get());
		values.put("HalfRCD0Limit", result.HalfRCD0Limit.get());
		values.put("HalfRCD0Current", result.HalfRCD0Current.get());
		values.put("HalfRCD180Status", result.HalfRCD180Status.get());
		values.put("HalfRCD180TripTime", result.HalfRCD180TripTime.get());
		values.put("HalfRCD180Limit", result.HalfRCD180Limit.get());
		values.put("HalfRCD180Current", result.HalfRCD180Current.get());
		values.put("RCD0Status", result.RCD0Status.get());
		values.put("RCD0TripTime", result.RCD0TripTime.get());
		values.put("RCD0Limit", result.RCD0Limit.get());
		values.put("RCD0Current", result.RCD0Current.get());
		values.put("RCD180Status", result.RCD180Status.get());
		values.put("RCD180TripTime", result.RCD180TripTime.get());
		values.put("RCD180Limit", result.RCD180Limit.get());
		values.put("RCD180Current", result.RCD180Current.get());
		values.put("FiveRCD0Status", result.FiveRCD0Status.get());
		values.put("FiveRCD0TripTime", result.FiveRCD0TripTime.get());
		values.put("FiveRCD0Limit", result.FiveRCD0Limit.get());
		values.put("FiveRCD0Current", result.FiveRCD0Current.get());
		values.put("FiveRCD180Status", result.FiveRCD180Status.get());
		values.put("FiveRCD180TripTime", result.FiveRCD180TripTime.get());
		values.put("FiveRCD180Limit", result.FiveRCD180Limit.get());
		values.put("FiveRCD180Current", result.FiveRCD180Current.get());
		values.put("InsulationserialNum", result.InsulationserialNum.get());
		values.put("InsulationfirmwareVersion", result.InsulationfirmwareVersion.get());
		values.put("InsulationfirmwareDate", result.InsulationfirmwareDate.get());
		values.put("InsulationcalibrationDate", result.InsulationcalibrationDate.get());
		values.put("InsulationhardwareVersion", result.InsulationhardwareVersion.get());
		values.put("InsulationStatus", result.InsulationStatus.get());
		values.put("InsulationResult", result.InsulationResult.get());
		values.put("InsulationLimit", result.InsulationLimit.get());
		values.put("InsulationVoltage", result.InsulationVoltage.get());
		values.put("FANserialNum", result.FANserialNum.get());
		values.put("FANfirmwareVersion", result.FANfirmwareVersion.get());
		values.put("FANfirmwareDate", result.FANfirmwareDate.get());
		values.put("FANcalibrationDate", result.FANcalibrationDate.get());
		values.put("FANhardwareVersion", result.FANhardwareVersion.get());
		values.put("FANAdapter", result.FANAdapter.get());
		values.put("FANConType", result.FANConType.get());
		values.put("FANABPWMStartupDelay", result.FANABPWMStartupDelay.get());
		values.put("FANABPWMAmplitude", result.FANABPWMAmplitude.get());
		values.put("FANABPWMNveAmplitude", result.FANABPWMNveAmplitude.get());
		values.put("FANABPWMFreq", result.FANABPWMFreq.get());
		values.put("FANABPWMDutyCycle", result.FANABPWMDutyCycle.get());
		values.put("FANABPWMImax", result.FANABPWMImax.get());
		values.put("FANABMainsOnDelay", result.FANABMainsOnDelay.get());
		values.put("FANABMainsOffDelay", result.FANABMainsOffDelay.get());
		values.put("FANABMainsFreq", result.FANABMainsFreq.get());
		values.put("FANABLevel1", result.FANABLevel1.get());
		values.put("FANABLevel2", result.FANABLevel2.get());
		values.put("FANABLevel3", result.FANABLevel3.get());
		values.put("FANABNeutral", result.FANABNeutral.get());
		values.put("FANABLN", result.FANABLN.get());
		values.put("FANABLineImpedance", result.FANABLineImpedance.get());
		values.put("FANABGroundLoop", result.FANABGroundLoop.get());
		values.put("FANABStatus", result.FANABStatus.get());
		values.put("FANBDPWMStartupDelay", result.FANBDPWMStartupDelay.get());
		values.put("FANBDPWMAmplitude", result.FANBDPWMAmplitude.get());
		values.put("FANBDPWMNveAmplitude", result.FANBDPWMNveAmplitude.get());
		values.put("FANBDPWMFreq", result.FANBDPWMFreq.get());
		values.put("FANBDPWMDutyCycle", result.FANBDPWMDutyCycle.get());
		values.put("FANBDPWMImax", result.FANBDPWMImax.get());
		values.put("FANBDMainsOnDelay", result.FANBDMainsOnDelay.get());
		values.put("FANBDMainsOffDelay", result.FANBDMainsOffDelay.get());
		values.put("FANBDMainsFreq", result.FANBDMainsFreq.get());
		values.put("FANBDLevel1", result.FANBDLevel1.get());
		values.put("FANBDLevel2", result.FANBDLevel2.get());
		values.put("FANBDLevel3", result.FANBDLevel3.get());
		values.put("FANBDNeutral", result.FANBDNeutral.get());
		values.put("FANBDLN", result.FANBDLN.get());
		values.put("FANBDLineImpedance", result.FANBDLineImpedance.get());
		values.put("FANBDGroundLoop", result.FANBDGroundLoop.get());
		values.put("FANBDStatus", result.FANBDStatus.get());
		values.put("FANErrorCode", result.FANErrorCode.get());
		values.put("FanWorkingStatus", result.FanWorkingStatus.get());
		values.put("EvseSerialNumber", result.EvseSerialNumber.get());
		values.put("EvseMake", result.EvseMake.get());
		values.put("EvseModel", result.EvseModel.get());
		values.put("EvseIMEI", result.EvseIMEI.get());
		values.put("EvseSimNumber", result.EvseSimNumber.get());
		values.put("EvseProjectNumber", result.EvseProjectNumber.get());
		values.put("EvseIPAddress", result.EvseIPAddress.get());
		values.put("EvseComments", result.EvseComments.get());
		values.put("VIComments", result.VIComments.get());
		values.put("VIStatus", result.VIStatus.get());
		// TestType is the last key. It pairs with the last name in columns and the last read in
		// readResults.
		values.put("TestType", result.TestType.get());

		// SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing.
		// Nothing is retried here.
		long resultId = database.insert("results", null, values);

		// The passed-in object is changed in place. After a failed insert its resultId is -1, and
		// that is the only sign of the failure a caller gets.
		result.resultId.set(resultId);
		return result;
	}

	/**
	 * Returns every row of results. orderBy is an ORDER BY clause without those keywords, for
	 * example "datetime DESC". With null, SQLite gives no particular order, so callers that need a
	 * stable list should pass one.
	 */
	public List queryResultsOrdered(String orderBy) {
		Cursor cursor = database.query("results", columns, null, null, null, null, orderBy);
		// getCount makes the cursor run the query before it is logged. readResults then reads the
		// rows that were already fetched.
		Log.i("EVAPP", "Returned " + cursor.getCount() + " rows");
		return readResults(cursor);
	}

	/**
	 * where is raw SQL text with no bound arguments, so any value in it must already be quoted by
	 * the caller, for example "testResult = 1". A null where returns every row, the same as
	 * queryResultsOrdered.
	 */
	public List queryResultsWhere(String where, String orderBy) {
		Cursor cursor = database.query("results", columns, where, null, null, null, orderBy);
		Log.i("EVAPP", "Returned " + cursor.getCount() + " rows");
		return readResults(cursor);
	}	
	
	/**
	 * Must run before any method that uses the database field. It can be called again after
	 * closeDatabase to reopen the store.
	 */
	public void openDatabase() {
		// Logged before the open. If getWritableDatabase throws because the file cannot be opened
		// for writing, this message has still been written.
		Log.i("EVAPP", "Database opened");
		// getWritableDatabase runs any pending create or upgrade through the helper and returns
		// the open handle. Every later insert, query and delete depends on it.
		database = helper.getWritableDatabase();
	}
	
	/**
	 * Inner join of results and myresults on uuid. A results row with no myresults entry is left
	 * out, and a myresults uuid with no results row adds nothing. Each matching pair produces one
	 * output row, so a uuid that appears twice in myresults returns its results row twice.
	 */
	public List queryJoinedResults(String orderBy) {
		// orderBy is pasted directly after ORDER BY, so it must be a valid ordering term, and an
		// empty string gives a syntax error. uuid exists in both tables, so sorting by it needs
		// the qualified form results.uuid. A bare uuid is rejected as ambiguous.
		String sql = "SELECT results.* FROM results JOIN myresults ON results.uuid = myresults.uuid ORDER BY " + orderBy;
		// rawQuery is given no bind arguments because the statement has no placeholders.
		Cursor cursor = database.rawQuery(sql, null);
		Log.i("EVAPP", "Returned " + cursor.getCount() + " rows");
		return readResults(cursor);
	}
	
	/**
	 * Closing the helper closes the database it opened. Any insert, query or delete called after
	 * this fails until openDatabase runs again.
	 */
	public void closeDatabase() {
		Log.i("EVAPP", "Database closed");
		helper.close();
	}

	/**
	 * Marks a result by storing only its uuid in myresults. queryJoinedResults then returns that
	 * result, provided a results row with the same uuid exists.
	 */
	public boolean addMyResult(Result result) {
		ContentValues values = new ContentValues();
		values.put("uuid", result.uuid.get());
		// True when insert returned a row id. The -1 that insert returns on failure, for example
		// when the row breaks a table constraint, gives false.
		return database.insert("myresults", null, values) != -1;
	}
	
	/**
	 * Both values are bound as arguments. String.valueOf turns a null into the text "null", so a
	 * null uuid or evseId is matched against that literal text rather than against SQL NULL. It is
	 * true when at least one row matches both.
	 */
	public boolean existsResult(final String uuid, final String evseId) {
		String sql = "SELECT results.* FROM results WHERE uuid = ? AND evseId = ?";
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(uuid), String.valueOf(evseId)});
		// Only the row count is used. The cursor is closed before the method returns, so it is not
		// kept open whatever the answer.
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}
	
	/**
	 * Empties results first and then myresults, so afterwards queryJoinedResults returns nothing.
	 */
	public boolean deleteAll() {
		// A null whereClause deletes every row. The boolean returned depends only on the count
		// this first call reports, compared with 1.
		int rows = database.delete("results", null, null);
		// The count from myresults is not used, so a failure to clear this table does not change
		// the boolean returned.
		database.delete("myresults", null, null);
		return rows == 1;
	}
	
	/**
	 * Removes only the marker in myresults. The results row stays and still appears in
	 * queryResultsOrdered and queryResultsWhere, but no longer in queryJoinedResults.
	 */
	public boolean removeMyResult(Result result) {
		String where = "uuid= ?";
		// As in existsResult, the uuid is bound as text, so a null uuid becomes the literal text
		// null. Worked case: if two marker rows share the uuid, both are deleted, n is 2, and the
		// method returns false.
		int n = database.delete("myresults", where, new String[]{String.valueOf(result.uuid.get())});
		// True only when exactly one row went away. Zero matches or several matches both give
		// false.
		return n == 1;
	}
	
	/**
	 * Removes every results row with this uuid but leaves any myresults marker for it in place.
	 * That marker then matches nothing in the join and is only cleared by removeMyResult or
	 * deleteAll.
	 */
	public boolean deleteResult(Result result) {
		String where = "uuid= ?";
		// The uuid is the only match key; evseId is not checked. If two results rows share the
		// uuid, both are removed and n is 2.
		int n = database.delete("results", where, new String[]{String.valueOf(result.uuid.get())});
		// Returns true only when exactly one row was deleted. An unknown uuid gives 0 and false,
		// and the duplicate case above also gives false.
		return n == 1;
	}

}
