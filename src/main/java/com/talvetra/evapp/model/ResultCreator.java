/*
 * Parcelable creator: createFromParcel hands the parcel to Result's parcel constructor, and
 * newArray returns an array of nulls of the size asked for.
 */
package com.talvetra.evapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result.CREATOR: rebuilds a Result written by Result.writeToParcel.
 */
class ResultCreator implements Parcelable.Creator<Result> {

    @Override
    public Result createFromParcel(final Parcel in) {
        return new Result(in);
    }

    @Override
    public Result[] newArray(final int size) {
        return new Result[size];
    }
}
