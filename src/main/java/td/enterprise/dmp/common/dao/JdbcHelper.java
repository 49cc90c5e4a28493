/*
 * Builds and caches one JdbcTemplate per domain from the keys jdbc.<domain>.url, .username and
 * .password read through Configuration. For domain "dmp" the keys are jdbc.dmp.url and so on. The
 * static map is touched only inside the synchronized method, so the first call for a domain
 * creates the template and later calls get that same one.
 */
package td.enterprise.dmp.common.dao;

import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import td.enterprise.dmp.common.config.Configuration;

/**
 * 按domain取数据源，配置项为jdbc.<domain>.url/username/password
 */
public class JdbcHelper {

    private static final Map<String, JdbcTemplate> templates = new HashMap<String, JdbcTemplate>();

    /**
     * @param domain 数据源域名
     * @return 该域的JdbcTemplate，未配置url时返回null
     */
    public static synchronized JdbcTemplate getJdbcTemplate(String domain) {
        JdbcTemplate jdbcTemplate = templates.get(domain);
        if (jdbcTemplate == null) {
            Configuration conf = Configuration.getInstance();
            String prefix = "jdbc." + domain + ".";
            String url = conf.getConfig(prefix + "url");
            // A domain without url is not cached, so every call re-reads the configuration and
            // returns null again; MySqlDaoImplTest expects query to give null and save 0 in that
            // case.
            if (url == null) {
                return null;
            }
            jdbcTemplate = new JdbcTemplate(new DriverManagerDataSource(url,
                    conf.getConfig(prefix + "username"), conf.getConfig(prefix + "password")));
            templates.put(domain, jdbcTemplate);
        }
        return jdbcTemplate;
    }
}
