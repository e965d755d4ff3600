package epic.mychart.android.library.images;

import epic.mychart.android.library.sharedmodel.OrganizationInfo;

/**
 * Something shown with a person's photo: a photo kept by the server under an id, or one at a URL.
 */
public interface ImageProvider {
    /**
     * When true, the photo is found through getPhotoId; otherwise through a URL.
     */
    boolean hasPhotoOnBlob();

    OrganizationInfo getOrganization();

    /**
     * The URL to fetch the photo from, or null when there is none.
     */
    String getImageUrl();

    String getPhotoUrl();

    String getPhotoId();
}
