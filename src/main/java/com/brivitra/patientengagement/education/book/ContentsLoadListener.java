package com.brivitra.patientengagement.education.book;

import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.education.models.ContentsResult;

/**
 * {@link OnWebServiceCompleteListener} listener which sets the loaded pages on the view model
 */
class ContentsLoadListener implements OnWebServiceCompleteListener<ContentsResult> {

    /**
     * The view model to load table of contents data into
     */
    final BookViewModel viewModel;

    ContentsLoadListener(BookViewModel viewModel){
        this.viewModel = viewModel;
    }

    @Override
    public void onWebServiceComplete(ContentsResult data) {
        //set the pages list when the service completes
        viewModel.pageListData.setValue(data.getPageList());
    }
}
