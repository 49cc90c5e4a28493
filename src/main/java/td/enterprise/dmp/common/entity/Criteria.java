/*
 * Mutable parameter object handed to a Dao: domain picks the data source, table, cols and where
 * shape a query, and vals carries the column values to save. Nothing is validated, and the setters
 * keep the given list and map themselves, so changing them later changes the criteria.
 */
package td.enterprise.dmp.common.entity;

import java.util.List;
import java.util.Map;

/**
 * Dao的查询/保存条件
 */
public class Criteria {

    /** 数据源域名，对应config.properties中的jdbc.<domain>.* */
    private String domain;
    /**
     * Table name used by both query and save; MySqlDaoImplTest always sets it together with
     * domain.
     */
    private String table;
    /** 查询的列，为null时查询全部 */
    private List<String> cols;
    /** 拼接在表名后的where子句，如" where id > 1" */
    private String where;
    /** 保存时的列名与值 */
    private Map<String, Object> vals;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public List<String> getCols() {
        return cols;
    }

    public void setCols(List<String> cols) {
        this.cols = cols;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public Map<String, Object> getVals() {
        return vals;
    }

    public void setVals(Map<String, Object> vals) {
        this.vals = vals;
    }
}
