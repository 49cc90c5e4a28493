/*
 * Exercises MySqlDaoImpl's save and query against a live database reached through JdbcHelper's
 * "dmp" domain. Each test gets a fresh dao_test table: createTable runs before it and dropTable
 * after it. The drop uses "if exists", so a failed create does not also break cleanup. The
 * criteria and row helpers fill in domain and table and, for saves, the column values.
 */
package td.enterprise.dmp.common.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import td.enterprise.dmp.common.dao.Dao;
import td.enterprise.dmp.common.dao.JdbcHelper;
import td.enterprise.dmp.common.entity.Criteria;

/**
 * Runs against the MariaDB that .ci/run starts, domain "dmp" of config.properties.
 */
public class MySqlDaoImplTest {

    private static final String TABLE = "dao_test";

    private final Dao dao = new MySqlDaoImpl();

    @Before
    public void createTable() {
        jdbc().execute("create table " + TABLE + " (id int primary key, name varchar(32), score int)");
    }

    @After
    public void dropTable() {
        jdbc().execute("drop table if exists " + TABLE);
    }

    @Test
    public void saveAndQuery() {
        // save returns the affected row count, 1 for a new key.
        assertEquals(1, dao.save(row(1, "a", 10)));
        dao.save(row(2, "b", 20));
        // replace of an existing key: MySQL reports delete + insert
        assertEquals(2, dao.save(row(2, "b2", 21)));

        Criteria criteria = criteria();
        criteria.setCols(Arrays.asList("id", "name"));
        // The where text starts with a space because it is appended right after the table name;
        // only id 2, with score 21, passes score > 15.
        criteria.setWhere(" where score > 15");
        List<Map<String, Object>> rows = dao.query(criteria);
        assertEquals(1, rows.size());
        // Two entries, because cols limits each row to id and name.
        assertEquals(2, rows.get(0).size());
        assertEquals("b2", rows.get(0).get("name"));

        // Without cols every column comes back; reading row 0 as id 1 relies on rows coming back
        // in id order.
        rows = dao.query(criteria());
        assertEquals(2, rows.size());
        // The int column must map to an Integer for the boxed 10 to compare equal.
        assertEquals(10, rows.get(0).get("score"));
    }

    @Test
    public void unknownDomain() {
        Criteria criteria = row(1, "a", 10);
        criteria.setDomain("nowhere");
        // An unconfigured domain gives no JdbcTemplate, and the dao answers null for query and 0
        // for save rather than throwing.
        assertNull(dao.query(criteria));
        assertEquals(0, dao.save(criteria));
    }

    private static JdbcTemplate jdbc() {
        return JdbcHelper.getJdbcTemplate("dmp");
    }

    private static Criteria criteria() {
        Criteria criteria = new Criteria();
        criteria.setDomain("dmp");
        criteria.setTable(TABLE);
        return criteria;
    }

    private static Criteria row(int id, String name, int score) {
        Criteria criteria = criteria();
        Map<String, Object> vals = new HashMap<String, Object>();
        vals.put("id", id);
        vals.put("name", name);
        vals.put("score", score);
        criteria.setVals(vals);
        return criteria;
    }
}
