/*
 * Command-line entry point that reads a database properties file and passes it, with a data source
 * name, to DBMigrationUtil.runSanityTest, then ends the JVM. The exit status is 0 when that call
 * returns and -1 when any step throws, including bad arguments.
 */
package com.adventnet.db.migration.test;

import com.adventnet.db.migration.util.DBMigrationUtil;
import com.adventnet.mfw.ConsoleOut;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.logging.Logger;

public class RunSanityTest implements SanityTestInterface
{
	private static final Logger LOGGER = Logger.getLogger(SanityTestInterface.class.getName());

	/**
	 * Missing argument positions become null, and runSanityTest rejects null.
	 */
	public static void main(String[] args) throws Exception
	{
		new RunSanityTest().runSanityTest(args.length > 0 ? args[0] : null, args.length > 1 ? args[1] : null);
	}

	public void runSanityTest(String dsName, String dbPropsPath) throws Exception
	{
		Properties props = new Properties();
		try
		{
			// The catch below handles this exception, so bad arguments end in exit status -1
			// rather than a propagated exception.
			if (dsName == null || dbPropsPath == null) 
			{
				ConsoleOut.println("unknown arguments provided!!");
				throw new Exception("unknown arguments provided!!");
			}

			File dbPropsFile = new File(dbPropsPath);
			String dbSpecificFilePath = null;

			// A missing file is only logged here, so the path stays null. new File(null) then
			// throws NullPointerException, which the catch turns into exit -1.
			if (!dbPropsFile.exists()) 
			{
				ConsoleOut.println("DB property file [" + System.getProperty("server.home") + dbPropsPath + "] not found...");
			}
			else 
			{
				dbSpecificFilePath = dbPropsFile.getAbsolutePath();
			}
			ConsoleOut.println("Reading DB Properties from file path ::: " + dbSpecificFilePath);

			FileInputStream fis = null;
			try 
			{
				fis = new FileInputStream(new File(dbSpecificFilePath));
				props.load(fis);
			}
			finally
			{
				if (fis != null)
				{
					fis.close();
				}
			}

			DBMigrationUtil.runSanityTest(dsName, props);
			System.exit(0);
		}
		catch (Exception e)
		{       
			LOGGER.info("Exception occurred while running sanity test:: " + e.getMessage());
			e.printStackTrace();
			System.exit(-1);
		}
	}

 }
