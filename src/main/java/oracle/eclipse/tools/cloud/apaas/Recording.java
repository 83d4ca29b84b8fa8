package oracle.eclipse.tools.cloud.apaas;

/**
 * A JFR recording of an instance of a java application on the service.
 */
public class Recording {

	private final Instance instance;
	private final String recordingName;
	private final String recordingURL;

	public Recording(Instance instance, String recordingName, String recordingURL) {
		this.instance = instance;
		this.recordingName = recordingName;
		this.recordingURL = recordingURL;
	}

	public Instance getInstance() {
		return instance;
	}

	public String getRecordingName() {
		return recordingName;
	}

	public String getRecordingURL() {
		return recordingURL;
	}
}
