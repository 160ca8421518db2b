package com.dorlenia.quelian.upload;

/**
 * Upload channel config; cloudtype "qiniu" selects the Qiniu upload.
 */
public class UploadInfoBean {
    private String cloudtype;

    public String getCloudtype() {
        return cloudtype;
    }

    public void setCloudtype(String cloudtype) {
        this.cloudtype = cloudtype;
    }
}
