package com.brivitra.patientengagement.core.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.URLUtil;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A server-provided URL plus the hosts it may be opened on.
 */
public class WebUrl implements Parcelable {
    /**
     * Also accepts the older "whitelistedDomains" key when deserializing.
     */
    @SerializedName(value= "allowedHosts", alternate = "whitelistedDomains") private List<String> allowedHosts;
    @SerializedName(value = "Url") private String url;
    @SerializedName(value = "LaunchMode") private String launchMode;

    public Uri toUri() {
        return Uri.parse(url);
    }

    public String getUrl() {
        return url;
    }

    public boolean isValid() {
        // Requires both a recognised URL form and well-formed percent escapes.
        return URLUtil.isValidUrl(url) && isPercentEncoded(url);
    }

    public boolean isHostAllowed() {
        boolean retValue = false;
        // A null host never matches any allowed entry, since equalsIgnoreCase(null) is false.
        String givenDomain =Uri.parse(url).getHost();
        // A missing host list means no host is allowed.
        if (allowedHosts != null) {
            for (String allowedDomain : allowedHosts) {
                if (allowedDomain.equalsIgnoreCase(givenDomain)){
                    retValue = true;
                    break;
                }
            }
        }

        return retValue;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.launchMode);
        // Field order here must match the parcel constructor: url, launchMode, allowedHosts.
        dest.writeStringList(this.allowedHosts);
    }

    public static final Creator CREATOR = new Creator() {
        public WebUrl createFromParcel(Parcel source) {
            return new WebUrl(source);
        }

        public WebUrl[] newArray(int size) {
            return new WebUrl[size];
        }
    };

    private WebUrl(Parcel in) {
        this.url = in.readString();
        this.launchMode = in.readString();
        this.allowedHosts = in.createStringArrayList();
    }

    /**
     * Checks that every percent sign in the given URL is followed by two hexadecimal
     * characters.
     * @param url A URL to be tested for percent encoding.
     * @return false if the URL is empty or has an invalid percent encoding, true otherwise.
     */
    private static boolean isPercentEncoded(String url) {
        int urlLength = url.length();

        if(urlLength == 0) {
            return false;
        }

        int percentIndex = url.indexOf('%');
        while(percentIndex >= 0 && percentIndex < urlLength) {
            // Needs two characters after the '%'; e.g. in a length-5 "ab%4F", index 2 is below 3,
            // so the escape fits.
            if(percentIndex >= (urlLength - 2)) {
                return false;
            }

            percentIndex++;
            // The cast to byte truncates non-ASCII characters, so only the low 8 bits are tested.
            if(!isHexDigit((byte)url.charAt(percentIndex))) {
                return false;
            }

            percentIndex++;
            if(!isHexDigit((byte)url.charAt(percentIndex))) {
                return false;
            }

            // Resumes searching after the second hex digit, so "%25%41" checks both escapes.
            percentIndex = url.indexOf('%', percentIndex);
        }

        return true;
    }

    /**
     * Evaluates whether a given byte represents an ASCII hexadecimal character.
     * @param ch Byte to be evaluated for a hexadecimal representation
     * @return true if this byte is an ASCII hexadecimal character, false otherwise.
     */
    private static boolean isHexDigit(byte ch) {
        // Accepts '0'-'9', 'A'-'F' and 'a'-'f' by their ASCII codes.
        return 48 <= ch && ch <= 57 || 65 <= ch && ch <= 70 || 97 <= ch && ch <= 102;
    }
}
