/*
 * Holds one video entry read from JSON: a name, a URL and a collapsed flag. It can be carried in a
 * Parcel, which is written and read back in the same order. A static helper builds the request
 * that fetches such an entry for a link.
 */
package com.brivitra.patientengagement.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.GeneratedVideoWebServiceAPI;
import com.brivitra.patientengagement.core.webservice.WebService;

public class VideoResponse implements Parcelable{

    @SerializedName("Name") private String name;
    @SerializedName("URL") private String url;
    @SerializedName("Collapsed") private boolean collapsed;

    public String getName(){return name;}
    public String getUrl(){return url;}
    public boolean isCollapsed(){return collapsed;}

    @Override
    public int describeContents(){return 0;}

    @Override
    public void writeToParcel(Parcel out, int flags){
        out.writeString(name);
        out.writeString(url);
        // The flag is written as a one-element boolean array, so the reader must read an array of
        // length one back.
        out.writeBooleanArray(new boolean[]{collapsed});
    }

    public static final Parcelable.Creator<VideoResponse> CREATOR = new Parcelable.Creator<VideoResponse>(){

        @Override
        public VideoResponse createFromParcel(Parcel source){
            return new VideoResponse(source);
        }

        @Override
        public VideoResponse[] newArray(int size){
            return new VideoResponse[size];
        }
    };

    /**
     * Fields are read in the order writeToParcel wrote them (name, url, collapsed); changing one
     * side without the other would shift every value.
     */
    private VideoResponse(Parcel in){
        name = in.readString();
        url = in.readString();
        boolean[] array = new boolean[1];
        in.readBooleanArray(array);
        collapsed = array[0];
    }

    public static WebService<VideoResponse> fetchVideo(UserContext userContext, String link){
        // The platform argument is the fixed value "Android", and the returned service is cast to
        // the concrete WebService type.
        return (WebService<VideoResponse>)GeneratedVideoWebServiceAPI.getInstance().getVideo(userContext, "Android", link);
    }
}
