package net.deterlab.seer.tbcontrol;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Emulab testbed's control library (the real one commands the testbed's
 * machines): it keeps the testbed on this machine, in a folder. Each sub-folder is a project,
 * each file in a project folder is an experiment (the file name is its name, the content the
 * file it was created from).
 */
public class EmulabTestbedRPC {
	private File folder;

	public EmulabTestbedRPC(File folder) {
		this.folder = folder;
	}

	public List<ProjectDescriptor> getProjects() throws TestbedException {
		List<ProjectDescriptor> projects = new ArrayList<ProjectDescriptor>();
		for (File dir : list(folder))
			if (dir.isDirectory())
				projects.add(new ProjectDescriptor(dir.getName()));
		return projects;
	}

	public List<ExperimentDescriptor> getAllExperiments() throws TestbedException {
		List<ExperimentDescriptor> exps = new ArrayList<ExperimentDescriptor>();
		for (ProjectDescriptor project : getProjects())
			for (File file : list(new File(folder, project.getName())))
				if (file.isFile())
					exps.add(new ExperimentDescriptor(new EmulabID(project.getName(), file.getName())));
		return exps;
	}

	/**
	 * Stores the experiment's file under its project. The project must exist and hold no
	 * experiment of that name.
	 */
	public void create(EmulabID id, String nsFile) throws TestbedException {
		File project = new File(folder, id.project);
		if (!project.isDirectory())
			throw new TestbedException("No such project: " + id.project,
					new NoSuchFileException(project.getPath(), null, "no such project"));
		File file = new File(project, id.getName());
		try {
			// CREATE_NEW fails on an existing experiment's name
			Files.writeString(file.toPath(), nsFile, StandardCharsets.UTF_8, StandardOpenOption.CREATE_NEW);
		} catch (IOException e) {
			throw new TestbedException("Cannot create " + id.getName(), e);
		}
	}

	private File[] list(File dir) throws TestbedException {
		File[] files = dir.listFiles();
		if (files == null)
			throw new TestbedException("Cannot read " + dir, null);
		Arrays.sort(files);
		return files;
	}
}
