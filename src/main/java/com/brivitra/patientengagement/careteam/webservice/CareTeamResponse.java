package com.brivitra.patientengagement.careteam.webservice;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of GetCareTeam: the patient's care team, or none.
 */
public class CareTeamResponse {
    /**
     * Null when the reply has no CareTeam field; check for it before building a CareTeamViewData.
     */
    @SerializedName("CareTeam")
    private List<Member> careTeam;

    public List<Member> getCareTeam() {
        return careTeam;
    }

    /**
     * One provider of the care team and the role the provider has for the patient.
     */
    public static class Member {
        /**
         * Either field is null when the reply leaves it out.
         */
        @SerializedName("Name")
        private String name;
        @SerializedName("Role")
        private String role;

        public String getName() {
            return name;
        }

        public String getRole() {
            return role;
        }
    }
}
