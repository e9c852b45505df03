/*
 * Lets subclasses define the schema. The framework's onCreate and onUpgrade callbacks go straight
 * to createTables and upgradeTables, which receive the open database.
 */
package com.talvetra.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class SqliteHelperBase extends SQLiteOpenHelper {

	SQLiteDatabase database = null;
	
	public SqliteHelperBase(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, databaseName, factory, version);
	}
	
	public abstract void createTables(SQLiteDatabase db);
	
	/**
	 * SQLiteOpenHelper invokes this through onUpgrade when the stored schema version is lower than
	 * the version passed to the constructor.
	 */
	public abstract void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion);

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		upgradeTables(db, oldVersion, newVersion);
	}
}
