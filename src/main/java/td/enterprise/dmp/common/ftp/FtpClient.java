/*
 * Wraps one JSch SFTP channel for listing, uploading, downloading, creating directories and
 * deleting on a remote host. connect opens the channel lazily through SFTPChannel and caches it.
 * Most operations call connect first when no channel is held, so the object keeps a single
 * connection until disconnect clears both fields. SFTP failures are logged and rethrown as
 * BusinessException with a message key and arguments. Uploads and downloads attach a
 * FileProgressMonitor sized to the file; it is kept in a public field and stopped when the
 * transfer ends.
 */
package td.enterprise.dmp.common.ftp;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

import td.enterprise.dmp.common.exception.BusinessException;

public class FtpClient {
    private static final Logger logger = Logger.getLogger(FtpClient.class);
    /**
     * Null means not connected; connect and disconnect use this field as the connection state.
     */
    private ChannelSftp channelSftp = null;
    private SFTPChannel sftpChannel = null;
    private String host;
    private int port;
    private String userName;
    private String password;
    /**
     * The constructor always overwrites this initial value with its timeout argument.
     */
    private int timeout = 6000000;
    /**
     * Replaced on every put and get, so it holds the monitor of the most recent transfer.
     */
    public FileProgressMonitor fileProgressMonitor = null;

    public FtpClient(String host, int port, String userName, String password, int timeout) {
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.timeout = timeout;
    }

    public ChannelSftp init() throws BusinessException
    {
        return connect();
    }


    public ChannelSftp connect() throws BusinessException
    {
        // Only the first call opens a session. Later calls return the cached channel, with no
        // liveness check, until disconnect resets the field.
        if (this.channelSftp == null)
        {
            logger.info("连接sftp server, ip地址  " + this.host);
            this.sftpChannel = new SFTPChannel();
            try
            {
                this.channelSftp = this.sftpChannel.getChannel(this.host, this.port, this.userName, this.password, this.timeout);
            }
            catch (JSchException e)
            {
                logger.error("连接sftp服务器失败", e);
                // The host, port and user name become the message arguments; the password is left
                // out.
                throw new BusinessException("sftp.connect.fail", e, new Object[] { host, port, userName});
            }
        }
        return this.channelSftp;
    }

    public void disconnect()
            throws BusinessException
    {
        logger.info("断开连接");

        // Quits the channel before closing SFTPChannel and nulls each field, so the next connect
        // opens a fresh session. If closeChannel fails, sftpChannel stays set.
        if (this.channelSftp != null)
        {
            this.channelSftp.quit();
            this.channelSftp = null;
        }
        try
        {
            if (this.sftpChannel != null)
            {
                this.sftpChannel.closeChannel();
                this.sftpChannel = null;
            }
        }
        catch (BusinessException e)
        {
            logger.error("sftp服务器断开连接异常", e);
            throw new BusinessException("sftp.disconnect.fail", e, new Object[] { host, port, userName});
        }
    }

    /**
     * Uses ls as an existence probe and does not connect first. Any exception from ls, such as a
     * missing path, yields false.
     */
    public boolean testDir(String dir)
            throws BusinessException
    {
        try
        {
            channelSftp.ls(dir);
            return true;
        }
        catch (Exception e) {}
        return false;
    }

    public List<String> listFolder(String path)
            throws BusinessException
    {
        logger.debug("列出目录" + path + "下的子目录");
        List<String> folderList = new ArrayList<String>();


        Vector<?> files = null;
        if (this.channelSftp == null) {
            connect();
        }
        try
        {
            files = this.channelSftp.ls(path);
            // Entries that are not LsEntry are skipped. The result holds bare names of direct
            // subdirectories, without . and .., in the order the server lists them.
            for (Object obj : files)
            {
                if (obj instanceof ChannelSftp.LsEntry)
                {
                    SftpATTRS attrs = ((ChannelSftp.LsEntry)obj).getAttrs();
                    String fileName = ((ChannelSftp.LsEntry)obj).getFilename();


                    if (!fileName.equals("..") && !fileName.equals(".")) {
                        if (attrs.isDir()) {
                            folderList.add(fileName);
                        }
                    }
                }
            }
            return folderList;
        }
        catch (SftpException e)
        {
            logger.error("列出sftp服务器路径[" + path + "]目录下的文件失败", e);
            throw new BusinessException("sftp.list.path.files.fail", e, new Object[] { this.host + "服务器下" + path });
        }
    }

