package com.brivitra.patientengagement.core.component;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;

import java.util.List;

/**
 * Interface for displaying an organization picker popup
 */
public interface IH2GOrgPopupComponentAPI extends IComponentAPI {
    /**
     * Create an organization picker popup with default settings
     *
     * @param listOrg      the list of {@link PEOrganizationInfo} to be displayed in the popup
     * @param currentHorgId the current organization id
     * @return the created popup dialog
     */
    @NonNull
    DialogFragment createOrgPopup(@NonNull List<PEOrganizationInfo> listOrg, @Nullable String currentHorgId);

    /**
     * Create an organization picker popup with additional settings
     *
     * @param listOrg       the list of {@link PEOrganizationInfo} to be displayed in the popup
     * @param currentHorgId  the current organization id
     * @param canBeDismissed whether the popup can be dismissed or not
     * @return the created popup dialog
     */
    @NonNull
    DialogFragment createOrgPopupDismissible(@NonNull List<PEOrganizationInfo> listOrg, @Nullable String currentHorgId, boolean canBeDismissed);
}
