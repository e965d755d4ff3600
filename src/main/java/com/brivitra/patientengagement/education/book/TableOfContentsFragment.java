/*
 * Shows a single-choice dialog of a book's page titles, read from the parent fragment through
 * TableOfContentsListener, with the reader's current page checked. For encounter books each title
 * gets a second line naming the page's response, colored with the organization's tint when a theme
 * is known. A tap passes the tapped page's ID back to the parent.
 */
package com.brivitra.patientengagement.education.book;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.education.R;
import com.brivitra.patientengagement.education.enums.PageStatus;
import com.brivitra.patientengagement.education.models.BookInfo;
import com.brivitra.patientengagement.education.models.Page;
import com.brivitra.patientengagement.education.models.PageList;

import java.util.List;

/**
 * A dialog listing the pages of the book shown by its parent fragment, the current one checked;
 * encounter books show each page's response. A tap selects that page.
 */
public class TableOfContentsFragment extends DialogFragment {
    private static final String KEY_CONTEXT = "TableOfContentsFragment.KEY_CONTEXT";
    private static final String KEY_IS_ENCOUNTER = "TableOfContentsFragment.KEY_IS_ENCOUNTER";

    /**
     * The parent fragment: it holds the book and is told of the selected page.
     */
    public interface TableOfContentsListener {
        void onPageSelected(String pageId);

        PageList getPageList();

        BookInfo getBookInfo();
    }

    /**
     * The context must be Parcelable to go in the arguments; both values are read back from the
     * arguments when the dialog is built.
     */
    public static TableOfContentsFragment newInstance(PatientContext context, boolean isEncounter) {
        TableOfContentsFragment fragment = new TableOfContentsFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CONTEXT, context);
        args.putBoolean(KEY_IS_ENCOUNTER, isEncounter);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The parent fragment must implement TableOfContentsListener and hold a loaded page list,
        // or this cast or the next line throws.
        final TableOfContentsListener listener = (TableOfContentsListener) getParentFragment();
        final List<Page> pages = listener.getPageList().getPages();
        PatientContext context = requireArguments().getParcelable(KEY_CONTEXT);
        // Without a context or an organization there is no theme, and the labels keep the default
        // color.
        IPETheme theme = context != null && context.getOrganization() != null ? context.getOrganization().getTheme() : null;
        CharSequence[] items = new CharSequence[pages.size()];
        for (int i = 0; i < items.length; i++) {
            SpannableStringBuilder item = new SpannableStringBuilder(pages.get(i).getTitle());
            if (requireArguments().getBoolean(KEY_IS_ENCOUNTER)) {
                // start is the label's first index: for the title Diet it is 5, after four letters
                // and the newline.
                int start = item.append('\n').length();
                item.append(getString(responseLabel(pages.get(i).getStatus())));
                if (theme != null) {
                    // The span covers only the response label, from start to the end, not the
                    // title.
                    item.setSpan(new ForegroundColorSpan(theme.getBrandedColor(requireContext(), IPETheme.BrandedColor.TINT_COLOR)),
                            start, item.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            items[i] = item;
        }
        BookInfo bookInfo = listener.getBookInfo();
        // The checked row is the book's current index; -1, for a book never opened or when there
        // is no book info, checks no row.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.wp_education_table_of_contents_title)
                .setSingleChoiceItems(items, bookInfo == null ? -1 : bookInfo.getCurrentIndex(),
                        (dialog, which) -> listener.onPageSelected(pages.get(which).getId()))
                .create();
    }

    /**
     * Done maps to the understood label and Question to the questions label; Unread, Read, Hidden
     * or no status map to the no-response label.
     */
    private static int responseLabel(PageStatus status) {
        if (status == PageStatus.Done) {
            return R.string.wp_education_your_response_I_understand_voiceOver_text;
        } else if (status == PageStatus.Question) {
            return R.string.wp_education_your_response_I_have_questions_voiceOver_text;
        }
        return R.string.wp_education_your_response_no_response_voiceOver_text;
    }
}
