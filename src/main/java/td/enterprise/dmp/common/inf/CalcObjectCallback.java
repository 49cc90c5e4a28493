package td.enterprise.dmp.common.inf;

import java.util.Map;

/**
 * Both methods declare plain Exception, so this suppresses the analyzer rule against throwing
 * generic exceptions.
 */
@SuppressWarnings("java:S112")
public interface CalcObjectCallback {

    /**
     * 组装输入参数
     *
     *
     * @param calcRecordId 计算记录id
     * @return calcRequestParameter 输入参数
     * @throws Exception e
     */
    public Map<String, Object> buildInputParam(String calcRecordId) throws Exception;

    public void updateBizObject(String calcRecordId, int status) throws Exception;
}
