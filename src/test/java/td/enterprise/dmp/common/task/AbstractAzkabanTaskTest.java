/*
 * Checks the static parameter readers and output writers of AbstractAzkabanTask, which work on the
 * files named by the JOB_PROP_FILE and JOB_OUTPUT_PROP_FILE environment variables.
 * writeJobProperties fills the input file once, before any test reads it, with a text value, a
 * number and an empty string. writeOutput checks that output is written as JSON, that an empty map
 * leaves the file alone, and that jobSystemProp writes system.properties into a given folder.
 */
package td.enterprise.dmp.common.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The build sets JOB_PROP_FILE and JOB_OUTPUT_PROP_FILE for the test JVM, as Azkaban does for a job.
 */
public class AbstractAzkabanTaskTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void writeJobProperties() throws Exception {
        Properties props = new Properties();
        props.setProperty("name", "dmp");
        props.setProperty("count", "42");
        props.setProperty("empty", "");
        // Without the environment variable the stream gets a null name and the class setup fails
        // before any test runs.
        FileOutputStream out = new FileOutputStream(System.getenv("JOB_PROP_FILE"));
        props.store(out, null);
        out.close();
    }

    @Test
    public void readParameters() {
        assertEquals("dmp", AbstractAzkabanTask.getString("name"));
        assertNull(AbstractAzkabanTask.getString("missing"));
        // A missing key gives null, or the second argument when one is passed.
        assertEquals("d", AbstractAzkabanTask.getString("missing", "d"));
        assertEquals(Integer.valueOf(42), AbstractAzkabanTask.getInt("count"));
        assertNull(AbstractAzkabanTask.getInt("missing"));
        // Without a default, an empty value reads as null, the same as a missing key.
        assertNull(AbstractAzkabanTask.getInt("empty"));
        // With a default the result is a plain int, and the default covers only a missing key.
        assertEquals(7, AbstractAzkabanTask.getInt("missing", 7));
        try {
            // An empty value with a default is still parsed and throws, unlike the null answer
            // above.
            AbstractAzkabanTask.getInt("empty", 7);
            fail("an empty value is no number");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void writeOutput() throws Exception {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("files", 2);
        param.put("path", "/data/model");
        AbstractAzkabanTask.jobOutputProp(param);
        File output = new File(System.getenv("JOB_OUTPUT_PROP_FILE"));
        // Jackson reads 2 back as an Integer, so the two maps compare equal.
        assertEquals(param, new ObjectMapper().readValue(output, Map.class));

        byte[] before = Files.readAllBytes(output.toPath());
        // An empty map must leave the earlier output unchanged, byte for byte.
        AbstractAzkabanTask.jobOutputProp(Collections.<String, Object>emptyMap());
        assertArrayEquals(before, Files.readAllBytes(output.toPath()));

        AbstractAzkabanTask.jobSystemProp(param, tmp.getRoot().getPath());
        Properties system = new Properties();
        FileInputStream in = new FileInputStream(new File(tmp.getRoot(), "system.properties"));
        system.load(in);
        in.close();
        // Values are stored as text, so the Integer 2 reads back as "2".
        assertEquals("2", system.getProperty("files"));
        assertEquals("/data/model", system.getProperty("path"));
    }
}
