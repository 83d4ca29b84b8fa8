package oracle.eclipse.tools.cloud.apaas;

/**
 * A log file of an instance on the service.
 */
public class Log {

	private final Instance instance;
	private final String logName;
	private final String logURL;
	private final String lastModifiedTime;

	public Log(Instance instance, String logName, String logURL, String lastModifiedTime) {
		this.instance = instance;
		this.logName = logName;
		this.logURL = logURL;
		this.lastModifiedTime = lastModifiedTime;
	}

	public Instance getInstance() {
		return instance;
	}

	public String getLogName() {
		return logName;
	}

	public String getLogURL() {
		return logURL;
	}

	/**
	 * An ISO-8601 timestamp in UTC, so that timestamps sort by time as strings.
	 */
	public String getLastModifiedTime() {
		return lastModifiedTime;
	}
}
