package oracle.eclipse.tools.weblogic.fetch;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import oracle.eclipse.tools.cloud.CloudPlugin;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.sapphire.Event;
import org.eclipse.sapphire.Listener;

/**
 * Data fetched from a remote service and kept until it is fetched again. Each fetch that ends
 * broadcasts a ContentEvent to the attached listeners, whether it succeeded or not.
 */
public abstract class RemoteData<T> {

	private final Set<Listener> listeners = new CopyOnWriteArraySet<Listener>();
	private volatile T content;
	private volatile boolean available;
	private Job job;

	public boolean available() {
		return available;
	}

	public T content() {
		return content;
	}

	public void setContent(T content) {
		this.content = content;
		this.available = true;
	}

	public void attach(Listener listener) {
		listeners.add(listener);
	}

	/**
	 * Fetches in a job when background is true (no second job while one runs), else in this
	 * thread. A failure is logged and keeps the content fetched before.
	 */
	public void fetch(boolean background, IProgressMonitor monitor) {
		if (!background) {
			fetchNow(monitor == null ? new NullProgressMonitor() : monitor);
			return;
		}
		synchronized (this) {
			if (job != null)
				return;
			job = new Job("Fetching " + getClass().getSimpleName()) {
				@Override
				protected IStatus run(IProgressMonitor jobMonitor) {
					fetchNow(jobMonitor);
					synchronized (RemoteData.this) {
						job = null;
					}
					return Status.OK_STATUS;
				}
			};
			job.setSystem(true);
			job.schedule();
		}
	}

	private void fetchNow(IProgressMonitor monitor) {
		try {
			setContent(compute(monitor));
		} catch (Exception e) {
			CloudPlugin.logError("Error fetching " + getClass().getSimpleName(), e);
		}
		ContentEvent event = new ContentEvent(this);
		for (Listener listener : listeners) {
			try {
				listener.handle(event);
			} catch (RuntimeException e) {
				CloudPlugin.logError("Error in a listener of " + getClass().getSimpleName(), e);
			}
		}
	}

	protected abstract T compute(IProgressMonitor monitor) throws Exception;

	/**
	 * Tells that a fetch of the data ended.
	 */
	public static class ContentEvent extends Event {

		private final RemoteData<?> data;

		public ContentEvent(RemoteData<?> data) {
			this.data = data;
		}

		public RemoteData<?> data() {
			return data;
		}
	}
}
