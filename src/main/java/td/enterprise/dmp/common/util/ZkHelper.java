/*
 * Builds Apache Curator clients for the ZooKeeper quorum named in the shared Configuration and
 * wraps basic node operations. getZkClient returns a client that has not been started. Each helper
 * that takes a client expects the caller to have started it and to close it afterwards.
 * createNodeWithExistsPath shows the full sequence: build, start, replace the node, close.
 */
package td.enterprise.dmp.common.util;

import java.util.List;

import org.apache.curator.RetryPolicy;
import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.framework.api.CreateBuilder;
import org.apache.curator.framework.api.DeleteBuilder;
import org.apache.curator.framework.api.ExistsBuilder;
import org.apache.curator.framework.api.GetChildrenBuilder;
import org.apache.curator.framework.api.GetDataBuilder;
import org.apache.curator.framework.api.SetDataBuilder;
import org.apache.curator.retry.ExponentialBackoffRetry;
import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.data.Stat;

import td.enterprise.dmp.common.config.Configuration;

public class ZkHelper {
	
	/**基础休眠时间(毫秒)**/
	private static final int BASE_SLEEP_TIME_MS = 1000;
	/**最大重试次数**/
	private static final int MAX_RETRIES = 3;
	/**会话超时时间**/
	private static final int SESSION_TIMEOUT_MS = 5000;
	/**连接超时时间**/
	private static final int CONNECTION_TIMEOUT_MS = 5000;

	/**
	 * Configuration key whose value is passed to Curator as the connect string, the list of
	 * ZooKeeper servers.
	 */
	private static final String ZK_PARAM_KEY = "hbase.hbase.zookeeper.quorum";

	/**
	 * 获取Zookeeper客户端
	 * @return Zookeeper客户端DSL接口
	 */
    public static CuratorFramework getZkClient() {
    	
    	// A new builder is made on each call, so every client reads the connect string from
    	// Configuration again.
    	CuratorFrameworkFactory.Builder builder = renderBuilder();
    	//链式编程，链接Zookeeper的客户端
    	CuratorFramework client =builder.build();
    	// Returned unstarted: callers must call start before any operation and close it when done.
    	return client;
    }

	/**
	 * 获取zookeeper客户端构造器
	 * @return 客户端构造器
	 */
	private static CuratorFrameworkFactory.Builder renderBuilder(){
    	//指数退避重试策略，从一秒钟开始
    	RetryPolicy retryPolicy = new ExponentialBackoffRetry(BASE_SLEEP_TIME_MS, MAX_RETRIES);

    	// The retry policy waits with exponential backoff starting at BASE_SLEEP_TIME_MS and gives
    	// up after MAX_RETRIES retries.
    	CuratorFrameworkFactory.Builder builder = CuratorFrameworkFactory.builder();

    	//获取Zookeeper集群IP地址
    	Configuration conf=Configuration.getInstance();
    	String connectString = conf.getConfig(ZK_PARAM_KEY);

    	builder.connectString(connectString);

    	//设置Zookeeper Session超时时间
    	builder.sessionTimeoutMs(SESSION_TIMEOUT_MS);

    	//设置等待Zookeeper服务器连接的时间.
    	builder.connectionTimeoutMs(CONNECTION_TIMEOUT_MS);

    	builder.retryPolicy(retryPolicy);
		return builder;
	}


    /**
     * 创建持久节点
     * @param client
     * @param path
     * @param data
     * @throws Exception
     */
	public static void createNodeWithPersistent(CuratorFramework client,String path,String data) throws Exception{

		// 创建持久化的节点
		CreateBuilder builder = client.create();
		//如果父级节点不存在,则自动创建父节点
		builder.creatingParentsIfNeeded();
		builder.withMode(CreateMode.PERSISTENT);
		builder.withACL(null);
		// data.getBytes uses the platform default charset, the same one getNodeValue uses to
		// decode.
		builder.forPath(path, data.getBytes());
	}


    /**
     * 删除节点
     * @param client
     * @param path
     * @throws Exception
     */
	public static void deleteNode(CuratorFramework client,String path) throws Exception{
		DeleteBuilder deleteBuilder = client.delete();
		//保证节点一定删除，除非会话异常否则失败后也会异步删除
		deleteBuilder.guaranteed();
		//删除包含所有子节点的（节点及子节点）
		deleteBuilder.deletingChildrenIfNeeded();
		// Version -1 matches any node version in ZooKeeper, so the delete does not fail because of
		// an intervening update.
		deleteBuilder.withVersion(-1);
		deleteBuilder.forPath(path);
	}

    /**
     * 获取节点下面的子节点
     * @param client
     * @param path
     * @return 子节点列表
     * @throws Exception
     */
	public static List<String> getChildList(CuratorFramework client,String path) throws Exception{
		GetChildrenBuilder getChildBuilder = client.getChildren();

		//获取指定节点下面的所有子节点，返回List<String>
		List<String> nodeLists = getChildBuilder.forPath(path);

		return  nodeLists;
	}

    /**
     * 获取节点数据
     * @param client
     * @param path
     * @return
     * @throws Exception
     */
	public static String getNodeValue(CuratorFramework client,String path) throws Exception{
		// Decodes with the platform default charset, matching the encoding used by
		// createNodeWithPersistent and updateNodeValue.
		return new String(getNodeByteValue(client,path));
	}


    /**
     * 获取节点数据
     * @param client
     * @param path
     * @return
     * @throws Exception
     */
	private static byte[] getNodeByteValue(CuratorFramework client,String path) throws Exception{
		GetDataBuilder dataBuilder =client.getData();
		// 获取一个节点的数据内容
		//使用storingStatIn来获取节点的元数据
		Stat stat=new Stat();
		// stat receives the node's metadata, but only the data bytes are returned.
		dataBuilder.storingStatIn(stat);

		byte[] bytes= dataBuilder.forPath(path);
		return  bytes;
	}

    /**
     * 更新节点数据
     * @param client
     * @param path
     * @param data
     * @throws Exception
     */
	public static  void updateNodeValue(CuratorFramework client, String path, String data) throws Exception{
		SetDataBuilder setDataBuilder = client.setData();
		// Version -1 overwrites the data whatever the node's current version is.
		setDataBuilder.withVersion(-1).forPath(path,data.getBytes());
	}


    /**
     * zookeeper节点路径是否存在
     * @param client
     * @param path
     * @return
     * @throws Exception
     */
	public static Boolean isExistsNode(CuratorFramework client,String path) throws Exception{
		Boolean b=false;
		// 检查某个节点是否存在
		ExistsBuilder existsBuilder = client.checkExists();


		// checkExists gives a null Stat when the node is absent, which is returned as false.
		Stat stat = existsBuilder.forPath(path);
		if(stat!=null){
			b=true;
		}
		return  b;
	}

    /**
	 * 创建节点
     * @param path
     * @param data
     * @throws Exception
     */
	public static void createNodeWithExistsPath(String path,String data) throws Exception{
        CuratorFramework client = getZkClient();
		// The client must be started before the checks, and the finally block closes it even when
		// a step fails.
		client.start();
		try{
			//如果存在，删除该节点 TODO 对现有数据有影响
			if(isExistsNode(client, path)){
				deleteNode(client, path);
			}
			
			// After the delete, this check finds the node gone, so the node is recreated with the
			// new data; a path that did not exist before is simply created.
			if(!isExistsNode(client, path)){//不存在时创建
				createNodeWithPersistent(client, path, data);
			}
		}finally{
			client.close();
		}
	}
}
