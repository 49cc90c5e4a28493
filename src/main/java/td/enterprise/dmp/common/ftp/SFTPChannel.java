/*
 * Opens an SFTP channel over a password-authenticated JSch session and keeps both the session and
 * the channel so closeChannel can disconnect them later. getChannel connects the session before
 * opening the channel on it. The same timeout, in milliseconds, is used for socket reads and for
 * both connects.
 */
package td.enterprise.dmp.common.ftp;

import org.apache.log4j.Logger;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

/**
 * 以用户名密码打开sftp通道
 */
public class SFTPChannel {
    private static final Logger logger = Logger.getLogger(SFTPChannel.class);
    private Session session = null;
    private Channel channel = null;

    public ChannelSftp getChannel(String host, int port, String userName, String password, int timeout)
            throws JSchException
    {
        JSch jsch = new JSch();
        this.session = jsch.getSession(userName, host, port);
        this.session.setPassword(password);
        // 不保存known_hosts，不校验主机密钥
        this.session.setConfig("StrictHostKeyChecking", "no");
        this.session.setTimeout(timeout);
        this.session.connect(timeout);
        logger.debug("sftp会话已连接");

        this.channel = this.session.openChannel("sftp");
        this.channel.connect(timeout);
        logger.debug("sftp通道已连接");
        return (ChannelSftp) this.channel;
    }

    /**
     * Disconnects the channel before the session and skips whichever was never opened, so it also
     * works after getChannel failed partway with the session already connected.
     */
    public void closeChannel()
    {
        if (this.channel != null) {
            this.channel.disconnect();
        }
        if (this.session != null) {
            this.session.disconnect();
        }
    }
}
