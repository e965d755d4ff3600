/*
 * Describes one MyChart web page to open: the user and patient whose session shows it, the page
 * mode, its parameters and, optionally, another organization's site. It is parceled so a screen
 * can be re-created with the same page. Parameters can still be added after construction.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the MyChart website: its mode, its parameters, and whose session it is shown in.
 */
public class MyChartWebArgs implements Parcelable {
    private final UserContext userContext;
    private final PatientContext patientContext;
    private final String mode;
    /**
     * This class owns the list. The constructor copies the given parameters into it, so later
     * changes to the caller's list do not reach here, while getParameters and addParameter work on
     * it directly.
     */
    private final ArrayList<Parameter> parameters = new ArrayList<>();
    private final PEOrganizationInfo organizationInfo;

    public MyChartWebArgs(UserContext userContext, PatientContext patientContext, String mode, List<Parameter> parameters) {
        this(userContext, patientContext, mode, parameters, null);
    }

    /**
     * @param organizationInfo the organization whose website shows the page; null for the session's own
     */
    public MyChartWebArgs(UserContext userContext, PatientContext patientContext, String mode, List<Parameter> parameters,
                          PEOrganizationInfo organizationInfo) {
        this.userContext = userContext;
        this.patientContext = patientContext;
        this.mode = mode;
        // A null parameter list leaves the page with no parameters.
        if (parameters != null) {
            this.parameters.addAll(parameters);
        }
        this.organizationInfo = organizationInfo;
    }

    public UserContext getUserContext() {
        return userContext;
    }

    public PatientContext getPatientContext() {
        return patientContext;
    }

    public String getMode() {
        return mode;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public void addParameter(Parameter parameter) {
        parameters.add(parameter);
    }

    public PEOrganizationInfo getOrganizationInfo() {
        return organizationInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order createFromParcel reads them. A null context or
        // organization is written as null and read back as null.
        dest.writeParcelable(userContext, flags);
        dest.writeParcelable(patientContext, flags);
        dest.writeString(mode);
        dest.writeTypedList(parameters);
        dest.writeParcelable(organizationInfo, flags);
    }

    public static final Creator<MyChartWebArgs> CREATOR = new Creator<MyChartWebArgs>() {
        @Override
        public MyChartWebArgs createFromParcel(Parcel in) {
            // Parcelables are read with this class's class loader so that the app's UserContext,
            // PatientContext and PEOrganizationInfo classes can be found during unmarshalling.
            ClassLoader loader = MyChartWebArgs.class.getClassLoader();
            UserContext user = in.readParcelable(loader);
            PatientContext patient = in.readParcelable(loader);
            String mode = in.readString();
            List<Parameter> parameters = in.createTypedArrayList(Parameter.CREATOR);
            // The organization is read last, matching where it was written.
            return new MyChartWebArgs(user, patient, mode, parameters, in.readParcelable(loader));
        }

        @Override
        public MyChartWebArgs[] newArray(int size) {
            return new MyChartWebArgs[size];
        }
    };
}
