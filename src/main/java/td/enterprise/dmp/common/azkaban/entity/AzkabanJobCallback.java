/*
 * Carries the status and progress of a calculation record as Integers, so either reads null until
 * set; there is no logic beyond the accessors.
 */
package td.enterprise.dmp.common.azkaban.entity;

/**
 * azkaban回调对象：计算记录的状态与进度
 */
public class AzkabanJobCallback {

    private Integer status;
    private Integer progress;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }
}
