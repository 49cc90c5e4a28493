/*
 * Handles local file work for importing zipped data models: packing files into a zip, unpacking
 * one from a stream or a path, deleting trees and checking the unpacked tree. Both unzip methods
 * join the target folder with each entry name, pass the result to checkEntryPath so it stays
 * inside the folder, create the parent folder and copy the bytes. After unpacking,
 * checkMetaDataFile has buildMetaFiles group file names by folder and requires the model files in
 * every folder that holds files. getMetaDataFileList separately collects files whose names end
 * with a given suffix.
 */
package td.enterprise.dmp.common.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.tools.zip.ZipFile;

import td.enterprise.dmp.common.exception.BusinessException;
import td.enterprise.dmp.common.meta.MetadataConstants;

public class LocalFileUtils{

    public static final Logger logger = Logger.getLogger(LocalFileUtils.class);
    
    /**
     * 分级符号 
     */
    private static final String separatorChar = "/";
    
    /**
     * 缓冲区大小 
     */
    private static final Integer BUFFER_SIZE = 1024;

    /**
     * 压缩多级目录
     * @param out
     * @param path
     * @param srcFiles
     */
    public static void ZipFiles(ZipOutputStream out,String path,File... srcFiles){  
        // Stars become slashes and a trailing slash is added so entry names can be appended
        // directly; for example, "root" becomes "root/".
        path = path.replaceAll("\\*", "/");  
        if(!path.endsWith("/")){  
            path+="/";  
        }  
        // One buffer is reused for every file copied at this level of the recursion.
        byte[] buf = new byte[BUFFER_SIZE];  
        try{  
            for(int i=0;i<srcFiles.length;i++){  
                if(srcFiles[i].isDirectory()){  
                    File[] files = srcFiles[i].listFiles();  
                    String srcPath = srcFiles[i].getName();  
                    srcPath = srcPath.replaceAll("\\*", "/");  
                    if(!srcPath.endsWith("/")) {  
                        srcPath+="/";  
                    }  
                    // A folder adds an entry ending in "/" and recurses with that prefix; for path
                    // "root" and folder "a" holding "f.txt", the entries are "root/a/" and
                    // "root/a/f.txt". The stream belongs to the caller, who must finish and close
                    // it.
                    out.putNextEntry(new ZipEntry(path+srcPath));  
                    ZipFiles(out,path+srcPath,files);  
                }else{  
                	FileInputStream in = new FileInputStream(srcFiles[i]);  
                    try{  
                        System.out.println(path + srcFiles[i].getName());  
                        out.putNextEntry(new ZipEntry(path+srcFiles[i].getName()));  
                        int len;  
                        while((len=in.read(buf))>0){  
                            out.write(buf,0,len);  
                        }  
                        out.closeEntry();  
                    }finally{  
                        in.close();  
                    }  
                }  
            }  
        }catch (IOException e) {  
            throw new BusinessException("压缩文件异常",e);  
        }  
    }
    
