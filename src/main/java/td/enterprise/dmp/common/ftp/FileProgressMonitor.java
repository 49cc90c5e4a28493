/*
 * Logs the progress of a JSch SFTP transfer: init logs source, target and size, count adds up the
 * bytes sent, end logs the total. The size given to the constructor, not init's max argument,
 * drives the percentage.
 */
package td.enterprise.dmp.common.ftp;

import org.apache.log4j.Logger;

import com.jcraft.jsch.SftpProgressMonitor;

/**
 * 文件传输进度监控
 */
public class FileProgressMonitor implements SftpProgressMonitor {
    private static final Logger logger = Logger.getLogger(FileProgressMonitor.class);
    private long fileSize;
    private long transferred = 0;
    private boolean stopped = false;

    public FileProgressMonitor(long fileSize) {
        this.fileSize = fileSize;
    }

    public void init(int op, String src, String dest, long max)
    {
        logger.info("开始传输文件[" + src + "]到[" + dest + "]，文件大小" + this.fileSize);
    }

    public boolean count(long count)
    {
        this.transferred += count;
        // stop only silences the per-chunk log; bytes are still counted, so end reports the full
        // total.
        if (!this.stopped) {
            // A size of 0 or less reports 100; otherwise 300 of 1200 bytes gives 25, and bytes
            // beyond the size give more than 100.
            long percent = this.fileSize > 0 ? this.transferred * 100 / this.fileSize : 100;
            logger.debug("已传输" + this.transferred + "字节，" + percent + "%");
        }
        // Returning true tells JSch to go on with the transfer.
        return true;
    }

    public void end()
    {
        logger.info("文件传输结束，共传输" + this.transferred + "字节");
    }

    public void stop()
    {
        this.stopped = true;
    }
}
