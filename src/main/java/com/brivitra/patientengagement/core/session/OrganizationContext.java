/*
 * Is the base of the chain OrganizationContext, UserContext, PatientContext, EncounterContext,
 * BedsideContext. Each subclass overrides one package-private getXOrNull hook, so equals, hashCode
 * and writeToParcel here cover every level. A parcel holds the class name and four ids. Each
 * class's CREATOR reads them and looks the objects up through ContextProvider.findContext instead
 * of building new ones.
 */
package com.brivitra.patientengagement.core.session;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The organization of the session. Contexts are handles on the session that ContextProvider holds:
 * a parcel carries the ids, and reading it back finds the same objects in the current session.
 */
public class OrganizationContext implements Parcelable {
    private final IPEOrganization organization;

    OrganizationContext(IPEOrganization organization) {
        this.organization = organization;
    }

    public IPEOrganization getOrganization() {
        return organization;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing classes means a PatientContext never equals a BedsideContext, even for the
        // same patient.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        OrganizationContext other = (OrganizationContext) o;
        // Parts are compared by identity, so two contexts are equal only when they hold the very
        // same session objects.
        return organization == other.organization && getUserOrNull() == other.getUserOrNull()
                && getPatientOrNull() == other.getPatientOrNull() && getEncounterOrNull() == other.getEncounterOrNull();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), organization, getUserOrNull(), getPatientOrNull(), getEncounterOrNull());
    }

    IPEUser getUserOrNull() {
        return null;
    }

    IPEPatient getPatientOrNull() {
        return null;
    }

    IPEEncounter getEncounterOrNull() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The class name goes first because createFromParcel reads it before the four ids, which
        // follow in this same order; absent parts are written as null strings.
        dest.writeString(getClass().getName());
        dest.writeString(organization == null ? null : organization.getOrganizationId());
        dest.writeString(getUserOrNull() == null ? null : getUserOrNull().getAccountId());
        dest.writeString(getPatientOrNull() == null ? null : getPatientOrNull().getIdentifier());
        dest.writeString(getEncounterOrNull() == null ? null : getEncounterOrNull().getId());
    }

    static <T extends OrganizationContext> Creator<T> creator(final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                String className = source.readString();
                OrganizationContext context = ContextProvider.getInstance().findContext(className,
                        source.readString(), source.readString(), source.readString(), source.readString());
                // Null when the current session holds no match, for example after clearSession, or
                // when the found context is not of this CREATOR's type.
                return type.isInstance(context) ? type.cast(context) : null;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                // Builds the T[] by reflection, since Java cannot create a generic array with new.
                return (T[]) java.lang.reflect.Array.newInstance(type, size);
            }
        };
    }

    public static final Creator<OrganizationContext> CREATOR = creator(OrganizationContext.class);
}
