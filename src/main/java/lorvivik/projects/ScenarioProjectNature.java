/*
 * Marks a project as a scenario project for Eclipse. The nature stores the project the platform
 * assigns to it, and adding or removing it does no further setup.
 */
package lorvivik.projects;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * Marks a scenario project: the New Experiment page offers its .top files.
 */
public class ScenarioProjectNature implements IProjectNature {
	/**
	 * The identifier under which a project's description lists this nature.
	 */
	public static final String ID = "lorvivik.projects.ScenarioProjectNature";

	private IProject project;

	/**
	 * Empty: adding the nature installs no builders and changes nothing else in the project.
	 */
	@Override
	public void configure() throws CoreException {
	}

	@Override
	public void deconfigure() throws CoreException {
	}

	@Override
	public IProject getProject() {
		return project;
	}

	/**
	 * The platform calls this when the nature is created, before getProject can return a project.
	 */
	@Override
	public void setProject(IProject project) {
		this.project = project;
	}
}
