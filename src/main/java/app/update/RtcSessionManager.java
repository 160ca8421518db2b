package app.update;

import java.io.Serializable;

/**
 * What the update dialog shows and does: the new version, its notes, where the apk is downloaded
 * from and to, and whether the update is forced (constraint).
 */
public class RtcSessionManager implements Serializable {
    private boolean constraint;
    private String newVersion;
    private String updateLog;
    private String apkFileUrl;
    private String targetPath;

    public boolean isConstraint() {
        return constraint;
    }

    public void setConstraint(boolean constraint) {
        this.constraint = constraint;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }
}
