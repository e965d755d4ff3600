package com.brivitra.patientengagement.homepage.utilities;

import android.content.Context;
import android.graphics.Color;

import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * Turns a feed item's tab colour, as the server sends it ("#RRGGBB"), into a colour int. A missing
 * or unreadable colour gives the organization's tint, or grey without a theme.
 */
public class TabColorConverter {
    private TabColorConverter() {
    }

    public static int toColorInt(String tabColor, Context context) {
        if (!StringUtils.isBlank(tabColor)) {
            try {
                // A missing "#" is added, e.g. "1A2B3C" becomes "#1A2B3C". Anything parseColor
                // cannot read throws and falls to the default below.
                return Color.parseColor(tabColor.startsWith("#") ? tabColor : "#" + tabColor);
            } catch (IllegalArgumentException e) {
                // falls through to the default
            }
        }
        // The theme is read at call time, so the fallback follows the current organization.
        IPETheme theme = ContextProvider.getCurrentTheme();
        return theme == null ? Color.GRAY : theme.getBrandedColor(context, IPETheme.BrandedColor.TINT_COLOR);
    }
}
