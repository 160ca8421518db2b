package com.dorlenia.quelian.upload;

/**
 * Upload channel config; cloudtype "qiniu" selects the Qiniu upload with its token, upload
 * address and the domain the files are served from.
 */
public class UploadInfoBean {
    private String cloudtype;
    private String qiniuToken;
    private String qiniuDomain;
    private String qiniuUploadUrl;

    public String getCloudtype() {
        return cloudtype;
    }

    public void setCloudtype(String cloudtype) {
        this.cloudtype = cloudtype;
    }

    public String getQiniuToken() {
        return qiniuToken;
    }

    public void setQiniuToken(String qiniuToken) {
        this.qiniuToken = qiniuToken;
    }

    public String getQiniuDomain() {
        return qiniuDomain;
    }

    public void setQiniuDomain(String qiniuDomain) {
        this.qiniuDomain = qiniuDomain;
    }

    public String getQiniuUploadUrl() {
        return qiniuUploadUrl;
    }

    public void setQiniuUploadUrl(String qiniuUploadUrl) {
        this.qiniuUploadUrl = qiniuUploadUrl;
    }
}
