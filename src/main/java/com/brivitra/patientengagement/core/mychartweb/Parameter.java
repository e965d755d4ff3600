/*
 * A name/value pair that Gson reads and writes under the JSON keys "Name" and "Value", and that
 * can be passed in a Parcel.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A named value passed to a web page.
 */
public class Parameter implements Parcelable {
    @SerializedName("Name")
    private final String name;
    @SerializedName("Value")
    private final String value;

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as name then value.
        dest.writeString(name);
        dest.writeString(value);
    }

    public static final Creator<Parameter> CREATOR = new Creator<Parameter>() {
        @Override
        public Parameter createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString is the name, which
            // matches the write order.
            return new Parameter(in.readString(), in.readString());
        }

        @Override
        public Parameter[] newArray(int size) {
            return new Parameter[size];
        }
    };
}