    /**
     * 解压缩到指定目录
     * @param inputStream 压缩文件输入流
     * @param descDir 解压到的目录
     * @throws IOException
     */
    public static void unZipFiles(InputStream inputStream, String descDir) throws IOException
    {
    	logger.info("******************解压开始********************");
    	// The trailing slash lets each entry name be joined as a child path.
    	descDir = descDir.endsWith("/") ? descDir : (descDir + "/");
        ZipInputStream zis = null;
        BufferedOutputStream bos = null;
        try 
        {
        	 zis = new ZipInputStream(inputStream);//以系统默认编码方式读取数据
             
            ZipEntry entry = null;
         while ((entry = zis.getNextEntry()) != null) {
                //如果是解压到当前路径下，则ZipEntry的路径将是类似 level0/name.txt的路径，这样就会存在目录，否则文件将是在当前路径下
                String zipEntryName = entry.getName();
                String outPath = (descDir + zipEntryName).replaceAll("\\*", "/");
                // Runs before any folder is made or file written, so a rejected entry writes
                // nothing; its IOException is rethrown below as a BusinessException.
                checkEntryPath(descDir, outPath);
                //判断路径是否存在,不存在则创建文件路径  
                File pathFile = new File(outPath.substring(0, outPath.lastIndexOf('/')));  
                // For outPath "out/a/f.txt" the folder "out/a" is created. A folder entry such as
                // "a/b/" ends in a slash, so the part before the last slash is that folder itself;
                // it is created here and then skipped by the isDirectory check.
                if (!pathFile.exists()) {  
                    pathFile.mkdirs();  
                }
                //判断文件全路径是否为文件夹  
                if (new File(outPath).isDirectory()) {  
                    continue;  
                }
                logger.info(">>>>>outPath>>>>>>"+outPath);
                // Each file entry gets a new stream, and an existing file at outPath is
                // overwritten.
                bos = new BufferedOutputStream(new FileOutputStream(outPath));  
                int read = 0;  
                byte[] buffer = new byte[BUFFER_SIZE]; 
                // zis.read returns -1 at the end of the current entry, so this loop copies exactly
                // one entry before getNextEntry moves on.
                while ((read = zis.read(buffer, 0, buffer.length)) != -1) {  
                    bos.write(buffer, 0, read);  
                }
                bos.flush();  
                bos.close();
            }
            zis.closeEntry(); //解压完一个zip实体，需要关闭则流
        } catch (IOException e) {
        	throw new BusinessException("解压文件异常",e);
		}finally{
            if (bos != null) 
            	bos.close();
            // Closing the ZipInputStream also closes the caller's inputStream.
            if (zis != null) 
            	zis.close();
        }
        logger.info("******************解压完毕********************");
    }
    
    /**
     * 解压到指定目录
     * @param zipFile 压缩文件路径
     * @param descDir 解压到的目录
     * @param charStr 压缩文件的编码
     * @throws Exception 解压时抛出的异常
     */
    public static void unZipWithChar(String zipFile, String descDir,String charStr) throws Exception
    {
    	logger.info("******************解压开始********************");
    	// Unlike unZipFiles, entry names are decoded with the charset charStr through the Ant
    	// ZipFile, which reads the file at zipFile directly instead of a stream.
    	descDir = descDir.endsWith("/") ? descDir : (descDir + "/");
    	//以指定编码方式读取数据
        ZipFile zip = new ZipFile(zipFile,charStr);
        @SuppressWarnings("unchecked")
		Enumeration<ZipEntry> entries = zip.getEntries();
        BufferedOutputStream bos = null;
        try 
        {
            while (entries.hasMoreElements()) {  
                 org.apache.tools.zip.ZipEntry zipEntry = (org.apache.tools.zip.ZipEntry) entries.nextElement();  
                 String zipEntryName = zipEntry.getName();  
                
                String outPath = (descDir + zipEntryName).replaceAll("\\*", "/");  
                checkEntryPath(descDir, outPath);
                //判断路径是否存在,不存在则创建文件路径  
                 File pathFile = new File(outPath.substring(0,outPath.lastIndexOf('/')));  
                if(!pathFile.exists()){  
                    pathFile.mkdirs();  
                }
                //判断文件全路径是否为文件夹  
                if (new File(outPath).isDirectory()) {  
                     continue;  
                }
                
                bos = new BufferedOutputStream(new FileOutputStream(outPath));  
                int read = 0;  
                 byte[] buffer = new byte[BUFFER_SIZE]; 
                 // Each entry has its own input stream, which is closed after its copy.
                 InputStream zis = zip.getInputStream(zipEntry);
                 while ((read = zis.read(buffer, 0, buffer.length)) != -1) {  
                    bos.write(buffer, 0, read);  
                }  
                 zis.close();
                 bos.flush();  
                bos.close();  
            } 
         
        } catch (IOException e) {
        	throw new BusinessException("解压文件异常",e);
		}finally{
            if (bos != null) 
            	bos.close();
            // The ZipFile is closed even when extraction fails part way.
            zip.close();
        }
        logger.info("******************解压完毕********************");
    }
    
