/*
 * Runs ZkHelper against an in-process ZooKeeper from Curator's TestingServer, shared by every test
 * of the class. start brings the server up before the client so the connection wait can succeed;
 * stop closes the client before the server. The tests use separate paths under /zk_test, so
 * neither relies on nodes left by the other.
 */
package td.enterprise.dmp.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.test.TestingServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ZkHelper against an in-process ZooKeeper on the port that config.properties names.
 */
public class ZkHelperTest {

    private static TestingServer server;
    private static CuratorFramework client;

    @BeforeClass
    public static void start() throws Exception {
        // true starts the server at once.
        server = new TestingServer(2181, true);
        // The client comes back unstarted, so start must be called before any use.
        client = ZkHelper.getZkClient();
        client.start();
        // Waits up to 10 seconds for the connection; failing this fails the whole class setup.
        assertTrue(client.blockUntilConnected(10, TimeUnit.SECONDS));
    }

    @AfterClass
    public static void stop() throws Exception {
        client.close();
        server.close();
    }

    @Test
    public void nodeLifecycle() throws Exception {
        // Creates missing parents such as /zk_test/p along with the node.
        ZkHelper.createNodeWithPersistent(client, "/zk_test/p/c1", "v1");
        assertEquals("v1", ZkHelper.getNodeValue(client, "/zk_test/p/c1"));
        ZkHelper.updateNodeValue(client, "/zk_test/p/c1", "v2");
        assertEquals("v2", ZkHelper.getNodeValue(client, "/zk_test/p/c1"));
        // An empty string is accepted as a node value.
        ZkHelper.createNodeWithPersistent(client, "/zk_test/p/c2", "");

        List<String> children = ZkHelper.getChildList(client, "/zk_test/p");
        Collections.sort(children);
        assertEquals(Arrays.asList("c1", "c2"), children);
        assertTrue(ZkHelper.isExistsNode(client, "/zk_test/p/c2"));
        assertFalse(ZkHelper.isExistsNode(client, "/zk_test/p/c3"));

        // Removes p together with its children c1 and c2.
        ZkHelper.deleteNode(client, "/zk_test/p");
        assertFalse(ZkHelper.isExistsNode(client, "/zk_test/p"));
    }

    @Test
    public void createReplacesExistingNode() throws Exception {
        ZkHelper.createNodeWithPersistent(client, "/zk_test/e/old", "child");
        // Counts send threads first, since createNodeWithExistsPath opens and closes its own
        // client.
        long sendThreads = zkSendThreads();
        // Takes no client; it replaces /zk_test/e, dropping its child old, and stores the value
        // new.
        ZkHelper.createNodeWithExistsPath("/zk_test/e", "new");
        // The helper's own client must be closed: its ZooKeeper send thread goes away.
        for (int i = 0; i < 100 && zkSendThreads() > sendThreads; i++) {
            // Polls at most 100 times at 100 ms, about 10 seconds, before the count is asserted
            // exactly.
            Thread.sleep(100);
        }
        assertEquals(sendThreads, zkSendThreads());
        assertEquals("new", ZkHelper.getNodeValue(client, "/zk_test/e"));
        assertFalse(ZkHelper.isExistsNode(client, "/zk_test/e/old"));
    }

    private static long zkSendThreads() {
        // Counts live threads whose name contains "-SendThread(", the name each ZooKeeper client's
        // send thread carries.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().contains("-SendThread(")).count();
    }
}
