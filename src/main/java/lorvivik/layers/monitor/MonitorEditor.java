/*
 * Edits a monitor diagram that is stored in a workspace file as one Java-serialized MonitorDiagram
 * object. setInput reads the file through load, and initializeGraphicalViewer later hands that
 * same diagram object to the viewer, so the viewer shows whatever setInput last loaded. Edits run
 * as commands on the edit domain's command stack. Each change to the stack fires PROP_DIRTY,
 * isDirty compares the stack with its save location, and doSave writes the diagram through save
 * and then marks that location.
 */
package lorvivik.layers.monitor;

import lorvivik.layers.monitor.model.MonitorDiagram;
import lorvivik.layers.monitor.parts.MonitorEditPartFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.EventObject;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

/**
 * GEF editor of a monitor diagram, kept in its file as the serialized MonitorDiagram (an empty
 * file is an empty diagram).
 */
public class MonitorEditor extends GraphicalEditorWithFlyoutPalette {

	private MonitorDiagram diagram;

	/**
	 * The edit domain owns the command stack that isDirty, doSave and commandStackChanged rely on,
	 * so it has to exist before any of them run.
	 */
	public MonitorEditor() {
		setEditDomain(new DefaultEditDomain(this));
	}

	@Override
	protected PaletteRoot getPaletteRoot() {
		return MonitorEditorPaletteFactory.createPalette();
	}

	/**
	 * Sets the parts, the root and the context menu; GraphicalEditor has registered the undo, redo
	 * and delete actions the menu looks up by their ActionFactory ids.
	 */
	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setEditPartFactory(new MonitorEditPartFactory());
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		viewer.setContextMenu(new MonitorEditorContextMenuProvider(viewer, getActionRegistry()));
	}

	@Override
	protected void initializeGraphicalViewer() {
		super.initializeGraphicalViewer();
		getGraphicalViewer().setContents(diagram);
	}

	@Override
	protected void setInput(IEditorInput input) {
		super.setInput(input);
		// The cast assumes a file input; any other kind of input fails here with a
		// ClassCastException, outside the try below.
		IFile file = ((IFileEditorInput) input).getFile();
		try {
			// Passing true forces the read even when the workspace resource is out of sync with
			// the file system.
			InputStream in = file.getContents(true);
			try {
				diagram = load(in);
			} finally {
				// Closing in finally releases the stream whether load returns or throws.
				in.close();
			}
		} catch (Exception e) {
			// Any read or deserialization failure becomes an unchecked exception that names the
			// workspace path. This includes a stream that holds something other than a
			// MonitorDiagram, since the cast in load happens inside this try.
			throw new RuntimeException("Cannot open " + file.getFullPath(), e);
		}
		setPartName(file.getName());
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// The diagram is serialized into memory first, so a failure while writing objects
			// leaves the file untouched.
			save(diagram, out);
			((IFileEditorInput) getEditorInput()).getFile().setContents(
					new ByteArrayInputStream(out.toByteArray()), true, false, monitor);
			// The save location is marked only after setContents succeeds, so isDirty turns false
			// until the next command, and a failed save leaves the editor dirty.
			getCommandStack().markSaveLocation();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (CoreException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean isDirty() {
		return getCommandStack().isDirty();
	}

	@Override
	public void commandStackChanged(EventObject event) {
		// PROP_DIRTY fires on every execute, undo or redo, even when dirtiness is unchanged, so
		// the workbench re-reads isDirty each time.
		firePropertyChange(PROP_DIRTY);
		super.commandStackChanged(event);
	}

	/**
	 * Reads a diagram; an empty stream gives an empty diagram.
	 */
	static MonitorDiagram load(InputStream in) throws IOException, ClassNotFoundException {
		// Reading the whole stream first separates the two cases: zero bytes yields a new diagram,
		// while non-empty bytes that are not a valid serialization throw.
		byte[] bytes = in.readAllBytes();
		if (bytes.length == 0)
			return new MonitorDiagram();
		// If the stream holds some other object, this cast throws a ClassCastException.
		return (MonitorDiagram) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
	}

	static void save(MonitorDiagram diagram, OutputStream out) throws IOException {
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(diagram);
		// The stream is flushed but not closed, so the caller keeps ownership of out. Flushing
		// pushes the buffered block data into out before doSave calls toByteArray.
		oos.flush();
	}
}
