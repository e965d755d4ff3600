package com.brivitra.patientengagement.mychartnow.models;

import com.brivitra.patientengagement.core.session.IPEEncounter;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

/**
 * The encounter the patient is in now, with the features (activities) it offers.
 */
public class NowEncounter implements IPEEncounter {
    /**
     * CSN is the encounter id; getIdType reports it as "CSN".
     */
    @SerializedName("CSN")
    private String csn;
    @SerializedName("UCI")
    private String uci;
    @SerializedName("Department")
    private String department;
    /**
     * Either date may be null; the status screen then leaves out that row.
     */
    @SerializedName("AdmissionInstant")
    private Date admissionInstant;
    @SerializedName("EstimatedDischarge")
    private Date estimatedDischarge;
    /**
     * Null when the reply leaves out Features.
     */
    @SerializedName("Features")
    private ArrayList<Feature> features;

    @Override
    public String getId() {
        return csn;
    }

    @Override
    public String getIdType() {
        return "CSN";
    }

    /**
     * The encounter is on the patient's own server, so it has no address of its own.
     */
    @Override
    public String getWebServiceUrl(UrlType targetType) {
        return null;
    }

    public String getUci() {
        return uci;
    }

    public String getDepartment() {
        return department;
    }

    public Date getAdmissionInstant() {
        return admissionInstant;
    }

    public Date getEstimatedDischarge() {
        return estimatedDischarge;
    }

    public ArrayList<Feature> getFeatures() {
        return features;
    }
}
