/*
 * Holds one name and value for a server page and writes both to a Parcel, so a Parameter can
 * travel in Bundles and Intent extras. The name is fixed at creation, while the value can be
 * replaced later and is URL-encoded only when asked.
 */
package epic.mychart.android.library.webapp;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A name and value passed to a server page.
 */
public class Parameter implements Parcelable {
    private final String name;
    private String value;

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

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The value as it stands in a URL query.
     */
    public String getEncodedValue() {
        // A null value stays null. Otherwise Uri.encode escapes reserved characters, so a value
        // such as "a b" becomes "a%20b".
        return value == null ? null : Uri.encode(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    public static final Creator<Parameter> CREATOR = new Creator<Parameter>() {
        @Override
        public Parameter createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first string read becomes the name,
            // matching the order writeToParcel wrote them.
            return new Parameter(in.readString(), in.readString());
        }

        @Override
        public Parameter[] newArray(int size) {
            return new Parameter[size];
        }
    };
}