    /**
     * 校验解压路径位于解压目录之内
     * @param descDir 解压到的目录
     * @param outPath 解压条目的输出路径
     * @throws IOException 路径超出解压目录时抛出
     */
    private static void checkEntryPath(String descDir, String outPath) throws IOException
    {
        // Both paths are made canonical so that ".." parts and symbolic links are resolved before
        // the comparison; for example, descDir "/tmp/out/" with entry "../x" gives "/tmp/x", which
        // lacks the prefix "/tmp/out/" and is rejected.
        String basePath = new File(descDir).getCanonicalPath();
        String targetPath = new File(outPath).getCanonicalPath();
        // The separator is appended so that a sibling such as "/tmp/outer" is not taken as lying
        // under "/tmp/out".
        String prefix = basePath.endsWith(File.separator) ? basePath : (basePath + File.separator);
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("压缩文件条目路径超出解压目录：" + outPath);
        }
    }
    
    /**
     * 文件上传
     * @param inputStream 文件流
     * @param descDir 文件存放路径
     * @throws Exception 上传时抛出的异常
     */
    public static void uploadFile(InputStream inputStream,String descDir) throws Exception
    {
    	try {
			// 读文件 直写文件的方案
			FileUtils.copyInputStreamToFile(inputStream, new File(descDir));
		} catch (Exception e) {
			// Any failure, including a runtime one, is rethrown as a checked Exception that wraps
			// the cause.
			throw new Exception(e);
		} finally {
			// The stream is closed whatever happens; a failure to close is only printed, so it
			// never replaces the outcome of the copy.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
    
	  /**
     * 递归删除文件夹
     * @param file
     */
    public static void deleteFile(File file)
    {
       // Children are deleted before their folder because File.delete fails on a non-empty folder;
       // the results of delete are not checked, so an entry that cannot be removed is passed over
       // without notice.
       if (file.exists())
       {
           if (file.isFile())
           {
        	   logger.info("删除文件 ："+file);
               file.delete();
           }
           else if (file.isDirectory())
           {
               File files[] = file.listFiles();
               for (int i = 0; i < files.length; i++)
                 deleteFile(files[i]);
               
               logger.info("删除目录 ："+file);
               file.delete();
           }
       }
       else
       {
    	   logger.info("所删除的文件不存在");
       }
    }  
    
    /**
     * 数据模型导入检查元数据文件
     * @param zipName
     * @param path
     * @throws Exception
     */
    public static void checkMetaDataFile(String zipName, String path) throws Exception {
    	// Maps each folder that directly holds files, by its path below the unzip root, to those
    	// file names. Files at the unzip root are stored under the key "".
    	Map<String, List<String>> temMap = new HashMap<String, List<String>>();
    	// buildMetaFiles fills temMap in place and returns the same map.
    	temMap = buildMetaFiles(path, path, temMap);
    	String physicsModelFileName = MetadataConstants.PHYSICS_MODEL  + MetadataConstants.FILE_SUFFIX;
    	String objectModelFileName = MetadataConstants.OBJECT_MODEL + MetadataConstants.FILE_SUFFIX;
    	String crowdModelFileName = MetadataConstants.CROWD_MODEL + MetadataConstants.FILE_SUFFIX;
    	// An empty map means neither the unzip root nor any folder below it holds a file.
    	if (temMap.keySet().size() > 0) {
			for (Map.Entry<String, List<String>> entry : temMap.entrySet()) {
				Set<String> metaFiles = new HashSet<String>();
				String folderName = entry.getKey();
				List<String> list = entry.getValue();
				if (list == null || list.size() == 0) {
					throw new BusinessException("导入数据模型压缩文件\"" + zipName + "\"中" + folderName + "目录下缺少元数据文件("
							+ physicsModelFileName + "," + objectModelFileName + "," + crowdModelFileName + "),其中文件\""
							+ crowdModelFileName + "\"是非必须的");
				}
				for (String metaDataFileName : list) {
					metaFiles.add(metaDataFileName);
				}
				// Each folder that directly holds files must hold both the physics and object
				// model files, and the crowd model file may be absent. A folder holding only
				// subfolders is not a key, so it is not checked.
				if (!metaFiles.contains(physicsModelFileName) || !metaFiles.contains(objectModelFileName)) {
					throw new BusinessException("导入数据模型压缩文件\" " + zipName + "\"中" + folderName + "目录下缺少元数据文件("
							+ physicsModelFileName + "," + objectModelFileName + "," + crowdModelFileName + "),其中文件\""
							+ crowdModelFileName + "\"是非必须的");
				}
			}
		} else {
    		throw new BusinessException("导入数据模型压缩文件\" " + zipName + "\"中缺少元数据文件(" + physicsModelFileName + "," + objectModelFileName + ","
					+ crowdModelFileName + "),其中文件\"" + crowdModelFileName + "\"是非必须的");
    	}
    }
    
    /**
     * 处理文件夹下每个目录对应的模型文件
     * @param unzipPath
     * @param subPath
     * @param map
     * @return
     */
    private static Map<String, List<String>> buildMetaFiles(String unzipPath, String subPath, Map<String, List<String>> map) {
    	File file = new File(subPath);
    	// A missing or empty folder adds nothing to the map.
    	if (!file.exists()) {
			return map;
		}
		File[] children = file.listFiles();
		if (children == null || children.length == 0) {
			return map;
		}
		List<String> list = new ArrayList<String>();
		boolean isAdd = false;
		for (File child : children) {
			if (child.isDirectory()) {
				String subFolderPath = child.getAbsolutePath();
				// Recursive calls add to the same map, so their return values are not needed.
				buildMetaFiles(unzipPath, subFolderPath, map);
			} else {
				isAdd = true;
				String fileName = child.getName();
				list.add(fileName);
			}
		}
		// Only folders with at least one file get an entry, and the list holds bare file names.
		if (isAdd) {
			if (unzipPath.equals(subPath)) {
				map.put("", list);
			} else {
				// The key is the absolute path with the root and the separator after it cut off;
				// for root "/u" and folder "/u/a/b", the key is "a/b".
				map.put(file.getAbsolutePath().substring(new File(unzipPath).getAbsolutePath().length() + 1), list);
			}			
		}
		
		return map;
    }
    
    /**
     * 获取指定路径下满足条件的文件
     * @param baseDirName
     * @param targetFileName
     * @param fileList
     */
    public static void getMetaDataFileList(String baseDirName, String targetFileName, List<String> fileList) {
        File baseDir = new File(baseDirName);
        if (!baseDir.exists() || !baseDir.isDirectory()) {
            System.out.println("文件查找失败：" + baseDirName + "不是一个目录！");
            return;
        }
        File[] files = baseDir.listFiles();
        String tempName = null;
        for (int i = 0; i < files.length; i++) {
            File tempFile = files[i];
            if (tempFile.isDirectory()) {
            	getMetaDataFileList(tempFile.getAbsolutePath(), targetFileName, fileList);
            } else if (tempFile.isFile()) {
                tempName = tempFile.getName();
                // Matching is by suffix, so with target "crowd_model.xlsx" a file named
                // "old_crowd_model.xlsx" is also collected. Matches are appended to the caller's
                // list as absolute paths.
                if (tempName.endsWith(targetFileName)) {
                    fileList.add(tempFile.getAbsolutePath());
                }
            }
        }
     }

    /**
     * Runs getMetaDataFileList once on a fixed folder, prints each match and then exits the JVM.
     */
    public static void main(String[] args) throws Exception {
        List<String> result = new ArrayList<String>();
        getMetaDataFileList("D:\\workspace_td\\02_DMP\\V4\\05_Deployment\\数据模型", "crowd_model.xlsx", result);
        for (String fileName : result) {
        	System.out.println(fileName);
        }
        System.exit(0);
    }
    
    
}
