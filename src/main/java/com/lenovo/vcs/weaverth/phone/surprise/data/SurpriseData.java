/*
 * Download descriptor for surprise resources, adding nothing to DownloadData and passing all eight
 * constructor values straight through, including any Exception that the superclass constructor
 * throws.
 */
package com.lenovo.vcs.weaverth.phone.surprise.data;

import com.lenovo.vcs.weaverth.phone.service.download.DownloadData;

public class SurpriseData extends DownloadData {
    protected SurpriseData(String userId, String resourceId, String srcUrl, String md5,
            long resourceSize, String audioFileName, String audioFilePath, String audioFileSuffix)
            throws Exception {
        super(userId, resourceId, srcUrl, md5, resourceSize, audioFileName, audioFilePath, audioFileSuffix);
    }
}
