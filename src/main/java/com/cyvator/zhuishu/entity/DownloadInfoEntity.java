/*
 * Carries only the link to the chosen chapters' file, inside result.
 */
package com.cyvator.zhuishu.entity;

/**
 * Reply of the paid batch download (p/member_download_pay.php): where to fetch the chosen
 * chapters as one JSON file (read with DownloadChapterEntity.getList).
 */
public class DownloadInfoEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Null when the reply lacks it; result may also be null, so check both before starting a
         * download.
         */
        private String download_link;

        public String getDownload_link() {
            return download_link;
        }

        public void setDownload_link(String download_link) {
            this.download_link = download_link;
        }
    }
}
