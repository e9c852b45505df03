/*
 * Stores strings and string lists in the default SharedPreferences. A list is saved by joining its
 * items into one string with a fixed separator and is read back by splitting on that separator. An
 * item that contains the separator would come back as several items. apply() writes in the
 * background, and reads on the same preferences see the new value at once.
 */
package com.talvetra.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class RecordStore
{

	private String defaultValue = "";
	private SharedPreferences prefs;

	public RecordStore(Context context)
	{
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getString(String key)
	{
		// A missing key returns defaultValue.
		return prefs.getString(key, defaultValue);
	}

	public void putString(String key, String value)
	{
		prefs.edit().putString(key, value).apply();
	}

	public void putStringList(String key, ArrayList stringList)
	{
		String[] myStringList = (String[]) stringList.toArray(new String[stringList.size()]);
		prefs.edit().putString(key, TextUtils.join("\u201a\u2017\u201a", myStringList)).apply();
	}

	public ArrayList getStringList(String key)
	{
		return new ArrayList(Arrays.asList(TextUtils.split(prefs.getString(key, ""), "\u201a\u2017\u201a")));
	}
}
