/*
 * Loads job settings lazily from the file named by the JOB_PROP_FILE environment variable into one
 * shared static Properties table, and writes job results in two formats. Each getter loads the
 * table on first use if it is still null, then reuses it for the life of the class. jobOutputProp
 * writes a map as JSON to the file named by JOB_OUTPUT_PROP_FILE, and jobSystemProp writes a map
 * as system.properties under a caller-given folder.
 */
package td.enterprise.dmp.common.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Map;
import java.util.Properties;

import org.codehaus.jackson.map.ObjectMapper;

import td.enterprise.dmp.common.exception.BusinessException;

public abstract class AbstractAzkabanTask
{
	/**
	 * Shared by every getter; stays null until jobProp finishes a full load.
	 */
	private static  Properties properties;
	
	public static Integer getInt(String key)
	{
		// A missing or unreadable file surfaces here as a BusinessException on each read of any
		// key until the file loads.
		if (properties == null){jobProp();}
		String value= properties.getProperty(key);  
		// A missing key and an empty value both give null rather than a parse error; for example,
		// "limit=" returns null.
		if(value!=null&&!"".equals(value))
		{
			return Integer.valueOf( value);  
		}
		else
		{
			return null;
		}	  
	}
	public static int getInt(String key, int defaultValue)
	{
		if (properties == null){
			jobProp();
		}
		// The default goes through String.valueOf and back, so a missing key returns defaultValue,
		// but a present and empty value is still parsed and throws NumberFormatException.
		String value= properties.getProperty(key, String.valueOf(defaultValue)); 
		return Integer.valueOf(value); 
	}
	
	public static String getString(String key)
	{
		if (properties == null){jobProp();}
		String value= properties.getProperty(key);  
		return value ;  
	}
	
	public static String getString(String key, String defaultValue)
	{
		if (properties == null){jobProp();}
		String value= properties.getProperty(key, defaultValue); 
		return value; 
	}
	
	private static void jobProp()
	{
		try {
			
			String jobPropFilePath = System.getenv("JOB_PROP_FILE");
			Properties props = new Properties();
			FileInputStream in = new FileInputStream(new File(jobPropFilePath));
			try {
				props.load(in);
			} finally {
				in.close();
			}
			// Assigned only after the load completes, so a failed load leaves the field null and
			// the next getter tries again.
			properties = props;
			
		} catch ( Exception e) {
			throw new BusinessException("job执行参数初始化异常",e);
		}
	}
		
	public static void jobOutputProp(Map<String, Object> param)
	{
		try {
			
			// A null or empty map writes no file, leaving any earlier output as it was.
			if (param==null||param.size()==0)return;
			
			String outputFile = System.getenv("JOB_OUTPUT_PROP_FILE");

			OutputStreamWriter writer  = new OutputStreamWriter(new FileOutputStream(new File(outputFile))); 
			ObjectMapper mapper = new ObjectMapper();
			try {
				writer.write(mapper.writeValueAsString(param));
			} finally {
				writer.close();
			}
		} catch ( Exception e) {
			throw new BusinessException("job执行参数初始化异常",e);
		}
	}
	public static void jobSystemProp(Map<String, Object> param,String rootFolderPath)
	{
		try {
			
			if (param==null||param.size()==0) return;
			
			String outputFile =rootFolderPath+File.separator+ "system.properties";
			
			OutputStreamWriter writer  = new OutputStreamWriter(new FileOutputStream(new File(outputFile)));
			Properties properties=new Properties();
			for(Map.Entry<String, Object> entry: param.entrySet())
			{
				// String.valueOf turns a null map value into the text "null" instead of failing.
				properties.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
			}
			try {
				properties.store(writer, "system.properties");
			} finally {
				writer.close();
			}
		} catch ( Exception e) {
			throw new BusinessException("系统参数初始化异常",e);
		}
	}
	
}
