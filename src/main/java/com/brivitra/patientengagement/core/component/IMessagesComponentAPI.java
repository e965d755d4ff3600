package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.PatientContext;

import java.util.Date;

/**
 * Interface for interacting with messages.
 *
 */
public interface IMessagesComponentAPI extends IComponentAPI {
    /**
     * Get the messages inbox fragment.
     *
     * @param patientContext The patient context.
     * @param applicationContext The application context.
     * @return The fragment for the messages inbox.
     */
    @NonNull
    MyChartWebViewFragment createInboxWebFragment(@NonNull final PatientContext patientContext, @NonNull final Context applicationContext);

    /**
     * Get the sent messages fragment.
     *
     * @param patientContext The patient context.
     * @param applicationContext The application context.
     * @return The fragment for the sent messages.
     */
    @NonNull
    MyChartWebViewFragment createSentWebFragment(@NonNull final PatientContext patientContext, @NonNull final Context applicationContext);

    /**
     * Get the drafted messages fragment.
     *
     * @param patientContext The patient context.
     * @param applicationContext The application context.
     * @return The fragment for the drafted messages.
     */
    @NonNull
    MyChartWebViewFragment createDraftsWebFragment(@NonNull final PatientContext patientContext, @NonNull final Context applicationContext);

    /**
     * Get a messages web fragment.
     *
     * @param patientContext The patient context.
     * @param applicationContext The application context.
     * @return The messages web fragment.
     */
    @NonNull
    MyChartWebViewFragment createMessagesWebFragment(@NonNull final PatientContext patientContext, @NonNull final Context applicationContext);

    /**
     * Create a bundle for viewing the message thread.
     *
     * @param patientContext The patient context.
     * @param messageProvider The associated message provider.
     * @return The bundle for viewing the message thread, or null if it cannot be initialized.
     */
    @Nullable
    Bundle createMessageBundle(@NonNull final PatientContext patientContext, @NonNull final IMessageProvider messageProvider);

    /**
     * Create a bundle for viewing the draft thread.
     *
     * @param patientContext The patient context.
     * @param draftThreadId The draft thread ID.
     * @param draftMessageId The draft message ID.
     * @return The bundle for viewing the draft thread, or null if it cannot be initialized.
     */
    @Nullable
    Bundle createDraftBundle(@NonNull final PatientContext patientContext, @NonNull final String draftThreadId, @Nullable final String draftMessageId);

    /**
     * Create a reply bundle.
     *
     * @param patientContext The patient context.
     * @param replyThreadId The reply thread ID.
     * @param replyMessageId The reply message ID.
     * @return The bundle for replying to the message, or null if it cannot be initialized.
     */
    @Nullable
    Bundle createReplyBundle(@NonNull final PatientContext patientContext, @NonNull final String replyThreadId, @Nullable final String replyMessageId);

    /**
     * Create the bundle for composing a new message.
     *
     * @param patientContext The patient context.
     * @param toId The recipient ID.
     * @param topic The message topic.
     * @param isPcp True if the message recipient is the PCP. Otherwise, false.
     * @param pcpType The PCP type.
     * @return The bundle for composing a new message, or null if it cannot be initialized.
     */
    @Nullable
    Bundle createComposeBundle(@NonNull final PatientContext patientContext,
                                      @Nullable final String toId,
                                      @Nullable final String topic,
                                      boolean isPcp,
                                      @Nullable final String pcpType);

    /**
     * Check for messages access.
     *
     * @param patientContext The patient context.
     * @return The messages access result.
     */
    @NonNull
    ComponentAccessResult checkMessagesAccess(@NonNull final PatientContext patientContext);

    /**
     * Check for compose access.
     *
     * @param patientContext The patient context.
     * @return The compose access result.
     */
    @NonNull
    ComponentAccessResult checkComposeAccess(@NonNull final PatientContext patientContext);

    /**
     * Provider responsible for providing contact-specific information
     */
    interface IMessageProvider {

        /**
         * Get the ID of the contact.
         *
         * @return The ID of the contact.
         */
        @NonNull
        String getId();

        /**
         * Get the contact's photo URL.
         *
         * @return The contact's photo URL.
         */
        String getPhotoUrl();

        /**
         * Get the PCP type of the contact.
         *
         * @return The PCP type of the contact.
         */
        String getPcpType();

        /**
         * Get the name of the contact.
         *
         * @return The name of the contact.
         */
        String getName();

        /**
         * Get the end date of the OOC (out of contact).
         *
         * @return The end date associated with the OOC (out of contact).
         */
        Date getOutOfContactEndDate();

        /**
         * Get the organization information of the contact.
         *
         * @return The organization information of the contact.
         */
        PEOrganizationInfo getOrganization();

        /**
         * Determines if the contact is association with an active or inactive org (if SDTO org data is supported).
         *
         * @return True if the user is associated with an active org. Otherwise, false.
         */
        boolean isActive();

        /**
         * Indicates if the contact is a provider of type PCP.
         *
         * @return True if the contact is a provider of type PCP. Otherwise, false.
         */
        boolean isPcp();
    }
}
