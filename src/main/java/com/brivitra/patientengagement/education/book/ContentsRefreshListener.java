package com.brivitra.patientengagement.education.book;

import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.education.models.ContentsResult;

/**
 * {@link OnWebServiceCompleteListener} listener which sets the refreshed pages on the view model
 */
class ContentsRefreshListener implements OnWebServiceCompleteListener<ContentsResult> {

    /**
     * The view model to refresh table of contents data in
     */
    final BookViewModel viewModel;

    ContentsRefreshListener(BookViewModel viewModel){
        this.viewModel = viewModel;
    }

    @Override
    public void onWebServiceComplete(ContentsResult data) {
        // set the pages list when the data comes back
        viewModel.pageListData.setValue(data.getPageList());
    }
}