    /**
     * Same listing as listFolder, but it keeps the entries that are not directories.
     */
    public List<String> listFile(String path)
            throws BusinessException
    {
        logger.debug("列出目录" + path + "下的文件");
        List<String> fileList = new ArrayList<String>();


        Vector<?> files = null;
        if (this.channelSftp == null) {
            connect();
        }
        try
        {
            files = this.channelSftp.ls(path);
            for (Object obj : files)
            {
                if (obj instanceof ChannelSftp.LsEntry)
                {
                    SftpATTRS attrs = ((ChannelSftp.LsEntry)obj).getAttrs();
                    String fileName = ((ChannelSftp.LsEntry)obj).getFilename();


                    if (!fileName.equals("..") && !fileName.equals("."))
                        if (!attrs.isDir()) {
                            fileList.add(fileName);
                        }
                }
            }
            return fileList;
        }
        catch (SftpException e)
        {
            logger.error("列出sftp服务器路径[" + path + "]目录下的文件失败", e);
            throw new BusinessException("sftp.list.path.files.fail", e, new Object[] { this.host + "服务器下" + path });
        }
    }

    /**
     * Maps the name of each non-directory entry to its modification time; a duplicate name would
     * overwrite the earlier value.
     */
    public Map<String, Long> list2Map(String path)
            throws BusinessException
    {
        logger.debug("列出目录" + path + "下的文件");
        Map<String, Long> fileMap = new HashMap<String, Long>();


        Vector<?> files = null;
        if (this.channelSftp == null) {
            connect();
        }
        try
        {
            files = this.channelSftp.ls(path);
            for (Object obj : files)
            {
                if (obj instanceof ChannelSftp.LsEntry)
                {
                    SftpATTRS attrs = ((ChannelSftp.LsEntry)obj).getAttrs();
                    String fileName = ((ChannelSftp.LsEntry)obj).getFilename();


                    if (!fileName.equals("..") && !fileName.equals("."))
                        if (!attrs.isDir()) {
                            // getMTime is in seconds since the epoch, and multiplying by 1000L
                            // converts it to milliseconds, e.g. 86400 becomes 86400000. The long
                            // literal makes the product a long.
                            long modTime = attrs.getMTime() * 1000L;
                            fileMap.put(fileName, modTime);
                        }
                }
            }
            return fileMap;
        }
        catch (SftpException e)
        {
            logger.error("列出sftp服务器路径[" + path + "]目录下的文件失败", e);
            throw new BusinessException("sftp.list.path.files.fail", e, new Object[] { this.host + "服务器下" + path });
        }
    }

    /**
     * mkdir4Put creates every missing level of the path, not just the last one.
     */
    public void mkdir(String path)
            throws BusinessException
    {
        if (this.channelSftp == null) {
            connect();
        }
        mkdir4Put(path);
    }

