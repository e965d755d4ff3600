/*
 * Carries a page address and its name-value parameters between screens in a Parcel. From them it
 * derives the header lines the page is loaded with and the host the page is held to.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A page shown by its address, outside any web session; its parameters are sent as header fields
 * and its host is the one allowed host.
 */
public class DirectUrlArgs implements Parcelable {
    private final String url;
    private final ArrayList<Parameter> parameters;

    public DirectUrlArgs(String url, ArrayList<Parameter> parameters) {
        this.url = url;
        // A null list becomes empty, so getHeaders and writeToParcel never meet null. A given list
        // is kept as is, not copied, and getParameters returns that same list.
        this.parameters = parameters == null ? new ArrayList<Parameter>() : parameters;
    }

    public String getUrl() {
        return url;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    /**
     * The parameters as "Name: value" header lines.
     */
    public List<String> getHeaders() {
        List<String> headers = new ArrayList<>();
        for (Parameter parameter : parameters) {
            // For example, a parameter named X-Id with value 7 gives "X-Id: 7".
            headers.add(parameter.getName() + ": " + parameter.getValue());
        }
        return headers;
    }

    public String getAllowedHost() {
        // An address without a host, such as a relative path, gives a null host.
        return url == null ? null : Uri.parse(url).getHost();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeTypedList(parameters);
    }

    public static final Creator<DirectUrlArgs> CREATOR = new Creator<DirectUrlArgs>() {
        @Override
        public DirectUrlArgs createFromParcel(Parcel in) {
            return new DirectUrlArgs(in.readString(), in.createTypedArrayList(Parameter.CREATOR));
        }

        @Override
        public DirectUrlArgs[] newArray(int size) {
            return new DirectUrlArgs[size];
        }
    };
}
