/*
 * Declares a query that returns rows as column-name-to-value maps, and a save that returns an
 * affected-row count, both driven by a Criteria.
 */
package td.enterprise.dmp.common.dao;

import java.util.List;
import java.util.Map;

import td.enterprise.dmp.common.entity.Criteria;

public interface Dao {
    public List<Map<String, Object>> query(Criteria criteria);
    public int save(Criteria criteria);
}
