/*
 * Abstract base for Dao implementations, sharing one ColumnMapRowMapper so subclasses can turn
 * result rows into column-to-value maps.
 */
package td.enterprise.dmp.common.dao.impl;

import java.util.Map;

import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.RowMapper;

import td.enterprise.dmp.common.dao.Dao;

public abstract class MySqlDao implements Dao {

    /** 每行结果映射为列名到值的Map */
    protected RowMapper<Map<String, Object>> mapper = new ColumnMapRowMapper();
}
