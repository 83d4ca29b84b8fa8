package workspace;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;

/**
 * Stand-in for the IDE's workspace, which needs OSGi: an IProject over a folder on disk (its name
 * is the folder's), and the IFiles in it. Answers only the members that the plug-in calls.
 */
public final class FolderProject {

	private FolderProject() {
	}

	public static IProject open(File folder) {
		return (IProject) resource(IProject.class, folder.getAbsoluteFile());
	}

	private static Object resource(Class<?> type, File file) {
		return Proxy.newProxyInstance(FolderProject.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getName":
						return file.getName();
					case "getLocation":
						return new Path(file.getPath());
					case "getFile":
						return resource(IFile.class, new File(file, args[0].toString()));
					case "exists":
						return file.exists();
					case "getContents":
						return new FileInputStream(file);
					case "equals":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					case "toString":
						return file.getPath();
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}
}
