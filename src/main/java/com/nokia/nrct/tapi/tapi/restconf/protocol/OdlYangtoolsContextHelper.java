package com.nokia.nrct.tapi.tapi.restconf.protocol;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.opendaylight.yangtools.yang.model.api.SchemaContext;
import org.opendaylight.yangtools.yang.parser.spi.meta.ReactorException;
import org.opendaylight.yangtools.yang.parser.spi.source.StatementStreamSource;
import org.opendaylight.yangtools.yang.parser.stmt.reactor.CrossSourceStatementReactor;
import org.opendaylight.yangtools.yang.parser.stmt.rfc6020.YangInferencePipeline;
import org.opendaylight.yangtools.yang.parser.stmt.rfc6020.YangStatementSourceImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * OdlYangtoolsContextHelper
 */
public class OdlYangtoolsContextHelper {

	private static final Logger logger = LoggerFactory.getLogger(OdlYangtoolsContextHelper.class);

	/**
	 * The files of the current call; each call of buildSchemaContext clears it first, so files of
	 * an earlier call are not built again.
	 */
	private List<String> yangFileList = new ArrayList<>();

	public SchemaContext buildSchemaContext(String aInName) {
		yangFileList.clear();
		// Null, empty or whitespace-only names return null without touching the file system.
		if(StringUtils.hasText(aInName) == false) {
			if(logger.isInfoEnabled()) logger.info("Invalid directory / filename ({}) is specified.", aInName);
			return null;
		}
		Path lPath = Paths.get(aInName);
		if (Files.isDirectory(lPath)) { 
			//  if aInName is a directory, it reads all files which are located just under the directory.
			String[] lYangFiles = lPath.toFile().list();
			String lAbsolutePath = lPath.toFile().getAbsolutePath();
			if (lYangFiles != null) {
				for (String lYangFileName : lYangFiles) {
					if (lYangFileName != null) {
						yangFileList.add(lAbsolutePath + "/" + lYangFileName);
					}
				}
			}
		} else if(Files.isRegularFile(lPath)) {
			// if aInName is a file, it reads only the specified file for building SchemaContext.
			yangFileList.add(lPath.toFile().getAbsolutePath());
		}

		// A path that is neither a directory nor a regular file, or an empty directory, ends here
		// with null.
		if(yangFileList.isEmpty()) {
			if(logger.isInfoEnabled()) logger.info("No valid YANG file is detected for {}.", aInName);
			return null;
		}

		SchemaContext lSchemaContext = null;
		try {
			CrossSourceStatementReactor.BuildAction lReactor = YangInferencePipeline.RFC6020_REACTOR.newBuild();
	
			for(String lYangFileName : yangFileList) {
				StatementStreamSource lYangModuleSource = new YangStatementSourceImpl(lYangFileName, true);
				lReactor.addSource(lYangModuleSource);
			}
	
			// Any ReactorException or other failure is only logged at info level and null is
			// returned, so callers must check for null.
			lSchemaContext = lReactor.buildEffective();	
		} catch (ReactorException e) {
			if(logger.isInfoEnabled()) logger.info("ReactorException: ", e);
		} catch (Exception e) {
			if(logger.isInfoEnabled()) logger.info("Exception: ", e);
		}

		return lSchemaContext;
	}
}
