/*
 * Builds MySQL statements from a Criteria and runs them through a JdbcTemplate looked up by the
 * criteria's domain. query assembles a select over backtick-quoted columns, or * when no columns
 * are given, and appends the where object's string form, then maps rows with the inherited mapper.
 * save turns the vals map into a REPLACE with one placeholder per entry, so values are bound as
 * parameters while the table and column names are quoted. Both give a neutral result, null or 0,
 * when the domain has no template.
 */
package td.enterprise.dmp.common.dao.impl;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

import td.enterprise.dmp.common.dao.JdbcHelper;
import td.enterprise.dmp.common.entity.Criteria;

public class MySqlDaoImpl extends MySqlDao {

    private Logger logger = Logger.getLogger(MySqlDaoImpl.class);

    @Override
    public List<Map<String, Object>> query(Criteria criteria) {
        String sql = "select ";
        if(criteria.getCols() != null){
            for(String col: criteria.getCols()) {
                sql += quoteIdentifier(col) + ",";
            }
            // Trims the trailing comma. An empty cols list leaves "select " with no column at all,
            // unlike a null list, which selects *.
            sql = StringUtils.removeEnd(sql, ",");
        }else{
            sql += "*";
        }
        sql += " from " + quoteIdentifier(criteria.getTable());

        if(criteria.getWhere() != null){
            // The where text goes directly after the quoted table name, with no separator and no
            // quoting of its own.
            sql += criteria.getWhere().toString();
        }
        JdbcTemplate jdbcTemplate = JdbcHelper.getJdbcTemplate(criteria.getDomain());
        if(jdbcTemplate == null){
            logger.warn("domain '"+criteria.getDomain()+"' haven't data source config.");
            // Callers get null, not an empty list, when the domain has no data source.
            return null;
        }
        System.out.println(sql);
        List<Map<String, Object>> rsList = jdbcTemplate.query(sql,mapper);
        return rsList;
    }

    @Override
    public int save(Criteria criteria) {
        if(criteria.getVals() == null || criteria.getVals().isEmpty()){
            System.err.println("vals is empty in save: "+criteria.toString());
            return 0;
        }
        // REPLACE inserts the row, or deletes and reinserts a row whose primary or unique key
        // matches. In MySQL a replaced row therefore counts as 2 affected rows, so the result can
        // exceed the number of rows written.
        String sql = "replace "+quoteIdentifier(criteria.getTable())+" (";
        Object[] params = new Object[criteria.getVals().size()];
        String[] cols = new String[criteria.getVals().size()];
        String[] objs = new String[criteria.getVals().size()];
        int i = 0;
        // Each entry fills cols, objs and params at the same index, which keeps every column
        // aligned with its value; the order follows the map's iteration order. Example: vals {a=1,
        // b=2} with table t gives replace `t` (`a`,`b`) values (?,?) bound to [1, 2].
        for(Map.Entry<String, Object> entry :  criteria.getVals().entrySet()){
            cols[i] = quoteIdentifier(entry.getKey());
            objs[i] = "?";
            params[i] = entry.getValue();
            i++;
        }
        sql += StringUtils.join(cols, ",") + ") values (" + StringUtils.join(objs, ",")+")";
        int res = 0;
        JdbcTemplate jdbcTemplate = JdbcHelper.getJdbcTemplate(criteria.getDomain());
        if(jdbcTemplate == null){
            logger.warn("domain '"+criteria.getDomain()+"' haven't data source config.");
            return 0;
        }
        res = jdbcTemplate.update(sql, params);
        return res;
    }

    private static String quoteIdentifier(String name) {
        // Doubles each backtick and wraps the name in backticks, so a`b becomes `a``b`.
        // String.valueOf turns a null name into the text null.
        return "`" + String.valueOf(name).replace("`", "``") + "`";
    }

}
