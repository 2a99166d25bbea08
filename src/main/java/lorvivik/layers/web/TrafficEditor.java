/*
 * Edits a traffic diagram held in a workspace file as one Java-serialized TrafficDiagram. init
 * reads the diagram before the base init, so a bad file stops the editor from opening with a
 * PartInitException. initializeGraphicalViewer gives that diagram to the graphical viewer, and the
 * outline page shows the same object in a tree whose selection follows the editor's. Edits run
 * through the edit domain's command stack, whose changes fire PROP_DIRTY. doSave writes the whole
 * diagram through save and marks the stack's save location. Palette entries can be clicked or
 * dragged onto the diagram, where the drop listener builds the new element from the template
 * class.
 */
package lorvivik.layers.web;

import lorvivik.layers.web.model.TrafficDiagram;
import lorvivik.layers.web.parts.TrafficElementsEditPartFactory;
import lorvivik.layers.web.parts.TrafficElementsTreeEditPartFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.EventObject;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * GEF editor of a traffic diagram. The file holds the serialized TrafficDiagram; an empty file
 * is an empty diagram.
 */
public class TrafficEditor extends GraphicalEditorWithFlyoutPalette {

	private TrafficDiagram diagram;

	public TrafficEditor() {
		setEditDomain(new DefaultEditDomain(this));
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		IFile file = ((IFileEditorInput) input).getFile();
		try {
			// The file is read before super.init, so the diagram is in place before any viewer is
			// created, and unreadable content aborts opening.
			diagram = load(file.getContents());
		} catch (Exception e) {
			// Every failure, including a ClassCastException from the cast in load, becomes a
			// PartInitException that names the workspace path.
			throw new PartInitException("Cannot read " + file.getFullPath(), e);
		}
		super.init(site, input);
		setPartName(file.getName());
	}

	/**
	 * Reads a diagram written by {@link #save}; an empty stream gives a new, empty diagram.
	 */
	public static TrafficDiagram load(InputStream in) throws Exception {
		try {
			// load takes ownership of the stream and closes it in finally on every path. A
			// zero-length stream yields a new diagram instead of an EOF error.
			byte[] bytes = in.readAllBytes();
			if (bytes.length == 0)
				return new TrafficDiagram();
			// If the stream holds some other serialized object, this cast throws a
			// ClassCastException.
			return (TrafficDiagram) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
		} finally {
			in.close();
		}
	}

	public static byte[] save(TrafficDiagram diagram) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(diagram);
		// Closing the object stream flushes its buffered data into out before toByteArray reads
		// it; the byte array stream needs no closing of its own.
		oos.close();
		return out.toByteArray();
	}

	public void doSave(IProgressMonitor monitor) {
		try {
			((IFileEditorInput) getEditorInput()).getFile().setContents(
					new ByteArrayInputStream(save(diagram)), true, false, monitor);
			// The bytes are produced before setContents, so a serialization failure leaves the
			// file untouched. The save location is marked only after the write succeeds, and every
			// failure becomes an unchecked exception.
			getCommandStack().markSaveLocation();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected PaletteRoot getPaletteRoot() {
		return TrafficEditorPaletteFactory.createPalette();
	}

	protected PaletteViewerProvider createPaletteViewerProvider() {
		return new PaletteViewerProvider(getEditDomain()) {
			protected void configurePaletteViewer(PaletteViewer viewer) {
				// Calling the base setup first keeps the default palette configuration, and the
				// drag source is added on top of it.
				super.configurePaletteViewer(viewer);
				// palette entries can also be dragged onto the diagram
				viewer.addDragSourceListener(new TemplateTransferDragSourceListener(viewer));
			}
		};
	}

	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setEditPartFactory(new TrafficElementsEditPartFactory());
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		// The key handler lets the arrow keys and other keyboard actions move through and act on
		// the viewer's parts.
		viewer.setKeyHandler(new GraphicalViewerKeyHandler(viewer));
		TrafficEditorContextMenuProvider menu = new TrafficEditorContextMenuProvider(viewer, getActionRegistry());
		viewer.setContextMenu(menu);
		// Registering the menu with the workbench site lets extensions contribute items to this
		// context menu.
		getSite().registerContextMenu(menu, viewer);
	}

	protected void initializeGraphicalViewer() {
		super.initializeGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setContents(diagram);
		// This drop target pairs with the palette's drag source, so a dragged entry creates an
		// element where it is dropped.
		viewer.addDropTargetListener(new TemplateTransferDropTargetListener(viewer) {
			// the palette's templates are the element classes
			protected CreationFactory getFactory(Object template) {
				// The template is cast to Class, and SimpleFactory makes each new object by
				// instantiating that class; a template that is not a Class fails at this cast.
				return new SimpleFactory((Class) template);
			}
		});
	}

	public void commandStackChanged(EventObject event) {
		firePropertyChange(PROP_DIRTY);
		super.commandStackChanged(event);
	}

	public Object getAdapter(Class type) {
		// A new outline page is built on every request for this adapter.
		if (type == IContentOutlinePage.class)
			return new OutlinePage();
		return super.getAdapter(type);
	}

	/**
	 * The outline: a tree of the diagram's elements, its selection kept in step with the editor's.
	 */
	private class OutlinePage extends ContentOutlinePage {
		OutlinePage() {
			super(new TreeViewer());
		}

		public void createControl(Composite parent) {
			super.createControl(parent);
			// The tree viewer shares the editor's edit domain, so both viewers work on the same
			// command stack.
			getViewer().setEditDomain(getEditDomain());
			getViewer().setEditPartFactory(new TrafficElementsTreeEditPartFactory());
			// The selection synchronizer keeps the tree's selection in step with the graphical
			// viewer's; dispose removes the viewer so a closed outline is no longer updated.
			getSelectionSynchronizer().addViewer(getViewer());
			// The outline gets the same diagram object as the editor, so both views reflect one
			// model.
			getViewer().setContents(diagram);
		}

		public void dispose() {
			getSelectionSynchronizer().removeViewer(getViewer());
			super.dispose();
		}
	}
}
