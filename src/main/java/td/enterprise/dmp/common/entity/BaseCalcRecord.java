/*
 * Plain holder for a calculation record's id, code, status, schedule id, quartz flag and crowd job
 * id, with a getter and setter per field and no checks on any value. All numeric fields are
 * Integer, so an unset value reads as null rather than 0. isQuartzSchedule is an Integer, not a
 * boolean, and nothing here limits which values it takes.
 */
package td.enterprise.dmp.common.entity;

/**
 * 计算记录
 */
public class BaseCalcRecord {

    private Integer id;
    private String code;
    private Integer status;
    private Integer scheduleId;
    private Integer isQuartzSchedule;
    private String crowdJobId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Integer scheduleId) {
        this.scheduleId = scheduleId;
    }

    public Integer getIsQuartzSchedule() {
        return isQuartzSchedule;
    }

    public void setIsQuartzSchedule(Integer isQuartzSchedule) {
        this.isQuartzSchedule = isQuartzSchedule;
    }

    public String getCrowdJobId() {
        return crowdJobId;
    }

    public void setCrowdJobId(String crowdJobId) {
        this.crowdJobId = crowdJobId;
    }
}
