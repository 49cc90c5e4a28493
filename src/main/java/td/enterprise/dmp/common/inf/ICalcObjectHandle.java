package td.enterprise.dmp.common.inf;

import td.enterprise.dmp.common.entity.BaseCalcRecord;

/**
 * 计算目标处理接口
 */
public interface ICalcObjectHandle {

    /**
     * 当计算目标发生状态变化时，触发此方法
     *
     * @param calcRecord 计算记录
     * @throws Exception e
     */
    void fireClaclObjectChange(BaseCalcRecord calcRecord) throws Exception;

}
