package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Account management and community update entry points.
 */
public interface IH2GManageMyAccountComponentAPI extends IComponentAPI {

    /**
     * Opens the manage my account screen.
     * @param context the current {@link Context}
     */
    void launchManageAccount(@Nullable Context context);

    /**
     * @return if the manage my account settings are enabled/disabled.
     */
    boolean isManageAccountEnabled();


    /**
     * The update context chooses the value passed on through getValue, for example MEDICATION
     * gives "medslist".
     */
    Intent createCommunityUpdateIntent(@NonNull PatientContext patientContext, @NonNull  Context context,  @NonNull CommunityUpdateContext communityUpdateContext);

    void openUrl(@NonNull String url);

    /**
     * An enum describing possible accounts update launch contexts
     */
    enum CommunityUpdateContext {
        /**
         * Each constant carries the string that getValue returns. Changing a string changes what
         * the update intent receives.
         */
        ALLERGIES("snapshot"),

        HEALTHISSUES("healthissues"),

        APPOINTMENTS("appointments"),

        TESTRESULT("labs"),

        MEDICATION("medslist"),

        MANAGEMYACCOUNT("communitylinked");

        private String communityUpdateContextURL;

        CommunityUpdateContext(String name) {
            this.communityUpdateContextURL = name;
        }

        public String getValue(){
            return this.communityUpdateContextURL;
        }
    }
}