    /**
     * Returns 1 after the whole file has been written. Every failure surfaces as a
     * BusinessException instead of a return value.
     */
    public int put(String src, String dstDir, String dstFileName)
            throws BusinessException
    {
        logger.info("开始上传文件......");
        int workStatus = 0;
        File srcFile = new File(src);
        // File.length() is 0 for a missing source; the missing file is then reported when the
        // FileInputStream is opened below.
        long fileSize = srcFile.length();

        // Joins the directory and name with exactly one slash: ("/data", "a.txt") and ("/data/",
        // "a.txt") both give /data/a.txt.
        String dst = dstDir + dstFileName;
        if (!dstDir.endsWith("/")) {
            dst = dstDir + "/" + dstFileName;
        }
        OutputStream out = null;

        if (this.channelSftp == null) {
            connect();
        }
        // Creates the destination chain only when the ls probe on dstDir fails.
        if (!testDir(dstDir)) {
            mkdir4Put(dstDir);
        }
        this.fileProgressMonitor = new FileProgressMonitor(fileSize);
        InputStream is = null;
        try
        {
            // OVERWRITE replaces any existing remote file of the same name. The monitor receives
            // progress as bytes are written to the returned stream.
            out = this.channelSftp.put(dst, this.fileProgressMonitor, ChannelSftp.OVERWRITE);
            // Buffer of 256 KiB per chunk.
            byte[] buff = new byte[262144];
            if (out != null)
            {
                logger.info("Start to read input stream");
                is = new FileInputStream(srcFile);
                int read;
                // Copies until read returns -1 at end of stream. A read of 0 writes nothing, and
                // flush runs after every chunk, including the final one.
                do
                {
                    read = is.read(buff, 0, buff.length);
                    if (read > 0) {
                        out.write(buff, 0, read);
                    }
                    out.flush();
                }
                while (read >= 0);
                logger.info("input stream read done.");
            }
            workStatus = 1;
        }
        catch (SftpException e)
        {
            workStatus = -1;
            logger.error("上传文件失败！原文件[" + src + "],目标文件[" + dst + "]", e);
            throw new BusinessException("sftp.upload.files.fail", e, new Object[] { src, dst });
        }
        catch (FileNotFoundException e)
        {
            workStatus = -1;
            logger.error("上传文件失败![" + src + "],目标文件[" + dst + "]", e);
            throw new BusinessException("sftp.upload.files.fail", e, new Object[] { src, dst });
        }
        catch (IOException e)
        {
            workStatus = -1;
            logger.error("上传文件失败![" + src + "],目标文件[" + dst + "]", e);
            throw new BusinessException("sftp.upload.files.fail", e, new Object[] { src, dst });
        }
        finally
        {
            // Runs on both success and failure. An IOException while closing here replaces any
            // exception already thrown by the try block.
            this.fileProgressMonitor.stop();
            try
            {
                if (is != null) {
                    is.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e)
            {
                logger.error("关闭文件流失败!", e);
                throw new BusinessException("sftp.upload.files.fail", e, new Object[] { src, dst });
            }
        }
        return workStatus;
    }

    /**
     * Walks the path one segment at a time, building prefixes that end in a slash. For /a/b the
     * split gives ["", "a", "b"], so the prefixes are /, /a/, /a/b/. Each prefix is probed with ls
     * until the first one fails. From then on isValid stays true, and that level and every later
     * one are created with mkdir without probing, since no level below a missing parent can exist.
     */
    private void mkdir4Put(String dstDir)
            throws BusinessException
    {
        String tempDstDir = "";

        String[] dstSplit = dstDir.split("/");
        boolean isValid = false;
        for (int i = 0; i < dstSplit.length; i++)
        {
            tempDstDir = tempDstDir + dstSplit[i] + "/";
            if (isValid) {
                try
                {
                    this.channelSftp.mkdir(tempDstDir);
                }
                catch (SftpException e1)
                {
                    logger.error("创建目录失败[目标路径[" + dstDir + "]", e1);
                    throw new BusinessException("sftp.mkdir.files.fail", e1, new Object[] { dstDir });
                }
            } else {
                try
                {
                    this.channelSftp.ls(tempDstDir);
                }
                catch (Exception e)
                {
                    isValid = true;
                    try
                    {
                        this.channelSftp.mkdir(tempDstDir);
                    }
                    catch (SftpException e1)
                    {
                        logger.error("创建目录失败[目标路径[" + dstDir + "]", e);
                        // Carries the mkdir failure as the cause; the log line records the earlier
                        // ls failure.
                        throw new BusinessException("sftp.mkdir.fail", e1, new Object[] { dstDir });
                    }
                }
            }
        }
    }

    /**
     * Changes the remote working directory, which later relative paths given to ls, mkdir or rm
     * resolve against.
     */
    public void cd(String path)
            throws BusinessException
    {
        if (this.channelSftp == null) {
            connect();
        }
        try
        {
            this.channelSftp.cd(path);
        }
        catch (SftpException e)
        {
            logger.error("进入[" + path + "]目录失败！", e);
            throw new BusinessException("sftp.cd.fail", e, new Object[] { path });
        }
    }

    public void rm(String pathFile)
            throws BusinessException
    {
        logger.debug("删除文件[" + pathFile + "]");
        if (this.channelSftp == null) {
            connect();
        }
        try
        {
            this.channelSftp.rm(pathFile);
        }
        catch (SftpException e)
        {
            // A missing file is only logged as a warning, so deleting an absent file returns
            // normally; any other SFTP error is rethrown.
            if (ChannelSftp.SSH_FX_NO_SUCH_FILE != e.id)
            {
                logger.error("删除文件[" + pathFile + "]失败！", e);
                throw new BusinessException("sftp.rm.fail", e, new Object[] { pathFile });
            }
            logger.warn("删除文件[" + pathFile + "]失败！此文件不存在", e);
        }
    }

    public void setMode() {}

    public int get(String source, String dst)
            throws BusinessException
    {
        int workStatus = 0;
        logger.info("下载文件");
        if (this.channelSftp == null) {
            connect();
        }
        try
        {
            // stat fetches the remote size first so the progress monitor knows the total before
            // the transfer starts.
            SftpATTRS attr = this.channelSftp.stat(source);
            long fileSize = attr.getSize();
            this.fileProgressMonitor = new FileProgressMonitor(fileSize);
            // dst is a local path; JSch writes the remote file there and reports progress to the
            // monitor.
            this.channelSftp.get(source, dst, this.fileProgressMonitor);
            workStatus = 1;
        }
        catch (Exception e)
        {
            logger.error("下载文件[" + source + "]失败！", e);
            workStatus = -1;
            throw new BusinessException("sftp.get.fail", e, new Object[] { source });
        }
        finally
        {
            // The null check covers a failure before any transfer has ever created a monitor.
            if (this.fileProgressMonitor != null) {
                this.fileProgressMonitor.stop();
            }
        }
        return workStatus;
    }
}
