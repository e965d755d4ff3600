/*
 * Holds one accessible patient as read from JSON, exposes it through several patient interfaces,
 * and passes it between components as a Parcel. Names, photo and colours are derived when read.
 * The nickname falls back to a display name, and the photo falls back to a generated avatar.
 * Colours fall back from the server's colour index to a colour looked up for this patient.
 */
package epic.mychart.android.library.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.IPEPatientIndex;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiUtil;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;
import com.google.gson.annotations.SerializedName;

import epic.mychart.android.library.api.patient.IWPPatient;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.utilities.ViewStyleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A patient whose record the signed-in user may access: the user's own, or one they are a proxy
 * for. Read from the server's patient list.
 */
public class PatientAccess implements IPEPatient, IPEPatientIndex, IWPPatient, Parcelable {
    @SerializedName("Identifier")
    private String identifier;
    @SerializedName("Index")
    private int patientIndex;
    @SerializedName("Name")
    private String name;
    @SerializedName("PreferredName")
    private String preferredName;
    @SerializedName("Nickname")
    private String nickname;
    @SerializedName("IsRefused")
    private boolean refused;
    @SerializedName("RefusalReason")
    private String refusalReason;
    @SerializedName("ColorIndex")
    private int colorIndex;
    @SerializedName("Photo")
    private String photoData;
    /**
     * Gson fills this from the JSON, and the Parcel constructor reads into this initial list;
     * hasSecurityPoint still allows for it being null.
     */
    @SerializedName("SecurityPoints")
    private List<String> securityPoints = new ArrayList<>();
    @SerializedName("MyChartNowActivity")
    private String myChartNowActivity;

    public static final Parcelable.Creator<PatientAccess> CREATOR = new PatientAccessCreator();

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both, or every later field is read from the wrong slot.
     */
    PatientAccess(Parcel in) {
        identifier = in.readString();
        patientIndex = in.readInt();
        name = in.readString();
        preferredName = in.readString();
        nickname = in.readString();
        // The boolean travels as an int: 1 for true, 0 for false.
        refused = in.readInt() == 1;
        refusalReason = in.readString();
        colorIndex = in.readInt();
        photoData = in.readString();
        in.readStringList(securityPoints);
        myChartNowActivity = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(identifier);
        out.writeInt(patientIndex);
        out.writeString(name);
        out.writeString(preferredName);
        out.writeString(nickname);
        out.writeInt(refused ? 1 : 0);
        out.writeString(refusalReason);
        out.writeInt(colorIndex);
        out.writeString(photoData);
        out.writeStringList(securityPoints);
        out.writeString(myChartNowActivity);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public int getPatientIndex() {
        return patientIndex;
    }

    public String getName() {
        return name;
    }

    public String getPreferredName() {
        return preferredName;
    }

    /**
     * The name the user calls this patient by: the nickname, else the display name.
     */
    public String getNickname() {
        return StringUtils.isBlank(nickname) ? PatientAccessNames.getDisplayName(this) : nickname;
    }

    public boolean isRefused() {
        return refused;
    }

    public String getRefusalReason() {
        return refusalReason;
    }

    @Override
    public String getFullName() {
        return name;
    }

    @Override
    public String getNickname(Context context, boolean atWork) {
        // The context and atWork arguments are ignored, so every caller gets the same nickname.
        return getNickname();
    }

    @Override
    public Bitmap getPhoto(Context context, boolean getAvatarIfNull) {
        Bitmap photo = null;
        if (!StringUtils.isBlank(photoData)) {
            // The photo is Base64 text in the JSON. Bytes that BitmapFactory cannot decode give
            // null, the same as a blank field.
            byte[] bytes = Base64.decode(photoData, Base64.DEFAULT);
            photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        if (photo == null && getAvatarIfNull) {
            // The avatar size is 150 dp converted to pixels, for example 450 px at a density of 3;
            // it is drawn with the patient's colour and nickname.
            int diameter = (int) UiUtil.dipToPixels(context, 150.0F);
            return ViewStyleUtils.createAvatarBitmap(context, null, getColor(context), getNickname(), diameter);
        }
        return photo;
    }

    /**
     * The person colour the server gave the patient, else the one of its place in the session.
     */
    @Override
    public int getColor(Context context) {
        // A result of 0 is taken as no colour for the index, so the lookup by patient is used
        // instead.
        int color = BrandingColors.getPersonColor(context, colorIndex);
        return color != 0 ? color : BrandingColors.getPersonColorFor(context, this);
    }

    @Override
    public int getTextColor(Context context) {
        int color = BrandingColors.getPersonTextColor(context, colorIndex);
        // Same rule as the background colour: 0 from the index lookup falls back to the lookup by
        // patient.
        return color != 0 ? color : BrandingColors.getPersonTextColorFor(context, this);
    }

    @Override
    public String getWebServiceUrl(UrlType targetType) {
        // Only Interconnect targets get a URL, the manager's web-service URL; any other type gets
        // null.
        return targetType == UrlType.Interconnect ? MyChartManager.getUrlForWebServices() : null;
    }

    @Override
    public boolean hasSecurityPoint(String securityPoint) {
        // The match is exact, using List.contains, and a null list counts as no points.
        return securityPoints != null && securityPoints.contains(securityPoint);
    }

    @Override
    public String getMyChartNowActivity() {
        return myChartNowActivity;
    }
}
