package epic.mychart.android.library.campaigns;

import com.google.gson.annotations.SerializedName;

/**
 * A campaign offered to the patient, as the server sends it.
 */
public class CampaignCard {
    /**
     * Gson binds these fields to the server's JSON keys, so renaming a field leaves the wire
     * format alone. Keys the server leaves out give null.
     */
    @SerializedName("CampaignID")
    private String campaignId;
    @SerializedName("Details")
    private Details details;

    public String getCampaignId() {
        return campaignId;
    }

    public Details getDetails() {
        return details;
    }

    /**
     * What scheduling from the campaign starts with.
     */
    public static class Details {
        @SerializedName("Workflow")
        private String workflow;
        @SerializedName("RfvID")
        private String rfvId;

        public String getWorkflow() {
            return workflow;
        }

        public String getRfvId() {
            return rfvId;
        }
    }
}
