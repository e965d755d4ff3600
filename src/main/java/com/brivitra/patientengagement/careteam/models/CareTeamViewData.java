/*
 * Turns the server's care team list into display rows: one MemberViewData per member, in the order
 * given. Each row keeps the name unchanged and gets a role label resolved once, in the
 * constructor.
 */
package com.brivitra.patientengagement.careteam.models;

import android.content.Context;

import com.brivitra.patientengagement.careteam.webservice.CareTeamResponse;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.R;

/**
 * The care team as shown: each member's name and role label.
 */
public class CareTeamViewData {
    /**
     * Filled only by the constructor; getMembers returns this same list.
     */
    private final List<MemberViewData> members = new ArrayList<>();

    public CareTeamViewData(Context context, List<CareTeamResponse.Member> careTeam) {
        // careTeam must not be null; an empty list gives no members.
        for (CareTeamResponse.Member member : careTeam) {
            members.add(new MemberViewData(member.getName(), getRoleLabel(context, member.getRole())));
        }
    }

    /**
     * The known roles have their own label; any other is shown as the server names it.
     */
    private static String getRoleLabel(Context context, String role) {
        // Matching ignores case, so "pcp" and "PCP" both get the PCP label. A blank or null role
        // gets the default label, and any other role, e.g. "Nurse", is shown as "Nurse".
        if ("Attending".equalsIgnoreCase(role)) {
            return context.getString(R.string.wp_care_team_roles_attending);
        } else if ("Admitting".equalsIgnoreCase(role)) {
            return context.getString(R.string.wp_care_team_roles_admitting);
        } else if ("PCP".equalsIgnoreCase(role)) {
            return context.getString(R.string.wp_care_team_roles_pcp);
        }
        return StringUtils.isBlank(role) ? context.getString(R.string.wp_care_team_roles_default) : role;
    }

    public List<MemberViewData> getMembers() {
        return members;
    }

    public static class MemberViewData {
        private final String name;
        private final String role;

        MemberViewData(String name, String role) {
            this.name = name;
            this.role = role;
        }

        public String getName() {
            return name;
        }

        public String getRole() {
            return role;
        }
    }
}
