/*
 * Tests LocalFileUtils on a temporary tree: zipTree builds src/m1 and src/m1/模型, each holding the
 * three model files, and zips m1 under the prefix pkg. The archive is unzipped both from a stream
 * and from a path, and the result is compared with the source byte for byte. Further tests check
 * that entries leading outside the target are refused and that checkMetaDataFile refuses a tree
 * missing a model file or an empty folder. uploadFile and deleteFile are covered too.
 */
package td.enterprise.dmp.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import td.enterprise.dmp.common.exception.BusinessException;

public class LocalFileUtilsTest {

    private static final String[] MODEL_FILES = {"physics_model.xlsx", "object_model.xlsx", "crowd_model.xlsx"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File m1;
    private File zip;

    /** src/m1 and src/m1/模型, each holding the three model files, zipped under the prefix "pkg". */
    @Before
    public void zipTree() throws Exception {
        m1 = tmp.newFolder("src", "m1");
        File m2 = tmp.newFolder("src", "m1", "模型");
        for (File folder : new File[] {m1, m2}) {
            for (String name : MODEL_FILES) {
                // Each file's content names its folder and file, so a file unzipped into the wrong
                // folder fails the byte comparison.
                Files.write(new File(folder, name).toPath(), (folder.getName() + "/" + name).getBytes("UTF-8"));
            }
        }
        zip = new File(tmp.getRoot(), "model.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // Entries come out under pkg/m1/, such as pkg/m1/模型/crowd_model.xlsx, which is where the
        // unzip test looks for them.
        LocalFileUtils.ZipFiles(out, "pkg", m1);
        // Closing writes the end of the archive; the tests read it only after that.
        out.close();
    }

    @Test
    public void unzipGivesBackTheTree() throws Exception {
        File fromStream = tmp.newFolder("stream");
        LocalFileUtils.unZipFiles(new FileInputStream(zip), fromStream.getPath());
        File withChar = tmp.newFolder("char");
        LocalFileUtils.unZipWithChar(zip.getPath(), withChar.getPath(), "UTF-8");
        // isOpen searches this process's open descriptors, so this passes only if unZipWithChar
        // closed the archive.
        assertFalse("unZipWithChar left the archive open", isOpen(zip));

        for (File out : new File[] {fromStream, withChar}) {
            for (String name : MODEL_FILES) {
                assertSameFile(new File(m1, name), new File(out, "pkg/m1/" + name));
                assertSameFile(new File(m1, "模型/" + name), new File(out, "pkg/m1/模型/" + name));
            }
        }
    }

    @Test
    public void unzipRefusesEntryOutsideTarget() throws Exception {
        File evil = new File(tmp.getRoot(), "evil.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil));
        // Resolved against tmp/target, the entry ../x would land at tmp/x, which the last
        // assertion checks.
        out.putNextEntry(new ZipEntry("../x"));
        out.write(1);
        out.close();
        File target = tmp.newFolder("target");
        try {
            LocalFileUtils.unZipFiles(new FileInputStream(evil), target.getPath());
            fail("unZipFiles must refuse ../x");
        } catch (BusinessException expected) {
        }
        try {
            LocalFileUtils.unZipWithChar(evil.getPath(), target.getPath(), "UTF-8");
            fail("unZipWithChar must refuse ../x");
        } catch (BusinessException expected) {
        }
        // Neither call may have written the file before refusing.
        assertFalse(new File(tmp.getRoot(), "x").exists());
    }

    @Test
    public void checkAndFindModelFiles() throws Exception {
        File src = m1.getParentFile();
        // Passes on the intact tree, where m1 and 模型 each hold all three files.
        LocalFileUtils.checkMetaDataFile("model.zip", src.getPath());

        List<String> found = new ArrayList<String>();
        // Matching a full file name finds both copies, m1's and 模型's, so the search goes into
        // subfolders and returns full paths; sorting fixes their order for the comparison.
        LocalFileUtils.getMetaDataFileList(src.getPath(), "crowd_model.xlsx", found);
        Collections.sort(found);
        assertEquals(Arrays.asList(new File(m1, "crowd_model.xlsx").getPath(),
                new File(m1, "模型/crowd_model.xlsx").getPath()), found);

        // Removing one file from the nested folder alone is enough to make the check fail.
        new File(m1, "模型/object_model.xlsx").delete();
        assertCheckRefused(src);
        assertCheckRefused(tmp.newFolder("empty"));
    }

    @Test
    public void uploadAndDelete() throws Exception {
        byte[] bytes = {1, 2, 3};
        File target = new File(tmp.getRoot(), "up/new/file.bin");
        // The folders up and new do not exist yet; uploadFile must create them before writing.
        LocalFileUtils.uploadFile(new ByteArrayInputStream(bytes), target.getPath());
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));

        // src still holds m1, 模型 and their files, so deleteFile must remove a non-empty tree.
        LocalFileUtils.deleteFile(m1.getParentFile());
        assertFalse(m1.getParentFile().exists());
    }

    private static void assertCheckRefused(File folder) throws Exception {
        try {
            LocalFileUtils.checkMetaDataFile("model.zip", folder.getPath());
            fail("check must refuse " + folder);
        } catch (BusinessException expected) {
        }
    }

    /** Whether this process holds the file open, from Linux's /proc/self/fd. */
    private static boolean isOpen(File file) throws IOException {
        // Each entry in /proc/self/fd links to an open file and getCanonicalFile follows the link,
        // so this helper works only on Linux.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.getCanonicalFile().equals(file.getCanonicalFile())) {
                return true;
            }
        }
        return false;
    }

    private static void assertSameFile(File expected, File actual) throws IOException {
        assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(actual.toPath()));
    }
}
