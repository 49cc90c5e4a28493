package td.enterprise.dmp.common.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang.StringUtils;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpFileSystemAccessor;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.apache.sshd.sftp.server.SftpSubsystemProxy;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import td.enterprise.dmp.common.exception.BusinessException;

/**
 * FtpClient over SSH to an in-process SFTP server on loopback.
 */
public class FtpClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SshServer sshd;
    private Path root;

    @Before
    public void startServer() throws Exception {
        root = tmp.newFolder("remote").toPath();
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        // Port 0 lets the system choose a free port, read back after start.
        sshd.setPort(0);
        // The host key file lives in the temporary folder, so every run generates a new one.
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(tmp.getRoot().toPath().resolve("host.key")));
        sshd.setPasswordAuthenticator((user, password, session) -> "dmp".equals(user) && "secret".equals(password));
        SftpSubsystemFactory sftp = new SftpSubsystemFactory();
        sftp.setFileSystemAccessor(new SftpFileSystemAccessor() {
            // The server would read "/a/" as "/a/." and refuse to create it; OpenSSH's sftp-server,
            // like POSIX mkdir, accepts the trailing slash that FtpClient's mkdir4Put sends.
            @Override
            public Path resolveLocalFilePath(SftpSubsystemProxy subsystem, Path rootDir, String remotePath)
                    throws IOException {
                // Only one trailing slash is removed and the root is kept: "/a/b/" becomes "/a/b",
                // while "/" stays "/".
                String path = remotePath.length() > 1 ? StringUtils.removeEnd(remotePath, "/") : remotePath;
                return SftpFileSystemAccessor.super.resolveLocalFilePath(subsystem, rootDir, path);
            }
        });
        sshd.setSubsystemFactories(Collections.singletonList(sftp));
        // Maps the SFTP "/" to root, so remote /a/b is root/a/b on disk, which the assertions read
        // directly.
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
        sshd.start();
    }

    @After
    public void stopServer() throws Exception {
        sshd.stop(true);
    }

    @Test
    public void roundTrip() throws Exception {
        File small = tmp.newFile("small.txt");
        Files.write(small.toPath(), "hello sftp".getBytes("UTF-8"));
        File big = tmp.newFile("big.bin");
        // A large file whose bytes are reproducible from seed 7, so a failing run can be repeated
        // exactly.
        byte[] bigBytes = new byte[600 * 1024];
        new Random(7).nextBytes(bigBytes);
        Files.write(big.toPath(), bigBytes);

        FtpClient client = new FtpClient("127.0.0.1", sshd.getPort(), "dmp", "secret", 10000);
        client.init();
        // put gets the target folder once without and once with a trailing slash; /a/b does not
        // exist before the first call, and both calls return 1.
        assertEquals(1, client.put(small.getPath(), "/a/b", "small.txt"));
        assertEquals(1, client.put(big.getPath(), "/a/b/", "big.bin"));

        // /a holds only the folder b, and listFolder returns its bare name, not a path.
        assertEquals(Collections.singletonList("b"), client.listFolder("/a"));
        assertEquals(new HashSet<String>(Arrays.asList("small.txt", "big.bin")),
                new HashSet<String>(client.listFile("/a/b")));
        Map<String, Long> times = client.list2Map("/a/b");
        // SFTP carries modification times in whole seconds, so the expected value drops the
        // milliseconds: 12345 ms becomes 12000.
        long mtime = Files.getLastModifiedTime(root.resolve("a/b/small.txt")).toMillis() / 1000 * 1000;
        assertEquals(Long.valueOf(mtime), times.get("small.txt"));
        // Exactly one entry per file, so . and .. are not in the map.
        assertEquals(2, times.size());

        assertTrue(client.testDir("/a/b"));
        assertFalse(client.testDir("/missing"));
        // Neither /c nor /c/d existed, so mkdir must create the parent too.
        client.mkdir("/c/d");
        assertTrue(Files.isDirectory(root.resolve("c/d")));

        File back = new File(tmp.getRoot(), "back.bin");
        client.get("/a/b/big.bin", back.getPath());
        assertArrayEquals(bigBytes, Files.readAllBytes(back.toPath()));
        // After cd, get resolves the relative name small.txt against /a/b.
        client.cd("/a/b");
        File smallBack = new File(tmp.getRoot(), "small.back");
        client.get("small.txt", smallBack.getPath());
        assertEquals("hello sftp", new String(Files.readAllBytes(smallBack.toPath()), "UTF-8"));

        client.rm("/a/b/small.txt");
        assertFalse(Files.exists(root.resolve("a/b/small.txt")));
        // Removing the now-missing file a second time must not throw, or the test fails.
        client.rm("/a/b/small.txt");
        client.disconnect();
    }

    @Test
    public void wrongPassword() {
        FtpClient client = new FtpClient("127.0.0.1", sshd.getPort(), "dmp", "wrong", 10000);
        try {
            // Only connect is tried; a rejected login must surface as a BusinessException carrying
            // the key sftp.connect.fail instead of the JSch error.
            client.connect();
            fail("login with a wrong password must fail");
        } catch (BusinessException e) {
            assertEquals("sftp.connect.fail", e.getMessage());
        }
    }
}
