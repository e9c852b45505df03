/*
 * Defines the SQLite schema of results.db. The results table is a wide table with one row per test
 * run, and the myresults table holds nothing but uuids. createTables builds the current schema in
 * a single step, and upgradeTables brings older databases forward one column at a time. Both are
 * overrides of SqliteHelperBase hooks.
 */
package com.talvetra.evapp.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talvetra.core.database.SqliteHelperBase;

public class ResultsDatabaseHelper extends SqliteHelperBase {
    /**
     * Passes the file name results.db, a null third argument and 27 as the version to the base
     * class. The oldVersion <= 26 check in upgradeTables is written against this number, so adding
     * a column means raising it and adding a matching upgrade step.
     */
    public ResultsDatabaseHelper(Context context) {
        super(context, "results.db", null, 27);
    }

    @Override
    public void createTables(SQLiteDatabase sqLiteDatabase) {
        // resultId is the only integer key, and AUTOINCREMENT keeps SQLite from reusing ids of
        // deleted rows. uuid has no uniqueness constraint in this table. Almost every column is
        // TEXT; datetime is declared DATETIME and locLAT and locLNG are REAL. The statement is
        // joined from string fragments, so each fragment must end with a comma or space before the
        // next column name. RCDserialNum is declared here without a default, so on a fresh install
        // it is NULL unless a row writes it.
        sqLiteDatabase.execSQL("CREATE TABLE results (resultId INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT, datetime DATETIME, evseId TEXT, client TEXT, site TEXT, location TEXT, photoFilename TEXT, locType TEXT, locLAT REAL, locLNG REAL, " +
                "testResult TEXT, " +
                "ATserialNum TEXT, ATfirmwareVersion TEXT, ATfirmwareDate TEXT, ATcalibrationDate TEXT, AThardwareVersion TEXT, " +
                "ATAdapter TEXT, ATConType TEXT, ABPWMStartupDelay TEXT, ABPWMAmplitude TEXT, ABPWMNveAmplitude TEXT, ABPWMFreq TEXT, ABPWMDutyCycle TEXT, ABPWMImax TEXT, ABMainsOnDelay TEXT,ABMainsOffDelay TEXT," +
                "ABMainsFreq TEXT,ABLevel1 TEXT, ABLevel2 TEXT, ABLevel3 TEXT, ABNeutral TEXT, ABLN TEXT, ABLineImpedance TEXT, ABGroundLoop TEXT, ABStatus TEXT, BCPWMStartupDelay TEXT, BCPWMAmplitude TEXT, BCPWMNveAmplitude TEXT," +
                " BCPWMFreq TEXT, BCPWMDutyCycle TEXT, BCPWMImax TEXT, BCMainsOnDelay TEXT, BCMainsOffDelay TEXT,BCMainsFreq TEXT, BCLevel1 TEXT, BCLevel2 TEXT, BCLevel3 TEXT, BCNeutral TEXT, BCLN TEXT, BCLinesImpedance TEXT, BCGroundLoop TEXT," +
                " BCStatus TEXT, CBPWMStartupDelay TEXT, CBPWMAmplitude TEXT, CBPWMNveAmplitude TEXT, CBPWMFreq TEXT, CBPWMDutyCycle TEXT, CBPWMImax TEXT, CBMainsOffDelay TEXT, CBMainsOnDelay TEXT, CBMainsFreq TEXT, " +
                "CBLevel1 TEXT, CBLevel2 TEXT, CBLevel3 TEXT, CBNeutral TEXT, CBLN TEXT, CBLinesImpedance TEXT, CBGroundLoop TEXT, CBStatus TEXT, DSCMainsOffDelay TEXT, " +
                "DSCLevel1 TEXT, DSCLevel2 TEXT, DSCLevel3 TEXT, DSCNeutral TEXT, DSCLN TEXT, DSCStatus TEXT, " +
                "DSCGMainsOffDelay TEXT, DSCGLevel1 TEXT, DSCGLevel2 TEXT, DSCGLevel3 TEXT, DSCGNeutral TEXT, DSCGLN TEXT, DSCGStatus TEXT, " +
                "DOCMainsOffDelay TEXT, DOCLevel1 TEXT, DOCLevel2 TEXT, DOCLevel3 TEXT, DOCNeutral TEXT, DOCLN TEXT, DOCStatus TEXT, " +

                "ATErrorCode TEXT, " +
                "RCDserialNum TEXT, RCDfirmwareVersion TEXT, RCDfirmwareDate TEXT, RCDcalibrationDate TEXT, RCDhardwareVersion TEXT, " +
                "HalfRCD0Status TEXT, HalfRCD0TripTime TEXT, HalfRCD0Current TEXT, HalfRCD0Limit TEXT, " +
                "HalfRCD180Status TEXT, HalfRCD180TripTime TEXT, HalfRCD180Current TEXT, HalfRCD180Limit TEXT, " +
                "RCD0Status TEXT, RCD0TripTime TEXT, RCD0Current TEXT, RCD0Limit TEXT, " +
                "RCD180Status TEXT, RCD180TripTime TEXT, RCD180Current TEXT, RCD180Limit TEXT, " +
                "FiveRCD0Status TEXT, FiveRCD0TripTime TEXT, FiveRCD0Current TEXT, FiveRCD0Limit TEXT, " +
                "FiveRCD180Status TEXT, FiveRCD180TripTime TEXT, FiveRCD180Current TEXT, FiveRCD180Limit TEXT, " +
                "InsulationserialNum TEXT, InsulationfirmwareVersion TEXT, InsulationfirmwareDate TEXT, InsulationcalibrationDate TEXT, InsulationhardwareVersion TEXT, " +
                "InsulationStatus TEXT, InsulationResult TEXT, InsulationLimit TEXT, InsulationVoltage TEXT, " +
                "FANserialNum TEXT, FANfirmwareVersion TEXT, FANfirmwareDate TEXT, FANcalibrationDate TEXT, FANhardwareVersion TEXT, " +
                "FANAdapter TEXT, FANConType TEXT, FANABPWMStartupDelay TEXT, FANABPWMAmplitude TEXT, FANABPWMNveAmplitude TEXT, FANABPWMFreq TEXT, " +
                "FANABPWMDutyCycle TEXT, FANABPWMImax TEXT, FANABMainsOnDelay TEXT,FANABMainsOffDelay TEXT," +
                "FANABMainsFreq TEXT,FANABLevel1 TEXT, FANABLevel2 TEXT, FANABLevel3 TEXT, FANABNeutral TEXT, FANABLN TEXT, FANABLineImpedance TEXT, FANABGroundLoop TEXT, FANABStatus TEXT, " +
                "FANBDPWMStartupDelay TEXT, FANBDPWMAmplitude TEXT, FANBDPWMNveAmplitude TEXT, FANBDPWMFreq TEXT, FANBDPWMDutyCycle TEXT, FANBDPWMImax TEXT, FANBDMainsOnDelay TEXT,FANBDMainsOffDelay TEXT," +
                "FANBDMainsFreq TEXT,FANBDLevel1 TEXT, FANBDLevel2 TEXT, FANBDLevel3 TEXT, FANBDNeutral TEXT, FANBDLN TEXT, FANBDLineImpedance TEXT, FANBDGroundLoop TEXT, FANBDStatus TEXT, " +
                "FANErrorCode TEXT, FanWorkingStatus TEXT," +
                "EvseSerialNumber TEXT," +
                "EvseMake TEXT," +
                "EvseModel TEXT," +
                "EvseIMEI TEXT," +
                "EvseSimNumber TEXT," +
                "EvseProjectNumber TEXT," +
                "EvseIPAddress TEXT," +
                "EvseComments TEXT," +
                "VIComments TEXT," +
                "VIStatus TEXT," +
                "TestType TEXT" +
                ")");
        // The PRIMARY KEY on uuid allows one row per uuid, so a second insert of the same uuid
        // fails with a constraint error.
        sqLiteDatabase.execSQL("CREATE TABLE myresults (uuid TEXT PRIMARY KEY)");
        Log.i("EVAPP", "Table has been created");
    }

    @Override
    public void upgradeTables(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only databases at version 26 or below get this step; a database already at 27 skips it.
        // Rows that existed before the upgrade read 'N/A' in the new column, unlike a fresh
        // install, where the column starts NULL.
        if (oldVersion <= 26) {
            // If the column already exists, SQLite rejects the duplicate and execSQL throws
            // SQLException. The exception is logged and the upgrade carries on, so running this
            // step twice leaves the schema unchanged.
            try {
                sqLiteDatabase.execSQL("ALTER TABLE " + "results" + " ADD COLUMN RCDserialNum" + " TEXT DEFAULT 'N/A'");
            } catch (SQLException e) {
                Log.i("EVAPP", "Alter table results fail: " + e.getMessage());
            }
        }
        // Logged on every upgrade call, including calls where no step applied.
        Log.i("EVAPP", "Database has been upgraded from " + oldVersion + " to " + newVersion);
    }
}
