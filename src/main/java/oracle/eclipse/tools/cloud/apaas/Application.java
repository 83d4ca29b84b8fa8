package oracle.eclipse.tools.cloud.apaas;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;

/**
 * An application of an APaaS service, as the service last listed it.
 */
public class Application {

	private static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss 'UTC'");

	private final ApaasServiceDesc parent;
	private final String name;
	private final String status;
	private final String webURL;
	private final Deployment lastestDeployment;
	private final List<Instance> instances = new ArrayList<Instance>();
	private volatile String currentOngoingActivity;

	public Application(ApaasServiceDesc parent, String name, String status, String webURL,
			Deployment lastestDeployment) {
		this.parent = parent;
		this.name = name;
		this.status = status;
		this.webURL = webURL;
		this.lastestDeployment = lastestDeployment;
	}

	public ApaasServiceDesc getParent() {
		return parent;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

	public String getWebURL() {
		return webURL;
	}

	/**
	 * Null when the application was never deployed.
	 */
	public Deployment getLastestDeployment() {
		return lastestDeployment;
	}

	public List<Instance> getInstances() {
		return instances;
	}

	public String getCurrentOngoingActivity() {
		return currentOngoingActivity;
	}

	public void setCurrentOngoingActivity(String currentOngoingActivity) {
		this.currentOngoingActivity = currentOngoingActivity;
	}

	/**
	 * An ISO-8601 timestamp, such as "2026-12-17T11:23:47.000+01:00", in UTC as
	 * "2026-12-17 10:23:47 UTC". Text that is no timestamp is returned as it is.
	 */
	public static String getUTC(String timestamp) {
		try {
			return UTC.format(OffsetDateTime.parse(timestamp).withOffsetSameInstant(ZoneOffset.UTC));
		} catch (DateTimeParseException e) {
			return timestamp;
		}
	}
}
