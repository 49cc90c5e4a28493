package td.enterprise.dmp.common.inf;

import java.util.List;
import java.util.Map;

import td.enterprise.dmp.common.azkaban.entity.AzkabanJobCallback;
import td.enterprise.dmp.common.entity.BaseCalcRecord;

/**
 * 计算记录处理接口
 */
public interface ICalcRecordHandle {

    /**
     * 通过计算记录组装计算参数，即：组装输入参数。
     *
     * @param calcRecord 计算记录
     * @return 输入参数
     * @throws Exception e
     */
    Map<String, Object> buildCalcParam(BaseCalcRecord calcRecord) throws Exception;

    /**
     * Status is a bare int code; this interface defines no constants for it.
     */
    List<BaseCalcRecord> queryCalcRecordByStatus(int status);

    /**
     * The id is a boxed Integer, so callers can pass null. What comes back then depends on the
     * implementation.
     */
    BaseCalcRecord queryCalcRecordByScheduleId(Integer scheduleId);

    /**
     * Every argument is a boxed type, so any of them can arrive as null.
     */
    void updateCalcRecordIsQuartzSchedule(Integer calcRecordId, Integer isQuartzSchedule, Integer scheduleId,
                                          String crowdJobId);

    int updateBaseCalcRecordByPrimaryKeySelective(BaseCalcRecord baseCalcRecord);

    /**
     * 当计算记录的状态或进度发生变化时，触发此方法
     *
     * @param azkabanJobCallback azkaban回调对象
     * @throws Exception e
     */
    void fireCalcRecordChange(AzkabanJobCallback azkabanJobCallback) throws Exception;

    /**
     * 通过计算记录code，查询计算目标的名称和编码
     *
     * @param calcRecordCode 计算记录code
     * @return map
     * @throws Exception e
     */
    Map<String, String> findCalcObjectNameAndCode(String calcRecordCode) throws Exception;
}
