package td.enterprise.dmp.common.inf;

/**
 * 计算目标处理接口<br/>
 * 此接口用于扩展操作
 */
public interface ICalcObjectHandleOp {

    /**
     * 检查计算目标是否被删除
     *
     * @param calcRecordId 计算记录id
     * @return true 被删除 false 未被删除
     * @throws Exception e
     */
    boolean checkCalcObjectIsDelete(String calcRecordId) throws Exception;
}
