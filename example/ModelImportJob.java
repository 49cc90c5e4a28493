/*
 * Reads archive, folder and list.limit from the job parameters, unzips the archive into folder,
 * checks the unzipped model files, then collects the paths found for ".xlsx" and writes the
 * folder, the total count and at most limit paths as job output. Order matters here: the check and
 * the search both read folder only after unZipFiles has filled it. An exception from any step ends
 * main before any output is written.
 */
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import td.enterprise.dmp.common.task.AbstractAzkabanTask;
import td.enterprise.dmp.common.util.LocalFileUtils;

/**
 * An Azkaban job as a caller writes it: unzips a data-model archive, checks it and reports its
 * model files. Parameters come from JOB_PROP_FILE, the output goes to JOB_OUTPUT_PROP_FILE.
 */
public class ModelImportJob extends AbstractAzkabanTask {

    public static void main(String[] args) throws Exception {
        String archive = getString("archive");
        String folder = getString("folder");
        // A missing list.limit gives 20, but an empty value throws NumberFormatException, as
        // AbstractAzkabanTaskTest shows for getInt with a default.
        int limit = getInt("list.limit", 20);

        LocalFileUtils.unZipFiles(new FileInputStream(archive), folder);
        LocalFileUtils.checkMetaDataFile(archive, folder);
        List<String> files = new ArrayList<String>();
        LocalFileUtils.getMetaDataFileList(folder, ".xlsx", files);

        Map<String, Object> output = new HashMap<String, Object>();
        output.put("folder", folder);
        output.put("count", files.size());
        // count keeps the full number while files is cut: with 25 paths and limit 20, count is 25
        // and files holds the first 20.
        output.put("files", files.subList(0, Math.min(limit, files.size())));
        jobOutputProp(output);
    }
}
