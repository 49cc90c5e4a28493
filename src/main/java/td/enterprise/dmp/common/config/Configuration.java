/*
 * Loads config.properties from the classpath into one shared Properties object and answers key
 * lookups from it, with null for an absent key. The first getInstance call does the loading. A
 * missing file or a read error throws IllegalStateException there, and since instance stays null
 * the next call tries again.
 */
package td.enterprise.dmp.common.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取classpath下的config.properties，只读取一次
 */
public class Configuration {

    private static final String CONFIG_FILE = "config.properties";

    private static Configuration instance;

    private final Properties properties = new Properties();

    private Configuration() {
        InputStream in = Configuration.class.getClassLoader().getResourceAsStream(CONFIG_FILE);
        if (in == null) {
            throw new IllegalStateException(CONFIG_FILE + " not found in classpath");
        }
        try {
            properties.load(in);
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException("read " + CONFIG_FILE + " fail", e);
        }
    }

    /**
     * Synchronized so two threads making the first call cannot both build an instance; every later
     * call still takes the lock.
     */
    public static synchronized Configuration getInstance() {
        if (instance == null) {
            instance = new Configuration();
        }
        return instance;
    }

    public String getConfig(String key) {
        return properties.getProperty(key);
    }
}
